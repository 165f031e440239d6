/*
 * Exercises a shop's page opened with userIdx 2: the header counts and follow toggle, intents
 * started from the header and from the trend grid, the shop info tab, recreation of the activity,
 * and behaviour while offline. The helper open waits for the page loader to hide, and shopInfo
 * selects the third tab and waits until its fragment has filled in the shop name. The HostGeocoder
 * shadow makes the address lookup return a fixed point, so the map intent's geo URI can be checked
 * exactly.
 */
package com.jalrozo.todaynail.activity.mypage;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.jalrozo.todaynail.AppTest;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.activity.design.DesignDetailActivity;
import com.jalrozo.todaynail.api.Http;
import com.jalrozo.todaynail.api.UserAPI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static com.jalrozo.todaynail.activity.mypage.UserPageActivityTest.list;
import static com.jalrozo.todaynail.activity.mypage.UserPageActivityTest.postDesigns;
import static com.jalrozo.todaynail.activity.mypage.UserPageActivityTest.row;
import static com.jalrozo.todaynail.activity.mypage.UserPageActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ShopPageActivityTest extends AppTest {

    /**
     * Starts the page for the given user and returns once the page loader is GONE, so callers can
     * read the header at once.
     */
    private ShopPageActivity open(int userIdx) {
        ShopPageActivity activity = start(ShopPageActivity.class, new Intent(context(), ShopPageActivity.class).putExtra("userIdx", userIdx));
        waitFor(() -> activity.findViewById(R.id.page_loader).getVisibility() == View.GONE);
        return activity;
    }

    private View shopInfo(ShopPageActivity activity) {
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(2).select();
        // A one-element array lets the lambda store the view it finds, since a captured local
        // variable cannot be reassigned.
        View[] info = new View[1];
        waitFor(() -> {
            // Scans every fragment the manager holds; the info fragment may exist before its view
            // does, hence the null check.
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof ShopInfoFragment && f.getView() != null) {
                    info[0] = f.getView();
                }
            }
            // Requiring a non-empty shop name waits for the info response too, not only for the
            // fragment's view.
            return info[0] != null && text(info[0], R.id.shop_name).length() > 0;
        });
        return info[0];
    }

    /** A shop's page: header and follow toggle, the trend grid opening a design, the shop's tagged products. */
    @Test
    public void shopHeaderTrendsAndProducts() {
        signIn("user@todaynail.test");
        ShopPageActivity activity = open(2);
        View root = activity.getWindow().getDecorView();
        assertEquals("핑크네일샵", text(root, R.id.top_title));
        assertEquals("3", text(root, R.id.trend_cnt));
        assertEquals("3", text(root, R.id.tagging_cnt));
        assertEquals("1", text(root, R.id.following_cnt));
        assertEquals("2", text(root, R.id.follower_cnt));
        // The signed-in user already follows this shop, so the button starts as the unfollow label
        // and the click below unfollows, bringing the follower count from 2 to 1.
        assertEquals("팔로우 취소", text(root, R.id.user_follow));
        click(root.findViewById(R.id.user_follow));
        waitFor(() -> "팔로우".equals(text(root, R.id.user_follow)));
        assertEquals("1", text(root, R.id.follower_cnt));

        click(root.findViewById(R.id.follower));
        // The tap on the follower area starts a list intent carrying the type "follower" and the
        // shop's userIdx 2.
        Intent followers = shadowOf(activity).getNextStartedActivity();
        assertEquals("follower", followers.getStringExtra("followType"));
        assertEquals(2, followers.getIntExtra("userIdx", 0));

        AdapterView<?> grid = list(activity, ShopTrendListFragment.class, R.id.card_list_view, 3);
        click(row(grid, 0).findViewById(R.id.preview));
        Intent design = shadowOf(activity).getNextStartedActivity();
        assertEquals(DesignDetailActivity.class.getName(), design.getComponent().getClassName());
        // The first card of the trend grid is design 5.
        assertEquals(5, design.getIntExtra("designIdx", 0));

        AdapterView<?> products = list(activity, UserTaggingListFragment.class, R.id.product_list_view, 3);
        assertEquals("데이지 시럽젤", text(row(products, 0), R.id.tag_option));
        assertEquals("20%", text(row(products, 0), R.id.discount_rate));
    }

    /** The host's geocoder: one place for any address (Robolectric shadows only the listener form). */
    @Implements(Geocoder.class)
    public static class HostGeocoder {
        /**
         * Returns the same single place, latitude 37.5 and longitude 127.03, whatever the name or
         * limit; the map test below expects exactly these coordinates in its URI.
         */
        @Implementation
        protected List<Address> getFromLocationName(String locationName, int maxResults) {
            Address place = new Address(Locale.KOREA);
            place.setLatitude(37.5);
            place.setLongitude(127.03);
            return Collections.singletonList(place);
        }
    }

    /** The shop info tab: address, hours with closed days, info, tags, phone; the map and the dialer. */
    @Test
    @Config(shadows = HostGeocoder.class)
    public void shopInfoMapAndDial() {
        signIn("user@todaynail.test");
        ShopPageActivity activity = open(2);
        View info = shopInfo(activity);
        assertEquals("핑크네일 강남점", text(info, R.id.shop_name));
        assertEquals("[06236] 서울 강남구 테헤란로 123 2층", text(info, R.id.addr));
        assertEquals("10:00 ~ 21:00(매주 월요일)", text(info, R.id.hour));
        assertEquals("젤네일과 아트 전문 1인 샵입니다.", text(info, R.id.basic));
        assertEquals(Arrays.asList("주차가능", "예약제", "젤네일"), texts(info.findViewById(R.id.tag_group)));
        assertEquals("010-1234-5678", text(info, R.id.phone));

        click(info.findViewById(R.id.call_phone));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial URI keeps only the digits of 010-1234-5678.
        assertEquals("tel:01012345678", dial.getDataString());

        click(info.findViewById(R.id.addr_map));
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The query is the address without the bracketed postal code, URI-encoded, after the
        // coordinates from HostGeocoder.
        assertEquals("geo:37.5,127.03?q=" + Uri.encode("서울 강남구 테헤란로 123 2층"), map.getDataString());
    }

    /** Re-created, as after a rotation, the page's tabs still show the same shop's designs, products and info. */
    @Test
    public void recreatedTabsKeepTheirShop() {
        signIn("user@todaynail.test");
        ActivityController<ShopPageActivity> controller = Robolectric.buildActivity(ShopPageActivity.class,
                new Intent(context(), ShopPageActivity.class).putExtra("userIdx", 2)).setup();
        shopInfo(controller.get());
        // recreate() replaces the activity instance, so controller.get() must be called again to
        // reach the new one.
        controller.recreate();
        ShopPageActivity activity = controller.get();
        assertEquals("핑크네일 강남점", text(shopInfo(activity), R.id.shop_name));
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(0).select();
        list(activity, ShopTrendListFragment.class, R.id.card_list_view, 3);
        list(activity, UserTaggingListFragment.class, R.id.product_list_view, 3);
    }

    /** Offline, the follow button does nothing until the shop has loaded, and the trend tab drops its loader. */
    @Test
    public void followBeforeShopLoads() throws Exception {
        signIn("user@todaynail.test");
        // While offline the first load fails, and the wait below ends once the error dialog has
        // appeared.
        server.offline = true;
        ShopPageActivity activity = start(ShopPageActivity.class, new Intent(context(), ShopPageActivity.class).putExtra("userIdx", 2));
        waitFor(() -> dialogTexts().size() > 0);
        // This click happens before any shop data has loaded.
        click(activity.findViewById(R.id.user_follow));
        server.offline = false;
        settle();
        // "Y" means the user still follows shop 2, as in the first test: the offline click did not
        // toggle anything.
        assertEquals("Y", new Http().create(context(), UserAPI.class).userInfo(2).execute().body().getUser().getFollowYn());
        View trends = fragment(activity, ShopTrendListFragment.class).getView();
        waitFor(() -> trends.findViewById(R.id.page_loader).getVisibility() == View.GONE);
    }

    /** With 21 designs, a second trend page lost to the network is loaded by the next scroll to the end. */
    @Test
    public void failedTrendPageLoadsAgain() throws Exception {
        signIn("designer@todaynail.test");
        // Eighteen new designs added to the shop's existing three make 21, one more than the first
        // page of 20 that the grid is waited for.
        postDesigns(context(), 18);
        ShopPageActivity activity = open(2);
        AbsListView grid = (AbsListView) list(activity, ShopTrendListFragment.class, R.id.card_list_view, 20);
        scrollToEndFailingOnce(grid, 16, 4, 20);
        waitFor(() -> grid.getAdapter().getCount() == 21);
    }
}
