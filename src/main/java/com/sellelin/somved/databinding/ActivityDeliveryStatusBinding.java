package com.sellelin.somved.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.sellelin.somved.R;

/**
 * Views of layout activity_delivery_status that its screen uses, looked up by id from the layout's root.
 */
public class ActivityDeliveryStatusBinding extends ViewDataBinding {
    public final RecyclerView rvDeliveryStatus;

    public ActivityDeliveryStatusBinding(View root) {
        rvDeliveryStatus = root.findViewById(R.id.rv_delivery_status);
    }
}
