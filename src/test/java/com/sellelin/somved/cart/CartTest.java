/*
 * Drives the cart screen against the app's server after AppRun.start. Each test signs in as the
 * site user, fills the cart through the API with add, opens the cart from the home menu and checks
 * rows, totals, budget and toasts. Every cart action is asynchronous, so checks go through
 * AppRun.waitFor. A finished reload is recognised by the activity setting a new adapter object,
 * which reloaded compares by identity.
 */
package com.sellelin.somved.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.sellelin.somved.AppRun;
import com.sellelin.somved.R;
import com.sellelin.somved.api.ApiClient;
import com.sellelin.somved.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CartTest {

    /**
     * Signed-in home screen. Its preferences hold the auth key that add reads, and its menu opens
     * the cart.
     */
    HomeActivity home;

    @Before
    public void setUp() throws Exception {
        AppRun.start();
        home = AppRun.signInAs("site@somved.example");
    }

    /** Puts a product in the signed-in user's cart, as the details screen does. */
    private void add(String productId, String quantity) throws IOException {
        // The key saved under MyPref/key at sign-in is sent as the Authorization header. Map.of
        // rejects a null value, so this throws if nobody is signed in.
        Map<String, String> headers = Map.of("Authorization", home.getSharedPreferences("MyPref", 0).getString("key", null));
        // execute runs the call synchronously, so the line is already in the cart when openCart
        // loads it.
        ApiClient.getNetworkService().addToCart(headers, productId, quantity).execute();
    }

    private CartActivity openCart() {
        shadowOf(home).clickMenuItem(R.id.menu_cart);
        CartActivity cart = AppRun.next(home);
        // A load ends either with an adapter set or, for an empty cart, with the cartEmpty view
        // shown, so waiting for either covers both outcomes.
        AppRun.waitFor(() -> cart.binding.rvCartList.getAdapter() != null || cart.binding.cartEmpty.getVisibility() == View.VISIBLE);
        return cart;
    }

    private static View row(CartActivity cart, int position) {
        // Only bound rows have a view holder, so the list is scrolled to the position first and
        // the holder is looked up once layout has bound it.
        cart.binding.rvCartList.scrollToPosition(position);
        AppRun.waitFor(() -> cart.binding.rvCartList.findViewHolderForAdapterPosition(position) != null);
        return cart.binding.rvCartList.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Waits for the cart to be loaded again after a change. */
    private static void reloaded(CartActivity cart, CartAdapter before) {
        // Pass the adapter read before the action. Each load sets a new adapter object, so a
        // change of identity, not of content, marks the reload.
        AppRun.waitFor(() -> cart.adapter != before);
    }

    @Test
    public void cartLinesTotalsAndPlacingTheOrder() throws IOException {
        add("1", "2");
        add("6", "4");
        add("3", "1");
        CartActivity cart = openCart();

        // Worked totals: 250.00 × 2 = 500.00 and 18.75 × 4 = 75.00 give 575.00. The unpriced third
        // line adds nothing, is dimmed to half alpha and can't be increased. The budget drops from
        // 43988.00 on home to 43413.00.
        assertEquals("Products without a price are not counted in the total", ShadowToast.getTextOfLatestToast());
        assertEquals(3, cart.adapter.getItemCount());
        View paper = row(cart, 0);
        assertEquals("A4 Paper Ream", text(paper, R.id.prod_name));
        assertEquals("A4 Paper Ream for the branch office", text(paper, R.id.prod_desc));
        assertEquals("2", text(paper, R.id.tv_quantity_cart));
        assertEquals("\u20B9 250.00 * 2 = \u20B9 500.00", text(paper, R.id.prod_price));
        assertEquals("\u20B9 18.75 * 4 = \u20B9 75.00", text(row(cart, 1), R.id.prod_price));
        View toner = row(cart, 2);
        assertEquals("\u20B9 Undefined", text(toner, R.id.prod_price));
        assertEquals(0.5f, toner.findViewById(R.id.ll_cart_item).getAlpha(), 0);
        assertFalse(toner.findViewById(R.id.btn_increase_quantity).isEnabled());
        assertEquals("\u20B9 575.00", cart.binding.totalPriceBottom.getText().toString());
        assertEquals("Budget: \u20B9 43413.00", cart.binding.tvBudget.getText().toString());

        cart.binding.tvPlaceOrder.performClick();
        // Placing the order is refused while an unpriced line is still in the cart.
        AppRun.waitFor(() -> "Remove the products without a price to place the order".equals(ShadowToast.getTextOfLatestToast()));

        // the cart is still reloading when the line is removed, so its answer comes after the reload
        cart.getCartItems();
        toner.findViewById(R.id.ll_remove).performClick();
        AppRun.waitFor(() -> ShadowToast.showedToast("Product removed from cart"));
        // The removal's answer arrives after the extra reload, so the row count is awaited instead
        // of the first adapter change.
        AppRun.waitFor(() -> cart.adapter.getItemCount() == 2);
        assertEquals("File Folder", text(row(cart, 1), R.id.prod_name));

        // With only priced lines left the order goes through, the cart turns empty and the payment
        // bar is hidden.
        cart.binding.tvPlaceOrder.performClick();
        AppRun.waitFor(() -> "Order SO-1005 placed".equals(ShadowToast.getTextOfLatestToast()));
        AppRun.waitFor(() -> cart.binding.cartEmpty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, cart.binding.llPayment.getVisibility());
    }

    @Test
    public void quantityStepsAndTypedQuantities() throws IOException {
        add("1", "1");
        CartActivity cart = openCart();

        CartAdapter before = cart.adapter;
        // Decreasing at quantity 1 still reloads the cart but leaves the quantity at 1.
        row(cart, 0).findViewById(R.id.btn_decrease_quantity).performClick();
        reloaded(cart, before);
        assertEquals("1", text(row(cart, 0), R.id.tv_quantity_cart));

        before = cart.adapter;
        row(cart, 0).findViewById(R.id.btn_increase_quantity).performClick();
        reloaded(cart, before);
        assertEquals("\u20B9 250.00 * 2 = \u20B9 500.00", text(row(cart, 0), R.id.prod_price));

        EditText typed = row(cart, 0).findViewById(R.id.tv_quantity_cart);
        for (String refused : new String[]{"0", ""}) {
            // The toast is reset on each pass, so the check for the empty field can't pass on the
            // toast left by 0.
            ShadowToast.reset();
            typed.setText(refused);
            typed.onEditorAction(EditorInfo.IME_ACTION_DONE);
            assertEquals("No quantity added", ShadowToast.getTextOfLatestToast());
        }
        before = cart.adapter;
        // A typed 7 is sent on the Done action: 250.00 × 7 = 1750.00, which with a single line is
        // also the whole total.
        typed.setText("7");
        typed.onEditorAction(EditorInfo.IME_ACTION_DONE);
        reloaded(cart, before);
        assertEquals("\u20B9 250.00 * 7 = \u20B9 1750.00", text(row(cart, 0), R.id.prod_price));
        assertEquals("\u20B9 1750.00", cart.binding.totalPriceBottom.getText().toString());
    }

    @Test
    public void removingTheLastLineShowsTheEmptyViewThatLeadsBack() throws IOException {
        add("5", "3");
        CartActivity cart = openCart();

        row(cart, 0).findViewById(R.id.ll_remove).performClick();
        AppRun.waitFor(() -> cart.binding.cartEmpty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, cart.binding.llItems.getVisibility());

        cart.binding.cartEmpty.findViewById(R.id.btn_addNew).performClick();
        // The way back is an intent to HomeActivity carrying CLEAR_TASK, checked by masking the
        // flags, and the cart finishes itself.
        Intent back = shadowOf(cart).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertTrue(cart.isFinishing());
    }

    @Test
    public void anOrderOverTheBudgetIsAWarningAndTurnsTheBudgetRed() throws IOException {
        add("8", "60");
        CartActivity cart = openCart();
        // 60 units bring the budget to −9952.00, so the line costs 43988.00 + 9952.00 = 53940.00,
        // that is 899.00 each. A negative budget is drawn in red.
        assertEquals("Budget: \u20B9 -9952.00", cart.binding.tvBudget.getText().toString());
        assertEquals(cart.getColor(R.color.red), cart.binding.tvBudget.getCurrentTextColor());

        cart.binding.tvPlaceOrder.performClick();
        AppRun.waitFor(() -> "Order SO-1005 exceeds the budget and waits for your manager's approval"
                .equals(ShadowToast.getTextOfLatestToast()));

        // After a fresh sign-in, home shows the same negative budget in red, so the spend outlives
        // the session.
        HomeActivity again = AppRun.signInAs("site@somved.example");
        AppRun.waitFor(() -> again.findViewById(R.id.tv_budget) != null
                && ((TextView) again.findViewById(R.id.tv_budget)).getText().toString().equals("Budget: \u20B9 -9952.00"));
        assertEquals(again.getColor(R.color.red), ((TextView) again.findViewById(R.id.tv_budget)).getCurrentTextColor());
    }
}
