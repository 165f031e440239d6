/*
 * Checks the celebrity screen hosted by BottomTabBarActivity: its three tab titles in order, a
 * cart badge driven by the "cartCount" value in the "security" preferences, and where each header
 * button leads. The test seeds a count of 2 before setup so the badge starts visible. It then
 * waits for the stored count to reach 0 and pauses and resumes the activity so the badge is read
 * again.
 */
package com.jalrozo.todaynail.activity.design;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.jalrozo.todaynail.AppTest;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.activity.BottomTabBarActivity;
import com.jalrozo.todaynail.activity.mypage.NotificationListActivity;
import com.jalrozo.todaynail.activity.store.WebviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

public class CelebrityFragmentTest extends AppTest {

    @Test
    public void tabsCartBadgeAndHeaderButtons() {
        signIn("user@todaynail.test");
        SharedPreferences security = context().getSharedPreferences("security", Context.MODE_PRIVATE);
        // commit() writes synchronously, so the count is stored before setup() runs the lifecycle
        // below.
        security.edit().putInt("cartCount", 2).commit();
        // The controller is kept, not just the activity, so the test can pause and resume the same
        // instance later.
        ActivityController<BottomTabBarActivity> controller = Robolectric.buildActivity(BottomTabBarActivity.class, new Intent()).setup();
        BottomTabBarActivity activity = controller.get();
        View view = fragment(activity, CelebrityFragment.class).getView();

        TabLayout tabs = view.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("트렌드", tabs.getTabAt(0).getText());
        assertEquals("네일플릭스", tabs.getTabAt(1).getText());
        assertEquals("팔레트픽", tabs.getTabAt(2).getText());
        // Visible because the seeded count of 2 is above zero.
        assertEquals(View.VISIBLE, view.findViewById(R.id.cart_badge).getVisibility());

        // The tab bar stores the server's count (an empty cart); the badge follows on the next resume.
        waitFor(() -> security.getInt("cartCount", -1) == 0);
        // pause() then resume() keeps the same activity and views, so the view fetched earlier
        // shows the refreshed badge.
        controller.pause().resume();
        assertEquals(View.GONE, view.findViewById(R.id.cart_badge).getVisibility());

        click(view.findViewById(R.id.goto_search_design));
        assertEquals(SearchDesignActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        click(view.findViewById(R.id.goto_cart));
        Intent cart = nextStarted(activity);
        assertEquals(WebviewActivity.class.getName(), cart.getComponent().getClassName());
        // The cart opens the web page with a relative "/cart" path in the "url" extra, not a full
        // address.
        assertEquals("/cart", cart.getStringExtra("url"));
        click(view.findViewById(R.id.goto_alarm));
        assertEquals(NotificationListActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }
}
