/*
 * Shows one user's portfolio feed as a paged list of designs, 20 per request. onCreateView builds
 * the Page state, measures the screen for image sizes and starts the first fetch. The scroll
 * listener then advances the page in append mode, and fetchStoryList replaces or extends
 * designList and redraws the adapter. One loading flag is shared by fetching, liking and
 * scrapping, so while any of them waits on the server a new request of those three is dropped.
 * Each row shows the author, a slide pager, like, reply and scrap controls, folded text, tags and
 * product tiles with cart and detail actions.
 */
package com.jalrozo.todaynail.activity.mypage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.lujun.androidtagview.TagContainerLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.joooonho.SelectableRoundedImageView;
import com.shuhart.bubblepagerindicator.BubblePageIndicator;
import com.squareup.picasso.Picasso;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.activity.design.ImageZoomActivity;
import com.jalrozo.todaynail.activity.design.ReplyActivity;
import com.jalrozo.todaynail.activity.design.VideoViewerActivity;
import com.jalrozo.todaynail.activity.store.WebviewActivity;
import com.jalrozo.todaynail.api.CallbackListener;
import com.jalrozo.todaynail.api.DesignAPI;
import com.jalrozo.todaynail.api.Http;
import com.jalrozo.todaynail.api.StoreAPI;
import com.jalrozo.todaynail.api.UserAPI;
import com.jalrozo.todaynail.api.model.APIData;
import com.jalrozo.todaynail.api.model.ApiError;
import com.jalrozo.todaynail.api.model.CartItemList;
import com.jalrozo.todaynail.api.model.Design;
import com.jalrozo.todaynail.api.model.DesignSlide;
import com.jalrozo.todaynail.api.model.DesignTag;
import com.jalrozo.todaynail.api.model.Page;
import com.jalrozo.todaynail.common.FALogger;
import com.jalrozo.todaynail.dialog.CustomAlertDialog;
import com.jalrozo.todaynail.util.Convert;
import com.jalrozo.todaynail.util.Logger;
import com.jalrozo.todaynail.view.DoubleTabViewPager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class UserStoryListFragment extends Fragment {
    /**
     * Host activity, taken in onCreateView. It is the context for every request, log, dialog and
     * intent the fragment makes.
     */
    private Activity activity;
    /**
     * Set when a fetch, like or scrap request starts and cleared in its callbacks. While it is
     * true, new ones of those are ignored and the scroll listener does not page.
     */
    private boolean loading = false;

    /**
     * Whose feed is shown. It stays 0 until the one-argument constructor or the restored arguments
     * set it.
     */
    private int userIdx = 0;
    /**
     * Pixel sizes computed in onCreateView from dp values and the screen width. They are zero
     * until then, and the adapter reads them on every bind.
     */
    private int profileSize = 0;
    private int feedPreviewSize = 0;
    private int productPreviewSize = 0;
    private int productPreviewMargin = 0;

    /**
     * Rows in display order. A non-append load replaces the list and an append load extends it.
     */
    private List<Design> designList = new ArrayList<>();
    private FeedListViewAdapter feedListViewAdapter;
    /**
     * Paging state shared by fetchStoryList, its callbacks and the scroll listener. It is rebuilt
     * at page 1 each time the view is created.
     */
    private Page page;

    @BindView(R.id.feed_list_view) ListView feedListView;
    @BindView(R.id.no_list) TextView noList;
    @BindView(R.id.page_loader) FrameLayout pageLoader;

    /**
     * Used when the system re-creates the fragment; userIdx comes back from the arguments.
     */
    public UserStoryListFragment() {
    }

    /**
     * Also writes userIdx into the arguments, so the value survives when the system re-creates the
     * fragment through the empty constructor.
     */
    public UserStoryListFragment(int userIdx) {
        this.userIdx = userIdx;
        Bundle arguments = new Bundle();
        arguments.putInt("userIdx", userIdx);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the fragment was built with the empty constructor and no arguments were set, userIdx
        // stays 0.
        if (getArguments() != null) {
            userIdx = getArguments().getInt("userIdx");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_story_list, container, false);
        // Has to run before anything touches feedListView, noList or pageLoader, which are only
        // filled by this bind.
        ButterKnife.bind(this, rootView);
        activity = getActivity();

        // Fresh paging state for each view creation: page 1, 20 rows per page, replace mode.
        page = new Page();
        page.setUserIdx(userIdx);
        page.setPage(1);
        page.setSize(20);
        page.setAppend(false);

        DisplayMetrics metrics = new DisplayMetrics();
        // The full display width in pixels sizes both the square slide pager and the product
        // tiles.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        profileSize = (int) Convert.dp2px(getResources(), 40);
        feedPreviewSize = metrics.widthPixels;

        // Three tiles share a row after 42dp is subtracted from the width. For example, a width of
        // 1080px at density 3 gives (1080 − 126) / 3 = 318px per tile.
        productPreviewSize = (int) ((metrics.widthPixels - Convert.dp2px(getResources(), 42)) / 3f);
        // Margin on every side of each tile in the product grid.
        productPreviewMargin = (int) Convert.dp2px(getResources(), 3);

        feedListViewAdapter = new FeedListViewAdapter();
        feedListView.setAdapter(feedListViewAdapter);
        // The scroll listener drives every page after the first.
        feedListView.setOnScrollListener(new ScrollListenerForPaging());

        // 데이터 로드
        fetchStoryList();

        return rootView;
    }

    //------------------------------------------------------------------------------------------------------------------------------------------------------
    // common & sub common
    //------------------------------------------------------------------------------------------------------------------------------------------------------
    /**
     * 데이터 로드
     */
    private void fetchStoryList() {
        // Ignored while any request holds the flag, so two overlapping loads cannot both add rows.
        if (!loading) {
            loading = true;

            // Only the first page is logged as a feed call, not the appended pages.
            if (page.getPage() == 1) {
                // LOG
                FALogger.Log(activity, "v2_call_feedList_userStoryList");
            }

            new Http()
                    .create(activity, UserAPI.class)
                    .portfolioFeedList(page.getUserIdx(), page.getPage(), page.getSize())
                    .enqueue(new CallbackListener<APIData>(activity) {
                        @Override
                        public void done(Call<APIData> call, Response<APIData> response) {
                            Logger.debug(response.body());

                            // The response counts as data only when the body and its design list
                            // both exist and the list is not empty.
                            if (response.body() != null && response.body().getDesignList() != null && response.body().getDesignList().size() != 0) {
                                feedListView.setVisibility(View.VISIBLE);
                                noList.setVisibility(View.GONE);

                                // On a first load the old rows are dropped. When appending, the
                                // new rows go after the existing ones.
                                if (!page.isAppend()) designList = new ArrayList<>();

                                for (Design design : response.body().getDesignList()) {
                                    // Designs whose status is "RF" are left out, so a page can add
                                    // fewer rows than its size of 20.
                                    if (!"RF".equals(design.getStatus())) {
                                        designList.add(design);
                                    }
                                }

                                // The server's last-page flag is what stops the scroll listener
                                // from asking for more.
                                page.setLastPage(response.body().getPage().isLastPage());
                                feedListViewAdapter.notifyDataSetChanged();
                            } else {
                                // An empty page while appending leaves the existing rows on
                                // screen. Only an empty first load swaps the list for the no-list
                                // message.
                                if (!page.isAppend()) {
                                    feedListView.setVisibility(View.GONE);
                                    noList.setVisibility(View.VISIBLE);
                                }
                            }

                            // The page loader is hidden after any response, with or without data;
                            // fail hides it too.
                            loading = false;
                            pageLoader.setVisibility(View.GONE);
                        }

                        @Override
                        public void fail(Response<APIData> response, ApiError e) {
                            loading = false;
                            // A failed next page is asked for again on the next scroll to the end.
                            if (page.isAppend()) {
                                // For example, when page 3 fails the page goes back to 2, and the
                                // scroll listener later adds one again.
                                page.setPage(page.getPage() - 1);
                            }
                            pageLoader.setVisibility(View.GONE);
                            // The dialog shows the error message from the failed call without a
                            // title.
                            new CustomAlertDialog(activity)
                                    .hideTitle()
                                    .setContents(e.getMessage())
                                    .show();
                        }
                    });
        }
    }

    /**
     * 좋아요
     */
    private void designLike(final Design design) {
        // The like flag is flipped locally before the request, and the flipped design is sent as
        // the body. The server therefore receives the new state, not the old one. A failure flips
        // it back.
        if (!loading) {
            loading = true;
            design.setLikeReverse();
            new Http()
                    .create(activity, DesignAPI.class)
                    .designLike(design.getDesignIdx(), design)
                    .enqueue(new CallbackListener<APIData>(activity) {
                        @Override
                        public void done(Call<APIData> call, Response<APIData> response) {
                            // The count is changed only after success and follows the new flag.
                            // Turning a like on adds one, turning it off takes one away, and the
                            // redraw then shows both the icon and the count.
                            if ("Y".equals(design.getLikeYn())) {
                                // LOG
                                Bundle logData = new Bundle();
                                logData.putInt("designIdx", design.getDesignIdx());
                                FALogger.Log(activity, "v2_click_likeY_userStoryList", logData);

                                design.setDesignLikeCount(design.getDesignLikeCount() + 1);
                                feedListViewAdapter.notifyDataSetChanged();
                            } else {
                                // LOG
                                Bundle logData = new Bundle();
                                logData.putInt("designIdx", design.getDesignIdx());
                                FALogger.Log(activity, "v2_click_likeN_userStoryList", logData);

                                design.setDesignLikeCount(design.getDesignLikeCount() - 1);
                                feedListViewAdapter.notifyDataSetChanged();
                            }
                            loading = false;
                        }

                        @Override
                        public void fail(Response<APIData> response, ApiError e) {
                            loading = false;
                            // Not saved: the flag goes back to match the icon.
                            design.setLikeReverse();
                            new CustomAlertDialog(activity)
                                    .hideTitle()
                                    .setContents(e.getMessage())
                                    .show();
                        }
                    });
        }
    }

    /**
     * 스크랩
     */
    private void designScrap(final Design design) {
        // Uses the same shared flag as liking, so a scrap tap is dropped while a page load or a
        // like is still running.
        if (!loading) {
            loading = true;
            // Flipped before sending, so the body carries the new scrap state. The fail callback
            // flips it back.
            design.setScrapReverse();
            new Http()
                    .create(activity, DesignAPI.class)
                    .designScrap(design.getDesignIdx(), design)
                    .enqueue(new CallbackListener<APIData>(activity) {
                        @Override
                        public void done(Call<APIData> call, Response<APIData> response) {
                            // Only the analytics event differs between the two branches. Both
                            // redraw the list so the icon follows the new flag.
                            if ("Y".equals(design.getScrapYn())) {
                                // LOG
                                Bundle logData = new Bundle();
                                logData.putInt("designIdx", design.getDesignIdx());
                                FALogger.Log(activity, "v2_click_scrapY_userStoryList", logData);

                                feedListViewAdapter.notifyDataSetChanged();
                            } else {
                                // LOG
                                Bundle logData = new Bundle();
                                logData.putInt("designIdx", design.getDesignIdx());
                                FALogger.Log(activity, "v2_click_scrapN_userStoryList", logData);

                                feedListViewAdapter.notifyDataSetChanged();
                            }
                            loading = false;
                        }

                        @Override
                        public void fail(Response<APIData> response, ApiError e) {
                            loading = false;
                            // Restores the state the icon showed before the tap.
                            design.setScrapReverse();
                            new CustomAlertDialog(activity)
                                    .hideTitle()
                                    .setContents(e.getMessage())
                                    .show();
                        }
                    });
        }
    }

    /**
     * 장바구니 담기
     */
    private void productAddToCart(DesignTag designTag) {
        // Wraps a single tag in a cart list. The buy count of 1 is set on the tag object itself,
        // so that tag keeps the value afterwards.
        CartItemList cartItemList = new CartItemList();
        List<DesignTag> designTagList = new ArrayList<>();
        designTag.setBuyCount(1);
        designTagList.add(designTag);
        cartItemList.setCartItemList(designTagList);

        // Runs whatever the loading flag says. On success it only shows a short toast.
        new Http()
                .create(activity, StoreAPI.class)
                .addCart(cartItemList)
                .enqueue(new CallbackListener<APIData>(activity) {
                    @Override
                    public void done(Call<APIData> call, Response<APIData> response) {
                        Toast.makeText(activity, "장바구니에 담았습니다", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void fail(Response<APIData> response, ApiError e) {
                        loading = false;
                        new CustomAlertDialog(activity)
                                .hideTitle()
                                .setContents(e.getMessage())
                                .show();
                    }
                });
    }

    //------------------------------------------------------------------------------------------------------------------------------------------------------
    // activity event
    //------------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void onPause() {
        // Logs every pause of the fragment.
        super.onPause();

        // LOG
        FALogger.Log(activity, "v2_pause_userStoryList");
    }

    //------------------------------------------------------------------------------------------------------------------------------------------------------
    // presenter & adapter
    //------------------------------------------------------------------------------------------------------------------------------------------------------
    /**
     * 디자인 리스트
     */
    private class FeedListViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // One row for each design currently in designList.
            return designList.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Design design = designList.get(position);

            final FeedViewHolder feedViewHolder;

            // The first use inflates the row and keeps its holder in the view's tag. Later calls
            // read the holder back instead of looking the views up again.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.view_design_feed, null);
                feedViewHolder = new FeedViewHolder(convertView);
                convertView.setTag(feedViewHolder);
            } else {
                feedViewHolder = (FeedViewHolder) convertView.getTag();
            }

            // 프로필
            feedViewHolder.moveUserpage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // LOG
                    Bundle logData = new Bundle();
                    logData.putInt("designIdx", design.getDesignIdx());
                    FALogger.Log(activity, "v2_click_profile_userStoryList", logData);

                    // Opens the page of this design's author by the design's user index.
                    Intent mintent = new Intent(activity, UserPageActivity.class);
                    mintent.putExtra("userIdx", design.getUserIdx());
                    startActivity(mintent);
                }
            });
            // The profile photo is cut to a 40dp square, with the default picture shown while it
            // loads.
            Picasso.get().load(design.getUserImageUrl()).resize(profileSize, profileSize).centerCrop().placeholder(R.drawable.default_profile).into(feedViewHolder.userProfile);
            feedViewHolder.userNick.setText(design.getNickname());
            feedViewHolder.createDate.setText(design.getCreateDtName());

            // 슬라이드
            feedViewHolder.imagePager.setLayoutParams(new FrameLayout.LayoutParams(feedPreviewSize, feedPreviewSize));
            // A new adapter is made for each bind, built on this design's own slide list.
            FeedViewImageListAdapter feedViewImageListAdapter = new FeedViewImageListAdapter(design.getDesignSlideList());
            feedViewHolder.imagePager.setAdapter(feedViewImageListAdapter);

            // Made for each bind, so its current page starts at 0 with the new adapter and its
            // logs carry this design's index.
            final FeedViewImageListPageChangeListener feedViewImageListPageChangeListener = new FeedViewImageListPageChangeListener(design.getDesignIdx());
            // A recycled row's pager still holds the listeners of the designs it showed before.
            feedViewHolder.imagePager.clearOnPageChangeListeners();
            feedViewHolder.imagePager.addOnPageChangeListener(feedViewImageListPageChangeListener);
            // The indicator is attached after the adapter is set, so it counts this design's
            // slides.
            feedViewHolder.indicator.setViewPager(feedViewHolder.imagePager);
            feedViewHolder.imagePager.setClickListener(new DoubleTabViewPager.DoubleOrSingleClickListener() {
                @Override
                public void onClick() {
                    Intent mintent = new Intent(activity, ImageZoomActivity.class);
                    // A single tap zooms the slide currently shown, as tracked by the listener.
                    // After a swipe to the third slide, for example, index 2 is opened.
                    mintent.putExtra("imagePath", design.getDesignSlideList().get(feedViewImageListPageChangeListener.getCurrentPage()).getImageUrl());
                    startActivity(mintent);
                }

                @Override
                public void onDoubleClick() {
                    // A double tap only likes an unliked design and never unlikes one. The heart
                    // animation plays either way.
                    if (!"Y".equals(design.getLikeYn())) {
                        designLike(design);
                    }

                    feedViewHolder.designLottieLike.setVisibility(View.VISIBLE);
                    // The heart restarts from the beginning at double speed.
                    feedViewHolder.designLottieLike.setProgress(0f);
                    feedViewHolder.designLottieLike.setSpeed(2f);
                    feedViewHolder.designLottieLike.resumeAnimation();
                    final Handler animationChecker = new Handler();
                    // Every 100ms, while the view reports that it is not animating, this check
                    // resumes the animation and posts itself again. Once the animation runs, the
                    // check stops.
                    animationChecker.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!feedViewHolder.designLottieLike.isAnimating()) {
                                feedViewHolder.designLottieLike.resumeAnimation();
                                animationChecker.postDelayed(this, 100);
                            }
                        }
                    }, 100);
                    // After one second the heart is hidden, whatever the animation's progress.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            feedViewHolder.designLottieLike.setVisibility(View.GONE);
                        }
                    }, 1000);
                }
            });

            // 좋아요 관련
            if ("Y".equals(design.getLikeYn())) {
                // The icon follows the flag. designLike flips the flag before its request but only
                // redraws after success, so the icon changes at that point.
                feedViewHolder.likeButton.setImageResource(R.drawable.icon_like_on);
            } else {
                feedViewHolder.likeButton.setImageResource(R.drawable.icon_like_off);
            }
            feedViewHolder.likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    designLike(design);
                }
            });

            // 댓글 관련
            feedViewHolder.replyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // LOG
                    Bundle logData = new Bundle();
                    logData.putInt("designIdx", design.getDesignIdx());
                    FALogger.Log(activity, "v2_click_showReplyList_userStoryList", logData);

                    Intent mintent = new Intent(activity, ReplyActivity.class);
                    mintent.putExtra("designIdx", design.getDesignIdx());
                    startActivity(mintent);
                }
            });

            // The count area opens the reply screen the same way the reply button does.
            feedViewHolder.replyWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // LOG
                    Bundle logData = new Bundle();
                    logData.putInt("designIdx", design.getDesignIdx());
                    FALogger.Log(activity, "v2_click_showReplyList_userStoryList", logData);

                    Intent mintent = new Intent(activity, ReplyActivity.class);
                    mintent.putExtra("designIdx", design.getDesignIdx());
                    startActivity(mintent);
                }
            });

            // 스크랩 관련
            if ("Y".equals(design.getScrapYn())) {
                feedViewHolder.scrapButton.setImageResource(R.drawable.icon_scrap_on);
            } else {
                feedViewHolder.scrapButton.setImageResource(R.drawable.icon_scrap_off);
            }
            feedViewHolder.scrapButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    designScrap(design);
                }
            });

            // 좋아요 카운트
            if (design.getDesignLikeCount() == 0) {
                // A zero count hides the whole like-count area instead of showing a count of zero.
                feedViewHolder.likeWrapper.setVisibility(View.GONE);
            } else {
                feedViewHolder.likeWrapper.setVisibility(View.VISIBLE);
                feedViewHolder.likeCount.setText(design.getDesignLikeCount() + "개");
            }

            // 댓글 카운트
            if (design.getDesignCommentCount() == 0) {
                // A zero comment count hides the reply area, and with it this second way into the
                // replies.
                feedViewHolder.replyWrapper.setVisibility(View.GONE);
            } else {
                feedViewHolder.replyWrapper.setVisibility(View.VISIBLE);
                feedViewHolder.replyCount.setText(design.getDesignCommentCount() + "개");
            }

            // A shortened text saved by an earlier bind is reused, so the row shows the folded
            // form at once. Otherwise the full text goes in and is measured below.
            feedViewHolder.designText.setText(design.getSimpleContent() != null ? design.getSimpleContent() : design.getContent());
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Bottom margin of 15dp, applied to the text area once the text is shown in full.
            layoutParams.bottomMargin = (int) Convert.dp2px(getResources(), 15);

            if (!design.isContentExpand()) {
                // Posted so it runs after layout, when the line count and line offsets are known.
                feedViewHolder.designText.post(new Runnable() {
                    @Override
                    public void run() {
                        int lineCount = feedViewHolder.designText.getLineCount();
                        // The expand flag is checked again because the design may have been
                        // expanded before this posted code ran. Only texts of three or more lines
                        // are folded.
                        if (!design.isContentExpand() && lineCount > 2) {
                            int start = feedViewHolder.designText.getLayout().getLineStart(0);
                            // End offset of the third line, so the folded text keeps at most three
                            // lines.
                            int end = feedViewHolder.designText.getLayout().getLineEnd(2);
                            String simpleContent;
                            // Six characters are dropped to make room for the six-character
                            // suffix. For example, an end of 120 keeps 114 characters and the
                            // result is 120 long again. An end below 6 drops just one character
                            // instead.
                            if (end > 0 && end < 6) {
                                simpleContent = design.getContent().substring(start, end - 1) + "...더보기";
                            } else {
                                simpleContent = design.getContent().substring(start, end - 6) + "...더보기";
                            }

                            // 짧은 글 표시
                            design.setSimpleContent(simpleContent);

                            SpannableStringBuilder sb = new SpannableStringBuilder(simpleContent);
                            // Colours the last six characters, which are exactly the suffix, in
                            // the primary colour.
                            sb.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), R.color.primary, null)), simpleContent.length() - 6, simpleContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            feedViewHolder.designText.setText(sb);

                            // Tapping the text area swaps in the full content, marks the design
                            // expanded, clears the saved short text and removes this listener, so
                            // it fires only once.
                            feedViewHolder.designTextWrapper.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // LOG
                                    Bundle logData = new Bundle();
                                    logData.putInt("designIdx", design.getDesignIdx());
                                    FALogger.Log(activity, "v2_click_moreText_userStoryList", logData);

                                    feedViewHolder.designText.setText(design.getContent());
                                    feedViewHolder.designTextWrapper.setLayoutParams(layoutParams);

                                    design.setContentExpand(true);
                                    design.setSimpleContent(null);

                                    feedViewHolder.designTextWrapper.setOnClickListener(null);
                                }
                            });

                        } else {
                            // Texts of two lines or fewer are marked expanded, so later binds skip
                            // the measuring step.
                            feedViewHolder.designTextWrapper.setLayoutParams(layoutParams);

                            design.setContentExpand(true);
                            design.setSimpleContent(null);

                            feedViewHolder.designTextWrapper.setOnClickListener(null);
                        }
                    }
                });
            } else {
                // 펼침
                feedViewHolder.designText.setText(design.getContent());
                // Already expanded: the full text and the margin are set, and the area gets no tap
                // handler.
                feedViewHolder.designTextWrapper.setLayoutParams(layoutParams);

                design.setContentExpand(true);
                design.setSimpleContent(null);

                feedViewHolder.designTextWrapper.setOnClickListener(null);
            }

            // 태그
            String[] tags = new String[design.getDesignFilterDetailFeedList().size()];
            // Each filter title gets a "#" prefix. An empty filter list sets an empty tag array.
            for (int i = 0; i < design.getDesignFilterDetailFeedList().size(); i++) {
                tags[i] = "#" + design.getDesignFilterDetailFeedList().get(i).getTitle();
            }
            feedViewHolder.tagGroup.setTags(tags);

            // 상품
            if (design.getDesignSlideTagList() != null && design.getDesignSlideTagList().size() > 0) {
                // The product grid is shown only when the design has at least one product tag.
                // Otherwise the whole section is hidden.
                feedViewHolder.productWrapper.setVisibility(View.VISIBLE);

                // Empties the grid before the tiles for this design are placed.
                feedViewHolder.productList.removeAllViews();

                // The holder array is sized to the tag count. It is replaced whenever the count
                // differs, which leaves every slot empty.
                if (feedViewHolder.tagViewHolderList == null || feedViewHolder.tagViewHolderList.length != design.getDesignSlideTagList().size()) {
                    feedViewHolder.tagViewHolderList = new FeedProductTagViewHolder[design.getDesignSlideTagList().size()];
                }

                for (int i = 0; i < design.getDesignSlideTagList().size(); i++) {
                    final DesignTag designTag = design.getDesignSlideTagList().get(i);

                    FeedProductTagViewHolder feedProductTagViewHolder;

                    // An empty slot gets a newly inflated tile, added to the grid with margins on
                    // all sides. A filled slot's holder is reused.
                    if (feedViewHolder.tagViewHolderList[i] == null) {
                        LinearLayout tagView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_design_feed_tag, null);
                        feedProductTagViewHolder = new FeedProductTagViewHolder(tagView);

                        GridLayout.LayoutParams tagViewParams = new GridLayout.LayoutParams();
                        tagViewParams.setMargins(productPreviewMargin, productPreviewMargin, productPreviewMargin, productPreviewMargin);
                        feedViewHolder.productList.addView(tagView, tagViewParams);
                    } else {
                        feedProductTagViewHolder = feedViewHolder.tagViewHolderList[i];
                    }

                    // For a tag whose store flag is "N", the overlay text is sized to the tile and
                    // made visible.
                    if ("N".equals(designTag.getStoreYn())) {
                        feedProductTagViewHolder.readyProduct.setLayoutParams(new FrameLayout.LayoutParams(productPreviewSize, productPreviewSize));
                        feedProductTagViewHolder.readyProduct.setVisibility(View.VISIBLE);
                    }

                    feedProductTagViewHolder.tagImage.setLayoutParams(new FrameLayout.LayoutParams(productPreviewSize, productPreviewSize));
                    // The product image is fitted inside the square tile without cropping, with a
                    // default photo while it loads.
                    Picasso.get().load(designTag.getImageUrl()).placeholder(R.drawable.default_design_photo).fit().centerInside().into(feedProductTagViewHolder.tagImage);

                    feedProductTagViewHolder.tagBrand.setText(designTag.getBrandName());
                    feedProductTagViewHolder.tagOption.setText(designTag.getProductName());

                    feedProductTagViewHolder.tagImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // LOG
                            Bundle logData = new Bundle();
                            logData.putInt("designIdx", design.getDesignIdx());
                            logData.putInt("prodIdx", designTag.getProductIdx());
                            logData.putInt("prodItemIdx", designTag.getProductItemIdx());
                            FALogger.Log(activity, "v2_click_prodDetail_userStoryList", logData);

                            StringBuilder strb = new StringBuilder();
                            Intent mintent = new Intent(activity, WebviewActivity.class);
                            // Opens the product page by relative path and passes a JSON text for
                            // the web view in "data".
                            mintent.putExtra("url", "/product/" + designTag.getProductIdx());

                            // 상품명은 JSON 문자열 안에 들어가므로 역슬래시와 따옴표를 이스케이프
                            String escapedProductName = String.valueOf(designTag.getProductName()).replace("\\", "\\\\").replace("\"", "\\\"");

                            // Backslashes in the name were doubled before quotes were escaped, so
                            // the backslashes added for quotes are not doubled again: a"b becomes
                            // a\"b. A null name is written as the word null.
                            String event = "v2_move_userStoryList_prodDetail";
                            String prodItemIdx = "    \"productItemIdx\": " + designTag.getProductItemIdx() + ",";
                            String preLoad = "        \"pre_load\": \"design\",";
                            String designIdx = "        \"design_id\": " + design.getDesignIdx() + ", ";
                            String prodIdx = "        \"prod_id\": " + designTag.getProductIdx() + ", ";
                            String prodName = "        \"prod_name\": \"" + escapedProductName + "\"";

                            // The assembled object holds productItemIdx, event, and a params
                            // object with pre_load, design_id, prod_id and prod_name. For design 7
                            // and product 12, for example, the params read "design_id": 7 and
                            // "prod_id": 12.
                            strb.append("{");
                            strb.append(prodItemIdx);
                            strb.append("    \"event\": \"" + event + "\",");
                            strb.append("    \"params\": {");
                            strb.append(preLoad);
                            strb.append(designIdx);
                            strb.append(prodIdx);
                            strb.append(prodName);
                            strb.append("    }");
                            strb.append("}");

                            mintent.putExtra("data", strb.toString());
                            startActivity(mintent);
                        }
                    });

                    // 장바구니
                    feedProductTagViewHolder.addCart.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // LOG
                            Bundle logData = new Bundle();
                            logData.putInt("designIdx", design.getDesignIdx());
                            logData.putInt("prodIdx", designTag.getProductIdx());
                            logData.putInt("prodItemIdx", designTag.getProductItemIdx());
                            FALogger.Log(activity, "v2_click_addCart_userStoryList", logData);

                            // Sends this one tag to the cart with a count of 1.
                            productAddToCart(designTag);
                        }
                    });
                }

            } else {
                feedViewHolder.productWrapper.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

    /**
     * 디자인 리스트
     */
    public class FeedViewHolder {
        @BindView(R.id.user_profile) SelectableRoundedImageView userProfile;
        @BindView(R.id.user_nick) TextView userNick;
        @BindView(R.id.create_date) TextView createDate;
        @BindView(R.id.move_userpage) LinearLayout moveUserpage;

        @BindView(R.id.image_pager) DoubleTabViewPager imagePager;
        @BindView(R.id.indicator) BubblePageIndicator indicator;

        // 좋아요
        @BindView(R.id.design_lottie_like) LottieAnimationView designLottieLike;
        @BindView(R.id.like_wrapper) LinearLayout likeWrapper;
        @BindView(R.id.like_button) ImageView likeButton;
        @BindView(R.id.like_count) TextView likeCount;

        // 댓글
        @BindView(R.id.reply_wrapper) LinearLayout replyWrapper;
        @BindView(R.id.reply_button) ImageView replyButton;
        @BindView(R.id.reply_count) TextView replyCount;

        // 스크랩
        @BindView(R.id.scrap_button) ImageView scrapButton;

        @BindView(R.id.design_text_wrapper) FrameLayout designTextWrapper;
        @BindView(R.id.design_text) TextView designText;
        @BindView(R.id.tag_group) TagContainerLayout tagGroup;

        @BindView(R.id.product_wrapper) LinearLayout productWrapper;
        @BindView(R.id.product_list) GridLayout productList;

        /**
         * One holder per product tile, indexed like the design's tag list. A null slot means no
         * tile has been made for that index yet.
         */
        FeedProductTagViewHolder[] tagViewHolderList;

        public FeedViewHolder(View view) {
            // Fills the annotated fields from the row view. A missing view throws during binding.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 상품 태그
     */
    public class FeedProductTagViewHolder {
        @BindView(R.id.tag_image) ImageView tagImage;
        @BindView(R.id.ready_product) TextView readyProduct;
        @BindView(R.id.tag_brand) TextView tagBrand;
        @BindView(R.id.tag_option) TextView tagOption;
        @BindView(R.id.addCart) FrameLayout addCart;

        public FeedProductTagViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 디자인 슬라이드
     */
    private class FeedViewImageListAdapter extends PagerAdapter {

        private List<DesignSlide> designSlideList = new ArrayList<>();

        public FeedViewImageListAdapter(List<DesignSlide> designSlideList) {
            // Uses the design's slide list as given, and getCount reads its size.
            this.designSlideList = designSlideList;
        }

        @Override
        public int getCount() {
            return designSlideList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so matching is by identity.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final DesignSlide slide = designSlideList.get(position);
            // Every slide is a square page at the screen width, with the image cropped to fill it.
            FrameLayout feedLayout = (FrameLayout) getLayoutInflater().inflate(R.layout.view_feed_page, null);
            feedLayout.setLayoutParams(new FrameLayout.LayoutParams(feedPreviewSize, feedPreviewSize));

            ImageView imageViewer = feedLayout.findViewById(R.id.image_viewer);
            Picasso.get().load(slide.getImageUrl()).placeholder(R.drawable.default_design_photo).resize(feedPreviewSize, feedPreviewSize).centerCrop().into(imageViewer);

            // Slide type "V" shows only the video control, which opens the video viewer with the
            // slide's video URL. Every other type shows only the image control, which opens the
            // zoom screen.
            if ("V".equals(slide.getSlideType())) {
                feedLayout.findViewById(R.id.image_fullscreen).setVisibility(View.GONE);
                feedLayout.findViewById(R.id.video_fullscreen).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent mintent = new Intent(activity, VideoViewerActivity.class);
                        mintent.putExtra("videoUrl", slide.getVideoUrl());
                        startActivity(mintent);
                    }
                });
            } else {
                feedLayout.findViewById(R.id.video_fullscreen).setVisibility(View.GONE);
                feedLayout.findViewById(R.id.image_fullscreen).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent mintent = new Intent(activity, ImageZoomActivity.class);
                        mintent.putExtra("imagePath", slide.getImageUrl());
                        startActivity(mintent);
                    }
                });
            }

            container.addView(feedLayout);
            return feedLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem returned as the key.
            container.removeView((FrameLayout) object);
        }
    }

    /**
     * Tracks which slide one row's pager shows and logs every change with the design index. The
     * single-tap handler reads getCurrentPage to pick the slide to zoom.
     */
    public class FeedViewImageListPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        private Integer designIdx;
        /**
         * Stays 0 until a page is selected, which matches the first slide.
         */
        private int currentPage;

        public FeedViewImageListPageChangeListener(Integer designIdx) {
            this.designIdx = designIdx;
        }

        @Override
        public void onPageSelected(int position) {
            // LOG
            Bundle logData = new Bundle();
            logData.putInt("designIdx", designIdx);
            logData.putInt("scrollCount", position);
            FALogger.Log(activity, "v2_scroll_photo_userStoryList", logData);

            // Stored after logging, so the zoom tap opens the slide now in view.
            currentPage = position;
        }

        public final int getCurrentPage() {
            return currentPage;
        }
    }

    //------------------------------------------------------------------------------------------------------------------------------------------------------
    // listener & callback
    //------------------------------------------------------------------------------------------------------------------------------------------------------
    /**
     * 마지막 항목까지 스크롤하면 다음 페이지 로드
     */
    private class ScrollListenerForPaging implements AbsListView.OnScrollListener {
        /**
         * True while the last row is on screen. onScroll sets it and it is read when scrolling
         * stops.
         */
        private boolean lastItemVisibleFlag;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // The page advances and switches to append before the
            // fetch. Checking loading here keeps the page number from moving while a request is
            // still running, and the last page ends the paging.
            if (scrollState == SCROLL_STATE_IDLE && lastItemVisibleFlag && !loading && !page.isLastPage()) {
                // For example, after page 1 (rows 0 to 19), stopping at the end asks for page 2
                // and appends its rows.
                page.setPage(page.getPage() + 1);
                page.setAppend(true);
                fetchStoryList();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // LOG
            Bundle logData = new Bundle();
            // Logged on every scroll callback with the index of the first visible row.
            logData.putInt("scrollCount", firstVisibleItem);
            FALogger.Log(activity, "v2_scroll_feedList_userStoryList", logData);

            // For example, first 15, visible 5 and total 20 give 20 ≥ 20, so the flag is true. An
            // empty list never counts as being at the end.
            lastItemVisibleFlag = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount);
        }
    }

}
