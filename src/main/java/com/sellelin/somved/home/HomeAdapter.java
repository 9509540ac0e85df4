/*
 * Fills row_products rows with each product's name, rate and first image, and hands out a holder
 * for each row. The adapter keeps the very list passed to its constructor, not a copy, so the
 * caller and the adapter share it. appendData notifies only the inserted range. clear and
 * addNewProducts redraw everything.
 */
package com.sellelin.somved.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sellelin.somved.R;
import com.sellelin.somved.api.api_responses.Products;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The product grid: name, rate and first image of each product. The list is the one HomeActivity
 * reads on a tap, so every change goes through it.
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {

    private Context context;
    /**
     * Shared with the caller by reference; a change made to it outside this class must be followed
     * by a notify call, or the grid and the list disagree.
     */
    private List<Products> data;

    HomeAdapter(Context context, List<Products> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_products, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.name.setText(data.get(position).getName());
        // The rate is shown as received, so a null rate appears as "₹ null".
        holder.rate.setText("₹ " + data.get(position).getRate());
        // images holds a JSON array of names. For example, ["a.png","b.png"] loads imagesBaseUrl +
        // "a.png". Gson returns null for a null or empty string, which falls to the else branch,
        // and malformed JSON throws a JsonSyntaxException.
        List<String> images = new Gson().fromJson(data.get(position).getImages(), new TypeToken<List<String>>() {
        }.getType());
        if (images != null && !images.isEmpty()) {
            Picasso.get().load(context.getResources().getString(R.string.imagesBaseUrl) + images.get(0))
                    .fit()
                    .centerInside()
                    .into(holder.image);
        } else {
            // Clearing is needed because holders are recycled, and without it a product with no
            // image would show the previous row's picture.
            holder.image.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    void appendData(List<Products> products) {
        // The start is taken before addAll: with 20 rows, appending 10 notifies positions 20 to
        // 29.
        int start = data.size();
        data.addAll(products);
        notifyItemRangeInserted(start, products.size());
    }

    void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    void addNewProducts(List<Products> products) {
        data.addAll(products);
        // Adds to the current rows without clearing them, then redraws the whole grid.
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView rate;
        ImageView image;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_product);
            name = itemView.findViewById(R.id.tv_product_name);
            rate = itemView.findViewById(R.id.tv_product_rate);
        }
    }
}
