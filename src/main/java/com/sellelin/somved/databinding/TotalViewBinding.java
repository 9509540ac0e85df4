package com.sellelin.somved.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.sellelin.somved.R;

/**
 * Views of layout total_view that its screen uses, looked up by id from the layout's root.
 */
public class TotalViewBinding extends ViewDataBinding {
    public final TextView totalPrice;

    public TotalViewBinding(View root) {
        totalPrice = root.findViewById(R.id.total_price);
    }
}
