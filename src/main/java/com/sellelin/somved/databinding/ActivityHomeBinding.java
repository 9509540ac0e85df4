/*
 * Keeps direct references to the catalogue screen's budget label, search box, pull-to-refresh
 * container and product list. They are found once by id when the binding is built, and any field
 * is null if its id is absent under the root.
 */
package com.sellelin.somved.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.sellelin.somved.R;

/**
 * Views of layout activity_home that its screen uses, looked up by id from the layout's root.
 */
public class ActivityHomeBinding extends ViewDataBinding {
    public final TextView tvBudget;
    public final EditText edtSearch;
    public final SwipeRefreshLayout swipeToRefresh;
    public final RecyclerView rvProductsList;

    /**
     * Expects the already inflated activity_home root.
     */
    public ActivityHomeBinding(View root) {
        tvBudget = root.findViewById(R.id.tv_budget);
        edtSearch = root.findViewById(R.id.edt_search);
        swipeToRefresh = root.findViewById(R.id.swipe_to_refresh);
        rvProductsList = root.findViewById(R.id.rv_products_list);
    }
}
