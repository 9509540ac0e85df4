/*
 * Keeps direct references to the order detail screen's views, found by id once when the binding is
 * built. They cover the status and its dates, five status views, the names of the company, branch
 * and each manager with approval and rejection times, and the remaining budget. The rest are
 * product lists, the total, the action buttons, and lists of receipts and delivery notes, each
 * list paired with a label.
 */
package com.sellelin.somved.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.sellelin.somved.R;

/**
 * Views of layout activity_receipt that its screen uses, looked up by id from the layout's root.
 */
public class ActivityReceiptBinding extends ViewDataBinding {
    public final TextView recStatus;
    /**
     * The five status views are typed as plain View, so only visibility, background and similar
     * View properties can be set through these fields.
     */
    public final View stat1;
    public final View stat2;
    public final View stat3;
    public final View stat4;
    public final View stat5;
    public final TextView recStatusPlacedOn;
    public final TextView recStatusUpdatedOn;
    public final TextView recCompanyName;
    public final TextView recBranchName;
    public final TextView recSiteManager;
    public final TextView recManager;
    /**
     * Approved-at and rejected-at are separate views for each manager.
     */
    public final TextView recManagerApprovedAt;
    public final TextView recManagerRejectedAt;
    public final TextView recPurchaseManager;
    public final TextView recPurchaseManagerApprovedAt;
    public final TextView recPurchaseManagerRejectedAt;
    public final TextView recBudgetRemaining;
    /**
     * The total comes from a nested binding instead of a direct TextView, so its text is reached
     * as totalView.totalPrice.
     */
    public final TotalViewBinding totalView;
    public final RecyclerView rvProducts;
    public final HorizontalScrollView horizontalSv;
    public final RecyclerView rvProductsSa;
    /**
     * Six buttons follow: generate receipt, cancel request, and an approve and reject pair for
     * each of the two manager fields above.
     */
    public final Button btnGenerateReceipt;
    public final Button btnCancelRequest;
    public final Button btnMApprove;
    public final Button btnMReject;
    public final Button btnPmApprove;
    public final Button btnPmReject;
    /**
     * Each of the two lists here is followed by its own "no ..." text view.
     */
    public final RecyclerView rvReceipts;
    public final TextView tvNoReceipts;
    public final RecyclerView rvDeliveryNotes;
    public final TextView tvNoDeliveryNotes;

    public ActivityReceiptBinding(View root) {
        recStatus = root.findViewById(R.id.rec_status);
        stat1 = root.findViewById(R.id.stat1);
        stat2 = root.findViewById(R.id.stat2);
        stat3 = root.findViewById(R.id.stat3);
        stat4 = root.findViewById(R.id.stat4);
        stat5 = root.findViewById(R.id.stat5);
        recStatusPlacedOn = root.findViewById(R.id.rec_status_placed_on);
        recStatusUpdatedOn = root.findViewById(R.id.rec_status_updated_on);
        recCompanyName = root.findViewById(R.id.rec_company_name);
        recBranchName = root.findViewById(R.id.rec_branch_name);
        recSiteManager = root.findViewById(R.id.rec_site_manager);
        recManager = root.findViewById(R.id.rec_manager);
        recManagerApprovedAt = root.findViewById(R.id.rec_manager_approved_at);
        recManagerRejectedAt = root.findViewById(R.id.rec_manager_rejected_at);
        recPurchaseManager = root.findViewById(R.id.rec_purchase_manager);
        recPurchaseManagerApprovedAt = root.findViewById(R.id.rec_purchase_manager_approved_at);
        recPurchaseManagerRejectedAt = root.findViewById(R.id.rec_purchase_manager_rejected_at);
        recBudgetRemaining = root.findViewById(R.id.rec_budget_remaining);
        // The nested binding searches only under the view with id total_view. If that view is
        // absent, null is passed in and TotalViewBinding's constructor throws a
        // NullPointerException, so the layout must contain it.
        totalView = new TotalViewBinding(root.findViewById(R.id.total_view));
        rvProducts = root.findViewById(R.id.rv_products);
        horizontalSv = root.findViewById(R.id.horizontal_sv);
        rvProductsSa = root.findViewById(R.id.rv_products_sa);
        btnGenerateReceipt = root.findViewById(R.id.btn_generate_receipt);
        btnCancelRequest = root.findViewById(R.id.btn_cancel_request);
        btnMApprove = root.findViewById(R.id.btn_m_approve);
        btnMReject = root.findViewById(R.id.btn_m_reject);
        btnPmApprove = root.findViewById(R.id.btn_pm_approve);
        btnPmReject = root.findViewById(R.id.btn_pm_reject);
        rvReceipts = root.findViewById(R.id.rv_receipts);
        tvNoReceipts = root.findViewById(R.id.tv_no_receipts);
        rvDeliveryNotes = root.findViewById(R.id.rv_delivery_notes);
        tvNoDeliveryNotes = root.findViewById(R.id.tv_no_delivery_notes);
    }
}
