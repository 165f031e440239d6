/*
 * Shows a paged feed of trend designs as rows of two square cards, with optional filter tags and a
 * nickname search. onCreateView binds the views and builds the shared Page query. Outside search
 * mode it also starts fetchTrendList. Swipe refresh, a filter chosen in SelectFilterActivity and
 * searchDesignList each reset Page to page 1 and fetch again. fetchTrendList rebuilds designList
 * from the response, and the adapter renders it, using a trailing null entry as a loading row.
 * Scrolling to that row makes ScrollListenerForPaging ask for the next page in append mode, and
 * the loading flag keeps paging from overlapping a running request.
 */
package com.jalrozo.todaynail.activity.design;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.activity.editor.SelectFilterActivity;
import com.jalrozo.todaynail.api.CallbackListener;
import com.jalrozo.todaynail.api.DesignAPI;
import com.jalrozo.todaynail.api.Http;
import com.jalrozo.todaynail.api.model.ApiError;
import com.jalrozo.todaynail.api.model.Design;
import com.jalrozo.todaynail.api.model.DesignFilter;
import com.jalrozo.todaynail.api.model.DesignFilterDetail;
import com.jalrozo.todaynail.api.model.DesignList;
import com.jalrozo.todaynail.api.model.Page;
import com.jalrozo.todaynail.api.model.Product;
import com.jalrozo.todaynail.common.FALogger;
import com.jalrozo.todaynail.dialog.CustomAlertDialog;
import com.jalrozo.todaynail.util.Convert;
import com.jalrozo.todaynail.util.Logger;
import com.jalrozo.todaynail.view.PrimarySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class TrendListFragment extends Fragment {
	/**
	 * ButterKnife.bind in onCreateView fills these fields; they are null before that, so nothing
	 * that touches them may run earlier.
	 */
	@BindView(R.id.refresh_wrapper)
	PrimarySwipeRefreshLayout refreshWrapper;
	@BindView(R.id.tag_list_wrapper)
	HorizontalScrollView tagListWrapper;
	@BindView(R.id.tag_group)
	LinearLayout tagGroup;
	@BindView(R.id.card_list_view)
	RecyclerView cardListView;
	@BindView(R.id.no_list)
	TextView noList;
	@BindView(R.id.page_loader)
	FrameLayout pageLoader;

	private Activity activity;
	/**
	 * One Page object holds all query state: page number, size, append flag, nickname, filters and
	 * the server's last-page flag. Every fetch sends it as it stands.
	 */
	private Page page;
	/**
	 * When true, onCreateView skips the first fetch and hides the loader, so the list stays empty
	 * until searchDesignList runs.
	 */
	private boolean isSearch = false;
	/**
	 * True from the start of fetchTrendList until done or fail runs; the scroll listener reads it
	 * so it does not ask for another page in the meantime.
	 */
	private boolean loading = false;
	/**
	 * The list request sent last; a new query cancels it while it runs.
	 */
	private Call<DesignList> listCall;
	private CardListRecyclerViewAdapter recyclerViewAdapter;
	/**
	 * Half the screen width in pixels, used as the side of each square card. It must be set before
	 * the adapter is created, because the adapter builds its layout params from it once.
	 */
	private int cardPreviewSize = 0;

	// 필터 선택 결과 받음
	private final static int SELECT_FILTER = 1;

	// 조회된 디자인 리스트
	private List<Design> designList = new ArrayList<>();

	public TrendListFragment() {
		// 검색모드 아니면
		this.isSearch = false;
	}

	public TrendListFragment(boolean isSearch) {
		// 검색 모드일 경우 목록 호출하지 않음
		this.isSearch = isSearch;
		// Kept in the arguments too, so a fragment the system re-creates stays in search mode.
		Bundle args = new Bundle();
		args.putBoolean("isSearch", isSearch);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments override the constructor value. This matters when the system rebuilds the
		// fragment through the no-argument constructor.
		if (getArguments() != null) {
			isSearch = getArguments().getBoolean("isSearch");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_trend_list, container, false);
		ButterKnife.bind(this, view);
		activity = getActivity();

		// Numbering starts at 1, and each request asks for 20 designs, which makes 10 card rows
		// when every pair is full.
		page = new Page();
		page.setUserTp("D");
		page.setPage(1);
		page.setSize(20);
		page.setAppend(false);

		// 디바이스 사이즈 가져옴
		DisplayMetrics size = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(size);

		// Example: a screen 1080 pixels wide gives 540, so two cards fill one row.
		cardPreviewSize = size.widthPixels / 2;

		cardListView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
		// 페이징 리스너 붙일 것
		cardListView.addOnScrollListener(new ScrollListenerForPaging());

		recyclerViewAdapter = new CardListRecyclerViewAdapter();
		cardListView.setAdapter(recyclerViewAdapter);

		refreshWrapper.setSwipeableChildren(R.id.card_list_view);
		refreshWrapper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// 새로고침
				page.setPage(1);
				// With append false, done replaces designList instead of extending it.
				page.setAppend(false);
				fetchTrendList();
			}
		});


		// 검색모드 아닐 때만 호출
		if (!isSearch) {
			// 조회
			fetchTrendList();
		} else {
			// 로더 안돌게
			pageLoader.setVisibility(View.GONE);
		}

		return view;
	}

	@OnClick(R.id.show_select_filter)
	public void clickShowSelectFilter() {
		FALogger.Log(activity, "v2_click_filter_trendList");

		Intent intent = new Intent(activity, SelectFilterActivity.class);

		// 페이지 정보에 설정된 필터 있는 경우 기본값으로 삽입
		List<DesignFilter> designFilterList = page.getDesignFilterList();

		// The details of every selected filter are flattened into one list and sent as JSON inside
		// a Product, so SelectFilterActivity can show the current choice. With no filters, no
		// filterList extra is added.
		if (designFilterList != null && designFilterList.size() != 0) {
			// 선택된 필터 상세 목록
			List<DesignFilterDetail> selectedFilterList = new ArrayList<>();

			for (DesignFilter designFilter : designFilterList) {
				if (designFilter.getDesignFilterDetailList() != null && designFilter.getDesignFilterDetailList().size() != 0) {

					selectedFilterList.addAll(designFilter.getDesignFilterDetailList());
				}
			}

			Logger.debug("트렌드 목록 필터 선택~!!");
			Logger.debug(selectedFilterList);

			// 전달하기 위해 설정
			Product product = new Product();

			product.setFilterList(selectedFilterList);

			// 필터 설정
			intent.putExtra("filterList", new Gson().toJson(product));
		}

		// 검색용 필터 선택임을 전달
		intent.putExtra("forSearch", true);

		// The choice comes back through onActivityResult with request code SELECT_FILTER.
		startActivityForResult(intent, SELECT_FILTER);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == SELECT_FILTER && resultCode == Activity.RESULT_OK) {
			// 하단 필터 태그 생성
			Logger.debug("trendFilterList-------------------------");
			Logger.debug(data.getStringExtra("designFilterList"));
			// The result JSON is read as a Page and only its filter list is kept. A null list
			// leaves the current filters and results untouched.
			List<DesignFilter> filterList = new GsonBuilder().create().fromJson(data.getStringExtra("designFilterList"), Page.class).getDesignFilterList();

			if (filterList != null) {
				// 조회된 필터 설정
				page.setDesignFilterList(filterList);

				// 설정된 필터 여부에 따라 영역 표시/데이터 번경
				if (page.getDesignFilterList() != null && page.getDesignFilterList().size() > 0) {

					// 태그 목록 초기화
					tagGroup.removeAllViews();

					// Tags are counted across all filters, so only the very first tag has no left
					// margin. Later tags get 10 dp, and every tag is 30 dp tall.
					int startIdx = 0;

					for (DesignFilter designFilter : page.getDesignFilterList()) {
						if (designFilter.getDesignFilterDetailList() != null && designFilter.getDesignFilterDetailList().size() > 0) {
							// filterDetailIdx설정하기 위해 담을 컬렉션
							List<Integer> filterDfdIdxList = new ArrayList<>();

							for (DesignFilterDetail detail : designFilter.getDesignFilterDetailList()) {
								// Each filter's detail ids are copied into its idx list before the
								// fetch, so the request built from page carries the chosen ids.
								filterDfdIdxList.add(detail.getDesignFilterDetailIdx());

								// 태그 목록 설정
								TextView tagView = (TextView) getLayoutInflater().inflate(R.layout.view_filter_tag, null);
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) Convert.dp2px(getResources(), 30));

								if (startIdx != 0) {
									params.leftMargin = (int) Convert.dp2px(getResources(), 10);
								}

								tagView.setLayoutParams(params);
								tagView.setText("#" + detail.getTitle());

								tagGroup.addView(tagView);

								startIdx++;
							}

							designFilter.setDesignFilterDetailIdxList(filterDfdIdxList);
						}
					}

					if (tagGroup.getChildCount() != 0) {
						tagListWrapper.setVisibility(View.VISIBLE);
					}
				} else {
					// 필터 아예 없는 경우 영역 숨김
					tagListWrapper.setVisibility(View.GONE);
				}

				// 검색 수행~!
				page.setPage(1);
				page.setAppend(false);
				fetchTrendList();
			}

		}
	}

	// 검색을 위한 함수
	public void searchDesignList(String searchText) {
		// The nickname stays in page, so later paging, refreshes and filter changes keep searching
		// by it until another call replaces it.
		page.setNickname(searchText);
		// 검색 수행~!
		page.setPage(1);
		page.setAppend(false);
		fetchTrendList();
	}

	// 디자인 목록 조회
	private void fetchTrendList() {
		// 이미 조회 중인 경우
		if (loading) {
			// Only a new query (page 1) gets here while a request runs, since paging waits for it.
			// The older request is cancelled, so its answer is neither shown nor read with the
			// new page settings.
			listCall.cancel();
		}

		// 최초 호출인 경우 로그 쌓음
		if (page.getPage() == 1) {FALogger.Log(activity, "v2_call_cardList_trendList");}

		// 조회 시작 처리
		loading = true;

		Http http = new Http();

		// 디자인 목록 조회
		final Call<DesignList> call = http.create(activity, DesignAPI.class).designCardList(page);
		// Stored before enqueue, so a later query can cancel this exact call.
		listCall = call;
		call.enqueue(new CallbackListener<DesignList>(activity) {
			@Override
			public void done(Call<DesignList> call, Response<DesignList> response) {
				// On a fresh query, an empty or missing list shows the no-list text. On an
				// appended page, the current rows stay as they are.
				if (response.body() == null || response.body().getDesignList() == null || response.body().getDesignList().size() == 0) {
					if (!page.isAppend()) {
						cardListView.setVisibility(View.GONE);
						noList.setVisibility(View.VISIBLE);
					}
				} else {
					// A fresh query starts a new list. An append can count on a trailing null,
					// because paging only starts while the last-page flag is false, and that same
					// flag is what added the null.
					if (!page.isAppend()) {
						designList = new ArrayList<>();
					} else {
						// 마지막 NULL 데이터 제거
						designList.remove(designList.size() - 1);
					}

					Design item = null;

					// Example: five designs A to E give the rows (A,B), (C,D) and one row with
					// only E. After i=4, item holds E, and the odd-count check below adds it.
					for (int i = 0; i < response.body().getDesignList().size(); i++) {
						// 개별 디자인 별로 2개수 씩 묶음(좌우 기준)
						Design design = response.body().getDesignList().get(i);

						if (i % 2 == 0) {
							// 하나를 먼저 설정 후 대기
							item = new Design();
							item.setLeftCard(design);
						} else {
							// 우측까지 채워지면 목록에 추가
							item.setRightCard(design);

							designList.add(item);
						}
					}

					// 홀수 개인 경우 남은 좌측 카드도 추가
					if (response.body().getDesignList().size() % 2 == 1) {
						designList.add(item);
					}

					// This flag also stops ScrollListenerForPaging, which returns early once the
					// last page has arrived.
					page.setLastPage(response.body().getPage().isLastPage());

					// 마지막 페이지가 아닌 경우에만 로딩바 호출
					if (!page.isLastPage()) {
						// getItemViewType turns this null entry into the loading row.
						designList.add(null);
					}

					cardListView.setVisibility(View.VISIBLE);
					noList.setVisibility(View.GONE);
				}

				// The whole list is rebound, because rows can be replaced as well as appended.
				recyclerViewAdapter.notifyDataSetChanged();

				if (!page.isAppend()) {
					cardListView.smoothScrollToPosition(0);
				}

				// 조회 완료 처리
				loading = false;
				// 스와이프로 새로고침 시
				refreshWrapper.setRefreshing(false);
				// 리스트 출력은 완료 되었으니 loader 제거
				pageLoader.setVisibility(View.GONE);
			}

			@Override
			public void fail(Response<DesignList> response, ApiError error) {
				// A failed next page is asked for again on the next scroll.
				if (page.isAppend()) {
					// Undoes the increment made by the scroll listener, so the same page number is
					// asked for again. The null loading row is still in place for that next
					// attempt.
					page.setPage(page.getPage() - 1);
				}
				// 조회 완료 처리
				loading = false;
				refreshWrapper.setRefreshing(false);
				pageLoader.setVisibility(View.GONE);
				new CustomAlertDialog(activity).hideTitle().setContents(error.getMessage()).show();
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		FALogger.Log(activity, "v2_pause_feedList");
	}

	// 스크롤 페이징 처리를 위한 리스너
	private class ScrollListenerForPaging extends RecyclerView.OnScrollListener {
		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
		}

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);

			LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

			// Does nothing while a request runs, so one scroll cannot queue several pages, and
			// does nothing after the last page.
			if (loading || page.isLastPage()) return;

			// Fires when the final entry, the null loading row, is fully on screen. Example: three
			// rows plus the loading row give a size of 4, so position 3 requests the next page.
			if (layoutManager != null && (layoutManager.findLastCompletelyVisibleItemPosition()) == designList.size() - 1) {
				page.setPage(page.getPage() + 1);
				page.setAppend(true);

				fetchTrendList();
			}
		}
	}

	// 디자인 목록 카드
	private class CardListRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		/**
		 * Loading rows get their own view type, so they are never bound as cards.
		 */
		private final int VIEW_TYPE_ITEM = 0;
		private final int VIEW_TYPE_LOADING = 1;

		/**
		 * Both params are built once, from the size known when the adapter is constructed, and
		 * every card shares them.
		 */
		private LinearLayout.LayoutParams layoutCard = new LinearLayout.LayoutParams(cardPreviewSize, cardPreviewSize);
		private FrameLayout.LayoutParams layoutPreview = new FrameLayout.LayoutParams(cardPreviewSize, cardPreviewSize);

		CardListRecyclerViewAdapter() {
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			if (viewType == VIEW_TYPE_ITEM) {
				View view = getLayoutInflater().inflate(R.layout.view_recycler_design_card, null);

				return new CardViewHolder(view);
			} else {
				View view = getLayoutInflater().inflate(R.layout.view_recycler_loading, null);
				view.setLayoutParams(new LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

				return new LoadingViewHolder(view);
			}
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			// Loading holders show no data, so nothing is bound for them.
			if (holder instanceof CardViewHolder) {
				Design item = designList.get(position);

				CardViewHolder cardHolder = (CardViewHolder) holder;

				// 좌측 카드의 경우 무조건 있음!
				cardHolder.leftCard.setLayoutParams(layoutCard);
				cardHolder.rightCard.setLayoutParams(layoutCard);

				cardHolder.leftPreview.setLayoutParams(layoutPreview);
				cardHolder.leftPreview.setOnClickListener(new CardClickListener(item.getLeftCard().getDesignIdx()));
				Picasso.get().load(item.getLeftCard().getImageUrl()).placeholder(R.drawable.default_design_photo).resize(cardPreviewSize, cardPreviewSize).centerCrop().into(cardHolder.leftPreview);

				// The video badge comes first. The multi-image badge shows only for non-video
				// designs with more than one slide, and neither shows otherwise.
				if ("Y".equals(item.getLeftCard().getVideoYn())) {
					cardHolder.leftVideo.setVisibility(View.VISIBLE);
					cardHolder.leftMulti.setVisibility(View.GONE);
				} else if (item.getLeftCard().getSlideCnt() > 1) {
					cardHolder.leftVideo.setVisibility(View.GONE);
					cardHolder.leftMulti.setVisibility(View.VISIBLE);
				} else {
					cardHolder.leftVideo.setVisibility(View.GONE);
					cardHolder.leftMulti.setVisibility(View.GONE);
				}

				// 데이터가 있는 경우에만~
				if (item.getRightCard() != null) {
					cardHolder.rightCard.setVisibility(View.VISIBLE);
					cardHolder.rightPreview.setLayoutParams(layoutPreview);
					cardHolder.rightPreview.setOnClickListener(new CardClickListener(item.getRightCard().getDesignIdx()));
					Picasso.get().load(item.getRightCard().getImageUrl()).placeholder(R.drawable.default_design_photo).resize(cardPreviewSize, cardPreviewSize).centerCrop().into(cardHolder.rightPreview);

					if ("Y".equals(item.getRightCard().getVideoYn())) {
						cardHolder.rightVideo.setVisibility(View.VISIBLE);
						cardHolder.rightMulti.setVisibility(View.GONE);
					} else if (item.getRightCard().getSlideCnt() > 1) {
						cardHolder.rightVideo.setVisibility(View.GONE);
						cardHolder.rightMulti.setVisibility(View.VISIBLE);
					} else {
						cardHolder.rightVideo.setVisibility(View.GONE);
						cardHolder.rightMulti.setVisibility(View.GONE);
					}
				} else {
					cardHolder.rightCard.setVisibility(View.GONE);
				}

			}
		}

		@Override
		public int getItemCount() {
			return designList == null ? 0 : designList.size();
		}

		@Override
		public int getItemViewType(int position) {
			// Null entries are the loading rows that fetchTrendList appends while more pages
			// remain.
			if (designList.get(position) == null) {
				return VIEW_TYPE_LOADING;
			} else {
				return VIEW_TYPE_ITEM;
			}
		}

		private class CardViewHolder extends RecyclerView.ViewHolder {
			FrameLayout leftCard;
			ImageView leftPreview;
			ImageView leftVideo;
			ImageView leftMulti;

			FrameLayout rightCard;
			ImageView rightPreview;
			ImageView rightVideo;
			ImageView rightMulti;

			public CardViewHolder(View v) {
				super(v);

				leftCard = (FrameLayout) v.findViewById(R.id.left_card);
				leftPreview = (ImageView) v.findViewById(R.id.left_preview);
				leftMulti = (ImageView) v.findViewById(R.id.left_multi);
				leftVideo = (ImageView) v.findViewById(R.id.left_video);

				rightCard = (FrameLayout) v.findViewById(R.id.right_card);
				rightPreview = (ImageView) v.findViewById(R.id.right_preview);
				rightMulti = (ImageView) v.findViewById(R.id.right_multi);
				rightVideo = (ImageView) v.findViewById(R.id.right_video);
			}
		}

		private class LoadingViewHolder extends RecyclerView.ViewHolder {
			public LoadingViewHolder(View v) {
				super(v);
			}
		}
	}

	// 디자인 카드 클릭 시 이벤트
	private class CardClickListener implements View.OnClickListener {
		/**
		 * Id of the design this card opens; it is passed to DesignDetailActivity under the key
		 * designIdx.
		 */
		private Integer designIdx;

		public CardClickListener(Integer designIdx) {
			this.designIdx = designIdx;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(TrendListFragment.this.activity, DesignDetailActivity.class);
			intent.putExtra("designIdx", designIdx);
			TrendListFragment.this.startActivity(intent);
		}
	}
}
