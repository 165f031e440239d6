/*
 * Shows a shop's profile page for the user index passed in the intent: it loads the profile
 * through the UserAPI, fills the header views, and then hides the loader overlay. Three tabs sit
 * in a pager, and each tab's fragment gets the same user index. The follow button sends the
 * opposite of the current follow flag. Only after the server accepts does it flip the local flag,
 * change the follower count by one and swap the button label, while the loading flag blocks a
 * second request. The following and follower counters open FollowActivity with the list type and
 * the same index.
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

public class ShopPageActivity extends AppCompatActivity {

    /**
     * Profile owner's index from the "userIdx" extra, 0 when the extra is absent; every API call,
     * all three tab fragments and both FollowActivity launches receive it.
     */
    private int userIdx;
    /**
     * Set only by the profile request in onCreate and null until that request succeeds, which
     * clickUserFollow checks before allowing a toggle.
     */
    private User userInfo;

    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.user_profile)
    SelectableRoundedImageView userProfile;
    @BindView(R.id.trend_cnt)
    TextView trendCnt;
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
     * True while a follow update is in flight; done and fail both reset it so the button works
     * again.
     */
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoppage);
        ButterKnife.bind(this);

        // The index must be read before the adapter below is built, because the adapter's field
        // initializers pass userIdx to the fragments at construction time.
        userIdx = getIntent().getIntExtra("userIdx", 0);

        tabPager.setAdapter(new ShopPageTabPageAdapter(getSupportFragmentManager()));
        // Tab labels come from the adapter's getPageTitle, so titles and fragments are matched by
        // array position.
        tabLayout.setupWithViewPager(tabPager);

        // The loader overlay stays visible until this request succeeds; on failure only a dialog
        // is shown and the overlay remains in place.
        new Http().create(ShopPageActivity.this, UserAPI.class).userInfo(userIdx).enqueue(new CallbackListener<APIData>(this) {
            @Override
            public void done(Call<APIData> call, Response<APIData> response) {
                userInfo = response.body().getUser();
                // Null or empty URLs skip the image load and leave the view's default content.
                if(userInfo.getImageUrl() != null && !"".equals(userInfo.getImageUrl())){
                    Picasso.get()
                            .load(userInfo.getImageUrl())
                            .fit()
                            .into(userProfile);
                }
                topTitle.setText(userInfo.getNickname());
                // Only the exact string "Y" counts as following; null or any other value shows the
                // follow label.
                if("Y".equals(userInfo.getFollowYn())){
                    userFollow.setText("팔로우 취소");
                } else {
                    userFollow.setText("팔로우");
                }
                trendCnt.setText(String.valueOf(userInfo.getDesignCount()));
                taggingCnt.setText(String.valueOf(userInfo.getTaggingCount()));
                followingCnt.setText(String.valueOf(userInfo.getFollowingCount()));
                followerCnt.setText(String.valueOf(userInfo.getFollowerCount()));
                // Hidden last, after every header view has been filled.
                pageLoader.setVisibility(View.GONE);
            }

            @Override
            public void fail(Response<APIData> response, ApiError apiError) {
                new CustomAlertDialog(ShopPageActivity.this).hideTitle().setContents(apiError.getMessage()).show();
            }
        });

    }

    /**
     * Both counters open the same screen; only the followType extra ("following" or "follower")
     * differs.
     */
    @OnClick(R.id.following)
    public void clickFollowing(){
        Intent intent = new Intent(this, FollowActivity.class);
        intent.putExtra("followType", "following");
        intent.putExtra("userIdx", userIdx);
        startActivity(intent);
    }

    @OnClick(R.id.follower)
    public void clickFollower(){
        Intent intent = new Intent(this, FollowActivity.class);
        intent.putExtra("followType", "follower");
        intent.putExtra("userIdx", userIdx);
        startActivity(intent);
    }

    @OnClick(R.id.user_follow)
    public void clickUserFollow(){
        // Nothing to toggle until the user is loaded.
        if(!loading && userInfo != null){
            loading = true;
            // The request carries the target user and the desired new state, which is the inverse
            // of the current flag: "Y" becomes "N", and anything else becomes "Y".
            Follow follow = new Follow();
            follow.setFollowUserIdx(userIdx);
            if("Y".equals(userInfo.getFollowYn())){
                follow.setFollowYn("N");
            } else {
                follow.setFollowYn("Y");
            }
            new Http().create(ShopPageActivity.this, UserAPI.class).updateFollow(follow).enqueue(new CallbackListener<APIData>(this) {
                @Override
                public void done(Call<APIData> call, Response<APIData> response) {
                    // Local state changes only after the server accepts, and is flipped from
                    // userInfo, so a follower count of 10 becomes 9 on unfollow or 11 on follow.
                    if("Y".equals(userInfo.getFollowYn())){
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
                    // Cleared only after the views are updated, so a new tap sees the new state.
                    loading = false;
                }

                @Override
                public void fail(Response<APIData> response, ApiError apiError) {
                    // Cleared before the dialog so the user can retry; the local follow flag and
                    // counts stay as they were.
                    loading = false;
                    new CustomAlertDialog(ShopPageActivity.this).hideTitle().setContents(apiError.getMessage()).show();
                }
            });
        }
    }

    /**
     * Holds a fixed set of fragments created once together with the adapter; getItem returns those
     * same instances by position.
     */
    private class ShopPageTabPageAdapter extends FragmentStatePagerAdapter {

        /**
         * titleList[i] labels fragmentList[i]; both arrays have three entries.
         */
        private String[] titleList = {"트렌드", "잇템", "샵 정보"};
        private Fragment[] fragmentList = {
                new ShopTrendListFragment(userIdx),
                new UserTaggingListFragment(userIdx, "D"),
                new ShopInfoFragment(userIdx)};

        public ShopPageTabPageAdapter(FragmentManager fm) {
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
            // The page count follows fragmentList, so titleList needs at least as many entries or
            // getPageTitle goes out of bounds.
            return fragmentList.length;
        }
    }

    @OnClick(R.id.back_button)
    public void clickBackButton(){
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Logs a pause event under a fixed name each time the screen leaves the foreground.
        FALogger.Log(this, "v2_pause_shopPage");
    }
}
