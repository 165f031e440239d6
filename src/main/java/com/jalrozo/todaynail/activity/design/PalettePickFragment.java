package com.jalrozo.todaynail.activity.design;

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
import android.widget.ImageView;
import android.widget.ListView;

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
import com.jalrozo.todaynail.api.model.PalettePick;
import com.jalrozo.todaynail.common.FALogger;
import com.jalrozo.todaynail.dialog.CustomAlertDialog;
import com.jalrozo.todaynail.util.Convert;
import com.jalrozo.todaynail.util.Logger;
import com.jalrozo.todaynail.view.PrimarySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Shows palette picks as a paged list of images, with pull-to-refresh and infinite scroll loading
 * further pages.
 */
public class PalettePickFragment extends Fragment {

    private Activity activity;

    // - List
    private PickListViewAdapter pickListViewAdapter;

    // - View
    @BindView(R.id.refresh_wrapper)PrimarySwipeRefreshLayout refreshWrapper;
    @BindView(R.id.pick_list_view)ListView pickListView;
    @BindView(R.id.page_loader)FrameLayout pageLoader;

    // - Variable
    private boolean lastItemVisibleFlag;
    /**
     * Set while a request is in flight; fetchPickList asks for no next page while it is true, so
     * only one request runs at a time.
     */
    private boolean loading = false;
    /**
     * The request sent last; a refresh cancels it while it runs.
     */
    private Call<APIData> listCall;
    /**
     * Page starts at 1. Both page and size are overwritten by the page info in each successful
     * response.
     */
    private int page = 1;
    private int size = 20;

    private List<PalettePick> palettePickList = new ArrayList<>();

    // 화면 폭
    private int viewWidth = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_palette_pick, container, false);
        ButterKnife.bind(this, view);


        activity = getActivity();

        // Todo. view 화면폭 구한다
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Screen width in pixels minus Convert.dp2px of 30. For example, 1080 px minus 90 gives
        // 990.
        viewWidth = (int) (displaymetrics.widthPixels - Convert.dp2px(getResources(), 30));
        pickListViewAdapter = new PickListViewAdapter();
        pickListView.setAdapter(pickListViewAdapter);

        // Todo. 화면 진입 로그
        FALogger.Log(activity, "v2_call_pickList_pickList");

        // Todo. 리스트 데이터 가져온다.
        fetchPickList();

        // Todo. 새로고침
        refreshWrapper.setSwipeableChildren(R.id.pick_list_view);
        refreshWrapper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // A refresh restarts at page 1 and swaps in a new empty list. The adapter reads
                // the field on every call and is told of the change, so the list view follows it.
                page = 1;
                palettePickList = new ArrayList<>();
                pickListViewAdapter.notifyDataSetChanged();

                // Todo. 새로고침 로그
                FALogger.Log(activity, "v2_call_refreshPickList_pickList");

                // Todo. 리스트 데이터 가져온다.
                fetchPickList();
            }
        });

        // Todo. 무한스크롤
        pickListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Next-page loading is checked only when scrolling stops, not on every scroll
                // frame, so one stop at the bottom asks for one more page.
                if(scrollState == SCROLL_STATE_IDLE) {
                    if (lastItemVisibleFlag && !loading) {
                        // The page is advanced before the fetch. The server's page value then
                        // replaces it in done, and a failure takes it back in fail.
                        page += 1;
                        // Todo. 리스트 데이터 가져온다.
                        fetchPickList();

                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


                // Todo. 스크롤 로그
                Bundle params = new Bundle();
                // onScroll fires many times during a scroll, so this event is logged for each
                // call, not once per gesture.
                params.putInt("scrollCount", firstVisibleItem);

                FALogger.Log(activity, "v2_scroll_pick_pickList", params);

                // 카운트 0 보다 크지 않으면 false
                if (totalItemCount > 0) {
                    // Example: first item 15, 5 visible, 20 in total gives 15 + 5 >= 20, so the
                    // last item is on screen.
                    lastItemVisibleFlag = firstVisibleItem + visibleItemCount >= totalItemCount;
                } else {
                    lastItemVisibleFlag = false;
                }
            }
        });


        return view;
    }

    private void fetchPickList() {

        // If a request is already running, a next page is dropped, not queued, and a first page
        // (a refresh) cancels it, so its answer is not added to the new list.
        if(!loading || page == 1) {
            if (loading) {
                listCall.cancel();
            }

            loading = true;

            Http http = new Http();
            DesignAPI designAPI = http.create(activity, DesignAPI.class);
            Call<APIData> call = designAPI.pickList(page, size);
            listCall = call;
            call.enqueue(new CallbackListener<APIData>(activity) {
                @Override
                public void done(Call<APIData> call, Response<APIData> response) {

                    Logger.debug(response.body());
                    if(response.body() != null){
                        if(response.body().getPage()!= null) {
                            // Only replaced when the response carries page info. Otherwise the
                            // local page and size stay as they were.
                            page = response.body().getPage().getPage();
                            size = response.body().getPage().getSize();
                        }

                        if(response.body().getPalettePickList() !=null) {
                            // New items are appended. Without the fresh list set on refresh, page
                            // 1 would be added again after the old items.
                            palettePickList.addAll(response.body().getPalettePickList());
                        }
                    }

                    // Runs even when the body is null, so the spinner and page loader are always
                    // cleared on a completed response.
                    pickListViewAdapter.notifyDataSetChanged();

                    loading = false;
                    refreshWrapper.setRefreshing(false);
                    pageLoader.setVisibility(View.GONE);
                }

                @Override
                public void fail(Response<APIData> response, ApiError e) {
                    // A failed next page is asked for again on the next scroll, and the refresh
                    // indicator and page loader are cleared as in done.
                    if (page > 1) {
                        page -= 1;
                    }
                    loading = false;
                    refreshWrapper.setRefreshing(false);
                    pageLoader.setVisibility(View.GONE);

                    new CustomAlertDialog(activity).hideTitle().setContents(e.getMessage()).show();
                }
            });

        }

    }


    /**
     * Reads palettePickList directly, so its count and rows always match the current list.
     */
    private class PickListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return palettePickList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the PalettePick.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            PalettePick palettePick = palettePickList.get(position);

            // An ImageView is created only when there is no recycled view to reuse. Adjusted
            // bounds let the height follow the image's aspect ratio at full width.
            if(view == null){
                view = new ImageView(activity);
                view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                ((ImageView) view).setAdjustViewBounds(true);

            }

            Picasso.get().load(palettePick.getImageUrl())
                    .placeholder(R.drawable.default_img_mid)
                    .into((ImageView) view);

            // The listener is set again on every bind, so a recycled view opens the pick for its
            // current row.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Todo. 로그
                    Bundle params = new Bundle();
                    params.putInt("palettePickIdx", palettePick.getPalettePickIdx());

                    // - 상세 클릭 로그
                    FALogger.Log(activity, "v2_click_pickDetail_pickList", params);

                    Intent intent = new Intent(activity, PalettePickDetailActivity.class);
                    intent.putExtra("palettePickIdx", palettePick.getPalettePickIdx());
                    startActivity(intent);
                }
            });


            return view;
        }
    }


    @Override
    public void onPause() {
        super.onPause();

        // - 화면 이탈 로그
        FALogger.Log(activity, "v2_pause_pickList");
    }
}
