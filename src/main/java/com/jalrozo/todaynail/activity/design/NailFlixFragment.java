/*
 * Loads YouTube nail videos from DesignAPI.nailLabList one page at a time into youtubeVideoList,
 * and VideoListViewAdapter renders that list as rows. Three paths call fetchVideoList: the first
 * view creation, a pull-to-refresh that goes back to page 1 with an empty list, and the scroll
 * listener when the list stops at its last row. The loading flag lets only one request run at a
 * time. Each response's paging info overwrites page, lastPage and size, so the next request
 * continues from what the server reported. A tap on a row starts NailFlixDetailActivity with that
 * video's index.
 */
package com.jalrozo.todaynail.activity.design;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.api.CallbackListener;
import com.jalrozo.todaynail.api.DesignAPI;
import com.jalrozo.todaynail.api.Http;
import com.jalrozo.todaynail.api.model.APIData;
import com.jalrozo.todaynail.api.model.ApiError;
import com.jalrozo.todaynail.api.model.YoutubeVideo;
import com.jalrozo.todaynail.dialog.CustomAlertDialog;
import com.jalrozo.todaynail.util.Logger;
import com.jalrozo.todaynail.view.PrimarySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Shows nail videos as a paged list, with pull-to-refresh and infinite scroll loading further
 * pages. A tap opens the video's detail.
 */
public class NailFlixFragment extends Fragment {

    private Activity activity;

    // - List
    private VideoListViewAdapter videoListViewAdapter;

    // - View
    @BindView(R.id.refresh_wrapper)PrimarySwipeRefreshLayout refreshWrapper;
    @BindView(R.id.video_list_view)ListView videoListView;
    @BindView(R.id.page_loader)FrameLayout pageLoader;

    // - Variable
    private boolean lastItemVisibleFlag;
    /**
     * loading, lastPage and page together gate infinite scroll. page starts at 1 and size at 20,
     * and both are replaced by the server's paging values after each successful load.
     */
    private boolean loading = false;
    private boolean lastPage = false;
    private int page = 1;
    private int size = 20;

    private List<YoutubeVideo> youtubeVideoList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nailflix, container, false);
        ButterKnife.bind(this, view);

        activity = getActivity();

        videoListViewAdapter = new VideoListViewAdapter();
        videoListView.setAdapter(videoListViewAdapter);

        // Todo. 리스트 데이터 가져온다.
        fetchVideoList();

        // Todo. 새로고침
        refreshWrapper.setSwipeableChildren(R.id.video_list_view);
        refreshWrapper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A fresh list replaces the old one rather than clearing it. Rows reappear only
                // when the next response adds to it, and the adapter reads this field on every
                // call.
                page = 1;
                youtubeVideoList = new ArrayList<>();

                fetchVideoList();
            }
        });

        // Todo. 무한스크롤
        videoListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loading waits for the scroll to settle, so one fling to the bottom asks for at
                // most one page.
                if(scrollState == SCROLL_STATE_IDLE) {
                    if (lastItemVisibleFlag && !loading && !lastPage) {
                        page += 1;
                        fetchVideoList();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 카운트 0 보다 크지 않으면 false
                if (totalItemCount > 0) {
                    // Example: rows 15 to 19 visible out of 20 gives 15 + 5 >= 20, so the last row
                    // is on screen.
                    lastItemVisibleFlag = firstVisibleItem + visibleItemCount >= totalItemCount;
                } else {
                    lastItemVisibleFlag = false;
                }
            }
        });

        return view;
    }

    private void fetchVideoList() {

        // A call made while a request is running is dropped, not queued.
        if(!loading) {

            loading = true;

            Http http = new Http();
            DesignAPI designAPI = http.create(activity, DesignAPI.class);
            Call<APIData> call = designAPI.nailLabList(page, size);
            call.enqueue(new CallbackListener<APIData>(activity) {
                @Override
                public void done(Call<APIData> call, Response<APIData> response) {

                    Logger.debug(response.body());
                    if(response.body() != null){
                        if(response.body().getPage()!= null) {
                            // Example: after scrolling to the end, page goes from 1 to 2 before
                            // the call, and the reply's page number then replaces it.
                            page = response.body().getPage().getPage();
                            lastPage = response.body().getPage().isLastPage();
                            size = response.body().getPage().getSize();
                        }

                        if(response.body().getYoutubeVideoList() !=null) {
                            // Pages are appended, so the list keeps growing until a refresh
                            // replaces it.
                            youtubeVideoList.addAll(response.body().getYoutubeVideoList());
                        }
                    }

                    videoListViewAdapter.notifyDataSetChanged();

                    loading = false;
                    // Ends the pull-to-refresh spinner and hides the first-load overlay once the
                    // data is in.
                    refreshWrapper.setRefreshing(false);
                    pageLoader.setVisibility(View.GONE);
                }

                @Override
                public void fail(Response<APIData> response, ApiError e) {
                    // Clearing loading lets a later scroll or refresh try again. The ApiError
                    // message is shown in a dialog.
                    loading = false;

                    new CustomAlertDialog(activity).hideTitle().setContents(e.getMessage()).show();
                }
            });

        }

    }


    private class VideoListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return youtubeVideoList.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns the position itself, and getView reads rows straight from
            // youtubeVideoList.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            YoutubeVideo youtubeVideo = youtubeVideoList.get(position);

            if(view == null){
                // A recycled row keeps its old views, so every field below is set again for each
                // position.
                view = getLayoutInflater().inflate(R.layout.view_nailflix, parent, false);
            }

            Picasso.get().load(youtubeVideo.getImageUrl())
                    .placeholder(R.drawable.default_img_mid)
                    .into((ImageView) view.findViewById(R.id.video_image));
            ((TextView) view.findViewById(R.id.video_title)).setText(youtubeVideo.getVideoTitle());
            ((TextView) view.findViewById(R.id.youtuber_name)).setText(youtubeVideo.getYoutuberName());

            // The listener is replaced on each bind, so a recycled row opens the video it now
            // shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, NailFlixDetailActivity.class);
                    intent.putExtra("youtubeVideoIdx", youtubeVideo.getYoutubeVideoIdx());
                    startActivity(intent);
                }
            });

            return view;
        }
    }
}
