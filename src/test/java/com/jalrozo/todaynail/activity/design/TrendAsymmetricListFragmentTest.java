package com.jalrozo.todaynail.activity.design;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.jalrozo.todaynail.AppTest;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.activity.BottomTabBarActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TrendAsymmetricListFragmentTest extends AppTest {
    private BottomTabBarActivity activity;
    private RecyclerView list;

    /** The row at this position, scrolled into view. */
    private View row(int position) {
        list.scrollToPosition(position);
        frames();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private int tappedDesign(View view) {
        click(view);
        Intent intent = nextStarted(activity);
        assertEquals(DesignDetailActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getIntExtra("designIdx", 0);
    }

    private static int left(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[0];
    }

    @Test
    public void groupsSlidesIntoImageAndVideoRowsAndPagesToTheEnd() {
        signIn("user@todaynail.test");
        int older = NewDesigns.post(context(), "first", 2);
        int newer = NewDesigns.post(context(), "second", 2);
        activity = start(BottomTabBarActivity.class, new Intent());
        list = fragment(activity, TrendAsymmetricListFragment.class).getView().findViewById(R.id.card_list_view);
        // 20 images and 2 videos in 20 tiles: the first page holds 18 (six rows of three), then the loading row.
        waitFor(() -> list.getAdapter().getItemCount() == 7);
        frames();

        assertEquals(newer, tappedDesign(row(0).findViewById(R.id.image_1)));
        assertEquals(older, tappedDesign(row(0).findViewById(R.id.image_3)));

        // A video group with isLeft "Y": the video on the left, the two images beside it.
        View videoLeft = row(1);
        PlayerView video = videoLeft.findViewById(R.id.video);
        assertTrue(left(video) < left(videoLeft.findViewById(R.id.image_1)));
        SimpleExoPlayer player = (SimpleExoPlayer) video.getPlayer();
        assertEquals(0f, player.getVolume(), 0f);
        assertEquals(Player.REPEAT_MODE_ALL, player.getRepeatMode());
        assertTrue(player.getPlayWhenReady());
        assertEquals(8, tappedDesign(video.getVideoSurfaceView()));
        assertEquals(older, tappedDesign(videoLeft.findViewById(R.id.image_1)));
        assertEquals(5, tappedDesign(videoLeft.findViewById(R.id.image_2)));

        // The next video group has isLeft "N": the video on the right.
        View videoRight = row(3);
        assertTrue(left(videoRight.findViewById(R.id.video)) > left(videoRight.findViewById(R.id.image_2)));
        assertEquals(4, tappedDesign(((PlayerView) videoRight.findViewById(R.id.video)).getVideoSurfaceView()));
        assertEquals(7, tappedDesign(videoRight.findViewById(R.id.image_2)));

        // At the end the next page comes in place of the loading row: the last two images.
        row(6);
        list.scrollBy(0, 10000);
        waitFor(() -> {
            frames();
            return list.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.image_1) != null;
        });
        View last = row(6);
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals(1, tappedDesign(last.findViewById(R.id.image_2)));

        // Pull to refresh starts again from the first page, with what was posted since.
        int newest = NewDesigns.post(context(), "third", 1);
        row(0);
        SwipeRefreshLayout refresh = fragment(activity, TrendAsymmetricListFragment.class).getView().findViewById(R.id.refresh_wrapper);
        pullToRefresh(refresh);
        waitFor(() -> !refresh.isRefreshing());
        frames();
        assertEquals(newest, tappedDesign(row(0).findViewById(R.id.image_1)));
    }

    @Test
    public void stopsPagingAfterTheLastPage() {
        signIn("user@todaynail.test");
        activity = start(BottomTabBarActivity.class, new Intent());
        list = fragment(activity, TrendAsymmetricListFragment.class).getView().findViewById(R.id.card_list_view);
        // The seed's 16 tiles fit one page: six rows and no loading row.
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        frames();
        assertTrue(row(5).findViewById(R.id.image_1) != null);
        // Scrolling to the end asks for nothing more (with the server gone, a request would show an error).
        server.stop();
        list.scrollBy(0, -300);
        list.scrollBy(0, 10000);
        settle();
        assertFalse(dialogTexts().contains("네트워크가 불안정합니다. 잠시 후 다시 시도해주세요."));
        assertEquals(6, list.getAdapter().getItemCount());
    }

    @Test
    public void aFailedFirstLoadTakesThePageLoaderAway() {
        signIn("user@todaynail.test");
        server.offline = true;
        activity = start(BottomTabBarActivity.class, new Intent());
        View view = fragment(activity, TrendAsymmetricListFragment.class).getView();
        waitFor(() -> dialogTexts().contains("네트워크가 불안정합니다. 잠시 후 다시 시도해주세요.")
                && view.findViewById(R.id.page_loader).getVisibility() == View.GONE);
    }

    @Test
    public void videoPlayersAreReleasedWithTheList() {
        signIn("user@todaynail.test");
        ActivityController<BottomTabBarActivity> controller = Robolectric.buildActivity(BottomTabBarActivity.class, new Intent()).setup();
        activity = controller.get();
        list = fragment(activity, TrendAsymmetricListFragment.class).getView().findViewById(R.id.card_list_view);
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        frames();
        SimpleExoPlayer player = (SimpleExoPlayer) ((PlayerView) row(1).findViewById(R.id.video)).getPlayer();
        assertTrue(player.getPlaybackLooper().getThread().isAlive());
        // Leaving the screen lets the player's thread go.
        controller.pause().stop().destroy();
        waitFor(() -> !player.getPlaybackLooper().getThread().isAlive());
    }
}
