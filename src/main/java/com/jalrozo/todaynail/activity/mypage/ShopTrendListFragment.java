/*
 * Shows one user's portfolio designs as a grid of square previews and loads more pages as the user
 * scrolls to the bottom. onCreateView sets up a Page of 20 items starting at page 1 and makes the
 * first fetchTrendList call. After that, the scroll listener moves to the next page, switches to
 * append mode and calls fetchTrendList again. The shared loading flag lets only one request run at
 * a time. The callbacks fill designList, which the adapter reads, and tapping a card opens that
 * design's detail screen.
 */
package com.jalrozo.todaynail.activity.mypage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.activity.design.DesignDetailActivity;
import com.jalrozo.todaynail.api.CallbackListener;
import com.jalrozo.todaynail.api.Http;
import com.jalrozo.todaynail.api.UserAPI;
import com.jalrozo.todaynail.api.model.APIData;
import com.jalrozo.todaynail.api.model.ApiError;
import com.jalrozo.todaynail.api.model.Design;
import com.jalrozo.todaynail.api.model.Page;
import com.jalrozo.todaynail.common.FALogger;
import com.jalrozo.todaynail.dialog.CustomAlertDialog;
import com.jalrozo.todaynail.util.Logger;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ShopTrendListFragment extends Fragment {

    @BindView(R.id.card_list_view)
    GridView cardListView;
    @BindView(R.id.no_list)
    TextView noList;
    @BindView(R.id.page_loader)
    FrameLayout pageLoader;

    private Activity activity;
    /**
     * This is true from the start of a request until its done or fail callback. Both
     * fetchTrendList and the scroll listener check it, so no page is requested while another is
     * still pending.
     */
    private boolean loading = false;
    /**
     * Holds whose portfolio is listed. It is 0 unless the constructor set it or onCreate restored
     * it from the arguments.
     */
    private int userIdx = 0;
    /**
     * Paging state shared by the fetch, its callbacks and the scroll listener: page number, page
     * size, append mode and the last-page flag.
     */
    private Page page;
    /**
     * Designs the adapter shows. A first-page load replaces the list and later pages add to it.
     */
    private List<Design> designList;
    private CardListViewAdapter cardListViewAdapter;
    /**
     * Edge length in pixels of each square preview, set in onCreateView.
     */
    private int cardPreviewSize = 0;

    /**
     * Used when the system re-creates the fragment; userIdx comes back from the arguments.
     */
    public ShopTrendListFragment() {
        designList = new ArrayList<>();
    }

    public ShopTrendListFragment(int userIdx) {
        designList = new ArrayList<>();
        this.userIdx = userIdx;
        Bundle arguments = new Bundle();
        arguments.putInt("userIdx", userIdx);
        // The bundle survives re-creation of the fragment, while the field does not.
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, userIdx keeps its current value, which is 0 for the no-argument
        // constructor.
        if (getArguments() != null) {
            userIdx = getArguments().getInt("userIdx");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_shop_trend_list, container, false);

        // Bind View
        ButterKnife.bind(this, rootView);

        // Set Activity
        activity = getActivity();

        // 페이지 세팅
        page = new Page();
        // Each view creation restarts at page 1 in replace mode, asking for 20 designs per
        // request.
        page.setUserIdx(userIdx);
        page.setPage(1);
        page.setSize(20);
        page.setAppend(false);

        // 카드 미리보기 이미지 사이즈 정하기
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Half the screen width, so a 1080-pixel-wide screen gives 540-pixel previews.
        cardPreviewSize = metrics.widthPixels / 2;

        // 카드 리스트
        cardListViewAdapter = new CardListViewAdapter();
        cardListView.setAdapter(cardListViewAdapter);
        cardListView.setOnScrollListener(new ScrollListenerForPaging());

        // 트렌드 목록 불러오기
        fetchTrendList();

        return rootView;
    }

    private void fetchTrendList() {
        // The call is ignored while a request is pending.
        if (!loading) {
            loading = true;
            Logger.debug("page.getPage() -> " + page.getPage());
            // The card-list analytics event is logged only for the first page, not for appended
            // pages.
            if (page.getPage() == 1) {
                FALogger.Log(activity, "v2_call_cardList_shopTrendList");
            }
            new Http().create(activity, UserAPI.class).portfolioFeedList(page.getUserIdx(), page.getPage(), page.getSize()).enqueue(
                    new CallbackListener<APIData>(activity) {
                        @Override
                        public void done(Call<APIData> call, Response<APIData> response) {
                            Logger.debug(response.body());
                            // A missing or empty list on the first page swaps the grid for the
                            // empty-state text. On an appended page it leaves the grid as it is.
                            if (response.body() == null || response.body().getDesignList() == null || response.body().getDesignList().size() == 0) {
                                if (!page.isAppend()) {
                                    cardListView.setVisibility(View.GONE);
                                    noList.setVisibility(View.VISIBLE);
                                }
                            } else {
                                cardListView.setVisibility(View.VISIBLE);
                                noList.setVisibility(View.GONE);
                                // A non-append load starts a new list, so reloading page 1 does
                                // not duplicate cards.
                                if (!page.isAppend()) {
                                    designList = new ArrayList<>();
                                }
                                for (Design design : response.body().getDesignList()) {
                                    // Designs with status "RF" are skipped, so a page can add
                                    // fewer than 20 cards.
                                    if (!"RF".equals(design.getStatus())) {
                                        designList.add(design);
                                    }
                                }

                                // Copies the server's last-page flag into the shared Page.
                                page.setLastPage(response.body().getPage().isLastPage());
                                cardListViewAdapter.notifyDataSetChanged();
                            }

                            // Both branches clear loading and hide the loader, so the next scroll
                            // to the end can request again.
                            loading = false;
                            pageLoader.setVisibility(View.GONE);
                        }

                        @Override
                        public void fail(Response<APIData> response, ApiError e) {

                            loading = false;
                            // A failed next page is asked for again on the next scroll to the end.
                            if (page.isAppend()) {
                                page.setPage(page.getPage() - 1);
                            }
                            pageLoader.setVisibility(View.GONE);
                            // The dialog shows the error's message without a title.
                            new CustomAlertDialog(activity).hideTitle().setContents(e.getMessage()).show();
                        }
                    });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Logs an analytics event each time the fragment pauses.
        FALogger.Log(activity, "v2_pause_shopTrendList");
    }

    /**
     * Asks for the next page once scrolling comes to rest with the last item on screen.
     */
    private class ScrollListenerForPaging implements AbsListView.OnScrollListener {

        /**
         * onScroll sets this and onScrollStateChanged reads it.
         */
        private boolean lastItemVisibleFlag;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Waiting for SCROLL_STATE_IDLE sends one request per scroll gesture rather than one
            // per scroll callback.
            if ((scrollState == SCROLL_STATE_IDLE) && lastItemVisibleFlag) {
                if (!loading) {
                    // For example, from page 1 this asks for page 2 in append mode. If that fails,
                    // the page steps back to 1.
                    page.setPage(page.getPage() + 1);
                    page.setAppend(true);
                    fetchTrendList();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Logs the index of the first visible item on every scroll callback.
            Bundle bundle = new Bundle();
            bundle.putInt("scrollCount", firstVisibleItem);
            FALogger.Log(activity, "v2_scroll_cardList_shopTrendList", bundle);
            // For example, with 20 items, first visible 16 and 4 visible, 16 + 4 >= 20 sets the
            // flag. An empty grid never sets it.
            this.lastItemVisibleFlag = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount);
        }
    }

    /**
     * Feeds designList to the grid, one preview card per design.
     */
    private class CardListViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return designList.size();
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            CardViewHolder holder;
            // A card is inflated only when the grid has no view to reuse, and its holder is stored
            // in the view's tag.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.view_design_card, null);
                holder = new CardViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (CardViewHolder) view.getTag();
            }

            final Design design = designList.get(i);
            // Every preview is forced to a cardPreviewSize square, whatever the layout says.
            holder.preview.setLayoutParams(new FrameLayout.LayoutParams(cardPreviewSize, cardPreviewSize));

            // 이미지
            Picasso.get().load(design.getImageUrl())
                    .placeholder(R.drawable.default_design_photo)
                    .resize(cardPreviewSize, cardPreviewSize)
                    .centerCrop()
                    .into(holder.preview);

            // The click listener is set again on each bind, so a reused view opens the design now
            // shown at this position.
            holder.preview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, DesignDetailActivity.class);
                    // The detail screen receives the design's designIdx as the "designIdx" extra.
                    intent.putExtra("designIdx", design.getDesignIdx());
                    startActivity(intent);
                }
            });
            return view;
        }
    }

    /**
     * Holds the preview view of one card so getView can skip lookups when it reuses a view.
     */
    public class CardViewHolder {
        @BindView(R.id.preview)
        ImageView preview;

        public CardViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
