package com.jalrozo.todaynail.activity.mypage;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrozo.todaynail.AppTest;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.api.Http;
import com.jalrozo.todaynail.api.UserAPI;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class DesignLikeUserListActivityTest extends AppTest {

    private DesignLikeUserListActivity open(int designIdx) {
        return start(DesignLikeUserListActivity.class,
                new Intent(context(), DesignLikeUserListActivity.class).putExtra("designIdx", designIdx));
    }

    private static View row(ListView list, int position, View convertView) {
        return list.getAdapter().getView(position, convertView, list);
    }

    private String followYn(int userIdx) throws Exception {
        return new Http().create(context(), UserAPI.class).userInfo(userIdx).execute().body().getUser().getFollowYn();
    }

    /** The likers of a design, newest first: a row opens the user's page; unfollow and follow again. */
    @Test
    public void likersOpenPagesAndToggleFollow() throws Exception {
        signIn("friend@todaynail.test");
        DesignLikeUserListActivity activity = open(6);
        ListView list = activity.findViewById(R.id.follow_list);
        waitFor(() -> list.getAdapter().getCount() == 2);

        View pink = row(list, 0, null);
        assertEquals("핑크네일샵", ((TextView) pink.findViewById(R.id.user_nick)).getText().toString());
        assertEquals(View.VISIBLE, pink.findViewById(R.id.following).getVisibility());
        assertEquals(View.GONE, pink.findViewById(R.id.follower).getVisibility());
        pink.findViewById(R.id.following).performClick();
        waitFor(() -> "N".equals(followYn(2)));
        View redrawn = row(list, 0, null);
        assertEquals(View.VISIBLE, redrawn.findViewById(R.id.follower).getVisibility());
        redrawn.findViewById(R.id.follower).performClick();
        waitFor(() -> "Y".equals(followYn(2)));

        redrawn.findViewById(R.id.user_info).performClick();
        Intent page = nextStarted(activity);
        assertEquals(UserPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(2, page.getIntExtra("userIdx", 0));
    }

    /** One's own row has no follow buttons, and a row recycled from it shows them again. */
    @Test
    public void ownRowHidesFollowOnlyForItself() {
        signIn("friend@todaynail.test");
        DesignLikeUserListActivity activity = open(6);
        ListView list = activity.findViewById(R.id.follow_list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        View own = row(list, 1, null);
        assertEquals("봄손톱", ((TextView) own.findViewById(R.id.user_nick)).getText().toString());
        assertEquals(View.GONE, own.findViewById(R.id.follow_wrapper).getVisibility());
        View recycled = row(list, 0, own);
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.follow_wrapper).getVisibility());
    }

    /** A design nobody likes shows the empty text. */
    @Test
    public void noLikersShowsEmptyText() {
        signIn("friend@todaynail.test");
        DesignLikeUserListActivity activity = open(2);
        waitFor(() -> activity.findViewById(R.id.no_list).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.follow_list).getVisibility());
    }
}
