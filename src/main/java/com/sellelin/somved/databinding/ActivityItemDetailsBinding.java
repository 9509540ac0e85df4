/*
 * Keeps direct references to the product detail screen's views: an image slider with a text shown
 * when there is no image, the name, rate, usage and description labels, a quantity label with
 * decrease and increase buttons, and the add-to-cart button. All are found by id once, in the
 * constructor.
 */
package com.sellelin.somved.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.daimajia.slider.library.SliderLayout;
import com.sellelin.somved.R;

/**
 * Views of layout activity_item_details that its screen uses, looked up by id from the layout's root.
 */
public class ActivityItemDetailsBinding extends ViewDataBinding {
    /**
     * SliderLayout is the daimajia slider library's image carousel, so this field needs that
     * library on the classpath.
     */
    public final SliderLayout imgItemDetails;
    public final TextView noImage;
    public final TextView tvName;
    public final TextView rate;
    public final TextView tvUsage;
    public final TextView tvDescription;
    public final Button btnDecreaseQuantity;
    public final TextView tvQuantity;
    public final Button btnIncreaseQuantity;
    public final Button tvAddToCart;

    /**
     * A missing id leaves its field null rather than failing here, so the error only appears when
     * the screen touches that field.
     */
    public ActivityItemDetailsBinding(View root) {
        imgItemDetails = root.findViewById(R.id.img_item_details);
        noImage = root.findViewById(R.id.no_image);
        tvName = root.findViewById(R.id.tv_name);
        rate = root.findViewById(R.id.rate);
        tvUsage = root.findViewById(R.id.tv_usage);
        tvDescription = root.findViewById(R.id.tv_description);
        btnDecreaseQuantity = root.findViewById(R.id.btn_decrease_quantity);
        tvQuantity = root.findViewById(R.id.tv_quantity);
        btnIncreaseQuantity = root.findViewById(R.id.btn_increase_quantity);
        tvAddToCart = root.findViewById(R.id.tv_add_to_cart);
    }
}
