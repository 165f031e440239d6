/*
 * Tests the notification list. Other users' actions are created through the API so the signed-in
 * user receives notifications. The tests then check the row layout, the screen each row opens
 * according to its target and type, paging by 10, pull-to-refresh, and recovery from a failed
 * page. tap finds rows by text prefix rather than position, so the checks don't depend on row
 * order.
 */
package com.jalrozo.todaynail.activity.mypage;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalrozo.todaynail.AppTest;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.activity.design.DesignDetailActivity;
import com.jalrozo.todaynail.activity.store.WebviewActivity;
import com.jalrozo.todaynail.api.DesignAPI;
import com.jalrozo.todaynail.api.Http;
import com.jalrozo.todaynail.api.UserAPI;
import com.jalrozo.todaynail.api.model.DesignComment;
import com.jalrozo.todaynail.api.model.Follow;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import static com.jalrozo.todaynail.activity.mypage.UserPageActivityTest.row;
import static com.jalrozo.todaynail.activity.mypage.UserPageActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class NotificationListActivityTest extends AppTest {

    private NotificationListActivity open(int count) {
        NotificationListActivity activity = start(NotificationListActivity.class, new Intent(context(), NotificationListActivity.class));
        waitFor(() -> list(activity).getAdapter().getCount() == count);
        return activity;
    }

    private static ListView list(NotificationListActivity activity) {
        return activity.findViewById(R.id.notification_list);
    }

    /** Taps the row whose text starts so, and returns what it starts. */
    private static Intent tap(NotificationListActivity activity, String textStart) {
        ListView list = list(activity);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(list, i);
            if (text(row, R.id.notification_text).startsWith(textStart)) {
                click(row);
                return shadowOf(activity).getNextStartedActivity();
            }
        }
        fail("no row " + textStart);
        return null;
    }

    /** The friend comments on the user's design and the designer follows the user again. */
    private void othersAct(int comments) throws Exception {
        signIn("friend@todaynail.test");
        for (int i = 0; i < comments; i++) {
            DesignComment comment = new DesignComment();
            comment.setContent("예뻐요 " + i);
            new Http().create(context(), DesignAPI.class).newDesignComment(6, comment).execute();
        }
        signIn("designer@todaynail.test");
        Follow follow = new Follow();
        follow.setFollowUserIdx(1);
        // The follow is turned off and then on, so the designer follows again even though the
        // designer already followed the user.
        follow.setFollowYn("N");
        new Http().create(context(), UserAPI.class).updateFollow(follow).execute();
        follow.setFollowYn("Y");
        new Http().create(context(), UserAPI.class).updateFollow(follow).execute();
        signIn("user@todaynail.test");
    }

    /** From My page's bell: each row opens the screen its target and type name. */
    @Test
    public void rowsOpenByTargetAndType() throws Exception {
        othersAct(1);
        // With one comment there are four rows.
        NotificationListActivity activity = open(4);
        View notice = row(list(activity), 3);
        assertEquals("공지", text(notice, R.id.notification_title));
        // Only the notice row shows a title; the row above it hides the title view.
        assertEquals(View.GONE, row(list(activity), 2).findViewById(R.id.notification_title).getVisibility());

        Intent web = tap(activity, "봄맞이 이벤트");
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("/event/1", web.getStringExtra("url"));
        Intent liked = tap(activity, "봄손톱님이 회원님의 디자인을 좋아합니다");
        assertEquals(DesignDetailActivity.class.getName(), liked.getComponent().getClassName());
        assertEquals(6, liked.getIntExtra("designIdx", 0));
        Intent comment = tap(activity, "봄손톱님이 회원님의 디자인에 댓글을 남겼습니다");
        assertEquals(DesignDetailActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals(6, comment.getIntExtra("designIdx", 0));
        // A comment row also passes a non-zero commentIdx along with the design.
        assertFalse(comment.getIntExtra("commentIdx", 0) == 0);
        Intent follow = tap(activity, "핑크네일샵님이 회원님을 팔로우합니다");
        assertEquals(FollowActivity.class.getName(), follow.getComponent().getClassName());
        // A follow row starts the follow list with no extras, which lists the signed-in user's own
        // followers.
        assertEquals(null, follow.getExtras());
    }

    /** Ten rows a page: the end of the list loads the rest; a pull reloads from the first page. */
    @Test
    public void pagingAndRefresh() throws Exception {
        // Nine comments bring the total to 12 notifications, more than one page of 10.
        othersAct(9);
        NotificationListActivity activity = open(10);
        ListView list = list(activity);
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        // Scroll position 6 with 4 rows in view out of 10 puts the last row in view.
        scroll.onScroll(list, 6, 4, 10);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> list.getAdapter().getCount() == 12);
        // The oldest notification, the event, ends up last.
        assertEquals("봄맞이 이벤트가 시작되었어요", text(row(list, 11), R.id.notification_text));

        SwipeRefreshLayout refresh = activity.findViewById(R.id.refresh_wrapper);
        refresh.setRefreshing(true);
        // The refresh listener is read from the private mListener field and called directly, after
        // setRefreshing(true), in place of a pull gesture.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        waitFor(() -> !refresh.isRefreshing());
        // The count drops back to 10, so a refresh replaces the list with the first page instead
        // of appending to it.
        assertEquals(10, list.getAdapter().getCount());
    }

    /** A next page lost to the network is loaded by the next scroll to the end; the rows already shown stay. */
    @Test
    public void failedNextPageLoadsAgain() throws Exception {
        othersAct(9);
        NotificationListActivity activity = open(10);
        ListView list = list(activity);
        scrollToEndFailingOnce(list, 6, 4, 10);
        waitFor(() -> list.getAdapter().getCount() == 12);
        // The failed page leaves the list visible with its rows rather than switching to the empty
        // view.
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("봄맞이 이벤트가 시작되었어요", text(row(list, 11), R.id.notification_text));
    }
}
