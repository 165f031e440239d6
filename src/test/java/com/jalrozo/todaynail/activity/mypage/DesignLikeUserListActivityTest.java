/*
 * Tests the list of users who liked a design. It covers each row's nickname, follow buttons and
 * picture, a row opening that user's page, one's own row hiding the follow controls, the empty
 * placeholder, and paging that recovers from a failed load. Rows are built by calling the
 * adapter's getView directly, and passing an earlier row as convertView reproduces recycling.
 * Follow changes are confirmed through userInfo on the server rather than through the UI.
 */
package com.jalrozo.todaynail.activity.mypage;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrozo.todaynail.AppTest;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.api.DesignAPI;
import com.jalrozo.todaynail.api.Http;
import com.jalrozo.todaynail.api.UserAPI;
import com.jalrozo.todaynail.api.model.Design;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class DesignLikeUserListActivityTest extends AppTest {

    private DesignLikeUserListActivity open(int designIdx) {
        return start(DesignLikeUserListActivity.class,
                new Intent(context(), DesignLikeUserListActivity.class).putExtra("designIdx", designIdx));
    }

    /**
     * Calls the adapter the way ListView would; a non-null convertView makes the adapter rebind
     * that row, which is where state left over from an earlier binding would show.
     */
    private static View row(ListView list, int position, View convertView) {
        return list.getAdapter().getView(position, convertView, list);
    }

    /**
     * The server's view of whether the signed-in user follows userIdx, as "Y" or "N".
     */
    private String followYn(int userIdx) throws Exception {
        return new Http().create(context(), UserAPI.class).userInfo(userIdx).execute().body().getUser().getFollowYn();
    }

    /** The signed-in user likes design 6. */
    private void like(String email) throws Exception {
        signIn(email);
        Design design = new Design();
        design.setLikeYn("Y");
        // Design 6 is liked as the signed-in user, so that user joins its likers.
        new Http().create(context(), DesignAPI.class).designLike(6, design).execute();
    }

    /** The resource the row's picture came from; 0 for none. */
    private static int picture(View row) {
        ImageView view = row.findViewById(R.id.user_profile);
        // The shadow reports the resource the drawable was created from; a missing drawable maps
        // to 0 so the assertion fails on a value instead of throwing.
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The likers of a design, newest first: a row opens the user's page; unfollow and follow again. */
    @Test
    public void likersOpenPagesAndToggleFollow() throws Exception {
        signIn("friend@todaynail.test");
        DesignLikeUserListActivity activity = open(6);
        ListView list = activity.findViewById(R.id.follow_list);
        // Design 6 starts with two likers.
        waitFor(() -> list.getAdapter().getCount() == 2);

        View pink = row(list, 0, null);
        assertEquals("핑크네일샵", ((TextView) pink.findViewById(R.id.user_nick)).getText().toString());
        // Only the unfollow button shows, since the signed-in user already follows this liker
        // (user 2).
        assertEquals(View.VISIBLE, pink.findViewById(R.id.following).getVisibility());
        assertEquals(View.GONE, pink.findViewById(R.id.follower).getVisibility());
        pink.findViewById(R.id.following).performClick();
        waitFor(() -> "N".equals(followYn(2)));
        // A freshly built row must now show the follow button, so the adapter's item was updated
        // and not just the tapped view.
        View redrawn = row(list, 0, null);
        assertEquals(View.VISIBLE, redrawn.findViewById(R.id.follower).getVisibility());
        redrawn.findViewById(R.id.follower).performClick();
        waitFor(() -> "Y".equals(followYn(2)));

        redrawn.findViewById(R.id.user_info).performClick();
        Intent page = nextStarted(activity);
        assertEquals(UserPageActivity.class.getName(), page.getComponent().getClassName());
        // The row's user_info area opens the page of user 2, the same liker that was toggled.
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
        // Binding position 0 into the own row must set follow_wrapper back to VISIBLE, so the
        // adapter sets it on every bind and not only to hide it.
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

    /** A next page lost to the network is loaded by the next scroll to the end, skipping no likers. */
    @Test
    public void failedNextPageLoadsAgain() throws Exception {
        // Ten new likers plus the two existing ones make 12, more than the first page of 10.
        for (int i = 0; i < 10; i++) {
            emailJoin("fan" + i + "@todaynail.test", "팬" + i);
            like("fan" + i + "@todaynail.test");
        }
        signIn("friend@todaynail.test");
        DesignLikeUserListActivity activity = open(6);
        ListView list = activity.findViewById(R.id.follow_list);
        waitFor(() -> list.getAdapter().getCount() == 10);
        // Scroll position 5 with 5 rows in view out of 10 puts the last row in view, the point
        // where the next page is requested.
        scrollToEndFailingOnce(list, 5, 5, 10);
        waitFor(() -> list.getAdapter().getCount() == 12);
        // Newest first, so the oldest liker is last at index 11; finding it there shows the failed
        // attempt skipped nobody.
        assertEquals("봄손톱", ((TextView) row(list, 11, null).findViewById(R.id.user_nick)).getText().toString());
    }

    /** A row bound to a liker with a picture, then reused for one without, shows the default picture. */
    @Test
    public void reusedRowWithoutPictureShowsDefault() throws Exception {
        // This like makes the salon the newest of three likers, at index 0.
        like("salon@todaynail.test");
        signIn("user@todaynail.test");
        DesignLikeUserListActivity activity = open(6);
        ListView list = activity.findViewById(R.id.follow_list);
        waitFor(() -> list.getAdapter().getCount() == 3);
        View pink = row(list, 1, null);
        assertEquals("핑크네일샵", ((TextView) pink.findViewById(R.id.user_nick)).getText().toString());
        // The row bound to a liker with a picture is reused for the salon, which must get the
        // default picture instead of the old one.
        View salon = row(list, 0, pink);
        assertEquals("글로시살롱", ((TextView) salon.findViewById(R.id.user_nick)).getText().toString());
        assertEquals(R.drawable.default_profile, picture(salon));
    }
}
