/*
 * Covers the order history and the order screen for several users: site, manager, purchase, admin
 * and store accounts. history signs in and opens the status list from the home menu. order goes
 * one step further and taps a row to open ReceiptActivity, waiting on deliveryNotesAdapter as the
 * sign that the order has loaded. Approvals go through a confirmation dialog that confirm accepts,
 * and each decision is checked by its toast and then by reopening the history as the same user.
 * List positions follow the server's data: row 0 is SO-1001, row 1 SO-1002 and row 3 SO-1004.
 */
package com.sellelin.somved.delivery_status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.sellelin.somved.AppRun;
import com.sellelin.somved.R;
import com.sellelin.somved.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    @Before
    public void setUp() throws Exception {
        // Signing in is left to the helpers, since most tests switch users partway through.
        AppRun.start();
    }

    private static DeliveryStatusActivity history(String email) {
        // Signs in anew on each call, so a later call as another user sees changes an earlier user
        // made.
        HomeActivity home = AppRun.signInAs(email);
        shadowOf(home).clickMenuItem(R.id.menu_status);
        DeliveryStatusActivity history = AppRun.next(home);
        // The adapter is only set once the list's answer is handled, so rows can't be counted
        // before this.
        AppRun.waitFor(() -> history.adapter != null);
        return history;
    }

    /** Signs in, opens the order history and taps the order at the position. */
    private static ReceiptActivity order(String email, int position) {
        DeliveryStatusActivity history = history(email);
        AppRun.tapRow(history.binding.rvDeliveryStatus, position);
        ReceiptActivity order = AppRun.next(history);
        // The tests treat deliveryNotesAdapter being set as the sign that all of the order's data
        // has loaded.
        AppRun.waitFor(() -> order.deliveryNotesAdapter != null);
        return order;
    }

    private static List<String> shown(View view) {
        // Collects the texts AppRun.texts finds under the view, so a whole row compares against
        // one list.
        return AppRun.texts(view);
    }

    private static String text(ReceiptActivity order, int id) {
        return ((TextView) order.findViewById(id)).getText().toString();
    }

    /**
     * Presses the positive button of the most recently shown dialog. Call it right after the click
     * that opens the dialog.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Rows are bound only once scrolled into view, so the view holder is awaited after
        // scrolling.
        AppRun.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void historyListsEveryOrderWithItsStatusAndOpensIt() {
        DeliveryStatusActivity history = history("site@somved.example");
        // The site user's history holds four orders. Row 3 opens with id 4 and with its status
        // passed to the order screen.
        assertEquals(4, history.adapter.getItemCount());
        assertEquals(List.of("SO-1001", "Waiting for manager"), shown(row(history.binding.rvDeliveryStatus, 0)));
        assertEquals(List.of("SO-1004", "Partly fulfilled"), shown(row(history.binding.rvDeliveryStatus, 3)));

        AppRun.tapRow(history.binding.rvDeliveryStatus, 3);
        ReceiptActivity order = AppRun.next(history);
        assertEquals("4", order.id);
        assertEquals("Partly fulfilled", order.status);
    }

    @Test
    public void orderDetailsShowItsDataStepsLinesReceiptsAndNotes() {
        ReceiptActivity order = order("site@somved.example", 3);
        assertEquals("Partly fulfilled", text(order, R.id.rec_status));
        assertEquals("Sellelin Retail Pvt Ltd", text(order, R.id.rec_company_name));
        assertEquals("Pune Branch", text(order, R.id.rec_branch_name));
        assertEquals("Ravi Kumar", text(order, R.id.rec_site_manager));
        assertEquals("No Data", text(order, R.id.rec_manager));
        assertEquals("\u20B943988.00", text(order, R.id.rec_budget_remaining));
        // The total is the sum of the two lines: 899 × 2 = 1798 plus 60 × 10 = 600 gives 2398.
        assertEquals("\u20B9 2398", text(order, R.id.total_price));
        // A partly fulfilled order shows status step 4 but not step 5.
        assertEquals(View.VISIBLE, order.binding.stat4.getVisibility());
        assertEquals(View.GONE, order.binding.stat5.getVisibility());
        assertEquals(List.of("Desk Lamp", "2(1/1)", "\u20B9 899 * 2 = \u20B9 1798.0"), shown(row(order.binding.rvProducts, 0)));
        assertEquals(List.of("Hand Towel", "10(4/6)", "\u20B9 60 * 10 = \u20B9 600.0"), shown(row(order.binding.rvProducts, 1)));
        // This order has one receipt and two delivery notes.
        assertEquals(List.of("RC-1"), shown(row(order.binding.rvReceipts, 0)));
        assertEquals(1, order.receiptLinkAdapter.getItemCount());
        assertEquals(List.of("DN-1"), shown(row(order.binding.rvDeliveryNotes, 0)));
        assertEquals(List.of("DN-2"), shown(row(order.binding.rvDeliveryNotes, 1)));

        // A waiting order has no receipts or notes and shows only the first step. It also hides
        // the manager's approve button from the site user.
        ReceiptActivity waiting = order("site@somved.example", 0);
        assertEquals(View.VISIBLE, waiting.binding.tvNoReceipts.getVisibility());
        assertEquals(View.VISIBLE, waiting.binding.tvNoDeliveryNotes.getVisibility());
        assertEquals(View.VISIBLE, waiting.binding.stat1.getVisibility());
        assertEquals(View.GONE, waiting.binding.stat2.getVisibility());
        assertEquals(View.GONE, waiting.binding.btnMApprove.getVisibility());
    }

    @Test
    public void managerApprovesAnOrderWaitingForThem() {
        ReceiptActivity order = order("manager@somved.example", 0);
        // As manager, the order waiting at row 0 shows the approve button.
        assertEquals(View.VISIBLE, order.binding.btnMApprove.getVisibility());
        order.binding.btnMApprove.performClick();
        confirm();
        AppRun.waitFor(() -> "Order SO-1001 approved".equals(ShadowToast.getTextOfLatestToast()));

        DeliveryStatusActivity history = history("manager@somved.example");
        // The history, reopened as the same manager, shows the new status.
        assertEquals(List.of("SO-1001", "Approved by manager"), shown(row(history.binding.rvDeliveryStatus, 0)));
    }

    @Test
    public void managerRejectsAndThePurchaseManagerDecidesOnlyAtTheirStatuses() {
        ReceiptActivity order = order("manager@somved.example", 0);
        order.binding.btnMReject.performClick();
        confirm();
        AppRun.waitFor(() -> "Order SO-1001 rejected".equals(ShadowToast.getTextOfLatestToast()));

        ReceiptActivity rejected = order("purchase@somved.example", 0);
        // After the manager's rejection, the purchase user gets no decision buttons on that order,
        // and step 2 is shown with a red background.
        assertEquals(View.GONE, rejected.binding.btnPmApprove.getVisibility());
        assertEquals(View.GONE, rejected.binding.btnPmReject.getVisibility());
        assertEquals(View.VISIBLE, rejected.binding.stat2.getVisibility());
        assertEquals(rejected.getColor(R.color.red), ((android.graphics.drawable.ColorDrawable) rejected.binding.stat2.getBackground()).getColor());

        ReceiptActivity waiting = order("purchase@somved.example", 1);
        // Row 1 waits for the purchase manager, so only their buttons apply there and the
        // manager's stay hidden.
        assertEquals(View.GONE, waiting.binding.btnMApprove.getVisibility());
        waiting.binding.btnPmReject.performClick();
        confirm();
        AppRun.waitFor(() -> "Order SO-1002 rejected".equals(ShadowToast.getTextOfLatestToast()));
        DeliveryStatusActivity history = history("purchase@somved.example");
        assertEquals(List.of("SO-1002", "Rejected by purchase manager"), shown(row(history.binding.rvDeliveryStatus, 1)));
    }

    @Test
    public void purchaseManagerApprovesAnOrderWaitingForThem() {
        ReceiptActivity order = order("purchase@somved.example", 1);
        assertEquals(View.VISIBLE, order.binding.btnPmApprove.getVisibility());
        order.binding.btnPmApprove.performClick();
        confirm();
        AppRun.waitFor(() -> "Order SO-1002 approved".equals(ShadowToast.getTextOfLatestToast()));

        DeliveryStatusActivity history = history("purchase@somved.example");
        // The approval shows in the history's row 1 as the purchase manager's status.
        assertEquals(List.of("SO-1002", "Approved by purchase manager"), shown(row(history.binding.rvDeliveryStatus, 1)));
    }

    @Test
    public void administratorFulfilsQuantitiesAndGetsADeliveryNote() {
        ReceiptActivity order = order("admin@somved.example", 2);
        // The admin's view of row 2 shows the fulfilment table and the generate button.
        assertEquals(View.VISIBLE, order.binding.horizontalSv.getVisibility());
        assertEquals(View.VISIBLE, order.binding.btnGenerateReceipt.getVisibility());
        RecyclerView table = order.binding.rvProductsSa;
        // The stapler row's amount works out as 8 × 120.50 = 964.
        assertEquals(List.of("Stapler", "8", "8", "0", "120.50", "964", "5"), shown(row(table, 1)).subList(0, 7));

        EditText stapler = row(table, 1).findViewById(R.id.edt_fulfil_quantity);
        // 6 and 9 each trip a different check as they are typed, reported through the field's
        // error: out of stock first, then more than pending.
        stapler.setText("6");
        assertEquals("Quantity to be fulfilled is out of stock", stapler.getError().toString());
        stapler.setText("9");
        assertEquals("Quantity to be fulfilled is more than pending", stapler.getError().toString());
        stapler.setText("");
        ((EditText) row(table, 0).findViewById(R.id.edt_fulfil_quantity)).setText("2");

        order.binding.btnGenerateReceipt.performClick();
        AppRun.waitFor(() -> "Delivery note DN-3 generated".equals(ShadowToast.getTextOfLatestToast()));
        AppRun.waitFor(order::isFinishing);
        // Generating the note finishes this screen and starts it again, so AppRun.next picks up
        // the fresh copy.
        ReceiptActivity reloaded = AppRun.next(order);
        AppRun.waitFor(() -> reloaded.deliveryNotesAdapter != null);
        assertEquals(View.VISIBLE, reloaded.binding.stat4.getVisibility());
        assertEquals(View.GONE, reloaded.binding.stat5.getVisibility());
        // All 2 reams are now fulfilled with none pending, and the row says Fulfilled.
        assertEquals(List.of("A4 Paper Ream", "2", "0", "2"), shown(row(reloaded.binding.rvProductsSa, 0)).subList(0, 4));
        assertEquals("Fulfilled", ((TextView) row(reloaded.binding.rvProductsSa, 0).findViewById(R.id.tv_completed_fulfil)).getText().toString());
        // the cleared stapler quantity was sent as nothing fulfilled
        assertEquals(List.of("Stapler", "8", "8", "0"), shown(row(reloaded.binding.rvProductsSa, 1)).subList(0, 4));
        // The new note DN-3 is listed first and shows the transport cost row.
        assertEquals(List.of("DN-3"), shown(row(reloaded.binding.rvDeliveryNotes, 0)).subList(0, 1));
        assertEquals(View.VISIBLE, row(reloaded.binding.rvDeliveryNotes, 0).findViewById(R.id.ll_transport_cost).getVisibility());
    }

    @Test
    public void administratorActivatesADeliveryNotesReceipt() {
        ReceiptActivity order = order("store@somved.example", 3);
        View done = row(order.binding.rvDeliveryNotes, 0);
        // The first note hides the transport cost row and the second shows it.
        assertEquals(View.GONE, done.findViewById(R.id.ll_transport_cost).getVisibility());
        View note = row(order.binding.rvDeliveryNotes, 1);
        assertEquals(View.VISIBLE, note.findViewById(R.id.ll_transport_cost).getVisibility());

        ((EditText) note.findViewById(R.id.edt_transport_cost)).setText("200");
        // Entering a transport cost and generating produces receipt RC-2, after which the screen
        // restarts with two receipts.
        note.findViewById(R.id.tv_generate_receipt).performClick();
        AppRun.waitFor(() -> "Receipt RC-2 generated".equals(ShadowToast.getTextOfLatestToast()));
        ReceiptActivity reloaded = AppRun.next(order);
        AppRun.waitFor(() -> reloaded.deliveryNotesAdapter != null);
        assertEquals(2, reloaded.receiptLinkAdapter.getItemCount());
        assertEquals(List.of("RC-2"), shown(row(reloaded.binding.rvReceipts, 1)));
    }

    @Test
    public void receiptsAndDeliveryNotesDownloadAndOpenAsPdf() throws Exception {
        ReceiptActivity order = order("site@somved.example", 3);
        // a denied storage permission is told once, not asked for again
        AppRun.tapRow(order.binding.rvReceipts, 0);
        // The tap asks for the storage permission. The denial is then fed back through
        // onRequestPermissionsResult.
        ShadowActivity.PermissionsRequest asked = shadowOf(order).getLastRequestedPermission();
        order.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // assertSame shows that no new permission request was made after the denial.
        assertSame(asked, shadowOf(order).getLastRequestedPermission());
        assertEquals(order.getString(R.string.write_file), ShadowToast.getTextOfLatestToast());
        // Takes any activity started so far, so the peek below only sees the one started by the
        // next tap.
        shadowOf(order).getNextStartedActivity();

        // With the permission granted, the next tap downloads the receipt and opens it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        AppRun.tapRow(order.binding.rvReceipts, 0);
        // The download is asynchronous, so the test waits until some activity has been started.
        AppRun.waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        PDFViewActivity pdf = AppRun.next(order);
        File receipt = new File(pdf.getIntent().getStringExtra("pdfPath"));
        assertEquals("RC-1.pdf", receipt.getName());
        // ISO-8859-1 maps every byte to one char, so the PDF's binary parts decode without error
        // and its text markers can be searched.
        String content = new String(Files.readAllBytes(receipt.toPath()), "ISO-8859-1");
        assertTrue(content.startsWith("%PDF-1.4"));
        assertTrue(content.contains("(Receipt RC-1 - SO-1004)"));
        assertTrue(pdf.getSupportActionBar().getTitle().toString().contains("RC-1"));

        ((TextView) row(order.binding.rvDeliveryNotes, 1).findViewById(R.id.rv_tv_receipts)).performClick();
        AppRun.waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        // The delivery note's link follows the same path and is read straight from the started
        // intent's pdfPath extra.
        File note = new File(shadowOf(order).getNextStartedActivity().getStringExtra("pdfPath"));
        assertEquals("DN-2.pdf", note.getName());
        assertTrue(new String(Files.readAllBytes(note.toPath()), "ISO-8859-1").contains("(Delivery note DN-2 - SO-1004)"));
    }
}
