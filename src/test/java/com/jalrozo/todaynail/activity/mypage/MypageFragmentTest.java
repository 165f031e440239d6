/*
 * Tests the My page tab, reached through the main tab activity the way a user reaches it.
 * openMypage is public and static so other tests can open the tab the same way. It checks a
 * general user's profile values and counts, the designer's labels, sales row and cart badge, and a
 * table of shortcut destinations.
 */
package com.jalrozo.todaynail.activity.mypage;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalrozo.todaynail.AppTest;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.activity.BottomTabBarActivity;
import com.jalrozo.todaynail.activity.store.WebviewActivity;
import com.jalrozo.todaynail.api.Http;
import com.jalrozo.todaynail.api.StoreAPI;
import com.jalrozo.todaynail.api.model.CartItemList;
import com.jalrozo.todaynail.api.model.DesignTag;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MypageFragmentTest extends AppTest {

    /** Opens the app's main screen on the My page tab, as the user does, with the event popup already dismissed for good. */
    public static MypageFragment openMypage(Context context) {
        // Storing Long.MAX_VALUE under popup_1 keeps the event popup from showing over the tabs.
        context.getSharedPreferences("security", Context.MODE_PRIVATE).edit().putLong("popup_1", Long.MAX_VALUE).commit();
        BottomTabBarActivity activity = start(BottomTabBarActivity.class, new Intent(context, BottomTabBarActivity.class));
        // The tab is opened only after startup has stored cartCount in the prefs.
        waitFor(() -> context.getSharedPreferences("security", Context.MODE_PRIVATE).contains("cartCount"));
        click(activity.findViewById(R.id.show_mypage));
        // My page is taken as the fragment at index 3, so this depends on the order in which the
        // tab fragments are added.
        MypageFragment mypage = (MypageFragment) activity.getSupportFragmentManager().getFragments().get(3);
        // A non-empty nickname shows the user info has been bound to the page.
        waitFor(() -> text(mypage.getView(), R.id.user_nick).length() > 0);
        return mypage;
    }

    /**
     * Reads a TextView's text by id; the view must exist under root and be a TextView.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A general user's page: profile, counts, coupons, points, orders, story labels, no sales row, no cart badge. */
    @Test
    public void generalUserProfileAndCounts() {
        signIn("user@todaynail.test");
        MypageFragment mypage = openMypage(context());
        View page = mypage.getView();
        assertEquals("네일러버", text(page, R.id.user_nick));
        assertEquals("user@todaynail.test", text(page, R.id.user_email));
        assertEquals("2", text(page, R.id.contents_cnt));
        assertEquals("2", text(page, R.id.tagging_cnt));
        assertEquals("1", text(page, R.id.following_cnt));
        assertEquals("2", text(page, R.id.follower_cnt));
        assertEquals("쿠폰 2장", text(page, R.id.coupon_cnt));
        assertEquals("2500 P", text(page, R.id.point_cnt));
        assertEquals("주문 3건", text(page, R.id.order_cnt));
        assertEquals("스토리", text(page, R.id.contents_name));
        assertEquals("스토리", text(page, R.id.design_name));
        // A general user has no sales row, and an empty cart shows no badge.
        assertEquals(View.GONE, page.findViewById(R.id.trade_cash).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.cart_badge).getVisibility());
    }

    /** A designer gets the trend labels and the sales row, which opens the sales of the designer's shop; a cart item shows the badge. */
    @Test
    public void designerSalesRowAndCartBadge() throws Exception {
        signIn("designer@todaynail.test");
        DesignTag tag = new DesignTag();
        tag.setProductItemIdx(1001);
        CartItemList cart = new CartItemList();
        cart.setCartItemList(Collections.singletonList(tag));
        // One item is put in the designer's cart before the page opens, so the badge is visible
        // once the page loads.
        new Http().create(context(), StoreAPI.class).addCart(cart).execute();

        MypageFragment mypage = openMypage(context());
        View page = mypage.getView();
        assertEquals("트렌드", text(page, R.id.contents_name));
        assertEquals("트렌드", text(page, R.id.design_name));
        assertEquals(View.VISIBLE, page.findViewById(R.id.cart_badge).getVisibility());
        click(page.findViewById(R.id.trade_cash));
        Intent sales = shadowOf(mypage.getActivity()).getNextStartedActivity();
        assertEquals(ShopAdjustmentActivity.class.getName(), sales.getComponent().getClassName());
        // The sales row opens the designer's shop, shop 1.
        assertEquals(1, sales.getIntExtra("shopIdx", 0));
    }

    /** Every shortcut starts the screen the code sends it to. */
    @Test
    public void shortcuts() {
        signIn("user@todaynail.test");
        MypageFragment mypage = openMypage(context());
        View page = mypage.getView();
        // Columns: view id, expected activity, extra key (or null to skip the check) and expected
        // extra value; the values are compared with equals, so boxed ints must match the int
        // extras.
        Object[][] table = {
                {R.id.my_alarm, NotificationListActivity.class, null, null},
                {R.id.my_cart, WebviewActivity.class, "url", "/cart"},
                {R.id.coupon_list, WebviewActivity.class, "url", "/coupon"},
                {R.id.point_list, PointHistoryActivity.class, null, null},
                {R.id.order_list, WebviewActivity.class, "url", "/order_list"},
                {R.id.point_mall, WebviewActivity.class, "url", "/point_mall/information"},
                {R.id.attendance_check, WebviewActivity.class, "url", "/attendance/check"},
                {R.id.wish_list, WebviewActivity.class, "url", "/wish_list"},
                {R.id.inquire, WebviewActivity.class, "url", "/inquire_list"},
                {R.id.portfolio, TabDesignListActivity.class, "designViewType", 10},
                {R.id.like, TabDesignListActivity.class, "designViewType", 11},
                {R.id.scrap, TabDesignListActivity.class, "designViewType", 12},
                {R.id.config, ConfigActivity.class, null, null},
                {R.id.following, FollowActivity.class, "followType", "following"},
                {R.id.follower, FollowActivity.class, "followType", "follower"},
        };
        for (Object[] row : table) {
            click(page.findViewById((Integer) row[0]));
            Intent intent = shadowOf(mypage.getActivity()).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), intent.getComponent().getClassName());
            if (row[2] != null) {
                assertEquals(row[3], intent.getExtras().get((String) row[2]));
            }
            // Both follow shortcuts also carry the signed-in user's userIdx, 1.
            if (row[1] == FollowActivity.class) {
                assertEquals(1, intent.getIntExtra("userIdx", 0));
            }
        }
    }
}
