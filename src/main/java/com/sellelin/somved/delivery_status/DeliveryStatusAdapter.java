/*
 * Binds each sales order to a row showing its sales order number and status text. The status text
 * is not stored in the order: the adapter parses the order's status as an int and asks the hosting
 * DeliveryStatusActivity for its text. So the context must be that activity, and its status list
 * must already be loaded. Tap handling is attached by the activity, not here.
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
import com.sellelin.somved.api.api_responses.Sales;
import com.sellelin.somved.api.api_responses.Statuses;

import java.util.List;

public class DeliveryStatusAdapter extends RecyclerView.Adapter<DeliveryStatusAdapter.MyViewHolder> {

    private Context context;
    private List<Sales> data;
    private List<Statuses> statuses;

    public DeliveryStatusAdapter(Context context, List<Sales> data, List<Statuses> statuses) {
        this.context = context;
        this.data = data;
        this.statuses = statuses;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_delivery_status, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.salesOrderNo.setText(data.get(position).getSales_order());
        // A null from getStatusInString, for an id absent from the list, leaves the status text
        // empty.
        holder.status.setText(((DeliveryStatusActivity)context).getStatusInString(Integer.parseInt(data.get(position).getStatus())));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView salesOrderNo, status;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            salesOrderNo = itemView.findViewById(R.id.rv_sales_order_no);
            status = itemView.findViewById(R.id.rv_status);
        }
    }
}
