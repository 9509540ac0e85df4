/*
 * Shows one sales order's product rows in a RecyclerView and collects, for each row, the quantity
 * the user types to fulfil. Each row displays name, raised, pending and fulfilled quantities, unit
 * price, a computed line total and stock. A row shows either the quantity field or the completed
 * label, depending on whether its pending quantity is "0". Typed quantities are checked against
 * stock and pending, then stored in the shared indentFulfilled list at the row's position.
 * validate() then packs the product ids, detail ids, stock values and typed quantities into
 * parallel arrays and passes them to ReceiptActivity.sendDatatoServer.
 */
package com.sellelin.somved.delivery_status;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sellelin.somved.R;
import com.sellelin.somved.api.api_responses.order_status_details.SalesOrderWithDetails;
import com.sellelin.somved.api.api_responses.order_status_details.SalesOrderWithMasterDetails;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SuperAdminAdapter extends RecyclerView.Adapter<SuperAdminAdapter.MyViewHolder> {
    private Context context;
    private List<SalesOrderWithDetails>salesOrderWithDetails;
    /**
     * Typed quantity per row, indexed like salesOrderWithDetails; the list object comes from the
     * caller and is written by the row watchers, so the caller sees the same edits.
     */
    ArrayList<EditTextModel> indentFulfilled;
    SalesOrderWithMasterDetails salesOrderWithMasterDetails;
    /**
     * Parallel arrays that validate fills and hands to the activity; index i in each refers to the
     * same order row.
     */
    private String[] indentFulfils,productIds,salesOrderDetailsProductIds,inStockDisplayValues;

    public SuperAdminAdapter(Context context, List<SalesOrderWithDetails> salesOrderWithDetails, ArrayList<EditTextModel> indentFulfilled, SalesOrderWithMasterDetails salesOrderWithMasterDetails) {
        this.context = context;
        this.salesOrderWithDetails = salesOrderWithDetails;
        this.indentFulfilled = indentFulfilled;
        this.salesOrderWithMasterDetails=salesOrderWithMasterDetails;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(context).inflate(R.layout.row_super_admin,viewGroup,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int pos) {
        // The arrays are re-created at the current list size on every bind, so validate can run
        // only after at least one row has been bound, and any earlier contents are discarded.
        productIds=new String[salesOrderWithDetails.size()];
        indentFulfils=new String[salesOrderWithDetails.size()];
        salesOrderDetailsProductIds=new String[salesOrderWithDetails.size()];
        inStockDisplayValues=new String[salesOrderWithDetails.size()];

        myViewHolder.prodName.setText(salesOrderWithDetails.get(pos).getName());
        myViewHolder.prodQuantity.setText(salesOrderWithDetails.get(pos).getIndent_raised());
        myViewHolder.quantityPending.setText(salesOrderWithDetails.get(pos).getIndent_pending());
        myViewHolder.quantityFulfilled.setText(salesOrderWithDetails.get(pos).getIndent_fulfilled());
        myViewHolder.prodBasePrice.setText(salesOrderWithDetails.get(pos).getSold_at());

        // The line total is unit price times raised quantity, and both strings must parse as
        // floats. Example: sold_at "12.5" and indent_raised "3" give 37.5, shown as "37.5"; larger
        // totals get the default locale's grouping, and at most two decimals are kept.
        float mul = Float.parseFloat(salesOrderWithDetails.get(pos).getSold_at())*Float.parseFloat(salesOrderWithDetails.get(pos).getIndent_raised());
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        myViewHolder.prodTotalPrice.setText(df.format(mul));
        myViewHolder.prodInStock.setText(salesOrderWithDetails.get(pos).getIn_stock());

        // Setting the text also runs this holder's watcher, which stores the text again for the
        // row, or "0" when it is empty.
        myViewHolder.fulfilQuantity.setText(indentFulfilled.get(pos).getEditTextValue());
        // Only the exact string "0" counts as fully fulfilled; the row then shows the completed
        // label instead of the input field.
        if (salesOrderWithDetails.get(pos).getIndent_pending().equals("0")){
            myViewHolder.completeFulfilled.setVisibility(View.VISIBLE);
            myViewHolder.fulfilQuantity.setVisibility(View.GONE);
        }else {
            myViewHolder.completeFulfilled.setVisibility(View.GONE);
            myViewHolder.fulfilQuantity.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return salesOrderWithDetails.size();
    }


    /**
     * Runs only when the context is a ReceiptActivity, and indentFulfilled must not have more
     * entries than the order has rows, because its values go into arrays of the row count.
     */
    void validate(){
        for (int i=0;i<indentFulfilled.size();i++){
            indentFulfils[i]=indentFulfilled.get(i).getEditTextValue();
        }
        for (int i=0;i<salesOrderWithDetails.size();i++){
            productIds[i]=salesOrderWithDetails.get(i).getProduct_id();
            salesOrderDetailsProductIds[i]=salesOrderWithDetails.get(i).getProductSalesOrderDetailsId();
            inStockDisplayValues[i]=salesOrderWithDetails.get(i).getIn_stock();

        }
        ((ReceiptActivity)context).sendDatatoServer(salesOrderWithMasterDetails.getId(),productIds,indentFulfils,salesOrderDetailsProductIds,inStockDisplayValues);
    }
    /**
     * Holds one row's views; the field's watcher is attached once here, so it follows whichever
     * row the holder is bound to through getAdapterPosition.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView prodBasePrice, prodName, prodTotalPrice, prodQuantity,quantityPending,quantityFulfilled,completeFulfilled,prodInStock;
        EditText fulfilQuantity;

        MyViewHolder(View view) {
            super(view);
            prodBasePrice = view.findViewById(R.id.tv_prod_base_price);
            prodInStock = view.findViewById(R.id.tv_prod_in_stock);
            prodName = view.findViewById(R.id.tv_prod_name);
            prodTotalPrice = view.findViewById(R.id.tv_prod_total_price);
            prodQuantity = view.findViewById(R.id.prod_quantity);
            quantityPending = view.findViewById(R.id.tv_quantity_pending);
            fulfilQuantity = view.findViewById(R.id.edt_fulfil_quantity);
            quantityFulfilled = view.findViewById(R.id.tv_quantity_fulfilled);
            completeFulfilled=view.findViewById(R.id.tv_completed_fulfil);
            fulfilQuantity.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Empty text stores "0", so a cleared field sends no quantity. Other text
                    // must parse as an int.
                    if (s!=null&&!s.toString().equals("")){
                        // Both checks run in turn, so when both fail the pending message replaces
                        // the stock one. Example: in_stock "5", pending "3": typing "4" shows only
                        // the pending error, and typing "6" ends with the pending error too.
                        if (Integer.parseInt(s.toString())>Integer.parseInt(salesOrderWithDetails.get(getAdapterPosition()).getIn_stock())){
                            fulfilQuantity.setError("Quantity to be fulfilled is out of stock");
                        }
                        if (Integer.parseInt(s.toString())>Integer.parseInt(salesOrderWithDetails.get(getAdapterPosition()).getIndent_pending())){
                            fulfilQuantity.setError("Quantity to be fulfilled is more than pending");
                        }

                        // The value is stored even when an error was set, so validate sends
                        // whatever was typed.
                        indentFulfilled.get(getAdapterPosition()).setEditTextValue(s.toString());

                    } else {
                        indentFulfilled.get(getAdapterPosition()).setEditTextValue("0");
                    }
                }
            });
        }
    }
}
