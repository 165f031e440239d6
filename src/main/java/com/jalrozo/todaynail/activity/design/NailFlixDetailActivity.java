/*
 * Shows one video, the creator's details and a two-column grid of linked products, chosen by the
 * youtubeVideoIdx intent extra. onCreate measures the screen and asks the player view for its
 * player; only once that player is ready does it fetch the detail, so the success callback can
 * load the video straight into it. That callback fills the profile and text, builds the product
 * grid and hides the page loader. Tapping a product opens WebviewActivity with a product path and
 * an event payload, and destroying the screen releases the player.
 */
package com.jalrozo.todaynail.activity.design;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.joooonho.SelectableRoundedImageView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.squareup.picasso.Picasso;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.activity.store.WebviewActivity;
import com.jalrozo.todaynail.api.CallbackListener;
import com.jalrozo.todaynail.api.DesignAPI;
import com.jalrozo.todaynail.api.Http;
import com.jalrozo.todaynail.api.model.ApiError;
import com.jalrozo.todaynail.api.model.Product;
import com.jalrozo.todaynail.api.model.YoutubeVideo;
import com.jalrozo.todaynail.common.FALogger;
import com.jalrozo.todaynail.dialog.CustomAlertDialog;
import com.jalrozo.todaynail.util.Convert;
import com.jalrozo.todaynail.util.Logger;

import java.text.DecimalFormat;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class NailFlixDetailActivity extends AppCompatActivity {

    @BindView(R.id.lab_title) TextView labTitle;
    @BindView(R.id.profile) SelectableRoundedImageView profile;
    @BindView(R.id.youtuber_name) TextView youtuberName;
    @BindView(R.id.youtube_text) TextView youtubeText;
    @BindView(R.id.product_list) GridLayout productListLayout;
    @BindView(R.id.youtube_player_view) YouTubePlayerView youtubePlayerView;
    @BindView(R.id.page_loader) FrameLayout pageLoader;
    @BindView(R.id.top_title) TextView topTitle;
    private int youtubeVideoIdx;
    private YoutubeVideo youtubeVideo;
    /**
     * True from the moment the request is enqueued until done or fail runs; fetchNailLabDetail
     * returns early while it is set.
     */
    private boolean loading = false;
    /**
     * Assigned in the ready callback before the detail request starts, so done can use it.
     */
    private YouTubePlayer youTubePlayer;
    private int profileSize = 0;
    private int gridSpace = 0, gridWidth = 0;
    private DecimalFormat priceFormatter = new DecimalFormat("###,###");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nailflix_detail);
        ButterKnife.bind(this);

        // Falls back to 0 when the extra is absent.
        this.youtubeVideoIdx = getIntent().getIntExtra("youtubeVideoIdx", 0);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.profileSize = (int)Convert.dp2px(getResources(), 50);
        this.gridSpace = (int)Convert.dp2px(getResources(), 15);
        // Two columns with one 15dp gap: if 15dp is 45px and 30dp is 90px on a 1080px screen,
        // (1080 - 90 - 45) / 2 truncates to 472.
        this.gridWidth = (int)((metrics.widthPixels - Convert.dp2px(getResources(), 30) - this.gridSpace) / 2f);

        this.youtubePlayerView.getPlayerUiController().showFullscreenButton(false);
        // Fetching waits for this callback so youTubePlayer is non-null when the response is
        // handled.
        this.youtubePlayerView.getYouTubePlayerWhenReady(new YouTubePlayerCallback() {
            @Override
            public void onYouTubePlayer(YouTubePlayer youTubePlayer) {
                NailFlixDetailActivity.this.youTubePlayer = youTubePlayer;
                fetchNailLabDetail();
            }
        });
    }
    // API 데이터 가져오기
    private void fetchNailLabDetail(){
        if(this.loading == true) return;
        this.loading = true;

        new Http().create(this, DesignAPI.class).nailLabDetail(this.youtubeVideoIdx).enqueue(new CallbackListener<YoutubeVideo>(this) {
            @Override
            public void done(Call<YoutubeVideo> call, Response<YoutubeVideo> response) {
                Logger.debug(response.body());

                youtubeVideo = response.body();
                // Starts the returned video at second 0 in the player captured when it became
                // ready.
                youTubePlayer.loadVideo(youtubeVideo.getVideoId(), 0);
                setYoutuberInfo();
                // A null product list leaves the grid empty, and an empty one adds nothing.
                if(youtubeVideo.getProductList() != null){
                    setProductList(youtubeVideo.getProductList());
                }

                loading = false;
                // The loader is hidden only here; after a failure the flag is cleared but the
                // loader stays visible.
                pageLoader.setVisibility(View.GONE);
            }
            @Override
            public void fail(Response<YoutubeVideo> response, ApiError e) {
                loading = false;
                new CustomAlertDialog(NailFlixDetailActivity.this).hideTitle().setContents(e.getMessage()).show();
            }
        });
    }
    // youtuber 프로필 정보 세팅
    private void setYoutuberInfo(){
        // The avatar is resized to the 50dp profileSize square and center-cropped, with a default
        // profile image while it loads.
        Picasso.get().load(youtubeVideo.getYoutuberImageUrl()).placeholder(R.drawable.default_profile).resize(profileSize, profileSize).centerCrop().into(profile);
        labTitle.setText(youtubeVideo.getVideoTitle());
        youtuberName.setText(youtubeVideo.getYoutuberName());
        youtubeText.setText(youtubeVideo.getVideoContent());
    }

    // 상품리스트 셋팅
    private void setProductList(List<Product> productList){
        for(int i=0; i<productList.size(); i++){
            // Inflated without a parent; the GridLayout.LayoutParams passed to addView below are
            // applied when the cell is added.
            LinearLayout productLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.view_product_grid, null);

            Product product = productList.get(i);

            ImageView productImage = (ImageView)productLayout.findViewById(R.id.product_image);
            productImage.setLayoutParams(new FrameLayout.LayoutParams(gridWidth, gridWidth));
            // fit().centerInside() scales the whole picture into the square without cropping,
            // unlike the centerCrop used in the gallery grids.
            Picasso.get().load(product.getImageUrl()).fit().centerInside().placeholder(R.drawable.default_design_photo).into(productImage);

            // 준비중 상품 표시
            if("N".equals(product.getStoreYn())) {
                TextView readyProduct = (TextView)productLayout.findViewById(R.id.ready_product);
                // The overlay gets the same square size as the image so it covers it; any storeYn
                // other than exactly N, null included, leaves it as the layout defines it.
                readyProduct.setLayoutParams(new FrameLayout.LayoutParams(gridWidth, gridWidth));
                readyProduct.setVisibility(View.VISIBLE);
            }

            productImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(NailFlixDetailActivity.this, WebviewActivity.class);
                    // The URL is a relative path, e.g. product index 42 gives /product/42.
                    intent.putExtra("url", "/product/" + product.getProductIdx());
                    // 상품명을 JSON 문자열 안에 넣기 위해 escape
                    String prodName = product.getProductName() == null ? null
                            : product.getProductName().replace("\\", "\\\\").replace("\"", "\\\"");
                    // The video and product indexes go in as bare JSON numbers and the escaped
                    // name as a quoted string, so a double quote inside a name reaches the JSON as
                    // a backslash followed by the quote.
                    intent.putExtra("data", "{" +
                            "    \"event\": \"v2_move_youtube_prodDetail\"," +
                            "    \"params\": {" +
                            "        \"pre_load\": \"design\"," +
                            "        \"youtube_video_idx\": " + youtubeVideoIdx + ", " +
                            "        \"prod_id\": " + product.getProductIdx() + ", " +
                            "        \"prod_name\": \"" + prodName + "\"" +
                            "    }" +
                            "}");
                    startActivity(intent);
                }
            });

            TextView brandName = (TextView)productLayout.findViewById(R.id.brand_name);
            brandName.setText(product.getBrandName());
            TextView productName = (TextView)productLayout.findViewById(R.id.product_name);
            productName.setText(product.getProductName());
            TextView orgPrice = (TextView)productLayout.findViewById(R.id.org_price);
            // Prices use the thousands pattern, e.g. 25000 shows as 25,000원, and the original
            // price is struck through.
            orgPrice.setText(priceFormatter.format(product.getOrgPrice()) + "원");
            orgPrice.setPaintFlags(orgPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            TextView sellPrice = (TextView)productLayout.findViewById(R.id.sell_price);
            sellPrice.setText(priceFormatter.format(product.getSellPrice())+ "원");

            GridLayout.LayoutParams param =new GridLayout.LayoutParams();
            param.width = gridWidth;
            param.height = GridLayout.LayoutParams.WRAP_CONTENT;
            // Even indices form the left column and get a right gap of gridSpace; all cells share
            // the same bottom gap.
            if(i % 2 == 0) param.setMargins(0, 0, gridSpace, gridSpace);
            else param.setMargins(0, 0, 0, gridSpace);

            productListLayout.addView(productLayout, param);
        }
    }

    @OnClick(R.id.close_button)
    public void clickBackButton(){
        // Closes the screen; onDestroy then releases the player.
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Logs the same event name on every pause, including the pause that comes before the
        // screen is destroyed.
        FALogger.Log(this, "v2_pause_nailLabDetail");
    }

    @Override
    protected void onDestroy() {
        // The player's web view and its video stop with the screen.
        youtubePlayerView.release();
        super.onDestroy();
    }
}
