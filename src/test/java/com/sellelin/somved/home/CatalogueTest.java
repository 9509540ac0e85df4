/*
 * Exercises the home catalogue as the signed-in site user: the paged product grid with refresh,
 * the cart count, search and back, the details screen reached from a row, the profile, logout and
 * the search screen. setUp waits until the first page of ten products and the budget text are
 * shown, so each test starts from a loaded grid. Paging, search and cart counts come back
 * asynchronously. Where nothing should change, a test lets a fixed time pass with AppRun.waitUntil
 * on a condition that never holds, then checks.
 */
package com.sellelin.somved.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sellelin.somved.AppRun;
import com.sellelin.somved.MainActivity;
import com.sellelin.somved.R;
import com.sellelin.somved.cart.CartActivity;
import com.sellelin.somved.item_details.ItemDetailsActivity;
import com.sellelin.somved.profile.ProfileActivity;
import com.sellelin.somved.search.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    /**
     * The home screen under test. Its adapter, dataProducts, lastProductId and cartCount fields
     * are read directly.
     */
    HomeActivity home;

    @Before
    public void setUp() throws Exception {
        AppRun.start();
        home = AppRun.signInAs("site@somved.example");
        AppRun.waitFor(() -> home.adapter != null && home.adapter.getItemCount() == 10 && home.binding.tvBudget.length() > 0);
    }

    @Test
    public void gridPagesRefreshesAndShowsBudgetAndCartBadge() {
        assertEquals("Budget: \u20B9 43988.00", home.binding.tvBudget.getText().toString());
        // 43988.00 is a positive budget, so it is not drawn in red.
        assertNotEquals(home.getColor(R.color.red), home.binding.tvBudget.getCurrentTextColor());
        assertTrue(AppRun.texts(home.binding.rvProductsList).contains("A4 Paper Ream"));
        assertTrue(AppRun.texts(home.binding.rvProductsList).contains("\u20B9 250.00"));

        // scrolling down to the end asks for the next page, after the last product id
        home.binding.rvProductsList.scrollBy(0, 5000);
        // Pages hold ten products: 10, then 20, then the last four for 24. lastProductId tracks
        // the final id shown.
        AppRun.waitFor(() -> home.adapter.getItemCount() == 20);
        home.binding.rvProductsList.scrollBy(0, 5000);
        AppRun.waitFor(() -> home.adapter.getItemCount() == 24);
        assertEquals("24", home.lastProductId);
        // past the end the server sends no list; the grid stays as it is
        home.binding.rvProductsList.scrollBy(0, 5000);
        // There is nothing to wait for here, so half a second passes before checking that the grid
        // did not grow.
        AppRun.waitUntil(() -> false, 500);
        assertEquals(24, home.adapter.getItemCount());
        assertEquals("24", home.lastProductId);

        // SwipeRefreshLayout offers no getter for its listener, so it is read from the private
        // field and called as a pull gesture would.
        SwipeRefreshLayout.OnRefreshListener refresh = ReflectionHelpers.getField(home.binding.swipeToRefresh, "mListener");
        refresh.onRefresh();
        AppRun.waitFor(() -> home.dataProducts.size() >= 10 && !home.binding.swipeToRefresh.isRefreshing());
        // A refresh starts again from the first page, with product id 1.
        assertEquals("1", home.dataProducts.get(0).getId());

        // cartCount is set to -1 first, so the wait below passes only once getCountOfCart has
        // written the count of 0.
        home.cartCount = -1;
        home.getCountOfCart();
        AppRun.waitFor(() -> home.cartCount == 0);
        shadowOf(home).clickMenuItem(R.id.menu_cart);
        assertEquals(CartActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchAsksTheServerAndBackClosesIt() {
        shadowOf(home).clickMenuItem(R.id.menu_search);
        assertEquals(View.VISIBLE, home.binding.edtSearch.getVisibility());

        // the answer replaces the grid, and no page of the whole catalogue is added to it
        home.binding.edtSearch.setText("pen");
        AppRun.waitFor(() -> home.dataProducts.get(0).getName().equals("Ball Pen Blue"));
        // Scrolling a search result asks for no next page, so the grid keeps its one result.
        home.binding.rvProductsList.scrollBy(0, 5000);
        AppRun.waitUntil(() -> false, 500);
        assertEquals(1, home.adapter.getItemCount());
        // Clearing the field leaves the last result in place.
        home.binding.edtSearch.setText("");
        AppRun.waitUntil(() -> false, 500);
        assertEquals("Ball Pen Blue", home.dataProducts.get(0).getName());
        // a search that finds nothing gets no list back
        ShadowToast.reset();
        home.binding.edtSearch.setText("xyz");
        AppRun.waitFor(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Ball Pen Blue", home.dataProducts.get(0).getName());

        // Back while searching only hides the field. Home stays open and reloads the full
        // catalogue.
        home.onBackPressed();
        assertEquals(View.GONE, home.binding.edtSearch.getVisibility());
        assertFalse(home.isFinishing());
        AppRun.waitFor(() -> home.dataProducts.size() >= 10 && home.dataProducts.get(0).getName().equals("A4 Paper Ream"));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void productDetailsStepperAndAddToCart() {
        // Row 0 opens the details of A4 Paper Ream.
        AppRun.tapRow(home.binding.rvProductsList, 0);
        ItemDetailsActivity details = AppRun.next(home);
        assertEquals("A4 Paper Ream", text(details, R.id.tv_name));
        assertEquals("\u20B9 250.00", text(details, R.id.rate));
        assertEquals("Office use", text(details, R.id.tv_usage));
        assertEquals("A4 Paper Ream for the branch office", text(details, R.id.tv_description));
        // The slider keeps its adapter in a private field, so reflection reads it to count the
        // three images.
        Object slides = ReflectionHelpers.getField(details.findViewById(R.id.img_item_details), "mSliderAdapter");
        assertEquals(3, (int) ReflectionHelpers.callInstanceMethod(slides, "getCount"));
        assertEquals(View.GONE, details.findViewById(R.id.no_image).getVisibility());

        // Decreasing at 1 keeps 1. Then +, + and − give 1 → 2 → 3 → 2.
        details.findViewById(R.id.btn_decrease_quantity).performClick();
        assertEquals("1", text(details, R.id.tv_quantity));
        details.findViewById(R.id.btn_increase_quantity).performClick();
        details.findViewById(R.id.btn_increase_quantity).performClick();
        details.findViewById(R.id.btn_decrease_quantity).performClick();
        assertEquals("2", text(details, R.id.tv_quantity));
        details.findViewById(R.id.tv_add_to_cart).performClick();
        // Adding sends the shown quantity and finishes the details screen. The toast names the
        // product.
        AppRun.waitFor(details::isFinishing);
        assertEquals("A4 Paper Ream added to cart", ShadowToast.getTextOfLatestToast());

        home.getCountOfCart();
        // The cart now holds one line of quantity 2, and the count reads 1.
        AppRun.waitFor(() -> home.cartCount == 1);

        // Row 1 has no images, so no_image replaces the slider.
        AppRun.tapRow(home.binding.rvProductsList, 1);
        ItemDetailsActivity noImages = AppRun.next(home);
        assertEquals("Ball Pen Blue", text(noImages, R.id.tv_name));
        assertEquals(View.VISIBLE, noImages.findViewById(R.id.no_image).getVisibility());
        assertEquals(View.GONE, noImages.findViewById(R.id.img_item_details).getVisibility());
    }

    @Test
    public void profileShowsTheSignedInUser() {
        shadowOf(home).clickMenuItem(R.id.menu_profile);
        ProfileActivity profile = AppRun.next(home);
        ImageView picture = profile.findViewById(R.id.profile_image);
        // Waits until Picasso has put its own drawable into the view, which shows the picture
        // request was handled.
        AppRun.waitFor(() -> picture.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
        assertTrue(AppRun.texts(profile.getWindow().getDecorView()).containsAll(java.util.List.of("Ravi Kumar", "Site Manager")));
    }

    @Test
    public void logoutClearsThePreferencesAfterConfirming() {
        shadowOf(home).clickMenuItem(R.id.menu_logout);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button leaves the user signed in. Home is checked after a short fixed wait.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.waitUntil(() -> false, 300);
        assertFalse(home.isFinishing());

        shadowOf(home).clickMenuItem(R.id.menu_logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming clears the saved key, finishes home and starts MainActivity.
        AppRun.waitFor(home::isFinishing);
        assertNull(home.getSharedPreferences("MyPref", 0).getString("key", null));
        Activity main = AppRun.next(home);
        assertEquals(MainActivity.class, main.getClass());
    }

    @Test
    public void searchScreenShowsItsLayout() {
        // SearchActivity is built on its own here, not reached from home.
        Activity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertTrue(AppRun.texts(search.getWindow().getDecorView()).contains("Search products"));
    }
}
