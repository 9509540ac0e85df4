/*
 * Lists the user's sales orders with their delivery status and opens ReceiptActivity for a tapped
 * order. Loading is chained: onCreate shows a progress dialog and calls getStatus, and only its
 * success stores the status list and calls getOrderDetails. The order must hold because the list
 * adapter and the click handler both turn each order's numeric status into text through
 * getStatusInString, which reads that list. A single ProgressDialog is reused, shown before each
 * request and dismissed in each callback. Both requests authenticate with the token read by
 * headers().
 */
package com.sellelin.somved.delivery_status;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellelin.somved.R;
import com.sellelin.somved.api.ApiClient;
import com.sellelin.somved.api.api_responses.Sales;
import com.sellelin.somved.api.api_responses.StatusResponse;
import com.sellelin.somved.api.api_responses.Statuses;
import com.sellelin.somved.api.api_responses.ViewOrdersResponse;
import com.sellelin.somved.databinding.ActivityDeliveryStatusBinding;
import com.sellelin.somved.utils.ItemClickSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeliveryStatusActivity extends AppCompatActivity {

    ActivityDeliveryStatusBinding binding;
    Context context;
    DeliveryStatusAdapter adapter;
    ProgressDialog progressDialog;

    /**
     * Orders shown by the adapter and read again by the click handler. The adapter receives this
     * same list, so positions match.
     */
    List<Sales> data = new ArrayList<>();
    /**
     * Id-to-text lookup table, filled by getStatus and read by getStatusInString.
     */
    List<Statuses> statuses = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_status);
        context = this;

        binding = DataBindingUtil.setContentView(this, R.layout.activity_delivery_status);
        progressDialog = new ProgressDialog(context);

        Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml("<font color='#673AB7'>Delivery Status</font>"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        showProgressDialogWithTitle("Getting status of your orders");
        getStatus();
    }

    private void getStatus() {
        Call<StatusResponse> call = ApiClient.getNetworkService().getStatuses(headers());
        call.enqueue(new Callback<StatusResponse>() {
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                hideProgressDialogWithTitle();
                // A reply with no body, as Retrofit gives for an HTTP error status, shows
                // "Response is null", and the order list is not requested.
                if (response.body() != null) {
                    if (response.body().getSuccess() != null) {
                        // A fresh list replaces the old one. The adapter built later reads
                        // statuses through the activity, so it sees this list.
                        statuses = new ArrayList<>();
                        statuses.addAll(Arrays.asList(response.body().getSuccess()));
                        // The dialog was dismissed above, so it is shown again with new text for
                        // the second request.
                        showProgressDialogWithTitle("Please wait your order history is loading...");
                        getOrderDetails();

                    } else {
                        Toast.makeText(DeliveryStatusActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(DeliveryStatusActivity.this, "Response is null", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<StatusResponse> call, Throwable t) {
                hideProgressDialogWithTitle();
                Toast.makeText(DeliveryStatusActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();

            }
        });

    }

    private void getOrderDetails() {
        Call<ViewOrdersResponse> call = ApiClient.getNetworkService().getDeliveryStatus(headers(), "all");
        call.enqueue(new Callback<ViewOrdersResponse>() {
            @Override
            public void onResponse(Call<ViewOrdersResponse> call, Response<ViewOrdersResponse> response) {
                hideProgressDialogWithTitle();
                if (response.body() != null) {
                    // If the reply has no sales array, data keeps its earlier contents, which on
                    // first load is the empty list from the field. The adapter below is still
                    // built, so the screen shows an empty list along with the toast.
                    if (response.body().getSales() != null) {
                        data = new ArrayList<>();
                        data.addAll(Arrays.asList(response.body().getSales()));
                    } else {
                        Toast.makeText(DeliveryStatusActivity.this, "Seems like you have no order history", Toast.LENGTH_SHORT).show();
                    }

                    adapter = new DeliveryStatusAdapter(context, data, statuses);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    binding.rvDeliveryStatus.setAdapter(adapter);
                    binding.rvDeliveryStatus.setLayoutManager(layoutManager);

                    // The listener gets the same position as the adapter, so data.get(position) is
                    // the tapped order. The status extra is null when the id is missing from
                    // statuses, and a non-numeric status string throws NumberFormatException.
                    ItemClickSupport.addTo(binding.rvDeliveryStatus).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                        @Override
                        public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                            Intent intent = new Intent(context, ReceiptActivity.class);
                            intent.putExtra("orderID", data.get(position).getId());
                            intent.putExtra("sales_order", data.get(position).getSales_order());
                            intent.putExtra("status", getStatusInString(Integer.parseInt(data.get(position).getStatus())));
                            intent.putExtra("budget", data.get(position).getBranchMonthlyBudgetRemaining());
                            intent.putExtra("total", data.get(position).getTotal_indent_raised());
                            startActivity(intent);
                        }
                    });

                } else {
                    Toast.makeText(DeliveryStatusActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<ViewOrdersResponse> call, Throwable t) {
                hideProgressDialogWithTitle();
                Toast.makeText(DeliveryStatusActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Builds JSON headers plus an Authorization value stored under "key" in the "MyPref"
     * preferences. With no stored value, requireNonNull throws NullPointerException, so a token
     * must be saved before this activity sends any request.
     */
    public Map<String, String> headers() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        headers.put("Content-Type", "application/json");
        headers.put("Authorization", Objects.requireNonNull(getSharedPreferences("MyPref", MODE_PRIVATE).getString("key", null)));
        return headers;
    }

    /**
     * The toolbar's up arrow behaves like the back button. Returning true marks the event as
     * handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Reconfigures and shows the one shared dialog. It is not cancelable, so the user waits until
     * a callback dismisses it.
     */
    private void showProgressDialogWithTitle(String message) {

        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    private void hideProgressDialogWithTitle() {

        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.dismiss();
    }

    /**
     * Scans every status and keeps the text of the last one whose id, parsed as an int, equals
     * status. For example, with ids "1" and "3", status 3 gives the second entry's text and status
     * 5 gives null. A non-numeric id throws NumberFormatException.
     */
    public String getStatusInString(int status) {
        String statusData = null;
        for (int i = 0; i < statuses.size(); i++) {
            if (status == Integer.parseInt(statuses.get(i).getId())) {
                statusData = statuses.get(i).getStatus();
            }
        }
        return statusData;
    }
}
