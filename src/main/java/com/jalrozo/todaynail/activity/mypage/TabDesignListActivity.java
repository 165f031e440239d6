/*
 * Shows one of three design lists: the portfolio of the user stored in preferences, the liked
 * designs, or the scrapped designs, chosen by the designViewType intent extra. It offers two
 * switchable forms, a two-column card grid and a full-width feed list. Both adapters read the same
 * designList, which fetchDesignList fills page by page from the matching API. The shared page
 * object and loading flag coordinate scroll paging, reloads after edits or removals, and the like
 * and scrap toggles. Feed rows build image pagers, collapsible text, tags and product cells whose
 * taps open other screens or add to the cart, and most actions log an analytics event named by
 * list type.
 */
package com.jalrozo.todaynail.activity.mypage;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.lujun.androidtagview.TagContainerLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.tabs.TabLayout;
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
import com.jalrozo.todaynail.dialog.MyDesignMenuDialog;
import com.jalrozo.todaynail.util.Convert;
import com.jalrozo.todaynail.util.Logger;
import com.jalrozo.todaynail.view.DoubleTabViewPager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as its own tab listener. Tab 0 shows cardListView and tab 1 shows feedListView. Both lists
 * stay bound to adapters over designList, so switching tabs only changes visibility and never
 * refetches.
 */
public class TabDesignListActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {

    /**
     * pageLoader is only ever hidden in this class, by both outcomes of fetchDesignList.
     */
    @BindView(R.id.page_loader)
    FrameLayout pageLoader;
    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.no_list)
    TextView noList;
    /**
     * listWrapper and noList swap places. noList shows only when a fresh (non-append) load returns
     * nothing.
     */
    @BindView(R.id.list_wrapper)
    LinearLayout listWrapper;
    @BindView(R.id.card_list_view)
    GridView cardListView;
    @BindView(R.id.feed_list_view)
    ListView feedListView;

    private CardListViewAdapter cardListViewAdapter;
    private FeedListViewAdapter feedListViewAdapter;
    private SharedPreferences preferences;
    /**
     * Paging state sent with each request: the page number, the page size, the portfolio owner's
     * user index, and the append and last-page flags that fetchDesignList checks.
     */
    private Page page;
    /**
     * One busy flag shared by list fetches, likes and scraps. While any of them is in flight, the
     * others and further page loads return early.
     */
    private boolean loading = false;
    /**
     * Which list is shown. It defaults to the portfolio when the intent has no designViewType
     * extra, and it selects the API call, the title and every analytics event name.
     */
    private int designViewType = DESIGN_PORTFOLIO;
    public static final int DESIGN_PORTFOLIO = 10;// 포트폴리오 리스트
    public static final int DESIGN_LIKE = 11; // 좋아요 리스트
    public static final int DESIGN_SCRAP = 12; // 스크랩 리스트
    /**
     * Pixel sizes computed once in onCreate from the screen width. The adapters use them for
     * layout params and for Picasso resizing.
     */
    private int cardPreviewSize = 0;
    private int profileSize = 0;
    private int feedPreviewSize = 0;
    private int productPreviewSize = 0;
    private int productPreviewMargin = 0;
    /**
     * Backing data for both adapters. It is replaced on a fresh load and appended to when
     * scrolling brings in more pages.
     */
    private List<Design> designList = new ArrayList<>();

    /**
     * Request code checked in onActivityResult. An OK result under this code reloads the list from
     * page 1.
     */
    public static final int MODIFY_DESIGN = 1;//디자인 수정 요청

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_design_list);
        ButterKnife.bind(this);

        // 초기화
        page = new Page();
        // Requests start at page 1 and ask for 20 designs each.
        page.setPage(1);
        page.setSize(20);
        // The userIdx in this private preferences file (0 if absent) identifies the viewer. It
        // scopes the portfolio request and decides which feed rows get the edit button.
        preferences = getSharedPreferences("security", MODE_PRIVATE);


        designViewType = getIntent().getIntExtra("designViewType", designViewType);

        // Only the portfolio request needs a user index. The like and scrap lists are fetched
        // without one.
        switch (designViewType) {
            case DESIGN_PORTFOLIO:
                topTitle.setText("포트폴리오 목록");
                page.setUserIdx(preferences.getInt("userIdx", 0));
                break;
            case DESIGN_LIKE:
                topTitle.setText("좋아요 목록");
                break;
            case DESIGN_SCRAP:
                topTitle.setText("스크랩 목록");
                break;
        }

        // The card tab starts with its "on" icon. From then on onTabSelected swaps the icons of
        // both tabs.
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.icon_cardview_on));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.icon_feedview_off));
        tabLayout.addOnTabSelectedListener(this);

        // 이미지 미리보기 사이즈 적용
        DisplayMetrics dm = new DisplayMetrics();
        // The display width in pixels is the base for every preview size below. For example, at
        // 1080 px wide, cards are 540 px square and feed images are 1080 px. If 42 dp converts to
        // 126 px, each product cell is (1080 - 126) / 3 = 318 px.
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // 카드뷰 이미지 사이즈
        cardPreviewSize = dm.widthPixels / 2;

        // 사용자 프로필사진
        profileSize = (int) Convert.dp2px(getResources(), 40);

        // 피드뷰 이미지 사이즈
        feedPreviewSize = dm.widthPixels;

        // 상품 미리보기 사이즈
        productPreviewSize = (int) ((dm.widthPixels - Convert.dp2px(getResources(), 42)) / 3f);

        // 상품 미리보기 간격
        productPreviewMargin = (int) Convert.dp2px(getResources(), 3);

        // cardListView
        cardListViewAdapter = new CardListViewAdapter();
        cardListView.setAdapter(cardListViewAdapter);
        // Each list gets its own ScrollListenerForPaging instance, so each keeps its own last-item
        // flag while both share page and loading.
        cardListView.setOnScrollListener(new ScrollListenerForPaging());

        // feedListView
        feedListViewAdapter = new FeedListViewAdapter();
        feedListView.setAdapter(feedListViewAdapter);
        feedListView.setOnScrollListener(new ScrollListenerForPaging());

        // 카드뷰 활성화
        tabLayout.getTabAt(0).select();

        // 디자인리스트 조회
        fetchDesignList();
    }

    /**
     * Reads the selected position from tabLayout rather than from the tab argument. It then logs a
     * list-type event, swaps both tab icons and shows exactly one of the two lists.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        switch (tabLayout.getSelectedTabPosition()) {
            case 0:
                switch (designViewType) {
                    case DESIGN_PORTFOLIO:
                        FALogger.Log(this, "v2_click_showCard_myPortfolio");
                        break;
                    case DESIGN_LIKE:
                        FALogger.Log(this, "v2_click_showCard_likeList");
                        break;
                    case DESIGN_SCRAP:
                        FALogger.Log(this, "v2_click_showCard_scrapList");
                        break;
                }

                // 카드뷰 활성화
                tabLayout.getTabAt(0).setIcon(R.drawable.icon_cardview_on);
                tabLayout.getTabAt(1).setIcon(R.drawable.icon_feedview_off);
                cardListView.setVisibility(View.VISIBLE);
                feedListView.setVisibility(View.GONE);
                break;
            case 1:
                switch (designViewType) {
                    case DESIGN_PORTFOLIO:
                        FALogger.Log(this, "v2_click_showFeed_myPortfolio");
                        break;
                    case DESIGN_LIKE:
                        FALogger.Log(this, "v2_click_showFeed_likeList");
                        break;
                    case DESIGN_SCRAP:
                        FALogger.Log(this, "v2_click_showFeed_scrapList");
                        break;
                }

                // 피드뷰 활성화
                tabLayout.getTabAt(0).setIcon(R.drawable.icon_cardview_off);
                tabLayout.getTabAt(1).setIcon(R.drawable.icon_feedview_on);
                cardListView.setVisibility(View.GONE);
                feedListView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * 디자인리스트 조회
     */
    private void fetchDesignList() {
        // Returns early while any request is running, or when an append is asked for past the last
        // page. A fresh load (append off) still goes through after the last page has been reached.
        if (loading || (page.isLastPage() && page.isAppend())) return;
        loading = true;

        // One of the three branches below assigns call, matching the list type set in onCreate.
        Call<APIData> call = null;

        switch (designViewType) {
            case DESIGN_PORTFOLIO:
                FALogger.Log(this, "v2_call_feedList_myPortfolio");
                // The portfolio call is the only one that passes a user index, taken from page as
                // set in onCreate.
                call = new Http().create(this, UserAPI.class).portfolioFeedList(page.getUserIdx(), page.getPage(), page.getSize());
                break;
            case DESIGN_LIKE:
                FALogger.Log(this, "v2_call_feedList_likeList");
                call = new Http().create(this, DesignAPI.class).likeFeedList(page.getPage(), page.getSize());
                break;
            case DESIGN_SCRAP:
                FALogger.Log(this, "v2_call_feedList_scrapList");
                call = new Http().create(this, DesignAPI.class).scrapFeedList(page.getPage(), page.getSize());
                break;
        }

        // done and fail are the two outcomes CallbackListener hands back. Both clear loading and
        // hide the page loader.
        call.enqueue(new CallbackListener<APIData>(this) {
            @Override
            public void done(Call<APIData> call, Response<APIData> response) {
                Logger.debug(response.body());

                // A missing or empty list hides the list area only on a fresh load. While paging
                // it just means nothing more arrived, and lastPage is left unchanged.
                if (response.body() == null || response.body().getDesignList() == null || response.body().getDesignList().size() == 0) {
                    if (!page.isAppend()) {
                        listWrapper.setVisibility(View.GONE);
                        noList.setVisibility(View.VISIBLE);
                    }

                } else {
                    // Any non-empty result brings the list area back, including after an earlier
                    // empty fresh load.
                    listWrapper.setVisibility(View.VISIBLE);
                    noList.setVisibility(View.GONE);

                    // 스크롤에 의해서만!!!
                    if (page.isAppend()) {
                        // Appending keeps existing rows and their scroll position. A fresh load
                        // replaces the list object and jumps both lists to the top. Both adapters
                        // read the field on every call, so reassigning it is enough.
                        designList.addAll(response.body().getDesignList());
                    } else {
                        designList = response.body().getDesignList();
                        cardListView.setSelection(0);
                        feedListView.setSelection(0);
                    }

                    // 마지막페이지인지 체크
                    page.setLastPage(response.body().getPage().isLastPage());

                    // list view refresh
                    cardListViewAdapter.notifyDataSetChanged();
                    // Both adapters are refreshed even though only one list is visible, so
                    // switching tabs shows current data.
                    feedListViewAdapter.notifyDataSetChanged();
                }

                // loading is released only after the list is updated, so a scroll-triggered fetch
                // cannot interleave with this one.
                loading = false;
                pageLoader.setVisibility(View.GONE);
            }

            @Override
            public void fail(Response<APIData> response, ApiError error) {
                // Clears the flag so a later scroll or reload can retry. The page number raised by
                // the scroll listener goes back, so that page is asked for again.
                loading = false;
                if (page.isAppend()) {
                    // For example, a failed load of page 3 puts the counter back to 2, and the
                    // next idle scroll at the bottom raises it to 3 again.
                    page.setPage(page.getPage() - 1);
                }
                pageLoader.setVisibility(View.GONE);
                // 에러 메시지 표시
                new CustomAlertDialog(TabDesignListActivity.this).hideTitle().setContents(error.getMessage()).show();
            }
        });
    }

    /**
     * 디자인 좋아요
     */
    private void designLike(Design design) {
        // Shares the loading flag with list fetches. A tap during a page load, or a second tap
        // before the server answers, is dropped.
        if (loading) return;
        // The like flag flips before the request, so the body sent carries the new state. The
        // count moves only once the server answers; a failure flips the flag back.
        loading = true;

        // 좋아요 값 치환
        design.setLikeReverse();

        // 디자인 좋아요
        new Http().create(this, DesignAPI.class).designLike(design.getDesignIdx(), design).enqueue(new CallbackListener<APIData>(this) {
            // On success the count follows the flag that was already flipped: "Y" means this tap
            // liked the design (+1), anything else means it was unliked (-1). For example, with 4
            // likes and a tap while "N", the flag becomes "Y", the server answers, and the count
            // becomes 5.
            @Override
            public void done(Call<APIData> call, Response<APIData> response) {
                // Y 일 경우 Count +
                if ("Y".equals(design.getLikeYn())) {
                    Bundle data = new Bundle();
                    data.putInt("designIdx", design.getDesignIdx());

                    switch (designViewType) {
                        case DESIGN_PORTFOLIO:
                            FALogger.Log(TabDesignListActivity.this, "v2_click_likeY_myProtfolio", data);
                            break;
                        case DESIGN_LIKE:
                            FALogger.Log(TabDesignListActivity.this, "v2_click_likeY_likeList", data);
                            break;
                        case DESIGN_SCRAP:
                            FALogger.Log(TabDesignListActivity.this, "v2_click_likeY_scrapList", data);
                            break;
                    }

                    // Only the feed adapter is notified, because card rows show no like state. The
                    // redraw updates the like icon and the count label, and the label hides at
                    // zero.
                    design.setDesignLikeCount(design.getDesignLikeCount() + 1);
                    feedListViewAdapter.notifyDataSetChanged();
                } else {// N 일 경우 Count -

                    Bundle data = new Bundle();
                    data.putInt("designIdx", design.getDesignIdx());

                    switch (designViewType) {
                        case DESIGN_PORTFOLIO:
                            FALogger.Log(TabDesignListActivity.this, "v2_click_likeN_myProtfolio", data);
                            break;
                        case DESIGN_LIKE:
                            FALogger.Log(TabDesignListActivity.this, "v2_click_likeN_likeList", data);
                            break;
                        case DESIGN_SCRAP:
                            FALogger.Log(TabDesignListActivity.this, "v2_click_likeN_scrapList", data);
                            break;
                    }

                    design.setDesignLikeCount(design.getDesignLikeCount() - 1);
                    feedListViewAdapter.notifyDataSetChanged();
                }

                loading = false;
            }

            @Override
            public void fail(Response<APIData> response, ApiError error) {
                loading = false;
                // Not saved: the flag goes back to match the icon.
                design.setLikeReverse();
                // 에러 메시지 표시
                new CustomAlertDialog(TabDesignListActivity.this).hideTitle().setContents(error.getMessage()).show();
            }
        });
    }

    /**
     * 디자인 스크랩
     */
    private void designScrap(Design design) {
        // Same pattern as designLike: drop the tap while busy, flip scrapYn before sending so the
        // body carries the new value, and flip it back on failure.
        if (loading) return;
        loading = true;

        // 스크랩 값 치환
        design.setScrapReverse();

        // 디자인 스크랩
        new Http().create(this, DesignAPI.class).designScrap(design.getDesignIdx(), design).enqueue(new CallbackListener<APIData>(this) {
            // Scrap has no counter, so both branches only log and then redraw the feed so the
            // scrap icon shows the saved flag. In the scrap list, an un-scrapped design stays in
            // designList until the next fresh load.
            @Override
            public void done(Call<APIData> call, Response<APIData> response) {
                // 스크랩 한 경우
                if ("Y".equals(design.getScrapYn())) {

                    Bundle data = new Bundle();
                    data.putInt("designIdx", design.getDesignIdx());

                    switch (designViewType) {
                        case DESIGN_PORTFOLIO:
                            FALogger.Log(TabDesignListActivity.this, "v2_click_scrapY_myProtfolio", data);
                            break;
                        case DESIGN_LIKE:
                            FALogger.Log(TabDesignListActivity.this, "v2_click_scrapY_likeList", data);
                            break;
                        case DESIGN_SCRAP:
                            FALogger.Log(TabDesignListActivity.this, "v2_click_scrapY_scrapList", data);
                            break;
                    }

                    feedListViewAdapter.notifyDataSetChanged();
                } else {// 스크랩 취소한 경우

                    Bundle data = new Bundle();
                    data.putInt("designIdx", design.getDesignIdx());

                    switch (designViewType) {
                        case DESIGN_PORTFOLIO:
                            FALogger.Log(TabDesignListActivity.this, "v2_click_scrapN_myProtfolio", data);
                            break;
                        case DESIGN_LIKE:
                            FALogger.Log(TabDesignListActivity.this, "v2_click_scrapN_likeList", data);
                            break;
                        case DESIGN_SCRAP:
                            FALogger.Log(TabDesignListActivity.this, "v2_click_scrapN_scrapList", data);
                            break;
                    }

                    feedListViewAdapter.notifyDataSetChanged();
                }

                loading = false;
            }

            @Override
            public void fail(Response<APIData> response, ApiError error) {
                loading = false;
                // The flag is restored without a redraw. The icon still shows the old state,
                // because nothing redrew it before the request.
                design.setScrapReverse();
                // 에러 메시지 표시
                new CustomAlertDialog(TabDesignListActivity.this).hideTitle().setContents(error.getMessage()).show();
            }
        });
    }

    /**
     * 장바구니 추가
     */
    private void productAddToCart(DesignTag designTag) {
        // Wraps the single tag in a one-item cart list with quantity 1. setBuyCount changes the
        // DesignTag held in designList itself.
        CartItemList cartItemList = new CartItemList();
        List<DesignTag> designTagList = new ArrayList<>();
        // 한개 구매 하도록 설정
        designTag.setBuyCount(1);
        designTagList.add(designTag);
        cartItemList.setCartItemList(designTagList);

        // Neither checks nor sets loading, so each tap on a cart button sends its own request.
        new Http().create(this, StoreAPI.class).addCart(cartItemList).enqueue(new CallbackListener<APIData>(this) {
            @Override
            public void done(Call<APIData> call, Response<APIData> response) {
                // 장바구니 담았습니다 메세지 표시
                Toast.makeText(TabDesignListActivity.this, "장바구니에 담았습니다", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void fail(Response<APIData> response, ApiError error) {
                loading = false;
                // 에러 메시지 표시
                new CustomAlertDialog(TabDesignListActivity.this).hideTitle().setContents(error.getMessage()).show();
            }
        });
    }

    /**
     * Activity Result
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Restarts at page 1 with append off, so fetchDesignList replaces designList and scrolls
        // to the top instead of stopping at the last-page check. It is still skipped if another
        // request holds loading.
        if (requestCode == MODIFY_DESIGN && resultCode == RESULT_OK) {
            // 디자인 피드 새로고침
            page.setPage(1);
            page.setAppend(false);
            fetchDesignList();
        }
    }

    /**
     * 뒤로가기
     */
    @OnClick(R.id.back_button)
    public void clickBackButton() {
        finish();
    }

    /**
     * 화면 이탈 로그
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Logs a leave event for the list type on every pause, including when a screen opened from
        // a row covers this one.
        switch (designViewType) {
            case DESIGN_PORTFOLIO:
                FALogger.Log(this, "v2_pause_portfolio");
                break;
            case DESIGN_LIKE:
                FALogger.Log(this, "v2_pause_likeList");
                break;
            case DESIGN_SCRAP:
                FALogger.Log(this, "v2_pause_scrapList");
                break;
        }
    }

    /**
     * 카드 View
     */
    public class CardViewHolder {
        @BindView(R.id.preview)
        ImageView preview;
        @BindView(R.id.reject)
        TextView reject;

        /**
         * ButterKnife.bind finds TabDesignListActivity$CardViewHolder_ViewBinding by this class's
         * name and fills preview and reject from the row view. The returned unbinder is not kept.
         */
        public CardViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 카드 ListView Adapter
     */
    private class CardListViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Both adapters count the same designList, so a card index and a feed index refer to
            // the same design.
            return designList.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns the position itself, not a Design. Rows read designList directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            final CardViewHolder cardViewHolder;
            if (view == null) {
                // Rows are inflated once and then recycled through the view tag that holds their
                // holder. Every state set below must be set on both branches of its condition, or
                // a recycled row keeps the previous design's state.
                view = getLayoutInflater().inflate(R.layout.view_design_card, null);
                cardViewHolder = new CardViewHolder(view);
                view.setTag(cardViewHolder);
            } else {
                cardViewHolder = (CardViewHolder) view.getTag();
            }

            Design design = designList.get(position);

            // 거절 사유가 있을 시
            if ("RF".equals(design.getStatus())) {
                // A refused ("RF") design covers the square preview with the reject label, sized
                // to match. The card sets no refuse reason text.
                cardViewHolder.reject.setLayoutParams(new FrameLayout.LayoutParams(cardPreviewSize, cardPreviewSize));
                cardViewHolder.reject.setVisibility(View.VISIBLE);
            } else {
                cardViewHolder.reject.setVisibility(View.GONE);
            }

            // 미리보기 사이즈 적용
            cardViewHolder.preview.setLayoutParams(new FrameLayout.LayoutParams(cardPreviewSize, cardPreviewSize));
            // Picasso resizes and center-crops to the square cell, so every card is
            // cardPreviewSize on each side whatever the source image's shape.
            Picasso.get().load(design.getImageUrl()).placeholder(R.drawable.default_design_photo).resize(cardPreviewSize, cardPreviewSize).centerCrop().into(cardViewHolder.preview);

            // 디자인 상세 보기 클릭
            cardViewHolder.preview.setOnClickListener(new View.OnClickListener() {
                // Tapping a card jumps to the same design in the feed. Selecting tab 1 makes
                // onTabSelected show feedListView, then setSelection scrolls to this position,
                // which matches because both lists read designList.
                @Override
                public void onClick(View view) {

                    switch (designViewType) {
                        case DESIGN_PORTFOLIO:
                            FALogger.Log(TabDesignListActivity.this, "v2_click_showFeed_myPortfolio");
                            break;
                        case DESIGN_LIKE:
                            FALogger.Log(TabDesignListActivity.this, "v2_click_showFeed_likeList");
                            break;
                        case DESIGN_SCRAP:
                            FALogger.Log(TabDesignListActivity.this, "v2_click_showFeed_scrapList");
                            break;
                    }


                    tabLayout.getTabAt(1).select();
                    feedListView.setSelection(position);
                }
            });

            return view;
        }
    }

    /**
     * 피드 View
     */
    public class FeedViewHolder {
        @BindView(R.id.move_userpage)
        LinearLayout moveUserpage;
        @BindView(R.id.user_profile)
        SelectableRoundedImageView userProfile;
        @BindView(R.id.user_nick)
        TextView userNick;
        @BindView(R.id.create_date)
        TextView createDate;
        @BindView(R.id.modify_design)
        ImageView modifyDesign;
        @BindView(R.id.image_pager)
        DoubleTabViewPager imagePager;
        @BindView(R.id.design_lottie_like)
        LottieAnimationView designLottieLike;
        @BindView(R.id.reject)
        TextView reject;
        @BindView(R.id.like_wrapper)
        LinearLayout likeWrapper;
        @BindView(R.id.like_button)
        ImageView likeButton;
        @BindView(R.id.reply_wrapper)
        LinearLayout replyWrapper;
        @BindView(R.id.reply_button)
        ImageView replyButton;
        @BindView(R.id.indicator)
        BubblePageIndicator indicator;
        @BindView(R.id.scrap_button)
        ImageView scrapButton;
        @BindView(R.id.like_count)
        TextView likeCount;
        @BindView(R.id.reply_count)
        TextView replyCount;
        @BindView(R.id.design_text_wrapper)
        FrameLayout designTextWrapper;
        @BindView(R.id.design_text)
        TextView designText;
        @BindView(R.id.tag_group)
        TagContainerLayout tagGroup;
        @BindView(R.id.product_wrapper)
        LinearLayout productWrapper;
        @BindView(R.id.product_list)
        GridLayout productList;

        /**
         * Product-cell holders for this row, one slot per product tag of the design being drawn.
         * The array is replaced when its length differs from the tag count.
         */
        FeedProductTagViewHolder[] tagViewHolderList;

        public FeedViewHolder(View view) {
            // Binding runs through the generated FeedViewHolder binding class, which throws if any
            // of the twenty-one ids is missing from view_design_feed.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 피드 상품 View
     */
    public class FeedProductTagViewHolder {
        @BindView(R.id.tag_image)
        ImageView tagImage;
        @BindView(R.id.ready_product)
        TextView readyProduct;
        @BindView(R.id.tag_brand)
        TextView tagBrand;
        @BindView(R.id.tag_option)
        TextView tagOption;
        @BindView(R.id.addCart)
        FrameLayout addCart;

        public FeedProductTagViewHolder(View view) {
            // Bound against a freshly inflated view_design_feed_tag cell, one holder per product
            // shown.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 피드 ListView Adapter
     */
    private class FeedListViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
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
        public View getView(final int position, View view, final ViewGroup viewGroup) {
            final FeedViewHolder feedViewHolder;
            if (view == null) {
                // Inflated with a null parent, so the row's layout params come from the ListView
                // when the row is attached.
                view = getLayoutInflater().inflate(R.layout.view_design_feed, null);
                feedViewHolder = new FeedViewHolder(view);
                view.setTag(feedViewHolder);
            } else {
                feedViewHolder = (FeedViewHolder) view.getTag();
            }

            // 디자인 주인 홈으로 이동
            final Design design = designList.get(position);
            // Listeners are reattached on every bind because the row may have been recycled from
            // another design. Each closure captures the design at this position.
            feedViewHolder.moveUserpage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Bundle data = new Bundle();
                    data.putInt("designIdx", design.getDesignIdx());

                    switch (designViewType) {
                        case DESIGN_PORTFOLIO:
                            FALogger.Log(TabDesignListActivity.this, "v2_click_profile_myProtfolio", data);
                            break;
                        case DESIGN_LIKE:
                            FALogger.Log(TabDesignListActivity.this, "v2_click_profile_likeList", data);
                            break;
                        case DESIGN_SCRAP:
                            FALogger.Log(TabDesignListActivity.this, "v2_click_profile_scrapList", data);
                            break;
                    }

                    Intent intent = new Intent(TabDesignListActivity.this, UserPageActivity.class);
                    intent.putExtra("userIdx", design.getUserIdx());
                    startActivity(intent);
                }
            });

            // 주인 프로필사진 적용
            Picasso.get().load(design.getUserImageUrl()).resize(profileSize, profileSize).centerCrop().placeholder(R.drawable.default_profile).into(feedViewHolder.userProfile);
            feedViewHolder.userNick.setText(design.getNickname());
            feedViewHolder.createDate.setText(design.getCreateDtName());

            // 본인의 게시물일 경우
            if (preferences.getInt("userIdx", 0) == design.getUserIdx()) {
                // 수정 표시
                feedViewHolder.modifyDesign.setVisibility(View.VISIBLE);
                // The edit button appears only on the viewer's own designs. A removal from the
                // menu dialog reloads from page 1 with append off, like onActivityResult.
                feedViewHolder.modifyDesign.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 디자인 메뉴 관리 다이얼로그
                        MyDesignMenuDialog myDesignMenuDialog = new MyDesignMenuDialog(TabDesignListActivity.this, design.getDesignIdx());
                        myDesignMenuDialog.setOnRemoveDesignListener(new MyDesignMenuDialog.OnRemoveDesignListener() {
                            @Override
                            public void onRemove() {
                                // 디자인 피드 새로고침
                                page.setPage(1);
                                page.setAppend(false);
                                fetchDesignList();
                            }
                        });
                        myDesignMenuDialog.show();
                    }
                });
            } else {
                // Hiding the button on other users' designs also clears it from a recycled row.
                // Its old listener stays attached but cannot be tapped while the button is gone.
                feedViewHolder.modifyDesign.setVisibility(View.GONE);
            }

            // 거절 사유가 있을 시
            if ("RF".equals(design.getStatus())) {
                // Unlike the card, the feed row shows the refuse reason text over the full-width
                // square image.
                feedViewHolder.reject.setLayoutParams(new FrameLayout.LayoutParams(feedPreviewSize, feedPreviewSize));
                feedViewHolder.reject.setText(design.getRefuseReason());
                feedViewHolder.reject.setVisibility(View.VISIBLE);
            } else {
                feedViewHolder.reject.setVisibility(View.GONE);
            }

            // 이미지 리스트 적용
            feedViewHolder.imagePager.setLayoutParams(new FrameLayout.LayoutParams(feedPreviewSize, feedPreviewSize));
            // A new pager adapter is built on each bind and holds this design's slide list.
            FeedViewImageListAdapter feedViewImageListAdapter = new FeedViewImageListAdapter(design.getDesignSlideList());
            feedViewHolder.imagePager.setAdapter(feedViewImageListAdapter);
            // The listener starts at page 0, matching the first slide a freshly set adapter shows,
            // and then tracks the selected slide for the single-tap zoom.
            final FeedViewImageListPageChangeListener feedViewImageListPageChangeListener = new FeedViewImageListPageChangeListener(design.getDesignIdx());
            // A recycled row's pager still holds the listeners of the designs it showed before.
            feedViewHolder.imagePager.clearOnPageChangeListeners();
            feedViewHolder.imagePager.addOnPageChangeListener(feedViewImageListPageChangeListener);
            // The indicator is attached after the new adapter, so it reflects this design's slide
            // count.
            feedViewHolder.indicator.setViewPager(feedViewHolder.imagePager);
            feedViewHolder.imagePager.setClickListener(new DoubleTabViewPager.DoubleOrSingleClickListener() {
                @Override
                public void onClick() {
                    Intent intent = new Intent(TabDesignListActivity.this, ImageZoomActivity.class);
                    // Picks the slide at the listener's current page, so the zoom screen opens the
                    // image being viewed.
                    intent.putExtra("imagePath", design.getDesignSlideList().get(feedViewImageListPageChangeListener.getCurrentPage()).getImageUrl());
                    startActivity(intent);
                }

                // A double tap only ever likes. An already liked design is not unliked, but the
                // heart animation plays either way.
                @Override
                public void onDoubleClick() {
                    // 좋아요 요청 (좋아요 상태가 아닐 경우)
                    if (!"Y".equals(design.getLikeYn())) {
                        designLike(design);
                    }

                    // 좋아요 애니메이션 노출
                    feedViewHolder.designLottieLike.setVisibility(View.VISIBLE);
                    // Rewinds to the first frame and plays at double speed on every double tap.
                    feedViewHolder.designLottieLike.setProgress(0f);
                    feedViewHolder.designLottieLike.setSpeed(2f);
                    feedViewHolder.designLottieLike.resumeAnimation();
                    // 애니메이션이 시작되지 않은 경우 다시 시작
                    final Handler animationChecker = new Handler();
                    // Checks every 100 ms and calls resumeAnimation again until isAnimating
                    // reports true, then stops reposting.
                    animationChecker.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!feedViewHolder.designLottieLike.isAnimating()) {
                                feedViewHolder.designLottieLike.resumeAnimation();
                                animationChecker.postDelayed(this, 100);
                            }
                        }
                    }, 100);

                    // 1초후 숨김
                    new Handler().postDelayed(new Runnable() {
                        // Hides the overlay 1000 ms after the double tap, wherever the animation
                        // is at that moment.
                        @Override
                        public void run() {
                            feedViewHolder.designLottieLike.setVisibility(View.GONE);
                        }
                    }, 1000);
                }
            });

            // 좋아요 적용
            if ("Y".equals(design.getLikeYn())) {
                // The icon shows the current flag. designLike flips the flag first but the icon
                // changes only when its done callback redraws the list.
                feedViewHolder.likeButton.setImageResource(R.drawable.icon_like_on);
            } else {
                feedViewHolder.likeButton.setImageResource(R.drawable.icon_like_off);
            }
            feedViewHolder.likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    designLike(design);
                }
            });

            // 댓글 적용
            feedViewHolder.replyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Bundle data = new Bundle();
                    data.putInt("designIdx", design.getDesignIdx());

                    switch (designViewType) {
                        case DESIGN_PORTFOLIO:
                            FALogger.Log(TabDesignListActivity.this, "v2_click_showReplyList_portfolio", data);
                            break;
                        case DESIGN_LIKE:
                            FALogger.Log(TabDesignListActivity.this, "v2_click_showReplyList_likeList", data);
                            break;
                        case DESIGN_SCRAP:
                            FALogger.Log(TabDesignListActivity.this, "v2_click_showReplyList_scrapList", data);
                            break;
                    }


                    Intent intent = new Intent(TabDesignListActivity.this, ReplyActivity.class);
                    intent.putExtra("designIdx", design.getDesignIdx());
                    startActivity(intent);
                }
            });
            // The count area opens the same reply screen as the reply button, and it is visible
            // only when the design has comments.
            feedViewHolder.replyWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Bundle data = new Bundle();
                    data.putInt("designIdx", design.getDesignIdx());

                    switch (designViewType) {
                        case DESIGN_PORTFOLIO:
                            FALogger.Log(TabDesignListActivity.this, "v2_click_showReplyList_myPortfolio", data);
                            break;
                        case DESIGN_LIKE:
                            FALogger.Log(TabDesignListActivity.this, "v2_click_showReplyList_likeList", data);
                            break;
                        case DESIGN_SCRAP:
                            FALogger.Log(TabDesignListActivity.this, "v2_click_showReplyList_scrapList", data);
                            break;
                    }

                    Intent intent = new Intent(TabDesignListActivity.this, ReplyActivity.class);
                    intent.putExtra("designIdx", design.getDesignIdx());
                    startActivity(intent);
                }
            });

            // 스크랩 적용
            if ("Y".equals(design.getScrapYn())) {
                feedViewHolder.scrapButton.setImageResource(R.drawable.icon_scrap_on);
            } else {
                feedViewHolder.scrapButton.setImageResource(R.drawable.icon_scrap_off);
            }
            feedViewHolder.scrapButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    designScrap(design);
                }
            });

            // 좋아요 카운트 적용
            if (design.getDesignLikeCount() == 0) {
                // Zero likes hides the whole like row. Otherwise the count gets the 개 suffix, so 5
                // becomes "5개".
                feedViewHolder.likeWrapper.setVisibility(View.GONE);
            } else {
                feedViewHolder.likeWrapper.setVisibility(View.VISIBLE);
                feedViewHolder.likeCount.setText(design.getDesignLikeCount() + "개");
            }

            // 댓글 카운트 적용
            if (design.getDesignCommentCount() == 0) {
                // Same rule for comments: a zero count hides the row, which also hides its tap
                // target.
                feedViewHolder.replyWrapper.setVisibility(View.GONE);
            } else {
                feedViewHolder.replyWrapper.setVisibility(View.VISIBLE);
                feedViewHolder.replyCount.setText(design.getDesignCommentCount() + "개");
            }

            // 설명 적용
            feedViewHolder.designText.setText(design.getSimpleContent() != null ? design.getSimpleContent() : design.getContent());
            // Layout params for the expanded state: full width, wrapped height and a 15 dp bottom
            // margin.
            final LinearLayout.LayoutParams designTextWrapperLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            designTextWrapperLayoutParams.bottomMargin = (int) Convert.dp2px(getResources(), 15);

            // 설명 핸들링
            if (!design.isContentExpand()) {
                // The line count is known only after layout, so the check runs in a posted task
                // after the TextView has laid out the text set above.
                feedViewHolder.designText.post(new Runnable() {
                    @Override
                    public void run() {
                        int allTextLine = feedViewHolder.designText.getLineCount();

                        // 설명이 열린 상태가 아닌데, 두줄 이내의 라인인 경우 더보기를 처리하지 않기
                        if (design.isContentExpand() || allTextLine <= 2) {
                            // Text of two lines or fewer is marked expanded, so later binds skip
                            // this measuring and show the content directly.
                            feedViewHolder.designTextWrapper.setLayoutParams(designTextWrapperLayoutParams);
                            design.setContentExpand(true);
                            design.setSimpleContent(null);
                            feedViewHolder.designTextWrapper.setOnClickListener(null);
                            return;
                        }

                        // 현재 보여지고 있는 글자 범위
                        int simpleTextStartIndex = feedViewHolder.designText.getLayout().getLineStart(0);
                        // getLineEnd(2) is the character offset just past the third visible line,
                        // so the collapsed text covers the first three lines as laid out.
                        int simpleTextEndIndex = feedViewHolder.designText.getLayout().getLineEnd(2);

                        // 3번째 줄까지의 글자
                        String simpleText = "";
                        // Trims characters before the end offset to make room for the suffix.
                        // Normally 6 are dropped; when the end offset is from 1 to 5, only 1 is
                        // dropped. For example, an end of 120 keeps content characters 0 to 113
                        // and then adds "...더보기".
                        if (simpleTextEndIndex > 0 && simpleTextEndIndex < 6) {
                            simpleText = design.getContent().substring(simpleTextStartIndex, simpleTextEndIndex - 1) + "...더보기";
                        } else {
                            simpleText = design.getContent().substring(simpleTextStartIndex, simpleTextEndIndex - 6) + "...더보기";
                        }

                        // Stored on the design so that a later bind of this row shows the
                        // collapsed text at once, before this task runs again.
                        design.setSimpleContent(simpleText);

                        // 글자 색 적용
                        SpannableStringBuilder spannable = new SpannableStringBuilder(simpleText);
                        // The span covers the last six characters, exactly the "...더보기" suffix, in
                        // the primary color.
                        spannable.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), R.color.primary, null)), simpleText.length() - 6, simpleText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        feedViewHolder.designText.setText(spannable);

                        // Tapping the wrapper expands the text in place. It shows the full
                        // content, applies the expanded params, and sets the flags so rebinding
                        // shows the full text, then removes its own listener.
                        feedViewHolder.designTextWrapper.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Bundle data = new Bundle();
                                data.putInt("designIdx", design.getDesignIdx());

                                switch (designViewType) {
                                    case DESIGN_PORTFOLIO:
                                        FALogger.Log(TabDesignListActivity.this, "v2_click_moreText_myProtfolio", data);
                                        break;
                                    case DESIGN_LIKE:
                                        FALogger.Log(TabDesignListActivity.this, "v2_click_moreText_likeList", data);
                                        break;
                                    case DESIGN_SCRAP:
                                        FALogger.Log(TabDesignListActivity.this, "v2_click_moreText_scrapList", data);
                                        break;
                                }
                                feedViewHolder.designText.setText(design.getContent());
                                feedViewHolder.designTextWrapper.setLayoutParams(designTextWrapperLayoutParams);
                                design.setContentExpand(true);
                                design.setSimpleContent(null);
                                feedViewHolder.designTextWrapper.setOnClickListener(null);
                            }
                        });
                    }
                });
            } else {
                // A design already expanded skips measuring and shows the whole content with the
                // expanded params.
                feedViewHolder.designText.setText(design.getContent());
                feedViewHolder.designTextWrapper.setLayoutParams(designTextWrapperLayoutParams);
                design.setContentExpand(true);
                design.setSimpleContent(null);
                feedViewHolder.designTextWrapper.setOnClickListener(null);
            }

            // 태그 적용
            String[] tagList = new String[design.getDesignFilterDetailFeedList().size()];
            // Each filter title becomes a "#"-prefixed tag. The tag group is set on every bind,
            // with an empty array when there are no filters.
            for (int i = 0; i < design.getDesignFilterDetailFeedList().size(); i++) {
                tagList[i] = "#" + design.getDesignFilterDetailFeedList().get(i).getTitle();
            }
            feedViewHolder.tagGroup.setTags(tagList);

            // 상품 목록 표시
            if (design.getDesignSlideTagList() != null && design.getDesignSlideTagList().size() > 0) {
                // productWrapper 보여주기
                feedViewHolder.productWrapper.setVisibility(View.VISIBLE);
                // 기존 제품목록 초기화
                feedViewHolder.productList.removeAllViews();

                // 기존 데이터가 없는 경우 초기화
                if (feedViewHolder.tagViewHolderList == null || feedViewHolder.tagViewHolderList.length != design.getDesignSlideTagList().size()) {
                    // Sized to the current tag count, so index i below always has a slot.
                    feedViewHolder.tagViewHolderList = new FeedProductTagViewHolder[design.getDesignSlideTagList().size()];
                }
                // 제품 목록 돌면서 처리
                for (int i = 0; i < design.getDesignSlideTagList().size(); i++) {
                    final DesignTag designTag = design.getDesignSlideTagList().get(i);

                    FeedProductTagViewHolder feedProductTagViewHolder;
                    // 기존에 생성된 홀더가 없는 경우
                    if (feedViewHolder.tagViewHolderList[i] == null) {
                        // view Holder 생성
                        View productView = LayoutInflater.from(TabDesignListActivity.this).inflate(R.layout.view_design_feed_tag, null);
                        feedProductTagViewHolder = new FeedProductTagViewHolder(productView);

                        // productView 추가
                        GridLayout.LayoutParams feedProductTagParams = new GridLayout.LayoutParams();
                        feedProductTagParams.setMargins(productPreviewMargin, productPreviewMargin, productPreviewMargin, productPreviewMargin);
                        // Each new cell joins the grid with productPreviewMargin on all four
                        // sides.
                        feedViewHolder.productList.addView(productView, feedProductTagParams);
                    } else {
                        feedProductTagViewHolder = feedViewHolder.tagViewHolderList[i];
                    }

                    // ready product
                    if ("N".equals(designTag.getStoreYn())) {
                        // Tags with storeYn "N" get the ready-product label laid over the square
                        // cell.
                        feedProductTagViewHolder.readyProduct.setLayoutParams(new FrameLayout.LayoutParams(productPreviewSize, productPreviewSize));
                        feedProductTagViewHolder.readyProduct.setVisibility(View.VISIBLE);
                    }

                    // 디자인 상품 이미지 설정
                    feedProductTagViewHolder.tagImage.setLayoutParams(new FrameLayout.LayoutParams(productPreviewSize, productPreviewSize));
                    // fit() scales to the view's laid-out size, the productPreviewSize square set
                    // above. centerInside keeps the whole product image visible.
                    Picasso.get().load(designTag.getImageUrl()).placeholder(R.drawable.default_design_photo).fit().centerInside().into(feedProductTagViewHolder.tagImage);

                    // 디자인 제품 브랜드 설정
                    feedProductTagViewHolder.tagBrand.setText(designTag.getBrandName());
                    // 디자인 제품 상품 옵션 설정
                    feedProductTagViewHolder.tagOption.setText(designTag.getProductName());

                    // 디자인 상품 이미지 클릭시 상품 상세 뷰 이동
                    feedProductTagViewHolder.tagImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle data = new Bundle();
                            data.putInt("designIdx", design.getDesignIdx());
                            data.putInt("prodIdx", designTag.getProductIdx());
                            data.putInt("prodItemIdx", designTag.getProductItemIdx());

                            switch (designViewType) {
                                case DESIGN_PORTFOLIO:
                                    FALogger.Log(TabDesignListActivity.this, "v2_click_prodDetail_myProtfolio", data);
                                    break;
                                case DESIGN_LIKE:
                                    FALogger.Log(TabDesignListActivity.this, "v2_click_prodDetail_likeList", data);
                                    break;
                                case DESIGN_SCRAP:
                                    FALogger.Log(TabDesignListActivity.this, "v2_click_prodDetail_scrapList", data);
                                    break;
                            }

                            StringBuilder builder = new StringBuilder("");

                            Intent intent = new Intent(TabDesignListActivity.this, WebviewActivity.class);
                            // Opens the in-app web view on the product path; for example, product
                            // 57 gives "/product/57".
                            intent.putExtra("url", "/product/" + designTag.getProductIdx());


                            // Builds JSON for the web view's data extra: the item index, an event
                            // name chosen by list type, and a params object. For example, design
                            // 12, product 57, item 3 and name "Gel" in the like list give
                            // productItemIdx 3, event v2_move_like_prodDetail and params design_id
                            // 12, prod_id 57, prod_name "Gel".
                            builder.append("{");
                            builder.append("    \"productItemIdx\": " + designTag.getProductItemIdx() + ",");
                            switch (designViewType) {
                                case DESIGN_PORTFOLIO:
                                    builder.append("    \"event\": \"v2_move_myPortfolio_prodDetail\",");
                                    break;
                                case DESIGN_LIKE:
                                    builder.append("    \"event\": \"v2_move_like_prodDetail\",");
                                    break;
                                case DESIGN_SCRAP:
                                    builder.append("    \"event\": \"v2_move_scrap_prodDetail\",");
                                    break;
                            }
                            builder.append("    \"params\": {");
                            builder.append("        \"design_id\": " + design.getDesignIdx() + ", ");
                            builder.append("        \"prod_id\": " + designTag.getProductIdx() + ", ");
                            // 상품명은 JSON 문자열로 이스케이프
                            builder.append("        \"prod_name\": " + JSONObject.quote(designTag.getProductName()));
                            builder.append("    }");
                            builder.append("}");

                            intent.putExtra("data", builder.toString());
                            startActivity(intent);
                        }
                    });

                    // 장바구니 담기 버튼 클릭
                    feedProductTagViewHolder.addCart.setOnClickListener(new View.OnClickListener() {
                        // Logs the design, product and item indexes, then adds this product with
                        // quantity 1 through productAddToCart.
                        @Override
                        public void onClick(View view) {
                            Bundle data = new Bundle();
                            data.putInt("designIdx", design.getDesignIdx());
                            data.putInt("prodIdx", designTag.getProductIdx());
                            data.putInt("prodItemIdx", designTag.getProductItemIdx());

                            switch (designViewType) {
                                case DESIGN_PORTFOLIO:
                                    FALogger.Log(TabDesignListActivity.this, "v2_click_addCart_myProtfolio", data);
                                    break;
                                case DESIGN_LIKE:
                                    FALogger.Log(TabDesignListActivity.this, "v2_click_addCart_likeList", data);
                                    break;
                                case DESIGN_SCRAP:
                                    FALogger.Log(TabDesignListActivity.this, "v2_click_addCart_scrapList", data);
                                    break;
                            }

                            // 장바구니 담기
                            productAddToCart(designTag);
                        }
                    });
                }
            } else {
                // A design with no product tags hides the whole product area.
                feedViewHolder.productWrapper.setVisibility(View.GONE);
            }

            return view;
        }
    }

    /**
     * 피드의 디자인 이미지 Pager View
     */
    private class FeedViewImageListAdapter extends PagerAdapter {
        private List<DesignSlide> designSlideList = new ArrayList<>();

        /**
         * Keeps the design's slide list as given. getCount and instantiateItem index into it
         * directly.
         */
        public FeedViewImageListAdapter(List<DesignSlide> designSlideList) {
            this.designSlideList = designSlideList;
        }

        @Override
        public int getCount() {
            return designSlideList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final DesignSlide designSlide = designSlideList.get(position);

            // Each page is inflated fresh rather than recycled. destroyItem removes it once the
            // pager drops it.
            FrameLayout pageView = (FrameLayout) getLayoutInflater().inflate(R.layout.view_feed_page, null);
            // 우선 이미지 사이즈 먼저 적용
            pageView.setLayoutParams(new FrameLayout.LayoutParams(feedPreviewSize, feedPreviewSize));
            ImageView imageViewer = (ImageView) pageView.findViewById(R.id.image_viewer);
            Picasso.get().load(designSlide.getImageUrl()).placeholder(R.drawable.default_design_photo).resize(feedPreviewSize, feedPreviewSize).centerCrop().into(imageViewer);

            // Video slides ("V") show only the video button, which opens the video viewer. Every
            // other type shows only the image button, which opens the zoom screen.
            if ("V".equals(designSlide.getSlideType())) {
                pageView.findViewById(R.id.image_fullscreen).setVisibility(View.GONE);
                pageView.findViewById(R.id.video_fullscreen).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(TabDesignListActivity.this, VideoViewerActivity.class);
                        intent.putExtra("videoUrl", designSlide.getVideoUrl());
                        startActivity(intent);
                    }
                });
            } else {
                pageView.findViewById(R.id.video_fullscreen).setVisibility(View.GONE);
                pageView.findViewById(R.id.image_fullscreen).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 이미지 확대해서 보여주는 뷰로 변경
                        Intent intent = new Intent(TabDesignListActivity.this, ImageZoomActivity.class);
                        intent.putExtra("imagePath", designSlide.getImageUrl());
                        startActivity(intent);
                    }
                });
            }


            // The page view is both added to the container and returned as the page key, which
            // isViewFromObject then matches by identity.
            container.addView(pageView);
            return pageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((FrameLayout) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

    /**
     * 피드뷰 이미지 리스트 스크롤 리스너
     */
    public class FeedViewImageListPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        /**
         * Starts at 0 and is updated by onPageSelected. The double-tap pager's single tap reads it
         * to choose the slide.
         */
        private int currentPage;
        private Integer designIdx;

        public FeedViewImageListPageChangeListener(Integer designIdx) {
            this.designIdx = designIdx;
        }

        /**
         * Logs the slide index as scrollCount before recording it as the current page.
         */
        @Override
        public void onPageSelected(int position) {
            Bundle data = new Bundle();
            data.putInt("designIdx", designIdx);
            data.putInt("scrollCount", position);

            switch (designViewType) {
                case DESIGN_PORTFOLIO:
                    FALogger.Log(TabDesignListActivity.this, "v2_scroll_photo_myProtfolio", data);
                    break;
                case DESIGN_LIKE:
                    FALogger.Log(TabDesignListActivity.this, "v2_scroll_photo_likeList", data);
                    break;
                case DESIGN_SCRAP:
                    FALogger.Log(TabDesignListActivity.this, "v2_scroll_photo_scrapList", data);
                    break;
            }

            currentPage = position;
        }

        public final int getCurrentPage() {
            return currentPage;
        }
    }

    /**
     * ListView Paging 처리
     */
    private class ScrollListenerForPaging implements AbsListView.OnScrollListener {
        /**
         * Set by each onScroll call and read when scrolling stops.
         */
        private boolean lastItemVisibleFlag;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // A new page is requested only when scrolling comes to rest with the last row in view
            // and no request running. The page number goes up before the call, and a failed fetch
            // lowers it back.
            if (scrollState == SCROLL_STATE_IDLE && lastItemVisibleFlag && !loading) {
                page.setPage(page.getPage() + 1);
                page.setAppend(true);
                fetchDesignList();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            // onScroll is called repeatedly while a list moves, so an event is logged on each
            // call. Card or feed in the event name follows which list is visible.
            Bundle data = new Bundle();
            data.putInt("scroll_count", firstVisibleItem);

            switch (designViewType) {
                case DESIGN_PORTFOLIO:
                    if (cardListView.getVisibility() == View.VISIBLE) {
                        FALogger.Log(TabDesignListActivity.this, "v2_scroll_cardList_myPortfolio", data);
                    } else {
                        FALogger.Log(TabDesignListActivity.this, "v2_scroll_feedList_myPortfolio", data);
                    }
                    break;
                case DESIGN_LIKE:
                    if (cardListView.getVisibility() == View.VISIBLE) {
                        FALogger.Log(TabDesignListActivity.this, "v2_scroll_cardList_likeList", data);
                    } else {
                        FALogger.Log(TabDesignListActivity.this, "v2_scroll_feedList_likeList", data);
                    }
                    break;
                case DESIGN_SCRAP:
                    if (cardListView.getVisibility() == View.VISIBLE) {
                        FALogger.Log(TabDesignListActivity.this, "v2_scroll_cardList_scrapList", data);
                    } else {
                        FALogger.Log(TabDesignListActivity.this, "v2_scroll_feedList_scrapList", data);
                    }
                    break;
            }

            // True when the visible range reaches the end of the list. For example, with 40 rows
            // loaded, a first visible row of 34 and 6 rows visible, 34 + 6 >= 40, so the next idle
            // state requests page 3. An empty list never sets it.
            lastItemVisibleFlag = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount);
        }
    }
}
