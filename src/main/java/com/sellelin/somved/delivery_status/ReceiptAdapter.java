/*
 * Lists the products on an order's receipt, one row each with name, quantity breakdown and price
 * line. Each row builds its text from the string fields of its SalesOrderWithDetails. The price
 * line parses sold_at and indent_raised as floats, so both must be numeric strings or binding
 * throws NumberFormatException.
 */
package com.sellelin.somved.delivery_status;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sellelin.somved.R;
import com.sellelin.somved.api.api_responses.order_status_details.SalesOrderWithDetails;

import java.util.List;

public class ReceiptAdapter extends RecyclerView.Adapter<ReceiptAdapter.MyViewHolder> {

    private Context context;
    private List<SalesOrderWithDetails> salesOrderWithDetails;

    ReceiptAdapter(Context context, List<SalesOrderWithDetails> salesOrderWithDetails) {
        this.context = context;
        this.salesOrderWithDetails = salesOrderWithDetails;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_product_receipt, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.name.setText(salesOrderWithDetails.get(position).getName());
        // Quantity reads as raised(pending/fulfilled), for example "10(4/6)".
        holder.qty.setText(salesOrderWithDetails.get(position).getIndent_raised() + "(" + salesOrderWithDetails.get(position).getIndent_pending() +
                "/" + salesOrderWithDetails.get(position).getIndent_fulfilled() + ")");
        // With sold_at "12.5" and indent_raised "4", total is 12.5f * 4f = 50.0f. Other values can
        // print with float rounding digits.
        float total = Float.valueOf(salesOrderWithDetails.get(position).getSold_at()) * Float.valueOf(salesOrderWithDetails.get(position).getIndent_raised());
        // With those numbers the row reads "₹ 12.5 * 4 = ₹ 50.0", the total in green.
        holder.price.setText(Html.fromHtml("₹ " + salesOrderWithDetails.get(position).getSold_at() + " * " +
                salesOrderWithDetails.get(position).getIndent_raised() + " = " +
                "<font color='#4CAF50'>" + "₹ " + total + "</font>"));

    }

    @Override
    public int getItemCount() {
        return salesOrderWithDetails.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView name, qty, price;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            qty = itemView.findViewById(R.id.tv_quantity_receipt);
            name = itemView.findViewById(R.id.tv_prod_name);
            price = itemView.findViewById(R.id.tv_price_receipt);
        }
    }
}
