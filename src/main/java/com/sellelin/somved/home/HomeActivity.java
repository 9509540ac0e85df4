/*
 * Shows the product catalogue in a grid, loads further pages while scrolling, and offers a search
 * field, a cart badge and a budget label. fetchData loads the first page, builds a new adapter
 * over dataProducts and records the last product id. The scroll listener then uses that id as the
 * cursor for performPagination, which appends to the adapter and moves the cursor. The count field
 * toggles the search field on each menu tap, and search results replace the adapter's contents.
 * Every request carries headers() built from the stored "key" preference. The cart count and
 * budget come from their own requests, and all loading messages share one progress dialog.
 */
package com.sellelin.somved.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sellelin.somved.MainActivity;
import com.sellelin.somved.R;
import com.sellelin.somved.api.ApiClient;
import com.sellelin.somved.api.api_responses.BudgetResponse;
import com.sellelin.somved.api.api_responses.ListAllProductsResponse;
import com.sellelin.somved.api.api_responses.Products;
import com.sellelin.somved.api.api_responses.ViewCartResponse;
import com.sellelin.somved.cart.CartActivity;
import com.sellelin.somved.databinding.ActivityHomeBinding;
import com.sellelin.somved.delivery_status.DeliveryStatusActivity;
import com.sellelin.somved.item_details.ItemDetailsActivity;
import com.sellelin.somved.profile.ProfileActivity;
import com.sellelin.somved.utils.Converter;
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

public class HomeActivity extends AppCompatActivity {
    ActivityHomeBinding binding;
    Context context;
    HomeAdapter adapter;
    GridLayoutManager layoutManager;
    List<Products> dataProducts;
    /**
     * count is the search toggle counter, whose parity decides whether the search field shows.
     * view_threshold is how many items past the first visible one may remain before the next page
     * is requested.
     */
    int count, currentItems, totalItems, scrolledoutItems, spanCount, view_threshold;
    List<Products> temp;
    ProgressDialog progressDialog;
    SharedPreferences pref;
    /**
     * Item count seen when the last page arrived; the paging flag is cleared only once the total
     * grows beyond it.
     */
    int previousTotal = 0;
    /**
     * True while a page request is outstanding, which stops the scroll listener from requesting
     * the same page again.
     */
    Boolean isScrolling;
    /**
     * Id of the last loaded product, used as the cursor for the next page; it stays null until a
     * non-empty list arrives.
     */
    String lastProductId;
    int cartCount = 0;
    /**
     * Captured before any budget colouring, so a non-negative budget can restore the label's
     * original colours.
     */
    ColorStateList budgetColors;
    public static final String TAG = "HomeActivity";

    /**
     * The lists are created here so they exist before onCreate and before any callback touches
     * them.
     */
    public HomeActivity() {
        dataProducts = new ArrayList<>();
        temp = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(HomeActivity.this, R.layout.activity_home);
        context = HomeActivity.this;
        budgetColors = binding.tvBudget.getTextColors();
        spanCount = 0;
        view_threshold = 4;
        progressDialog = new ProgressDialog(HomeActivity.this);
        isScrolling = false;
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        // Sets the action bar title from an HTML font tag to get the coloured bold text; this
        // throws if the theme provides no action bar.
        Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml("<font color='#673AB7'><b>Somved</b></font>"));
        checkScreen();
        binding.swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh clears both lists and all paging counters so the scroll listener
                // starts from an empty list, and it closes an open search field, keeping the
                // toggle parity even.
                dataProducts.clear();
                temp.clear();
                previousTotal=0;
                scrolledoutItems=0;
                totalItems=0;
                currentItems=0;
                isScrolling=false;
                if (binding.edtSearch.getVisibility()==View.VISIBLE){
                    binding.edtSearch.setText("");
                    binding.edtSearch.setVisibility(View.GONE);
                    count++;

                }
                checkScreen();
                fetchData();
                getCountOfCart();
            }
        });
        binding.swipeToRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_purple,
                android.R.color.holo_red_light
        );
        // Both messages go to the same dialog, so the second replaces the first, and whichever
        // request answers first dismisses it.
        showProgressDialogWithTitle("Please wait getting products for you");
        fetchData();
        showProgressDialogWithTitle("Please wait getting your cart details");
        getCountOfCart();
        // The click opens details for the product at that position in dataProducts.
        ItemClickSupport.addTo(binding.rvProductsList).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                Intent i = new Intent(context, ItemDetailsActivity.class);
                i.putExtra("description", dataProducts.get(position).getDescription());
                i.putExtra("name", dataProducts.get(position).getName());
                i.putExtra("usage", dataProducts.get(position).getUsage());
                i.putExtra("images", dataProducts.get(position).getImages());
                i.putExtra("prodId", dataProducts.get(position).getId());
                i.putExtra("rate",dataProducts.get(position).getRate());
                startActivity(i);
            }
        });
        binding.rvProductsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The listener only runs after fetchData has set layoutManager, because there is
                // nothing to scroll before the grid gets its adapter.
                currentItems = layoutManager.getChildCount();
                totalItems = layoutManager.getItemCount();
                scrolledoutItems = layoutManager.findFirstVisibleItemPosition();
                // Reaching a total larger than previousTotal while scrolling down means the
                // requested page has been appended, so the flag is cleared and the new total
                // becomes the baseline.
                if (dy>0&&isScrolling){
                    if (totalItems>previousTotal){
                        isScrolling=false;
                        previousTotal=totalItems;
                    }
                }
                // A page is requested once the items left beyond the visible ones fit within
                // first-visible + threshold. Example: 20 total, 8 visible, first visible 9,
                // threshold 4 gives 12 ≤ 13, so the next page loads. Search results are not paged.
                if (binding.edtSearch.getVisibility()!=View.VISIBLE&&!isScrolling&&(totalItems-currentItems)<=(scrolledoutItems+view_threshold)){
                    performPagination(lastProductId);
                    isScrolling=true;
                }
            }
        });

    }

    /**
     * Width and height are in dp. A landscape or square screen gets 3 columns and a threshold of
     * 6, a portrait one 2 and 4. Example: 411 by 823 dp gives 2 columns.
     */
    private void checkScreen() {
        int width = getScreenWidth();
        int height = getScreenHeight();
        if (width > height || width == height) {
            spanCount = 3;
            view_threshold = 6;
        } else {

            spanCount = 2;
            view_threshold = 4;
        }
    }

    @Override
    protected void onResume() {
        // The count is fetched again on every resume, so changes made in the cart screen show in
        // the badge; at start this follows the call made in onCreate.
        getCountOfCart();
        super.onResume();
    }

    /**
     * The badge number is the cart array's length, and invalidateOptionsMenu makes
     * onCreateOptionsMenu redraw the icon with it; a body without a cart leaves the old count.
     */
    public void getCountOfCart() {
        ApiClient.getNetworkService().getCartItems(headers()).enqueue(new Callback<ViewCartResponse>() {
            @Override
            public void onResponse(Call<ViewCartResponse> call, Response<ViewCartResponse> response) {
                hideProgressDialogWithTitle();
                if (response.body() != null) {
                    if (response.body().getCart() != null) {
                        cartCount=response.body().getCart().length;
                        invalidateOptionsMenu();
                    }
                } else {
                    Toast.makeText(HomeActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<ViewCartResponse> call, Throwable t) {
                hideProgressDialogWithTitle();
                Toast.makeText(HomeActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks for products after productId with no search name; the callback neither touches the
     * progress dialog nor changes isScrolling.
     */
    private void performPagination(String productId) {
        ApiClient.getNetworkService().getNewProducts(headers(), productId, null).enqueue(new Callback<ListAllProductsResponse>() {
            @Override
            public void onResponse(Call<ListAllProductsResponse> call, Response<ListAllProductsResponse> response) {
                if (response.body() != null) {
                    // An empty or missing page appends nothing, so the total never grows,
                    // isScrolling stays true, and no further page is requested until a refresh
                    // resets the flag.
                    if (response.body().getProducts() != null && response.body().getProducts().length != 0) {
                        List<Products> newProducts = new ArrayList<>();
                        newProducts.addAll(Arrays.asList(response.body().getProducts()));
                        adapter.appendData(newProducts);
                        lastProductId = newProducts.get(newProducts.size() - 1).getId();
                    }
                }
            }

            @Override
            public void onFailure(Call<ListAllProductsResponse> call, Throwable t) {
                Toast.makeText(HomeActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The grid's column count is recalculated before the request, so the new layout manager uses
     * the current orientation.
     */
    private void fetchData() {
        checkScreen();
        ApiClient.getNetworkService().getAllProducts(headers()).enqueue(new Callback<ListAllProductsResponse>() {
            @Override
            public void onResponse(Call<ListAllProductsResponse> call, Response<ListAllProductsResponse> response) {
                hideProgressDialogWithTitle();
                if (response.body() != null) {
                    if (response.body().getProducts() != null) {
                        dataProducts.clear();
                        dataProducts.addAll(Arrays.asList(response.body().getProducts()));
                    }
                    // A new adapter and layout manager replace the old ones on every load. If the
                    // body has no products, the adapter is built over whatever dataProducts still
                    // holds.
                    adapter = new HomeAdapter(context, dataProducts);
                    if (dataProducts.size() != 0) {
                        lastProductId = dataProducts.get(dataProducts.size() - 1).getId();
                    }
                    layoutManager = new GridLayoutManager(context, spanCount);
                    binding.rvProductsList.setAdapter(adapter);
                    binding.rvProductsList.setLayoutManager(layoutManager);
                    binding.swipeToRefresh.setRefreshing(false);
                } else {
                    Toast.makeText(HomeActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    binding.swipeToRefresh.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<ListAllProductsResponse> call, Throwable t) {
                hideProgressDialogWithTitle();
                binding.swipeToRefresh.setRefreshing(false);
                Toast.makeText(HomeActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });
        // The budget request is started right after the product request is enqueued, without
        // waiting for its response, so both run at the same time.
        getBudget();
    }

    private void getBudget() {
        showProgressDialogWithTitle("Please wait getting your budget");
        ApiClient.getNetworkService().getBudget(headers()).enqueue(new Callback<BudgetResponse>() {
            @Override
            public void onResponse(Call<BudgetResponse> call, Response<BudgetResponse> response) {
                hideProgressDialogWithTitle();
                if (response.body() != null) {
                    if (response.body().getBudget() != null) {
                        binding.tvBudget.setText("Budget: \u20B9 "+response.body().getBudget().getBudget());
                        // A negative budget is recognised only by a "-" in the text, and any
                        // other budget gets the label's first colour back.
                        if (response.body().getBudget().getBudget().contains("-")) {
                            binding.tvBudget.setTextColor(ContextCompat.getColor(context,R.color.red));
                        } else {
                            binding.tvBudget.setTextColor(budgetColors);
                        }

                    }
                } else {
                    Toast.makeText(HomeActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BudgetResponse> call, Throwable t) {
                hideProgressDialogWithTitle();
                Toast.makeText(HomeActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        MenuItem menuItem = menu.findItem(R.id.menu_cart);
        // The cart icon is drawn from a layout that includes the current cartCount.
        menuItem.setIcon(Converter.convertLayoutToImage(context, cartCount, R.drawable.ic_shopping_cart_black_24dp));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_status:
                startActivity(new Intent(context, DeliveryStatusActivity.class));
                break;
            case R.id.menu_cart:
                startActivity(new Intent(context, CartActivity.class));
                break;
            case R.id.menu_profile:
                startActivity(new Intent(context, ProfileActivity.class));
                break;
            case R.id.menu_logout:
                logout();
                break;
            // Each tap increments the counter and flips the field between shown and hidden.
            case R.id.menu_search:
                count++;
                search(count);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Every call adds another watcher to the same field, and earlier watchers stay attached, so
     * each text change sends one search request per watcher added.
     */
    private void search(int count) {
        // An odd toggle count shows the search field, an even one hides it
        if (count%2!=0){
            binding.edtSearch.setVisibility(View.VISIBLE);
        }else {
            binding.edtSearch.setVisibility(View.GONE);
        }

        binding.edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text sends no request, so clearing the field leaves the last results on
                // screen.
                if (!s.toString().equals("")) {
                    getSearchProducts(String.valueOf(s));
                }
            }
        });
    }

    /**
     * Searches by name with no cursor. The results replace the adapter's contents and are also
     * kept in temp, and while the field is visible the scroll listener requests no pages.
     */
    private void getSearchProducts(String name) {
        ApiClient.getNetworkService().getNewProducts(headers(), null, name).enqueue(new Callback<ListAllProductsResponse>() {
            @Override
            public void onResponse(Call<ListAllProductsResponse> call, Response<ListAllProductsResponse> response) {
                // Results can only be shown once fetchData has created an adapter; otherwise the
                // generic error toast appears.
                if (response.body() != null && response.body().getProducts() != null && adapter != null) {
                    temp = new ArrayList<>();
                    temp.addAll(Arrays.asList(response.body().getProducts()));
                    adapter.clear();
                    adapter.addNewProducts(temp);
                    binding.rvProductsList.setAdapter(adapter);
                    binding.rvProductsList.setLayoutManager(layoutManager);

                } else {
                    Toast.makeText(HomeActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ListAllProductsResponse> call, Throwable t) {
                Toast.makeText(HomeActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    public void onBackPressed() {
        if (binding.edtSearch.getVisibility() == View.VISIBLE) {
            binding.edtSearch.setVisibility(View.GONE);
            // Keeps the odd/even search toggle in step with the field just hidden.
            count++;
            // Closing the search field empties the adapter and reloads the first page, which also
            // resets the cursor and refetches the budget.
            if (adapter != null) adapter.clear();
            fetchData();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Confirming removes every stored preference, including the authorization key, opens
     * MainActivity and finishes this screen; Cancel only closes the dialog.
     */
    public void logout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("Logout")
                .setMessage("Are you sure you want to logout?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        getSharedPreferences("MyPref", MODE_PRIVATE).edit().clear().apply();
                        Intent i = new Intent(context, MainActivity.class);
                        startActivity(i);
                        finish();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.show();
    }

    /**
     * Builds a new header map for each request. requireNonNull throws NullPointerException when no
     * "key" preference is stored, so every request needs a stored key.
     */
    public Map<String, String> headers() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        headers.put("Content-Type", "application/json");
        headers.put("Authorization", Objects.requireNonNull(this.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("key", null)));
        return headers;
    }

    /**
     * The one dialog is reused for every message; it cannot be cancelled by the user, so only a
     * callback's hide call removes it.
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
     * Returns the width in dp: pixels divided by density, rounded. Example: 1080 px at density
     * 2.625 gives 411.43, returned as 411.
     */
    public int getScreenWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay()
                .getMetrics(displayMetrics);
        return Math.round(displayMetrics.widthPixels / displayMetrics.density);
    }

    public int getScreenHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay()
                .getMetrics(displayMetrics);
        return Math.round(displayMetrics.heightPixels / displayMetrics.density);
    }
}
