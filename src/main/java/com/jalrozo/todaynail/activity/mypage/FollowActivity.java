/*
 * Shows a paged list of follow rows for one user, followers by default or followings, 10 per
 * request. onCreate reads the logged-in user from the "security" preferences and the target user
 * and list type from the intent, then loads page 1. The scroll listener asks for the next page
 * when scrolling stops with the last row on screen. fetchFollowList guards against overlapping
 * requests with lockFetchData and keeps followList and page in step with the server reply. Each
 * row's button flips the row's follow flag and sends it through updateFollowStatus, redrawing the
 * list on success.
 */
package com.jalrozo.todaynail.activity.mypage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.api.CallbackListener;
import com.jalrozo.todaynail.api.Http;
import com.jalrozo.todaynail.api.UserAPI;
import com.jalrozo.todaynail.api.model.APIData;
import com.jalrozo.todaynail.api.model.ApiError;
import com.jalrozo.todaynail.api.model.Follow;
import com.jalrozo.todaynail.api.model.Page;
import com.jalrozo.todaynail.dialog.CustomAlertDialog;
import com.jalrozo.todaynail.util.Logger;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Paged list of one user's followers or followings, with a follow or unfollow button on each row.
 */
public class FollowActivity extends AppCompatActivity {

    @BindView(R.id.top_title)
    TextView topTitle;

    @BindView(R.id.follow_list)
    ListView followListView;

    @BindView(R.id.no_list)
    TextView noList;

    /**
     * Logged-in user, or -1 when none was saved; used to hide the follow button on the user's own
     * row.
     */
    private int userIdx;
    // 목록을 조회할 사용자
    private int searchUserIdx;
    // "following" 또는 "follower"
    private String followType;
    /**
     * Current paging state, replaced by the server's Page after each non-empty reply, so the page
     * number and last-page flag come from the server.
     */
    private Page page;

    private List<Follow> followList = new ArrayList<>();

    private FollowListAdapter followListAdapter;

    /**
     * Set by onScroll when the last row is visible and read when scrolling stops.
     */
    private boolean lastItemVisibleFlag = false;
    /**
     * True while a list request is in flight; cleared in both done and fail so the next scroll can
     * fetch again.
     */
    private boolean lockFetchData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_follow);
        ButterKnife.bind(this);

        SharedPreferences sharedPreferences = getSharedPreferences("security", Context.MODE_PRIVATE);
        // Read from the same private "security" file the Kakao login writes to.
        userIdx = sharedPreferences.getInt("userIdx", -1);

        Intent intent = getIntent();
        // 타입이 없으면 팔로워, 사용자가 없으면 로그인한 사용자
        followType = intent.getStringExtra("followType");
        if (followType == null) {
            followType = "follower";
        }
        searchUserIdx = intent.getIntExtra("userIdx", userIdx);

        topTitle.setText("following".equals(followType) ? "팔로잉" : "팔로워");

        page = new Page();
        page.setPage(1);
        page.setSize(10);

        followListAdapter = new FollowListAdapter();
        followListView.setAdapter(followListAdapter);
        followListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Acts only when scrolling stops, so one fling asks for at most one page. The page
                // number is bumped before the fetch, which reads it when building the call.
                if(scrollState == SCROLL_STATE_IDLE) {
                    if(lastItemVisibleFlag && lockFetchData == false){
                        page.setAppend(true);
                        page.setPage(page.getPage() + 1);
                        fetchFollowList();
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Example: rows from index 5 with 5 visible out of 10 gives 5 + 5 >= 10, so true;
                // an empty list never counts as at the end.
                lastItemVisibleFlag = totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount);

            }
        });

        fetchFollowList();
    }

    private void fetchFollowList() {

        // Skips while a request runs, and stops appending once the last page is known; a
        // non-append load is blocked only by the lock.
        if (lockFetchData || (page.isLastPage() && page.isAppend())) {
            return;
        }

        lockFetchData = true;

        Http http = new Http();
        UserAPI userAPI = http.create(this, UserAPI.class);
        Call<APIData> call;
        // Any value other than "following" requests followers, matching the default set in
        // onCreate.
        if ("following".equals(followType)) {
            call = userAPI.followingList(searchUserIdx, page.getPage(), page.getSize());
        } else {
            call = userAPI.followerList(searchUserIdx, page.getPage(), page.getSize());
        }
        call.enqueue(
                new CallbackListener<APIData>(this) {
                    @Override
                    public void done(Call<APIData> call, Response<APIData> response) {
                        lockFetchData = false;
                        Logger.debug(response.body());

                        if (response.body() != null && response.body().getFollowList() != null && response.body().getFollowList().size() != 0) {

                            noList.setVisibility(View.GONE);
                            followListView.setVisibility(View.VISIBLE);

                            // Appending keeps earlier rows, while a first load replaces the list.
                            // The adapter reads the field on each call, so it sees the new list.
                            if(page.isAppend()){
                                followList.addAll(response.body().getFollowList());
                            } else {
                                followList = response.body().getFollowList();
                            }

                            // The server's page replaces the local one, so its page number is the
                            // base for the next increment and its last-page flag stops further
                            // appends.
                            page = response.body().getPage();

                            followListAdapter.notifyDataSetChanged();


                        } else if (!page.isAppend()) {

                            // An empty first page shows the no-list text; an empty appended page
                            // leaves the shown rows and page unchanged.
                            noList.setVisibility(View.VISIBLE);
                            followListView.setVisibility(View.GONE);

                        }

                    }

                    @Override
                    public void fail(Response<APIData> response, ApiError error) {
                        lockFetchData = false;
                        // 실패한 다음 페이지는 다음 스크롤 때 다시 요청한다
                        if (page.isAppend()) {
                            page.setPage(page.getPage() - 1);
                        }

                        new CustomAlertDialog(FollowActivity.this)
                                .hideTitle()
                                .setContents(error.getMessage())
                                .show();

                    }
                });

    }

    @OnClick(R.id.back_button)
    public void clickBackButton(){
        finish();
    }

    /**
     * Sends the already-updated follow object. On success the list is redrawn, so the row picks up
     * the changed flag and shows the other button.
     */
    private void updateFollowStatus(Follow follow) {

        Http http = new Http();
        http.create(this, UserAPI.class).updateFollow(follow).enqueue(
                new CallbackListener<APIData>(this) {
                    @Override
                    public void done(Call<APIData> call, Response<APIData> response) {

                        followListAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void fail(Response<APIData> response, ApiError error) {

                        new CustomAlertDialog(FollowActivity.this)
                                .hideTitle()
                                .setContents(error.getMessage())
                                .show();

                    }
                });
    }

    /**
     * Rows come straight from followList by position; getItem returns the position rather than the
     * Follow.
     */
    private class FollowListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return followList.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {

            if (convertView == null) {
                // Rows are recycled, so every listener and visibility below is set again on each
                // bind to avoid leftovers from the row's previous user.
                convertView = getLayoutInflater().inflate(R.layout.view_follow, null);
            }

            // 실제 DB의 데이터
            final Follow follow = followList.get(i);

            // 사용자 화면 이동
            convertView.findViewById(R.id.user_info).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(FollowActivity.this, UserPageActivity.class);
                    intent.putExtra("userIdx", follow.getUserIdx());
                    startActivity(intent);

                }
            });

            // 프로필 사진
            if(follow.getImageUrl() != null) {
                // fit() resizes the image to the ImageView's laid-out size, waiting for layout if
                // needed.
                Picasso.get().load(follow.getImageUrl()).fit().into((ImageView) convertView.findViewById(R.id.user_profile));
            } else {
                // 재사용된 row 에 이전 사용자의 사진이 남지 않게 한다
                Picasso.get().cancelRequest((ImageView) convertView.findViewById(R.id.user_profile));
                ((ImageView) convertView.findViewById(R.id.user_profile)).setImageResource(R.drawable.default_profile);
            }

            // 사용자 닉네임
            ((TextView) convertView.findViewById(R.id.user_nick)).setText(follow.getNickname());

            // 내 row 에는 팔로우 버튼이 없다
            if(userIdx == follow.getUserIdx()) {
                convertView.findViewById(R.id.follow_wrapper).setVisibility(View.GONE);

            } else {
                // 재사용된 row 가 내 row 였을 수 있으므로 다시 보인다
                convertView.findViewById(R.id.follow_wrapper).setVisibility(View.VISIBLE);

                LinearLayout following = convertView.findViewById(R.id.following);
                LinearLayout follower = convertView.findViewById(R.id.follower);

                // followYn "Y" shows the following button, whose click sends "N"; otherwise the
                // follow button sends "Y". Both set followUserIdx to the row's user as the target
                // of the change.
                if("Y".equals(follow.getFollowYn())){
                    following.setVisibility(View.VISIBLE);
                    follower.setVisibility(View.GONE);
                    following.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            follow.setFollowUserIdx(follow.getUserIdx());
                            follow.setFollowYn("N");
                            updateFollowStatus(follow);

                        }
                    });

                } else {

                    following.setVisibility(View.GONE);
                    follower.setVisibility(View.VISIBLE);
                    follower.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            follow.setFollowUserIdx(follow.getUserIdx());
                            follow.setFollowYn("Y");
                            updateFollowStatus(follow);

                        }
                    });

                }

            }

            return convertView;
        }
    }
}
