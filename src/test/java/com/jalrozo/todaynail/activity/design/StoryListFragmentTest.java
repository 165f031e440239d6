/*
 * Tests the playground's story tab, which shows the same stories either as a grid of cards or as a
 * feed of full rows. The view switches by its toggles or when a card is tapped. Helpers open the
 * tab and wait for the first page, fetch a laid-out feed row, scroll the feed to its end, and read
 * icon resources and texts from rows. Tests post stories through NewDesigns before opening the
 * tab. They then check row content and actions, the view type kept in shared preferences, paging
 * and pull-to-refresh, the reuse of slide pages, and analytics logging.
 */
package com.jalrozo.todaynail.activity.design;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jalrozo.todaynail.AppTest;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.activity.BottomTabBarActivity;
import com.jalrozo.todaynail.activity.mypage.UserPageActivity;
import com.jalrozo.todaynail.activity.store.WebviewActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StoryListFragmentTest extends AppTest {
    /**
     * These three fields are set by openStories and replaced on each call, so views from an
     * earlier call must not be reused.
     */
    private BottomTabBarActivity activity;
    private View tab;
    private ListView feed;

    /** The playground tab with the story list loaded. */
    private void openStories() {
        activity = start(BottomTabBarActivity.class, new Intent());
        // The playground tab holds the story list fragment.
        click(activity.findViewById(R.id.show_playground));
        frames();
        tab = fragment(activity, StoryListFragment.class).getView();
        feed = tab.findViewById(R.id.feed_list_view);
        // The page loader hides once the first load is done.
        waitFor(() -> tab.findViewById(R.id.page_loader).getVisibility() == View.GONE);
        frames();
    }

    /**
     * Runs frames before each check so rows bound asynchronously are laid out, because a plain
     * waitFor would keep reading the old children.
     */
    private static void waitShown(Callable<Boolean> condition) {
        waitFor(() -> {
            frames();
            return condition.call();
        });
    }

    /** The feed row at this position as laid out now. */
    private View row(int position) {
        frames();
        // getChildAt counts from the first visible row, so the position is shifted by it. An
        // off-screen position yields null.
        return feed.getChildAt(position - feed.getFirstVisiblePosition());
    }

    /** Jumps to the last row and lets the scroll come to rest there. */
    private void scrollToEnd() {
        // setSelection jumps without a real scroll. The small smooth scroll after it moves the
        // list and lets it come to rest at the end.
        feed.setSelection(feed.getAdapter().getCount() - 1);
        frames();
        feed.smoothScrollBy(-10, 0);
        frames();
    }

    private static void touch(View view, int action, long downTime, long time) {
        // Arguments are downTime, eventTime, action, x, y and meta state. The point 20,20 lies
        // inside the view, and a down and its up share a downTime to form one gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, time, action, 20, 20, 0));
    }

    private static int icon(View row, int id) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, so on and off
        // icons are compared by id.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void cardOpensItsFeedRowWithProfileImagesLikesScrapsCommentsAndProducts() {
        signIn("user@todaynail.test");
        openStories();
        TabLayout tabs = fragment(activity, PlaygroundFragment.class).getView().findViewById(R.id.tab_layout);
        assertEquals("스토리", tabs.getTabAt(0).getText());
        assertEquals("묻고 답하기", tabs.getTabAt(1).getText());
        GridView cards = tab.findViewById(R.id.card_list_view);
        // The seed holds 3 stories.
        assertEquals(3, cards.getAdapter().getCount());
        // Tapping the third card switches to the feed, scrolled to that story's row.
        click(cards.getChildAt(2).findViewById(R.id.preview));
        View row = row(2);
        assertEquals(View.GONE, cards.getVisibility());
        assertEquals(View.VISIBLE, feed.getVisibility());
        assertEquals(2, feed.getFirstVisiblePosition());
        assertEquals("네일러버", text(row, R.id.user_nick));
        assertEquals("2개", text(row, R.id.like_count));
        assertEquals(Arrays.asList("#레드", "#그라데이션", "#봄"), texts(row.findViewById(R.id.tag_group)));

        click(row.findViewById(R.id.move_userpage));
        Intent user = nextStarted(activity);
        assertEquals(UserPageActivity.class.getName(), user.getComponent().getClassName());
        // Story row 2 is design 6, written by user 1.
        assertEquals(1, user.getIntExtra("userIdx", 0));
        click(row.findViewById(R.id.reply_button));
        Intent reply = nextStarted(activity);
        assertEquals(ReplyActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals(6, reply.getIntExtra("designIdx", 0));

        // A single tap zooms the slide shown.
        ViewPager pager = row.findViewById(R.id.image_pager);
        pager.setCurrentItem(1, false);
        // uptimeMillis is the time base that touch events use.
        long t = SystemClock.uptimeMillis();
        touch(pager, MotionEvent.ACTION_DOWN, t, t);
        // The up comes 50 ms after the down, which makes a single tap.
        touch(pager, MotionEvent.ACTION_UP, t, t + 50);
        for (int i = 0; i < 4; i++) frames(); // past the double-tap timeout
        Intent zoom = nextStarted(activity);
        assertEquals(ImageZoomActivity.class.getName(), zoom.getComponent().getClassName());
        // The zoom screen gets the full URL of the slide shown, slide 1, from the test server.
        assertEquals(server.url() + "/files/seed-d6b.png", zoom.getStringExtra("imagePath"));

        // A double tap likes, with the heart; the like button then takes it back.
        t = SystemClock.uptimeMillis();
        touch(pager, MotionEvent.ACTION_DOWN, t, t);
        touch(pager, MotionEvent.ACTION_UP, t, t + 50);
        // The second tap begins 150 ms after the first, inside the double-tap window, so this is a
        // double tap.
        touch(pager, MotionEvent.ACTION_DOWN, t + 150, t + 150);
        touch(pager, MotionEvent.ACTION_UP, t + 150, t + 200);
        // The heart shows at once, before the server answers.
        assertEquals(View.VISIBLE, row.findViewById(R.id.design_lottie_like).getVisibility());
        // The count goes from 2 to 3 once the server answers. row(2) is fetched again on each
        // check because the row may be rebound.
        waitShown(() -> "3개".equals(text(row(2), R.id.like_count)));
        assertEquals(R.drawable.icon_like_on, icon(row(2), R.id.like_button));
        click(row(2).findViewById(R.id.like_button));
        waitShown(() -> "2개".equals(text(row(2), R.id.like_count)));
        assertEquals(R.drawable.icon_like_off, icon(row(2), R.id.like_button));

        click(row(2).findViewById(R.id.scrap_button));
        waitShown(() -> icon(row(2), R.id.scrap_button) == R.drawable.icon_scrap_on);

        // The first product tagged on the story.
        View product = ((android.view.ViewGroup) row(2).findViewById(R.id.product_list)).getChildAt(0);
        assertTrue(texts(product).containsAll(Arrays.asList("데이지젤", "데이지 시럽젤")));
        click(product.findViewById(R.id.tag_image));
        Intent web = nextStarted(activity);
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("/product/1", web.getStringExtra("url"));
        // Spaces are removed so only the JSON content matters and not its formatting.
        assertTrue(web.getStringExtra("data").replace(" ", "").contains("\"productItemIdx\":1001"));
        click(product.findViewById(R.id.addCart));
        // Adding to the cart is answered with a toast.
        waitFor(() -> "장바구니에 담았습니다".equals(ShadowToast.getTextOfLatestToast()));

        // Opening a row from a card does not change the remembered view.
        assertNull(context().getSharedPreferences("security", Context.MODE_PRIVATE).getString("storyViewType", null));
    }

    @Test
    public void slidePagesReusedFromThePoolShowTheirOwnFullscreenButton() {
        signIn("user@todaynail.test");
        // A story with four slides, whose first is the video, as the checks below expect for page
        // 0.
        NewDesigns.post(context(), "video story", "VPPP");
        openStories();
        click(tab.findViewById(R.id.feedview_toggle));
        ViewPager pager = row(0).findViewById(R.id.image_pager);
        // Pages go back to a pool and come out for other slides: each shows its own button.
        for (int page : new int[] { 0, 1, 2, 3, 2, 1, 0 }) {
            // Going out to page 3 and back makes the pager destroy pages and build them again from
            // its pool.
            pager.setCurrentItem(page, false);
            frames();
            View shown = null;
            for (int i = 0; i < pager.getChildCount(); i++) {
                // ViewPager children are not kept in item order, so the page shown is the one
                // whose left edge equals the pager's scroll offset.
                if (pager.getChildAt(i).getLeft() == pager.getScrollX()) shown = pager.getChildAt(i);
            }
            // Only page 0 shows the video button, and every other page shows the image button.
            assertEquals("page " + page, page == 0, shown.findViewById(R.id.video_fullscreen).getVisibility() == View.VISIBLE);
            assertEquals("page " + page, page != 0, shown.findViewById(R.id.image_fullscreen).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // measures text, so a long one takes more than two lines
    public void feedViewIsRememberedAndLongTextIsCutUntilTapped() {
        signIn("user@todaynail.test");
        StringBuilder content = new StringBuilder();
        // 40 numbered pieces make a text long enough to go past two lines.
        for (int i = 1; i <= 40; i++) content.append("긴 글 ").append(i).append(' ');
        NewDesigns.post(context(), content.toString().trim(), 1);
        openStories();
        // Choosing the feed saves that choice for the next start.
        click(tab.findViewById(R.id.feedview_toggle));

        // A new start opens the feed, as left.
        openStories();
        // This openStories starts a new activity, which opens straight into the saved feed view.
        assertEquals(View.VISIBLE, feed.getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.card_list_view).getVisibility());
        waitShown(() -> text(row(0), R.id.design_text).endsWith("...더보기"));
        String cut = text(row(0), R.id.design_text);
        // The marker "...더보기" is 6 characters, so dropping 6 leaves the shown part, which must
        // start the full text.
        assertTrue(content.toString().startsWith(cut.substring(0, cut.length() - 6)));
        // Tapping the wrapper shows the whole text.
        click(row(0).findViewById(R.id.design_text_wrapper));
        assertEquals(content.toString().trim(), text(row(0), R.id.design_text));

        // Pulling down loads the first page again, with what was posted since.
        NewDesigns.post(context(), "just posted", 1);
        SwipeRefreshLayout refresh = tab.findViewById(R.id.refresh_wrapper);
        pullToRefresh(refresh);
        // The newest story comes first after the refresh.
        waitShown(() -> "just posted".equals(text(row(0), R.id.design_text)));
        assertFalse(refresh.isRefreshing());

        click(tab.findViewById(R.id.cardview_toggle));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.card_list_view).getVisibility());
        // Returning to cards stores "CARD" under storyViewType in the "security" preferences.
        assertEquals("CARD", context().getSharedPreferences("security", Context.MODE_PRIVATE).getString("storyViewType", null));
    }

    @Test
    public void feedPagesToTheEndAndStopsAtTheLastPage() {
        signIn("user@todaynail.test");
        // 21 new stories plus the 3 seed ones make 24, and the first page shows 20.
        for (int i = 0; i < 21; i++) NewDesigns.post(context(), "story " + i, 1);
        openStories();
        click(tab.findViewById(R.id.feedview_toggle));
        assertEquals(20, feed.getAdapter().getCount());
        scrollToEnd();
        // The second page brings the last 4. Being less than a full page, it ends the paging.
        waitShown(() -> feed.getAdapter().getCount() == 24);

        // The last page is in: scrolling to the end again asks for nothing (with the server gone,
        // a request would show an error).
        server.stop();
        scrollToEnd();
        settle();
        // The network error message is absent, which shows that no request was made.
        assertFalse(dialogTexts().contains("네트워크가 불안정합니다. 잠시 후 다시 시도해주세요."));
        assertEquals(24, feed.getAdapter().getCount());
    }

    @Test
    public void aTappedCardKeepsTheFeedThroughARefresh() {
        signIn("user@todaynail.test");
        openStories();
        GridView cards = tab.findViewById(R.id.card_list_view);
        // Tapping a card opens the feed without saving a view type.
        click(cards.getChildAt(0).findViewById(R.id.preview));
        NewDesigns.post(context(), "just posted", 1);
        SwipeRefreshLayout refresh = tab.findViewById(R.id.refresh_wrapper);
        pullToRefresh(refresh);
        // 3 seed stories plus 1 new make 4, and the feed stays shown through the refresh.
        waitFor(() -> feed.getAdapter().getCount() == 4 && !refresh.isRefreshing());
        assertEquals(View.VISIBLE, feed.getVisibility());
        assertEquals(View.GONE, cards.getVisibility());
    }

    @Test
    public void aRowBoundAgainLogsItsSlidesOnce() {
        signIn("user@todaynail.test");
        openStories();
        click(tab.findViewById(R.id.feedview_toggle));
        // Scrolling back and forth binds the rows again.
        for (int i = 0; i < 3; i++) {
            // Jumping between row 0 and row 2 three times binds row 2 again each time.
            feed.setSelection(0);
            frames();
            feed.setSelection(2);
            frames();
        }
        // Only logs written after this point are counted.
        int before = ShadowLog.getLogsForTag("FirebaseAnalytics").size();
        ((ViewPager) row(2).findViewById(R.id.image_pager)).setCurrentItem(1, false);
        java.util.List<String> logged = new java.util.ArrayList<>();
        // Analytics events show up as log lines under the FirebaseAnalytics tag, and only the
        // photo-scroll event is kept.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics").subList(before, ShadowLog.getLogsForTag("FirebaseAnalytics").size())) {
            if (item.msg.startsWith("v2_scroll_photo_storyList ")) logged.add(item.msg);
        }
        // One slide change must log exactly one event, however many times its row was bound.
        assertEquals(logged.toString(), 1, logged.size());
        // Row 2 is design 6.
        assertTrue(logged.get(0), logged.get(0).contains("designIdx=6"));
    }
}
