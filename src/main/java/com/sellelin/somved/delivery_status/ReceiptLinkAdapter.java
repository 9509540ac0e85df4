/*
 * Lists the receipt numbers of an order, one text row per Receipts entry, in list order. Rows only
 * display text; no click handling is attached here.
 */
package com.sellelin.somved.delivery_status;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sellelin.somved.R;
import com.sellelin.somved.api.api_responses.order_status_details.Receipts;

import java.util.List;

public class ReceiptLinkAdapter extends RecyclerView.Adapter<ReceiptLinkAdapter.MyViewHolder>{
    private Context context;
    private List<Receipts> receipts;

    public ReceiptLinkAdapter(Context context, List<Receipts> receipts){
        this.context = context;
        this.receipts = receipts;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_receipts,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The receipt number comes straight from the model. A null receipt_no gives an empty row.
        holder.receipt.setText(receipts.get(position).getReceipt_no());
    }

    @Override
    public int getItemCount() {
        return receipts.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView receipt;
        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            receipt = itemView.findViewById(R.id.rv_tv_receipts);
        }
    }
}
