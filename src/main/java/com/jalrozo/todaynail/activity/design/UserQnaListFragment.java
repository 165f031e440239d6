/*
 * Shows a paged list of user questions, filtered by a status code and loaded twenty at a time
 * through UserQnaAPI. fetchUserQnaList sends a request built from the shared page and status
 * fields, and on reply it replaces or extends userQnaList, which the inner adapter renders; a
 * trailing null in that list becomes a loading row. The scroll listener asks for the next page
 * when the last row is fully shown. Filter buttons, pull-to-refresh and an OK result from the
 * write or detail screen restart at page 1. The loading flag and the stored call keep overlapping
 * requests from mixing their results.
 */
package com.jalrozo.todaynail.activity.design;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.api.CallbackListener;
import com.jalrozo.todaynail.api.Http;
import com.jalrozo.todaynail.api.UserQnaAPI;
import com.jalrozo.todaynail.api.model.APIData;
import com.jalrozo.todaynail.api.model.ApiError;
import com.jalrozo.todaynail.api.model.Page;
import com.jalrozo.todaynail.api.model.UserQna;
import com.jalrozo.todaynail.common.FALogger;
import com.jalrozo.todaynail.dialog.CustomAlertDialog;
import com.jalrozo.todaynail.util.Logger;
import com.jalrozo.todaynail.view.PrimarySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class UserQnaListFragment extends Fragment {

    /**
     * Request code used both for writing a question and for opening one, so an OK result from
     * either screen triggers a reload.
     */
    private final int MODIFY_USER_QNA = 1;

    @BindView(R.id.refresh_wrapper)
    PrimarySwipeRefreshLayout refreshWrapper;

    @BindView(R.id.no_list)
    TextView noList;

    @BindView(R.id.qna_list_view)
    RecyclerView qnaListView;
    private UserQnaListRecyclerViewAdapter recyclerViewAdapter;

    @BindView(R.id.page_loader)
    FrameLayout pageLoader;

    @BindView(R.id.qna_total)
    TextView qnaTotal;

    @BindView(R.id.all_qna)
    TextView allQna;

    @BindView(R.id.complete_qna)
    TextView completeQna;

    @BindView(R.id.ready_qna)
    TextView readyQna;

    @BindView(R.id.my_qna)
    TextView myQna;

    /**
     * True from sending a request until its reply or failure arrives; while set, next-page
     * requests are skipped and a new query cancels the running one.
     */
    private boolean loading = false;
    /**
     * The list request sent last; a new query cancels it while it runs.
     */
    private Call<APIData> listCall;
    /**
     * Shared by the fetch, the scroll listener and every reset: it holds the page number, the size
     * of 20, whether the reply is appended, and whether the last page has been reached.
     */
    private Page page;
    private Activity activity;

    /**
     * Backs the adapter; after a non-final page its last entry is null, which the adapter shows as
     * the loading row and the next append removes.
     */
    private List<UserQna> userQnaList = new ArrayList<>();
    /**
     * Sent as the filter on each request; null for the all filter, otherwise the code chosen by
     * the last filter button.
     */
    private String status;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public UserQnaListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_qna_list, container, false);
        ButterKnife.bind(this, view);

        activity = getActivity();

        // Starts at page 1 as a fresh query, so the first reply replaces the list instead of
        // appending to it.
        page = new Page();
        page.setPage(1);
        page.setSize(20);
        page.setAppend(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        qnaListView.setLayoutManager(layoutManager);
        qnaListView.addOnScrollListener(new ScrollListenerForPaging());
        recyclerViewAdapter = new UserQnaListRecyclerViewAdapter();
        qnaListView.setAdapter(recyclerViewAdapter);

        refreshWrapper.setSwipeableChildren(R.id.qna_list_view);
        // Pull-to-refresh reloads from page 1 under the current status filter.
        refreshWrapper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page.setPage(1);
                page.setAppend(false);
                fetchUserQnaList();
            }
        });
        // Loads the first page as soon as the view exists; the adapter and listeners above are
        // already in place to handle the reply.
        fetchUserQnaList();

        return view;
    }

    /**
     * If a request is already running, a new query (page 1, append off) cancels it, so its answer
     * is neither shown nor read with the new status and page; a next page is not asked for then.
     */
    private void fetchUserQnaList() {
        if (loading==false || page.isAppend()==false) {
            if (loading) {
                listCall.cancel();
            }
            loading = true;

            // Only a first-page request is logged, so scrolling through later pages logs nothing
            // more.
            if (page.getPage()==1) {
                FALogger.Log(getContext(), "v2_call_userQnaList_userQnaList");
            }

            UserQnaAPI userQnaAPI = new Http().create(getContext(), UserQnaAPI.class);
            Call<APIData> call = userQnaAPI.userQnaList(status, page.getPage(), page.getSize());
            // Kept so that a later fresh query can cancel this call.
            listCall = call;
            call.enqueue(new CallbackListener<APIData>(getActivity()) {
                @Override
                public void done(Call<APIData> call, Response<APIData> response) {
                    // Only a reply with at least one question changes the list.
                    if(response.body()!=null && response.body().getUserQnaList()!=null && response.body().getUserQnaList().size() != 0) {
                        if(page.isAppend() == false) {
                            // Trace with size 20: page 1 returns 20 items and is not last, so the
                            // list holds 20 plus a null, 21 entries; scrolling to index 20 asks
                            // for page 2, whose 20 items replace the null and get a new null after
                            // them, giving 41.
                            userQnaList = response.body().getUserQnaList();
                        } else {
                            // adapter 로딩 제거
                            userQnaList.remove(userQnaList.size()-1);
                            // paging 아이템 추가
                            userQnaList.addAll(response.body().getUserQnaList());
                        }
                        // page 관리
                        page.setLastPage(response.body().getPage().isLastPage());
                        // adapter 로딩 추가
                        if(page.isLastPage() == false)
                            userQnaList.add(null);
                        qnaListView.setVisibility(View.VISIBLE);
                        noList.setVisibility(View.GONE);
                    } else {
                        // On a fresh query an empty reply hides the list and shows the empty
                        // message; an empty next page leaves the shown list as it was.
                        Logger.debug("내 질문 없음~!!");
                        if(page.isAppend() == false) {
                            qnaListView.setVisibility(View.GONE);
                            noList.setVisibility(View.VISIBLE);
                        }
                    }

                    // The total comes from the reply's page data and is set even when the list
                    // itself is empty.
                    if (response.body()!=null && response.body().getPage()!=null) {
                        qnaTotal.setText(String.valueOf(response.body().getPage().getTotalCount()));
                    }

                    recyclerViewAdapter.notifyDataSetChanged();
                    // Only a fresh query scrolls back to the top; appended pages keep the reader's
                    // position.
                    if(page.isAppend() == false)
                        qnaListView.smoothScrollToPosition(0);
                    // Clearing the flag lets the scroll listener request the following page; the
                    // next two lines end the refresh spinner and hide the page loader.
                    loading = false;
                    refreshWrapper.setRefreshing(false);
                    pageLoader.setVisibility(View.GONE);
                }

                @Override
                public void fail(Response<APIData> response, ApiError apiError) {
                    // A failed next page is asked for again on the next scroll.
                    if (page.isAppend()) {
                        page.setPage(page.getPage()-1);
                    }
                    loading = false;
                    refreshWrapper.setRefreshing(false);
                    pageLoader.setVisibility(View.GONE);
                    // Shows the API's error message without a title, after the flags and loaders
                    // have been reset.
                    new CustomAlertDialog(getActivity())
                            .hideTitle()
                            .setContents(apiError.getMessage())
                            .show();
                }
            });
        }
    }

    @OnClick(R.id.write_question)
    public void clickWriteQuestion() {
        Intent intent = new Intent(getContext(), UserQnaWriteActivity.class);
        startActivityForResult(intent, MODIFY_USER_QNA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any other result, such as a cancelled write, leaves the list unchanged.
        if(resultCode==Activity.RESULT_OK) {
            if(requestCode==MODIFY_USER_QNA) {
                page.setPage(1);
                page.setAppend(false);
                fetchUserQnaList();
            }
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    @OnClick(R.id.all_qna)
    public void clickAllQna() {
        // Each filter handler gives its own button the primary round-line background and orange
        // text and resets the other three to black, then restarts at page 1 with its status.
        allQna.setBackgroundResource(R.drawable.round_line_primary_3dp);
        allQna.setTextColor(Color.parseColor("#f38c42"));
        completeQna.setBackgroundResource(R.drawable.round_line_black_3dp);
        completeQna.setTextColor(Color.parseColor("#000000"));
        readyQna.setBackgroundResource(R.drawable.round_line_black_3dp);
        readyQna.setTextColor(Color.parseColor("#000000"));
        myQna.setBackgroundResource(R.drawable.round_line_black_3dp);
        myQna.setTextColor(Color.parseColor("#000000"));

        // Clearing the status sends the request without a status filter value.
        status= null;
        page.setPage(1);
        page.setAppend(false);
        fetchUserQnaList();
    }

    @OnClick(R.id.complete_qna)
    public void clickCompleteQna() {
        allQna.setBackgroundResource(R.drawable.round_line_black_3dp);
        allQna.setTextColor(Color.parseColor("#000000"));
        completeQna.setBackgroundResource(R.drawable.round_line_primary_3dp);
        completeQna.setTextColor(Color.parseColor("#f38c42"));
        readyQna.setBackgroundResource(R.drawable.round_line_black_3dp);
        readyQna.setTextColor(Color.parseColor("#000000"));
        myQna.setBackgroundResource(R.drawable.round_line_black_3dp);
        myQna.setTextColor(Color.parseColor("#000000"));

        // Each of these handlers sends a fixed status code; because append is off,
        // fetchUserQnaList cancels any request still running for the previous filter.
        status= "QP";
        page.setPage(1);
        page.setAppend(false);
        fetchUserQnaList();
    }

    @OnClick(R.id.ready_qna)
    public void clickReadyQna() {
        allQna.setBackgroundResource(R.drawable.round_line_black_3dp);
        allQna.setTextColor(Color.parseColor("#000000"));
        completeQna.setBackgroundResource(R.drawable.round_line_black_3dp);
        completeQna.setTextColor(Color.parseColor("#000000"));
        readyQna.setBackgroundResource(R.drawable.round_line_primary_3dp);
        readyQna.setTextColor(Color.parseColor("#f38c42"));
        myQna.setBackgroundResource(R.drawable.round_line_black_3dp);
        myQna.setTextColor(Color.parseColor("#000000"));

        status= "QS";
        page.setPage(1);
        page.setAppend(false);
        fetchUserQnaList();
    }

    @OnClick(R.id.my_qna)
    public void clickMyQna() {
        allQna.setBackgroundResource(R.drawable.round_line_black_3dp);
        allQna.setTextColor(Color.parseColor("#000000"));
        completeQna.setBackgroundResource(R.drawable.round_line_black_3dp);
        completeQna.setTextColor(Color.parseColor("#000000"));
        readyQna.setBackgroundResource(R.drawable.round_line_black_3dp);
        readyQna.setTextColor(Color.parseColor("#000000"));
        myQna.setBackgroundResource(R.drawable.round_line_primary_3dp);
        myQna.setTextColor(Color.parseColor("#f38c42"));

        status= "MY";
        page.setPage(1);
        page.setAppend(false);
        fetchUserQnaList();
    }


    @Override
    public void onPause() {
        super.onPause();

        // Logs an analytics event each time the fragment pauses.
        FALogger.Log(getContext(), "v2_pause_userQnaList");
    }

    /**
     * Renders userQnaList with two row kinds: question rows, and a loading row for a null entry.
     * It reads the fragment's list field directly, so a replaced list takes effect at the next
     * notifyDataSetChanged.
     */
    private class UserQnaListRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int VIEW_TYPE_ITEM = 0;
        private final int VIEW_TYPE_LOADING = 1;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;

            if (viewType == VIEW_TYPE_ITEM) {
                view = getLayoutInflater().inflate(R.layout.view_recycler_user_qna, null);
                return new UserQnaViewHolder(view);
            } else {
                view = getLayoutInflater().inflate(R.layout.view_recycler_loading, null);
                // Inflated with a null parent, the view gets no layout params from its root, so
                // the loading row is given full width and wrapped height here; question rows are
                // left without them.
                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                        , LinearLayout.LayoutParams.WRAP_CONTENT));
                return new LoadingViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Loading rows carry no data, so only question rows are bound.
            if (holder instanceof UserQnaViewHolder) {
                UserQna qna = userQnaList.get(position);
                UserQnaViewHolder qnaViewHolder = (UserQnaViewHolder) holder;
                qnaViewHolder.container.setOnClickListener(new UserQnaClickListener(qna.getQnaIdx()));

                // Questions with status QP get orange status text, the same color as a selected
                // filter button; every other status is black.
                if("QP".equals(qna.getStatus())) {
                    qnaViewHolder.qnaStatus.setTextColor(Color.parseColor("#f38c42"));
                } else {
                    qnaViewHolder.qnaStatus.setTextColor(Color.parseColor("#000000"));
                }

                qnaViewHolder.qnaStatus.setText(qna.getStatusStr());
                qnaViewHolder.qnaTitle.setText(qna.getQnaTitle());
                qnaViewHolder.qnaCreate.setText(qna.getCreateDateName());
                qnaViewHolder.qnaAnswer.setText(String.valueOf(qna.getAnswerCnt()));
                // A null or empty image URL hides both the thumbnail and the multi-image marker;
                // the marker shows only when there is more than one image.
                if(qna.getImgUrl()!=null && !"".equals(qna.getImgUrl())) {
                    qnaViewHolder.qnaImage.setVisibility(View.VISIBLE);
                    if(qna.getImgCnt()>1) {
                        qnaViewHolder.imageMulti.setVisibility(View.VISIBLE);
                    } else {
                        qnaViewHolder.imageMulti.setVisibility(View.GONE);
                    }
                    // Picasso scales the image to fit inside the view's bounds without cropping.
                    Picasso.get().load(qna.getImgUrl())
                            .fit().centerInside()
                            .into(qnaViewHolder.qnaImage);
                } else {
                    qnaViewHolder.qnaImage.setVisibility(View.GONE);
                    qnaViewHolder.imageMulti.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemCount() {
            return userQnaList == null ? 0 : userQnaList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // A null entry marks the loading row; positions come from the same list that
            // getItemCount measures.
            return userQnaList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        private class LoadingViewHolder extends RecyclerView.ViewHolder {
            public LoadingViewHolder(View view) {
                super(view);
            }
        }

        private class UserQnaViewHolder extends RecyclerView.ViewHolder {
            TextView qnaStatus;
            TextView qnaTitle;
            TextView qnaCreate;
            TextView qnaAnswer;
            ImageView qnaImage;
            ImageView imageMulti;
            View divider;
            View container;

            public UserQnaViewHolder(View view) {
                super(view);
                qnaStatus = view.findViewById(R.id.qna_status);
                qnaTitle = view.findViewById(R.id.qna_title);
                qnaCreate = view.findViewById(R.id.qna_create);
                qnaAnswer = view.findViewById(R.id.qna_answer);
                qnaImage = view.findViewById(R.id.qna_image);
                imageMulti = view.findViewById(R.id.image_multi);
                divider = view.findViewById(R.id.divider);
                container = view;
            }
        }

        /**
         * Opens the detail screen for one question, passing its index under the extra key qnaIdx,
         * with the same request code so that an OK result reloads page 1.
         */
        private class UserQnaClickListener implements View.OnClickListener {
            private Integer qnaIdx;

            public UserQnaClickListener(Integer qnaIdx) { this.qnaIdx = qnaIdx; }

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), UserQnaDetailActivity.class);
                intent.putExtra("qnaIdx", qnaIdx);
                startActivityForResult(intent, MODIFY_USER_QNA);
            }
        }
    }

    /**
     * paging 처리
     */
    private class ScrollListenerForPaging extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();

            // 로딩 중이거나 마지막 페이지라면 중지
            if(loading == false && page.isLastPage() == false && layoutManager != null)
                // 마지막 아이템까지 스크롤되면 다음 페이지 요청
                if(layoutManager.findLastCompletelyVisibleItemPosition() == (userQnaList.size()-1)){
                    // Fires when the last list index is fully visible, normally the loading row:
                    // with 21 entries that is index 20, which moves to page 2 in append mode.
                    page.setPage(page.getPage()+1);
                    page.setAppend(true);
                    fetchUserQnaList();
                }
        }
    }
}
