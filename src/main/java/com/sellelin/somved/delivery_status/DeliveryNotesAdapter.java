/*
 * Shows one row per delivery note of an order, each with the note number and, where allowed, a
 * transport-cost field and a generate-receipt action. Every click and network path casts the
 * context to ReceiptActivity, so only that activity can host this adapter. Typed costs live in
 * transportCosts, a list read and written by row position alongside deliveryNotes, which keeps the
 * values across view recycling. Tapping the note number passes the row position to the activity's
 * downloadDeliveryNote. Tapping generate sends the note's sales receipt id and the typed cost to
 * the server.
 */
package com.sellelin.somved.delivery_status;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sellelin.somved.R;
import com.sellelin.somved.api.ApiClient;
import com.sellelin.somved.api.api_responses.PMSubmitModel;
import com.sellelin.somved.api.api_responses.order_status_details.DeliveryNotes;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeliveryNotesAdapter extends RecyclerView.Adapter<DeliveryNotesAdapter.MyViewHolder> {
    private Context context;
    private List<DeliveryNotes> deliveryNotes;
    private String role_id;
    /**
     * Holds one typed cost per delivery note, at the same index. It must be at least as long as
     * deliveryNotes, or binding or typing in the last rows throws IndexOutOfBoundsException.
     */
    private ArrayList<EditTextModel> transportCosts;

    public DeliveryNotesAdapter(Context context, List<DeliveryNotes> deliveryNotes, String role_id, ArrayList<EditTextModel> transportCosts) {
        this.context = context;
        this.deliveryNotes = deliveryNotes;
        this.role_id = role_id;
        this.transportCosts = transportCosts;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_delivery_note, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        holder.delivery.setText(deliveryNotes.get(position).getDelivery_note_no());
        // The cost typed for this row is restored, because a recycled holder's EditText still
        // shows the text of the row it held before.
        holder.edtTransportCost.setText(transportCosts.get(position).getEditTextValue());
        // Rows whose receipt is not yet activated ("no") show the cost entry to role ids "1" and
        // "2". Any other activate_receipt value hides it. The check calls equals on the note's
        // value, so a null activate_receipt throws NullPointerException.
        if (deliveryNotes.get(position).getActivate_receipt().equals("no")) {
            if (role_id.equals("1") || role_id.equals("2")) {
                holder.linearLayout.setVisibility(View.VISIBLE);
            }
        } else {
            holder.linearLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return deliveryNotes.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView delivery, generateReceipt;
        EditText edtTransportCost;
        LinearLayout linearLayout;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            delivery = itemView.findViewById(R.id.rv_tv_receipts);
            linearLayout = itemView.findViewById(R.id.ll_transport_cost);
            edtTransportCost = itemView.findViewById(R.id.edt_transport_cost);
            generateReceipt = itemView.findViewById(R.id.tv_generate_receipt);

            // Every edit is copied into the model at the holder's current adapter position, which
            // is how generate later reads the cost without touching the view. The setText in
            // onBindViewHolder also fires this watcher, writing the same value back.
            edtTransportCost.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (editable != null) {
                        transportCosts.get(getAdapterPosition()).setEditTextValue(editable.toString());
                    }

                }
            });

            // Passes the row's current adapter position, not the position at bind time, so the
            // activity looks up the note this row shows now.
            delivery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((ReceiptActivity) context).downloadDeliveryNote(getAdapterPosition());
                }
            });

            generateReceipt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The request carries the activity's headers, the note's sales receipt id and
                    // whatever cost string the model holds. If nothing was typed, that is the
                    // value the list was created with.
                    Call<PMSubmitModel> call = ApiClient.getNetworkService().activateReceipt(((ReceiptActivity) context).headers(), deliveryNotes.get(getAdapterPosition()).getSalesReceiptId(), transportCosts.get(getAdapterPosition()).getEditTextValue());
                    ((ReceiptActivity) context).showProgressDialogWithTitle("Please wait data is being updating");

                    // Whichever callback runs first dismisses the dialog shown just above, before
                    // any toast.
                    call.enqueue(new Callback<PMSubmitModel>() {
                        @Override
                        public void onResponse(Call<PMSubmitModel> call, Response<PMSubmitModel> response) {
                            ((ReceiptActivity) context).hideProgressDialogWithTitle();
                            // A body can carry a success message, an error message or both. Only a
                            // success message also reloads the screen through refreshActivity. A
                            // failed reply or an empty body is reported.
                            if (response.isSuccessful() && response.body() != null) {

                                if (response.body().getSuccess() != null) {
                                    Toast.makeText(context, response.body().getSuccess(), Toast.LENGTH_SHORT).show();
                                    ((ReceiptActivity)context).refreshActivity();
                                }

                                if (response.body().getError() != null) {
                                    Toast.makeText(context, response.body().getError(), Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void onFailure(Call<PMSubmitModel> call, Throwable t) {
                            ((ReceiptActivity) context).hideProgressDialogWithTitle();
                            // Network failures and errors while building the request or reading
                            // the response land here and show the throwable's message.
                            Toast.makeText(context, "Error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }
    }


}
