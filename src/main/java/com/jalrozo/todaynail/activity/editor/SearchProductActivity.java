/*
 * Lets the user search products by keyword and brand, pick option items from the result rows, and
 * return the picked items to the calling screen. onCreate reads a page number and a JSON tag list
 * from the intent, turns each tag into a selected item, loads the brand spinner and wires endless
 * scrolling. fetchProductList then fills searchProductList page by page, grouping each product's
 * option items by their first option value. The adapter and ProductDrawerHolder draw each row, and
 * tapping its option boxes calls addSelectedOptionItem, which keeps selectedOptionItemList and the
 * horizontal strip of tag views in step. selectProductList sends the selection back as JSON with
 * the same page number and closes the screen.
 */
package com.jalrozo.todaynail.activity.editor;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.joooonho.SelectableRoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.api.CallbackListener;
import com.jalrozo.todaynail.api.Http;
import com.jalrozo.todaynail.api.ProductsAPI;
import com.jalrozo.todaynail.api.model.APIData;
import com.jalrozo.todaynail.api.model.ApiError;
import com.jalrozo.todaynail.api.model.Brand;
import com.jalrozo.todaynail.api.model.DesignSlide;
import com.jalrozo.todaynail.api.model.DesignTag;
import com.jalrozo.todaynail.api.model.Page;
import com.jalrozo.todaynail.api.model.Product;
import com.jalrozo.todaynail.api.model.ProductOptionItem;
import com.jalrozo.todaynail.common.FALogger;
import com.jalrozo.todaynail.dialog.CustomAlertDialog;
import com.jalrozo.todaynail.util.Convert;
import com.jalrozo.todaynail.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class SearchProductActivity extends AppCompatActivity {

  /**
   * Taken from the intent (-1 when absent) and only echoed back in the result intent, so the
   * caller can match the result to its own page.
   */
  private int pageNum;

  /**
   * Pixel sizes for thumbnails, the expanded option area and box spacing; they are 0 until
   * onCreate converts them from dp.
   */
  private int productImageSize = 0;
  private int optionWrapperHeight = 0;
  private int leftMargin = 0;

  private Brand selectedBrand;
  /**
   * Rows shown by searchProductListAdapter; a new search replaces the list object, and a next-page
   * load appends to it.
   */
  private List<Product> searchProductList;
  /**
   * Picked option items in strip order, at most one per productItemIdx; each entry has a matching
   * tag view in selectedProductListView.
   */
  private List<ProductOptionItem> selectedOptionItemList;
  /**
   * Paging and search state shared by the search triggers, the scroll listener and
   * fetchProductList: search text, page number, page size, append mode and last-page flag.
   */
  private Page page;

  /**
   * Set by onScroll when the last row is on screen, and read when scrolling stops to decide
   * whether to load the next page.
   */
  private boolean lastItemVisibleFlag = false;
  /**
   * True while a product request is in flight, so overlapping scroll or search events start no
   * second request; both callbacks clear it.
   */
  private boolean lockFetchData = false;

  private SearchProductListAdapter searchProductListAdapter;

  @BindView(R.id.brand_selector) Spinner brandSelector;
  @BindView(R.id.search_list_wrapper) FrameLayout searchListWrapper;
  @BindView(R.id.search_list) ListView searchList;
  @BindView(R.id.no_list) TextView noList;
  @BindView(R.id.product_keyword) EditText productKeyword;
  @BindView(R.id.horizontal_list_wrapper) HorizontalScrollView horizontalListWrapper;
  @BindView(R.id.selected_product_list) LinearLayout selectedProductListView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_search_product);
    ButterKnife.bind(this);

    // Converted once so the image resize and layout math below work in pixels.
    productImageSize = (int) Convert.dp2px(getResources(), 80);
    optionWrapperHeight = (int) Convert.dp2px(getResources(), 142);
    leftMargin = (int) Convert.dp2px(getResources(), 5);

    pageNum = getIntent().getIntExtra("pageNum", -1);
    // A missing or empty tag list leaves designSlide or its tag list null, which the check below
    // skips.
    DesignSlide designSlide = new GsonBuilder().create()
        .fromJson(getIntent().getStringExtra("tagList"), DesignSlide.class);

    // Search starts on page 1 with 10 products per page.
    page = new Page();
    page.setPage(1);
    page.setSize(10);
    searchProductList = new ArrayList<>();
    selectedOptionItemList = new ArrayList<>();

    // Each tag already on the design becomes a pre-selected item; addSelectedOptionItem skips
    // repeats of the same productItemIdx.
    if (designSlide != null && designSlide.getDesignSlideTagList() != null) {
      for (DesignTag designTag : designSlide.getDesignSlideTagList()) {
        ProductOptionItem optionItem = new ProductOptionItem();
        optionItem.setProductIdx(designTag.getProductIdx());
        optionItem.setProductItemIdx(designTag.getProductItemIdx());
        optionItem.setProductImageIdx(designTag.getProductImageIdx());
        optionItem.setBrandName(designTag.getBrandName());
        optionItem.setProductName(designTag.getProductName());
        optionItem.setImageUrl(designTag.getImageUrl());
        addSelectedOptionItem(optionItem);
      }
    }

    ProductsAPI productsAPI = new Http().create(this, ProductsAPI.class);
    // The brand list loads asynchronously, so the spinner is empty until this callback runs.
    productsAPI.selectBrandList().enqueue(new CallbackListener<APIData>(this) {
      @Override
      public void done(Call<APIData> call, Response<APIData> response) {
        // With no brands the spinner gets no adapter.
        if (response.body().getBrandList() == null
            || response.body().getBrandList().size() == 0) {
          return;
        }

        // A placeholder Brand with only a name is put at position 0, so the spinner opens on it
        // rather than on a real brand.
        Brand brand = new Brand();
        brand.setBrandName("브랜드 선택");

        response.body().getBrandList().add(0, brand);

        brandSelector.setAdapter(new ArrayAdapter(SearchProductActivity.this,
            R.layout.view_spinner_12dp, response.body().getBrandList()));
      }

      @Override
      public void fail(Response<APIData> response, ApiError apiError) {
        new CustomAlertDialog(SearchProductActivity.this).hideTitle().setContents(apiError.getMessage()).show();
      }
    });


    searchProductListAdapter = new SearchProductListAdapter();
    searchList.setAdapter(searchProductListAdapter);

    // Endless scrolling: onScroll tracks whether the end is visible, and onScrollStateChanged
    // loads the next page once the list stops.
    searchList.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // The page number is raised before the fetch; fetchProductList still returns early when
        // the last page was already reached.
        if (scrollState == SCROLL_STATE_IDLE && lastItemVisibleFlag && !lockFetchData) {
          page.setAppend(true);
          page.setPage(page.getPage() + 1);
          fetchProductList();
        }
      }

      @Override
      public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
          int totalItemCount) {
        // Example: firstVisibleItem 4, visibleItemCount 6, totalItemCount 10 gives 10 >= 10, so
        // the flag is true; an empty list never sets it.
        lastItemVisibleFlag = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount);

        // This analytics event fires on every scroll callback, with the current brand index (0
        // when none) and the first visible position.
        int brandIdx = 0;
        if (selectedBrand != null && selectedBrand.getBrandIdx() != null) {
          brandIdx = selectedBrand.getBrandIdx();
        }

        Bundle params = new Bundle();
        params.putInt("brandIdx", brandIdx);
        params.putString("searchText", productKeyword.getText().toString());
        params.putInt("scrollCount", firstVisibleItem);
        FALogger.Log(SearchProductActivity.this, "v2_scroll_prod_taggingSearch", params);
      }
    });

    noList.setText("태깅할 상품을 검색해주세요");


  }

  /**
   * Stores the brand at the picked position; position 0 is the placeholder entry added when the
   * brand list loaded.
   */
  public void selectBrand(AdapterView<?> parent, View view, int position, long id) {
    selectedBrand = (Brand) parent.getItemAtPosition(position);
  }

  @OnEditorAction(R.id.product_keyword)
  public boolean keyupProductKeyword(TextView v, int actionId, KeyEvent event) {
    // Only the keyboard's search action starts a search; append is cleared so the fetch resets to
    // page 1 and replaces the list.
    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
      String keyword = String.valueOf(productKeyword.getText());
      page.setSearchTxt(keyword);
      page.setLastPage(false);
      page.setAppend(false);
      fetchProductList();
    }
    // Returning false leaves the event unconsumed, so the default editor handling still runs.
    return false;
  }

  /**
   * The search button follows the same steps as the keyboard search action.
   */
  @OnClick(R.id.product_search)
  public void clickProductKeyword() {
    String keyword = String.valueOf(productKeyword.getText());
    page.setSearchTxt(keyword);
    page.setLastPage(false);
    page.setAppend(false);
    fetchProductList();
  }

  /**
   * Fetches one page for the current search text and brand, builds per-product option groups, then
   * replaces or extends the list depending on page.isAppend().
   */
  private void fetchProductList() {
    if (lockFetchData) {
      return;
    }

    // Only next-page loads stop at the last page; a fresh search has append false and always runs.
    if (page.isLastPage() && page.isAppend()) {
      return;
    }

    lockFetchData = true;
    int brandIdx = 0;
    if (selectedBrand != null && selectedBrand.getBrandIdx() != null) {
      brandIdx = selectedBrand.getBrandIdx();
    }
    // A fresh search is logged and restarts at page 1, undoing any page increments from earlier
    // scrolling.
    if (!page.isAppend()) {
      Bundle params = new Bundle();
      params.putInt("brandIdx", brandIdx);
      params.putString("searchText", page.getSearchTxt());
      FALogger.Log(this, "v2_call_prodList_taggingSearch", params);

      page.setPage(1);
    }

    ProductsAPI productsAPI = new Http().create(this, ProductsAPI.class);
    productsAPI.searchProductForTagging(page.getSearchTxt(), brandIdx, page.getPage(), page.getSize())
        .enqueue(new CallbackListener<APIData>(this) {
          @Override
          public void done(Call<APIData> call, Response<APIData> response) {
            Logger.debug(response.body());
            // An empty page swaps in an empty list and hides the list view behind the no-result
            // message; the lock is released here because this path returns early.
            if (response.body().getProductList() == null
                || response.body().getProductList().size() == 0) {
              searchProductList = new ArrayList<>();
              searchList.setVisibility(View.GONE);
              noList.setVisibility(View.VISIBLE);
              lockFetchData = false;
              return;
            }

            noList.setVisibility(View.GONE);
            searchList.setVisibility(View.VISIBLE);


            // Example: first option values [Red, Blue, Green] and items whose first values are
            // Red, Green, Red give firstOptionList [Red, Green] and a map Red to two items, Green
            // to one; unused values like Blue are dropped while the defined order is kept.
            for (Product product : response.body().getProductList()) {
              List<String> firstOptionList = new ArrayList<>();
              Map<String, List<ProductOptionItem>> optionItemListMap = new HashMap<>();

              // Any exception, such as a product without option definitions, leaves both
              // structures as filled so far; an empty firstOptionList makes the row show the
              // no-option dialog when tapped.
              try {
                // 옵션 정렬
                for (String firstOption : product.getProductOptionList().get(0).getOptionValues()) {
                  boolean status = false;
                  for (ProductOptionItem productOptionItem : product.getProductOptionItemList()) {
                    String optionItemFirstOption = productOptionItem.getOptionValues().get(0);
                    if (firstOption.equals(optionItemFirstOption)) {
                      status = true;
                    }
                  }

                  if (status) {
                    firstOptionList.add(firstOption);
                    optionItemListMap.put(firstOption, new ArrayList<>());
                  }
                }

                // Items whose first value is not in the map are skipped; kept items get the
                // product's ids, image, brand and name so a selected item can draw its tag and be
                // returned without the product.
                for (ProductOptionItem optionItem : product.getProductOptionItemList()) {
                  String firstOptionValue = optionItem.getOptionValues().get(0);
                  if (!optionItemListMap.containsKey(firstOptionValue)) {
                    continue;
                  }

                  optionItem.setProductIdx(product.getProductIdx());
                  optionItem.setProductImageIdx(product.getProductImageIdx());
                  optionItem.setImageUrl(product.getImageUrl());
                  optionItem.setBrandName(product.getBrandName());
                  optionItem.setProductName(product.getProductName());

                  optionItemListMap.get(firstOptionValue).add(optionItem);
                }
              } catch (Exception e) {
                e.printStackTrace();
              }

              product.setFirstOptionList(firstOptionList);
              product.setOptionItemMap(optionItemListMap);
            }

            // 상품 리스트 갱신
            if (page.isAppend()) {
              // Next-page results are added to the end; a fresh search replaces the whole list.
              searchProductList.addAll(response.body().getProductList());
            } else {
              searchProductList = response.body().getProductList();
            }

            // 마지막 페이지 여부 갱신
            page.setLastPage(response.body().getPage().isLastPage());
            // The adapter reads searchProductList directly, so the refresh has to follow the list
            // update.
            searchProductListAdapter.notifyDataSetChanged();
            // Released only after the list is updated, so a scroll event fired by the refresh
            // cannot start a request against stale paging state.
            lockFetchData = false;
          }

          @Override
          public void fail(Response<APIData> response, ApiError apiError) {
            // The lock is also released on failure so a later search or scroll can retry.
            lockFetchData = false;
            new CustomAlertDialog(SearchProductActivity.this).hideTitle().setContents(apiError.getMessage()).show();
          }
        });
  }

  @OnClick(R.id.selected_product)
  public void selectProductList() {
    // The selection goes back as a Product whose productOptionItemList is the selected list,
    // serialized under "tagList", together with the unchanged pageNum.
    Intent intent = new Intent();
    intent.putExtra("pageNum", pageNum);
    Product product = new Product();
    product.setProductOptionItemList(selectedOptionItemList);
    intent.putExtra("tagList", new Gson().toJson(product));
    setResult(Activity.RESULT_OK, intent);
    finish();
  }

  @OnClick(R.id.nav_back)
  public void clickBackButton() {
    finish();
  }

  /**
   * Adds one option item to the selection and draws its tag in the horizontal strip; the tag's
   * cancel button undoes both and logs the removal.
   */
  private void addSelectedOptionItem(ProductOptionItem optionItem) {
    boolean alreadySelected = false;
    for (ProductOptionItem op : selectedOptionItemList) {
      // Compares the int values, not the Integer objects, so equal indexes from different objects
      // count as duplicates.
      if (op.getProductItemIdx().intValue() == optionItem.getProductItemIdx().intValue()) {
        alreadySelected = true;
      }
    }
    if (alreadySelected) {
      return;
    }

    FrameLayout seletedTag = (FrameLayout) getLayoutInflater().inflate(R.layout.view_selected_product_tag, null);

    SelectableRoundedImageView tagImage = seletedTag.findViewById(R.id.tag_image);
    Picasso.get().load(optionItem.getImageUrl())
        .resize(productImageSize, productImageSize)
        .centerCrop()
        .into(tagImage);
    TextView tagBrand = seletedTag.findViewById(R.id.tag_brand);
    tagBrand.setText(optionItem.getBrandName());

    View selectCancel = seletedTag.findViewById(R.id.select_cancel);
    selectCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The closure holds this item and its tag view, so cancel removes exactly this pair from
        // the list and the strip.
        selectedOptionItemList.remove(optionItem);
        selectedProductListView.removeView(seletedTag);

        Bundle params = new Bundle();
        params.putInt("prodIdx", optionItem.getProductIdx());
        params.putInt("prodItemIdx", optionItem.getProductItemIdx());
        params.putString("prodNm", optionItem.getProductName());
        FALogger.Log(SearchProductActivity.this, "v2_click_removeProd_taggingSearch", params);
      }
    });

    // Only the first tag in an empty strip goes in without a left margin; later tags get the 5 dp
    // gap.
    if (selectedOptionItemList.size() == 0) {
      selectedProductListView.addView(seletedTag);
    } else {
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.WRAP_CONTENT,
          LinearLayout.LayoutParams.WRAP_CONTENT);
      params.leftMargin = leftMargin;
      selectedProductListView.addView(seletedTag, params);
    }
    selectedOptionItemList.add(optionItem);

    // The 100 ms delay lets the strip lay out the new tag before scrolling to the far right, so
    // the newest tag ends up visible.
    horizontalListWrapper.postDelayed(new Runnable() {
      @Override
      public void run() {
        horizontalListWrapper.fullScroll(View.FOCUS_RIGHT);
      }
    }, 100);

    Bundle params = new Bundle();
    params.putInt("prodIdx", optionItem.getProductIdx());
    params.putInt("prodItemIdx", optionItem.getProductItemIdx());
    params.putString("prodNm", optionItem.getProductName());
    FALogger.Log(this, "v2_click_addProd_taggingSearch", params);
  }

  /**
   * Animates a view's height from one pixel value to another by setting its layout params on every
   * frame; used to open and close a row's option area.
   */
  private void heightAnimator(final View view, int from, int to, int duration) {
    ValueAnimator slideAnimation = ValueAnimator.ofInt(from, to);
    slideAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animator) {
        int value = (Integer) animator.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = value;
        view.setLayoutParams(layoutParams);
      }
    });

    slideAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
    slideAnimation.setDuration(duration);
    slideAnimation.start();
  }

  /**
   * Feeds searchProductList to the ListView; getItem and getItemId return the position itself, and
   * rows are recycled through a holder kept in the view tag.
   */
  private class SearchProductListAdapter extends BaseAdapter {

    @Override
    public int getCount() {
      return searchProductList.size();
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
    public View getView(int i, View convertView, ViewGroup viewGroup) {
      // Only newly inflated rows get a holder; recycled rows reuse the one stored in their tag.
      if (convertView == null) {
        convertView = SearchProductActivity.this.getLayoutInflater()
            .inflate(R.layout.view_search_product, null);

        ProductDrawerHolder productDrawerHolder = new ProductDrawerHolder(convertView);
        convertView.setTag(productDrawerHolder);
      }

      final ProductDrawerHolder productDrawerHolder = (ProductDrawerHolder) convertView.getTag();
      Product product = searchProductList.get(i);
      productDrawerHolder.setProduct(product);

      return convertView;
    }
  }

  /**
   * Binds one product to a list row and handles its option area, with first-option boxes,
   * second-option boxes and the highlight of the chosen first option.
   */
  private class ProductDrawerHolder {

    private View convertView;
    private LinearLayout productInfo;
    private SelectableRoundedImageView productImage;
    private TextView productName;
    private TextView brandName;
    private LinearLayout optionWrapper;
    private LinearLayout optionList1;
    private LinearLayout optionList2Wrapper;
    private LinearLayout optionList2;
    private Product product;

    /**
     * The first-option text view currently highlighted in this row; reset to grey when another is
     * chosen and cleared when the row shows another product.
     */
    private TextView selectedOption1;

    public ProductDrawerHolder(View convertView) {
      this.convertView = convertView;
      productInfo = convertView.findViewById(R.id.product_info);
      productImage = convertView.findViewById(R.id.product_image);
      productName = convertView.findViewById(R.id.product_name);
      brandName = convertView.findViewById(R.id.brand_name);
      optionWrapper = convertView.findViewById(R.id.option_wrapper);
      optionList1 = convertView.findViewById(R.id.option_list1);
      optionList2Wrapper = convertView.findViewById(R.id.option_list2_wrapper);
      optionList2 = convertView.findViewById(R.id.option_list2);
    }

    public void setProduct(Product product) {
      // A recycled row drops the option boxes and the highlight it showed for another product.
      if (this.product != product) {
        optionList1.removeAllViews();
        optionList2.removeAllViews();
        selectedOption1 = null;
      }
      this.product = product;
      drawProduct();
      drawOption();
    }

    private void drawProduct() {
      Picasso.get().load(product.getImageUrl())
          .resize(productImageSize, productImageSize)
          .centerCrop()
          .into(productImage);
      productName.setText(product.getProductName());
      brandName.setText(product.getBrandName());
    }

    /**
     * The open or closed state is stored on the product, so a recycled row shows the state of the
     * product it now holds.
     */
    private void drawOption() {
      if (product.getFirstOptionList().size() > 0) {
        drawFirstOption();
        ViewGroup.LayoutParams optionWrapperLayoutParams = optionWrapper.getLayoutParams();

        if (product.isShowOption()) {
          optionWrapperLayoutParams.height = optionWrapperHeight;
        } else {
          optionWrapperLayoutParams.height = 0;
        }

        optionWrapper.setLayoutParams(optionWrapperLayoutParams);

        // A tap collapses an open area, or expands a closed one after scrolling the list enough to
        // show it.
        productInfo.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            if (product.isShowOption()) {
              heightAnimator(optionWrapper, optionWrapperHeight, 0, 150);
              product.setShowOption(false);
            } else {
              // Example: row top 300, row height 200, option area 142 gives 642; in a list wrapper
              // 600 high the list scrolls by 42 over 500 ms before the area grows.
              int endOfOptionWrapper = convertView.getTop() + convertView.getHeight() + optionWrapperHeight;
              if (endOfOptionWrapper > searchListWrapper.getHeight()) {
                int scrollHeight = endOfOptionWrapper - searchListWrapper.getHeight();

                searchList.smoothScrollBy(scrollHeight, 500);
              }

              heightAnimator(optionWrapper, 0, optionWrapperHeight, 150);
              product.setShowOption(true);
            }
          }
        });
      } else {
        // Products without grouped options give no option area; a tap only shows a dialog.
        productInfo.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(final View view) {
            new CustomAlertDialog(SearchProductActivity.this).hideTitle()
                .setContents("해당 상품은 옵션이 없습니다. 관리자에서 문의해주세요.").show();
          }
        });

      }
    }

    /**
     * Rebuilds the first-option boxes on every bind in firstOptionList order; each map entry holds
     * at least one item, since only matched values were kept.
     */
    private void drawFirstOption() {
      optionList1.removeAllViews();
      for (int i = 0; i < product.getFirstOptionList().size(); i++) {
        FrameLayout optionBoxWrapper = (FrameLayout) SearchProductActivity.this.getLayoutInflater()
            .inflate(R.layout.view_option_box, null);

        String optionValue = product.getFirstOptionList().get(i);
        TextView optionBox = optionBoxWrapper.findViewById(R.id.option_text);
        optionBox.setText(optionValue);

        List<ProductOptionItem> productOptionItemList = product.getOptionItemMap().get(optionValue);
        ProductOptionItem singleOptionItem = productOptionItemList.get(0);

        // A value with a single item that has only one option value needs no second step, so its
        // box adds that item directly.
        if (productOptionItemList.size() == 1 && singleOptionItem.getOptionValues().size() == 1) {
          optionBoxWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              addSelectedOptionItem(singleOptionItem);
            }
          });
        } else {
          final TextView newlySelectedOption1 = optionBoxWrapper.findViewById(R.id.option_text);
          if (selectedOption1 == newlySelectedOption1) {
            newlySelectedOption1.setBackgroundResource(R.drawable.round_box_primary);
            newlySelectedOption1.setTextColor(
                ResourcesCompat.getColor(getResources(), R.color.primary, null));
          }
          optionBoxWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // The earlier choice in this row returns to the grey style before the new box takes
              // the primary style.
              if (selectedOption1 != null) {
                selectedOption1.setBackgroundResource(R.drawable.round_box_grey);
                selectedOption1.setTextColor(Color.parseColor("#545454"));
              }
              newlySelectedOption1.setBackgroundResource(R.drawable.round_box_primary);
              newlySelectedOption1.setTextColor(
                  ResourcesCompat.getColor(getResources(), R.color.primary, null));

              selectedOption1 = newlySelectedOption1;
              // The second row then lists every item sharing the chosen first value.
              drawSecondOption(productOptionItemList);
            }
          });
        }

        if (i == 0) {
          optionList1.addView(optionBoxWrapper);
        } else {
          LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.WRAP_CONTENT,
              LinearLayout.LayoutParams.WRAP_CONTENT);
          params.leftMargin = leftMargin;
          optionList1.addView(optionBoxWrapper, params);
        }
      }
    }

    /**
     * Shows one box per item, labelled with the item's second option value (index 1); a tap adds
     * that item to the selection, and duplicates are ignored there.
     */
    private void drawSecondOption(List<ProductOptionItem> productOptionItemList) {
      optionList2.removeAllViews();
      for (int i = 0; i < productOptionItemList.size(); i++) {
        final ProductOptionItem optionItem = productOptionItemList.get(i);
        FrameLayout optionBoxWrapper = (FrameLayout) SearchProductActivity.this.getLayoutInflater()
            .inflate(R.layout.view_option_box, null);
        String optionValue = optionItem.getOptionValues().get(1);
        TextView optionBox = optionBoxWrapper.findViewById(R.id.option_text);
        optionBox.setText(optionValue);
        optionBoxWrapper.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            addSelectedOptionItem(optionItem);
          }
        });

        // The first box goes in without a left margin, later ones with the 5 dp gap, as in the
        // first-option row.
        if (i == 0) {
          optionList2.addView(optionBoxWrapper);
        } else {
          LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.WRAP_CONTENT,
              LinearLayout.LayoutParams.WRAP_CONTENT);
          params.leftMargin = leftMargin;
          optionList2.addView(optionBoxWrapper, params);
        }
      }
    }
  }

}
