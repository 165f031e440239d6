/*
 * Runs the Instagram import in four stages that chain through callbacks. A WebView shows the
 * authorize page and catches the redirect, fetchAccessToken trades the code for a token,
 * fetchMediaList fills the grid page by page, and clickMediaSelect turns the picks into slides.
 * Slide building is sequential: collectSlides walks selectedMediaList by index and, for a
 * carousel, hands off to collectChildren, which requests one child at a time and returns when
 * done, so slides keep pick order. pageLoader is made visible for the token exchange and slide
 * building, and hidden by the media callback, openEditor or showError.
 */
package com.jalrozo.todaynail.activity.editor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.api.CallbackListener;
import com.jalrozo.todaynail.api.Http;
import com.jalrozo.todaynail.api.InstagramAPI;
import com.jalrozo.todaynail.api.model.ApiError;
import com.jalrozo.todaynail.api.model.Design;
import com.jalrozo.todaynail.api.model.DesignSlide;
import com.jalrozo.todaynail.api.model.InstaAccessToken;
import com.jalrozo.todaynail.api.model.InstaCarouselChild;
import com.jalrozo.todaynail.api.model.InstaCarouselChildList;
import com.jalrozo.todaynail.api.model.InstaMedia;
import com.jalrozo.todaynail.api.model.InstaMediaList;
import com.jalrozo.todaynail.dialog.CustomAlertDialog;
import com.jalrozo.todaynail.util.Logger;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Instagram 가져오기. The user signs in on the authorize page, the redirect's code is exchanged
 * for a token, the user's media are listed page by page (cursor "after"), and the picked media go
 * to ContentsEditorActivity as the "instagram" extra: a Design JSON with one slide per image or
 * video (a carousel gives one per child), the first slide main and holding the caption.
 */
public class InstaSelectorActivity extends AppCompatActivity {

    // 인스타그램 설정. 시스템 속성으로 다른 서버를 가리킬 수 있음
    public static final String INSTA_URL = System.getProperty("todaynail.insta.url", "https://graph.instagram.com");
    public static final String INSTA_AUTH_URL = System.getProperty("todaynail.insta.auth.url", "https://api.instagram.com");
    public static final String INSTA_APP_ID = System.getProperty("todaynail.insta.app.id", "insta-app-id");
    public static final String INSTA_APP_SECRET = System.getProperty("todaynail.insta.app.secret", "insta-app-secret");
    /**
     * The same redirect value goes into the authorize URL and the token request, and it is also
     * the prefix the WebView watches for, so all three must agree.
     */
    public static final String INSTA_REDIRECT_URI = System.getProperty("todaynail.insta.redirect.uri", Http.WEB_URL + "/instagram/auth");

    /**
     * MEDIA_FIELDS covers what the grid and openEditor read: media_type, media_url and
     * thumbnail_url for previews, and caption for the first slide. CHILD_FIELDS has just what
     * addSlide needs.
     */
    private static final String MEDIA_FIELDS = "id,caption,media_type,media_url,thumbnail_url,permalink,timestamp,username";
    private static final String CHILD_FIELDS = "id,media_type,media_url,thumbnail_url";

    @BindView(R.id.insta_auth_view)
    WebView instaAuthView;
    @BindView(R.id.media_list)
    GridView mediaList;
    @BindView(R.id.page_loader)
    FrameLayout pageLoader;

    private String accessToken;
    // 다음 페이지 커서
    private String after;
    private boolean lastPage = false;
    /**
     * Guards fetchMediaList so the scroll listener cannot start a second request while one runs.
     */
    private boolean loading = false;

    private List<InstaMedia> instaMediaList = new ArrayList<>();
    // 선택 순서대로
    private List<InstaMedia> selectedMediaList = new ArrayList<>();
    /**
     * Rebuilt on each select tap. addSlide appends to it, and its size decides which slide is
     * main.
     */
    private List<DesignSlide> designSlideList;
    private MediaAdapter mediaAdapter;
    /**
     * Edge length of a grid cell in pixels, a third of the screen width. Example: a 1080px-wide
     * screen gives 360px cells.
     */
    private int mediaSize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insta_selector);
        ButterKnife.bind(this);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mediaSize = metrics.widthPixels / 3;

        mediaAdapter = new MediaAdapter();
        mediaList.setAdapter(mediaAdapter);
        mediaList.setOnScrollListener(new ScrollListenerForPaging());

        // JavaScript is turned on for the sign-in page the WebView loads.
        instaAuthView.getSettings().setJavaScriptEnabled(true);
        instaAuthView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 로그인 후 redirect 로 돌아온 code 를 받음
                if (url.startsWith(INSTA_REDIRECT_URI)) {
                    // Returning true keeps the WebView from loading the redirect page. The code
                    // query parameter is passed on as is.
                    fetchAccessToken(Uri.parse(url).getQueryParameter("code"));
                    return true;
                }
                return false;
            }
        });
        instaAuthView.loadUrl(INSTA_AUTH_URL + "/oauth/authorize?client_id=" + INSTA_APP_ID
                + "&redirect_uri=" + INSTA_REDIRECT_URI + "&scope=user_profile,user_media&response_type=code");
    }

    private void fetchAccessToken(String code) {
        pageLoader.setVisibility(View.VISIBLE);
        // The token exchange uses INSTA_AUTH_URL while media requests use INSTA_URL, and each call
        // builds its client with Http.instagram.
        new Http().instagram(INSTA_AUTH_URL, InstagramAPI.class)
                .getAccessToken(INSTA_APP_ID, INSTA_APP_SECRET, code, "authorization_code", INSTA_REDIRECT_URI)
                .enqueue(new CallbackListener<InstaAccessToken>(this) {
                    @Override
                    public void done(Call<InstaAccessToken> call, Response<InstaAccessToken> response) {
                        // Once the token is stored, the sign-in view is hidden and the grid shown
                        // before the first media page is requested. The loader stays up until that
                        // page arrives or fails.
                        accessToken = response.body().getAccess_token();
                        instaAuthView.setVisibility(View.GONE);
                        mediaList.setVisibility(View.VISIBLE);
                        fetchMediaList();
                    }

                    @Override
                    public void fail(Response<InstaAccessToken> response, ApiError error) {
                        showError(error);
                    }
                });
    }

    private void fetchMediaList() {
        // Both the scroll listener and the token callback reach here, so a call during a running
        // request returns at once.
        if (loading) return;
        loading = true;

        new Http().instagram(INSTA_URL, InstagramAPI.class).getMediaList(MEDIA_FIELDS, accessToken, after)
                .enqueue(new CallbackListener<InstaMediaList>(this) {
                    @Override
                    public void done(Call<InstaMediaList> call, Response<InstaMediaList> response) {
                        Logger.debug(response.body());
                        if (response.body().getData() != null) {
                            instaMediaList.addAll(response.body().getData());
                        }

                        // next 가 없으면 마지막 페이지
                        if (response.body().getPaging() != null && response.body().getPaging().getNext() != null) {
                            // The after cursor is read only when a next link exists. Otherwise
                            // lastPage stops ScrollListenerForPaging from asking again.
                            after = response.body().getPaging().getCursors().getAfter();
                        } else {
                            lastPage = true;
                        }

                        mediaAdapter.notifyDataSetChanged();
                        loading = false;
                        pageLoader.setVisibility(View.GONE);
                    }

                    @Override
                    public void fail(Response<InstaMediaList> response, ApiError error) {
                        loading = false;
                        showError(error);
                    }
                });
    }

    /**
     * Every failure path ends here, which hides the loader and shows the ApiError message.
     */
    private void showError(ApiError error) {
        pageLoader.setVisibility(View.GONE);
        new CustomAlertDialog(this).hideTitle().setContents(error.getMessage()).show();
    }

    @OnClick(R.id.media_select)
    public void clickMediaSelect() {
        // Selecting with nothing picked shows a notice and starts no requests.
        if (selectedMediaList.size() == 0) {
            new CustomAlertDialog(this).hideTitle().setContents("한개 이상의 사진을 선택해야 합니다").show();
            return;
        }

        pageLoader.setVisibility(View.VISIBLE);
        // A new list per tap keeps slides from an earlier attempt out of this one.
        designSlideList = new ArrayList<>();
        collectSlides(0);
    }

    /**
     * 선택한 미디어를 순서대로 슬라이드로 만듦. A carousel's children are listed, then each child
     * is read for its media; the next picked media follows when they are done.
     */
    private void collectSlides(final int mediaIndex) {
        // Reaching the end of selectedMediaList is the only way openEditor gets called.
        if (mediaIndex == selectedMediaList.size()) {
            openEditor();
            return;
        }

        InstaMedia media = selectedMediaList.get(mediaIndex);
        if ("CAROUSEL_ALBUM".equals(media.getMedia_type())) {
            // The children request asks only for ids. Each child's type and URL come from a
            // separate detail request in collectChildren.
            new Http().instagram(INSTA_URL, InstagramAPI.class).getCarouselChildList(media.getId(), "id", accessToken)
                    .enqueue(new CallbackListener<InstaCarouselChildList>(this) {
                        @Override
                        public void done(Call<InstaCarouselChildList> call, Response<InstaCarouselChildList> response) {
                            collectChildren(response.body().getData(), 0, mediaIndex);
                        }

                        @Override
                        public void fail(Response<InstaCarouselChildList> response, ApiError error) {
                            showError(error);
                        }
                    });
        } else {
            addSlide(media.getMedia_type(), media.getMedia_url());
            // A plain image or video adds its slide at once and moves to the next pick without a
            // network call. Example: picks [image A, carousel B with 2 children, video C] give
            // slides A, B1, B2, C, with A as main.
            collectSlides(mediaIndex + 1);
        }
    }

    private void collectChildren(final List<InstaCarouselChild> childList, final int childIndex, final int mediaIndex) {
        // After the last child, control returns to collectSlides with the next media index.
        if (childIndex == childList.size()) {
            collectSlides(mediaIndex + 1);
            return;
        }

        new Http().instagram(INSTA_URL, InstagramAPI.class).getCarouselChildDetail(childList.get(childIndex).getId(), CHILD_FIELDS, accessToken)
                .enqueue(new CallbackListener<InstaCarouselChild>(this) {
                    @Override
                    public void done(Call<InstaCarouselChild> call, Response<InstaCarouselChild> response) {
                        addSlide(response.body().getMedia_type(), response.body().getMedia_url());
                        // The next child is requested only after this one's slide is added, which
                        // keeps the album's child order.
                        collectChildren(childList, childIndex + 1, mediaIndex);
                    }

                    @Override
                    public void fail(Response<InstaCarouselChild> response, ApiError error) {
                        // A failed child stops the chain, so openEditor is not reached and
                        // showError hides the loader.
                        showError(error);
                    }
                });
    }

    private void addSlide(String mediaType, String mediaUrl) {
        DesignSlide designSlide = new DesignSlide();
        // Any type other than VIDEO, including IMAGE, becomes an image slide holding the URL.
        if ("VIDEO".equals(mediaType)) {
            designSlide.setSlideType(DesignSlide.VIDEO);
            designSlide.setVideoUrl(mediaUrl);
        } else {
            designSlide.setSlideType(DesignSlide.IMAGE);
            designSlide.setImageUrl(mediaUrl);
        }
        // 첫 슬라이드가 대표
        designSlide.setMain(designSlideList.size() == 0);
        designSlideList.add(designSlide);
    }

    private void openEditor() {
        pageLoader.setVisibility(View.GONE);

        // 첫 번째로 고른 게시물의 글을 내용으로
        designSlideList.get(0).setContent(selectedMediaList.get(0).getCaption());

        Design design = new Design();
        design.setDesignSlideList(designSlideList);

        Intent intent = new Intent(this, ContentsEditorActivity.class);
        // The Design is sent as a JSON string with just its slide list set.
        intent.putExtra("instagram", new Gson().toJson(design));
        startActivity(intent);
    }

    @OnClick(R.id.back_button)
    public void clickBackButton() {
        finish();
    }

    /**
     * 마지막 칸이 보이면 다음 페이지. onScroll also runs after each layout, so a page too short to
     * scroll still brings the next one.
     */
    private class ScrollListenerForPaging implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Requiring totalItemCount > 0 leaves the first page to fetchAccessToken's callback
            // while the grid is still empty.
            if ((totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount) && !loading && !lastPage) {
                fetchMediaList();
            }
        }
    }

    /**
     * 미디어 한 칸. A picked cell shows its pick number; a tap picks or drops it.
     */
    private class MediaAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return instaMediaList.size();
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
            View view = convertView;
            if (convertView == null) {
                // Cells are inflated without a parent, and the preview gets explicit square
                // LayoutParams below.
                view = getLayoutInflater().inflate(R.layout.view_image_selector, null);
            }

            final InstaMedia media = instaMediaList.get(position);

            ImageView imagePreview = view.findViewById(R.id.image_preview);
            imagePreview.setLayoutParams(new FrameLayout.LayoutParams(mediaSize, mediaSize));
            // Picasso loads a still image, so a video cell uses thumbnail_url while other cells
            // use media_url.
            String previewUrl = "VIDEO".equals(media.getMedia_type()) ? media.getThumbnail_url() : media.getMedia_url();
            Picasso.get().load(previewUrl).placeholder(R.drawable.default_img_mid).resize(mediaSize, mediaSize).centerCrop().into(imagePreview);

            TextView imageIndex = view.findViewById(R.id.image_index);
            View selectCancel = view.findViewById(R.id.select_cancel);
            // The pick number is the media's position in selectedMediaList plus one. Example:
            // picks A, B, C show 1, 2, 3, and dropping B makes C show 2.
            int selectedIndex = selectedMediaList.indexOf(media);
            if (selectedIndex == -1) {
                imageIndex.setVisibility(View.GONE);
                selectCancel.setVisibility(View.GONE);
            } else {
                imageIndex.setText(String.valueOf(selectedIndex + 1));
                imageIndex.setVisibility(View.VISIBLE);
                selectCancel.setVisibility(View.VISIBLE);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedMediaList.contains(media)) {
                        selectedMediaList.remove(media);
                    } else {
                        selectedMediaList.add(media);
                    }
                    // Refreshing the whole grid is what renumbers the other picked cells after a
                    // drop.
                    notifyDataSetChanged();
                }
            });

            return view;
        }
    }
}
