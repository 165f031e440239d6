/*
 * Shows a paged list of designs in two views over the same designList: a grid of square previews
 * half the screen wide, and a detailed feed with an image pager, like, scrap, reply, hashtags and
 * product tiles. Page holds the query (nickname, filters, page number, append flag).
 * fetchStoryList sends it, replaces or extends designList, and then tells both adapters to redraw.
 * Scrolling to the end advances the page and appends, while pull-to-refresh, search and filter
 * results restart from page one. A shared loading flag holds back overlapping requests, and the
 * chosen view type is kept in shared preferences.
 */
package com.jalrozo.todaynail.activity.design;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.util.Pools;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.lujun.androidtagview.TagContainerLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.joooonho.SelectableRoundedImageView;
import com.shuhart.bubblepagerindicator.BubblePageIndicator;
import com.squareup.picasso.Picasso;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.activity.editor.SelectFilterActivity;
import com.jalrozo.todaynail.activity.mypage.UserPageActivity;
import com.jalrozo.todaynail.activity.store.WebviewActivity;
import com.jalrozo.todaynail.api.CallbackListener;
import com.jalrozo.todaynail.api.DesignAPI;
import com.jalrozo.todaynail.api.Http;
import com.jalrozo.todaynail.api.StoreAPI;
import com.jalrozo.todaynail.api.model.APIData;
import com.jalrozo.todaynail.api.model.ApiError;
import com.jalrozo.todaynail.api.model.CartItemList;
import com.jalrozo.todaynail.api.model.Design;
import com.jalrozo.todaynail.api.model.DesignFilter;
import com.jalrozo.todaynail.api.model.DesignFilterDetail;
import com.jalrozo.todaynail.api.model.DesignList;
import com.jalrozo.todaynail.api.model.DesignSlide;
import com.jalrozo.todaynail.api.model.DesignTag;
import com.jalrozo.todaynail.api.model.Page;
import com.jalrozo.todaynail.api.model.Product;
import com.jalrozo.todaynail.common.FALogger;
import com.jalrozo.todaynail.dialog.CustomAlertDialog;
import com.jalrozo.todaynail.util.Convert;
import com.jalrozo.todaynail.util.Logger;
import com.jalrozo.todaynail.view.DoubleTabViewPager;
import com.jalrozo.todaynail.view.PrimarySwipeRefreshLayout;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class StoryListFragment extends Fragment {
    /**
     * Request code for the filter screen; onActivityResult acts only on this code together with
     * RESULT_OK.
     */
    private static final int SELECT_FILTER = 1;

    @BindView(R.id.card_list_view)
    GridView cardListView;
    @BindView(R.id.cardview_toggle_img)
    ImageView cardviewToggleImg;
    @BindView(R.id.feed_list_view)
    ListView feedListView;
    @BindView(R.id.feedview_toggle_img)
    ImageView feedviewToggleImg;
    @BindView(R.id.refresh_wrapper)
    PrimarySwipeRefreshLayout refreshWrapper;
    @BindView(R.id.filter_badge)
    ImageView filterBadge;
    @BindView(R.id.page_loader)
    FrameLayout pageLoader;
    @BindView(R.id.no_list)
    TextView noList;

    /**
     * Query state sent with every list request. It is created in onCreateView, so searchDesignList
     * and the listeners need the view to exist first.
     */
    private Page page;
    /**
     * When true, no list is fetched on creation and the loader is hidden; results come only
     * through searchDesignList.
     */
    private boolean isSearch = false;
    /**
     * One guard shared by list fetches, likes and scraps. While any of these requests is in
     * flight, new ones are dropped, not queued, but a new list query replaces a list request. The
     * cart add never sets it, but its failure path clears it.
     */
    private boolean loading = false;
    /**
     * The list request in flight, else null; a new query cancels it.
     */
    private Call<DesignList> listCall;

    /**
     * Pixel sizes, computed once in onCreateView from the screen width and reused by every row
     * bind.
     */
    private int cardPreviewSize = 0;
    private int profileSize = 0;
    private int feedPreviewSize = 0;
    private int productPreviewSize = 0;
    private int productPreviewMargin = 0;

    private CardListViewAdapter cardListViewAdapter;
    private FeedListViewAdapter feedListViewAdapter;

    private Activity activity;
    /**
     * Both adapters read this field on every call, so done may swap in a new list object and the
     * next notify shows it in either view.
     */
    private List<Design> designList = new ArrayList<>();

    public StoryListFragment() {
        this.isSearch = false;
    }

    public StoryListFragment(boolean isSearch) {
        this.isSearch = isSearch;
        // Kept in the arguments too, so a fragment the system re-creates stays in search mode.
        Bundle args = new Bundle();
        args.putBoolean("isSearch", isSearch);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overrides the field with the stored flag. With no arguments, as after the no-argument
        // constructor, the flag stays false.
        if (getArguments() != null) {
            isSearch = getArguments().getBoolean("isSearch");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_story_list, container, false);
        // Binds the @BindView fields above; they stay null until this runs, so no view field may
        // be used earlier.
        ButterKnife.bind(this, view);

        activity = getActivity();

        // A fresh query is built each time the view is created: user type "G", first page, 20 per
        // page, replace mode. The nickname and filters are set only later, by search and by the
        // filter screen.
        this.page = new Page();
        page.setUserTp("G");
        page.setPage(1);
        page.setSize(20);
        page.setAppend(false);

        // Screen metrics come from the default display of the host window; all preview sizes below
        // are in pixels.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Half the screen width, e.g. 540 on a 1080-pixel screen, used as both sides of each
        // square card preview.
        cardPreviewSize = metrics.widthPixels / 2;
        profileSize = (int) Convert.dp2px(getResources(), 40);
        // Feed images and pager pages are squares of the full screen width.
        feedPreviewSize = metrics.widthPixels;
        // Three product tiles share the width left after 42 dp. If 42 dp converts to 126 pixels on
        // a 1080-pixel screen, each tile is (1080 - 126) / 3 = 318 pixels.
        productPreviewSize = (int)((metrics.widthPixels - Convert.dp2px(getResources(), 42)) / 3.0f);
        productPreviewMargin = (int) Convert.dp2px(getResources(), 3);

        // Card view
        cardListViewAdapter = new CardListViewAdapter();
        // Both adapters read the same designList, so a single fetch feeds both views.
        cardListView.setAdapter(cardListViewAdapter);
        // Each list gets its own paging listener, so each keeps its own last-row flag.
        cardListView.setOnScrollListener(new ScrollListenerForPaging());

        // Feed view
        feedListViewAdapter = new FeedListViewAdapter();
        feedListView.setAdapter(feedListViewAdapter);
        feedListView.setOnScrollListener(new ScrollListenerForPaging());

        // The view type is stored under storyViewType in the private "security" preferences. Any
        // value other than CARD, including FEED, shows the feed.
        SharedPreferences prefs = activity.getSharedPreferences("security", Activity.MODE_PRIVATE);
        String storyViewType = prefs.getString("storyViewType", "CARD");
        if ("CARD".equals(storyViewType)) {
            cardviewToggleImg.setImageResource(R.drawable.icon_cardview_on);
            feedviewToggleImg.setImageResource(R.drawable.icon_feedview_off);

            cardListView.setVisibility(View.VISIBLE);
            feedListView.setVisibility(View.GONE);
            // Swipe-to-refresh is pointed at whichever list is visible; the toggles and the card
            // tap repeat this step.
            refreshWrapper.setSwipeableChildren(R.id.card_list_view);
        } else {
            cardviewToggleImg.setImageResource(R.drawable.icon_cardview_off);
            feedviewToggleImg.setImageResource(R.drawable.icon_feedview_on);

            cardListView.setVisibility(View.GONE);
            feedListView.setVisibility(View.VISIBLE);
            refreshWrapper.setSwipeableChildren(R.id.feed_list_view);
        }

        // A pull restarts the query from page one in replace mode, so the answer replaces
        // designList and both lists jump back to the top.
        refreshWrapper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page.setPage(1);
                page.setAppend(false);
                fetchStoryList();
            }
        });

        // In search mode the list stays empty until searchDesignList is called, so the first-load
        // overlay is hidden instead.
        if (isSearch == false) {
            fetchStoryList();
        } else {
            pageLoader.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Stores CARD before switching, so onCreateView and done read the same choice later. Nothing
     * is fetched again, since both adapters already share designList.
     */
    @OnClick(R.id.cardview_toggle)
    public void showCardListView() {
        SharedPreferences.Editor pref = activity.getSharedPreferences("security", Activity.MODE_PRIVATE).edit();
        pref.putString("storyViewType", "CARD");
        pref.apply();

        cardviewToggleImg.setImageResource(R.drawable.icon_cardview_on);
        feedviewToggleImg.setImageResource(R.drawable.icon_feedview_off);

        cardListView.setVisibility(View.VISIBLE);
        feedListView.setVisibility(View.GONE);
        refreshWrapper.setSwipeableChildren(R.id.card_list_view);
    }

    /**
     * Mirror of showCardListView that stores FEED, which onCreateView reads to open the feed next
     * time.
     */
    @OnClick(R.id.feedview_toggle)
    public void showFeedListView() {
        SharedPreferences.Editor pref = activity.getSharedPreferences("security", Activity.MODE_PRIVATE).edit();
        pref.putString("storyViewType", "FEED");
        pref.apply();

        cardviewToggleImg.setImageResource(R.drawable.icon_cardview_off);
        feedviewToggleImg.setImageResource(R.drawable.icon_feedview_on);

        cardListView.setVisibility(View.GONE);
        feedListView.setVisibility(View.VISIBLE);
        refreshWrapper.setSwipeableChildren(R.id.feed_list_view);
    }

    /**
     * Searches by nickname from page one, replacing the list. The nickname stays in page, so later
     * paging, refreshes and filter results keep it. Page exists only after onCreateView.
     */
    public void searchDesignList(String searchWord) {
        page.setNickname(searchWord);
        page.setPage(1);
        page.setAppend(false);
        fetchStoryList();
    }

    /**
     * Loads page.getPage() and either appends to designList or replaces it, depending on
     * page.isAppend(). Does nothing while a like or scrap holds the loading guard; a list request
     * still running is cancelled, so its answer is neither shown nor read with the new page
     * settings (only a new query gets here then, since paging waits for it).
     */
    private void fetchStoryList() {
        if (loading == false || listCall != null) {
            if (listCall != null) {
                listCall.cancel();
            }
            // The guard is raised before sending and lowered only in done or fail, which holds
            // paging back while this request runs.
            loading = true;

            // Only first-page requests are logged, so appended pages do not count as new list
            // loads.
            if(page.getPage()==1){
                FALogger.Log(activity,"v2_call_feedList_storyList");
            }

            // The badge shows whenever at least one filter group is set, even a group with no
            // details picked.
            if (page.getDesignFilterList() != null && page.getDesignFilterList().size() > 0) {
                filterBadge.setVisibility(View.VISIBLE);
            } else {
                filterBadge.setVisibility(View.GONE);
            }

            Http http = new Http();
            final Call<DesignList> call = http.create(activity, DesignAPI.class)
                    .designFeedList(page);
            // Kept so a later query can cancel this one; each callback clears it before doing
            // anything else.
            listCall = call;
            call.enqueue(new CallbackListener<DesignList>(activity){
                        @Override
                        public void done(Call<DesignList> call, Response<DesignList> response) {
                            listCall = null;
                            // A null body, a null list and an empty list are all treated alike as
                            // no results.
                            if (response.body() != null && response.body().getDesignList() != null && response.body().getDesignList().size() != 0) {
                                if (page.isAppend()) {
                                    designList.addAll(response.body().getDesignList());
                                } else {
                                    // In replace mode designList now refers to the response's own
                                    // list object rather than a copy.
                                    designList = response.body().getDesignList();
                                }
                                // Only a non-empty answer updates the last-page flag, which the
                                // scroll listener checks before asking for more.
                                page.setLastPage(response.body().getPage().isLastPage());
                                // The feed stays when it is shown (the toggles set the lists
                                // themselves, and a tapped card shows the feed without storing
                                // it); otherwise the stored view type is read again.
                                if (feedListView.getVisibility() != View.VISIBLE && "CARD".equals(activity.getSharedPreferences("security", Activity.MODE_PRIVATE).getString("storyViewType", "CARD"))) {
                                    cardListView.setVisibility(View.VISIBLE);
                                    feedListView.setVisibility(View.GONE);
                                } else {
                                    cardListView.setVisibility(View.GONE);
                                    feedListView.setVisibility(View.VISIBLE);
                                }
                                noList.setVisibility(View.GONE);
                            } else {
                                // An empty replace answer shows the no-list text in place of both
                                // lists; an empty appended page changes nothing on screen.
                                if (page.isAppend() == false) {
                                    cardListView.setVisibility(View.GONE);
                                    feedListView.setVisibility(View.GONE);
                                    noList.setVisibility(View.VISIBLE);
                                }
                            }

                            // Both adapters are notified whichever list is visible, so the hidden
                            // one is current when the user toggles.
                            cardListViewAdapter.notifyDataSetChanged();
                            feedListViewAdapter.notifyDataSetChanged();

                            // A new query starts both lists at the top; appends keep the scroll
                            // position.
                            if (page.isAppend() == false) {
                                cardListView.setSelection(0);
                                feedListView.setSelection(0);
                            }

                            // Lowered before the spinner and loader are hidden; the next scroll to
                            // the end may then ask for the following page.
                            loading = false;

                            // Stops the pull spinner and hides the first-load overlay after every
                            // finished answer, empty or not.
                            refreshWrapper.setRefreshing(false);
                            pageLoader.setVisibility(View.GONE);
                        }
                        @Override
                        public void fail(Response<DesignList> response, ApiError error) {
                            listCall = null;
                            // A failed next page is asked for again on the next scroll.
                            if (page.isAppend()) {
                                page.setPage(page.getPage() - 1);
                            }
                            loading = false;
                            refreshWrapper.setRefreshing(false);
                            pageLoader.setVisibility(View.GONE);
                            new CustomAlertDialog(activity).hideTitle()
                                    .setContents(error.getMessage())
                                    .show();
                        }
                    });
        }
    }

    /**
     * The like state flips before sending, so the request carries the new value and "Y" in done
     * means the design was just liked. The shown count changes only after the server accepts, and
     * a failure flips the state back.
     */
    private void designLike(final Design design) {
        if (loading == false) {
            loading = true;
            design.setLikeReverse();

            Http http = new Http();
            http.create(activity, DesignAPI.class)
                    .designLike(design.getDesignIdx(), design)
                    .enqueue(new CallbackListener<APIData>(activity){
                        @Override
                        public void done(Call<APIData> call, Response<APIData> response) {
                            Bundle params = new Bundle();
                            params.putInt("designIdx", design.getDesignIdx());
                            // The count moves by one toward the new state, e.g. 4 becomes 5 on a
                            // like and 3 on an unlike. Only the feed shows counts, so only its
                            // adapter is notified.
                            if ("Y".equals(design.getLikeYn())) {
                                FALogger.Log(activity,"v2_click_likeY_storyList",params);
                                design.setDesignLikeCount(design.getDesignLikeCount()+1);
                                feedListViewAdapter.notifyDataSetChanged();
                            } else {
                                FALogger.Log(activity,"v2_click_likeN_storyList",params);
                                design.setDesignLikeCount(design.getDesignLikeCount()-1);
                                feedListViewAdapter.notifyDataSetChanged();
                            }

                            loading = false;
                        }
                        @Override
                        public void fail(Response<APIData> response, ApiError error) {
                            // Undoes the early flip, so the shown icon and the next request use
                            // the old state again. The count was never changed.
                            design.setLikeReverse();
                            loading = false;
                            new CustomAlertDialog(activity).hideTitle()
                                    .setContents(error.getMessage())
                                    .show();
                        }
                    });
        }
    }

    /**
     * Same order as designLike: the scrap state flips before sending, and the done branch reads
     * the new value; a failure flips it back.
     */
    private void designScrap(final Design design) {
        if (loading == false) {
            loading = true;
            design.setScrapReverse();

            Http http = new Http();
            http.create(activity, DesignAPI.class)
                    .designScrap(design.getDesignIdx(), design)
                    .enqueue(new CallbackListener<APIData>(activity){
                        @Override
                        public void done(Call<APIData> call, Response<APIData> response) {
                            Bundle params = new Bundle();
                            params.putInt("designIdx", design.getDesignIdx());
                            // Both branches redraw the feed the same way; only the logged event
                            // differs, and no scrap count is kept.
                            if ("Y".equals(design.getScrapYn())) {
                                FALogger.Log(activity,"v2_click_scrapY_storyList",params);
                                feedListViewAdapter.notifyDataSetChanged();
                            } else {
                                FALogger.Log(activity,"v2_click_scrapN_storyList",params);
                                feedListViewAdapter.notifyDataSetChanged();
                            }

                            loading = false;
                        }
                        @Override
                        public void fail(Response<APIData> response, ApiError error) {
                            design.setScrapReverse();
                            loading = false;
                            new CustomAlertDialog(activity).hideTitle()
                                    .setContents(error.getMessage())
                                    .show();
                        }
                    });
        }
    }

    /**
     * Sends one unit of the tapped tag as a one-item cart. buyCount is written onto the tag object
     * itself, which stays in the design's tag list. A short toast confirms success.
     */
    private void productAddToCart(DesignTag tag) {
        CartItemList cartItemList = new CartItemList();
        List<DesignTag> cartItems = new ArrayList<>();
        tag.setBuyCount(1);
        cartItems.add(tag);
        cartItemList.setCartItemList(cartItems);
        Http http = new Http();
        http.create(activity, StoreAPI.class)
                .addCart(cartItemList)
                .enqueue(new CallbackListener<APIData>(activity){
                    @Override
                    public void done(Call<APIData> call, Response<APIData> response) {
                        Toast.makeText(activity, "장바구니에 담았습니다", Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void fail(Response<APIData> response, ApiError error) {
                        loading = false;
                        new CustomAlertDialog(activity).hideTitle()
                                .setContents(error.getMessage())
                                .show();
                    }
                });
    }

    /**
     * Passes the current selection to the filter screen as one flat list of details from all
     * filter groups, wrapped as a Product's filter list in JSON. With no filters set, no
     * filterList extra is sent; forSearch is always true here.
     */
    @OnClick(R.id.filter)
    public void selectSearchFilter() {
        FALogger.Log(activity,"v2_click_filter_storyList");
        Intent i = new Intent(activity, SelectFilterActivity.class);
        List<DesignFilter> filterList = page.getDesignFilterList();
        if (filterList != null && filterList.size() != 0) {
            List<DesignFilterDetail> selectedFilterList = new ArrayList<>();
            for (DesignFilter designFilter : filterList) {
                // Groups with a null or empty detail list add nothing, so only picked details are
                // passed on.
                if (designFilter.getDesignFilterDetailList() != null && designFilter.getDesignFilterDetailList().size() != 0) {
                    selectedFilterList.addAll(designFilter.getDesignFilterDetailList());
                }
            }
            Product product = new Product();
            product.setFilterList(selectedFilterList);
            i.putExtra("filterList", new Gson().toJson(product));
        }
        i.putExtra("forSearch", true);

        startActivityForResult(i, SELECT_FILTER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the filter list is taken from the returned Page; its other fields are ignored, so
        // the current nickname and page size stay. A null list leaves everything as it was with no
        // new fetch, while an empty list clears the filters and fetches again.
        if (requestCode == SELECT_FILTER && resultCode == Activity.RESULT_OK) {
            Logger.debug("storyFilterList-------------------------");
            Logger.debug(data.getStringExtra("designFilterList"));
            Gson gson = new GsonBuilder().create();
            // The extra named designFilterList is parsed as a whole Page in JSON.
            Page resultPage = gson.fromJson(data.getStringExtra("designFilterList"), Page.class);
            List<DesignFilter> filterList = resultPage.getDesignFilterList();
            if (filterList != null) {
                page.setDesignFilterList(filterList);
                if (page.getDesignFilterList() != null && page.getDesignFilterList().size() > 0) {
                    // Derives each group's id list from its detail objects, e.g. details with ids
                    // 3 and 7 give [3, 7]. Groups without details keep whatever id list they came
                    // with.
                    for (DesignFilter designFilter : page.getDesignFilterList()) {
                        if (designFilter.getDesignFilterDetailList() != null && designFilter.getDesignFilterDetailList().size() > 0) {
                            List<Integer> filterDetailIdxList = new ArrayList<>();
                            for (DesignFilterDetail detail : designFilter.getDesignFilterDetailList()) {
                                filterDetailIdxList.add(detail.getDesignFilterDetailIdx());
                            }
                            designFilter.setDesignFilterDetailIdxList(filterDetailIdxList);
                        }
                    }
                }
                // A new filter set always restarts from page one in replace mode.
                page.setPage(1);
                page.setAppend(false);
                fetchStoryList();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only logs; the list and the query stay in memory as they are.
        FALogger.Log(activity,"v2_pause_feedList");
    }

    /**
     * Views of one card row, bound once when the row is inflated and then kept as the row view's
     * tag for reuse.
     */
    public class CardViewHolder {
        @BindView(R.id.preview)
        ImageView preview;

        public CardViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Views of one feed row; the binding fills every field except tagViewHolderList.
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
        @BindView(R.id.image_pager)
        DoubleTabViewPager imagePager;
        @BindView(R.id.design_lottie_like)
        LottieAnimationView designLottieLike;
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
         * Tile holders indexed by tag position. getView reads a slot to decide whether to inflate,
         * and replaces the array when the tag count changes.
         */
        FeedProductTagViewHolder[] tagViewHolderList;

        public FeedViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Views of one product tile in a feed row's product grid.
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
            ButterKnife.bind(this, view);
        }
    }

    /*     CARD 뷰        */
    private class CardListViewAdapter extends BaseAdapter {
        /**
         * Counts come straight from designList, so the grid reflects the last answer even while
         * hidden.
         */
        @Override
        public int getCount() {
            return designList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the design; rows read designList directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CardViewHolder holder;
            // New rows are inflated and bound once; recycled rows reuse the holder stored as their
            // tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.view_design_card, null);
                holder = new CardViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (CardViewHolder) convertView.getTag();
            }

            final Design design = designList.get(position);
            // Every bind resets the preview to a square of cardPreviewSize and loads the image at
            // that size, cropped to fill.
            FrameLayout.LayoutParams previewLp = new FrameLayout.LayoutParams(cardPreviewSize, cardPreviewSize);
            holder.preview.setLayoutParams(previewLp);
            Picasso.get()
                .load(design.getImageUrl())
                .placeholder(R.drawable.default_design_photo)
                .resize(cardPreviewSize, cardPreviewSize)
                .centerCrop()
                .into(holder.preview);

            // Tapping a card switches to the feed scrolled to the same design, since both lists
            // index designList alike.
            holder.preview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cardviewToggleImg.setImageResource(R.drawable.icon_cardview_off);
                    feedviewToggleImg.setImageResource(R.drawable.icon_feedview_on);

                    cardListView.setVisibility(View.GONE);
                    feedListView.setVisibility(View.VISIBLE);
                    feedListView.setSelection(position);
                    refreshWrapper.setSwipeableChildren(R.id.feed_list_view);
                }
            });

            return convertView;
        }
    }

    /*     FEED 뷰        */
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
        public View getView(int position, View convertView, ViewGroup parent) {
            FeedViewHolder holder;

            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.view_design_feed, null);
                holder = new FeedViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (FeedViewHolder) convertView.getTag();
            }

            // Every listener below is set anew on each bind and captures this row's design, so a
            // recycled row never acts on the design it showed before.
            final Design design = designList.get(position);
            holder.moveUserpage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle params = new Bundle();
                    params.putInt("designIdx", design.getDesignIdx());
                    FALogger.Log(activity,"v2_click_profile_storyList",params);
                    Intent i = new Intent(activity, UserPageActivity.class);
                    i.putExtra("userIdx", design.getUserIdx());
                    // Opens the author's page by user id; the log records the design id, not the
                    // user id.
                    startActivity(i);
                }
            });
            // Profile pictures are loaded as a 40 dp square, cropped to fill.
            Picasso.get()
                .load(design.getUserImageUrl())
                .resize(profileSize, profileSize)
                .centerCrop()
                .placeholder(R.drawable.default_profile)
                .into(holder.userProfile);

            holder.userNick.setText(design.getNickname());
            holder.createDate.setText(design.getCreateDtName());

            // The pager is sized to a full-width square and gets a new adapter for this design's
            // slides on each bind.
            FrameLayout.LayoutParams previewLp = new FrameLayout.LayoutParams(feedPreviewSize, feedPreviewSize);
            holder.imagePager.setLayoutParams(previewLp);
            FeedViewImageListAdapter imagePagerAdapter = new FeedViewImageListAdapter(design.getDesignSlideList());
            holder.imagePager.setAdapter(imagePagerAdapter);
            // A new listener per bind holds this design's id, and the zoom tap below reads its
            // current page.
            FeedViewImageListPageChangeListener onPageChangeListener = new FeedViewImageListPageChangeListener(design.getDesignIdx());
            // A recycled row's pager drops the listeners of the design bound before (the indicator
            // adds its own again below).
            holder.imagePager.clearOnPageChangeListeners();
            holder.imagePager.addOnPageChangeListener(onPageChangeListener);
            holder.indicator.setViewPager(holder.imagePager);
            // While a page is being dragged the refresh layout is marked unavailable; any other
            // scroll state marks it available again.
            holder.imagePager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
                @Override
                public void onPageScrollStateChanged(int state) {
                    if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                        refreshWrapper.setAvailRefresh(false);
                    } else {
                        refreshWrapper.setAvailRefresh(true);
                    }
                }
            });
            holder.imagePager.setClickListener(new DoubleTabViewPager.DoubleOrSingleClickListener() {
                @Override
                public void onDoubleClick() {
                    // A double tap only ever likes: an already liked design is not unliked, but
                    // the heart animation plays either way.
                    if ("Y".equals(design.getLikeYn()) != true) {
                        designLike(design);
                    }

                    // The animation restarts from the beginning at double speed each time.
                    holder.designLottieLike.setVisibility(View.VISIBLE);
                    holder.designLottieLike.setProgress(0.0f);
                    holder.designLottieLike.setSpeed(2.0f);
                    holder.designLottieLike.resumeAnimation();
                    // Checks every 100 ms and calls resumeAnimation again until the animation
                    // reports it is running, then stops re-posting.
                    final Handler animationChecker = new Handler();
                    animationChecker.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (holder.designLottieLike.isAnimating() == false ) {
                                holder.designLottieLike.resumeAnimation();
                                animationChecker.postDelayed(this, 100);
                            }
                        }
                    }, 100);
                    // The heart overlay is hidden one second after the double tap, whatever the
                    // animation's progress.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.designLottieLike.setVisibility(View.GONE);
                        }
                    }, 1000);
                }

                @Override
                public void onClick() {
                    Intent intent = new Intent(activity, ImageZoomActivity.class);
                    // Zooms the slide the pager last reported as selected. The listener starts at
                    // 0, so before any swipe this is the first slide.
                    intent.putExtra("imagePath", design.getDesignSlideList().get(onPageChangeListener.getCurrentPage()).getImageUrl());
                    startActivity(intent);
                }
            });

            // Icons are set from the current flags on every bind, which is how the flips in
            // designLike and designScrap show up after notifyDataSetChanged.
            if ("Y".equals(design.getLikeYn())) {
                holder.likeButton.setImageResource(R.drawable.icon_like_on);
            } else {
                holder.likeButton.setImageResource(R.drawable.icon_like_off);
            }
            holder.likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    designLike(design);
                }
            });
            // The reply button and the count wrapper open the same reply screen with the same log
            // event; the wrapper is hidden when there are no comments.
            holder.replyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle params = new Bundle();
                    params.putInt("designIdx", design.getDesignIdx());
                    FALogger.Log(activity,"v2_click_showReplyList_storyList",params);
                    Intent i = new Intent(activity, ReplyActivity.class);
                    i.putExtra("designIdx", design.getDesignIdx());
                    startActivity(i);
                }
            });
            holder.replyWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle params = new Bundle();
                    params.putInt("designIdx", design.getDesignIdx());
                    FALogger.Log(activity,"v2_click_showReplyList_storyList",params);
                    Intent i = new Intent(activity, ReplyActivity.class);
                    i.putExtra("designIdx", design.getDesignIdx());
                    startActivity(i);
                }
            });

            if ("Y".equals(design.getScrapYn())) {
                holder.scrapButton.setImageResource(R.drawable.icon_scrap_on);
            } else {
                holder.scrapButton.setImageResource(R.drawable.icon_scrap_off);
            }
            holder.scrapButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    designScrap(design);
                }
            });

            // A zero count hides the whole like line instead of showing 0; other counts get the
            // unit suffix.
            if (design.getDesignLikeCount()==0) {
                holder.likeWrapper.setVisibility(View.GONE);
            } else {
                holder.likeWrapper.setVisibility(View.VISIBLE);
                holder.likeCount.setText(design.getDesignLikeCount() + "개");
            }

            if (design.getDesignCommentCount()==0) {
                holder.replyWrapper.setVisibility(View.GONE);
            } else {
                holder.replyWrapper.setVisibility(View.VISIBLE);
                holder.replyCount.setText(design.getDesignCommentCount() + "개");
            }

            // Shows the stored shortened text when there is one, so a design seen before appears
            // cut at once; otherwise the full text shows until the post below measures it.
            holder.designText.setText(design.getSimpleContent()!=null ? design.getSimpleContent() : design.getContent());
            // Layout used once the text is expanded: full width, wrapped height, 15 dp below.
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = (int) Convert.dp2px(getResources(), 15);
            if (design.isContentExpand() == false) {
                // The line count is known only after layout, so measuring waits for a post to the
                // text view.
                holder.designText.post(new Runnable() {
                    @Override
                    public void run() {
                        int lineCount = holder.designText.getLineCount();

                        if (design.isContentExpand() == false && lineCount > 2) {

                            // The cut keeps the first three lines: end is the offset after the
                            // third line, and six characters are dropped to make room for the
                            // six-character suffix. E.g. end 90 keeps characters 0 to 83, so the
                            // result is again 90 long; ends of 1 to 5 drop only one character.
                            int start = holder.designText.getLayout().getLineStart(0);
                            int end = holder.designText.getLayout().getLineEnd(2);
                            String simpInfo;
                            if (end > 0 && end < 6) {
                                simpInfo = design.getContent().substring(start, end - 1) + "...더보기";
                            } else {
                                simpInfo = design.getContent().substring(start, end - 6) + "...더보기";
                            }
                            design.setSimpleContent(simpInfo);

                            SpannableStringBuilder span = new SpannableStringBuilder(simpInfo);
                            // Colors exactly the suffix, the last six characters of the text.
                            span.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), R.color.primary, null)), simpInfo.length() - 6, simpInfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            holder.designText.setText(span);

                            // Tapping the text once shows the full content, marks the design
                            // expanded and removes the listener, so later binds skip measuring.
                            holder.designTextWrapper.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Bundle params = new Bundle();
                                    params.putInt("designIdx", design.getDesignIdx());
                                    FALogger.Log(activity,"v2_click_moreText_storyList",params);
                                    holder.designText.setText(design.getContent());
                                    holder.designTextWrapper.setLayoutParams(layoutParams);
                                    design.setContentExpand(true);
                                    design.setSimpleContent(null);
                                    holder.designTextWrapper.setOnClickListener(null);
                                }
                            });
                        } else {
                            // Text of three lines or fewer is marked expanded right away, so it is
                            // never measured again.
                            holder.designTextWrapper.setLayoutParams(layoutParams);
                            design.setContentExpand(true);
                            design.setSimpleContent(null);
                            holder.designTextWrapper.setOnClickListener(null);
                        }
                    }
                });
            } else {
                // An expanded design shows the full text with the bottom margin and no tap
                // handler.
                holder.designText.setText(design.getContent());
                holder.designTextWrapper.setLayoutParams(layoutParams);
                design.setContentExpand(true);
                design.setSimpleContent(null);
                holder.designTextWrapper.setOnClickListener(null);
            }

            // Each feed filter detail becomes one hashtag, e.g. a title Glitter gives #Glitter; an
            // empty list gives an empty tag array.
            String[] designFilterList = new String[design.getDesignFilterDetailFeedList().size()];
            for (int idx=0; idx<design.getDesignFilterDetailFeedList().size(); idx++) {
                designFilterList[idx] = "#" + design.getDesignFilterDetailFeedList().get(idx).getTitle();
            }
            holder.tagGroup.setTags(designFilterList);

            // slide tag, product
            if (design.getDesignSlideTagList() != null && design.getDesignSlideTagList().size() > 0) {
                holder.productWrapper.setVisibility(View.VISIBLE);
                // The grid is emptied on each bind before tiles are added for this design.
                holder.productList.removeAllViews();

                // The array is reallocated when the tag count differs, e.g. a row moving from a
                // design with 2 tags to one with 3 gets a fresh array of 3 empty slots.
                if (holder.tagViewHolderList == null || holder.tagViewHolderList.length != design.getDesignSlideTagList().size()) {
                    holder.tagViewHolderList = new FeedProductTagViewHolder[design.getDesignSlideTagList().size()];
                }

                for (int idx=0; idx<design.getDesignSlideTagList().size(); idx++) {
                    DesignTag tag = design.getDesignSlideTagList().get(idx);

                    FeedProductTagViewHolder tagHolder;
                    // An empty slot inflates a new tile and adds it to the grid with
                    // productPreviewMargin on all four sides.
                    if (holder.tagViewHolderList[idx] == null) {
                        LinearLayout view = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_design_feed_tag, null);
                        tagHolder = new FeedProductTagViewHolder(view);
                        GridLayout.LayoutParams margins = new GridLayout.LayoutParams();
                        margins.setMargins(productPreviewMargin, productPreviewMargin, productPreviewMargin, productPreviewMargin);
                        holder.productList.addView(view, margins);
                    } else {
                        tagHolder = holder.tagViewHolderList[idx];
                    }

                    // Tiles whose storeYn is "N" get the ready-product overlay, sized like the
                    // image and made visible.
                    if ("N".equals(tag.getStoreYn())) {
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(productPreviewSize, productPreviewSize);
                        tagHolder.readyProduct.setLayoutParams(lp);
                        tagHolder.readyProduct.setVisibility(View.VISIBLE);
                    }

                    // The product image is a productPreviewSize square, loaded to fit inside it
                    // without cropping.
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(productPreviewSize, productPreviewSize);
                    tagHolder.tagImage.setLayoutParams(lp);

                    Picasso.get()
                            .load(tag.getImageUrl())
                            .placeholder(R.drawable.default_design_photo)
                            .fit()
                            .centerInside()
                            .into(tagHolder.tagImage);
                    tagHolder.tagBrand.setText(tag.getBrandName());
                    tagHolder.tagOption.setText(tag.getProductName());

                    // Opens the product path in the web view and passes a hand-built JSON event
                    // payload, with the numeric ids unquoted.
                    tagHolder.tagImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle params = new Bundle();
                            params.putInt("designIdx", design.getDesignIdx());
                            params.putInt("prodIdx", tag.getProductIdx());
                            params.putInt("prodItemIdx", tag.getProductItemIdx());
                            FALogger.Log(activity,"v2_click_prodDetail_storyList",params);
                            Intent intent = new Intent(activity, WebviewActivity.class);
                            intent.putExtra("url", "/product/" + tag.getProductIdx());

                            // product name is escaped so it stays a valid JSON string
                            String prodName = tag.getProductName() != null ? JSONObject.quote(tag.getProductName()) : "\"null\"";
                            // A null name was turned into the quoted text null above, so prod_name
                            // is then a string rather than JSON null. The result is one object
                            // holding productItemIdx, event and params.
                            String data = "{";
                            data += "    \"productItemIdx\": "+tag.getProductItemIdx()+",";
                            data += "    \"event\": \"v2_move_feed_prodDetail\",";
                            data += "    \"params\": {";
                            data += "        \"design_id\": "+design.getDesignIdx()+", ";
                            data += "        \"prod_id\": "+tag.getProductIdx()+", ";
                            data += "        \"prod_name\": "+prodName;
                            data += "    }";
                            data += "}";
                            intent.putExtra("data", data);
                            startActivity(intent);
                        }
                    });
                    // Adds one unit of this tile's product to the cart after logging the tap with
                    // its design and product ids.
                    tagHolder.addCart.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle params = new Bundle();
                            params.putInt("designIdx", design.getDesignIdx());
                            params.putInt("prodIdx", tag.getProductIdx());
                            params.putInt("prodItemIdx", tag.getProductItemIdx());
                            FALogger.Log(activity,"v2_click_addCart_storyList",params);
                            productAddToCart(tag);
                        }
                    });
                }
            } else {
                // Designs without slide tags hide the product section; the grid keeps its old
                // tiles until a tagged design is bound.
                holder.productWrapper.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

    /**
     * Pages of one design's slides, built fresh for each feed bind. Pages the pager removes go
     * into a pool of up to ten views and are taken out again before anything new is inflated.
     */
    private class FeedViewImageListAdapter extends PagerAdapter {
        private List<DesignSlide> designSlideList = new ArrayList<>();
        private Pools.SimplePool<FrameLayout> feedImageViewPool;

        public FeedViewImageListAdapter(List<DesignSlide> list) {
            designSlideList = list;
            feedImageViewPool = new Pools.SynchronizedPool<>(10);
        }

        @Override
        public int getCount() {
            return designSlideList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // Each page is returned as its own key, so a page and its object are the same view.
            return view == o;
        }

        private FrameLayout getPagerItemView() {
            FrameLayout view = feedImageViewPool.acquire();

            if (view == null) {
                // Inflated only when the pool has no spare page.
                view  = (FrameLayout) getLayoutInflater().inflate(R.layout.view_feed_page, null);
            }

            return view;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A pooled page keeps its old image, visibility and listeners, so each of them is
            // reset below before the page is shown.
            final DesignSlide slide = designSlideList.get(position);
            FrameLayout view = getPagerItemView();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(feedPreviewSize, feedPreviewSize);
            view.setLayoutParams(layoutParams);

            ImageView preview = view.findViewById(R.id.image_viewer);
            Picasso.get()
                .load(slide.getImageUrl())
                .placeholder(R.drawable.default_design_photo)
                .resize(feedPreviewSize, feedPreviewSize)
                .centerCrop()
                .into(preview);

            // A "V" slide shows the video button, which opens the video URL; any other type shows
            // the image button, which opens the zoomed image.
            if ("V".equals(slide.getSlideType())) {
                view.findViewById(R.id.image_fullscreen).setVisibility(View.GONE);
                view.findViewById(R.id.video_fullscreen).setVisibility(View.VISIBLE);
                view.findViewById(R.id.video_fullscreen).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(activity, VideoViewerActivity.class);
                        intent.putExtra("videoUrl", slide.getVideoUrl());
                        startActivity(intent);
                    }
                });
            } else {
                view.findViewById(R.id.video_fullscreen).setVisibility(View.GONE);
                view.findViewById(R.id.image_fullscreen).setVisibility(View.VISIBLE);
                view.findViewById(R.id.image_fullscreen).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(activity, ImageZoomActivity.class);
                        intent.putExtra("imagePath", slide.getImageUrl());
                        startActivity(intent);
                    }
                });
            }

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The page returns to the pool before leaving the container. Releasing the same view
            // twice into a pool throws, and a full pool drops the view.
            FrameLayout v = (FrameLayout) object;
            feedImageViewPool.release(v);
            container.removeView(v);
        }
    }

    /**
     * Tracks the last selected slide of one design for the zoom tap and logs each selection with
     * the design id and position; currentPage is 0 until the first selection.
     */
    public class FeedViewImageListPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        private int currentPage;
        private Integer designIdx;

        public FeedViewImageListPageChangeListener(Integer designIdx) {
            this.designIdx = designIdx;
        }

        @Override
        public void onPageSelected(int position) {
            Bundle params = new Bundle();
            params.putInt("designIdx", designIdx);
            params.putInt("scrollCount", position);
            FALogger.Log(activity,"v2_scroll_photo_storyList",params);
            currentPage = position;
        }

        public final int getCurrentPage() {
            return currentPage;
        }
    }

    /*        Scroll 이벤트 리스너         */
    private class ScrollListenerForPaging implements AbsListView.OnScrollListener {
        /**
         * True when the last row is on screen; updated on every scroll callback and read when
         * scrolling stops.
         */
        private boolean lastItemVisibleFlag;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // The next page is requested only after scrolling stops with the last row in view, and
            // not once the last page is in.
            if (scrollState == SCROLL_STATE_IDLE && lastItemVisibleFlag && loading == false && page.isLastPage() == false) {
                // Advances the page and switches to append mode before fetching, e.g. page 2
                // becomes 3 and its rows join the end.
                page.setPage(page.getPage()+1);
                page.setAppend(true);
                fetchStoryList();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Logs the first visible row on every scroll callback, which fires repeatedly during a
            // scroll.
            Bundle params = new Bundle();
            params.putInt("scrollCount", firstVisibleItem);
            FALogger.Log(activity,"v2_scroll_feedList_storyList",params);
            // E.g. 20 rows with rows 15 to 19 visible gives 15 + 5 >= 20, so true; an empty list
            // never counts as being at the end.
            lastItemVisibleFlag = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount);
        }
    }
}
