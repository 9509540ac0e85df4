/*
 * Shows the user's cart and lets them place an order. getCartItems fetches the cart, builds a new
 * CartAdapter over the result, and switches between the item list and the empty-cart layout. Every
 * request carries headers() built from the stored auth key. One ProgressDialog is shared by every
 * request: callers show it, and each callback dismisses it on success and on failure. After a
 * successful order or quantity change, the cart is fetched again. CartAdapter casts its context to
 * this activity to call addToCart, getCartItems, noItemVisible and the dialog methods.
 */
package com.sellelin.somved.cart;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.sellelin.somved.R;
import com.sellelin.somved.api.ApiClient;
import com.sellelin.somved.api.api_responses.AddOrDeleteCart;
import com.sellelin.somved.api.api_responses.Cart;
import com.sellelin.somved.api.api_responses.PlaceOrderResponse;
import com.sellelin.somved.api.api_responses.ViewCartResponse;
import com.sellelin.somved.databinding.ActivityCartBinding;
import com.sellelin.somved.home.HomeActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CartActivity extends AppCompatActivity {

    ActivityCartBinding binding;
    /**
     * Single dialog reused for every request, so a new show only replaces the message of the one
     * already open.
     */
    ProgressDialog progressDialog;
    CartAdapter adapter;
    /**
     * Current cart rows. The same list object is handed to CartAdapter, so the adapter's removals
     * change it too.
     */
    List<Cart> data = new ArrayList<>();
    Context context;
    /**
     * Budget label inside the empty-cart layout, looked up only when that layout is visible.
     */
    TextView budget;
    /**
     * The label's original colours, kept so the budget text can be restored after it has been
     * turned red.
     */
    ColorStateList budgetColors;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_cart);
        // Read before any colour change, so this holds the layout's default colours.
        budgetColors = binding.tvBudget.getTextColors();

        context = this;
        progressDialog = new ProgressDialog(this);

        Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml("<font color='#673AB7'>My Cart</font>"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The request is asynchronous, so the next line hides the empty layout before the response
        // arrives; the callback then decides which layout ends up visible.
        getCartItems();

        binding.cartEmpty.setVisibility(View.GONE);

        // Opens HomeActivity as a fresh task, clearing the back stack, and closes the cart.
        binding.cartEmpty.findViewById(R.id.btn_addNew).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });

        binding.tvPlaceOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown here because placeOrder does not show it; its callbacks only
                // dismiss it.
                showProgressDialogWithTitle("Please wait your order is placing");
                placeOrder();
            }
        });

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Makes the toolbar's up arrow behave like the back button.
        onBackPressed();
        return true;
    }

    /**
     * Asks the server to turn the cart into an order. The body's fields are checked in the order
     * success, error, warning, and only the first non-null one is shown. Only success triggers a
     * cart reload. A null body, as Retrofit gives for non-2xx replies, dismisses the dialog
     * without any message.
     */
    private void placeOrder() {

        ApiClient.getNetworkService().placeOrder(headers())
                .enqueue(new Callback<PlaceOrderResponse>() {
                    @Override
                    public void onResponse(Call<PlaceOrderResponse> call, Response<PlaceOrderResponse> response) {
                        hideProgressDialogWithTitle();
                        if (response.body() != null) {
                            if (response.body().getSuccess() != null) {
                                Toast.makeText(CartActivity.this, response.body().getSuccess(), Toast.LENGTH_SHORT).show();
                                getCartItems();
                            } else if (response.body().getError() != null) {
                                Toast.makeText(CartActivity.this, response.body().getError(), Toast.LENGTH_SHORT).show();
                            } else if (response.body().getWarning() != null) {
                                Toast.makeText(CartActivity.this, response.body().getWarning(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(CartActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<PlaceOrderResponse> call, Throwable t) {
                        hideProgressDialogWithTitle();
                        Toast.makeText(CartActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });


    }

    /**
     * Sends the new total quantity for one product, as a string such as "4", not an amount to add.
     * This method never shows the dialog but always dismisses it, so callers that want a spinner
     * show it first. A non-null success reloads the whole cart, which rebuilds the adapter with
     * fresh prices and totals.
     */
    public void addToCart(String quantity, String productID) {
        ApiClient.getNetworkService().addToCart(headers(), productID, quantity)
                .enqueue(new Callback<AddOrDeleteCart>() {
                    @Override
                    public void onResponse(Call<AddOrDeleteCart> call, Response<AddOrDeleteCart> response) {
                        hideProgressDialogWithTitle();
                        if (response.body() != null) {
                            if (response.body().getSuccess() != null) {
                                Toast.makeText(context, response.body().getSuccess(), Toast.LENGTH_SHORT).show();
                                getCartItems();
                            } else {
                                Toast.makeText(context, "Error message", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<AddOrDeleteCart> call, Throwable t) {
                        hideProgressDialogWithTitle();
                        Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * Fetches the cart and redraws the screen from it. A non-empty cart array replaces data and
     * creates a new adapter and layout manager on every call, so the list is rebuilt rather than
     * updated in place. An empty array switches to the empty-cart layout, and a null body only
     * shows a toast.
     */
    public void getCartItems() {

        showProgressDialogWithTitle("Please wait, getting your cart ready");

        ApiClient.getNetworkService().getCartItems(headers())
                .enqueue(new Callback<ViewCartResponse>() {
                    @Override
                    public void onResponse(Call<ViewCartResponse> call, Response<ViewCartResponse> response) {
                        hideProgressDialogWithTitle();
                        if (response.body() != null) {

                            // The warning field is expected to be a string; an empty string means
                            // there is nothing to show.
                            if (!response.body().getWarning().equals("")) {
                                Toast.makeText(context, response.body().getWarning(), Toast.LENGTH_SHORT).show();
                            }

                            if (response.body().getCart().length != 0) {
                                // A new list is made so the previous adapter's list is not
                                // altered.
                                data = new ArrayList<>();

                                data.addAll(Arrays.asList(response.body().getCart()));

                                adapter = new CartAdapter(context, data);
                                binding.rvCartList.setAdapter(adapter);
                                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                binding.rvCartList.setLayoutManager(layoutManager);

                                // When the server omits the remaining budget, tvBudget keeps its
                                // earlier text and colour.
                                if (response.body().getBudgetRemainingAfterPurchase() != null) {
                                    binding.tvBudget.setText("Budget: ₹ " + response.body().getBudgetRemainingAfterPurchase());

                                    // Any '-' in the string, e.g. "-250.00", marks an overspent
                                    // budget and turns the text red; any other gets the first
                                    // colour back.
                                    if (response.body().getBudgetRemainingAfterPurchase().contains("-")) {
                                        binding.tvBudget.setTextColor(ContextCompat.getColor(context, R.color.red));
                                    } else {
                                        binding.tvBudget.setTextColor(budgetColors);
                                    }

                                    // The empty layout is visible only when the previous load
                                    // found no items. Its own budget label is updated before that
                                    // layout is hidden below.
                                    if (binding.cartEmpty.getVisibility() == View.VISIBLE) {
                                        budget = binding.cartEmpty.findViewById(R.id.tv_budget);
                                        budget.setText("Budget: ₹ " + response.body().getBudgetRemainingAfterPurchase());

                                        if (response.body().getBudgetRemainingAfterPurchase().contains("-")) {
                                            budget.setTextColor(ContextCompat.getColor(context, R.color.red));
                                        }
                                    }


                                }

                                binding.totalPriceBottom.setText("₹ " + response.body().getTotal());

                                // Switches from the empty-cart state to the item list, payment
                                // section and budget label.
                                binding.cartEmpty.setVisibility(View.GONE);
                                binding.llItems.setVisibility(View.VISIBLE);
                                binding.llPayment.setVisibility(View.VISIBLE);
                                binding.tvBudget.setVisibility(View.VISIBLE);
                            } else {
                                noItemVisible();
                            }
                        } else {
                            Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();

                        }
                    }

                    @Override
                    public void onFailure(Call<ViewCartResponse> call, Throwable t) {
                        hideProgressDialogWithTitle();
                        Toast.makeText(CartActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Shows the empty-cart layout and hides the items and payment sections; tvBudget is left as it
     * is. CartAdapter calls this after removing the last row, without going back to the server.
     */
    public void noItemVisible() {
        binding.cartEmpty.setVisibility(View.VISIBLE);
        binding.llItems.setVisibility(View.GONE);
        binding.llPayment.setVisibility(View.GONE);
    }

    /**
     * Headers for every cart request. The Authorization value is the "key" string from the private
     * "MyPref" preferences, sent unchanged. requireNonNull throws NullPointerException when no key
     * is stored, so any request made from this screen needs a saved key.
     */
    public Map<String, String> headers() {
        Map<String, String> map = new HashMap<>();
        map.put("Accept", "application/json");
        map.put("Content-Type", "application/json");
        map.put("Authorization", Objects.requireNonNull(getSharedPreferences("MyPref", MODE_PRIVATE).getString("key", null)));
        return map;
    }

    public void showProgressDialogWithTitle(String message) {

        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the user cannot dismiss the spinner while a request is pending.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * Called from every callback, including ones whose request never showed the dialog.
     */
    public void hideProgressDialogWithTitle() {
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.dismiss();
    }

}
