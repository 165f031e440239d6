/*
 * Shows notifications from the user API in a paged list that grows when the user scrolls to the
 * bottom and starts again from page one on a pull to refresh. Both triggers adjust the shared Page
 * object and call fetchNotificationList, which the lockFetchData flag keeps to one pending
 * request. The answer either replaces or extends fcmMsgList, and the adapter is told to redraw.
 * The adapter builds each row from fcmMsgList and sends a tap to a design detail, the follow
 * screen or a web view, depending on the message's target and type.
 */
package com.jalrozo.todaynail.activity.mypage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.joooonho.SelectableRoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.activity.design.DesignDetailActivity;
import com.jalrozo.todaynail.activity.store.WebviewActivity;
import com.jalrozo.todaynail.api.CallbackListener;
import com.jalrozo.todaynail.api.Http;
import com.jalrozo.todaynail.api.UserAPI;
import com.jalrozo.todaynail.api.model.APIData;
import com.jalrozo.todaynail.api.model.ApiError;
import com.jalrozo.todaynail.api.model.FcmMessage;
import com.jalrozo.todaynail.api.model.Page;
import com.jalrozo.todaynail.common.FALogger;
import com.jalrozo.todaynail.dialog.CustomAlertDialog;
import com.jalrozo.todaynail.util.Convert;
import com.jalrozo.todaynail.util.Logger;
import com.jalrozo.todaynail.view.PrimarySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class NotificationListActivity extends AppCompatActivity {

    @BindView(R.id.refresh_wrapper)
    PrimarySwipeRefreshLayout refreshWrapper;
    @BindView(R.id.notification_list)
    ListView notificationList;
    @BindView(R.id.no_list)
    TextView noList;

    /**
     * Pixel size of the 50dp profile pictures, worked out once in onCreate so every row resizes
     * its image to the same square.
     */
    private int profileSize;

    /**
     * Rows shown by the adapter. A first page replaces this reference and later pages are appended
     * to it; the adapter reads the field on every call, so it always sees the current list.
     */
    private List<FcmMessage> fcmMsgList = new ArrayList<>();
    private NotificationListAdapter notificationListAdapter;
    private Page page;
    /**
     * Set by onScroll when the last row is on screen, and read when scrolling stops to decide
     * whether to ask for the next page.
     */
    private boolean lastItemVisibleFlag = false;
    /**
     * True from the moment a request is sent until its done or fail callback runs; every entry
     * point checks it, so at most one request is pending.
     */
    private boolean lockFetchData = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_list);
        ButterKnife.bind(this);

        profileSize = (int) Convert.dp2px(getResources(), 50);

        // Starts at page 1 with 10 rows per page; the scroll listener raises the page number and
        // the refresh listener resets it.
        page = new Page();
        page.setPage(1);
        page.setSize(10);

        notificationListAdapter = new NotificationListAdapter();
        notificationList.setAdapter(notificationListAdapter);

        // 스크롤 이벤트
        notificationList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // The lock is checked here, before the page number is raised, so a scroll stop
                    // during a pending request does not skip a page.
                    if (lastItemVisibleFlag == true && !lockFetchData) {
                        page.setAppend(true);
                        page.setPage(page.getPage() + 1);

                        fetchNotificationList();
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the visible window reaches the end: first visible 5 plus 5 visible
                // rows against 10 rows in total gives 10 >= 10. An empty list never counts as
                // scrolled to the end.
                lastItemVisibleFlag = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount);

            }
        });

        refreshWrapper.setSwipeableChildren(R.id.notification_list);
        refreshWrapper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull while a page is loading is dropped before the page is touched, so that
                // the pending page still adds to the list; its answer stops the spinner.
                if (lockFetchData) {
                    return;
                }
                // Back to the first 10 rows with append off, so the answer replaces the list
                // instead of adding to it.
                page.setPage(1);
                page.setSize(10);
                page.setAppend(false);

                fetchNotificationList();
            }
        });

        fetchNotificationList();
    }


    /**
     * 알림 리스트 가져옴
     */
    private void fetchNotificationList() {
        if (this.lockFetchData) {
            return;
        }

        // Once the server has marked the last page, further scroll-driven requests are skipped; a
        // refresh has append off and still goes through.
        if (page.isLastPage() && page.isAppend()) {
            // 불필요한 요청 방지를 위한 구간
            return;
        }

        // Set before the asynchronous call; the done and fail callbacks both clear it again.
        lockFetchData = true;

        new Http().create(this, UserAPI.class)
                .notificationList(page.getPage(), page.getSize())
                .enqueue(new CallbackListener<APIData>(this) {
                    @Override
                    public void done(Call<APIData> call, Response<APIData> response) {
                        Logger.debug(response.body());

                        // Only a non-empty list changes the rows. An empty or missing answer on a
                        // refresh shows the empty-state text instead.
                        if (response.body() != null && response.body().getFcmMsgList() != null && response.body().getFcmMsgList().size() != 0) {
                            notificationList.setVisibility(View.VISIBLE);
                            noList.setVisibility(View.GONE);

                            // 받아온 리스트 추가
                            if (page.isAppend()) {
                                fcmMsgList.addAll(response.body().getFcmMsgList());
                            } else {
                                // Replaces the list object instead of clearing it, which is why
                                // the adapter reads fcmMsgList on each call.
                                fcmMsgList = response.body().getFcmMsgList();
                            }
                            // From here on, the paging state is the Page object from the response,
                            // so the next scroll raises the page number the server returned.
                            page = response.body().getPage();
                            notificationListAdapter.notifyDataSetChanged();
                        } else if (!page.isAppend()) {
                            // An empty next page leaves the rows already loaded on screen.
                            notificationList.setVisibility(View.GONE);
                            noList.setVisibility(View.VISIBLE);
                        }

                        // The last-page mark is copied from any answer that carries a page, even
                        // an empty one. If the server marks an empty answer as the last page,
                        // further scroll requests stop.
                        if (response.body() != null && response.body().getPage() != null) {
                            page.setLastPage(response.body().getPage().isLastPage());
                        }

                        lockFetchData = false;
                        refreshWrapper.setRefreshing(false);
                    }

                    @Override
                    public void fail(Response<APIData> response, ApiError e) {
                        lockFetchData = false;
                        refreshWrapper.setRefreshing(false);
                        // A failed next page is asked for again on the next scroll to the end.
                        if (page.isAppend()) {
                            page.setPage(page.getPage() - 1);
                        }

                        CustomAlertDialog errorDialog = new CustomAlertDialog(NotificationListActivity.this);
                        errorDialog.hideTitle().setContents(e.getMessage()).show();
                    }
                });

    }


    @OnClick(R.id.back_button)
    public void clickBackButton() {
        this.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        FALogger.Log(this, "v2_pause_alarmList");
    }


    private class NotificationListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return fcmMsgList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the message; getView reads fcmMsgList directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            if (convertView == null) {
                // Inflated without a parent; the holder created here is kept in the view's tag and
                // reused when the ListView hands back a recycled row.
                convertView = getLayoutInflater().inflate(R.layout.view_notification, null);
                convertView.setTag(new NotificationViewHolder(convertView));
            }

            final FcmMessage fcmMessage = fcmMsgList.get(position);
            NotificationViewHolder layout = (NotificationViewHolder) convertView.getTag();

            // Set on every call because rows are recycled; the listener captures this position's
            // message, so a reused row opens the right item.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String target = fcmMessage.getTarget();
                    String type = fcmMessage.getType();
                    Intent intent = null;

                    // Both fields must be present even for outside links; a message missing either
                    // one does nothing when tapped.
                    if (target != null && type != null) {
                        // Target "app" opens a screen inside the app chosen by type; any other
                        // target opens the message URL in the web view.
                        if ("app".equals(target)) {
                            // 앱 내로 이동

                            if ("designComment".equals(type)) {
                                // 디자인 상세

                                intent = new Intent(NotificationListActivity.this, DesignDetailActivity.class);
                                intent.putExtra("designIdx", fcmMessage.getDesignIdx());
                                intent.putExtra("commentIdx", fcmMessage.getDesignCommentIdx());
                            } else if ("designLikeit".equals(type)) {
                                // 디자인 상세

                                intent = new Intent(NotificationListActivity.this, DesignDetailActivity.class);
                                intent.putExtra("designIdx", fcmMessage.getDesignIdx());
                            } else if ("follow".equals(type)) {
                                // 팔로우 상세

                                intent = new Intent(NotificationListActivity.this, FollowActivity.class);
                            }
                        } else {
                            // 앱 외부로 이동

                            intent = new Intent(NotificationListActivity.this, WebviewActivity.class);
                            intent.putExtra("url", fcmMessage.getUrl());
                        }

                        // Stays null for an in-app target whose type is not one of the three
                        // handled, so such a tap is ignored.
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                }
            });

            // 프로필 사진
            Picasso.get().load(fcmMessage.getSendUserImg())
                    .placeholder(R.drawable.default_profile)
                    .resize(profileSize, profileSize).centerCrop()
                    .into(layout.userProfile);

            String alarmTitle = fcmMessage.getAlarmTitle();
            // A null title hides the title view. Otherwise it is made visible again, because a
            // recycled row may have hidden it.
            if (alarmTitle == null) {
                layout.notificationTitle.setVisibility(View.GONE);
            } else {
                layout.notificationTitle.setVisibility(View.VISIBLE);
                layout.notificationTitle.setText(alarmTitle);
            }

            layout.notificationText.setText(fcmMessage.getAlarmMsg());
            layout.createDate.setText(fcmMessage.getCreateDtName());

            return convertView;
        }
    }

    /**
     * Holds the four views of one notification row, filled by ButterKnife from the row view passed
     * to the constructor.
     */
    public class NotificationViewHolder {
        @BindView(R.id.user_profile)
        SelectableRoundedImageView userProfile;
        @BindView(R.id.notification_title)
        TextView notificationTitle;
        @BindView(R.id.notification_text)
        TextView notificationText;
        @BindView(R.id.create_date)
        TextView createDate;

        public NotificationViewHolder (View view) {
            ButterKnife.bind(this, view);
        }
    }
}
