/*
 * Lists, page by page, the users who liked one design, whose index comes in the designIdx extra.
 * The signed-in user can follow or unfollow each listed user. fetchLikeUserList loads the page
 * described by the page field and either replaces or extends likeUseList, which the inner adapter
 * reads directly. The scroll listener asks for the next page when scrolling stops with the last
 * row in view, and lockFetchData keeps at most one list request running. A follow tap changes the
 * row's Follow object and sends it through updateFollowStatus, which redraws the list on success.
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
import com.jalrozo.todaynail.api.DesignAPI;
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

public class DesignLikeUserListActivity extends AppCompatActivity {

    @BindView(R.id.top_title)
    TextView topTitle;

    @BindView(R.id.follow_list)
    ListView followListView;

    @BindView(R.id.no_list)
    TextView noList;

    /**
     * The signed-in user's index, or -1 when none is stored; that user's own row hides the follow
     * buttons.
     */
    private int userIdx;
    private int designIdx;
    /**
     * Holds the paging parameters for the next call. After each non-empty response it is replaced
     * by the page object the server returns, and that object's last-page flag then stops further
     * appends.
     */
    private Page page;

    /**
     * The adapter reads this on every draw. A first-page result replaces the reference instead of
     * copying rows into it, which works because the adapter reads the field each time.
     */
    private List<Follow> likeUseList = new ArrayList<>();

    private FollowListAdapter followListAdapter;

    /**
     * Written by onScroll and read when scrolling stops.
     */
    private boolean lastItemVisibleFlag = false;
    /**
     * True while a list request is running; it is set in fetchLikeUserList and cleared in both
     * callbacks.
     */
    private boolean lockFetchData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_design_like_user_list);
        ButterKnife.bind(this);

        SharedPreferences sharedPreferences = getSharedPreferences("security", Context.MODE_PRIVATE);
        userIdx = sharedPreferences.getInt("userIdx", -1);

        Intent intent = getIntent();
        designIdx = intent.getIntExtra("designIdx", 0);

        // Pages start at 1 and hold 10 rows. The first call runs without the append flag, so its
        // result replaces the list.
        page = new Page();
        page.setPage(1);
        page.setSize(10);

        followListAdapter = new FollowListAdapter();
        followListView.setAdapter(followListAdapter);
        followListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Loading only when the scroll comes to rest avoids firing a request on every
                // scroll frame.
                if(scrollState == SCROLL_STATE_IDLE) {
                    if(lastItemVisibleFlag && lockFetchData == false){
                        page.setAppend(true);
                        // The page number is raised before the call, and the append flag makes the
                        // result extend the list. A failed call lowers it again.
                        page.setPage(page.getPage() + 1);
                        fetchLikeUserList();
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // True when the last row is at least partly shown. Example: first visible 5 plus 5
                // visible reaches a total of 10. An empty list never counts, so scrolling it does
                // not ask for page 2.
                lastItemVisibleFlag = totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount);

            }
        });

        fetchLikeUserList();
    }

    private void fetchLikeUserList() {

        // The call is skipped while another is running, or when it would append after the page the
        // server marked as last.
        if (lockFetchData || (page.isLastPage() && page.isAppend())) {
            return;
        }

        lockFetchData = true;

        Http http = new Http();
        http.create(this, DesignAPI.class).likeUserList(designIdx, page.getPage(), page.getSize()).enqueue(
                new CallbackListener<APIData>(this) {
                    @Override
                    public void done(Call<APIData> call, Response<APIData> response) {
                        lockFetchData = false;
                        Logger.debug(response.body());

                        // Only a non-empty list is applied: for a next page it is appended, and
                        // for the first page it becomes the whole list.
                        if (response.body() != null && response.body().getDesignLikeUserList() != null && response.body().getDesignLikeUserList().size() != 0) {

                            noList.setVisibility(View.GONE);
                            followListView.setVisibility(View.VISIBLE);

                            if(page.isAppend()){
                                likeUseList.addAll(response.body().getDesignLikeUserList());
                            } else {
                                likeUseList = response.body().getDesignLikeUserList();
                            }

                            // Takes over the server's paging state, including whether this was the
                            // last page.
                            page = response.body().getPage();

                            followListAdapter.notifyDataSetChanged();


                        } else if (!page.isAppend()) {

                            // A null body, a null list or an empty list switches to the
                            // empty-state text, unless it was a next page: the rows already
                            // loaded stay.
                            noList.setVisibility(View.VISIBLE);
                            followListView.setVisibility(View.GONE);

                        }

                    }

                    @Override
                    public void fail(Response<APIData> response, ApiError error) {
                        lockFetchData = false;
                        // A failed next page is asked for again on the next scroll to the end.
                        if (page.isAppend()) {
                            page.setPage(page.getPage() - 1);
                        }

                        new CustomAlertDialog(DesignLikeUserListActivity.this)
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

    private void updateFollowStatus(Follow follow) {

        Http http = new Http();
        http.create(this, UserAPI.class).updateFollow(follow).enqueue(
                new CallbackListener<APIData>(this) {
                    @Override
                    public void done(Call<APIData> call, Response<APIData> response) {

                        // The tap already changed the Follow object, so the redraw shows the other
                        // button.
                        followListAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void fail(Response<APIData> response, ApiError error) {

                        new CustomAlertDialog(DesignLikeUserListActivity.this)
                                .hideTitle()
                                .setContents(error.getMessage())
                                .show();

                    }
                });
    }

    /**
     * Draws rows straight from likeUseList; getItem and getItemId both return the position.
     */
    private class FollowListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return likeUseList.size();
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

            // Rows are recycled, so the code below sets every visible part and listener again for
            // the row's current Follow.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.view_follow, null);
            }

            // 실제 DB의 데이터
            final Follow follow = likeUseList.get(i);

            // 사용자 화면 이동
            convertView.findViewById(R.id.user_info).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(DesignLikeUserListActivity.this, UserPageActivity.class);
                    intent.putExtra("userIdx", follow.getUserIdx());
                    startActivity(intent);

                }
            });

            // 프로필 사진
            if(follow.getImageUrl() != null) {
                Picasso.get().load(follow.getImageUrl()).fit().into((ImageView) convertView.findViewById(R.id.user_profile));
            } else {
                // A recycled row must not keep the previous user's picture.
                Picasso.get().cancelRequest((ImageView) convertView.findViewById(R.id.user_profile));
                ((ImageView) convertView.findViewById(R.id.user_profile)).setImageResource(R.drawable.default_profile);
            }

            // 사용자 닉네임
            ((TextView) convertView.findViewById(R.id.user_nick)).setText(follow.getNickname());

            // On the user's own row the follow area is hidden, so the user is never offered to
            // follow themselves.
            if(userIdx == follow.getUserIdx()) {
                convertView.findViewById(R.id.follow_wrapper).setVisibility(View.GONE);

            } else {
                convertView.findViewById(R.id.follow_wrapper).setVisibility(View.VISIBLE);
                LinearLayout following = convertView.findViewById(R.id.following);
                LinearLayout follower = convertView.findViewById(R.id.follower);

                // When followYn is "Y", the following button is shown and a tap on it unfollows;
                // otherwise the follow button is shown and a tap follows. Both taps set
                // followUserIdx to the row's user before sending.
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
