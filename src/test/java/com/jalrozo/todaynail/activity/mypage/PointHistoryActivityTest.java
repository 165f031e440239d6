/*
 * Exercises the point history screen against the test server: each test signs in, starts the
 * activity, waits until the screen reflects the response, then checks rows that the list's adapter
 * builds. A pull to refresh is simulated by calling the SwipeRefreshLayout's stored listener
 * through reflection. The second test seeds extra history entries straight into the server's store
 * before the activity starts, so the first load already includes them.
 */
package com.jalrozo.todaynail.activity.mypage;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalrozo.todaynail.AppTest;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.api.model.PointHistory;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

import static com.jalrozo.todaynail.activity.mypage.UserPageActivityTest.row;
import static com.jalrozo.todaynail.activity.mypage.UserPageActivityTest.text;
import static org.junit.Assert.assertEquals;

public class PointHistoryActivityTest extends AppTest {

    /** From My page's points: the balance and the history, newest first, deductions in grey with "-"; a pull reloads. */
    @Test
    public void balanceHistoryAndRefresh() {
        signIn("user@todaynail.test");
        PointHistoryActivity activity = start(PointHistoryActivity.class, new Intent(context(), PointHistoryActivity.class));
        // Ending in " P" shows the balance has been set from the response; asserting before this
        // could read text that is not yet filled in.
        waitFor(() -> ((TextView) activity.findViewById(R.id.current_point)).getText().toString().endsWith(" P"));
        assertEquals("2,500 P", text(activity.getWindow().getDecorView(), R.id.current_point));
        ListView list = activity.findViewById(R.id.history_list);
        // Three entries: the review reward, the 1000-point deduction and the sign-up points,
        // newest first.
        assertEquals(3, list.getAdapter().getCount());
        View review = row(list, 0);
        assertEquals("리뷰 작성 적립", text(review, R.id.policy_name));
        assertEquals("+ 500P", text(review, R.id.change_point));
        // Earnings are drawn in black; the next row's deduction is checked for grey instead.
        assertEquals(Color.BLACK, ((TextView) review.findViewById(R.id.change_point)).getCurrentTextColor());
        View used = row(list, 1);
        assertEquals("- 1000P", text(used, R.id.change_point));
        assertEquals(Color.parseColor("#9c9c9c"), ((TextView) used.findViewById(R.id.change_point)).getCurrentTextColor());

        SwipeRefreshLayout refresh = activity.findViewById(R.id.refresh_wrapper);
        // Refreshing is switched on first so that the wait below, for it to turn off, can only
        // pass once the reload has finished; left off, that wait would pass at once.
        refresh.setRefreshing(true);
        // mListener is the layout's private field holding the refresh listener; calling it
        // directly stands in for a pull gesture.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        waitFor(() -> !refresh.isRefreshing());
        // The count is still 3 after the reload, so the refreshed rows replace the old ones
        // instead of being appended.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("회원가입 축하 포인트", text(row(list, 2), R.id.policy_name));
    }

    /** Pages of ten after a pull: a next page lost to the network is loaded by the next scroll to the end. */
    @Test
    public void failedNextPageLoadsAgain() {
        // The server has no way to earn points, so ten more go straight into its store.
        Map<Integer, List<PointHistory>> points = ReflectionHelpers.getField(ReflectionHelpers.getField(server, "store"), "points");
        // Each entry's creation time is one millisecond later than the previous one, so the ten
        // have a distinct order by time.
        for (int i = 0; i < 10; i++) {
            PointHistory point = new PointHistory();
            point.setPolicyName("출석 적립");
            point.setPoint(10);
            point.setStatus("A");
            point.setCreateDate(1717500000000L + i);
            // The entries go into the list stored under key 1 of the store's points map.
            points.get(1).add(point);
        }
        signIn("user@todaynail.test");
        PointHistoryActivity activity = start(PointHistoryActivity.class, new Intent(context(), PointHistoryActivity.class));
        ListView list = activity.findViewById(R.id.history_list);
        // Three entries already present plus the ten seeded ones: 3 + 10 = 13 on the first load.
        waitFor(() -> list.getAdapter().getCount() == 13);
        SwipeRefreshLayout refresh = activity.findViewById(R.id.refresh_wrapper);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        // After the refresh only ten rows remain, which is one page.
        waitFor(() -> list.getAdapter().getCount() == 10);

        scrollToEndFailingOnce(list, 6, 4, 10);
        // The next page adds the three remaining entries: 10 + 3 = 13.
        waitFor(() -> list.getAdapter().getCount() == 13);
        // Row 12 is the last and oldest row, the sign-up points.
        assertEquals("회원가입 축하 포인트", text(row(list, 12), R.id.policy_name));
    }
}
