/*
 * Exercises the palette pick list, the third tab of CelebrityFragment, and a pick's detail page.
 * The first test loads and refreshes the list, then opens pick 1 and one of its designs. The
 * second adds picks to the test server's in-memory list by reflection and switches server.offline
 * so that, in turn, the first load, a refresh and a next-page load fail. Each failure must show
 * the network dialog and stop the spinners, and paging must recover afterwards. networkError and
 * scrollToEnd are steps shared by the failure test.
 */
package com.jalrozo.todaynail.activity.design;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.jalrozo.todaynail.AppTest;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.activity.BottomTabBarActivity;
import com.jalrozo.todaynail.api.model.PalettePick;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The palette pick tab (PalettePickFragment) and a pick's page (PalettePickDetailActivity). */
public class PalettePickTest extends AppTest {

    @Test
    public void pickListOpensThePickAndItsDesigns() {
        signIn("user@todaynail.test");
        BottomTabBarActivity activity = start(BottomTabBarActivity.class, new Intent());
        ((TabLayout) fragment(activity, CelebrityFragment.class).getView().findViewById(R.id.tab_layout)).getTabAt(2).select();
        frames();
        View tab = fragment(activity, PalettePickFragment.class).getView();
        ListView picks = tab.findViewById(R.id.pick_list_view);
        // The seed holds three picks.
        waitFor(() -> picks.getAdapter().getCount() == 3);
        // Pulling down loads the first page again in place of the list.
        SwipeRefreshLayout refresh = tab.findViewById(R.id.refresh_wrapper);
        pullToRefresh(refresh);
        waitFor(() -> !refresh.isRefreshing());
        frames();
        // Still 3 after the refresh, so the reload replaced the list instead of adding to it.
        assertEquals(3, picks.getAdapter().getCount());

        click(picks.getChildAt(0));
        Intent intent = nextStarted(activity);
        assertEquals(PalettePickDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("palettePickIdx", 0));

        PalettePickDetailActivity detail = start(PalettePickDetailActivity.class, intent);
        ListView rows = detail.findViewById(R.id.pick_detail_list_view);
        // Pick 1 has two images, one row each.
        waitFor(() -> rows.getAdapter().getCount() == 2);
        frames();
        // Each image of the pick with its designs under it, newest first.
        LinearLayout first = rows.getChildAt(0).findViewById(R.id.design_list);
        assertEquals(2, first.getChildCount());
        // Row 1 is built through getView with no recycled view, so its count does not depend on
        // which rows are laid out on screen.
        assertEquals(1, ((LinearLayout) rows.getAdapter().getView(1, null, rows).findViewById(R.id.design_list)).getChildCount());
        // With the newest design first, the second child of the first row is design 1.
        click(first.getChildAt(1));
        Intent design = nextStarted(detail);
        assertEquals(DesignDetailActivity.class.getName(), design.getComponent().getClassName());
        assertEquals(1, design.getIntExtra("designIdx", 0));

        click(detail.findViewById(R.id.back_button));
        assertTrue(detail.isFinishing());
    }

    /** Waits for the network error dialog and closes it. */
    private static void networkError() {
        waitFor(() -> dialogTexts().contains("네트워크가 불안정합니다. 잠시 후 다시 시도해주세요."));
        // Dismissing leaves no dialog open before the next step waits for a new one.
        ShadowDialog.getLatestDialog().dismiss();
    }

    @Test
    public void failedLoadsStopTheSpinnersAndAFailedPageIsAskedForAgain() {
        signIn("user@todaynail.test");
        // 23 picks: a page of 20, then 3.
        List<PalettePick> all = ReflectionHelpers.getField(ReflectionHelpers.getField(server, "store"), "palettePicks");
        // Indexes 4 to 23 add 20 picks to the seeded 3, giving 23: a first page of 20, then 3.
        for (int i = 4; i <= 23; i++) {
            PalettePick pick = new PalettePick();
            pick.setPalettePickIdx(i);
            pick.setImageUrl("/files/seed-pk1.png");
            all.add(pick);
        }
        BottomTabBarActivity activity = start(BottomTabBarActivity.class, new Intent());
        // Goes offline after the activity has started but before the tab is selected, so the tab's
        // first load is the one that fails.
        server.offline = true;
        ((TabLayout) fragment(activity, CelebrityFragment.class).getView().findViewById(R.id.tab_layout)).getTabAt(2).select();
        frames();
        View tab = fragment(activity, PalettePickFragment.class).getView();
        ListView picks = tab.findViewById(R.id.pick_list_view);
        SwipeRefreshLayout refresh = tab.findViewById(R.id.refresh_wrapper);
        // The first load fails: the page loader goes.
        networkError();
        assertEquals(View.GONE, tab.findViewById(R.id.page_loader).getVisibility());

        server.offline = false;
        pullToRefresh(refresh);
        // 20 is the first page.
        waitFor(() -> picks.getAdapter().getCount() == 20 && !refresh.isRefreshing());
        // A refresh that fails stops spinning; the emptied list still scrolls.
        server.offline = true;
        pullToRefresh(refresh);
        networkError();
        assertFalse(refresh.isRefreshing());
        // Scrolling the emptied list after the failed refresh must still run without error.
        picks.smoothScrollBy(300, 0);
        frames();

        server.offline = false;
        pullToRefresh(refresh);
        waitFor(() -> picks.getAdapter().getCount() == 20 && !refresh.isRefreshing());
        frames();
        // The next page fails, then comes on the next scroll to the end.
        server.offline = true;
        scrollToEnd(picks);
        networkError();
        server.offline = false;
        // The failed page is asked for again; 23 means the remaining 3 were appended once.
        scrollToEnd(picks);
        waitFor(() -> picks.getAdapter().getCount() == 23);
    }

    private static void scrollToEnd(ListView list) {
        // Selects the last row, then scrolls back by 10 pixels, so a scroll pass runs with the end
        // of the list in view.
        list.setSelection(list.getAdapter().getCount() - 1);
        frames();
        list.smoothScrollBy(-10, 0);
        frames();
    }
}
