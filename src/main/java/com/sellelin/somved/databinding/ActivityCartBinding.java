/*
 * Keeps direct references to the cart screen's views, found once in the constructor so later code
 * never searches the tree again. A field is null when the root has no view with that id, because
 * findViewById returns null.
 */
package com.sellelin.somved.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.sellelin.somved.R;

/**
 * Views of layout activity_cart that its screen uses, looked up by id from the layout's root.
 */
public class ActivityCartBinding extends ViewDataBinding {
    public final TextView tvBudget;
    public final LinearLayout llItems;
    public final RecyclerView rvCartList;
    public final LinearLayout llPayment;
    public final TextView totalPriceBottom;
    public final Button tvPlaceOrder;
    /**
     * Typed as a plain View, so any widget with id cart_empty fits.
     */
    public final View cartEmpty;

    /**
     * The root must already be inflated from activity_cart; nothing is inflated here.
     */
    public ActivityCartBinding(View root) {
        tvBudget = root.findViewById(R.id.tv_budget);
        llItems = root.findViewById(R.id.ll_items);
        rvCartList = root.findViewById(R.id.rv_cart_list);
        llPayment = root.findViewById(R.id.ll_payment);
        totalPriceBottom = root.findViewById(R.id.total_price_bottom);
        tvPlaceOrder = root.findViewById(R.id.tv_place_order);
        cartEmpty = root.findViewById(R.id.cart_empty);
    }
}
