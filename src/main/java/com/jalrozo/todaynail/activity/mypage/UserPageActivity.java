/*
 * Shows another user's profile page. onCreate sends a userInfo request to fill the header, and two
 * tabs hold that user's story and tagging list fragments. The follow button calls updateFollow,
 * and on success it flips the stored followYn and adjusts the follower count locally instead of
 * reloading the profile. The following and follower areas open FollowActivity for the same
 * userIdx, and the back button finishes the activity.
 */
package com.jalrozo.todaynail.activity.mypage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.joooonho.SelectableRoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.api.CallbackListener;
import com.jalrozo.todaynail.api.Http;
import com.jalrozo.todaynail.api.UserAPI;
import com.jalrozo.todaynail.api.model.APIData;
import com.jalrozo.todaynail.api.model.ApiError;
import com.jalrozo.todaynail.api.model.Follow;
import com.jalrozo.todaynail.api.model.User;
import com.jalrozo.todaynail.common.FALogger;
import com.jalrozo.todaynail.dialog.CustomAlertDialog;
import com.jalrozo.todaynail.view.TabLayoutViewPager;

import retrofit2.Call;
import retrofit2.Response;

public class UserPageActivity extends AppCompatActivity {

    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.user_profile)
    SelectableRoundedImageView userProfile;
    @BindView(R.id.story_cnt)
    TextView storyCnt;
    @BindView(R.id.tagging_cnt)
    TextView taggingCnt;
    @BindView(R.id.following_cnt)
    TextView followingCnt;
    @BindView(R.id.follower_cnt)
    TextView followerCnt;
    @BindView(R.id.user_follow)
    TextView userFollow;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.tab_pager)
    TabLayoutViewPager tabPager;
    @BindView(R.id.page_loader)
    FrameLayout pageLoader;


    /**
     * Read from the "userIdx" extra, or 0 if the extra is missing.
     */
    private int userIdx;
    /**
     * Null until the profile request succeeds, and the follow button does nothing before then.
     */
    private User userInfo;
    /**
     * True while a follow update is pending.
     */
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userpage);

        // Bind View
        ButterKnife.bind(this);

        // userIdx
        Intent intent = getIntent();
        userIdx = intent.getIntExtra("userIdx", 0);

        // 탭 레이아웃 연결
        tabPager.setAdapter(new UserPageTabPageAdapter(getSupportFragmentManager()));
        // Tab titles come from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(tabPager);

        // The request runs asynchronously, and the loader covering the page is hidden only on
        // success.
        new Http().create(UserPageActivity.this, UserAPI.class).userInfo(userIdx).enqueue(new CallbackListener<APIData>(UserPageActivity.this) {
            @Override
            public void done(Call<APIData> call, Response<APIData> response) {
                userInfo = response.body().getUser();
                // A missing or empty image URL leaves the profile image unloaded.
                if (userInfo.getImageUrl() != null && !"".equals(userInfo.getImageUrl())) {
                    Picasso.get().load(userInfo.getImageUrl())
                            .fit()
                            .into(userProfile);
                }
                topTitle.setText(userInfo.getNickname());
                // Reads "팔로우 취소" (cancel follow) when already following and "팔로우" (follow)
                // otherwise.
                if ("Y".equals(userInfo.getFollowYn())) {
                    userFollow.setText("팔로우 취소");
                } else {
                    userFollow.setText("팔로우");
                }
                // The four counters show the design, tagging, following and follower counts as
                // plain numbers.
                storyCnt.setText(String.valueOf(userInfo.getDesignCount()));
                taggingCnt.setText(String.valueOf(userInfo.getTaggingCount()));
                followingCnt.setText(String.valueOf(userInfo.getFollowingCount()));
                followerCnt.setText(String.valueOf(userInfo.getFollowerCount()));

                pageLoader.setVisibility(View.GONE);
            }

            @Override
            public void fail(Response<APIData> response, ApiError error) {
                new CustomAlertDialog(UserPageActivity.this).hideTitle().setContents(error.getMessage()).show();
            }
        });
    }

    /**
     * Opens FollowActivity for the following list of the user shown on this page.
     */
    @OnClick(R.id.following)
    public void clickFollowing() {
        Intent intent = new Intent(UserPageActivity.this, FollowActivity.class);
        intent.putExtra("followType", "following");
        intent.putExtra("userIdx", this.userIdx);
        startActivity(intent);
    }

    /**
     * Opens FollowActivity for the follower list of the user shown on this page.
     */
    @OnClick(R.id.follower)
    public void clickFollower() {
        Intent intent = new Intent(UserPageActivity.this, FollowActivity.class);
        intent.putExtra("followType", "follower");
        intent.putExtra("userIdx", this.userIdx);
        startActivity(intent);
    }

    @OnClick(R.id.user_follow)
    public void clickUserFollow() {
        // Blocks a second follow update until the first one returns, and any until the user is
        // loaded.
        if (!loading && userInfo != null) {
            loading = true;
            Follow follow = new Follow();
            follow.setFollowUserIdx(userIdx);
            // The request asks for the opposite of the current state: "Y" becomes "N", and any
            // other value becomes "Y".
            if ("Y".equals(userInfo.getFollowYn())) {
                follow.setFollowYn("N");
            } else {
                follow.setFollowYn("Y");
            }

            new Http().create(UserPageActivity.this, UserAPI.class).updateFollow(follow).enqueue(new CallbackListener<APIData>(UserPageActivity.this) {
                @Override
                public void done(Call<APIData> call, Response<APIData> response) {
                    // This uses the same test as the request, so the local state matches what was
                    // sent. For example, following with 10 followers becomes not following with 9,
                    // and the label goes back to 팔로우.
                    if ("Y".equals(userInfo.getFollowYn())) {
                        userInfo.setFollowYn("N");
                        userInfo.setFollowerCount(userInfo.getFollowerCount() - 1);
                        followerCnt.setText(String.valueOf(userInfo.getFollowerCount()));
                        userFollow.setText("팔로우");
                    } else {
                        userInfo.setFollowYn("Y");
                        userInfo.setFollowerCount(userInfo.getFollowerCount() + 1);
                        followerCnt.setText(String.valueOf(userInfo.getFollowerCount()));
                        userFollow.setText("팔로우 취소");
                    }
                    loading = false;
                }

                @Override
                public void fail(Response<APIData> response, ApiError error) {
                    // On failure nothing local changes, so the label and count still show the
                    // earlier state.
                    loading = false;
                    new CustomAlertDialog(UserPageActivity.this).hideTitle().setContents(error.getMessage()).show();
                }
            });
        }
    }

    @OnClick(R.id.back_button)
    public void clickBackButton() {
        finish();
    }

    /**
     * Two fixed tabs, with titles and fragments paired by position.
     */
    private class UserPageTabPageAdapter extends FragmentStatePagerAdapter {

        private String[] titleList = { "트렌드", "잇템" };
        /**
         * The fragments are created when the adapter is built, which onCreate does only after
         * reading userIdx. Building it earlier would pass 0. The tagging fragment is also given
         * "G".
         */
        private Fragment[] fragmentList = { new UserStoryListFragment(userIdx), new UserTaggingListFragment(userIdx, "G") };

        public UserPageTabPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList[position];
        }

        @Override
        public int getCount() {
            // Two pages, matching the two titles.
            return fragmentList.length;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Logs an analytics event each time the page pauses.
        FALogger.Log(UserPageActivity.this, "v2_pause_userPage");
    }
}
