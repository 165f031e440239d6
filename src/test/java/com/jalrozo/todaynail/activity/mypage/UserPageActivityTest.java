/*
 * Exercises a user's page and holds the helpers that the other page tests import: text reads a
 * TextView, list waits for a tab fragment's list to reach a row count, row renders one adapter
 * position, postDesigns adds designs on the server and logged counts analytics events. The tests
 * open pages by userIdx and check the header, follow toggling against the server, the story and
 * tagging tabs, recreation, undo of failed taps, swipe logging on reused rows and loading of a
 * second feed page.
 */
package com.jalrozo.todaynail.activity.mypage;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.jalrozo.todaynail.AppTest;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.api.DesignAPI;
import com.jalrozo.todaynail.api.Http;
import com.jalrozo.todaynail.api.UserAPI;
import com.jalrozo.todaynail.api.model.Design;
import com.jalrozo.todaynail.api.model.DesignSlide;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

public class UserPageActivityTest extends AppTest {

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The list of a tab's fragment, once it has rows. */
    static AdapterView<?> list(AppCompatActivity activity, Class<? extends Fragment> type, int id, int count) {
        // A one-element array lets the waiting lambda store the list it finds.
        AdapterView<?>[] list = new AdapterView<?>[1];
        waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    list[0] = f.getView().findViewById(id);
                }
            }
            // The loop keeps the last matching fragment with a view; the wait ends only when that
            // list holds exactly count rows.
            return list[0] != null && list[0].getAdapter().getCount() == count;
        });
        return list[0];
    }

    static View row(AdapterView<?> list, int position) {
        // Passing null as the recycled view makes the adapter build a fresh row for that position,
        // separate from any row on screen.
        return list.getAdapter().getView(position, null, list);
    }

    /** Posts designs of one photo as the signed-in user, for a feed longer than a page. */
    static void postDesigns(android.content.Context context, int count) throws Exception {
        for (int i = 0; i < count; i++) {
            DesignSlide slide = new DesignSlide();
            // Each design has a single slide of type "P" with its own image path and text.
            slide.setSlideType("P");
            slide.setImageUrl("/files/new-" + i + ".png");
            slide.setContent("새 디자인 " + i);
            Design design = new Design();
            design.setDesignSlideList(Collections.singletonList(slide));
            new Http().create(context, DesignAPI.class).submitNewDesign(design).execute();
            // The server orders by creation time: keep each post in a millisecond of its own.
            Thread.sleep(2);
        }
    }

    /** Events of this name logged so far. */
    static long logged(String event) {
        // The trailing space after the name keeps longer event names that begin with the same text
        // from being counted.
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().filter(l -> l.msg.startsWith(event + " ")).count();
    }

    private UserPageActivity open(int userIdx) {
        UserPageActivity activity = start(UserPageActivity.class, new Intent(context(), UserPageActivity.class).putExtra("userIdx", userIdx));
        // The page loader turning GONE marks the page's load as finished.
        waitFor(() -> activity.findViewById(R.id.page_loader).getVisibility() == View.GONE);
        return activity;
    }

    private String followYn(int userIdx) throws Exception {
        return new Http().create(context(), UserAPI.class).userInfo(userIdx).execute().body().getUser().getFollowYn();
    }

    /** Another user's page: header, follow and unfollow with the follower count, the story feed, the tagged products. */
    @Test
    public void otherUsersPage() throws Exception {
        signIn("user@todaynail.test");
        // User 3 is not followed yet and has no followers, so the first click follows and the
        // second unfollows.
        UserPageActivity activity = open(3);
        View root = activity.getWindow().getDecorView();
        assertEquals("봄손톱", text(root, R.id.top_title));
        assertEquals("1", text(root, R.id.story_cnt));
        assertEquals("1", text(root, R.id.tagging_cnt));
        assertEquals("2", text(root, R.id.following_cnt));
        assertEquals("0", text(root, R.id.follower_cnt));
        assertEquals("팔로우", text(root, R.id.user_follow));

        click(root.findViewById(R.id.user_follow));
        waitFor(() -> "팔로우 취소".equals(text(root, R.id.user_follow)));
        assertEquals("1", text(root, R.id.follower_cnt));
        // The server is asked as well, so the label and the stored follow state are both checked.
        assertEquals("Y", followYn(3));
        click(root.findViewById(R.id.user_follow));
        waitFor(() -> "팔로우".equals(text(root, R.id.user_follow)));
        assertEquals("0", text(root, R.id.follower_cnt));
        assertEquals("N", followYn(3));

        View feed = row(list(activity, UserStoryListFragment.class, R.id.feed_list_view, 1), 0);
        assertEquals("봄손톱", text(feed, R.id.user_nick));
        assertEquals("글리터 바르는 영상", text(feed, R.id.design_text));
        View product = row(list(activity, UserTaggingListFragment.class, R.id.product_list_view, 1), 0);
        assertEquals("루미폴리시", text(product, R.id.tag_brand));
        assertEquals("루미 글리터 폴리시", text(product, R.id.tag_option));
        assertEquals("9,000원", text(product, R.id.sell_price));
    }

    /** On one's own page the feed leaves out refused designs, which the server sends to their owner. */
    @Test
    public void ownFeedWithoutRefused() {
        signIn("user@todaynail.test");
        // User 1 is the signed-in user; only two designs are counted and listed, without the
        // refused one.
        UserPageActivity activity = open(1);
        assertEquals("2", text(activity.getWindow().getDecorView(), R.id.story_cnt));
        AdapterView<?> feed = list(activity, UserStoryListFragment.class, R.id.feed_list_view, 2);
        assertEquals("여름 바다 느낌 아트", text(row(feed, 0), R.id.design_text));
        assertEquals("셀프로 해본 체리 시럽젤 네일", text(row(feed, 1), R.id.design_text));
    }

    private Design design(int designIdx) throws Exception {
        return new Http().create(context(), DesignAPI.class).designDetail(designIdx).execute().body().getDesign();
    }

    /** Re-created, as after a rotation, the page's tabs still show the same user's feed and products. */
    @Test
    public void recreatedTabsKeepTheirUser() {
        signIn("user@todaynail.test");
        ActivityController<UserPageActivity> controller = Robolectric.buildActivity(UserPageActivity.class,
                new Intent(context(), UserPageActivity.class).putExtra("userIdx", 3)).setup();
        // The story list is loaded once before recreate, so the tabs have been filled before they
        // are rebuilt.
        list(controller.get(), UserStoryListFragment.class, R.id.feed_list_view, 1);
        controller.recreate();
        UserPageActivity activity = controller.get();
        assertEquals("글리터 바르는 영상", text(row(list(activity, UserStoryListFragment.class, R.id.feed_list_view, 1), 0), R.id.design_text));
        assertEquals("루미폴리시", text(row(list(activity, UserTaggingListFragment.class, R.id.product_list_view, 1), 0), R.id.tag_brand));
    }

    /** A like and a scrap lost to the network are undone on the row, so the next taps like and scrap. */
    @Test
    public void failedLikeAndScrapUndone() throws Exception {
        signIn("user@todaynail.test");
        UserPageActivity activity = open(2);
        View row = row(list(activity, UserStoryListFragment.class, R.id.feed_list_view, 3), 0);
        assertEquals("화이트 프렌치 웨딩 네일", text(row, R.id.design_text));
        // From here the like and the scrap both fail and each shows an error dialog.
        server.offline = true;
        click(row.findViewById(R.id.like_button));
        waitFor(() -> dialogTexts().size() > 0);
        ShadowDialog.getLatestDialog().dismiss();
        click(row.findViewById(R.id.scrap_button));
        waitFor(() -> dialogTexts().size() > 0);
        server.offline = false;
        // Back online, this tap must like; it only does so if the failed like was undone on the
        // row.
        click(row.findViewById(R.id.like_button));
        waitFor(() -> "Y".equals(design(5).getLikeYn()));
        // settle lets the like finish before the scrap tap.
        settle();
        click(row.findViewById(R.id.scrap_button));
        waitFor(() -> "Y".equals(design(5).getScrapYn()));
    }

    /** A feed row reused for another design logs a slide swipe once, for the design it shows. */
    @Test
    public void reusedRowLogsSwipeOnce() {
        signIn("user@todaynail.test");
        UserPageActivity activity = open(2);
        AdapterView<?> feed = list(activity, UserStoryListFragment.class, R.id.feed_list_view, 3);
        // The row is built for position 2 and then bound to position 1.
        View row = feed.getAdapter().getView(2, null, feed);
        feed.getAdapter().getView(1, row, feed);
        long before = logged("v2_scroll_photo_userStoryList");
        ((ViewPager) row.findViewById(R.id.image_pager)).setCurrentItem(1);
        // One more event for one swipe: a listener left from the first binding would log a second.
        assertEquals(before + 1, logged("v2_scroll_photo_userStoryList"));
    }

    /** With 21 designs, a second page lost to the network is loaded by the next scroll to the end. */
    @Test
    public void failedNextPageLoadsAgain() throws Exception {
        signIn("friend@todaynail.test");
        // Twenty new designs plus the user's existing one make 21, one more than the first page of
        // 20.
        postDesigns(context(), 20);
        UserPageActivity activity = open(3);
        AdapterView<?> feed = list(activity, UserStoryListFragment.class, R.id.feed_list_view, 20);
        scrollToEndFailingOnce((AbsListView) feed, 16, 4, 20);
        waitFor(() -> feed.getAdapter().getCount() == 21);
        // Row 20, the last and oldest, is the design that was there before the posts.
        assertEquals("글리터 바르는 영상", text(row(feed, 20), R.id.design_text));
    }
}
