/*
 * Shows the images of one palette pick, chosen by the palettePickIdx extra. They are fetched page
 * by page from DesignAPI.pickDetailList into palettePickDetailList. Each row of
 * PickDetailListViewAdapter holds the pick image and a strip of square design thumbnails built in
 * code, and each thumbnail opens DesignDetailActivity with its designIdx. The scroll listener asks
 * for the next page when the list stops with its last row showing. The loading flag keeps a single
 * request in flight, and each reply's paging info replaces page, lastPage and size.
 */
package com.jalrozo.todaynail.activity.design;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.api.CallbackListener;
import com.jalrozo.todaynail.api.DesignAPI;
import com.jalrozo.todaynail.api.Http;
import com.jalrozo.todaynail.api.model.APIData;
import com.jalrozo.todaynail.api.model.ApiError;
import com.jalrozo.todaynail.api.model.Design;
import com.jalrozo.todaynail.api.model.PalettePickDetail;
import com.jalrozo.todaynail.dialog.CustomAlertDialog;
import com.jalrozo.todaynail.util.Convert;
import com.jalrozo.todaynail.util.Logger;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * One palette pick: a paged list of its images, each with its designs underneath.
 */
public class PalettePickDetailActivity extends AppCompatActivity {

    @BindView(R.id.pick_detail_list_view)
    ListView pickDetailListView;

    private PickDetailListViewAdapter pickDetailListViewAdapter;

    private int palettePickIdx;
    private boolean lastItemVisibleFlag;
    private boolean loading = false;
    private boolean lastPage = false;
    private int page = 1;
    private int size = 20;

    private List<PalettePickDetail> palettePickDetailList = new ArrayList<>();

    // 디자인 이미지 크기
    private int designSize = 0;
    private int designMargin = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_palette_pick_detail);
        ButterKnife.bind(this);

        // Without the extra, the index falls back to 0, and that value is still sent to the server
        // as is.
        palettePickIdx = getIntent().getIntExtra("palettePickIdx", 0);

        // designSize and designMargin are computed once here with Convert.dp2px and reused for
        // every thumbnail's view size, resize and margin.
        designSize = (int) Convert.dp2px(getResources(), 100);
        designMargin = (int) Convert.dp2px(getResources(), 5);

        pickDetailListViewAdapter = new PickDetailListViewAdapter();
        pickDetailListView.setAdapter(pickDetailListViewAdapter);

        // Todo. 무한스크롤
        pickDetailListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if(scrollState == SCROLL_STATE_IDLE) {
                    if (lastItemVisibleFlag && !loading && !lastPage) {
                        // page is raised before the call. Example: stopping at the end after page
                        // 1 asks for page 2, and the reply's page value then replaces it.
                        page += 1;
                        fetchPickDetailList();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0) {
                    // Example: 3 rows shown from index 7 out of 10 gives 7 + 3 >= 10, so the flag
                    // is set.
                    lastItemVisibleFlag = firstVisibleItem + visibleItemCount >= totalItemCount;
                } else {
                    lastItemVisibleFlag = false;
                }
            }
        });

        // The first page is fetched after the adapter and listener are in place, so the reply can
        // be shown as soon as it arrives.
        fetchPickDetailList();
    }

    private void fetchPickDetailList() {

        // A second call while one is in flight is ignored.
        if(!loading) {

            loading = true;

            Http http = new Http();
            DesignAPI designAPI = http.create(this, DesignAPI.class);
            Call<APIData> call = designAPI.pickDetailList(palettePickIdx, page, size);
            call.enqueue(new CallbackListener<APIData>(this) {
                @Override
                public void done(Call<APIData> call, Response<APIData> response) {

                    Logger.debug(response.body());
                    if(response.body() != null){
                        if(response.body().getPage()!= null) {
                            // The server's paging values overwrite the local ones, so the next
                            // scroll continues from the page the server reports.
                            page = response.body().getPage().getPage();
                            lastPage = response.body().getPage().isLastPage();
                            size = response.body().getPage().getSize();
                        }

                        if(response.body().getPalettePickDetailList() !=null) {
                            // Replies are appended in arrival order. Because requests never
                            // overlap, rows stay in page order.
                            palettePickDetailList.addAll(response.body().getPalettePickDetailList());
                        }
                    }

                    pickDetailListViewAdapter.notifyDataSetChanged();

                    loading = false;
                }

                @Override
                public void fail(Response<APIData> response, ApiError e) {
                    // Resetting loading allows another request, and the ApiError message is shown
                    // in a dialog.
                    loading = false;

                    new CustomAlertDialog(PalettePickDetailActivity.this).hideTitle().setContents(e.getMessage()).show();
                }
            });

        }

    }

    @OnClick(R.id.back_button)
    public void clickBackButton(){
        finish();
    }

    private class PickDetailListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return palettePickDetailList.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem hands back the position, and getView reads the list directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            PalettePickDetail palettePickDetail = palettePickDetailList.get(position);

            if(view == null){
                view = getLayoutInflater().inflate(R.layout.view_palette_pick_detail, parent, false);
            }

            Picasso.get().load(palettePickDetail.getImageUrl())
                    .placeholder(R.drawable.default_img_mid)
                    .into((ImageView) view.findViewById(R.id.pick_image));

            // 재사용된 row 의 디자인을 지우고 다시 그린다
            LinearLayout designListLayout = view.findViewById(R.id.design_list);
            designListLayout.removeAllViews();
            // A null design list leaves the strip empty.
            if(palettePickDetail.getDesignList() != null) {
                for (Design design : palettePickDetail.getDesignList()) {
                    ImageView image = new ImageView(PalettePickDetailActivity.this);
                    // Resizing to designSize and center-cropping makes the bitmap match the square
                    // view it is loaded into.
                    Picasso.get().load(design.getImageUrl()).resize(designSize, designSize).centerCrop().placeholder(R.drawable.default_design_photo).into(image);
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(PalettePickDetailActivity.this, DesignDetailActivity.class);
                            // Each thumbnail's listener captures its own Design, so a tap opens
                            // that design's detail.
                            intent.putExtra("designIdx", design.getDesignIdx());
                            startActivity(intent);
                        }
                    });
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(designSize, designSize);
                    // Only a right margin is set, so n thumbnails take n × (designSize +
                    // designMargin) pixels, including a trailing gap after the last one.
                    params.setMargins(0, 0, designMargin, 0);
                    designListLayout.addView(image, params);
                }
            }

            return view;
        }
    }
}
