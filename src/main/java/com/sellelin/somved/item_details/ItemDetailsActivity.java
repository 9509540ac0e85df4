/*
 * Shows one product passed in through intent extras, lets the user choose a quantity and adds that
 * quantity to the cart through the network service. onCreate reads the extras, fills the bound
 * views and the image slider, and wires the quantity buttons. The quantity lives in the quantity
 * field and is mirrored into tvQuantity by display. The two auto flags, repeatUpdateHandler and
 * RptUpdater work together to repeat a step while a button is held. addToCart sends the shown
 * quantity with the headers from headers() and closes the screen on a successful reply.
 */
package com.sellelin.somved.item_details;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Transformers.BaseTransformer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sellelin.somved.R;
import com.sellelin.somved.api.ApiClient;
import com.sellelin.somved.api.api_responses.AddOrDeleteCart;
import com.sellelin.somved.databinding.ActivityItemDetailsBinding;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ItemDetailsActivity extends AppCompatActivity {

    /**
     * While either flag is true, each RptUpdater run steps the quantity and schedules the next
     * run, and clearing the flag ends the chain. If both are set, increment wins because it is
     * checked first.
     */
    public boolean mAutoIncrement = false;
    public boolean mAutoDecrement = false;
    String name, description, usage, images, rate, id;
    List<String> imagesURL;
    int quantity;
    Context context;
    ProgressDialog progressDialog;
    /**
     * Milliseconds between repeated steps while a button is held, which gives about 20 steps per
     * second.
     */
    public static int REP_DELAY = 50;
    Handler repeatUpdateHandler = new Handler();
    ActivityItemDetailsBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_details);
        context = this;
        quantity = 1; //Set default value as 1
        binding = DataBindingUtil.setContentView(this, R.layout.activity_item_details);
        progressDialog = new ProgressDialog(this);
        Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml("<font color='#673AB7'>" + "<b>" + "Somved" + "</b>" + "</font>"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        //Get product details from the intent and show them in the views
        name = getIntent().getStringExtra("name");
        description = getIntent().getStringExtra("description");
        usage = getIntent().getStringExtra("usage");
        images = getIntent().getStringExtra("images");
        rate = getIntent().getStringExtra("rate");
        id = getIntent().getStringExtra("prodId");

        binding.rate.setText("₹ " + rate);
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic type List<String>, so Gson can turn
        // the images extra, a JSON array of image names, into a list.
        Type type = new TypeToken<List<String>>() {
        }.getType();
        imagesURL = gson.fromJson(images, type);

        binding.tvUsage.setText(usage);
        binding.tvName.setText(name);
        binding.tvDescription.setText(description);

        // The quantity is read from the text view rather than the field; display keeps the two
        // equal.
        binding.tvAddToCart.setOnClickListener(view -> addToCart(binding.tvQuantity.getText().toString()));

        if (images != null) {
            // With exactly one image, auto-cycling is stopped so the slider stays on that image.
            if (imagesURL.size() == 1) {
                binding.imgItemDetails.stopAutoCycle();
                binding.imgItemDetails.setPagerTransformer(false, new BaseTransformer() {
                    @Override
                    protected void onTransform(View view, float v) {
                        //Blank method so that no transform is shown for a single image.
                    }
                });
            }
            // Each name becomes one slide whose URL is the imagesBaseUrl string resource followed
            // by the name.
            for (String imageName : imagesURL) {
                TextSliderView sliderView = new TextSliderView(context);
                sliderView
                        .image(context.getResources().getString(R.string.imagesBaseUrl) + imageName)
                        .setScaleType(BaseSliderView.ScaleType.FitCenterCrop);

                Picasso picasso = Picasso.get();
                picasso.load(context.getResources().getString(R.string.imagesBaseUrl) + imageName);
                sliderView.setPicasso(picasso);
                binding.imgItemDetails.addSlider(sliderView);
            }
        } else {
            // With no images extra, the no-image view is shown in place of the slider.
            binding.noImage.setVisibility(View.VISIBLE);
            binding.imgItemDetails.setVisibility(View.GONE);
        }
        // A plain tap steps once and clears the auto flag, which also ends a held repeat. Because
        // onLongClick returns false, releasing after a long press still fires this click.
        binding.btnIncreaseQuantity.setOnClickListener(view -> {
            quantity++;
            display(quantity);
            mAutoIncrement = false;
        });

        binding.btnIncreaseQuantity.setOnLongClickListener(new View.OnLongClickListener() {

            public boolean onLongClick(View arg0) {
                // Setting the flag before posting makes the first RptUpdater run step at once.
                // Later runs follow every REP_DELAY ms until the release click clears the flag.
                mAutoIncrement = true;
                repeatUpdateHandler.post(new RptUpdater());
                return false;
            }
        });

        binding.btnDecreaseQuantity.setOnClickListener(view -> {
            mAutoDecrement = false;
            // Quantity never drops below 1; at 1 the view is refreshed but the field is left
            // unchanged.
            if (quantity == 1) {
                display(1);
            } else {
                quantity--;
                display(quantity);
            }
        });

        binding.btnDecreaseQuantity.setOnLongClickListener(new View.OnLongClickListener() {

            public boolean onLongClick(View arg0) {
                mAutoDecrement = true;
                repeatUpdateHandler.post(new RptUpdater());
                return false;
            }
        });


    }

    /**
     * Treats the action bar's up arrow like the back button, and returning true marks the
     * navigation as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void display(int number) {
        binding.tvQuantity.setText("" + number);
    }

    /**
     * Keeps the same floor of 1 as the decrease tap and is used by RptUpdater while decrease is
     * held, so holding at 3 gives 2, 1, 1 and so on.
     */
    public void decrement() {
        if (quantity == 1) {
            display(1);
        } else {
            quantity--;
            display(quantity);
        }
    }

    /**
     * Asynchronous: enqueue returns at once and Retrofit runs the callback later on the Android
     * main thread, where the Toasts and finish run.
     */
    public void addToCart(String quantity) {

        Call<AddOrDeleteCart> addOrDeleteCartCall = ApiClient.getNetworkService().addToCart(headers(), id, quantity);
        addOrDeleteCartCall.enqueue(new Callback<AddOrDeleteCart>() {
            @Override
            public void onResponse(Call<AddOrDeleteCart> call, Response<AddOrDeleteCart> response) {
                // Retrofit gives a null body for non-2xx replies, so those show the generic
                // message; a 2xx reply with no success text shows the other one.
                if (response.body() != null) {
                    if (response.body().getSuccess() != null) {
                        Toast.makeText(ItemDetailsActivity.this, response.body().getSuccess(), Toast.LENGTH_SHORT).show();
                        ItemDetailsActivity.this.finish();
                    } else {
                        Toast.makeText(ItemDetailsActivity.this, "Error message", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ItemDetailsActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<AddOrDeleteCart> call, Throwable t) {
                // Called when no response arrives at all, such as a network or conversion error.
                Toast.makeText(ItemDetailsActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });

    }

    public void increment() {
        quantity++;
        display(quantity);
    }

    public Map<String, String> headers() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        headers.put("Content-Type", "application/json");
        // The token saved under "key" in MyPref is sent as-is, and requireNonNull throws
        // NullPointerException if none was stored, so no request is built without it.
        headers.put("Authorization", Objects.requireNonNull(getSharedPreferences("MyPref", MODE_PRIVATE).getString("key", null)));

        return headers;
    }

    /**
     * Each run schedules a fresh instance of itself after REP_DELAY, forming a chain that stops at
     * the first run that finds both flags false.
     */
    class RptUpdater implements Runnable {
        public void run() {

            if (mAutoIncrement) {
                increment();
                repeatUpdateHandler.postDelayed(new RptUpdater(), REP_DELAY);
            } else if (mAutoDecrement) {
                decrement();
                repeatUpdateHandler.postDelayed(new RptUpdater(), REP_DELAY);
            }
        }
    }
}
