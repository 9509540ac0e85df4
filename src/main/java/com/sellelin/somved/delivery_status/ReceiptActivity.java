/*
 * Shows one sales order's details fetched from the server and lets the signed-in user act on it
 * according to the role id stored in SharedPreferences. onCreate reads the order's identifiers
 * from the launching intent and calls getOrderDetails. getOrderDetails refills the shared lists,
 * switches role-specific buttons and tables on or off, fills the text views through setData and
 * setStatus, and rebuilds every adapter. Approve and reject taps call mSubmit or pMSubmit, which
 * reload the details afterwards, while sendDatatoServer restarts the screen through
 * refreshActivity after a successful fulfilment. Receipt and delivery-note downloads store the
 * target url and file name in fields, pass through permissionCheck, write the PDF on a background
 * thread and open it in PDFViewActivity.
 */
package com.sellelin.somved.delivery_status;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellelin.somved.BuildConfig;
import com.sellelin.somved.R;
import com.sellelin.somved.api.ApiClient;
import com.sellelin.somved.api.api_responses.PMSubmitModel;
import com.sellelin.somved.api.api_responses.order_status_details.DeliveryNotes;
import com.sellelin.somved.api.api_responses.order_status_details.Receipts;
import com.sellelin.somved.api.api_responses.order_status_details.SalesDetails;
import com.sellelin.somved.api.api_responses.order_status_details.SalesOrderWithDetails;
import com.sellelin.somved.api.api_responses.order_status_details.StatusDetailsResponse;
import com.sellelin.somved.databinding.ActivityReceiptBinding;
import com.sellelin.somved.utils.ItemClickSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.ResponseBody;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements EasyPermissions.PermissionCallbacks so that the storage permission request started in
 * permissionCheck can report back through onPermissionsGranted or onPermissionsDenied.
 */
public class ReceiptActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    Context context;
    TextView tvTotal;

    ReceiptAdapter receiptAdapter;
    SuperAdminAdapter superAdminAdapter;
    ReceiptLinkAdapter receiptLinkAdapter;
    LinearLayoutManager layoutManager, layoutManagerHorizontal;
    /**
     * These four lists are refilled on every details load and handed to the adapters built in
     * getOrderDetails, so they are shared state between the network callback and the lists on
     * screen.
     */
    List<SalesDetails> salesDetails = new ArrayList<>();
    List<Receipts> receipts = new ArrayList<>();
    List<DeliveryNotes> deliveryNotes = new ArrayList<>();
    List<SalesOrderWithDetails> salesOrderWithDetails = new ArrayList<>();
    /**
     * url and receiptName are set just before permissionCheck and read later by download, openPDF
     * and writeResponseBodyToDisk, so they carry the chosen file across the permission dialog; a
     * second tap before a download finishes replaces them. isDownloaded holds the path from the
     * last write, or null if that write failed.
     */
    String id, status, budgetRemaining, isDownloaded, receiptName, url;
    /**
     * Taken from the intent (default 0) and only passed on again by refreshActivity; the receipt
     * click listener declares its own position parameter, which hides this field inside that
     * listener.
     */
    int position;
    private String salesOrder;
    /**
     * Starts as the intent extra but is overwritten with the server's status on every details
     * load, so refreshActivity passes on the latest value.
     */
    private String statusId;

    private static final String TAG = "statusCheck";
    /**
     * Request code handed to EasyPermissions with the storage request; the callbacks in this class
     * do not branch on it.
     */
    private static final int WRITE_REQUEST_CODE = 1;
    ActivityReceiptBinding binding;
    /**
     * One EditTextModel per product row, each starting at "0", handed to SuperAdminAdapter; its
     * index is meant to line up with salesOrderWithDetails.
     */
    private ArrayList<EditTextModel> indentFulfilled = new ArrayList<>();
    /**
     * One EditTextModel per delivery note, each starting at "0", handed to DeliveryNotesAdapter.
     */
    private ArrayList<EditTextModel> transportCosts = new ArrayList<>();
    DeliveryNotesAdapter deliveryNotesAdapter;

    /**
     * Read from the "MyPref" preferences; the values "1", "2", "4" and "5" choose which controls
     * getOrderDetails shows, and null or any other value shows none of them.
     */
    private String role_id;
    private String total;

    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt);
        context = this;
        binding = DataBindingUtil.setContentView(this,R.layout.activity_receipt);
        progressDialog = new ProgressDialog(context);
        // Each string extra is null if the caller did not supply it, and position falls back to 0.
        id = getIntent().getStringExtra("orderID");
        status = getIntent().getStringExtra("status");
        position = getIntent().getIntExtra("position",0);
        budgetRemaining = getIntent().getStringExtra("budget");
        salesOrder = getIntent().getStringExtra("sales_order");
        statusId = getIntent().getStringExtra("status_id");
        total = getIntent().getStringExtra("total");
        SharedPreferences preferences = getSharedPreferences("MyPref",MODE_PRIVATE);
        role_id = preferences.getString("role_id",null);

        // requireNonNull throws if the activity has no action bar; the title is built as HTML so
        // Html.fromHtml can colour it.
        Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml("<font color='#673AB7'>Sales Order No. "+ salesOrder +"</font>"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // String concatenation turns a missing total extra into the text "null" after the rupee
        // sign.
        binding.totalView.totalPrice.setText("\u20B9 "+total);


        // The first load of the order; every later reload comes from the submit callbacks.
        getOrderDetails();

        // Both purchase manager buttons are hidden before the request starts, so the order cannot
        // be submitted twice while the call is running.
        binding.btnPmApprove.setOnClickListener(view -> new AlertDialog.Builder(context).setTitle("Logout").setMessage("Are you sure you want to approve?").setPositiveButton("Yes", (dialogInterface, i) -> {
            binding.btnPmApprove.setVisibility(View.GONE);
            binding.btnPmReject.setVisibility(View.GONE);
            // The order is reloaded once the submit's response has arrived.
            pMSubmit(true);
        }).setNegativeButton("Cancel", (dialogInterface, i) -> {

        }).show());

        // Manager approval: hides both manager buttons first, then sends true through mSubmit.
        binding.btnMApprove.setOnClickListener(view -> new AlertDialog.Builder(context).setTitle("Logout").setMessage("Are you sure you want to approve?").setPositiveButton("Yes", (dialogInterface, i) -> {
            binding.btnMApprove.setVisibility(View.GONE);
            binding.btnMReject.setVisibility(View.GONE);
            mSubmit(true);
        }).setNegativeButton("Cancel", (dialogInterface, i) -> {

        }).show());

        // Manager rejection: same confirmation flow as approval, but sends false to mSubmit.
        binding.btnMReject.setOnClickListener(view -> new AlertDialog.Builder(context).setTitle("Logout").setMessage("Are you sure you want to approve?").setPositiveButton("Yes", (dialogInterface, i) -> {
            binding.btnMApprove.setVisibility(View.GONE);
            binding.btnMReject.setVisibility(View.GONE);
            mSubmit(false);
        }).setNegativeButton("Cancel", (dialogInterface, i) -> {

        }).show());

        // Purchase manager rejection: sends false through pMSubmit after hiding both buttons.
        binding.btnPmReject.setOnClickListener(view ->  new AlertDialog.Builder(context).setTitle("Logout").setMessage("Are you sure you want to reject?").setPositiveButton("Yes", (dialogInterface, i) -> {
            binding.btnPmApprove.setVisibility(View.GONE);
            binding.btnPmReject.setVisibility(View.GONE);
            pMSubmit(false);
        }).setNegativeButton("Cancel", (dialogInterface, i) -> {

        }).show());

        // superAdminAdapter is only created in getOrderDetails for roles "1" and "2" at status
        // "6", "7" or "8", the same branch that makes this button visible.
        binding.btnGenerateReceipt.setOnClickListener(view -> superAdminAdapter.validate());
    }

    /**
     * Manager decision on this order: true approves, false rejects. Success and error messages are
     * toasted independently, a non-2xx reply shows nothing, and the order is reloaded afterwards.
     */
    private void mSubmit(boolean approveFlag) {
        showProgressDialogWithTitle("Please wait submitting your response");
        // The request carries the auth headers, the order id from the intent and the approve or
        // reject flag.
        ApiClient.getNetworkService().submitOrderM(headers(), id, approveFlag).enqueue(new Callback<PMSubmitModel>() {
            @Override
            public void onResponse(@NonNull Call<PMSubmitModel> call, @NonNull Response<PMSubmitModel> response) {
                hideProgressDialogWithTitle();
                if (response.isSuccessful() && response.body() != null){
                    if (response.body().getSuccess() != null){
                        Toast.makeText(context, response.body().getSuccess(), Toast.LENGTH_SHORT).show();
                    }
                    if (response.body().getError() != null){
                        Toast.makeText(context, response.body().getError(), Toast.LENGTH_SHORT).show();
                    }
                }
                getOrderDetails();
            }

            @Override
            public void onFailure(@NonNull Call<PMSubmitModel> call, @NonNull Throwable t) {
                hideProgressDialogWithTitle();
                Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                // Reloading even after a network failure lets the role switch in getOrderDetails
                // decide again whether the approve and reject buttons, hidden before the call,
                // should reappear.
                getOrderDetails();
            }
        });
    }

    /**
     * Purchase manager counterpart of mSubmit: same dialog, toasts and reload, but posts the
     * decision to the submitOrder endpoint.
     */
    private void pMSubmit(boolean approveFlag) {
        showProgressDialogWithTitle("Please wait submitting your response");
        ApiClient.getNetworkService().submitOrder(headers(), id, approveFlag).enqueue(new Callback<PMSubmitModel>() {
            @Override
            public void onResponse(@NonNull Call<PMSubmitModel> call, @NonNull Response<PMSubmitModel> response) {
                hideProgressDialogWithTitle();
                if (response.isSuccessful() && response.body() != null){
                    if (response.body().getSuccess() != null){
                        Toast.makeText(context, response.body().getSuccess(), Toast.LENGTH_SHORT).show();
                    }
                    if (response.body().getError() != null){
                        Toast.makeText(context, response.body().getError(), Toast.LENGTH_SHORT).show();
                    }
                }
                // After the reload the buttons only reappear if the server still reports status
                // "1" or "4" for this order.
                getOrderDetails();
            }

            @Override
            public void onFailure(@NonNull Call<PMSubmitModel> call, @NonNull Throwable t) {
                hideProgressDialogWithTitle();
                Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                getOrderDetails();
            }
        });

    }

    /**
     * Loads the status details for id and rebuilds all screen state from them; only a body with a
     * non-null success object is used. Retrofit returns a null body for a non-2xx reply, so that
     * case shows the "Response is null" toast.
     */
    private void getOrderDetails(){
        showProgressDialogWithTitle("Please wait getting your order details");
        ApiClient.getNetworkService().getStatusDetails(headers(),id).enqueue(new Callback<StatusDetailsResponse>() {
            @Override
            public void onResponse(@NonNull Call<StatusDetailsResponse> call, @NonNull Response<StatusDetailsResponse> response) {
                hideProgressDialogWithTitle();
                if (response.body() != null){
                    if (response.body().getSuccess() != null){
                        salesDetails = new ArrayList<>();

                        salesDetails.clear();
                        // Emptying the shared lists before refilling them keeps reloads after
                        // mSubmit or pMSubmit from appending a second copy of every row.
                        salesOrderWithDetails.clear();
                        receipts.clear();
                        deliveryNotes.clear();
                        transportCosts.clear();
                        // The single success object is added so salesDetails always holds
                        // exactly one element, and every later get(0) in this class relies on
                        // that.
                        salesDetails.add(response.body().getSuccess());
                        // Each array is copied into its list only when it is non-empty; an empty
                        // receipts or delivery-notes array instead shows that section's "none"
                        // placeholder.
                        if (response.body().getSuccess().getSalesOrderWithDetails().length != 0){
                            salesOrderWithDetails.addAll(Arrays.asList(salesDetails.get(0).getSalesOrderWithDetails()));
                        }
                        if (response.body().getSuccess().getReceipts().length != 0){
                            receipts.addAll(Arrays.asList(salesDetails.get(0).getReceipts()));
                        }else {
                            binding.tvNoReceipts.setVisibility(View.VISIBLE);
                        }
                        if (response.body().getSuccess().getDelivery_notes().length != 0){
                            deliveryNotes.addAll(Arrays.asList(salesDetails.get(0).getDelivery_notes()));
                        }else {
                            binding.tvNoDeliveryNotes.setVisibility(View.VISIBLE);
                        }
                        // From here on statusId is the server's value, which drives the role
                        // switch below and is what refreshActivity passes on.
                        statusId = salesDetails.get(0).getStatus();

                        if (role_id != null){
                            // Example: role "2" with status "7" hides rvProducts, shows the
                            // horizontal table and both super-admin buttons, and adds one "0"
                            // entry per product; the same role at status "5" takes the else branch
                            // and hides them again. A null statusId leaves visibility unchanged
                            // for every role.
                            switch (role_id) {
                                case "1":
                                case "2":
                                    if (statusId != null) {
                                        if (statusId.equals("6") || statusId.equals("7") || statusId.equals("8")) {
                                            binding.horizontalSv.setVisibility(View.VISIBLE);
                                            binding.rvProducts.setVisibility(View.GONE);
                                            // One fulfilment entry is added per product row so
                                            // SuperAdminAdapter can read them by the same index as
                                            // salesOrderWithDetails.
                                            for (int i = 0; i < salesOrderWithDetails.size(); i++) {
                                                EditTextModel editTextModel = new EditTextModel("0");
                                                indentFulfilled.add(editTextModel);
                                            }
                                            superAdminAdapter = new SuperAdminAdapter(context, salesOrderWithDetails, indentFulfilled, salesDetails.get(0).getSalesOrderWithMasterDetails());
                                            layoutManager = new LinearLayoutManager(context);
                                            layoutManager.setOrientation(RecyclerView.VERTICAL);
                                            binding.rvProductsSa.setAdapter(superAdminAdapter);
                                            binding.rvProductsSa.setLayoutManager(layoutManager);
                                            binding.btnGenerateReceipt.setVisibility(View.VISIBLE);
                                            binding.btnCancelRequest.setVisibility(View.VISIBLE);
                                        } else {
                                            binding.horizontalSv.setVisibility(View.GONE);
                                            binding.rvProducts.setVisibility(View.VISIBLE);
                                            binding.btnGenerateReceipt.setVisibility(View.GONE);
                                            binding.btnCancelRequest.setVisibility(View.GONE);

                                        }
                                    }
                                    break;
                                // Manager role: only status "2" offers approve and reject; any
                                // other status shows the approved and rejected timestamps instead.
                                case "5":
                                    if (statusId != null) {
                                        if (statusId.equals("2")) {
                                            binding.btnMApprove.setVisibility(View.VISIBLE);
                                            binding.recManagerApprovedAt.setVisibility(View.GONE);
                                            binding.btnMReject.setVisibility(View.VISIBLE);
                                            binding.recManagerRejectedAt.setVisibility(View.GONE);
                                        } else {
                                            binding.btnMApprove.setVisibility(View.GONE);
                                            binding.recManagerApprovedAt.setVisibility(View.VISIBLE);
                                            binding.btnMReject.setVisibility(View.GONE);
                                            binding.recManagerRejectedAt.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    break;
                                // Purchase manager role: statuses "1" and "4" offer approve and
                                // reject; any other status shows the purchase manager timestamps.
                                case "4":
                                    if (statusId != null) {
                                        if (statusId.equals("1") || statusId.equals("4")) {
                                            binding.btnPmApprove.setVisibility(View.VISIBLE);
                                            binding.recPurchaseManagerApprovedAt.setVisibility(View.GONE);
                                            binding.btnPmReject.setVisibility(View.VISIBLE);
                                            binding.recPurchaseManagerRejectedAt.setVisibility(View.GONE);
                                        } else {
                                            binding.btnPmApprove.setVisibility(View.GONE);
                                            binding.recPurchaseManagerApprovedAt.setVisibility(View.VISIBLE);
                                            binding.btnPmReject.setVisibility(View.GONE);
                                            binding.recPurchaseManagerRejectedAt.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    break;
                            }
                        }

                        // Both calls read salesDetails.get(0), so they must run after the success
                        // object has been added; setStatus also parses the status with
                        // Integer.parseInt and throws if it is not numeric.
                        setData();
                        setStatus();
                        // The read-only product list is rebuilt on every load, including when the
                        // role branch above has hidden it in favour of the super-admin table.
                        receiptAdapter = new ReceiptAdapter(context, salesOrderWithDetails);
                        layoutManager = new LinearLayoutManager(context);
                        layoutManager.setOrientation(RecyclerView.VERTICAL);
                        binding.rvProducts.setLayoutManager(layoutManager);
                        binding.rvProducts.setAdapter(receiptAdapter);
                        // Receipts are shown as a horizontal row; a tap on one starts its PDF
                        // download through the listener below.
                        receiptLinkAdapter = new ReceiptLinkAdapter(context, receipts);
                        layoutManagerHorizontal = new LinearLayoutManager(context);
                        layoutManagerHorizontal.setOrientation(RecyclerView.HORIZONTAL);
                        binding.rvReceipts.setAdapter(receiptLinkAdapter);
                        binding.rvReceipts.setLayoutManager(layoutManagerHorizontal);

                        // transportCosts was cleared above, so after this loop it holds exactly
                        // one "0" entry per delivery note.
                        for (int i = 0; i < deliveryNotes.size(); i++) {
                            EditTextModel editTextModel = new EditTextModel("0");
                            transportCosts.add(editTextModel);
                        }

                        // The adapter receives role_id so it can vary what it shows by role.
                        deliveryNotesAdapter = new DeliveryNotesAdapter(context, deliveryNotes, role_id,transportCosts);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                        layoutManager.setOrientation(RecyclerView.VERTICAL);
                        binding.rvDeliveryNotes.setLayoutManager(layoutManager);
                        binding.rvDeliveryNotes.setAdapter(deliveryNotesAdapter);


                        ItemClickSupport.addTo(binding.rvReceipts).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                            @Override
                            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                                // The URL and file name are stored in fields before
                                // permissionCheck because the download may only start later in
                                // onPermissionsGranted.
                                url = getUrlForDownload(position);
                                receiptName = receipts.get(position).getReceipt_no();
                                permissionCheck();
                            }
                        });

                    }else {
                        Toast.makeText(ReceiptActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(ReceiptActivity.this, "Response is null", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(@NonNull Call<StatusDetailsResponse> call, @NonNull Throwable t) {
                // Only a toast is shown, so the screen keeps whatever data the previous load set.
                hideProgressDialogWithTitle();
                Toast.makeText(ReceiptActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Delivery-note counterpart of a receipt tap: sets url and receiptName from the note at
     * position, which must be a valid index of deliveryNotes, then follows the same permission and
     * download path.
     */
    public void downloadDeliveryNote(int position){
            url = getUrlForDeliveryNotes(position);
            receiptName = deliveryNotes.get(position).getDelivery_note_no();
            permissionCheck();
    }


    /**
     * Shows more of the stat1 to stat5 progress views as the numeric status grows, and turns the
     * visible ones red for statuses 3, 5 and 9. Example: status 3 shows stat1 and stat2 through
     * the 3 to 4 check and then colours both red; status 6 shows stat1 to stat3 without colour.
     * Status 9 matches no visibility check, so it only recolours the views, and no view is hidden
     * here.
     */
    private void setStatus(){
        if (Integer.parseInt(salesDetails.get(0).getStatus()) <= 2){
            binding.stat1.setVisibility(View.VISIBLE);
        }
        if (Integer.parseInt(salesDetails.get(0).getStatus()) <= 4 && Integer.parseInt(salesDetails.get(0).getStatus()) >= 3){
            binding.stat1.setVisibility(View.VISIBLE);
            binding.stat2.setVisibility(View.VISIBLE);
        }
        if (Integer.parseInt(salesDetails.get(0).getStatus()) == 3){
            binding.stat1.setBackgroundColor(ContextCompat.getColor(context,R.color.red));
            binding.stat2.setBackgroundColor(ContextCompat.getColor(context,R.color.red));
        }
        if (Integer.parseInt(salesDetails.get(0).getStatus()) >= 5 && Integer.parseInt(salesDetails.get(0).getStatus()) <= 6){
            binding.stat1.setVisibility(View.VISIBLE);
            binding.stat2.setVisibility(View.VISIBLE);
            binding.stat3.setVisibility(View.VISIBLE);
        }

        if (Integer.parseInt(salesDetails.get(0).getStatus()) == 5){
            binding.stat1.setBackgroundColor(ContextCompat.getColor(context,R.color.red));
            binding.stat2.setBackgroundColor(ContextCompat.getColor(context,R.color.red));
            binding.stat3.setBackgroundColor(ContextCompat.getColor(context,R.color.red));
        }
        if (Integer.parseInt(salesDetails.get(0).getStatus()) == 7){
            binding.stat1.setVisibility(View.VISIBLE);
            binding.stat2.setVisibility(View.VISIBLE);
            binding.stat3.setVisibility(View.VISIBLE);
            binding.stat4.setVisibility(View.VISIBLE);
        }
        if (Integer.parseInt(salesDetails.get(0).getStatus()) == 8){
            binding.stat1.setVisibility(View.VISIBLE);
            binding.stat2.setVisibility(View.VISIBLE);
            binding.stat3.setVisibility(View.VISIBLE);
            binding.stat4.setVisibility(View.VISIBLE);
            binding.stat5.setVisibility(View.VISIBLE);
        }
        if (Integer.parseInt(salesDetails.get(0).getStatus()) == 9){
            binding.stat1.setBackgroundColor(ContextCompat.getColor(context,R.color.red));
            binding.stat2.setBackgroundColor(ContextCompat.getColor(context,R.color.red));
            binding.stat3.setBackgroundColor(ContextCompat.getColor(context,R.color.red));
            binding.stat4.setBackgroundColor(ContextCompat.getColor(context,R.color.red));
            binding.stat5.setBackgroundColor(ContextCompat.getColor(context,R.color.red));
        }
    }

    public String getUrlForDownload(int position) {
        // The full URL is passed straight to downloadFile, built from the configured API base and
        // the receipt's sales receipt id.
        return BuildConfig.API_BASE_URL + "get-receipt-pdf/" + receipts.get(position).getSalesReceiptId();
    }

    public String getUrlForDeliveryNotes(int position) {
        // Uses the delivery note's own getSalesReceiptId value in the delivery-note PDF path.
        return BuildConfig.API_BASE_URL + "get-delivery-note-pdf/" + deliveryNotes.get(position).getSalesReceiptId();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow acts like the back button, and returning true marks the
        // navigation as handled.
        onBackPressed();
        return true;
    }


    /**
     * One dialog is shared by all requests and cannot be cancelled by the user; a second show only
     * replaces its message, and the first hide dismisses it for every pending request.
     */
    public void showProgressDialogWithTitle(String message) {
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void hideProgressDialogWithTitle() {
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.dismiss();
    }

    /**
     * Rebuilt from "MyPref" on every call; requireNonNull throws NullPointerException when no
     * "key" is stored, so every request in this class needs a saved token, which is sent as the
     * Authorization value exactly as stored.
     */
    public Map<String, String> headers(){
        SharedPreferences preferences = getSharedPreferences("MyPref",MODE_PRIVATE);
        Map<String,String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        headers.put("Content-Type","application/json");
        headers.put("Authorization", Objects.requireNonNull(preferences.getString("key",null)));
        return headers;
    }

    /**
     * Fills the detail text views from salesDetails.get(0). Manager, purchase manager and their
     * timestamps fall back to "No Data" when null, while company, branch and site manager are read
     * without a null check. recStatus shows the status text from the launching intent, not the
     * server's.
     */
    public void setData(){
        showProgressDialogWithTitle("Please wait setting your data");
        binding.recStatus.setText(status);
        binding.recStatusUpdatedOn.setText(salesDetails.get(0).getSalesOrderWithMasterDetails().getUpdated_at());
        binding.recStatusPlacedOn.setText(salesDetails.get(0).getSalesOrderWithMasterDetails().getCreated_at());
        binding.recCompanyName.setText(salesDetails.get(0).getCompanyDetails().getName());
        binding.recBranchName.setText(salesDetails.get(0).getBranchDetails().getName());
        binding.recSiteManager.setText(salesDetails.get(0).getSiteManagerDetails().getName());


        if (salesDetails.get(0).getManagerDetails() != null){
            binding.recManager.setText(salesDetails.get(0).getManagerDetails().getName());
        }else  binding.recManager.setText("No Data");

        if (salesDetails.get(0).getPurchaseManagerDetails() != null){
            binding.recPurchaseManager.setText(salesDetails.get(0).getPurchaseManagerDetails().getName());
        }else  binding.recPurchaseManager.setText("No Data");


        if (salesDetails.get(0).getManagerApprovedAt() != null){
            binding.recManagerApprovedAt.setText(salesDetails.get(0).getManagerApprovedAt());
        }else  binding.recManagerApprovedAt.setText("No Data");


        if (salesDetails.get(0).getPurchaseManagerApprovedAt() != null){
            binding.recPurchaseManagerApprovedAt.setText(salesDetails.get(0).getPurchaseManagerApprovedAt());
        }else  binding.recPurchaseManagerApprovedAt.setText("No Data");

        if (salesDetails.get(0).getManagerRejectedAt() != null){
            binding.recManagerRejectedAt.setText(salesDetails.get(0).getManagerRejectedAt());
        }else  binding.recManagerRejectedAt.setText("No Data");

        if (salesDetails.get(0).getPurchaseManagerRejectedAt() != null){
            binding.recPurchaseManagerRejectedAt.setText(salesDetails.get(0).getPurchaseManagerRejectedAt());
        }else  binding.recPurchaseManagerRejectedAt.setText("No Data");


        if (budgetRemaining != null){
            // Any '-' in the budget string counts as negative: "-1500" is shown in red as
            // "₹-1500".
            if (budgetRemaining.contains("-")){
                binding.recBudgetRemaining.setTextColor(ContextCompat.getColor(context, R.color.red));
            }
            binding.recBudgetRemaining.setText("\u20B9"+budgetRemaining);
        }else  binding.recBudgetRemaining.setText("No Data");

        hideProgressDialogWithTitle();
    }

    /**
     * Returns true and downloads at once when storage write permission is already held; otherwise
     * it asks for it and returns false, and the download then starts from onPermissionsGranted.
     */
    public boolean permissionCheck() {
        if (EasyPermissions.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            download();
            return true;
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.write_file),
                    WRITE_REQUEST_CODE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Without this forwarding EasyPermissions would never call onPermissionsGranted or
        // onPermissionsDenied.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Uses the url and receiptName stored before the permission request was made.
        download();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Asking again here would loop on every denial, so the user is told and may tap again.
        Toast.makeText(context, getString(R.string.write_file), Toast.LENGTH_SHORT).show();
    }

    public void download() {
            // Retrofit delivers this callback on the main thread, so writing the file is moved to
            // an AsyncTask and only the result is handled back on the main thread.
            ApiClient.getNetworkService().downloadFile(url, headers()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull final Response<ResponseBody> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        new AsyncTask<Void, Void, String>() {
                            @Override
                            protected String doInBackground(Void... voids) {
                                // The path, or null on failure, is written both to the field and
                                // to the task's result, and onPostExecute checks the field.
                                isDownloaded = writeResponseBodyToDisk(response.body());
                                return isDownloaded;
                            }

                            @Override
                            protected void onPostExecute(String isDownloaded) {
                                super.onPostExecute(isDownloaded);
                                if (ReceiptActivity.this.isDownloaded != null){
                                    openPDF(isDownloaded);
                                } else {
                                    Toast.makeText(ReceiptActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }.execute();
                    } else {
                        // A non-2xx reply or an empty body ends the download with a toast and
                        // writes nothing.
                        Toast.makeText(ReceiptActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    Toast.makeText(ReceiptActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            });
    }

    /**
     * Passes the saved path and the current receiptName to PDFViewActivity as "pdfPath" and
     * "name"; a null path opens nothing.
     */
    private void openPDF(String path) {
        if (path != null){
            Intent intent = new Intent(context, PDFViewActivity.class);
            intent.putExtra("pdfPath", path);
            intent.putExtra("name", receiptName);
            startActivity(intent);
        }
    }

    // Returns the saved file's path, or null if writing failed
    private String writeResponseBodyToDisk(ResponseBody body) {
        // The outer try only catches IOException thrown by the close calls in the finally block
        // below.
        try {
            File pdfFile;
            // The file is named after receiptName in the app's external files directory, so
            // downloading the same receipt again overwrites the earlier file.
            pdfFile = new File(getExternalFilesDir(null) + File.separator +receiptName+".pdf");

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                // The body is copied in 4096-byte chunks so the whole PDF is never held in memory
                // at once.
                byte[] fileReader = new byte[4096];

                // OkHttp reports -1 when the length is unknown; the value is only used in the
                // progress log.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(pdfFile);

                while (true) {
                    int read = inputStream.read(fileReader);

                    // read returns -1 at the end of the stream, which ends the copy loop.
                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                    fileSizeDownloaded += read;

                    Log.d(TAG, "file download: " + fileSizeDownloaded + " of " + fileSize);
                }

                outputStream.flush();

                // The finally block still closes both streams after this return.
                return pdfFile.getPath();
            } catch (IOException e) {
                Log.d(TAG, "writeResponseBodyToDisk: "+e.getMessage());
                return null;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            Log.d(TAG, "writeResponseBodyToDisk: "+e.getMessage());
            return null;
        }
    }


    /**
     * Sends the super-admin fulfilment for salesOrderId; a success message restarts the screen
     * through refreshActivity, while an error message is only toasted and the screen stays as it
     * is.
     */
    public void sendDatatoServer(String salesOrderId, String[] productIds, String[] indentFulfils, String[] salesOrderDetailsProductIds, String[] inStockDisplayValues) {
        // The service call takes inStockDisplayValues before salesOrderDetailsProductIds, the
        // reverse of this method's parameter order, and all four arrays are expected to be
        // index-aligned per product.
        Call<PMSubmitModel> call = ApiClient.getNetworkService().fulfilIndent(headers(),salesOrderId,productIds,indentFulfils,inStockDisplayValues,salesOrderDetailsProductIds);
        // The call is built before the dialog appears, but nothing is sent until enqueue below.
        showProgressDialogWithTitle("Please wait fulfilling the orders");

        call.enqueue(new Callback<PMSubmitModel>() {
            @Override
            public void onResponse(@NonNull Call<PMSubmitModel> call, @NonNull Response<PMSubmitModel> response) {
                hideProgressDialogWithTitle();
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getSuccess() != null) {
                        Toast.makeText(context, response.body().getSuccess(), Toast.LENGTH_SHORT).show();
                        // Restarting only on a success message means a reply carrying both success
                        // and error toasts both and still restarts; a reply with only an error
                        // keeps the current screen.
                        refreshActivity();
                    }
                    if (response.body().getError() != null) {
                        Toast.makeText(context, response.body().getError(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<PMSubmitModel> call, @NonNull Throwable t) {
                hideProgressDialogWithTitle();
                // Unlike the other requests, the failure toast shows the exception's own message.
                Toast.makeText(context, "Error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Restarts the screen as a fresh ReceiptActivity with the same extras, so all lists and
     * fulfilment entries start empty; statusId carries the server value from the last load.
     */
    public void refreshActivity() {
        Intent intent = new Intent(context, ReceiptActivity.class);
        intent.putExtra("orderID", id);
        intent.putExtra("status", status);
        intent.putExtra("position", position);
        intent.putExtra("budget", budgetRemaining);
        intent.putExtra("sales_order", salesOrder);
        intent.putExtra("status_id", statusId);
        intent.putExtra("total", total);
        SharedPreferences preferences = getSharedPreferences("MyPref",MODE_PRIVATE);
        role_id = preferences.getString("role_id",null);

        startActivity(intent);
        // Finishing this instance keeps Back from returning to the copy with the old data.
        finish();
    }
}
