/*
 * Binds cart entries to rows and turns row actions into server calls. Quantity changes from
 * typing, plus and minus go through CartActivity.addToCart, which reloads the cart and replaces
 * this adapter. Removal calls the delete endpoint here, drops the row locally, and then either
 * shows the empty layout or reloads. The context must be a CartActivity, because the row handlers
 * cast it. Rows whose price is null are dimmed, and their quantity controls are disabled.
 */
package com.sellelin.somved.cart;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sellelin.somved.R;
import com.sellelin.somved.api.ApiClient;
import com.sellelin.somved.api.api_responses.AddOrDeleteCart;
import com.sellelin.somved.api.api_responses.Cart;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.MyViewHolder> {

    /**
     * Must be the CartActivity that owns the list; the handlers cast it.
     */
    private Context context;
    /**
     * The same list object CartActivity holds, so removeAt also changes the activity's data.
     */
    private List<Cart> data;
    /**
     * Id of the item whose removal was last requested; each remove click overwrites it.
     */
    private int cartItemId;
    private static final String TAG = "CartAdapter";


    CartAdapter(Context context, List<Cart> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cart_item, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * The images field is a JSON array of file names. Only the first entry is appended to the
     * imagesBaseUrl string resource; for example, ["a.jpg","b.jpg"] loads base + "a.jpg". A row
     * with null images keeps whatever the recycled ImageView showed before.
     */
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        Gson gson = new Gson();
        Type type = new TypeToken<List<String>>() {
        }.getType();

        if (data.get(position).getImages() != null) {

            List<String> imageList = gson.fromJson(data.get(position).getImages(), type);

            // fit and centerInside scale the image to lie wholly within the view's bounds.
            Picasso.get().load(context.getResources().getString(R.string.imagesBaseUrl) + imageList.get(0))
                    .fit()
                    .centerInside()
                    .into(holder.image);
        }
        holder.name.setText(data.get(position).getName());
        holder.desc.setText(data.get(position).getDescription());
        // The quantity is set before the price because the price line reads it back from
        // tvQuantity.
        holder.tvQuantity.setText(data.get(position).getQuantity());

        // A null price dims the row and disables its quantity controls, while llRemove stays
        // clickable.
        if (data.get(position).getPrice() == null) {

            holder.llCartItem.setAlpha(0.5f);

            holder.tvQuantity.setEnabled(false);
            holder.btnDecrease.setEnabled(false);
            holder.btnIncrease.setEnabled(false);

            holder.price.setText("₹ " + "Undefined");
        } else {
            // A price with a decimal point is reformatted to two places, e.g. base "12.25",
            // quantity "2", price "24.5" shows "₹ 12.25 * 2 = ₹ 24.50". A price without a point is
            // shown as sent, e.g. "₹ 50 * 3 = ₹ 150".
            if (data.get(position).getPrice().contains(".")) {
                DecimalFormat df = new DecimalFormat("#.00");
                holder.price.setText("₹ " + data.get(position).getBasePrice() + " * " + holder.tvQuantity.getText() + " = ₹ " + df.format(Double.parseDouble(data.get(position).getPrice())));
            } else {
                holder.price.setText("₹ " + data.get(position).getBasePrice() + " * " + holder.tvQuantity.getText() + " = ₹ " + data.get(position).getPrice());
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Removes the row and notifies the change; the range change makes later rows rebind with their
     * shifted positions.
     */
    private void removeAt(int position) {
        data.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, data.size());
    }

    /**
     * Same headers as CartActivity: requireNonNull fails when no "key" is stored in "MyPref".
     */
    private Map<String, String> headers() {
        Map<String, String> map = new HashMap<>();
        map.put("Accept", "application/json");
        map.put("Content-Type", "application/json");
        map.put("Authorization", Objects.requireNonNull(context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("key", null)));
        return map;
    }

    /**
     * Listeners are attached once per holder, and each handler calls getAdapterPosition when it
     * fires, so it acts on the item the holder currently shows.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView price;
        TextView desc;
        EditText tvQuantity;
        ImageView image;
        Button btnDecrease;
        Button btnIncrease;

        LinearLayout llRemove;
        LinearLayout llCartItem;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);

            llRemove = itemView.findViewById(R.id.ll_remove);
            llCartItem = itemView.findViewById(R.id.ll_cart_item);

            btnDecrease = itemView.findViewById(R.id.btn_decrease_quantity);
            btnIncrease = itemView.findViewById(R.id.btn_increase_quantity);

            tvQuantity = itemView.findViewById(R.id.tv_quantity_cart);

            image = itemView.findViewById(R.id.image_cart_list);
            name = itemView.findViewById(R.id.prod_name);
            desc = itemView.findViewById(R.id.prod_desc);
            price = itemView.findViewById(R.id.prod_price);

            tvQuantity.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView view, int actionId,
                                              KeyEvent event) {
                    // Reacts to a hardware Enter key or the keyboard's Done action; other editor
                    // actions are ignored.
                    if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {

                        // Quantities "0" and empty are refused with a toast. Any other text, such
                        // as "5", shows the dialog and is sent as the new quantity.
                        if (!tvQuantity.getText().toString().equals("0") && !tvQuantity.getText().toString().equals("")) {

                            ((CartActivity) context).showProgressDialogWithTitle("Adding Item to Cart");

                            ((CartActivity) context).addToCart(tvQuantity.getText().toString(), data.get(getAdapterPosition()).getProduct_id());

                            // Keeps the cursor at the end of the typed number.
                            tvQuantity.setSelection(tvQuantity.getText().length());

                        } else {
                            Toast.makeText(context, "No quantity added", Toast.LENGTH_SHORT).show();
                        }

                    }
                    // Returning false leaves the event unconsumed, so the default editor handling
                    // still runs.
                    return false;
                }
            });

            btnIncrease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty field counts as 1, so the first press sends 2. A field holding "3"
                    // shows and sends "4". A value below 1, such as "0", is not incremented and is
                    // sent unchanged. No progress dialog is shown for this request.
                    int quantity;

                    if (!tvQuantity.getText().toString().equals("")) {
                        quantity = Integer.parseInt(String.valueOf(tvQuantity.getText()));
                    } else {
                        if (tvQuantity.getText().toString().equals(""))
                            tvQuantity.setText("1");
                        quantity = 1;
                    }
                    if (quantity >= 1) {
                        tvQuantity.setText("" + (++quantity));
                    }

                    ((CartActivity) context).addToCart(String.valueOf(quantity), data.get(getAdapterPosition()).getProduct_id());
                }
            });

            // The floor is 1: pressing at 1 or below sends 1. Removing an item only happens through
            // llRemove.
            btnDecrease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty field counts as 1. A field holding "3" shows and sends "2", and "1"
                    // sends "1" again.
                    int quantity;

                    if (!tvQuantity.getText().toString().equals("")) {
                        quantity = Integer.parseInt(String.valueOf(tvQuantity.getText()));
                    } else {
                        if (tvQuantity.getText().toString().equals(""))
                            tvQuantity.setText("1");
                        quantity = 1;
                    }
                    if (quantity <= 1) {
                        quantity = 1;
                        tvQuantity.setText("1");
                    } else {
                        --quantity;
                        tvQuantity.setText("" + quantity);
                    }

                    ((CartActivity) context).addToCart(String.valueOf(quantity), data.get(getAdapterPosition()).getProduct_id());
                }
            });

            llRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The Cart object is captured now, while the position still matches what was
                    // clicked.
                    final Cart cart = data.get(getAdapterPosition());
                    // cartItemId must hold a plain integer string; Integer.parseInt throws
                    // otherwise.
                    cartItemId = Integer.parseInt(cart.getCartItemId());
                    ApiClient.getNetworkService().deleteFromCart(headers(), cartItemId)
                            .enqueue(new Callback<AddOrDeleteCart>() {
                                @Override
                                public void onResponse(Call<AddOrDeleteCart> call, Response<AddOrDeleteCart> response) {
                                    if (response.body() != null) {
                                        Log.d(TAG, "onResponse: " + response.body().getSuccess());
                                        if (response.body().getSuccess() != null) {
                                            Toast.makeText(context, response.body().getSuccess(), Toast.LENGTH_SHORT).show();
                                            // The clicked item is looked up when the response
                                            // arrives, so a recycled holder or a shifted row does
                                            // not change which item is removed.
                                            removeAt(data.indexOf(cart));

                                            // When the last row is gone, the empty layout is shown
                                            // without a new request; otherwise the cart is
                                            // reloaded to refresh the total and budget.
                                            if (data.size() == 0) {
                                                ((CartActivity) context).noItemVisible();
                                            } else
                                                ((CartActivity) context).getCartItems();
                                        } else {
                                            Toast.makeText(context, "No Success Message", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                                    }

                                }

                                @Override
                                public void onFailure(Call<AddOrDeleteCart> call, Throwable t) {
                                    Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            });
        }
    }


}
