/*
 * Shows a paged, swipe-refreshable list of design slides in rows of three. A row that holds a
 * video slide uses one large video cell on the left or right, and every other row shows three
 * square images. fetchTrendList sends the shared Page query to DesignAPI, groups the answer into
 * DesignSlideGroup rows, merges them into slideGroupList and hands the change to the adapter
 * through a DiffUtil pass. A null entry at the end of slideGroupList stands for the loading row;
 * the scroll listener asks for the next page when that row is fully in view, while refresh, a
 * filter result or searchDesignList start again from page 1. Each video row owns a muted, looping
 * player that plays only while its row is attached and is released with the view.
 */
package com.jalrozo.todaynail.activity.design;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.api.CallbackListener;
import com.jalrozo.todaynail.api.DesignAPI;
import com.jalrozo.todaynail.api.Http;
import com.jalrozo.todaynail.api.model.ApiError;
import com.jalrozo.todaynail.api.model.DesignFilter;
import com.jalrozo.todaynail.api.model.DesignFilterDetail;
import com.jalrozo.todaynail.api.model.DesignSlide;
import com.jalrozo.todaynail.api.model.DesignSlideGroup;
import com.jalrozo.todaynail.api.model.DesignSlideList;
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

public class TrendAsymmetricListFragment extends Fragment {

    @BindView(R.id.refresh_wrapper)
    PrimarySwipeRefreshLayout refreshWrapper;
    @BindView(R.id.page_loader)
    FrameLayout pageLoader;
    @BindView(R.id.card_list_view)
    RecyclerView cardListView;
    @BindView(R.id.no_list)
    TextView noList;

    private Activity activity;
    private CardListRecyclerViewAdapter recyclerViewAdapter;


    @BindView(R.id.tag_group)
    LinearLayout tagGroup;
    @BindView(R.id.tag_list_wrapper)
    HorizontalScrollView tagListWrapper;


    /**
     * Request code whose result onActivityResult reads as a new filter list for the query.
     */
    private static final int SELECT_FILTER = 1;
    /**
     * When true, onCreateView loads nothing and hides the page loader, so the first list comes
     * only from searchDesignList.
     */
    private boolean isSearch = false;
    /**
     * True from the moment a request is sent until done or fail runs. While it is set, the scroll
     * listener asks for no page and a next-page call to fetchTrendList does nothing.
     */
    private boolean loading = false;
    /**
     * The list request sent last; a new query cancels it while it runs.
     */
    private Call<DesignSlideList> listCall;
    /**
     * The players of the video rows, released with the view.
     */
    private List<SimpleExoPlayer> exoPlayerList = new ArrayList<>();
    /**
     * The query shared by every request: page number, size, append mode, filters and nickname.
     * done and fail read its append flag to tell a new list from an added page, and done stores in
     * it whether the last page was reached.
     */
    private Page page;
    /**
     * Preview sizes in pixels, set in onCreateView before the adapter is built, because the
     * adapter copies them into its LayoutParams in its constructor.
     */
    private int image3PreviewSize = 0;
    private int image2PreviewSize = 0;
    private int videoPreviewSize = 0;
    /**
     * Rows the adapter draws, each holding at most three slides; while more pages remain, the last
     * entry is null and is drawn as the loading row.
     */
    private List<DesignSlideGroup> slideGroupList = new ArrayList<>();
    /**
     * Sizes of slideGroupList before and after the latest merge, read by the DiffUtil callback in
     * done.
     */
    private int beforeListSize;
    private int afterListSize;

    public TrendAsymmetricListFragment() {
        this.isSearch = false;
    }

    /**
     * With isSearch true, nothing is loaded until searchDesignList gives a nickname.
     */
    public TrendAsymmetricListFragment(boolean isSearch) {
        this.isSearch = isSearch;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trend_slide_list, container, false);
        ButterKnife.bind(this, view);
        activity            = this.getActivity();
        // Each new view starts the query again at page 1 with 20 slides per page, in replace mode.
        page                = new Page();
        page.setPage(1);
        page.setSize(20);
        page.setAppend(false);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Three small cells share the width less two 1 dp gaps. If dp2px gives 3 px per dp on a
        // 1080 px screen, image3PreviewSize is (1080 - 6) / 3 = 358 and image2PreviewSize is (1080
        // - 3) / 3 = 359, both truncated to int.
        image3PreviewSize = (int) ((metrics.widthPixels - Convert.dp2px(activity.getResources(), 2)) / 3f);
        image2PreviewSize = (int) ((metrics.widthPixels - Convert.dp2px(activity.getResources(), 1)) / 3f);
        // The video cell spans two image2 cells plus the 1 dp gap between them; with the numbers
        // above that is 359 * 2 + 3 = 721 px square.
        videoPreviewSize = (int) (image2PreviewSize * 2 + Convert.dp2px(activity.getResources(), 1));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        };
        linearLayoutManager.setItemPrefetchEnabled(true);
        linearLayoutManager.setInitialPrefetchItemCount(6);
        cardListView.setLayoutManager(linearLayoutManager);
        cardListView.addOnScrollListener(new ScrollListenerForPaging());
        recyclerViewAdapter = new CardListRecyclerViewAdapter();
        cardListView.setAdapter(recyclerViewAdapter);

        // With change animations off, a row that the diff marks as changed is redrawn in place
        // instead of cross-fading between old and new content.
        RecyclerView.ItemAnimator animator = cardListView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        // Every row, the first one included, gets a 1 dp gap above it.
        cardListView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = (int) Convert.dp2px(activity.getResources(), 1);
            }
        });

        // Only a swipe on the card list starts a refresh, which resets the query to page 1 in
        // replace mode and reloads it.
        refreshWrapper.setSwipeableChildren(R.id.card_list_view);
        refreshWrapper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page.setPage(1);
                page.setAppend(false);
                fetchTrendList();
            }
        });

        if (!isSearch){
            fetchTrendList();
        } else {
            pageLoader.setVisibility(View.GONE);
        }
        return view;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The result carries the filters as JSON of a Page, of which only designFilterList is
        // kept; a null list leaves the query, the tags and the shown list unchanged.
        if (requestCode == SELECT_FILTER && resultCode == Activity.RESULT_OK) {
            Logger.debug("trendFilterList-------------------------");
            Logger.debug(data.getStringExtra("designFilterList"));
            List<DesignFilter> designFilterList = new GsonBuilder().create().fromJson(data.getStringExtra("designFilterList"), Page.class).getDesignFilterList();
            if (designFilterList != null) {
                page.setDesignFilterList(designFilterList);
                if (page.getDesignFilterList() != null && page.getDesignFilterList().size() > 0) {
                    // The tag bar is rebuilt from scratch: one "#title" chip per detail across all
                    // filters, 30 dp high, with a 10 dp left margin on every chip but the first,
                    // counted by totalCount. In the same pass each filter gets the list of its
                    // detail indices.
                    tagGroup.removeAllViews();
                    int totalCount = 0;
                    for (DesignFilter filter : page.getDesignFilterList()) {
                        if (filter.getDesignFilterDetailList() != null && filter.getDesignFilterDetailList().size() > 0) {
                            List<Integer> designFilterDetailIdxList = new ArrayList<>();
                            for (DesignFilterDetail detail : filter.getDesignFilterDetailList()) {
                                designFilterDetailIdxList.add(detail.getDesignFilterDetailIdx());
                                TextView textView = (TextView) getLayoutInflater().inflate(R.layout.view_filter_tag, null);
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int)Convert.dp2px(getResources(), 30));

                                if (totalCount != 0) {
                                    layoutParams.leftMargin = (int)Convert.dp2px(getResources(), 10);
                                }
                                textView.setLayoutParams(layoutParams);
                                textView.setText("#" + detail.getTitle());
                                tagGroup.addView(textView);
                                totalCount++;
                            }
                            filter.setDesignFilterDetailIdxList(designFilterDetailIdxList);
                        }
                    }
                    // If the filters hold no details, no chip is added and the bar keeps whatever
                    // visibility it had before.
                    if (tagGroup.getChildCount() != 0) {
                        tagListWrapper.setVisibility(View.VISIBLE);
                    }
                } else {
                    // An empty filter list hides the tag bar.
                    tagListWrapper.setVisibility(View.GONE);
                }
                // Any non-null filter list, empty or not, reloads the list from page 1 in replace
                // mode.
                page.setPage(1);
                page.setAppend(false);
                fetchTrendList();
            }
        }
    }
    /**
     * Puts the nickname into the shared query and reloads from page 1, cancelling a request still
     * running; in search mode this gives the first list.
     */
    public void searchDesignList(String nickname){
        page.setNickname(nickname);
        page.setPage(1);
        page.setAppend(false);
        fetchTrendList();
    }
    private void fetchTrendList() {
        // A new query (page 1, append off) cancels a request still running, so its answer is
        // neither shown nor read with the new page settings; a next page waits for it.
        if (loading == false || page.isAppend() == false) {
            // Only a page-1 query can reach this point while loading is set, so the call cancelled
            // is the one stored in listCall by the previous request.
            if (loading) {
                listCall.cancel();
            }
            loading = true;

            // The list-call event is logged only for a first page, whether from open, refresh,
            // filter or search.
            if(page.getPage() == 1){
                FALogger.Log(activity, "v2_call_cardList_trendList");
            }

            Call<DesignSlideList> call = new Http().create(activity, DesignAPI.class).designSlideList(page);
            listCall = call;

            call.enqueue(new CallbackListener<DesignSlideList>(activity) {
                @Override
                public void done(Call<DesignSlideList> call, Response<DesignSlideList> response) {
                    // A missing or empty answer adds no rows. For a new query the list is swapped
                    // for the no-list text; for a next page the list stays as it was, loading row
                    // included.
                    if (response.body() != null && response.body().getDesignSlideList() != null && response.body().getDesignSlideList().size() != 0) {
                        List<DesignSlideGroup> list = new ArrayList<>();
                        DesignSlideGroup designSlideGroup = new DesignSlideGroup();
                        int totalCount = 0;
                        // Slides are cut into groups of three in response order: a new group
                        // starts when the current one already holds three. For 7 slides this gives
                        // groups of 3, 3 and 1; the last group is added after the loop, so it is
                        // never empty.
                        for (DesignSlide designSlide : response.body().getDesignSlideList()) {
                            if (totalCount == 3) {
                                list.add(designSlideGroup);
                                totalCount = 0;
                                designSlideGroup = new DesignSlideGroup();
                            }
                            designSlideGroup.addDesignSlide(designSlide);
                            totalCount++;
                        }
                        list.add(designSlideGroup);
                        // A group with a "V" slide becomes a video row: type 1 when that slide's
                        // isLeft is "Y", type 2 otherwise. If a group holds more than one "V"
                        // slide, the last one decides.
                        for (DesignSlideGroup group : list) {
                            for (DesignSlide designSlide : group.getDesignSlideList()) {
                                if ("V".equals(designSlide.getSlideType())) {
                                    if ("Y".equals(designSlide.getIsLeft())) {
                                        // video left layout
                                        group.setGroupType(1);
                                    } else {
                                        // video right layout
                                        group.setGroupType(2);
                                    }
                                }
                            }
                        }

                        beforeListSize = slideGroupList.size();
                        // The rows as they were, for the diff below.
                        final List<DesignSlideGroup> beforeList = new ArrayList<>(slideGroupList);

                        // A new query replaces all rows. A next page first drops the trailing
                        // loading row, which is there because a next page is only asked for while
                        // isLastPage is false.
                        if (page.isAppend() == false) {
                            slideGroupList.clear();
                            slideGroupList.addAll(list);
                        } else {
                            slideGroupList.remove(slideGroupList.size() - 1);
                            slideGroupList.addAll(list);
                        }

                        // The last-page flag from the answer decides whether a new loading row is
                        // added at the end.
                        page.setLastPage(response.body().getPage().isLastPage());

                        if (page.isLastPage() == false) {
                            slideGroupList.add(null);
                        }

                        afterListSize = slideGroupList.size();

                        // The diff maps old rows to new ones and sends the resulting inserts,
                        // removals and changes to the adapter. For example, appending to [A, B,
                        // null] gives [A, B, C, D, null]: A and B stay as they are, the old null
                        // row is removed, and C, D and a new null row are inserted.
                        DiffUtil.calculateDiff(new DiffUtil.Callback() {
                            @Override
                            public int getOldListSize() {
                                return beforeListSize;
                            }

                            @Override
                            public int getNewListSize() {
                                return afterListSize;
                            }

                            @Override
                            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                                // The old loading row (null) matches nothing, so its place is redrawn.
                                if (beforeList.get(oldItemPosition) == null) return false;
                                // Two rows count as the same item when their first slides have the
                                // same design slide index.
                                int beforeIdx = beforeList.get(oldItemPosition).getDesignSlideList().get(0).getDesignSlideIdx();
                                return slideGroupList.get(newItemPosition) != null && beforeIdx == slideGroupList.get(newItemPosition).getDesignSlideList().get(0).getDesignSlideIdx();
                            }

                            @Override
                            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                                // Contents match only when the row is the very same object. After
                                // a refresh every group is new, so matching rows are rebound; on
                                // an append the kept rows are the same objects and are left
                                // untouched.
                                return slideGroupList.get(newItemPosition) != null && beforeList.get(oldItemPosition) == slideGroupList.get(newItemPosition);
                            }
                        }).dispatchUpdatesTo(recyclerViewAdapter);

                        cardListView.setVisibility(View.VISIBLE);
                        noList.setVisibility(View.GONE);
                    } else {
                        if (!page.isAppend()) {
                            cardListView.setVisibility(View.GONE);
                            noList.setVisibility(View.VISIBLE);
                        }
                    }

                    // A new query scrolls back to the top; an appended page keeps the scroll
                    // position.
                    if (!page.isAppend()) {
                        cardListView.smoothScrollToPosition(0);
                    }
                    // Clearing loading here lets the scroll listener ask for the next page; the
                    // refresh spinner and the page loader are hidden whichever branch ran above.
                    loading = false;
                    refreshWrapper.setRefreshing(false);
                    pageLoader.setVisibility(View.GONE);
                }

                @Override
                public void fail(Response<DesignSlideList> response, ApiError error) {
                    // On failure the loading flag is cleared and a failed next page is taken back,
                    // so that a later scroll or refresh can retry it. The shown list is left as it
                    // is.
                    if (page.isAppend()) {
                        page.setPage(page.getPage() - 1);
                    }
                    loading = false;
                    refreshWrapper.setRefreshing(false);
                    pageLoader.setVisibility(View.GONE);

                    // The error message from the API is shown in a dialog without a title.
                    new CustomAlertDialog(activity).hideTitle()
                            .setContents(error.getMessage())
                            .show();
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Logs that the list screen was paused.
        FALogger.Log(activity, "v2_pause_trendList");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The video rows go with the view, so their players are released.
        for (SimpleExoPlayer exoPlayer : exoPlayerList) {
            exoPlayer.release();
        }
        exoPlayerList.clear();
    }

    /**
     * Draws slideGroupList: a null entry as the loading row, group type 1 as a row with the video
     * on the left, type 2 as a row with the video on the right, and any other group as three
     * images.
     */
    private class CardListRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * View type values returned by getItemViewType and switched on in onCreateViewHolder.
         */
        private final int VIEW_TYPE_LOADING = 0;
        private final int VIEW_TYPE_ITEM1 = 1;
        private final int VIEW_TYPE_ITEM2 = 2;
        private final int VIEW_TYPE_ITEM3 = 3;

        private FrameLayout.LayoutParams image3Params;
        private FrameLayout.LayoutParams image2Params;
        private FrameLayout.LayoutParams videoParams;

        /**
         * Built once in onCreateView after the preview sizes are known, so the three LayoutParams
         * carry those sizes and are shared by every bound cell.
         */
        private CardListRecyclerViewAdapter(){
            image3Params = new FrameLayout.LayoutParams(image3PreviewSize, image3PreviewSize);
            image2Params = new FrameLayout.LayoutParams(image2PreviewSize, image2PreviewSize);
            videoParams = new FrameLayout.LayoutParams(videoPreviewSize, videoPreviewSize);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // Types 1 to 3 get their row layouts; any other type, which getItemViewType returns
            // only as VIEW_TYPE_LOADING for a null entry, gets the loading row.
            switch (viewType) {
                case VIEW_TYPE_ITEM1:
                    return new TrendImageTypeHolder(getLayoutInflater().inflate(R.layout.view_recycler_trend_type1, null));
                case VIEW_TYPE_ITEM2:
                    return new TrendLeftVideoTypeHolder(getLayoutInflater().inflate(R.layout.view_recycler_trend_type2, null));
                case VIEW_TYPE_ITEM3:
                    return new TrendRightVideoTypeHolder(getLayoutInflater().inflate(R.layout.view_recycler_trend_type3, null));
            }

            return new LoadingViewHolder(getLayoutInflater().inflate(R.layout.view_recycler_loading, null));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            // This is null for the loading row, but the loading holder matches none of the
            // branches below, so it is never dereferenced there.
            DesignSlideGroup designSlideGroup = slideGroupList.get(position);

            if (holder instanceof TrendImageTypeHolder) {

                TrendImageTypeHolder imageTypeHolder = ((TrendImageTypeHolder)holder);

                // Binds one cell per slide, at most three; cells beyond the group's size, as in a
                // last row of one or two slides, are not touched.
                for (int index = 0; index < designSlideGroup.getDesignSlideList().size(); index++) {
                    if (imageTypeHolder.images.size() > index) {
                        imageTypeHolder.images.get(index).setLayoutParams(image3Params);
                        imageTypeHolder.images.get(index).setOnClickListener(new CardClickListener(designSlideGroup.getDesignSlideList().get(index).getDesignIdx()));
                        Picasso.get()
                            .load(designSlideGroup.getDesignSlideList().get(index).getImageUrl())
                            .placeholder(R.drawable.default_design_photo)
                            .resize(image3PreviewSize, image3PreviewSize)
                            .centerCrop()
                            .into(imageTypeHolder.images.get(index));
                        // Tag icons on image rows are always hidden.
                        imageTypeHolder.imagesTag.get(index).setVisibility(View.GONE);
                    }
                }
            } else if (holder instanceof TrendLeftVideoTypeHolder){

                TrendLeftVideoTypeHolder leftVideoTypeHolder = ((TrendLeftVideoTypeHolder)holder);
                // A video row is bound only when its group holds exactly three slides, the video
                // plus two images; otherwise the holder is left as it was.
                if(designSlideGroup.getDesignSlideList() == null || designSlideGroup.getDesignSlideList().size() != 3) {
                    return;
                }
                // index counts only image slides, so the two images fill image_1 and then image_2
                // in slide order, wherever the video slide sits in the group.
                int index = 0;
                for (DesignSlide slide : designSlideGroup.getDesignSlideList()) {
                    if("V".equals(slide.getSlideType())) {
                        leftVideoTypeHolder.video.setLayoutParams(videoParams);
                        leftVideoTypeHolder.video.getVideoSurfaceView().setOnClickListener(new CardClickListener(slide.getDesignIdx()));
                        // Each bind prepares the holder's own player with a new progressive source
                        // for this slide's URL, so a recycled holder switches to the new video;
                        // playback still waits for onViewAttachedToWindow.
                        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(activity, Util.getUserAgent(activity, "palette"));
                        ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(slide.getVideoUrl()));
                        leftVideoTypeHolder.exoPlayer.prepare(videoSource);

                        // The video's tag icon shows only for a tagging count above zero; a null
                        // or zero count hides it.
                        if (slide.getTaggingCount() != null && slide.getTaggingCount() > 0) {
                            leftVideoTypeHolder.videoTag.setVisibility(View.VISIBLE);
                        } else {
                            leftVideoTypeHolder.videoTag.setVisibility(View.GONE);
                        }

                    } else {
                        leftVideoTypeHolder.images.get(index).setLayoutParams(image2Params);
                        leftVideoTypeHolder.images.get(index).setOnClickListener(new CardClickListener(slide.getDesignIdx()));
                        Picasso.get()
                                .load(slide.getImageUrl())
                                .placeholder(R.drawable.default_design_photo)
                                .resize(image2PreviewSize, image2PreviewSize)
                                .centerCrop()
                                .into(leftVideoTypeHolder.images.get(index));
                        leftVideoTypeHolder.imagesTag.get(index).setVisibility(View.GONE);
                        index++;
                    }
                }
            } else if (holder instanceof TrendRightVideoTypeHolder){

                // Bound the same way as the left-video row; only the inflated layout differs.
                TrendRightVideoTypeHolder rightVideoTypeHolder = ((TrendRightVideoTypeHolder)holder);
                if(designSlideGroup.getDesignSlideList() == null || designSlideGroup.getDesignSlideList().size() != 3) {
                    return;
                }
                int index = 0;
                for (DesignSlide slide : designSlideGroup.getDesignSlideList()) {
                    if("V".equals(slide.getSlideType())) {
                        rightVideoTypeHolder.video.setLayoutParams(videoParams);
                        rightVideoTypeHolder.video.getVideoSurfaceView().setOnClickListener(new CardClickListener(slide.getDesignIdx()));
                        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(activity, Util.getUserAgent(activity, "palette"));
                        ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(slide.getVideoUrl()));
                        rightVideoTypeHolder.exoPlayer.prepare(videoSource);

                        if (slide.getTaggingCount() != null && slide.getTaggingCount() > 0) {
                            rightVideoTypeHolder.videoTag.setVisibility(View.VISIBLE);
                        } else {
                            rightVideoTypeHolder.videoTag.setVisibility(View.GONE);
                        }
                    } else {
                        rightVideoTypeHolder.images.get(index).setLayoutParams(image2Params);
                        rightVideoTypeHolder.images.get(index).setOnClickListener(new CardClickListener(slide.getDesignIdx()));
                        Picasso.get()
                                .load(slide.getImageUrl())
                                .placeholder(R.drawable.default_design_photo)
                                .resize(image2PreviewSize, image2PreviewSize)
                                .centerCrop()
                                .into(rightVideoTypeHolder.images.get(index));
                        rightVideoTypeHolder.imagesTag.get(index).setVisibility(View.GONE);
                        index++;
                    }
                }
            }

        }

        @Override
        public int getItemCount() {
            return slideGroupList == null ? 0 : slideGroupList.size();
        }

        @Override
        public int getItemViewType(int position) {

            // A null entry is the loading row at the end of the list.
            DesignSlideGroup designSlideGroup = slideGroupList.get(position);

            if (designSlideGroup == null) {
                return VIEW_TYPE_LOADING;
            } else {
                switch (designSlideGroup.getGroupType()) {
                    case 1: // left video
                        return VIEW_TYPE_ITEM2;
                    case 2: // right video
                        return VIEW_TYPE_ITEM3;
                }
            }

            // Any group type other than 1 or 2 falls through to the three-image row.
            return VIEW_TYPE_ITEM1;
        }

        /**
         * Attaching a video row starts its player and detaching pauses it. The player stays on the
         * holder, so a row scrolled back into view resumes the prepared video.
         */
        @Override
        public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
            super.onViewAttachedToWindow(holder);

            Player exoPlayer = null;
            if (holder instanceof TrendLeftVideoTypeHolder){
                exoPlayer = ((TrendLeftVideoTypeHolder)holder).exoPlayer;
            } else if(holder instanceof TrendRightVideoTypeHolder){
                exoPlayer = ((TrendRightVideoTypeHolder)holder).exoPlayer;
            }

            if(exoPlayer != null) {
                exoPlayer.setPlayWhenReady(true);
            }
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
            super.onViewDetachedFromWindow(holder);

            Player exoPlayer = null;
            if (holder instanceof TrendLeftVideoTypeHolder){
                exoPlayer = ((TrendLeftVideoTypeHolder)holder).exoPlayer;
            } else if(holder instanceof TrendRightVideoTypeHolder){
                exoPlayer = ((TrendRightVideoTypeHolder)holder).exoPlayer;
            }

            if(exoPlayer != null) {
                exoPlayer.setPlayWhenReady(false);
            }
        }

        /**
         * The loading row is stretched to the full list width, since it is inflated without a
         * parent.
         */
        private class LoadingViewHolder extends RecyclerView.ViewHolder {
            public LoadingViewHolder(@NonNull View itemView) {
                super(itemView);
                itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

        /**
         * Holds the three image cells and their tag icons in slide order, matched by index in
         * onBindViewHolder.
         */
        private class TrendImageTypeHolder extends RecyclerView.ViewHolder {
            List<ImageView> images;
            List<ImageView> imagesTag;

            public TrendImageTypeHolder(@NonNull View itemView) {
                super(itemView);
                images = new ArrayList<>();
                images.add(itemView.findViewById(R.id.image_1));
                images.add(itemView.findViewById(R.id.image_2));
                images.add(itemView.findViewById(R.id.image_3));

                imagesTag = new ArrayList<>();
                imagesTag.add(itemView.findViewById(R.id.image_1_tag));
                imagesTag.add(itemView.findViewById(R.id.image_2_tag));
                imagesTag.add(itemView.findViewById(R.id.image_3_tag));
            }
        }

        /**
         * Each holder builds its own player when created and adds it to exoPlayerList so
         * onDestroyView releases it. The number of players follows the number of video holders
         * created, not the number of rows bound.
         */
        private class TrendLeftVideoTypeHolder extends RecyclerView.ViewHolder {
            PlayerView video;
            SimpleExoPlayer exoPlayer;
            ImageView videoTag;
            List<ImageView> images;
            List<ImageView> imagesTag;

            public TrendLeftVideoTypeHolder(@NonNull View itemView) {
                super(itemView);
                video = itemView.findViewById(R.id.video);

                // Buffers are kept small for each row: 500 ms minimum, 1000 ms maximum, and 500 ms
                // needed before playback starts and after a rebuffer, with no byte target and time
                // thresholds taking priority.
                DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                        .setAllocator(new DefaultAllocator(true, 16))
                        .setBufferDurationsMs(500, 1000, 500, 500)
                        .setTargetBufferBytes(C.LENGTH_UNSET)
                        .setPrioritizeTimeOverSizeThresholds(true)
                        .createDefaultLoadControl();

                DefaultTrackSelector trackSelector = new DefaultTrackSelector(activity);
                exoPlayer = new SimpleExoPlayer.Builder(activity).setTrackSelector(trackSelector).setLoadControl(loadControl).build();
                exoPlayerList.add(exoPlayer);
                video.setPlayer(exoPlayer);
                video.setUseController(false);
                // The player starts paused, muted, looping and without on-screen controls;
                // onViewAttachedToWindow starts it.
                exoPlayer.setPlayWhenReady(false);
                exoPlayer.setVolume(0);
                exoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
                videoTag = itemView.findViewById(R.id.video_tag);

                images = new ArrayList<>();
                images.add(itemView.findViewById(R.id.image_1));
                images.add(itemView.findViewById(R.id.image_2));

                imagesTag = new ArrayList<>();
                imagesTag.add(itemView.findViewById(R.id.image_1_tag));
                imagesTag.add(itemView.findViewById(R.id.image_2_tag));
            }
        }

        /**
         * Same player setup as the left-video holder; only the layout it is given differs.
         */
        private class TrendRightVideoTypeHolder extends RecyclerView.ViewHolder {
            PlayerView video;
            SimpleExoPlayer exoPlayer;
            ImageView videoTag;
            List<ImageView> images;
            List<ImageView> imagesTag;

            public TrendRightVideoTypeHolder(@NonNull View itemView) {
                super(itemView);
                video = itemView.findViewById(R.id.video);

                DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                        .setAllocator(new DefaultAllocator(true, 16))
                        .setBufferDurationsMs(500, 1000, 500, 500)
                        .setTargetBufferBytes(C.LENGTH_UNSET)
                        .setPrioritizeTimeOverSizeThresholds(true)
                        .createDefaultLoadControl();

                DefaultTrackSelector trackSelector = new DefaultTrackSelector(activity);
                exoPlayer = new SimpleExoPlayer.Builder(activity).setTrackSelector(trackSelector).setLoadControl(loadControl).build();
                exoPlayerList.add(exoPlayer);
                video.setPlayer(exoPlayer);
                video.setUseController(false);

                exoPlayer.setPlayWhenReady(false);
                exoPlayer.setVolume(0);
                exoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);

                videoTag = itemView.findViewById(R.id.video_tag);
                images = new ArrayList<>();
                images.add(itemView.findViewById(R.id.image_1));
                images.add(itemView.findViewById(R.id.image_2));

                imagesTag = new ArrayList<>();
                imagesTag.add(itemView.findViewById(R.id.image_1_tag));
                imagesTag.add(itemView.findViewById(R.id.image_2_tag));
            }
        }

        /**
         * Opens DesignDetailActivity for the design index of the tapped cell, passed as the
         * "designIdx" extra.
         */
        private class CardClickListener implements View.OnClickListener {

            private Integer designIdx;

            public CardClickListener(Integer designIdx) {
                this.designIdx = designIdx;
            }

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, DesignDetailActivity.class);
                intent.putExtra("designIdx", designIdx);
                startActivity(intent);
            }
        }
    }
    /**
     * Asks for the next page when the list is scrolled to its end.
     */
    private class ScrollListenerForPaging extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            LinearLayoutManager linearLayoutManager = ((LinearLayoutManager)recyclerView.getLayoutManager());

            // The loading check keeps the many onScrolled calls during one scroll from sending
            // more than one next-page request at a time.
            if (!loading) {
                if (page.isLastPage() == false) {
                    // While more pages remain, the last entry is the loading row, so seeing it
                    // fully means the end is reached. The page number goes up and an appended
                    // fetch starts; if it fails, fail takes the number back.
                    if (linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == slideGroupList.size() - 1) {
                        page.setPage(page.getPage() + 1);
                        page.setAppend(true);
                        fetchTrendList();
                    }
                }
            }
        }
    }

}
