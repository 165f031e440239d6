/*
 * Tests the follower and following list screen. It is entered from a user page's follower count,
 * with explicit followType and userIdx extras, or with no extras. The tests cover per-row follow
 * toggling confirmed on the server, one's own row hiding the follow controls, the empty
 * placeholder, pages of 10 that stop after a short page, recovery from a failed page, and the
 * picture reset on recycled rows. open() waits for an expected row count and checks the title, so
 * each test also asserts which list was loaded. row and text are shared helpers from
 * UserPageActivityTest.
 */
package com.jalrozo.todaynail.activity.mypage;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalrozo.todaynail.AppTest;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.api.Http;
import com.jalrozo.todaynail.api.UserAPI;
import com.jalrozo.todaynail.api.model.Follow;

import org.junit.Test;

import static com.jalrozo.todaynail.activity.mypage.UserPageActivityTest.row;
import static com.jalrozo.todaynail.activity.mypage.UserPageActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FollowActivityTest extends AppTest {

    /**
     * The title is checked only after the rows arrive; it tells the follower list from the
     * following list.
     */
    private ListView open(Intent intent, int count, String title) {
        FollowActivity activity = start(FollowActivity.class, intent);
        ListView list = activity.findViewById(R.id.follow_list);
        waitFor(() -> list.getAdapter().getCount() == count);
        assertEquals(title, text(activity.getWindow().getDecorView(), R.id.top_title));
        return list;
    }

    private String followYn(int userIdx) throws Exception {
        return new Http().create(context(), UserAPI.class).userInfo(userIdx).execute().body().getUser().getFollowYn();
    }

    /** The user page's follower count opens that user's followers; a row unfollows and follows again, and opens the user. */
    @Test
    public void followersFromUserPageToggleFollow() throws Exception {
        signIn("user@todaynail.test");
        // The follower count on user 1's page starts the intent that open() then launches, so the
        // extras come from the page itself.
        UserPageActivity page = start(UserPageActivity.class, new Intent(context(), UserPageActivity.class).putExtra("userIdx", 1));
        click(page.findViewById(R.id.follower));
        ListView list = open(shadowOf(page).getNextStartedActivity(), 2, "팔로워");

        View pink = row(list, 0);
        assertEquals("핑크네일샵", text(pink, R.id.user_nick));
        // The signed-in user already follows this follower, so only the unfollow button shows.
        assertEquals(View.GONE, pink.findViewById(R.id.follower).getVisibility());
        click(pink.findViewById(R.id.following));
        waitFor(() -> "N".equals(followYn(2)));
        View redrawn = row(list, 0);
        assertEquals(View.GONE, redrawn.findViewById(R.id.following).getVisibility());
        click(redrawn.findViewById(R.id.follower));
        waitFor(() -> "Y".equals(followYn(2)));

        click(row(list, 1).findViewById(R.id.user_info));
        // The list's context is the hosting activity, whose shadow holds the intent the row
        // started.
        Intent user = shadowOf((FollowActivity) list.getContext()).getNextStartedActivity();
        assertEquals(UserPageActivity.class.getName(), user.getComponent().getClassName());
        assertEquals(3, user.getIntExtra("userIdx", 0));
    }

    /** Another user's followings: the signed-in user's own row has no follow buttons. */
    @Test
    public void followingOwnRowHidden() {
        signIn("user@todaynail.test");
        // These are user 3's followings; the signed-in user is the second of them.
        ListView list = open(new Intent(context(), FollowActivity.class).putExtra("followType", "following").putExtra("userIdx", 3), 2, "팔로잉");
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.follow_wrapper).getVisibility());
        assertEquals("네일러버", text(row(list, 1), R.id.user_nick));
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.follow_wrapper).getVisibility());
    }

    /** From a "follow" notification, with no extras: the signed-in user's followers. */
    @Test
    public void noExtrasListsOwnFollowers() {
        signIn("designer@todaynail.test");
        // With no extras the screen lists the signed-in user's own followers under the follower
        // title.
        ListView list = open(new Intent(context(), FollowActivity.class), 2, "팔로워");
        assertEquals("봄손톱", text(row(list, 0), R.id.user_nick));
    }

    /** No followers shows the empty text; with 12, the end of the first page loads the second, and no more. */
    @Test
    public void emptyListThenPaging() throws Exception {
        signIn("salon@todaynail.test");
        // The salon (user 4) has no followers yet, so the placeholder shows and the list is
        // hidden.
        FollowActivity empty = start(FollowActivity.class, new Intent(context(), FollowActivity.class).putExtra("userIdx", 4));
        waitFor(() -> empty.findViewById(R.id.no_list).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.follow_list).getVisibility());

        twelveFansFollowSalon();
        // The salon signs in again, since twelveFansFollowSalon leaves the last fan signed in.
        signIn("salon@todaynail.test");
        ListView list = open(new Intent(context(), FollowActivity.class).putExtra("userIdx", 4), 10, "팔로워");
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        // The listener is driven as a scroll to the end would drive it: the last of 10 rows comes
        // into view, then the scroll goes idle.
        scroll.onScroll(list, 5, 5, 10);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> list.getAdapter().getCount() == 12);
        // Newest first, so the first fan to follow is last.
        assertEquals("팬0", text(row(list, 11), R.id.user_nick));
        // A scroll to the end of all 12 rows must request nothing more, because the second page
        // held fewer than 10.
        scroll.onScroll(list, 7, 5, 12);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        settle();
        assertEquals(12, list.getAdapter().getCount());
    }

    /** Twelve new users, 팬0 to 팬11, each follow the salon (user 4). */
    private void twelveFansFollowSalon() throws Exception {
        // One request object serves every fan, since only the signed-in user changes.
        Follow follow = new Follow();
        follow.setFollowUserIdx(4);
        follow.setFollowYn("Y");
        for (int i = 0; i < 12; i++) {
            emailJoin("fan" + i + "@todaynail.test", "팬" + i);
            // Each fan signs in before following, so the follow is recorded as that fan's.
            signIn("fan" + i + "@todaynail.test");
            new Http().create(context(), UserAPI.class).updateFollow(follow).execute();
        }
    }

    /** With 12 followers, a second page lost to the network is loaded by the next scroll to the end. */
    @Test
    public void failedNextPageLoadsAgain() throws Exception {
        twelveFansFollowSalon();
        signIn("salon@todaynail.test");
        ListView list = open(new Intent(context(), FollowActivity.class).putExtra("userIdx", 4), 10, "팔로워");
        scrollToEndFailingOnce(list, 5, 5, 10);
        waitFor(() -> list.getAdapter().getCount() == 12);
        assertEquals("팬0", text(row(list, 11), R.id.user_nick));
    }

    /** A row bound to a follower with a picture, then reused for one without, shows the default picture. */
    @Test
    public void reusedRowWithoutPictureShowsDefault() throws Exception {
        signIn("salon@todaynail.test");
        Follow follow = new Follow();
        follow.setFollowUserIdx(2);
        follow.setFollowYn("Y");
        // The salon follows user 2, becoming that user's third and newest follower, at index 0.
        new Http().create(context(), UserAPI.class).updateFollow(follow).execute();
        signIn("designer@todaynail.test");
        ListView list = open(new Intent(context(), FollowActivity.class), 3, "팔로워");
        View friend = list.getAdapter().getView(1, null, list);
        assertEquals("봄손톱", text(friend, R.id.user_nick));
        // The follower row that has a picture is reused for the salon, which has none and must
        // show the default.
        View salon = list.getAdapter().getView(0, friend, list);
        assertEquals("글로시살롱", text(salon, R.id.user_nick));
        ImageView picture = salon.findViewById(R.id.user_profile);
        assertEquals(R.drawable.default_profile, picture.getDrawable() == null ? 0 : shadowOf(picture.getDrawable()).getCreatedFromResId());
    }
}
