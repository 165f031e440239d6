/*
 * onCreateView binds the views, builds page 1 for the user, sizes the square cells from the screen
 * width and starts the first fetch. fetchTaggingList is guarded by the loading flag: a first page
 * replaces productList, later pages are appended, and the server's last-page flag ends paging.
 * ScrollListenerForPaging bumps the page and sets append before each further fetch, and a failed
 * append steps the page back. Cells build a JSON event payload for the web view and send one-item
 * carts through productAddToCart.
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.activity.store.WebviewActivity;
import com.jalrozo.todaynail.api.CallbackListener;
import com.jalrozo.todaynail.api.Http;
import com.jalrozo.todaynail.api.StoreAPI;
import com.jalrozo.todaynail.api.UserAPI;
import com.jalrozo.todaynail.api.model.APIData;
import com.jalrozo.todaynail.api.model.ApiError;
import com.jalrozo.todaynail.api.model.CartItemList;
import com.jalrozo.todaynail.api.model.DesignTag;
import com.jalrozo.todaynail.api.model.Page;
import com.jalrozo.todaynail.api.model.Product;
import com.jalrozo.todaynail.dialog.CustomAlertDialog;
import com.jalrozo.todaynail.util.Convert;
import com.jalrozo.todaynail.util.Logger;

import org.json.JSONObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Two-column grid of the products tagged in one user's designs, fetched 20 per page. A product
 * opens its page in WebviewActivity, and its button adds it to the cart.
 */
public class UserTaggingListFragment extends Fragment {

    @BindView(R.id.product_list_view)
    GridView productListView;
    @BindView(R.id.no_list)
    TextView noList;
    @BindView(R.id.page_loader)
    FrameLayout pageLoader;

    /**
     * Captured in onCreateView and used as the context for requests, dialogs and intents.
     */
    private Activity activity;
    /**
     * True while a list request is pending; both the scroll listener and fetchTaggingList check
     * it, so only one list request runs at a time.
     */
    private boolean loading = false;
    private int userIdx = 0;
    private String userType;
    private Page page;
    private List<Product> productList;
    private ProductListViewAdapter productListViewAdapter;
    /**
     * Side in pixels of each square cell image, set in onCreateView and used for both the image
     * and the not-ready overlay.
     */
    private int productPreviewSize = 0;
    /**
     * Groups thousands with commas; for example, 25000 becomes 25,000.
     */
    private DecimalFormat priceFormat = new DecimalFormat("###,###");

    /**
     * 시스템이 fragment 를 다시 만들 때 쓴다. userIdx 와 userType 은 arguments 에서 읽는다
     */
    public UserTaggingListFragment() {
        productList = new ArrayList<>();
    }

    /**
     * Stores the values in the fields and also in the arguments bundle, which the system keeps
     * when it recreates the fragment, so onCreate can restore them.
     */
    public UserTaggingListFragment(int userIdx, String userType) {
        productList = new ArrayList<>();
        this.userIdx = userIdx;
        this.userType = userType;
        Bundle arguments = new Bundle();
        arguments.putInt("userIdx", userIdx);
        arguments.putString("userType", userType);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments win over the constructor fields; a missing userIdx reads as 0.
        if (getArguments() != null) {
            userIdx = getArguments().getInt("userIdx");
            userType = getArguments().getString("userType");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_tagging_list, container, false);
        ButterKnife.bind(this, rootView);
        activity = getActivity();

        // 페이지 세팅
        page = new Page();
        // The user index is kept on the page, but the request passes userIdx directly.
        page.setUserIdx(userIdx);
        page.setPage(1);
        page.setSize(20);
        // append false makes the first reply replace productList rather than add to it.
        page.setAppend(false);

        // 두 칸, 그리드 좌우 여백 15dp 씩과 칸 사이 10dp 를 뺀 크기
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Example: on a 1080px-wide screen where 40dp is 120px, each cell is (1080 - 120) / 2 =
        // 480px square.
        productPreviewSize = (metrics.widthPixels - (int) Convert.dp2px(getResources(), 40)) / 2;

        productListViewAdapter = new ProductListViewAdapter();
        productListView.setAdapter(productListViewAdapter);
        productListView.setOnScrollListener(new ScrollListenerForPaging());

        fetchTaggingList();

        return rootView;
    }

    private void fetchTaggingList() {
        // A call made while one is pending is dropped, not queued.
        if (!loading) {
            loading = true;
            new Http().create(activity, UserAPI.class).userTaggingList(userIdx, userType, page.getPage(), page.getSize()).enqueue(
                    new CallbackListener<APIData>(activity) {
                        @Override
                        public void done(Call<APIData> call, Response<APIData> response) {
                            Logger.debug(response.body());
                            // An empty or missing list on a first page shows the no-list text; on
                            // an appended page it leaves the grid and the last-page flag as they
                            // were.
                            if (response.body() == null || response.body().getProductList() == null || response.body().getProductList().size() == 0) {
                                if (!page.isAppend()) {
                                    productListView.setVisibility(View.GONE);
                                    noList.setVisibility(View.VISIBLE);
                                }
                            } else {
                                productListView.setVisibility(View.VISIBLE);
                                noList.setVisibility(View.GONE);
                                if (!page.isAppend()) {
                                    // A fresh list for a first page. The adapter reads the field,
                                    // so it sees the new list on the next redraw.
                                    productList = new ArrayList<>();
                                }
                                productList.addAll(response.body().getProductList());

                                // Only the last-page flag is taken from the server reply; the page
                                // number stays local.
                                page.setLastPage(response.body().getPage().isLastPage());
                                productListViewAdapter.notifyDataSetChanged();
                            }

                            // Cleared on every reply, including empty ones, so paging can resume.
                            loading = false;
                            pageLoader.setVisibility(View.GONE);
                        }

                        @Override
                        public void fail(Response<APIData> response, ApiError e) {
                            loading = false;
                            // 실패한 다음 페이지는 다음 스크롤 때 다시 요청한다
                            if (page.isAppend()) {
                                page.setPage(page.getPage() - 1);
                            }
                            pageLoader.setVisibility(View.GONE);
                            new CustomAlertDialog(activity).hideTitle().setContents(e.getMessage()).show();
                        }
                    });
        }
    }

    /**
     * Posts a cart holding one unit of the product, wrapped in a CartItemList for the product's
     * shop, and reports the result with a toast or an error dialog.
     */
    private void productAddToCart(Product product) {
        // 장바구니 항목은 DesignTag 형태
        DesignTag tag = new DesignTag();
        tag.setProductIdx(product.getProductIdx());
        tag.setProductItemIdx(product.getProductItemIdx());
        tag.setProductImageIdx(product.getProductImageIdx());
        tag.setImageUrl(product.getImageUrl());
        tag.setBrandName(product.getBrandName());
        tag.setProductName(product.getProductName());
        tag.setStoreYn(product.getStoreYn());
        tag.setOrgPrice(product.getOrgPrice());
        tag.setSellPrice(product.getSellPrice());
        tag.setDiscountRate(product.getDiscountRate());
        tag.setBuyCount(1);

        CartItemList itemList = new CartItemList();
        itemList.setShopIdx(product.getShopIdx());
        List<DesignTag> cartItemList = new ArrayList<>();
        cartItemList.add(tag);
        itemList.setCartItemList(cartItemList);

        new Http().create(activity, StoreAPI.class).addCart(itemList).enqueue(new CallbackListener<APIData>(activity) {
            @Override
            public void done(Call<APIData> call, Response<APIData> response) {
                Toast.makeText(activity, "장바구니에 담았습니다", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void fail(Response<APIData> response, ApiError error) {
                new CustomAlertDialog(activity).hideTitle().setContents(error.getMessage()).show();
            }
        });
    }

    /**
     * Remembers from onScroll whether the last cell is on screen. Once scrolling stops there, it
     * requests the next page unless a load is running or the last page was reached.
     */
    private class ScrollListenerForPaging implements AbsListView.OnScrollListener {

        private boolean lastItemVisibleFlag;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if ((scrollState == SCROLL_STATE_IDLE) && lastItemVisibleFlag) {
                if (!loading && !page.isLastPage()) {
                    // The page number and append flag are set before the call, since
                    // fetchTaggingList reads both when it sends the request and handles the reply.
                    page.setPage(page.getPage() + 1);
                    page.setAppend(true);
                    fetchTaggingList();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Example: 4 cells shown from index 16 of 20 gives 16 + 4 >= 20, so true; an empty
            // grid never counts.
            this.lastItemVisibleFlag = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount);
        }
    }

    /**
     * Cells map by position to productList; getItem returns the position rather than the Product.
     */
    private class ProductListViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return productList.size();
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
        public View getView(int i, View productCell, ViewGroup viewGroup) {
            if (productCell == null) {
                // Recycled cells keep their old state, so each visibility, size and listener below
                // is set again on every bind.
                productCell = getLayoutInflater().inflate(R.layout.view_user_tagging_product, null);
            }

            final Product product = productList.get(i);

            // 준비중인 상품은 이미지 위에 같은 크기로 덮음
            TextView readyProduct = (TextView) productCell.findViewById(R.id.ready_product);
            // storeYn "N" shows the overlay at the cell size; any other value, including null,
            // hides it.
            if ("N".equals(product.getStoreYn())) {
                readyProduct.setLayoutParams(new FrameLayout.LayoutParams(productPreviewSize, productPreviewSize));
                readyProduct.setVisibility(View.VISIBLE);
            } else {
                readyProduct.setVisibility(View.GONE);
            }

            ImageView tagImage = (ImageView) productCell.findViewById(R.id.tag_image);
            tagImage.setLayoutParams(new FrameLayout.LayoutParams(productPreviewSize, productPreviewSize));
            // The placeholder shows until the image loads, and centerInside keeps the whole image
            // within the square.
            Picasso.get().load(product.getImageUrl()).placeholder(R.drawable.default_design_photo).fit().centerInside().into(tagImage);
            tagImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent webviewIntent = new Intent(activity, WebviewActivity.class);
                    webviewIntent.putExtra("url", "/product/" + product.getProductIdx());
                    // JSONObject.quote adds the surrounding quotes and escapes the name, so quotes
                    // in it cannot break the payload; a null name is sent as the string "null".
                    String prodName = product.getProductName() != null ? JSONObject.quote(product.getProductName()) : "\"null\"";
                    // Example: shopIdx 3, productItemIdx 40, productIdx 12 and name Gel give
                    // {"shopIdx": 3, "productItemIdx": 40, "event": ..., "params": {"prod_id": 12,
                    // "prod_name": "Gel"}} with url /product/12.
                    String data = "{";
                    data += "    \"shopIdx\": " + product.getShopIdx() + ",";
                    data += "    \"productItemIdx\": " + product.getProductItemIdx() + ",";
                    data += "    \"event\": \"v2_move_userTaggingList_prodDetail\",";
                    data += "    \"params\": {";
                    data += "        \"prod_id\": " + product.getProductIdx() + ", ";
                    data += "        \"prod_name\": " + prodName;
                    data += "    }";
                    data += "}";
                    webviewIntent.putExtra("data", data);
                    startActivity(webviewIntent);
                }
            });

            ((TextView) productCell.findViewById(R.id.tag_brand)).setText(product.getBrandName());
            ((TextView) productCell.findViewById(R.id.tag_option)).setText(product.getProductName());
            // A null or zero discount hides the badge; otherwise it reads like 15%.
            if (product.getDiscountRate() == null || product.getDiscountRate() == 0) {
                productCell.findViewById(R.id.discount_rate).setVisibility(View.GONE);
            } else {
                productCell.findViewById(R.id.discount_rate).setVisibility(View.VISIBLE);
                ((TextView) productCell.findViewById(R.id.discount_rate)).setText(product.getDiscountRate() + "%");
            }
            ((TextView) productCell.findViewById(R.id.sell_price)).setText(priceFormat.format(product.getSellPrice()) + "원");

            productCell.findViewById(R.id.add_cart).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    productAddToCart(product);
                }
            });

            return productCell;
        }
    }
}
