/*
 * Builds and uploads a design post made of image or video slides, a body text, product tags and
 * filters. onCreate picks the starting data from intent extras: a design parsed from the
 * "instagram" JSON, a fetch from the server when designIdx is non-zero, or new slides built from
 * local image paths. The pager adapter draws one page per slide, writes a resized copy of each
 * local image into the cache directory, and handles cropping, page removal and choice of the main
 * photo. The body text and product tags live only on the first slide. An upload runs as a chain of
 * callbacks: clickUploadContents validates the post and counts the images to send, uploadImage
 * walks the slides one request at a time, and uploadContentsData submits the design once the last
 * image is in.
 */
package com.jalrozo.todaynail.activity.editor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.activity.BottomTabBarActivity;
import com.jalrozo.todaynail.api.CallbackListener;
import com.jalrozo.todaynail.api.DesignAPI;
import com.jalrozo.todaynail.api.Http;
import com.jalrozo.todaynail.api.model.APIData;
import com.jalrozo.todaynail.api.model.ApiError;
import com.jalrozo.todaynail.api.model.Design;
import com.jalrozo.todaynail.api.model.DesignFilterDetail;
import com.jalrozo.todaynail.api.model.DesignSlide;
import com.jalrozo.todaynail.api.model.DesignTag;
import com.jalrozo.todaynail.api.model.Product;
import com.jalrozo.todaynail.api.model.ProductOptionItem;
import com.jalrozo.todaynail.common.FALogger;
import com.jalrozo.todaynail.dialog.CustomAlertDialog;
import com.jalrozo.todaynail.dialog.CustomConfirmDialog;
import com.jalrozo.todaynail.dialog.CustomProgressDialog;
import com.jalrozo.todaynail.util.Convert;
import com.jalrozo.todaynail.util.Logger;
import com.jalrozo.todaynail.view.FilterGridLayout;
import com.jalrozo.todaynail.view.PaddingWrapContentsViewPager;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lombok.NonNull;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class ContentsEditorActivity extends AppCompatActivity {

    /**
     * Filled from the default display in onCreate; its width sizes the filter columns and the
     * square slide pages.
     */
    private DisplayMetrics metrics;

    // 썸네일 이미지의 사이즈
    private int tagImageSize;
    // 썸네일 이미지들의 사이값
    private int tagImageLeftMargin;
    // 필터 리스트에 들어갈 수 있는 Column 수
    private int maxDetailColLength;

    // 에디터에 들어가는 전체 디자인
    private Design design;

    // 수정할때 미리보여질 디자인의 고유번호
    private int designIdx;

    // 새로 추가되거나 수정한 슬라이드들의 리스트
    private List<DesignSlide> designSlideList;

    // 선택된 필터의 세부 내용
    private List<DesignFilterDetail> selectFilterList;

    /**
     * Shows one page per slide; when an existing design is being modified, an extra trailing page
     * for adding images follows.
     */
    @BindView(R.id.design_page_list)
    PaddingWrapContentsViewPager designPageList;


    /**
     * Shows the first slide's content when loaded; designContentsInputChange writes edited text
     * back to that slide.
     */
    @BindView(R.id.slide_content)
    EditText slideContent;

    // 선택된 제품 썸네일 리스트
    @BindView(R.id.product_list)
    LinearLayout productList;

    /**
     * Shown in place of noProductList only when the first slide has at least one tag.
     */
    @BindView(R.id.product_list_wrapper)
    HorizontalScrollView productListWrapper;

    // 선택한 제품이 없을 경우 표시할 TextView
    @BindView(R.id.no_product_list)
    TextView noProductList;

    // 선택된 필터 리스트
    @BindView(R.id.selected_filters)
    FilterGridLayout selectedFilters;

    // 선택한 필터가 없을 경우 표시할 TextView
    @BindView(R.id.no_filter_list)
    TextView noFilterList;

    // startActivityForResult 요청 코드
    private final int REQUEST_SEARCH_TAG = 1;
    /**
     * Result carries the chosen filters as Product JSON under "filterList".
     */
    private final int REQUEST_SELECT_FILTER = 2;
    /**
     * Started from the pager's add page; the returned image paths become new slides. Crop results
     * arrive under UCrop's own request code instead.
     */
    private final int REQUEST_ADD_IMAGE = 3;


    /**
     * Created in onCreate after the initial data is set, so its first count already sees the
     * slides of a new or imported post.
     */
    private DesignSlideEditPageAdapter pageAdapter;

    // 이전의 대표사진 정보
    private DesignSlide mainSlide;
    
    // 이전의 대표사진 정보를 가지는 레이아웃
    private LinearLayout mainLayout;

    // 업로드를 위한 상태창
    private CustomProgressDialog uploadDialog;

    // 전체 업로드 해야하는 이미지의 개수
    private int totalUpload = 0;

    // 현재 업로드된 개수
    private int uploadCnt = 0;

    // 중복 업로드를 막기 위한 변수
    private boolean isUploading  = false;



    /**
     * Reads the screen size, chooses one of the three start modes, then wires up the pager and the
     * body text field.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contents_editor);
        ButterKnife.bind(this);

        // The screen metrics have to be read before maxDetailColLength and the page sizes are
        // derived from them.
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        tagImageSize = (int) Convert.dp2px(getResources(), 150);
        tagImageLeftMargin = (int) Convert.dp2px(getResources(), 10);

        designSlideList = new ArrayList<>();
        selectFilterList = new ArrayList<>();

        // Integer count of 100dp filter cells plus spacing that fit in the width minus 40dp. For
        // example, at 1080px wide and density 3: (1080 - 120) / (300 + 30) = 960 / 330 = 2
        // columns.
        maxDetailColLength = (metrics.widthPixels - (int)Convert.dp2px(getResources(), 40)) / ((int) Convert.dp2px(getResources(), 100) + tagImageLeftMargin);

        // 수정 요청인지 인스타 그램인지 새 글 작성인지 확인하고
        // 그에 따른 초기 데이터 셋팅
        designIdx = getIntent().getIntExtra("designIdx", 0);

        // An "instagram" extra takes precedence over designIdx. designIdx is still read, and it
        // alone decides the adapter's extra page and whether the submit is new or modify.
        String instagram = getIntent().getStringExtra("instagram");
        if(instagram != null) {
            // The parsed design's slide list replaces the empty list created above.
            initInstagramContent(new GsonBuilder().create().fromJson(instagram, Design.class));
        }else {
            // A designIdx of 0, which is also the default when the extra is missing, means a new
            // post.
            if (designIdx == 0)
                initNewContent();
            else
                initModifyContents();
        }

        // initModifyContents only enqueues its request, and its callback later refreshes this
        // adapter with the fetched slides.
        pageAdapter = new DesignSlideEditPageAdapter();
        designPageList.setAdapter(pageAdapter);
        // With clipToPadding off and side padding, the neighbouring pages stay visible at the
        // edges, 10dp apart.
        designPageList.setClipToPadding(false);
        designPageList.setPageMargin((int)Convert.dp2px(getResources(), 10));
        designPageList.setPadding((int)Convert.dp2px(getResources(), 20));

        // Lets the multi-line body text scroll inside a scrolling parent.
        slideContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only when the field has focus and more than 8 lines does it ask the parent not
                // to steal the touch stream. A scroll action hands control back. Returning false
                // keeps the EditText's own touch handling.
                if (slideContent.hasFocus() && slideContent.getLineCount() > 8) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_SCROLL:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            return true;
                    }
                }
                return false;
            }
        });

    }

    /**
     * Validates the post, then starts the image upload chain. Each early return clears isUploading
     * and turns the progress dialog into an error message, so the user can tap again.
     */
    @OnClick(R.id.upload_contents)
    public void clickUploadContents() {

        Logger.debug("designSlideList.size()-------------------------");
        // A tap during an upload that is still running is ignored.
        if(isUploading)
            return;


        FALogger.Log(this, "v2_call_saveDesign_editDesign");


        // Set before any dialog or request, so repeated taps cannot start a second chain.
        isUploading = true;

        uploadDialog = new CustomProgressDialog(this);
        uploadDialog.setCancelable(false);
        uploadDialog.setProgressMsg("자랑하기 등록요청을 시작합니다");
        uploadDialog.show();

        // 예외 처리
        if(designSlideList.size() == 0) {
            isUploading = false;
            uploadDialog.setTitle("저장 오류").setContents("최소 한개 이상의 페이지가 있어야 합니다")
                    .completeProgress();
            return;
        }

        // At least one filter is needed, because uploadContentsData sends their indexes.
        if(selectFilterList.size() == 0) {
            isUploading = false;
            uploadDialog.setTitle("저장 오류").setContents("필터를 한개 이상 설정해야 합니다")
                    .completeProgress();
            return;
        }

        // 업로드할 데이터 초기화
        totalUpload = 0;
        uploadCnt = 0;

        // 슬라이드 이미지 업로드
        boolean hasMain = false;
        for(int i = 0; i < designSlideList.size(); i++) {
            DesignSlide designSlide = designSlideList.get(i);

            // 최소 하나의 대표사진 여부 확인
            if(!hasMain)
                hasMain = designSlide.isMain();

            // Only slides with a diskImageUri are uploaded. Slides that already have a server
            // imageUrl and no local image are skipped by the chain.
            if(designSlide.getDiskImageUri() != null)
                totalUpload++;

            // Renumbers each slide's tags to their current list order before they are sent.
            List<DesignTag> productDataList = designSlide.getDesignSlideTagList();
            if(productDataList != null && productDataList.size() != 0) {
                for(int j = 0; j < productDataList.size(); j++) {
                    DesignTag productData = productDataList.get(j);
                    productData.setViewSeq(j);
                }
            }

            // Each slide's viewSeq is its current index, so removed or added pages leave no gaps.
            designSlide.setViewSeq(i);
        }

        if(!hasMain) {
            isUploading = false;
            uploadDialog.setTitle("저장 오류").setContents("대표 사진을 선택해야 합니다")
                    .completeProgress();
            return;
        }

        // uploadCnt is 0 here, so the walk starts at page 0.
        uploadImage(uploadCnt);
    }

    /**
     * 설명:
     * 				각 슬라이드의 이미지 업로드
     */
    private void uploadImage(final int pageNum) {
        // Handles the slide at pageNum, then either moves to pageNum + 1 or submits. For example,
        // slides A (local image), B (none), C (local image) give totalUpload = 2. A uploads and
        // uploadCnt becomes 1, B is skipped, C uploads and uploadCnt reaches 2, and then the
        // design data is sent. If totalUpload is 0, the first call submits at once.
        Logger.debug("pageNum -> " + pageNum + ", uploadCnt -> " + uploadCnt + ", totalUpload -> " + totalUpload);

        final DesignSlide designSlide = designSlideList.get(pageNum);

        // 사용자가 변경했거나 새롭게 추가된 이미지라면
        if(designSlide.getDiskImageUri() != null) {
            uploadDialog.setProgressMsg((pageNum + 1) + "페이지의 이미지를 업로드 중입니다");

            // The slide's files list is made non-null before the request is built.
            if(designSlide.getFiles() == null) {
                designSlide.setFiles(new ArrayList<>());
            }

            // Uses the cached, resized or cropped file first, which is what diskImageUri names.
            File file = new File(designSlide.getDiskImageUri().getPath());
            // A page the pager has not drawn yet has no resized cache file: its original is sent.
            if(!file.exists() && designSlide.getDiskImagePath() != null)
                file = new File(designSlide.getDiskImagePath());

            // Sends one file as multipart field "files", with its own file name.
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("image/*"), file);

            MultipartBody.Part body =
                    MultipartBody.Part.createFormData("files", file.getName(), requestFile);
            Call<APIData> call = new Http().create(ContentsEditorActivity.this, DesignAPI.class).imagesUpload(body);
            call.enqueue(new CallbackListener<APIData>(ContentsEditorActivity.this) {
                @Override
                public void done(Call<APIData> call, Response<APIData> response) {
                    // The first returned URL becomes the slide's imageUrl. The chain advances only
                    // when the returned list is non-empty.
                    List<String> imageList = response.body().getImageList();
                    if(imageList != null && imageList.size() != 0) {
                        designSlide.setImageUrl(imageList.get(0));
                        // Counting and recursing inside the callback keeps the uploads strictly
                        // one after another, in page order.
                        uploadCnt++;
                        if(uploadCnt == totalUpload){
                            uploadDialog.setProgressMsg("자랑하기 정보를 등록요청 중입니다");
                            uploadContentsData();
                        }else {
                            uploadImage(pageNum + 1);
                        }
                    }
                }

                @Override
                public void fail(Response<APIData> response, ApiError error) {
                    // A failed image stops the chain; slides uploaded earlier keep their imageUrl,
                    // and counters reset on the next tap.
                    isUploading = false;
                    uploadDialog.setTitle("저장 오류").setContents(error.getMessage())
                            .completeProgress();
                    Bundle bundle = new Bundle();
                    bundle.putString("error", error.getMessage());
                    FALogger.Log(ContentsEditorActivity.this, "v2_fail_saveDesign_editDesign", bundle);
                }
            });
        }else {
            // A slide with nothing to upload sends no request and either finishes the chain or
            // passes straight to the next page.
            if(uploadCnt == totalUpload){
                uploadDialog.setProgressMsg("자랑하기 정보를 등록요청 중입니다");
                uploadContentsData();
            }else {
                uploadImage(pageNum + 1);
            }
        }
    }

    /**
     * 설명:
     * 				이미지에 대해 작업을 끝낸 후 데이터 업로드
     */
    private void uploadContentsData() {

        // Falls back to an empty design if none has been loaded yet.
        if(design == null)
            design = new Design();

        // The index list is rebuilt from selectFilterList on every submit, so retries do not add
        // duplicates.
        design.setDesignFilterDetailIdxList(new ArrayList<>());
        for(DesignFilterDetail designFilterDetail : selectFilterList){
            design.getDesignFilterDetailIdxList().add(designFilterDetail.getDesignFilterDetailIdx());
        }

        // The slides now carry the imageUrl values set during the image uploads.
        design.setDesignSlideList(designSlideList);

        Call<Design> call;
        // designIdx 0 posts a new design; any other value updates that design.
        if(designIdx == 0)
            call = new Http().create(ContentsEditorActivity.this, DesignAPI.class).submitNewDesign(design);
        else
            call = new Http().create(ContentsEditorActivity.this, DesignAPI.class).submitModifyDesign(designIdx, design);


        call.enqueue(new CallbackListener<Design>(ContentsEditorActivity.this) {
            @Override
            public void done(Call<Design> call, Response<Design> response) {
                Logger.debug("자랑하기 저장 결과-----------------------------------");
                Logger.debug(response.body());

                // Cleared before the dialog, so a later tap can upload again.
                isUploading = false;

                // On confirm, a new post restarts the app at BottomTabBarActivity with
                // "defaultDesign" set to "Y". A modification returns RESULT_OK to the caller and
                // closes.
                uploadDialog.setTitle("저장 성공").setContents("등록 요청되었습니다")
                        .setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(designIdx == 0) {
                                    Intent mainIntent = new Intent(ContentsEditorActivity.this, BottomTabBarActivity.class);
                                    mainIntent.putExtra("defaultDesign", "Y");
                                    // CLEAR_TASK together with NEW_TASK drops the current back
                                    // stack, so back does not return to this editor.
                                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(mainIntent);
                                }else {
                                    Intent returnIntent = new Intent();
                                    ContentsEditorActivity.this.setResult(RESULT_OK, returnIntent);
                                    finish();
                                }
                            }

                        }).completeProgress();

                FALogger.Log(ContentsEditorActivity.this, "v2_success_saveDesign_editDesign");

            }

            @Override
            public void fail(Response<Design> response, ApiError error) {
                // The server rejected the design, so the message is shown and the error is logged
                // with analytics.
                isUploading = false;

                uploadDialog.setTitle("저장 오류").setContents(error.getMessage())
                        .completeProgress();

                Bundle bundle = new Bundle();
                bundle.putString("error", error.getMessage());
                FALogger.Log(ContentsEditorActivity.this, "v2_fail_saveDesign_editDesign", bundle);

            }
        });
    }


    /**
     * 설명:
     * 				외부 데이터 페이지에서 그려줄 내용
     *
     * @param design : 편집될 피드
     */
    private void initInstagramContent(Design design) {

        // Uses the imported design's slides as they are. Filters are not read from it, so
        // selectFilterList stays empty until the user picks some.
        this.design = design;

        // 디자인 슬라이드 데이터 읽어오기
        designSlideList = design.getDesignSlideList();

        slideContent.setText(designSlideList.get(0).getContent());
    }

    private void initNewContent() {

        // Each path in "images" becomes a slide. Its diskImagePath is the original file, and its
        // diskImageUri is a file of the same name in the cache directory. For example,
        // ".../IMG_1.jpg" maps to cacheDir/IMG_1.jpg, which the page fills when it draws. The
        // first slide starts as main. A missing or empty extra leaves the list empty.
        this.design = new Design();

        String[] images = getIntent().getStringArrayExtra("images");
        if(images != null && images.length != 0) {
            for(int i = 0; i < images.length; i++) {
                DesignSlide designSlide = new DesignSlide();

                String path = images[i];
                String fileName = path.substring(path.lastIndexOf("/") + 1);

                designSlide.setDiskImageUri(Uri.fromFile(new File(getCacheDir(), fileName)));
                designSlide.setDiskImagePath(images[i]);
                if(i == 0)
                    designSlide.setMain(true);
                designSlideList.add(designSlide);
            }
        }
    }

    private void initModifyContents() {
        // Loads the design with designIdx from the server, then replaces the slide and filter
        // lists and redraws the pages, tags, body text and filters from the first slide.
        Call<Design> call = new Http().create(ContentsEditorActivity.this, DesignAPI.class).selectDesignForModify(designIdx);
        call.enqueue(new CallbackListener<Design>(ContentsEditorActivity.this) {
            @Override
            public void done(Call<Design> call, Response<Design> response) {
                Logger.debug(response.body());

                design = response.body();
                designSlideList = design.getDesignSlideList();

                // If the server sends no filters, the empty list from onCreate is kept.
                if(design.getDesignFilterList() != null)
                    selectFilterList = design.getDesignFilterList();

                // The adapter already exists by the time this response is handled, and count
                // changes need this refresh.
                pageAdapter.notifyDataSetChanged();

                drawSelectedTagList(designSlideList.get(0));
                slideContent.setText(designSlideList.get(0).getContent());

                drawSelectedFilterList();

            }

            @Override
            public void fail(Response<Design> response, ApiError error) {
                CustomAlertDialog dialog = new CustomAlertDialog(ContentsEditorActivity.this).hideTitle()
                        .setContents(error.getMessage());
                dialog.show();
            }
        });
    }

    /**
     * Rebuilds the tag strip of the given slide. With no tags, it only swaps the strip for the
     * empty-state text.
     */
    private void drawSelectedTagList(DesignSlide designSlide) {

        if(designSlide.getDesignSlideTagList() == null || designSlide.getDesignSlideTagList().size() == 0) {
            productListWrapper.setVisibility(View.GONE);
            noProductList.setVisibility(View.VISIBLE);
            return;
        }

        // 기존의 선택된 제품 리스트 지우기
        productList.removeAllViews();

        for(int i = 0; i < designSlide.getDesignSlideTagList().size(); i++) {
            DesignTag designTag = designSlide.getDesignSlideTagList().get(i);

            // Inflated without a parent; layout params are given when the view is added.
            LinearLayout itemView = (LinearLayout)LayoutInflater.from(ContentsEditorActivity.this).inflate(R.layout.view_design_feed_tag, null);

            ImageView tagImage = itemView.findViewById(R.id.tag_image);
            Picasso.get().load(designTag.getImageUrl())
                    .resize(tagImageSize, tagImageSize).centerCrop()
                    .into(tagImage);

            TextView brandName = itemView.findViewById(R.id.tag_brand);
            brandName.setText(designTag.getBrandName());

            Logger.debug("designTag.getProductName() -> " + designTag);
            TextView productName = itemView.findViewById(R.id.tag_option);
            productName.setText(designTag.getProductName());

            // Only the first thumbnail has no left margin, so the spacing sits between items and
            // not before the first.
            if(i == 0) {
                productList.addView(itemView);
            }else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
                );
                params.leftMargin = tagImageLeftMargin;
                productList.addView(itemView, params);
            }
        }

        productListWrapper.setVisibility(View.VISIBLE);
        noProductList.setVisibility(View.GONE);
    }

    /**
     * Opens product search for the first slide, passing its current tags wrapped in a DesignSlide
     * as JSON. The result arrives as REQUEST_SEARCH_TAG.
     */
    @OnClick(R.id.search_product)
    public void clickShowProductTag() {

        FALogger.Log(this, "v2_click_tagging_editDesign");

        Intent intent = new Intent(this, SearchProductActivity.class);
        intent.putExtra("pageNum", 0);

        DesignSlide designSlide = new DesignSlide();
        designSlide.setDesignSlideTagList(designSlideList.get(0).getDesignSlideTagList());
        intent.putExtra("tagList", new Gson().toJson(designSlide));

        startActivityForResult(intent, REQUEST_SEARCH_TAG);
    }

    /**
     * The body text belongs to the first slide, which is the one that uploadContentsData sends.
     */
    public void designContentsInputChange(CharSequence s) {
        designSlideList.get(0).setContent(s.toString());
    }


    /**
     * 설명:
     * 				선택된 필터 리스트 그리기
     */
    private void drawSelectedFilterList() {

        // With no filters, only the empty-state text is shown.
        if(selectFilterList.size() == 0) {
            noFilterList.setVisibility(View.VISIBLE);
            selectedFilters.setVisibility(View.GONE);
            return;
        }

        noFilterList.setVisibility(View.GONE);
        selectedFilters.setVisibility(View.VISIBLE);

        // Uses the column count from onCreate and the same 10dp spacing as the tag thumbnails.
        selectedFilters.setMaxColumnCount(maxDetailColLength).setHorsontalSpacing(tagImageLeftMargin)
                .selectedFilterDrawer(selectFilterList);
    }

    /**
     * Opens the filter picker with the current filters, if there are any, wrapped in a Product as
     * JSON. The result arrives as REQUEST_SELECT_FILTER.
     */
    @OnClick(R.id.show_filters)
    public void clickShowFilters() {

        FALogger.Log(this, "v2_click_filter_editDesign");

        Intent intent = new Intent(this, SelectFilterActivity.class);
        intent.putExtra("viewType", "C");
        if(selectFilterList != null && selectFilterList.size() != 0) {
            Product product = new Product();
            product.setFilterList(selectFilterList);
            intent.putExtra("filterList", new Gson().toJson(product));
        }
        startActivityForResult(intent, REQUEST_SELECT_FILTER);
    }

    /**
     * Handles results by request code: product tags, filters, added images, and the UCrop output
     * or error.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == REQUEST_SEARCH_TAG && resultCode == RESULT_OK) {

            // Converts each returned ProductOptionItem into a DesignTag with viewSeq equal to its
            // index. The new list replaces the first slide's tags rather than adding to them.
            String tagListJson = data.getStringExtra("tagList");
            Product product = new GsonBuilder().create().fromJson(tagListJson, Product.class);
            List<ProductOptionItem> tagList = product.getProductOptionItemList();

            // 데이터 전송바디를 위해 변경
            List<DesignTag> productDataList = new ArrayList<>();
            for(int i = 0; i < tagList.size(); i++) {
                ProductOptionItem tag = tagList.get(i);

                DesignTag designTag = new DesignTag();
                designTag.setProductIdx(tag.getProductIdx());
                designTag.setProductItemIdx(tag.getProductItemIdx());
                designTag.setProductImageIdx(tag.getProductImageIdx());
                designTag.setBrandName(tag.getBrandName());
                designTag.setProductName(tag.getProductName());
                designTag.setImageUrl(tag.getImageUrl());
                designTag.setViewSeq(i);

                productDataList.add(designTag);
            }

            DesignSlide currentDesignSlide = designSlideList.get(0);
            currentDesignSlide.setDesignSlideTagList(productDataList);
            drawSelectedTagList(currentDesignSlide);
        }else if(requestCode == REQUEST_SELECT_FILTER && resultCode == RESULT_OK) {

            // A null parse result clears the filters and shows the empty state.
            Product product = new GsonBuilder().create().fromJson(data.getStringExtra("filterList"), Product.class);

            if(product == null) {
                selectFilterList = new ArrayList<>();
                noFilterList.setVisibility(View.VISIBLE);
                selectedFilters.setVisibility(View.GONE);
                return;
            }

            // The returned list replaces the old selection entirely; the redraw happens only when
            // the list is non-empty.
            selectFilterList = product.getFilterList();
            if(selectFilterList.size() == 0) {
                noFilterList.setVisibility(View.VISIBLE);
                selectedFilters.setVisibility(View.GONE);
            }else {
                noFilterList.setVisibility(View.GONE);
                selectedFilters.setVisibility(View.VISIBLE);
                drawSelectedFilterList();
            }
        }else if(requestCode == REQUEST_ADD_IMAGE && resultCode == RESULT_OK) {

            // As in initNewContent, diskImageUri points at the cache copy the page writes when it
            // is drawn; clickUploadContents counts only slides that have a diskImageUri, so pages
            // not drawn yet are uploaded too.
            String[] images = data.getStringArrayExtra("images");

            if(images != null && images.length != 0) {
                for(int i = 0; i < images.length; i++) {
                    DesignSlide designSlide = new DesignSlide();
                    // Uses the same naming as initNewContent: the cache file takes the original's
                    // file name. The added slides are never marked main.
                    designSlide.setDiskImageUri(Uri.fromFile(new File(getCacheDir(), images[i].substring(images[i].lastIndexOf("/") + 1))));
                    designSlide.setDiskImagePath(images[i]);
                    designSlideList.add(designSlide);
                }
                // The count grows, so the add page moves to the end again after the new slides.
                pageAdapter.notifyDataSetChanged();
            }
        }else if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            // The crop was started with the slide's diskImageUri as its destination, so the
            // cropped file is what the next upload sends.
            final Uri resultUri = UCrop.getOutput(data);
            cropTarget.setDiskImageUri(resultUri);

            // The page drawn for this slide may already be gone. NO_CACHE makes Picasso read the
            // file again instead of returning a bitmap cached under the same URI.
            if(cropImageView != null){
                Picasso.get().load(cropTarget.getDiskImageUri())
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .into(cropImageView);
            }


        } else if (resultCode == UCrop.RESULT_ERROR) {
            // A crop error is only logged, and the slide keeps its previous image.
            final Throwable cropError = UCrop.getError(data);
            cropError.printStackTrace();
        }
    }

    /**
     * The image view of the page whose crop is in progress, set on tap and read when the crop
     * result returns.
     */
    private ImageView cropImageView;

    /**
     * The slide whose diskImageUri receives the crop output.
     */
    private DesignSlide cropTarget;

    @OnClick(R.id.back_button)
    public void clickBackButton() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The players of the pages still drawn go with the screen.
        for(int i = 0; i < designPageList.getChildCount(); i++) {
            Player player = ((PlayerView) designPageList.getChildAt(i).findViewById(R.id.slide_video)).getPlayer();
            if(player != null)
                player.release();
        }
        super.onDestroy();
    }


    /**
     * Pages are the slides in list order; when designIdx is non-zero, one add-image page follows
     * them.
     */
    private class DesignSlideEditPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // 수정할때는 추가용 페이지가 붙는다
            if(designIdx == 0)
                return designSlideList.size();
            else
                return designSlideList.size() + 1;
        }

        /**
         * instantiateItem returns the page view itself as its key.
         */
        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        /**
         * Inflates one page: either the add-image page or a slide with its image or video, remove
         * button and main-photo toggle.
         */
        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            FrameLayout view = (FrameLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.view_content_editor_page, null);

            // 새 이미지 추가 페이지인 경우
            if(designIdx != 0 && position == designSlideList.size()) {
                // The add page hides the slide area and shows only the add button, sized like a
                // slide.
                view.findViewById(R.id.slide_image_wrapper).setVisibility(View.GONE);
                ImageView addImage = view.findViewById(R.id.add_image);
                int margin = (int) Convert.dp2px(getResources(), 10);
                // A square sized to the width less 40dp of padding and a 10dp margin. For example,
                // at 1080px wide and density 3, 1080 - (120 + 30) = 930px.
                int imageSize = metrics.widthPixels - ((int) Convert.dp2px(getResources(), 40) + margin);

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imageSize, imageSize);
                params.setMargins(0, margin, margin, 0);
                addImage.setLayoutParams(params);
                // Picked images come back under REQUEST_ADD_IMAGE and are appended as slides.
                addImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ContentsEditorActivity.this, ImageSelectorActivity.class);
                        intent.putExtra("callFromEdit", true);
                        startActivityForResult(intent, REQUEST_ADD_IMAGE);
                    }
                });
            }else {

                // For every other position, the slide at that index.
                final DesignSlide designSlide = designSlideList.get(position);

                view.findViewById(R.id.add_slide_wrapper).setVisibility(View.GONE);
                int margin = (int) Convert.dp2px(getResources(), 10);
                int imageSize = metrics.widthPixels - ((int) Convert.dp2px(getResources(), 40) + margin);

                FrameLayout previewWrapper = view.findViewById(R.id.preview_wrapper);
                FrameLayout.LayoutParams previewParam = new FrameLayout.LayoutParams(imageSize, imageSize);
                previewParam.setMargins(0, margin, margin, 0);
                previewWrapper.setLayoutParams(previewParam);

                // Video slides play from videoUrl in a loop, muted and without controls, using a
                // player created for this page and released with it (destroyItem, onDestroy).
                if("V".equals(designSlide.getSlideType())) {
                    view.findViewById(R.id.slide_image).setVisibility(View.GONE);
                    //SimpleExoPlayer 생성


                    PlayerView slideVideo = view.findViewById(R.id.slide_video);
                    slideVideo.setLayoutParams(new FrameLayout.LayoutParams(imageSize, imageSize));
                    DefaultDataSourceFactory dataSourceFactory =
                            new DefaultDataSourceFactory(ContentsEditorActivity.this, Util.getUserAgent(ContentsEditorActivity.this, "palette"));
                    ProgressiveMediaSource videoSource =
                            new ProgressiveMediaSource.Factory(dataSourceFactory)
                                    .createMediaSource(Uri.parse(designSlide.getVideoUrl()));

                    // A new player for each drawn page; prepare comes last, after the view and
                    // playback settings are set.
                    SimpleExoPlayer player = new SimpleExoPlayer.Builder(ContentsEditorActivity.this).build();

                    slideVideo.setPlayer(player);
                    slideVideo.setUseController(false);
                    player.setPlayWhenReady(true);
                    player.setRepeatMode(Player.REPEAT_MODE_ALL);
                    player.setVolume(0f);
                    player.prepare(videoSource);
                }else {

                    view.findViewById(R.id.slide_video).setVisibility(View.GONE);
                    final ImageView slideImage = view.findViewById(R.id.slide_image);
                    slideImage.setLayoutParams(new FrameLayout.LayoutParams(imageSize, imageSize));

                    // Image source order: an uploaded imageUrl first, then the local original,
                    // then the cache URI, for example after a crop.
                    if(designSlide.getImageUrl() != null) {
                        Picasso.get().load(designSlide.getImageUrl())
                                .fit()
                                .into(slideImage);
                    }else if(designSlide.getDiskImagePath() != null) {
                        // The original is loaded at 1000×1000 center-crop into the view. On
                        // success, the same request is run into a Target to get the bitmap and
                        // write it to the cache.
                        final RequestCreator requestCreator = Picasso.get().load(new File(designSlide.getDiskImagePath()))
                                .resize(1000, 1000).centerCrop();
                        requestCreator.into(slideImage, new Callback() {
                            @Override
                            public void onSuccess() {
                                requestCreator.into(new Target() {

                                    @Override
                                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                        Logger.debug("onBitmapLoaded-----------------------------------");

                                        String diskPath = designSlide.getDiskImagePath();
                                        // 파일을 저장할 디스크 디렉토리 주소
                                        String fileName = diskPath.substring(diskPath.lastIndexOf("/") + 1);
                                        // The cache file takes the same name as the original, so
                                        // it matches the diskImageUri that initNewContent or
                                        // onActivityResult already set.
                                        File file = new File(getCacheDir(), fileName);

                                        try {
                                            FileOutputStream ostream = new FileOutputStream(file);
                                            // The bitmap is written as JPEG at quality 100,
                                            // overwriting any earlier copy, and diskImageUri is
                                            // set only after the write succeeds.
                                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
                                            ostream.flush();
                                            ostream.close();
                                            designSlide.setDiskImageUri(Uri.fromFile(file));
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                                        e.printStackTrace();
                                    }

                                    @Override
                                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                                        Logger.debug("onPrepareLoad");
                                    }
                                });
                            }

                            @Override
                            public void onError(Exception e) {
                                e.printStackTrace();
                            }
                        });
                    }else if(designSlide.getDiskImageUri() != null) {
                        Picasso.get().load(designSlide.getDiskImageUri())
                                .fit()
                                .into(slideImage);
                    }

                    slideImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cropping needs both the original path (the crop source) and the
                            // cache URI (the crop destination).
                            if(designSlide.getDiskImagePath() != null && designSlide.getDiskImageUri() != null) {

                                FALogger.Log(ContentsEditorActivity.this, "v2_click_editPhoto_editDesign");

                                // Kept in fields because the crop result comes back later through
                                // onActivityResult.
                                cropTarget = designSlide;

                                cropImageView = slideImage;
                                // Crops the original into the cache URI as a 1:1 image of at most
                                // 1000×1000.
                                UCrop.of(Uri.fromFile(new File(designSlide.getDiskImagePath())), designSlide.getDiskImageUri())
                                        .withAspectRatio(1, 1)
                                        .withMaxResultSize(1000, 1000)
                                        .start(ContentsEditorActivity.this);
                            }
                        }
                    });
                }

                view.findViewById(R.id.slide_remove).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The last remaining slide cannot be removed.
                        if(designSlideList.size() < 2) {
                            new CustomAlertDialog(ContentsEditorActivity.this)
                                    .setTitle("페이지 삭제").setContents("1개의 페이지만 있을 경우 페이지 삭제를 할 수 없습니다.")
                                    .show();
                        }else {
                            final CustomConfirmDialog dialog = new CustomConfirmDialog(ContentsEditorActivity.this);
                            dialog.setTitle("페이지 삭제");
                            dialog.setContents("현재 페이지를 삭제하시겠습니까?");

                            dialog.setConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.setContents("페이지가 삭제되었습니다");


                                    // The body text and tags live on the first slide, so removing
                                    // it first moves them to the next slide. The main flag is not
                                    // moved; if the removed slide was main, the upload check asks
                                    // for a new one.
                                    if(position == 0) {
                                        designSlideList.get(position + 1).setContent(designSlideList.get(position).getContent());
                                        designSlideList.get(position + 1).setDesignSlideTagList(designSlideList.get(position).getDesignSlideTagList());
                                    }

                                    // position is the index this page had when it was drawn.
                                    // getItemPosition makes every page redraw after the change, so
                                    // the remaining pages get fresh indexes.
                                    designSlideList.remove(position);
                                    pageAdapter.notifyDataSetChanged();

                                    FALogger.Log(ContentsEditorActivity.this, "v2_click_removePhoto_editDesign");
                                }
                            }).show();
                        }
                    }
                });

                final LinearLayout mainImage = view.findViewById(R.id.main_image);
                // Draws the toggle on or off. A main slide is recorded with its layout, so
                // choosing another main can switch this one off.
                if(designSlide.isMain()) {
                    mainImage.setBackgroundResource(R.drawable.back_main_on);
                    ImageView checkImage = mainImage.findViewById(R.id.main_check);
                    checkImage.setImageResource(R.drawable.icon_check_white);
                    TextView textView = mainImage.findViewById(R.id.main_text);
                    textView.setTextColor(Color.parseColor("#ffffff"));

                    mainSlide = designSlide;
                    mainLayout = mainImage;
                }else {
                    mainImage.setBackgroundResource(R.drawable.back_main_off);
                    ImageView checkImage = mainImage.findViewById(R.id.main_check);
                    checkImage.setImageResource(R.drawable.icon_check_dark);
                    TextView textView = mainImage.findViewById(R.id.main_text);
                    textView.setTextColor(Color.parseColor("#2d2d2d"));
                }

                // Makes this slide the only main one: the previous main slide and its layout are
                // switched off, then this one is switched on and recorded.
                mainImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!designSlide.isMain()) {

                            if(mainSlide != null) {
                                mainSlide.setMain(false);
                                mainLayout.setBackgroundResource(R.drawable.back_main_off);
                                ImageView checkImage = mainLayout.findViewById(R.id.main_check);
                                checkImage.setImageResource(R.drawable.icon_check_dark);
                                TextView textView = mainLayout.findViewById(R.id.main_text);
                                textView.setTextColor(Color.parseColor("#2d2d2d"));
                            }

                            designSlide.setMain(true);
                            mainImage.setBackgroundResource(R.drawable.back_main_on);
                            ImageView checkImage = mainImage.findViewById(R.id.main_check);
                            checkImage.setImageResource(R.drawable.icon_check_white);
                            TextView textView = mainImage.findViewById(R.id.main_text);
                            textView.setTextColor(Color.parseColor("#ffffff"));

                            mainSlide = designSlide;
                            mainLayout = mainImage;
                        }
                    }
                });
            }

            // Logs each page as it is drawn, with its position.
            Bundle bundle = new Bundle();
            bundle.putInt("scrollCount", position);
            FALogger.Log(ContentsEditorActivity.this, "v2_scroll_photo_editDesign", bundle);

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // A video page's player goes with its page.
            Player player = ((PlayerView) ((FrameLayout) object).findViewById(R.id.slide_video)).getPlayer();
            if(player != null)
                player.release();
            // The page view is the key returned by instantiateItem.
            container.removeView((FrameLayout)object);
        }

        /**
         * POSITION_NONE makes every notifyDataSetChanged destroy and recreate all pages, so each
         * page's captured position and slide stay in step with the list after pages are added or
         * removed.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}
