/*
 * Checks BottomTabBarActivity, the four-tab home screen, against the server replacement, with each
 * test signed in first. Screens are opened through open, which turns key/value pairs into intent
 * extras. assertTab checks in one pass which fragment is visible and which tab icon and label are
 * lit. The tests cover tab switching with the saved cart count, rebuilding after a configuration
 * change, the add-design sheet, push and alarm-talk targets, and the two-press back exit.
 */
package com.jalrozo.todaynail.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalrozo.todaynail.AppTest;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.activity.design.DesignDetailActivity;
import com.jalrozo.todaynail.activity.editor.ImageSelectorActivity;
import com.jalrozo.todaynail.activity.editor.InstaSelectorActivity;
import com.jalrozo.todaynail.activity.mypage.FollowActivity;
import com.jalrozo.todaynail.activity.store.WebviewActivity;
import com.jalrozo.todaynail.api.Http;
import com.jalrozo.todaynail.api.StoreAPI;
import com.jalrozo.todaynail.api.model.CartItemList;
import com.jalrozo.todaynail.api.model.DesignTag;
import com.jalrozo.todaynail.dialog.EventPopupDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BottomTabBarActivityTest extends AppTest {
    /**
     * Label colours of the lit tab and of the others, compared with TextView's current text
     * colour.
     */
    private static final int ON = 0xfff38c42;
    private static final int OFF = 0xff000000;

    /**
     * Runs before every test and after AppTest starts a new server, so each test opens the screen
     * as the same signed-in user.
     */
    @Before
    public void signInFresh() {
        EventPopupDialog.IS_CLOSE = false;  // static, outlives a test as it outlives a screen
        signIn("user@todaynail.test");
    }

    /** As the logins start it, or with the extras SplashActivity forwards. */
    private BottomTabBarActivity open(Object... extras) {
        Intent intent = new Intent(context(), BottomTabBarActivity.class);
        // Arguments alternate key and value: open("type", "follow", "designIdx", 3) puts a String
        // extra and an int extra. A value of any other type fails the String cast, and an odd
        // count runs past the array.
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
            else intent.putExtra((String) extras[i], (String) extras[i + 1]);
        }
        // start runs the full setup, so the screen is created, started and resumed before it is
        // returned.
        return start(BottomTabBarActivity.class, intent);
    }

    /** Which of the four tab fragments shows, and which tab's icon and label are lit. */
    private static void assertTab(BottomTabBarActivity activity, int tab) {
        // One row per tab in screen order, holding the icon view, the label view, and the lit and
        // unlit icon drawables. Column 2 or 3 is picked by whether the row is the expected tab.
        int[][] tabs = {
                {R.id.show_celebrity_button, R.id.show_celebrity_button_str, R.drawable.tab_icon_1_on, R.drawable.tab_icon_1_off},
                {R.id.show_playground_button, R.id.show_playground_button_str, R.drawable.tab_icon_2_on, R.drawable.tab_icon_2_off},
                {R.id.show_store_button, R.id.show_store_button_str, R.drawable.tab_icon_4_on, R.drawable.tab_icon_4_off},
                {R.id.show_mypage_button, R.id.show_mypage_button_str, R.drawable.tab_icon_5_on, R.drawable.tab_icon_5_off}};
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Relies on the fragment manager listing the tab fragments in tab order, with no others
        // added.
        assertEquals(4, fragments.size());
        for (int i = 0; i < 4; i++) {
            assertEquals("tab " + i, i != tab, fragments.get(i).isHidden());
            ImageView icon = activity.findViewById(tabs[i][0]);
            assertEquals("tab " + i, tabs[i][i == tab ? 2 : 3], shadowOf(icon.getDrawable()).getCreatedFromResId());
            assertEquals("tab " + i, i == tab ? ON : OFF, ((TextView) activity.findViewById(tabs[i][1])).getCurrentTextColor());
        }
    }

    @Test
    public void savesCartCountAndSwitchesTabs() throws Exception {
        CartItemList cart = new CartItemList();
        cart.setCartItemList(new ArrayList<>());
        for (int item : new int[] { 1001, 1002 }) {
            DesignTag tag = new DesignTag();
            tag.setProductItemIdx(item);
            cart.getCartItemList().add(tag);
        }
        // Two items go into the server's cart before the screen opens. This lets the count the
        // screen saves to the prefs be told apart from the default -1 used while the count is
        // absent.
        new Http().create(context(), StoreAPI.class).addCart(cart).execute();

        BottomTabBarActivity activity = open();
        waitFor(() -> context().getSharedPreferences("security", Context.MODE_PRIVATE).getInt("cartCount", -1) == 2);
        assertTab(activity, 0);
        // Taps target the show_* views, not the *_button icons that assertTab inspects.
        click(activity.findViewById(R.id.show_playground));
        assertTab(activity, 1);
        click(activity.findViewById(R.id.show_store));
        assertTab(activity, 2);
        click(activity.findViewById(R.id.show_mypage));
        assertTab(activity, 3);
        click(activity.findViewById(R.id.show_celebrity));
        assertTab(activity, 0);

        // Tapping the store tab again hands the page the cart count saved since.
        context().getSharedPreferences("security", Context.MODE_PRIVATE).edit().putInt("cartCount", 5).commit();
        click(activity.findViewById(R.id.show_store));
        // Fragment 2 is the store tab in assertTab's order.
        WebView store = activity.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.webview);
        assertEquals("window.updateStoreCart(5)", shadowOf(store).getLastEvaluatedJavascript());
    }

    /** Turning the device rebuilds the screen with the four tabs it had, not four more over them. */
    @Test
    public void recreatedScreenKeepsFourTabs() {
        ActivityController<BottomTabBarActivity> controller = Robolectric.buildActivity(BottomTabBarActivity.class,
                new Intent(context(), BottomTabBarActivity.class)).setup();
        click(controller.get().findViewById(R.id.show_mypage));
        // Rebuilding returns to the first tab even though mypage was showing. assertTab's size
        // check shows that no duplicate fragments were added.
        controller.recreate();
        BottomTabBarActivity activity = controller.get();
        assertTab(activity, 0);
        click(activity.findViewById(R.id.show_store));
        assertTab(activity, 2);
    }

    @Test
    public void addDesignSheetTogglesAndStartsTheSelectors() {
        BottomTabBarActivity activity = open();
        View sheet = activity.findViewById(R.id.add_design_bottomsheet);
        assertEquals(View.GONE, sheet.getVisibility());

        click(activity.findViewById(R.id.add_design));
        assertEquals(View.VISIBLE, sheet.getVisibility());
        click(activity.findViewById(R.id.add_design));
        assertEquals(View.GONE, sheet.getVisibility());
        click(activity.findViewById(R.id.add_design));
        // Tapping the open sheet itself, or switching tabs, closes it as well.
        click(sheet);
        assertEquals(View.GONE, sheet.getVisibility());
        click(activity.findViewById(R.id.add_design));
        click(activity.findViewById(R.id.show_store));
        assertEquals(View.GONE, sheet.getVisibility());

        click(activity.findViewById(R.id.add_design));
        // Each selector is checked by the next activity the screen asks to start.
        click(activity.findViewById(R.id.show_gallery_selection));
        assertEquals(ImageSelectorActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        click(activity.findViewById(R.id.show_insta_selection));
        assertEquals(InstaSelectorActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void pushTargetsOpenTheirScreenInsteadOfPopups() {
        // Each open builds a new screen; nextStarted waits until that screen has started the
        // target's activity.
        Intent next = nextStarted(open("target", "app", "type", "designComment", "designIdx", 3, "commentIdx", 5));
        assertEquals(DesignDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("designIdx", 0));
        assertEquals(5, next.getIntExtra("commentIdx", 0));

        next = nextStarted(open("target", "app", "type", "designLikeit", "designIdx", 4));
        assertEquals(DesignDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("designIdx", 0));
        // A like push carries no commentIdx, unlike the comment push above.
        assertFalse(next.hasExtra("commentIdx"));

        next = nextStarted(open("target", "app", "type", "follow"));
        assertEquals(FollowActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("follower", next.getStringExtra("followType"));
        assertEquals(1, next.getIntExtra("userIdx", 0));

        next = nextStarted(open("target", "web", "type", "event", "url", "/event/2"));
        assertEquals(WebviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/event/2", next.getStringExtra("url"));

        // Without target and type, an alarmTalkUrl extra alone leads to the web view.
        next = nextStarted(open("alarmTalkUrl", "/exhibition/1"));
        assertEquals(WebviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/exhibition/1", next.getStringExtra("url"));

        // After pending answers are let in, nothing further may have been started through the
        // application.
        settle();
        assertNull(shadowOf((android.app.Application) context()).getNextStartedActivity());
    }

    @Test
    public void backNeedsTwoPressesWithinTwoSeconds() throws InterruptedException {
        BottomTabBarActivity activity = open();

        activity.onBackPressed();
        assertEquals("뒤로버튼을 한번 더 누르시면 종료됩니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Sleeping past two seconds makes the next press count as a first press again.
        Thread.sleep(2100);  // the app reads the wall clock
        ShadowToast.reset();
        activity.onBackPressed();
        assertEquals("뒤로버튼을 한번 더 누르시면 종료됩니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A press within two seconds of the previous toast finishes the screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
