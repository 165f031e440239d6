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

import org.junit.Test;

import static org.junit.Assert.assertEquals;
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
        waitFor(() -> picks.getAdapter().getCount() == 3);
        // Pulling down loads the first page again in place of the list.
        SwipeRefreshLayout refresh = tab.findViewById(R.id.refresh_wrapper);
        pullToRefresh(refresh);
        waitFor(() -> !refresh.isRefreshing());
        frames();
        assertEquals(3, picks.getAdapter().getCount());

        click(picks.getChildAt(0));
        Intent intent = nextStarted(activity);
        assertEquals(PalettePickDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("palettePickIdx", 0));

        PalettePickDetailActivity detail = start(PalettePickDetailActivity.class, intent);
        ListView rows = detail.findViewById(R.id.pick_detail_list_view);
        waitFor(() -> rows.getAdapter().getCount() == 2);
        frames();
        // Each image of the pick with its designs under it, newest first.
        LinearLayout first = rows.getChildAt(0).findViewById(R.id.design_list);
        assertEquals(2, first.getChildCount());
        assertEquals(1, ((LinearLayout) rows.getAdapter().getView(1, null, rows).findViewById(R.id.design_list)).getChildCount());
        click(first.getChildAt(1));
        Intent design = nextStarted(detail);
        assertEquals(DesignDetailActivity.class.getName(), design.getComponent().getClassName());
        assertEquals(1, design.getIntExtra("designIdx", 0));

        click(detail.findViewById(R.id.back_button));
        assertTrue(detail.isFinishing());
    }
}
