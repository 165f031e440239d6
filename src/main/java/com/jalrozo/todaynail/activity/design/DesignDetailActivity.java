/*
 * Shows one nail design post and lets the viewer act on it. onCreate reads the ids and works out
 * pixel sizes from the screen width, then fetchDesignData loads the design into designData and
 * calls initDesignDetailActivity. That method fills the header, the square slide pager, the like
 * and scrap state, the collapsible text, the filter tags and the tagged-product grid, then
 * requests the author's portfolio strip. Click handlers read designData, which is set only after
 * the first fetch succeeds. Like and scrap share the loading flag, so only one toggle request runs
 * at a time; a finished edit triggers a full reload.
 */
package com.jalrozo.todaynail.activity.design;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.joooonho.SelectableRoundedImageView;
import com.shuhart.bubblepagerindicator.BubblePageIndicator;
import com.squareup.picasso.Picasso;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.activity.BottomTabBarActivity;
import com.jalrozo.todaynail.activity.editor.ContentsEditorActivity;
import com.jalrozo.todaynail.activity.mypage.DesignLikeUserListActivity;
import com.jalrozo.todaynail.activity.mypage.ShopPageActivity;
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
import com.jalrozo.todaynail.api.model.DesignFilterDetail;
import com.jalrozo.todaynail.api.model.DesignSlide;
import com.jalrozo.todaynail.api.model.DesignTag;
import com.jalrozo.todaynail.common.FALogger;
import com.jalrozo.todaynail.dialog.CustomAlertDialog;
import com.jalrozo.todaynail.dialog.CustomConfirmDialog;
import com.jalrozo.todaynail.util.Convert;
import com.jalrozo.todaynail.util.Logger;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class DesignDetailActivity extends AppCompatActivity {
    /**
     * Request code for the editor launched from the menu; onActivityResult matches it to decide
     * whether to reload.
     */
    private static final int MODIFY_DESIGN = 1;
    @BindView(R.id.no_portfolio)
    TextView noPortfolio;
    @BindView(R.id.portfolio_list)
    LinearLayout portfolioList;
    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.more_button)
    FrameLayout moreButton;
    @BindView(R.id.user_profile_bottom)
    SelectableRoundedImageView userProfileBottom;
    @BindView(R.id.user_nick_bottom)
    TextView userNickBottom;
    @BindView(R.id.image_pager)
    ViewPager imagePager;
    @BindView(R.id.indicator)
    BubblePageIndicator indicator;
    @BindView(R.id.like_button)
    ImageView likeButton;
    @BindView(R.id.reply_button)
    ImageView replyButton;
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
     * Signed-in user's index from the "security" preferences, 0 when the key is absent.
     */
    private int userIdx;
    /**
     * Design to show, taken from the launching intent; it is used for the detail fetch, edit,
     * delete, reply and like-list screens and log events, and is not changed by a reload.
     */
    private int designIdx;
    /**
     * Author of the loaded design, copied from designData on each build; it drives the portfolio
     * request and the profile page opened by clickAllPortfolio.
     */
    private int designUserIdx;
    /**
     * Replaced on every successful fetch; the like and scrap toggles change it in place and send
     * it whole as the request body.
     */
    private Design designData;
    /**
     * Set while a like or scrap request is in flight so a second tap on either button returns
     * early until the callback clears it.
     */
    private boolean loading = false;

    /**
     * The four sizes stay 0 until onCreate fills them from the display metrics.
     */
    private int profileSize = 0;
    private int feedPreviewSize = 0;
    private int productPreviewSize = 0;
    private int productPreviewMargin = 0;

    /**
     * Groups thousands with commas, e.g. 12500 becomes "12,500".
     */
    private DecimalFormat priceFormat = new DecimalFormat("###,###");


    private List<Design> userPortfolioList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design_detail);
        // Must follow setContentView, because the bound views are looked up in the layout just
        // inflated.
        ButterKnife.bind(this);

        SharedPreferences preferences = getSharedPreferences("security", MODE_PRIVATE);
        userIdx = preferences.getInt("userIdx", 0);
        // Defaults to 0 when the extra is missing, and that 0 is then sent to the detail request.
        designIdx = getIntent().getIntExtra("designIdx", 0);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Profile image size, in pixels, for Picasso's resize.
        profileSize = (int)Convert.dp2px(getResources(), 40);
        // Slides are shown as squares as wide as the screen.
        feedPreviewSize = metrics.widthPixels;
        // Three product cells per row, each (screen width − 42dp) / 3; e.g. a 1080px screen at 3x
        // density gives (1080 − 126) / 3 = 318px.
        productPreviewSize = (int)((metrics.widthPixels - Convert.dp2px(getResources(), 42)) / 3f);
        productPreviewMargin = (int)Convert.dp2px(getResources(), 3);

        fetchDesignData();
    }

    /**
     * Enqueues the detail request; on success it replaces designData and rebuilds the whole
     * screen, on failure it shows the server message. It runs from onCreate and again after a
     * successful edit.
     */
    private void fetchDesignData() {
        Http http = new Http();
        DesignAPI designAPI = http.create(this, DesignAPI.class);
        Call<APIData> detailCall = designAPI.designDetail(designIdx);
        detailCall.enqueue(new CallbackListener<APIData>(this) {
            @Override
            public void done(Call<APIData> call, Response<APIData> response) {
                Logger.debug(response.body());
                // done assumes a non-null body holding the design.
                designData = response.body().getDesign();
                initDesignDetailActivity();
            }

            @Override
            public void fail(Response<APIData> response, ApiError error) {
                new CustomAlertDialog(DesignDetailActivity.this).hideTitle().setContents(error.getMessage()).show();
            }
        });
    }

    /**
     * Builds every section from designData. It can run more than once on the same views after an
     * edit, so lists are cleared and pager listeners replaced before new content is added. Every
     * section reads slide 0, so the design must have at least one slide.
     */
    private void initDesignDetailActivity() {
        designUserIdx = designData.getUserIdx();

        // init top
        if (designData.isAuth()) {
            moreButton.setVisibility(View.VISIBLE);
        } else {
            moreButton.setVisibility(View.INVISIBLE);
        }
        topTitle.setText(designData.getNickname());

        // init user profile
        Picasso.get().load(designData.getUserImageUrl()).resize(profileSize, profileSize).centerCrop().placeholder(R.drawable.default_profile).into(userProfileBottom);
        userNickBottom.setText(designData.getNickname());

        // init feed
        imagePager.setLayoutParams(new FrameLayout.LayoutParams(feedPreviewSize, feedPreviewSize));
        FeedViewImageListAdapter feedAdapter = new FeedViewImageListAdapter(designData.getDesignSlideList());
        imagePager.setAdapter(feedAdapter);
        FeedViewImageListPageChangeListener listener = new FeedViewImageListPageChangeListener(designData.getDesignIdx());
        // A reload builds the page again on the same pager: the last build's listeners go first.
        imagePager.clearOnPageChangeListeners();
        imagePager.addOnPageChangeListener(listener);
        // Bound after the adapter is set so the indicator counts the new slides.
        indicator.setViewPager(imagePager);
        if ("Y".equals(designData.getLikeYn())) {
            likeButton.setImageResource(R.drawable.icon_like_on);
        } else {
            likeButton.setImageResource(R.drawable.icon_like_off);
        }
        if ("Y".equals(designData.getScrapYn())) {
            scrapButton.setImageResource(R.drawable.icon_scrap_on);
        } else {
            scrapButton.setImageResource(R.drawable.icon_scrap_off);
        }
        // Counts are shown with the "개" suffix, e.g. 12 becomes "12개".
        likeCount.setText(designData.getDesignLikeCount() + "개");
        replyCount.setText(designData.getDesignCommentCount() + "개");

        // A stored shortened text from an earlier build is preferred; otherwise the full content
        // is shown.
        if (designData.getDesignSlideList().get(0).getSimpleContent() != null) {
            designText.setText(designData.getDesignSlideList().get(0).getSimpleContent());
        } else {
            designText.setText(designData.getDesignSlideList().get(0).getContent());
        }
        // Layout used once the text is shown in full: match width, wrap height, 15dp bottom
        // margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.bottomMargin = (int)Convert.dp2px(getResources(), 15);

        // Not yet expanded: decide after layout whether the text needs shortening.
        if (!designData.getDesignSlideList().get(0).isContentExpand()) {
            // collapse to three lines with a "more" link once the text is laid out
            designText.post(new Runnable() {
                @Override
                public void run() {
                    int lineCount = designText.getLineCount();
                    // Two lines or fewer fit as they are, so the text is treated as expanded and
                    // no tap handler is kept.
                    if (designData.getDesignSlideList().get(0).isContentExpand() || lineCount <= 2) {
                        designTextWrapper.setLayoutParams(layoutParams);
                        // Marking the slide expanded and clearing the short text sends later
                        // rebuilds down the full-text branch.
                        designData.getDesignSlideList().get(0).setContentExpand(true);
                        designData.getDesignSlideList().get(0).setSimpleContent(null);
                        designTextWrapper.setOnClickListener(null);
                    } else {
                        int start = designText.getLayout().getLineStart(0);
                        int end = designText.getLayout().getLineEnd(2);
                        String simple = null;
                        // Six characters are cut to make room for the six-character "...더보기"
                        // suffix, e.g. end 120 keeps characters 0 to 113; when end is 1 to 5 only
                        // one character is cut, since cutting six would go below zero.
                        if (end > 0 && end < 6) {
                            simple = designData.getDesignSlideList().get(0).getContent().substring(start, end -1) + "...더보기";
                        } else {
                            simple = designData.getDesignSlideList().get(0).getContent().substring(start, end -6) + "...더보기";
                        }
                        // Stored on the slide so a rebuild shows the same short text first.
                        designData.getDesignSlideList().get(0).setSimpleContent(simple);
                        Spannable span = new SpannableStringBuilder(simple);
                        // Colours only the final six characters, exactly the "...더보기" suffix.
                        span.setSpan(
                                new ForegroundColorSpan(
                                        ResourcesCompat.getColor(getResources(), R.color.primary, null)
                                ),
                                simple.length() - 6,
                                simple.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        );
                        designText.setText(span);
                        // One tap expands the text: it logs the event, shows the full content,
                        // applies the full-text layout, marks the slide expanded and removes
                        // itself so the tap does not repeat.
                        designTextWrapper.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Bundle params = new Bundle();
                                params.putInt("designIdx", designData.getDesignIdx());
                                FALogger.Log(DesignDetailActivity.this, "v2_click_moreText_designDetail", params);
                                designText.setText(designData.getDesignSlideList().get(0).getContent());
                                designTextWrapper.setLayoutParams(layoutParams);
                                designData.getDesignSlideList().get(0).setContentExpand(true);
                                designData.getDesignSlideList().get(0).setSimpleContent(null);
                                designTextWrapper.setOnClickListener(null);
                            }
                        });
                    }
                }
            });
        } else {
            // Already expanded: show the full text with no tap handler.
            designText.setText(designData.getDesignSlideList().get(0).getContent());
            designTextWrapper.setLayoutParams(layoutParams);
            designData.getDesignSlideList().get(0).setContentExpand(true);
            designData.getDesignSlideList().get(0).setSimpleContent(null);
            designTextWrapper.setOnClickListener(null);
        }

        // Each filter becomes a "#"-prefixed tag; a tap is only logged, and the other tag
        // callbacks do nothing.
        if (designData.getDesignFilterDetailList() != null) {
            String[] tagArray = new String[designData.getDesignFilterDetailList().size()];
            for (int i = 0; i < designData.getDesignFilterDetailList().size(); i++) {
                tagArray[i] = "#" + designData.getDesignFilterDetailList().get(i).getTitle();
            }
            tagGroup.setTags(tagArray);
            tagGroup.setOnTagClickListener(new TagView.OnTagClickListener() {
                @Override
                public void onTagClick(int position, String text) {
                    Logger.debug("필터 클릭 -> " + position + ", " + text);
                    Bundle params = new Bundle();
                    params.putString("filter", text);
                    FALogger.Log(DesignDetailActivity.this, "v2_click_designFilter_designDetail", params);
                }
                @Override
                public void onTagCrossClick(int position) { }
                @Override
                public void onTagLongClick(int position, String text) { }
                @Override
                public void onSelectedTagDrag(int i, String s) { }
            });
        }

        // Products tagged on the first slide fill the grid; with none the whole product section is
        // hidden.
        final List<DesignTag> designTagList = designData.getDesignSlideList().get(0).getDesignSlideTagList();
        if (designTagList != null && designTagList.size() > 0) {
            productWrapper.setVisibility(View.VISIBLE);
            // Clears cells from a previous build so a reload does not add them twice.
            productList.removeAllViews();
            for (int i = 0; i < designTagList.size(); i++) {
                final DesignTag designTag = designTagList.get(i);
                // Inflated without a parent; its layout params are given when it is added to the
                // grid.
                LinearLayout productCell = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.view_user_tagging_product, null);
                // A "N" store flag overlays the ready_product label, sized like the image, on that
                // product.
                if ("N".equals(designTag.getStoreYn())) {
                    TextView readyProduct = (TextView)productCell.findViewById(R.id.ready_product);
                    readyProduct.setLayoutParams(new FrameLayout.LayoutParams(productPreviewSize, productPreviewSize));
                    readyProduct.setVisibility(View.VISIBLE);
                }
                ImageView tagImage = (ImageView)productCell.findViewById(R.id.tag_image);
                tagImage.setLayoutParams(new FrameLayout.LayoutParams(productPreviewSize, productPreviewSize));
                // fit() scales to the view's measured size, and centerInside keeps the whole
                // product image visible.
                Picasso.get().load(designTag.getImageUrl()).placeholder(R.drawable.default_design_photo).fit().centerInside().into(tagImage);
                tagImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle params = new Bundle();
                        params.putInt("designIdx", designData.getDesignIdx());
                        params.putInt("prodIdx", designTag.getProductIdx());
                        params.putInt("prodItemIdx", designTag.getProductItemIdx());
                        FALogger.Log(DesignDetailActivity.this, "v2_click_prodDetail_designDetail", params);

                        // Opens the product page in the web view at a path such as "/product/42"
                        // and passes, as "data", a JSON-shaped string built by concatenation:
                        // shopIdx and productItemIdx at top level, the event name, and a nested
                        // params object with design_id, prod_id and the quoted prod_name.
                        Intent webviewIntent = new Intent(DesignDetailActivity.this, WebviewActivity.class);
                        webviewIntent.putExtra("url", "/product/" + designTag.getProductIdx());
                        String param1 =     "    \"shopIdx\": " + designData.getShopIdx() + ",";
                        String param2 =     "    \"productItemIdx\": " + designTag.getProductItemIdx() + ",";
                        String params1 =    "        \"design_id\": " + designData.getDesignIdx() + ", ";
                        String params2 =    "        \"prod_id\": " + designTag.getProductIdx() + ", ";
                        String params3 =    "        \"prod_name\": \"" + designTag.getProductName() + "\"";
                        String logParams = "{" + param1 + param2 + "    \"event\": \"v2_move_designDetail_prodDetail\",    \"params\": {" + params1 + params2 + params3 + "    }}";
                        webviewIntent.putExtra("data", logParams);
                        startActivity(webviewIntent);
                    }
                });

                ((TextView)productCell.findViewById(R.id.tag_brand)).setText(designTag.getBrandName());
                ((TextView)productCell.findViewById(R.id.tag_option)).setText(designTag.getProductName());
                // Null is checked first so the Integer is not unboxed when null; null or 0 hides
                // the badge, any other value shows e.g. "15%".
                if (designTag.getDiscountRate() == null || designTag.getDiscountRate() == 0) {
                    productCell.findViewById(R.id.discount_rate).setVisibility(View.GONE);
                } else {
                    productCell.findViewById(R.id.discount_rate).setVisibility(View.VISIBLE);
                    ((TextView)productCell.findViewById(R.id.discount_rate)).setText(designTag.getDiscountRate() + "%");
                }
                ((TextView)productCell.findViewById(R.id.sell_price)).setText(priceFormat.format(designTag.getSellPrice()) + "원");

                // Logs the tap, then adds this one product to the cart.
                productCell.findViewById(R.id.add_cart).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle params = new Bundle();
                        params.putInt("designIdx", designData.getDesignIdx());
                        params.putInt("prodIdx", designTag.getProductIdx());
                        params.putInt("prodItemIdx", designTag.getProductItemIdx());
                        FALogger.Log(DesignDetailActivity.this, "v2_click_addCart_designDetail", params);
                        productAddToCart(designTag);
                    }
                });

                // 3dp on every side of each cell, the margin used in the cell-width sum.
                GridLayout.LayoutParams productCellParams = new GridLayout.LayoutParams();
                productCellParams.setMargins(productPreviewMargin, productPreviewMargin, productPreviewMargin, productPreviewMargin);
                productList.addView(productCell, productCellParams);
            }
        } else {
            productWrapper.setVisibility(View.GONE);
        }

        // init design user portfolio
        Http http = new Http();
        DesignAPI designAPI = http.create(this, DesignAPI.class);
        Call<APIData> portfolioListCall = designAPI.portfolioList(designUserIdx);
        portfolioListCall.enqueue(new CallbackListener<APIData>(this) {
            @Override
            public void done(Call<APIData> call, Response<APIData> response) {
                Logger.debug(response.body());
                userPortfolioList = response.body().getUserPortfolioList();
                // The empty-state label is only hidden here, never shown again, so after a reload
                // it stays as the first non-empty result left it.
                if (userPortfolioList.size() != 0) {
                    noPortfolio.setVisibility(View.GONE);
                }
                // Each thumbnail is a 100dp square with 20dp outer padding and 10dp gaps.
                int previewSize = (int)Convert.dp2px(getResources(), 100);
                int margin = (int)Convert.dp2px(getResources(), 10);
                int rightPadding = (int)Convert.dp2px(getResources(), 20);
                // Clears thumbnails from a previous build before adding the new list.
                portfolioList.removeAllViews();
                for (int i = 0; i < userPortfolioList.size(); i++) {
                    final Design portfolio = userPortfolioList.get(i);
                    ImageView image = new ImageView(DesignDetailActivity.this);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Picasso.get().load(portfolio.getImageUrl()).fit().into(image);
                    LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(previewSize, previewSize);
                    // The first item gets 20dp on the left, the last 20dp on the right, and the
                    // others 10dp after them; e.g. three items give 20|a|10 b|10 c|20. With a
                    // single item the first branch wins, so it ends with 10dp rather than 20dp.
                    if (i == 0) {
                        imageLayoutParams.setMargins(rightPadding, rightPadding, margin, rightPadding);
                    } else if ((i + 1) == userPortfolioList.size()) {
                        imageLayoutParams.setMargins(0, rightPadding, rightPadding, rightPadding);
                    } else {
                        imageLayoutParams.setMargins(0, rightPadding, margin, rightPadding);
                    }
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle params = new Bundle();
                            params.putInt("userIdx", designData.getUserIdx());
                            FALogger.Log(DesignDetailActivity.this, "v2_move_portfolio_designDetail", params);
                            // Opens a new instance of this screen for the tapped design on top of
                            // the current one.
                            Intent intent = new Intent(DesignDetailActivity.this, DesignDetailActivity.class);
                            intent.putExtra("designIdx", portfolio.getDesignIdx());
                            startActivity(intent);
                        }
                    });
                    portfolioList.addView(image, imageLayoutParams);
                }
            }

            @Override
            public void fail(Response<APIData> response, ApiError error) {
                new CustomAlertDialog(DesignDetailActivity.this).hideTitle().setContents(error.getMessage()).show();
            }
        });
    }

    /**
     * Sends a cart request holding just this product, with the loaded design's shop index.
     * buyCount is set to 1 on the shared DesignTag itself, so each add asks for a quantity of one.
     */
    private void productAddToCart(final DesignTag tag) {
        Http http = new Http();
        StoreAPI storeAPI = http.create(this, StoreAPI.class);
        CartItemList itemList = new CartItemList();
        itemList.setShopIdx(designData.getShopIdx());
        List<DesignTag> cartItemList = new ArrayList<>();
        tag.setBuyCount(1);
        cartItemList.add(tag);
        itemList.setCartItemList(cartItemList);
        Call<APIData> addCartCall = storeAPI.addCart(itemList);
        addCartCall.enqueue(new CallbackListener<APIData>(this) {
            @Override
            public void done(Call<APIData> call, Response<APIData> response) {
                Toast.makeText(DesignDetailActivity.this, "장바구니에 담았습니다", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void fail(Response<APIData> response, ApiError error) {
                loading = false;
                new CustomAlertDialog(DesignDetailActivity.this).hideTitle().setContents(error.getMessage()).show();
            }
        });
    }

    /**
     * Shows the design menu. Modify opens the editor for a result, and a successful edit reloads
     * the screen. Remove asks for confirmation, deletes the design, then reuses the same dialog to
     * report success.
     */
    @OnClick(R.id.more_button)
    public void clickMenuButton(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.design_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.design_modify:
                        Intent intent = new Intent(DesignDetailActivity.this, ContentsEditorActivity.class);
                        intent.putExtra("designIdx", designIdx);
                        startActivityForResult(intent, MODIFY_DESIGN);
                        break;
                    case R.id.design_remove:
                        final CustomConfirmDialog dialog = new CustomConfirmDialog(DesignDetailActivity.this);
                        dialog.setTitle("자랑하기 삭제");
                        dialog.setContents("정말로 자랑하기를 삭제하시겠습니까?");
                        dialog.setConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Http http = new Http();
                                        DesignAPI designAPI = http.create(DesignDetailActivity.this, DesignAPI.class);
                                        Call<APIData> deleteDesignCall = designAPI.deleteDesign(designIdx);
                                        deleteDesignCall.enqueue(new CallbackListener<APIData>(DesignDetailActivity.this) {
                                            @Override
                                            public void done(Call<APIData> call, Response<APIData> response) {
                                                Logger.debug(response.body());
                                                // The open dialog is reused: its text changes and
                                                // its confirm action now leaves the screen.
                                                dialog.setContents("자랑하기가 삭제되었습니다");
                                                dialog.setConfirmListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View view) {
                                                                Intent toMain = new Intent(DesignDetailActivity.this, BottomTabBarActivity.class);
                                                                // CLEAR_TASK takes effect only together with
                                                                // NEW_TASK; together they empty the back stack, so
                                                                // the deleted design's screen cannot be returned to.
                                                                toMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                                toMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                startActivity(toMain);
                                                            }
                                                        });
                                            }

                                            @Override
                                            public void fail(Response<APIData> response, ApiError error) {
                                                new CustomAlertDialog(DesignDetailActivity.this).hideTitle().setContents(error.getMessage()).show();
                                            }
                                        });
                                    }
                                })
                                .show();
                        break;
                }
                return false;
            }
        });
        popup.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the edit request code is handled, and only RESULT_OK triggers a reload; a cancelled
        // edit leaves the screen as is.
        switch (requestCode) {
            case MODIFY_DESIGN:
                if (resultCode == Activity.RESULT_OK) {
                    fetchDesignData();
                }
        }
    }

    /**
     * Pager pages, one per slide. instantiateItem returns the page view itself, which is why
     * isViewFromObject can compare identity and destroyItem can remove the object directly.
     */
    private class FeedViewImageListAdapter extends PagerAdapter {
        private List<DesignSlide> designSlideList = new ArrayList<>();
        public FeedViewImageListAdapter(List<DesignSlide> designSlideList) {
            this.designSlideList = designSlideList;
        }

        @Override
        public int getCount() {
            return designSlideList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final DesignSlide slide = designSlideList.get(position);
            // Inflated without a parent and given explicit square params before it is added to the
            // pager.
            final FrameLayout itemView = (FrameLayout)getLayoutInflater().inflate(R.layout.view_feed_page, null);
            itemView.setLayoutParams(new FrameLayout.LayoutParams(feedPreviewSize, feedPreviewSize));

            ImageView image = (ImageView)itemView.findViewById(R.id.image_viewer);
            Picasso.get()
                    .load(slide.getImageUrl())
                    .placeholder(R.drawable.default_design_photo)
                    .resize(feedPreviewSize, feedPreviewSize)
                    .centerCrop()
                    .into(image);

            // Slide type "V" is a video: its button opens the video player with the video URL. Any
            // other type opens the zoom screen with the image URL. Both show getImageUrl as the
            // page picture.
            if ("V".equals(slide.getSlideType())) {
                itemView.findViewById(R.id.image_fullscreen).setVisibility(View.GONE);
                itemView.findViewById(R.id.video_fullscreen).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent toVideoView = new Intent(DesignDetailActivity.this, VideoViewerActivity.class);
                        toVideoView.putExtra("videoUrl", slide.getVideoUrl());
                        startActivity(toVideoView);
                    }
                });
            } else {
                itemView.findViewById(R.id.video_fullscreen).setVisibility(View.GONE);
                itemView.findViewById(R.id.image_fullscreen).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent toImageView = new Intent(DesignDetailActivity.this, ImageZoomActivity.class);
                        toImageView.putExtra("imagePath", slide.getImageUrl());
                        startActivity(toImageView);
                    }
                });
            }

            // The pager needs the page added to the container here; destroyItem removes the same
            // view.
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((FrameLayout) object);
        }
    }

    /**
     * Logs each page selection with the design index and the 0-based position as scrollCount, and
     * records that position.
     */
    public class FeedViewImageListPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        private int currentPage;
        /**
         * Unboxed by putInt on every page change.
         */
        private Integer designIdx;

        public FeedViewImageListPageChangeListener(Integer designIdx) {
            this.designIdx = designIdx;
        }

        /**
         * The last selected position, 0 before any selection.
         */
        public final int getCurrentPage() {
            return currentPage;
        }

        @Override
        public void onPageSelected(int position) {
            Bundle params = new Bundle();
            params.putInt("designIdx", designIdx);
            params.putInt("scrollCount", position);
            FALogger.Log(DesignDetailActivity.this, "v2_scroll_photo_designDetail", params);
            currentPage = position;
        }
    }

    /**
     * Optimistic like toggle: the flag is flipped before the request, and the whole design is sent
     * as the body. On success the count moves by one in the direction of the new flag, e.g. 10
     * with like "N" becomes "Y" and 11. Scrap requests are blocked until this one finishes, and
     * the reverse is also true.
     */
    @OnClick(R.id.like_button)
    public void clickLikeButton() {
        if (!loading) {
            loading = true;
        } else {
            return;
        }
        designData.setLikeReverse();
        Http http = new Http();
        DesignAPI designAPI = http.create(this, DesignAPI.class);
        Call<APIData> designLikeCall = designAPI.designLike(designData.getDesignIdx(), designData);
        designLikeCall.enqueue(new CallbackListener<APIData>(this) {
            @Override
            public void done(Call<APIData> call, Response<APIData> response) {
                Bundle params = new Bundle();
                params.putInt("designIdx", designIdx);
                if ("Y".equals(designData.getLikeYn())) {
                    FALogger.Log(DesignDetailActivity.this, "v2_click_likeY_designDetail", params);
                    // The count changes only after the server accepts, so a failure leaves the
                    // shown count as it was.
                    designData.setDesignLikeCount(designData.getDesignLikeCount() + 1);
                    likeButton.setImageResource(R.drawable.icon_like_on);
                } else {
                    FALogger.Log(DesignDetailActivity.this, "v2_click_likeN_designDetail", params);
                    designData.setDesignLikeCount(designData.getDesignLikeCount() - 1);
                    likeButton.setImageResource(R.drawable.icon_like_off);
                }
                likeCount.setText(designData.getDesignLikeCount() + "개");
                loading = false;
            }

            @Override
            public void fail(Response<APIData> response, ApiError error) {
                loading = false;
                // Not saved: the flag goes back to match the icon.
                designData.setLikeReverse();
                new CustomAlertDialog(DesignDetailActivity.this).hideTitle().setContents(error.getMessage()).show();
            }
        });
    }

    @OnClick(R.id.reply_button)
    public void clickReplyButton() {
        Bundle params = new Bundle();
        params.putInt("designIdx", designIdx);
        FALogger.Log(DesignDetailActivity.this, "v2_click_showReplyList_designDetail", params);
        Intent intent = new Intent(DesignDetailActivity.this, ReplyActivity.class);
        intent.putExtra("designIdx", designData.getDesignIdx());
        startActivity(intent);
    }

    /**
     * Same optimistic pattern as the like toggle, without a count: flip the scrap flag, send it,
     * update the icon on success and flip back on failure.
     */
    @OnClick(R.id.scrap_button)
    public void clickScrapButton() {
        if (!loading) {
            loading = true;
        } else {
            return;
        }
        designData.setScrapReverse();
        Http http = new Http();
        DesignAPI designAPI = http.create(this, DesignAPI.class);
        Call<APIData> designScrapCall = designAPI.designScrap(designData.getDesignIdx(), designData);
        designScrapCall.enqueue(new CallbackListener<APIData>(this) {
            @Override
            public void done(Call<APIData> call, Response<APIData> response) {
                Bundle params = new Bundle();
                params.putInt("designIdx", designIdx);
                if ("Y".equals(designData.getScrapYn())) {
                    FALogger.Log(DesignDetailActivity.this, "v2_click_scrapY_designDetail", params);
                    scrapButton.setImageResource(R.drawable.icon_scrap_on);
                } else {
                    FALogger.Log(DesignDetailActivity.this, "v2_click_scrapN_designDetail", params);
                    scrapButton.setImageResource(R.drawable.icon_scrap_off);
                }
                loading = false;
            }

            @Override
            public void fail(Response<APIData> response, ApiError error) {
                loading = false;
                // Flips the flag back so the next tap sends the same change again.
                designData.setScrapReverse();
                new CustomAlertDialog(DesignDetailActivity.this).hideTitle().setContents(error.getMessage()).show();
            }
        });
    }

    @OnClick(R.id.move_like_list)
    public void clickDesignLike() {
        Intent designLikeIntent = new Intent(DesignDetailActivity.this, DesignLikeUserListActivity.class);
        designLikeIntent.putExtra("designIdx", designIdx);
        startActivity(designLikeIntent);
    }

    /**
     * Top title, profile image, nickname and the all-portfolio link all open the author's page: a
     * shop page for user type "D", otherwise the user page.
     */
    @OnClick({R.id.top_title, R.id.user_profile_bottom, R.id.user_nick_bottom, R.id.all_protfolio})
    public void clickAllPortfolio() {
        Intent intent;
        if ("D".equals(designData.getUserType())) {
            intent = new Intent(DesignDetailActivity.this, ShopPageActivity.class);
        } else {
            intent = new Intent(DesignDetailActivity.this, UserPageActivity.class);
        }
        intent.putExtra("userIdx", designUserIdx);
        startActivity(intent);
    }

    @OnClick(R.id.back_button)
    public void clickBackButton() {
        finish();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Logs each time the screen leaves the foreground.
        FALogger.Log(this, "v2_pause_designDetail");
    }
}
