/*
 * Covers the NailFlix video list, reached through the second tab of CelebrityFragment, and a
 * video's detail page. The list test refreshes, opens the first video, then starts the detail
 * activity itself from the intent the list produced and checks the player, texts, products and the
 * product web intent. The other tests start the detail page directly with a "youtubeVideoIdx"
 * extra: one runs it to destroy to check the player is released, one checks an out-of-store
 * product and the dialog for an unknown index.
 */
package com.jalrozo.todaynail.activity.design;

import android.content.Intent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalrozo.todaynail.AppTest;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.activity.BottomTabBarActivity;
import com.jalrozo.todaynail.activity.store.WebviewActivity;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The nail video tab (NailFlixFragment) and a video's page (NailFlixDetailActivity). */
public class NailFlixTest extends AppTest {

    /**
     * Starts the page for one video index and settles once; callers still wait for the page loader
     * to go.
     */
    private static NailFlixDetailActivity open(int youtubeVideoIdx) {
        NailFlixDetailActivity detail = start(NailFlixDetailActivity.class, new Intent().putExtra("youtubeVideoIdx", youtubeVideoIdx));
        settle();
        return detail;
    }

    @Test
    public void videoListOpensTheVideoWithItsProducts() {
        signIn("user@todaynail.test");
        BottomTabBarActivity activity = start(BottomTabBarActivity.class, new Intent());
        ((TabLayout) fragment(activity, CelebrityFragment.class).getView().findViewById(R.id.tab_layout)).getTabAt(1).select();
        frames();
        View tab = fragment(activity, NailFlixFragment.class).getView();
        ListView videos = tab.findViewById(R.id.video_list_view);
        // The seed holds three videos.
        waitFor(() -> videos.getAdapter().getCount() == 3);
        // Pulling down loads the first page again in place of the list.
        SwipeRefreshLayout refresh = tab.findViewById(R.id.refresh_wrapper);
        pullToRefresh(refresh);
        waitFor(() -> !refresh.isRefreshing());
        frames();
        // Still 3 after the refresh, not 6, so the first page replaced the list instead of being
        // appended.
        assertEquals(3, videos.getAdapter().getCount());
        assertEquals(View.GONE, tab.findViewById(R.id.page_loader).getVisibility());
        assertEquals(Arrays.asList("셀프 젤네일 기초: 베이스부터 탑까지", "네일쌤"), texts(videos.getChildAt(0)));

        click(videos.getChildAt(0));
        Intent intent = nextStarted(activity);
        assertEquals(NailFlixDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The intent is only recorded by the list, so the test starts the detail page from it
        // here.
        NailFlixDetailActivity detail = start(NailFlixDetailActivity.class, intent);
        waitFor(() -> detail.findViewById(R.id.page_loader).getVisibility() == View.GONE);

        String[] played = new String[1];
        ((YouTubePlayerView) detail.findViewById(R.id.youtube_player_view)).getYouTubePlayerWhenReady(player -> played[0] = player.getLoadedVideoId());
        assertEquals("M7lc1UVf-VE", played[0]);
        assertTrue(texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList(
                "셀프 젤네일 기초: 베이스부터 탑까지", "네일쌤", "처음 젤네일을 하는 분들을 위한 순서와 요령을 알려드려요.")));

        GridLayout products = detail.findViewById(R.id.product_list);
        assertEquals(2, products.getChildCount());
        // Texts of the first product card in view order.
        assertEquals(Arrays.asList("데이지젤", "데이지 베이스코트", "11,000원", "9,900원"), texts(products.getChildAt(0)));
        // The second card is product 1, named "데이지 시럽젤", as the params below show.
        click(products.getChildAt(1).findViewById(R.id.product_image));
        Intent product = nextStarted(detail);
        assertEquals(WebviewActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("/product/1", product.getStringExtra("url"));
        JsonObject params = JsonParser.parseString(product.getStringExtra("data")).getAsJsonObject().getAsJsonObject("params");
        // The params carry youtube_video_idx 1, the video opened from the list.
        assertEquals(1, params.get("youtube_video_idx").getAsInt());
        assertEquals(1, params.get("prod_id").getAsInt());
        assertEquals("데이지 시럽젤", params.get("prod_name").getAsString());

        click(detail.findViewById(R.id.close_button));
        assertTrue(detail.isFinishing());
    }

    /** Closing the video's page releases its player. */
    @Test
    public void closingTheVideoReleasesItsPlayer() {
        ActivityController<NailFlixDetailActivity> controller = Robolectric
                .buildActivity(NailFlixDetailActivity.class, new Intent().putExtra("youtubeVideoIdx", 1)).setup();
        NailFlixDetailActivity detail = controller.get();
        waitFor(() -> detail.findViewById(R.id.page_loader).getVisibility() == View.GONE);
        YouTubePlayerView player = detail.findViewById(R.id.youtube_player_view);
        click(detail.findViewById(R.id.close_button));
        // Runs the rest of the lifecycle so destroy has happened before the player is checked.
        controller.pause().stop().destroy();
        assertTrue(player.isReleased());
    }

    @Test
    public void productOutOfStoreIsMarkedAndAnUnknownVideoIsReported() {
        // Video 3's first product is not in the store, so its ready_product marker is shown.
        NailFlixDetailActivity detail = open(3);
        waitFor(() -> detail.findViewById(R.id.page_loader).getVisibility() == View.GONE);
        GridLayout products = detail.findViewById(R.id.product_list);
        assertEquals(View.VISIBLE, products.getChildAt(0).findViewById(R.id.ready_product).getVisibility());

        // Index 99 is not seeded; the page reports it in a dialog.
        open(99);
        waitFor(() -> dialogTexts().contains("존재하지 않는 영상입니다"));
    }
}
