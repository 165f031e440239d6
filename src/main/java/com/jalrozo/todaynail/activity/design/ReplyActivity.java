/*
 * Shows the comments of one design in a paged ListView and lets the signed-in user post a comment,
 * reply to someone else's comment, or edit and delete their own. Every list load goes through
 * fetchReplyList, which reads the shared Page object (page number, size, append and last-page
 * flags) and uses lockFetchData so that only one request runs at a time. Scrolling to the bottom
 * advances the page and appends the results. Pull-to-refresh, and each successful post, reply or
 * delete, resets Page to the first page of 10 and replaces the list. The adapter reads
 * designCommentList directly, so changing that field and then calling notifyDataSetChanged is what
 * redraws the rows.
 */
package com.jalrozo.todaynail.activity.design;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.api.CallbackListener;
import com.jalrozo.todaynail.api.DesignAPI;
import com.jalrozo.todaynail.api.Http;
import com.jalrozo.todaynail.api.model.APIData;
import com.jalrozo.todaynail.api.model.ApiError;
import com.jalrozo.todaynail.api.model.DesignComment;
import com.jalrozo.todaynail.api.model.Page;
import com.jalrozo.todaynail.common.FALogger;
import com.jalrozo.todaynail.dialog.CustomAlertDialog;
import com.jalrozo.todaynail.dialog.CustomConfirmDialog;
import com.jalrozo.todaynail.dialog.ReplyDialog;
import com.jalrozo.todaynail.util.Logger;
import com.jalrozo.todaynail.view.PrimarySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ReplyActivity extends AppCompatActivity {

    @BindView(R.id.refresh_wrapper)
    PrimarySwipeRefreshLayout refreshWrapper;

    @BindView(R.id.reply_list)
    ListView replyList;

    @BindView(R.id.no_list)
    TextView noList;

    /**
     * Id of the signed-in user, read from the "security" preferences and 0 when absent. getView
     * compares it with each comment's owner to choose between the edit/remove buttons and the
     * reply button.
     */
    private int userIdx;
    /**
     * Design whose comments are shown, taken from the launching intent and 0 when absent. It is
     * sent with the list, post and reply requests and with each analytics event.
     */
    private int designIdx;
    /**
     * Paging state shared by the scroll listener, the refresh listener and every success callback,
     * and read by fetchReplyList to decide whether to load and what to request.
     */
    private Page page;
    private ReplyListAdapter replyListAdapter;
    /**
     * Rows shown by ReplyListAdapter. An append load adds to the end of this list; any other load
     * replaces it with the list object from the response.
     */
    private List<DesignComment> designCommentList = new ArrayList<>();

    /**
     * Set on every onScroll and read when scrolling stops, so the next page is requested only once
     * the list comes to rest with its last row on screen.
     */
    private boolean lastItemVisibleFlag = false;
    /**
     * True while a list request is in flight. fetchReplyList sets it, and both done and fail clear
     * it. While it is set, the scroll listener neither advances the page nor starts a load.
     */
    private boolean lockFetchData = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply);
        ButterKnife.bind(this);

        // The user id is read once here, so rows are matched against the user who was signed in
        // when the screen opened.
        SharedPreferences security = getSharedPreferences("security", MODE_PRIVATE);
        userIdx = security.getInt("userIdx", 0);

        designIdx = getIntent().getIntExtra("designIdx", 0);

        page = new Page();

        // The first load asks for page 1 with 10 comments per page.
        page.setPage(1);
        page.setSize(10);

        replyListAdapter = new ReplyListAdapter();
        replyList.setAdapter(replyListAdapter);

        replyList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // All three conditions must hold: scrolling has stopped, the last row is visible,
                // and no load is running. Each such stop adds one to the page and marks the load
                // as an append. For example, stopping at the bottom after page 1 requests page 2
                // and adds its rows below.
                if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && lastItemVisibleFlag == true && lockFetchData == false) {
                    page.setPage(page.getPage() + 1);
                    page.setAppend(true);
                    fetchReplyList();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, with 25 rows where row 18 is the first visible and 7 are visible,
                // 18 + 7 >= 25 gives true. An empty list always gives false, so an empty screen
                // never asks for a next page.
                lastItemVisibleFlag = (totalItemCount > 0)
                        && (firstVisibleItem + visibleItemCount >= totalItemCount);

            }
        });

        refreshWrapper.setSwipeableChildren(R.id.reply_list);
        refreshWrapper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh returns to the first page. Clearing lastPage lets later scroll loads
                // run again, and append false makes fetchReplyList load even if the previous load
                // had reached the last page.
                page.setPage(1);
                page.setSize(10);

                page.setLastPage(false);
                page.setAppend(false);

                fetchReplyList();
            }
        });

        // Initial load of the first page.
        fetchReplyList();
    }

    /**
     * Opens a ReplyDialog for a new top-level comment. On confirm it posts the typed text. The
     * dialog's texts then change to the result, and on success the list reloads from page 1 so the
     * new comment appears.
     */
    @OnClick(R.id.reply_regist)
    public void replayRegist() {
        Logger.debug("댓글 등록 클릭~!!");

        // Analytics event tagged with the design id.
        Bundle params = new Bundle();
        params.putInt("designIdx", designIdx);
        FALogger.Log(this, "v2_call_replySubmit_replyList", params);

        final ReplyDialog replyDialog = new ReplyDialog(this);
        replyDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DesignComment comment = new DesignComment();
                comment.setContent(replyDialog.getEditContents());

                // The new comment carries only its content. The design it belongs to is given by
                // designIdx in the request.
                new Http().create(ReplyActivity.this, DesignAPI.class)
                        .newDesignComment(designIdx, comment)
                        .enqueue(new CallbackListener<APIData>(ReplyActivity.this) {
                            @Override
                            public void done(Call<APIData> call, Response<APIData> response) {
                                replyDialog.setConfirmText("확인");
                                replyDialog.setContents("댓글이 등록되었습니다");

                                // Resets paging exactly as a pull-to-refresh does, so the list is
                                // replaced rather than appended to.
                                page.setPage(1);
                                page.setSize(10);

                                page.setLastPage(false);
                                page.setAppend(false);

                                fetchReplyList();
                            }

                            @Override
                            public void fail(Response<APIData> response, ApiError error) {
                                // On failure the dialog shows the server's error message, and the
                                // list is not reloaded.
                                replyDialog.setConfirmText("알림");
                                replyDialog.setContents(error.getMessage());
                            }
                        });

            }
        }).show();
    }

    /**
     * Loads the page described by page and merges it into designCommentList. It runs only when no
     * load is in flight and either more pages remain or this is a replacing load. For example, if
     * the last page is already loaded and the user scrolls to the bottom, append is true and
     * lastPage is true, so nothing is requested. A refresh sets append to false and always loads.
     */
    public void fetchReplyList() {
        if(lockFetchData == false && (page.isLastPage() == false || page.isAppend() == false)) {
            // The lock is taken before the request is queued, so a scroll stop while waiting
            // cannot start a second load of the same or next page.
            lockFetchData = true;
            new Http().create(ReplyActivity.this, DesignAPI.class)
                    .designCommentList(designIdx, page.getPage(), page.getSize())
                    .enqueue(new CallbackListener<APIData>(this) {
                        @Override
                        public void done(Call<APIData> call, Response<APIData> response) {

                            Logger.debug(response.body());
                            // A null list from the server shows the no_list text and hides the
                            // ListView. The current rows are left in designCommentList.
                            if (response.body().getDesignCommentList() != null) {
                                noList.setVisibility(View.GONE);
                                replyList.setVisibility(View.VISIBLE);

                                // Append adds the new page below the rows already shown. Otherwise
                                // the field is pointed at the response list, which the adapter
                                // then reads.
                                if (page.isAppend()) {
                                    designCommentList.addAll(response.body().getDesignCommentList());
                                } else {
                                    designCommentList = response.body().getDesignCommentList();
                                }
                            } else {
                                noList.setVisibility(View.VISIBLE);
                                replyList.setVisibility(View.GONE);
                            }

                            // lastPage is updated only when the response includes paging info;
                            // otherwise it keeps its previous value.
                            if (response.body().getPage() != null) {
                                page.setLastPage(response.body().getPage().isLastPage());
                            }
                            // Releasing the lock, stopping the refresh spinner and redrawing
                            // happen only after the list has been updated, so the redraw sees the
                            // new rows.
                            lockFetchData = false;
                            refreshWrapper.setRefreshing(false);
                            replyListAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void fail(Response<APIData> response, ApiError error) {
                            // The lock and spinner are also released on failure, so a later scroll
                            // or refresh can try again.
                            lockFetchData = false;
                            refreshWrapper.setRefreshing(false);
                            new CustomAlertDialog(ReplyActivity.this)
                                    .hideTitle()
                                    .setContents(error.getMessage())
                                    .show();
                        }
                    });
        }
    }

    @OnClick(R.id.back_button)
    public void clickBackButton() {
        finish();
    }

    /**
     * Adapter over designCommentList, indexed by position. getItem and getItemId both return the
     * position itself rather than the comment.
     */
    private class ReplyListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return designCommentList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row views are reused when the ListView passes one back; otherwise a new view_reply
            // row is inflated.
            if(convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.view_reply, null);
            }

            final DesignComment comment = designCommentList.get(position);

            ImageView isReplyIcon = convertView.findViewById(R.id.is_reply);
            // The reply icon appears only on comments marked as replies. It is set both ways
            // because a reused row may still show the previous comment's state.
            if(comment.isReply() == false) {
                isReplyIcon.setVisibility(View.GONE);
            } else {
                isReplyIcon.setVisibility(View.VISIBLE);
            }

            // Loads the author's profile image into the row, showing default_profile until it
            // arrives. fit() sizes the image to the ImageView.
            Picasso.get().load(comment.getImageUrl())
                    .placeholder(R.drawable.default_profile)
                    .fit().into((ImageView) convertView.findViewById(R.id.user_profile));

            ((TextView) convertView.findViewById(R.id.user_nick)).setText(comment.getNickname());
            ((TextView) convertView.findViewById(R.id.create_date)).setText(comment.getCreateDtName());
            ((TextView) convertView.findViewById(R.id.reply_text)).setText(comment.getContent());

            // Own comments can be edited or removed; others can only be replied to
            if(userIdx == comment.getUserIdx()) {
                // Both branches set all three buttons' visibility and listeners, because a reused
                // row may carry the other branch's buttons and a listener bound to a different
                // comment.
                convertView.findViewById(R.id.reply_add).setVisibility(View.GONE);
                convertView.findViewById(R.id.reply_modify).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.reply_remove).setVisibility(View.VISIBLE);

                // Edit opens a ReplyDialog pre-filled with the comment's current text.
                convertView.findViewById(R.id.reply_modify).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final ReplyDialog replyDialog = new ReplyDialog(ReplyActivity.this);
                        replyDialog.setEditContents(comment.getContent());
                        replyDialog.setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Analytics event tagged with the design id.
                                Bundle params = new Bundle();
                                params.putInt("designIdx", designIdx);
                                FALogger.Log(ReplyActivity.this, "v2_call_replyModify_replyList", params);

                                // The local comment is updated before the request. On success
                                // notifyDataSetChanged shows the new text without a reload; on
                                // failure the saved text is put back.
                                final String savedContent = comment.getContent();
                                comment.setContent(replyDialog.getEditContents());
                                // Sends the same DesignComment object, which already holds the new
                                // text, addressed by its designCommentIdx.
                                new Http().create(ReplyActivity.this, DesignAPI.class)
                                        .modifyDesignComment(comment.getDesignCommentIdx(), comment)
                                        .enqueue(new CallbackListener<APIData>(ReplyActivity.this) {
                                            @Override
                                            public void done(Call<APIData> call, Response<APIData> response) {
                                                replyDialog.setConfirmText("확인");
                                                replyDialog.setContents("댓글이 수정되었습니다");
                                                replyListAdapter.notifyDataSetChanged();
                                            }

                                            @Override
                                            public void fail(Response<APIData> response, ApiError error) {
                                                comment.setContent(savedContent);
                                                replyDialog.setConfirmText("알림");
                                                replyDialog.setContents(error.getMessage());
                                            }
                                        });
                            }
                        }).show();

                    }
                });

                // Delete first asks for confirmation, and the request is sent only from the
                // confirm button.
                convertView.findViewById(R.id.reply_remove).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final CustomConfirmDialog confirmDialog = new CustomConfirmDialog(ReplyActivity.this);
                        confirmDialog.hideTitle();
                        confirmDialog.setContents("댓글을 삭제하시겠습니까?");
                        confirmDialog.setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Bundle params = new Bundle();
                                params.putInt("designIdx", designIdx);
                                FALogger.Log(ReplyActivity.this, "v2_call_replyRemove_replyList", params);

                                new Http().create(ReplyActivity.this, DesignAPI.class)
                                        .deleteDesignComment(comment.getDesignCommentIdx())
                                        .enqueue(new CallbackListener<APIData>(ReplyActivity.this) {
                                            @Override
                                            public void done(Call<APIData> call, Response<APIData> response) {
                                                // The row disappears only through the reload below,
                                                // because designCommentList is not edited locally.
                                                // The reload starts again from page 1.
                                                confirmDialog.setContents("댓글이 삭제되었습니다");

                                                page.setPage(1);
                                                page.setSize(10);

                                                page.setLastPage(false);
                                                page.setAppend(false);

                                                fetchReplyList();

                                            }

                                            @Override
                                            public void fail(Response<APIData> response, ApiError error) {
                                                // On failure the dialog shows the server's message,
                                                // and the list is unchanged.
                                                confirmDialog.setConfirmText("알림");
                                                confirmDialog.setContents(error.getMessage());
                                            }
                                        });
                            }
                        }).show();
                    }
                });
            } else {
                // Comments by other users show only the reply button.
                convertView.findViewById(R.id.reply_modify).setVisibility(View.GONE);
                convertView.findViewById(R.id.reply_remove).setVisibility(View.GONE);
                convertView.findViewById(R.id.reply_add).setVisibility(View.VISIBLE);

                // Reply posts a new DesignComment holding only the typed text. The design id and
                // the parent's designCommentIdx in the request tie it to the thread.
                convertView.findViewById(R.id.reply_add).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final ReplyDialog replyDialog = new ReplyDialog(ReplyActivity.this);
                        replyDialog.setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Bundle params = new Bundle();
                                params.putInt("designIdx", designIdx);
                                FALogger.Log(ReplyActivity.this, "v2_call_subReplySubmit_replyList", params);

                                DesignComment subComment = new DesignComment();
                                subComment.setContent(replyDialog.getEditContents());

                                new Http().create(ReplyActivity.this, DesignAPI.class)
                                        .subDesignComment(designIdx, comment.getDesignCommentIdx(), subComment)
                                        .enqueue(new CallbackListener<APIData>(ReplyActivity.this) {
                                            @Override
                                            public void done(Call<APIData> call, Response<APIData> response) {
                                                replyDialog.setConfirmText("확인");
                                                replyDialog.setContents("댓글이 등록되었습니다");


                                                // Reloading from page 1 replaces the list so the new
                                                // reply appears among the existing rows.
                                                page.setPage(1);
                                                page.setSize(10);

                                                page.setLastPage(false);
                                                page.setAppend(false);

                                                fetchReplyList();
                                            }

                                            @Override
                                            public void fail(Response<APIData> response, ApiError error) {
                                                replyDialog.setConfirmText("알림");
                                                replyDialog.setContents(error.getMessage());
                                            }
                                        });

                            }
                        }).show();
                    }
                });
            }


            return convertView;
        }
    }
}
