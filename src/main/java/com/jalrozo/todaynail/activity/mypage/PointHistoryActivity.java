/*
 * Shows the user's point balance and a paged history of point changes. The next page is added when
 * the list is scrolled to the bottom, and a pull to refresh starts again. Both triggers adjust the
 * shared Page and call fetchPointHistoryList, which lockFetchData limits to one request at a time.
 * Each answer updates the balance, replaces or extends pointHistoryList, and switches between the
 * list and the empty view by the list's final size. Rows show the policy name, a formatted time,
 * and the point change signed by its status.
 */
package com.jalrozo.todaynail.activity.mypage;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.api.CallbackListener;
import com.jalrozo.todaynail.api.Http;
import com.jalrozo.todaynail.api.UserAPI;
import com.jalrozo.todaynail.api.model.APIData;
import com.jalrozo.todaynail.api.model.ApiError;
import com.jalrozo.todaynail.api.model.Page;
import com.jalrozo.todaynail.api.model.PointHistory;
import com.jalrozo.todaynail.common.FALogger;
import com.jalrozo.todaynail.dialog.CustomAlertDialog;
import com.jalrozo.todaynail.util.Logger;
import com.jalrozo.todaynail.view.PrimarySwipeRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class PointHistoryActivity extends AppCompatActivity {

    @BindView(R.id.refresh_wrapper)
    PrimarySwipeRefreshLayout refreshWrapper;
    @BindView(R.id.current_point)
    TextView currentPoint;
    @BindView(R.id.history_list)
    ListView historyList;
    @BindView(R.id.no_list)
    LinearLayout noList;

    private PointHistoryListAdapter pointHistoryListAdapter;
    private Page page;
    private List<PointHistory> pointHistoryList = new ArrayList<>();
    /**
     * Formats each row's time as year-month-day hour:minute in the default time zone; one instance
     * is shared by all rows.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private boolean lastItemVisibleFlag = false;
    private boolean lockFetchData = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_history);
        ButterKnife.bind(this);

        page = new Page();
        page.setPage(1);
        // The first load asks for 50 rows, while a refresh asks for 10 per page.
        page.setSize(50);

        pointHistoryListAdapter = new PointHistoryListAdapter();
        historyList.setAdapter(pointHistoryListAdapter);

        // 스크롤 이벤트
        historyList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // The lock is checked before the page number is raised, so a scroll stop
                    // during a pending request does not skip a page.
                    if (lastItemVisibleFlag == true && !lockFetchData) {
                        page.setAppend(true);
                        page.setPage(page.getPage() + 1);

                        fetchPointHistoryList();
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the visible window reaches the end: first visible 40 plus 10 visible
                // against 50 in total gives 50 >= 50. An empty list never counts.
                lastItemVisibleFlag = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount);

            }
        });

        refreshWrapper.setSwipeableChildren(R.id.history_list);
        refreshWrapper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull while a page is loading is dropped before the page is touched, so that
                // the pending page still adds to the list; its answer stops the spinner.
                if (lockFetchData) {
                    return;
                }
                page.setPage(1);
                // Append is off so the answer replaces the list; the page size drops to 10 from
                // the first load's 50.
                page.setSize(10);
                page.setAppend(false);

                fetchPointHistoryList();
            }
        });

        fetchPointHistoryList();
    }


    /**
     * 포인트 내역 가져옴
     */
    private void fetchPointHistoryList() {
        if (this.lockFetchData) {
            return;
        }

        if (page.isLastPage() && page.isAppend()) {
            // 불필요한 요청 방지를 위한 구간
            return;
        }

        // Both callbacks clear this again, done after the answer is applied and fail before its
        // dialog.
        this.lockFetchData = true;

        new Http().create(this, UserAPI.class)
                .pointHistory(page.getPage(), page.getSize())
                .enqueue(new CallbackListener<APIData>(this) {
                    @Override
                    public void done(Call<APIData> call, Response<APIData> response) {
                        Logger.debug(response.body());

                        if (response.body() != null) {
                            // The balance is shown with digit grouping; 12345 becomes "12,345 P"
                            // under a locale that groups with commas.
                            currentPoint.setText(String.format("%,d", response.body().getPoint()) + " P");

                            // A refresh that comes back empty leaves no old rows behind.
                            if (!page.isAppend()) {
                                pointHistoryList = new ArrayList<>();
                            }
                            // 받아온 리스트 추가
                            if (response.body().getUserPointList() != null && response.body().getUserPointList().size() != 0) {
                                if (page.isAppend()) {
                                    pointHistoryList.addAll(response.body().getUserPointList());
                                } else {
                                    pointHistoryList = response.body().getUserPointList();
                                }
                            }
                            // From here on, paging follows the Page object from the response, so
                            // the next scroll raises the page number the server returned.
                            page = response.body().getPage();
                        }

                        // Visibility follows the list's size after the answer, not the answer
                        // itself, so an empty next page keeps the existing rows on screen.
                        if (pointHistoryList.size() == 0) {
                            historyList.setVisibility(View.GONE);
                            noList.setVisibility(View.VISIBLE);
                        } else {
                            historyList.setVisibility(View.VISIBLE);
                            noList.setVisibility(View.GONE);
                        }

                        pointHistoryListAdapter.notifyDataSetChanged();

                        lockFetchData = false;
                        refreshWrapper.setRefreshing(false);
                    }

                    @Override
                    public void fail(Response<APIData> response, ApiError e) {
                        lockFetchData   = false;
                        refreshWrapper.setRefreshing(false);
                        // A failed next page is asked for again on the next scroll to the end.
                        if (page.isAppend()) {
                            page.setPage(page.getPage() - 1);
                        }

                        CustomAlertDialog errorDialog = new CustomAlertDialog(PointHistoryActivity.this);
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
        FALogger.Log(this, "v2_pause_pointHistoryList");
    }

    private class PointHistoryListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return pointHistoryList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the history entry; getView reads pointHistoryList
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            PointHistoryViewHolder viewHolder;
            // A new row gets its holder stored in the tag; a recycled row reuses the holder found
            // there.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.view_point_history, null);
                viewHolder = new PointHistoryViewHolder(convertView);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (PointHistoryViewHolder) convertView.getTag();
            }

            PointHistory pointHistory = pointHistoryList.get(position);

            viewHolder.policyName.setText(pointHistory.getPolicyName());

            // 시간
            viewHolder.createDate.setText(sdf.format(new Date(pointHistory.getCreateDate())));

            // 포인트 정책에 등록한 포인트
            if ("D".equals(pointHistory.getStatus())) {
                // 감소 했을때
                viewHolder.changePoint.setTextColor(Color.parseColor("#9c9c9c"));
                viewHolder.changePoint.setText("- " + pointHistory.getPoint() + "P");
            } else {
                // 증가 했을때
                viewHolder.changePoint.setTextColor(Color.BLACK);
                viewHolder.changePoint.setText("+ " + pointHistory.getPoint() + "P");
            }

            return convertView;
        }
    }

    /**
     * Holds the three views of one history row, filled by ButterKnife from the view passed in.
     */
    class PointHistoryViewHolder {
        @BindView(R.id.policy_name)
        TextView policyName;
        @BindView(R.id.create_date)
        TextView createDate;
        @BindView(R.id.change_point)
        TextView changePoint;

        PointHistoryViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
