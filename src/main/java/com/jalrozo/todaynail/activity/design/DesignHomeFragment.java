/*
 * Builds the nail gallery home screen from four separate server requests that start together when
 * the view is created: a pager of palette pick images, a two-column grid of design images, and two
 * three-column product grids. onCreateView binds the views and measures the screen once, and every
 * tile size comes from that width; then it fires the requests. Each success callback fills only
 * its own container, so the requests may finish in any order. The inner pager adapter reads
 * palettePickList directly, so replacing that list and calling notifyDataSetChanged is enough to
 * refresh the pager.
 */
package com.jalrozo.todaynail.activity.design;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.api.CallbackListener;
import com.jalrozo.todaynail.api.DesignAPI;
import com.jalrozo.todaynail.api.Http;
import com.jalrozo.todaynail.api.StoreAPI;
import com.jalrozo.todaynail.api.model.APIData;
import com.jalrozo.todaynail.api.model.ApiError;
import com.jalrozo.todaynail.api.model.Design;
import com.jalrozo.todaynail.api.model.DesignList;
import com.jalrozo.todaynail.api.model.PalettePick;
import com.jalrozo.todaynail.api.model.Product;
import com.jalrozo.todaynail.dialog.CustomAlertDialog;
import com.jalrozo.todaynail.util.Convert;
import com.jalrozo.todaynail.util.Logger;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 네일 갤러리(디자인 홈_DesignHome)
 */
public class DesignHomeFragment extends Fragment {

    @BindView(R.id.today_design) GridLayout todayDesign;
    @BindView(R.id.popular_product) GridLayout popularProduct;
    @BindView(R.id.tag_product) GridLayout tagProduct;
    @BindView(R.id.pick_pager) ViewPager pickPager;
    @BindView(R.id.current_page) TextView currentPage;
    @BindView(R.id.total_page) TextView totalPage;
    private Activity activity;
    private DisplayMetrics metrics;
    /**
     * Backing list for the pick pager; it starts empty so getCount is 0 until the pick request
     * succeeds, and it is replaced as a whole rather than edited.
     */
    private List<PalettePick> palettePickList = new ArrayList<PalettePick>();
    private PickListViewPagerAdapter pickListViewPagerAdapter;
    /**
     * Pixel sizes computed once in onCreateView from the screen width; the grids and the pager
     * read them when their responses arrive, which is always after that point.
     */
    private int viewPageHeight = 0;
    private int gridSpace = 0, grid2Width = 0, grid3Width = 0;
    /**
     * Groups digits by thousands with no decimals, e.g. 12000 formats as 12,000 before the won
     * sign is appended.
     */
    private DecimalFormat priceFormatter = new DecimalFormat("###,###");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_design_home, container, false);
        // Must run before any bound field is used; it fills pickPager, todayDesign and the other
        // annotated views from v.
        ButterKnife.bind(this, v);

        // Kept so the asynchronous callbacks can build views, dialogs and Http clients.
        this.activity = getActivity();
        this.pickListViewPagerAdapter = new PickListViewPagerAdapter();
        this.pickPager.setAdapter(this.pickListViewPagerAdapter);

        this.metrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(this.metrics);

        // Pager height is 40% of the screen width, e.g. a 1080px wide screen gives 432px.
        this.viewPageHeight = (int)(this.metrics.widthPixels * 0.4);
        this.gridSpace = (int)Convert.dp2px(getResources(), 5);
        // Two square columns share the width left after 30dp and one gridSpace gap; if 30dp is
        // 90px and 5dp is 15px on a 1080px screen, (1080 - 90 - 15) / 2 truncates to 487.
        this.grid2Width = (int)((this.metrics.widthPixels - Convert.dp2px(getResources(), 30) - this.gridSpace) / 2f);
        // Three columns leave room for two gaps of 3 × gridSpace each, the margins used in
        // drawProductGridList, hence gridSpace * 6; with the same numbers, (1080 - 90 - 90) / 3 =
        // 300.
        this.grid3Width = (int)((this.metrics.widthPixels - Convert.dp2px(getResources(), 30) - (this.gridSpace * 6)) / 3f);

        this.pickPager.setLayoutParams(new FrameLayout.LayoutParams(this.metrics.widthPixels, this.viewPageHeight));

        // All four requests are enqueued without waiting on one another, so their callbacks arrive
        // independently.
        fetchPalettePick();
        fetchTodayDesign();
        fetchPopularProducts();
        fetchNewTagProducts();

        return v;
    }

    // API 데이터 가져오기
    private void fetchPalettePick(){
        new Http().create(this.activity, DesignAPI.class).pickList(1, 5).enqueue(new CallbackListener<APIData>(this.activity) {
            @Override
            public void done(Call<APIData> call, Response<APIData> response) {
                Logger.debug(response.body());
                // When the body or its pick list is null, the previous list is kept (empty at
                // first), but the adapter is still notified below.
                if(response.body() != null && response.body().getPalettePickList() != null) {
                    palettePickList = response.body().getPalettePickList();
                }
                // Runs on every success so the pager re-reads getCount from the list, which may
                // have been replaced.
                pickListViewPagerAdapter.notifyDataSetChanged();
            }
            @Override
            public void fail(Response<APIData> response, ApiError e) {
                // A failure only shows the ApiError message; the pager keeps whatever list it
                // already had.
                new CustomAlertDialog(activity).hideTitle().setContents(e.getMessage()).show();
            }
        });
    }

    // API 데이터 가져오기
    private void fetchTodayDesign(){
        new Http().create(this.activity, DesignAPI.class).todayDesignList().enqueue(new CallbackListener<DesignList>(this.activity) {
            @Override
            public void done(Call<DesignList> call, Response<DesignList> response) {
                Logger.debug(response.body());
                List<Design> designList = response.body().getDesignList();
                // Adds one square ImageView per design in response order; an empty list adds
                // nothing.
                for(int i=0; i<designList.size(); i++){
                    Design design = designList.get(i);
                    ImageView child = new ImageView(activity);
                    GridLayout.LayoutParams param =new GridLayout.LayoutParams();
                    param.width = grid2Width;
                    param.height = grid2Width;
                    // Even indices form the left column and get a right gap of gridSpace; every
                    // tile gets the same bottom gap, so rows are gridSpace apart.
                    if(i % 2 == 0) param.setMargins(0, 0, gridSpace, gridSpace);
                    else param.setMargins(0, 0, 0, gridSpace);

                    // Decodes at the tile size and crops to fill the square, showing the default
                    // photo until the load finishes.
                    Picasso.get().load(design.getImageUrl()).resize(grid2Width, grid2Width).centerCrop().placeholder(R.drawable.default_design_photo).into(child);
                    child.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(activity, DesignDetailActivity.class);
                            // Only the design's index is passed; the detail screen receives it
                            // under the key designIdx.
                            intent.putExtra("designIdx", design.getDesignIdx());
                            startActivity(intent);
                        }
                    });
                    todayDesign.addView(child, param);
                }
            }
            @Override
            public void fail(Response<DesignList> response, ApiError e) {
                new CustomAlertDialog(activity).hideTitle().setContents(e.getMessage()).show();
            }
        });
    }

    // API : 인기상품 가져오기
    private void fetchPopularProducts(){
        new Http().create(this.activity, StoreAPI.class).getPapularProductList().enqueue(new CallbackListener<APIData>(this.activity) {
            @Override
            public void done(Call<APIData> call, Response<APIData> response) {
                Logger.debug(response.body());
                // Shares the three-column builder with the new-tag grid; only the target
                // GridLayout differs.
                drawProductGridList(popularProduct, response.body().getProductList());

            }
            @Override
            public void fail(Response<APIData> response, ApiError e) {
                new CustomAlertDialog(activity).hideTitle().setContents(e.getMessage()).show();
            }
        });
    }

    // API 데이터 가져오기 > 꼭가져야할 신상품 API
    private void fetchNewTagProducts(){
        new Http().create(this.activity, StoreAPI.class).getNewTagProductList().enqueue(new CallbackListener<APIData>(this.activity) {
            @Override
            public void done(Call<APIData> call, Response<APIData> response) {
                Logger.debug(response.body());
                // Same builder and cell layout as the popular grid, filling tagProduct instead.
                drawProductGridList(tagProduct, response.body().getProductList());
            }
            @Override
            public void fail(Response<APIData> response, ApiError e) {
                new CustomAlertDialog(activity).hideTitle().setContents(e.getMessage()).show();
            }
        });
    }

    // 상품데이터 grid에 넣기(인기, 신상품)
    private void drawProductGridList(GridLayout gridLayout, List<Product> productList){
        for(int i=0; i<productList.size(); i++){
            // Inflated without a parent, so the GridLayout.LayoutParams given to addView below are
            // the layout params the cell gets in the grid.
            LinearLayout productLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.view_product_grid, null);

            Product product = productList.get(i);

            GridLayout.LayoutParams param =new GridLayout.LayoutParams();
            param.width = grid3Width;
            param.height = GridLayout.LayoutParams.WRAP_CONTENT;
            // Indices 0, 3, 6 and so on start a row and get no left gap; the others get 3 ×
            // gridSpace on the left, matching the gridSpace * 6 reserved in grid3Width, and every
            // cell gets the same bottom gap.
            if(i % 3 == 0) param.setMargins(0, 0, 0, (gridSpace * 3));
            else param.setMargins((gridSpace * 3), 0, 0, (gridSpace * 3));

            ImageView productImage = (ImageView)productLayout.findViewById(R.id.product_image);
            // Forces the product image to a grid3Width square, whatever size the inflated layout
            // gives it.
            productImage.setLayoutParams(new LinearLayout.LayoutParams(grid3Width, grid3Width));
            Picasso.get().load(product.getImageUrl()).resize(grid3Width, grid3Width).centerCrop().placeholder(R.drawable.default_design_photo).into(productImage);

            TextView brandName = (TextView)productLayout.findViewById(R.id.brand_name);
            brandName.setText(product.getBrandName());
            TextView productName = (TextView)productLayout.findViewById(R.id.product_name);
            productName.setText(product.getProductName());
            TextView orgPrice = (TextView)productLayout.findViewById(R.id.org_price);
            orgPrice.setText(priceFormatter.format(product.getOrgPrice()) + "원");
            // OR-ing the flag keeps the view's existing paint flags and adds a strike-through to
            // the original price.
            orgPrice.setPaintFlags(orgPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            TextView sellPrice = (TextView)productLayout.findViewById(R.id.sell_price);
            sellPrice.setText(priceFormatter.format(product.getSellPrice()) + "원");

            gridLayout.addView(productLayout, param);
        }
    }

    /**
     * Pages are plain ImageViews built on demand from palettePickList, and each page view is also
     * returned as its own key object.
     */
    private class PickListViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return palettePickList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(activity);

            // FIT_XY stretches the picture to fill the page without keeping its aspect ratio.
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setAdjustViewBounds(true);

            Picasso.get().load(palettePickList.get(position).getImageUrl()).into(image);
            container.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem returned, since that view is the key object.
            container.removeView((ImageView) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // An identity check is enough because instantiateItem returns the added view itself.
            return view == object;
        }
    }

}
