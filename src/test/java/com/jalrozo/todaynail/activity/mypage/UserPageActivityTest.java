package com.jalrozo.todaynail.activity.mypage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.jalrozo.todaynail.AppTest;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.api.Http;
import com.jalrozo.todaynail.api.UserAPI;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class UserPageActivityTest extends AppTest {

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The list of a tab's fragment, once it has rows. */
    static AdapterView<?> list(AppCompatActivity activity, Class<? extends Fragment> type, int id, int count) {
        AdapterView<?>[] list = new AdapterView<?>[1];
        waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    list[0] = f.getView().findViewById(id);
                }
            }
            return list[0] != null && list[0].getAdapter().getCount() == count;
        });
        return list[0];
    }

    static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private UserPageActivity open(int userIdx) {
        UserPageActivity activity = start(UserPageActivity.class, new Intent(context(), UserPageActivity.class).putExtra("userIdx", userIdx));
        waitFor(() -> activity.findViewById(R.id.page_loader).getVisibility() == View.GONE);
        return activity;
    }

    private String followYn(int userIdx) throws Exception {
        return new Http().create(context(), UserAPI.class).userInfo(userIdx).execute().body().getUser().getFollowYn();
    }

    /** Another user's page: header, follow and unfollow with the follower count, the story feed, the tagged products. */
    @Test
    public void otherUsersPage() throws Exception {
        signIn("user@todaynail.test");
        UserPageActivity activity = open(3);
        View root = activity.getWindow().getDecorView();
        assertEquals("봄손톱", text(root, R.id.top_title));
        assertEquals("1", text(root, R.id.story_cnt));
        assertEquals("1", text(root, R.id.tagging_cnt));
        assertEquals("2", text(root, R.id.following_cnt));
        assertEquals("0", text(root, R.id.follower_cnt));
        assertEquals("팔로우", text(root, R.id.user_follow));

        click(root.findViewById(R.id.user_follow));
        waitFor(() -> "팔로우 취소".equals(text(root, R.id.user_follow)));
        assertEquals("1", text(root, R.id.follower_cnt));
        assertEquals("Y", followYn(3));
        click(root.findViewById(R.id.user_follow));
        waitFor(() -> "팔로우".equals(text(root, R.id.user_follow)));
        assertEquals("0", text(root, R.id.follower_cnt));
        assertEquals("N", followYn(3));

        View feed = row(list(activity, UserStoryListFragment.class, R.id.feed_list_view, 1), 0);
        assertEquals("봄손톱", text(feed, R.id.user_nick));
        assertEquals("글리터 바르는 영상", text(feed, R.id.design_text));
        View product = row(list(activity, UserTaggingListFragment.class, R.id.product_list_view, 1), 0);
        assertEquals("루미폴리시", text(product, R.id.tag_brand));
        assertEquals("루미 글리터 폴리시", text(product, R.id.tag_option));
        assertEquals("9,000원", text(product, R.id.sell_price));
    }

    /** On one's own page the feed leaves out refused designs, which the server sends to their owner. */
    @Test
    public void ownFeedWithoutRefused() {
        signIn("user@todaynail.test");
        UserPageActivity activity = open(1);
        assertEquals("2", text(activity.getWindow().getDecorView(), R.id.story_cnt));
        AdapterView<?> feed = list(activity, UserStoryListFragment.class, R.id.feed_list_view, 2);
        assertEquals("여름 바다 느낌 아트", text(row(feed, 0), R.id.design_text));
        assertEquals("셀프로 해본 체리 시럽젤 네일", text(row(feed, 1), R.id.design_text));
    }
}
