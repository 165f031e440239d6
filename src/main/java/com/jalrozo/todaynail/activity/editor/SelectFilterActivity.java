/*
 * Lets the user pick design filters, grouped by filter type, and returns the choice to the caller.
 * onCreate reads the extras and the preselected detail ids, turns the screen width into column
 * counts, then requests the groups. When they arrive, drawFilterGroups builds one title and one
 * grid per group and marks the preselected details. Taps go through FilterClickListener, which
 * enforces each group's selection rules, and clickConfirm collects every selected detail into the
 * result. The selection lives only in each detail's select flag, so confirming before the groups
 * load returns nothing chosen.
 */
package com.jalrozo.todaynail.activity.editor;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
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

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.api.CallbackListener;
import com.jalrozo.todaynail.api.DesignAPI;
import com.jalrozo.todaynail.api.Http;
import com.jalrozo.todaynail.api.model.APIData;
import com.jalrozo.todaynail.api.model.ApiError;
import com.jalrozo.todaynail.api.model.DesignFilter;
import com.jalrozo.todaynail.api.model.DesignFilterDetail;
import com.jalrozo.todaynail.api.model.Page;
import com.jalrozo.todaynail.api.model.Product;
import com.jalrozo.todaynail.dialog.CustomAlertDialog;
import com.jalrozo.todaynail.util.Convert;
import com.jalrozo.todaynail.util.Logger;
import com.jalrozo.todaynail.view.FilterGridLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 필터 선택. The groups come from filterList(viewType); the details of the "filterList" extra (a
 * Product JSON) start selected. With "forSearch" the choice goes back as "designFilterList" (a Page
 * JSON holding each group that has a choice, with only its chosen details); otherwise as
 * "filterList" (a Product JSON of the chosen details), or no extra when nothing is chosen.
 */
public class SelectFilterActivity extends AppCompatActivity {

    @BindView(R.id.filter_group_list)
    LinearLayout filterGroupList;

    /**
     * Set from the "forSearch" extra; decides which result extra clickConfirm writes.
     */
    private boolean forSearch;
    /**
     * Passed unchanged to filterList(viewType) to choose which groups are requested.
     */
    private String viewType;

    // 서버에서 받은 필터 그룹 목록
    private List<DesignFilter> designFilterList = new ArrayList<>();
    // 처음부터 선택되어 있을 필터 상세 idx
    private List<Integer> selectedIdxList = new ArrayList<>();

    /**
     * Column counts are derived from the screen width in onCreate; the default of 1 applies only
     * until then.
     */
    private int maxColumnCount = 1;
    private int colorColumnCount = 1;
    private int dp10 = 0;
    private int colorSize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_filter);
        ButterKnife.bind(this);

        forSearch = getIntent().getBooleanExtra("forSearch", false);
        viewType = getIntent().getStringExtra("viewType");

        String filterList = getIntent().getStringExtra("filterList");
        if (filterList != null) {
            // The extra is a serialised Product; only the ids of its filter details are kept, and
            // a detail counts as preselected when its id is in selectedIdxList.
            Product product = new GsonBuilder().create().fromJson(filterList, Product.class);
            for (DesignFilterDetail detail : product.getFilterList()) {
                selectedIdxList.add(detail.getDesignFilterDetailIdx());
            }
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        dp10 = (int) Convert.dp2px(getResources(), 10);
        colorSize = (int) Convert.dp2px(getResources(), 40);
        // FilterGridLayout 의 칸은 100dp, ContentsEditorActivity 와 같은 계산
        maxColumnCount = (metrics.widthPixels - (int) Convert.dp2px(getResources(), 40)) / ((int) Convert.dp2px(getResources(), 100) + dp10);
        // Colour cells take 40dp plus a 10dp margin, so the same 360dp screen gives 320 / 50 = 6
        // swatch columns.
        colorColumnCount = (metrics.widthPixels - (int) Convert.dp2px(getResources(), 40)) / (colorSize + dp10);

        fetchFilterList();
    }

    private void fetchFilterList() {
        // The call is asynchronous: the groups are drawn only in done(), after onCreate has
        // returned.
        new Http().create(this, DesignAPI.class).filterList(viewType).enqueue(new CallbackListener<APIData>(this) {
            @Override
            public void done(Call<APIData> call, Response<APIData> response) {
                Logger.debug(response.body());
                // A missing list keeps the current one, which is empty on first load, so
                // drawFilterGroups still runs and draws nothing.
                if (response.body().getDesignFilterList() != null) {
                    designFilterList = response.body().getDesignFilterList();
                }
                drawFilterGroups();
            }

            @Override
            public void fail(Response<APIData> response, ApiError error) {
                // On failure nothing is drawn; only the error message is shown, and the screen
                // stays open.
                new CustomAlertDialog(SelectFilterActivity.this).hideTitle().setContents(error.getMessage()).show();
            }
        });
    }

    /**
     * 그룹마다 제목과 필터를 그림. A group whose details carry a colour code gets colour swatches,
     * any other group text chips in a FilterGridLayout.
     */
    private void drawFilterGroups() {
        // Clearing first means a redraw replaces the groups instead of appending a second copy.
        filterGroupList.removeAllViews();

        for (DesignFilter group : designFilterList) {
            TextView groupTitle = new TextView(this);
            groupTitle.setText(group.getFilterTypeName());
            groupTitle.setTextColor(Color.parseColor("#222222"));
            groupTitle.setTextSize(15);
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The 20dp above each title separates it from the previous group's grid, and the 10dp
            // below separates it from its own grid.
            titleParams.setMargins(0, dp10 * 2, 0, dp10);
            filterGroupList.addView(groupTitle, titleParams);

            // A single detail with a "#" code is enough to draw the whole group as colour
            // swatches.
            if (isColorGroup(group)) {
                GridLayout colorGrid = new GridLayout(this);
                colorGrid.setColumnCount(colorColumnCount);
                for (DesignFilterDetail detail : group.getDesignFilterDetailList()) {
                    View colorCell = makeColorCell(detail);
                    colorCell.setOnClickListener(new FilterClickListener(group, detail));
                    GridLayout.LayoutParams cellParams = new GridLayout.LayoutParams();
                    // Only the right and bottom margins are set, so the grid's first column sits
                    // flush with the left edge.
                    cellParams.setMargins(0, 0, dp10, dp10);
                    colorGrid.addView(colorCell, cellParams);
                }
                filterGroupList.addView(colorGrid);
            } else {
                FilterGridLayout chipGrid = new FilterGridLayout(this);
                // selectedFilterDrawer runs after the column count and spacing are set. The loop
                // below calls getTextView() on each detail, so each detail must already have its
                // text view attached by the time that loop runs.
                chipGrid.setMaxColumnCount(maxColumnCount).setHorsontalSpacing(dp10)
                        .selectedFilterDrawer(group.getDesignFilterDetailList());
                for (DesignFilterDetail detail : group.getDesignFilterDetailList()) {
                    detail.getTextView().setOnClickListener(new FilterClickListener(group, detail));
                }
                filterGroupList.addView(chipGrid);
            }

            // 뷰가 묶인 뒤 초기 선택 상태 설정
            for (DesignFilterDetail detail : group.getDesignFilterDetailList()) {
                detail.setFilterSelect(getResources(), selectedIdxList.contains(detail.getDesignFilterDetailIdx()));
            }
        }
    }

    private boolean isColorGroup(DesignFilter group) {
        for (DesignFilterDetail detail : group.getDesignFilterDetailList()) {
            // A null code is skipped rather than failing. The first detail whose code starts with
            // "#" returns true, and a group with no details is treated as a text group.
            if (detail.getCode() != null && detail.getCode().startsWith("#")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 색상 필터 한 칸: 원형 색상(filterColor), 선택 시 어둡게 덮는 colorView, 체크 표시 colorSelect,
     * 아래에 이름.
     */
    private View makeColorCell(DesignFilterDetail detail) {
        LinearLayout cell = new LinearLayout(this);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);

        FrameLayout swatchWrapper = new FrameLayout(this);

        ImageView filterColor = new ImageView(this);
        GradientDrawable swatch = new GradientDrawable();
        swatch.setShape(GradientDrawable.OVAL);
        swatch.setStroke(1, Color.parseColor("#dddddd"));
        // "All" details and details without a code get a fixed fallback fill instead of having
        // their code parsed.
        swatch.setColor(detail.isAll() || detail.getCode() == null ? Color.parseColor("#26C8C8C8") : Color.parseColor(detail.getCode()));
        filterColor.setBackground(swatch);
        swatchWrapper.addView(filterColor, new FrameLayout.LayoutParams(colorSize, colorSize));

        ImageView colorView = new ImageView(this);
        GradientDrawable shade = new GradientDrawable();
        shade.setShape(GradientDrawable.OVAL);
        shade.setColor(Color.parseColor("#4D000000"));
        colorView.setBackground(shade);
        colorView.setVisibility(View.GONE);
        // Added after the swatch, so the FrameLayout draws it on top of the swatch; it starts
        // hidden.
        swatchWrapper.addView(colorView, new FrameLayout.LayoutParams(colorSize, colorSize));

        ImageView colorSelect = new ImageView(this);
        // "전체"는 흰 바탕이 되므로 어두운 체크
        colorSelect.setImageResource(detail.isAll() ? R.drawable.icon_check_dark : R.drawable.icon_check_white);
        // 10dp of padding on each side of the 40dp square leaves the check icon a 20dp area.
        colorSelect.setPadding(dp10, dp10, dp10, dp10);
        colorSelect.setVisibility(View.GONE);
        swatchWrapper.addView(colorSelect, new FrameLayout.LayoutParams(colorSize, colorSize));

        cell.addView(swatchWrapper);

        TextView colorName = new TextView(this);
        colorName.setText(detail.getTitle());
        colorName.setTextSize(11);
        colorName.setTextColor(Color.parseColor("#545454"));
        cell.addView(colorName);

        // The detail keeps all three stacked views; the setFilterSelect calls in drawFilterGroups
        // run on the detail only after this returns.
        detail.setFilterColor(filterColor);
        detail.setColorView(colorView);
        detail.setColorSelect(colorSelect);

        return cell;
    }

    /**
     * 선택/해제. A group that is not multi keeps one choice; in a multi group "all" and the other
     * details exclude each other.
     */
    private class FilterClickListener implements View.OnClickListener {
        private DesignFilter group;
        private DesignFilterDetail detail;

        public FilterClickListener(DesignFilter group, DesignFilterDetail detail) {
            this.group = group;
            this.detail = detail;
        }

        @Override
        public void onClick(View v) {
            // Tapping a selected detail only unselects it, so any group can end with nothing
            // chosen.
            if (detail.isSelect()) {
                detail.setFilterSelect(getResources(), false);
                return;
            }

            for (DesignFilterDetail other : group.getDesignFilterDetailList()) {
                // Example: in a multi group with A selected, tapping B keeps A, while tapping
                // "all" clears A; with "all" selected, tapping A clears "all". In a group that is
                // not multi, every other selected detail is cleared.
                if (other != detail && other.isSelect() && (!group.isMulti() || detail.isAll() || other.isAll())) {
                    other.setFilterSelect(getResources(), false);
                }
            }
            detail.setFilterSelect(getResources(), true);
        }
    }

    @OnClick(R.id.filter_confirm)
    public void clickConfirm() {
        Intent intent = new Intent();

        // selectedList gathers details across groups in group order. selectedGroupList holds
        // copies of the groups that carry only their chosen details, with id, name, multi flag and
        // view order carried over.
        List<DesignFilterDetail> selectedList = new ArrayList<>();
        List<DesignFilter> selectedGroupList = new ArrayList<>();

        for (DesignFilter group : designFilterList) {
            List<DesignFilterDetail> chosenList = new ArrayList<>();
            for (DesignFilterDetail detail : group.getDesignFilterDetailList()) {
                if (detail.isSelect()) {
                    chosenList.add(detail);
                }
            }

            // Example: if group one has A and B chosen and group two has none, only group one is
            // copied, listing A and B, and selectedList is [A, B].
            if (chosenList.size() != 0) {
                DesignFilter selectedGroup = new DesignFilter();
                selectedGroup.setDesignFilterIdx(group.getDesignFilterIdx());
                selectedGroup.setFilterTypeName(group.getFilterTypeName());
                selectedGroup.setMulti(group.isMulti());
                selectedGroup.setViewSeq(group.getViewSeq());
                selectedGroup.setDesignFilterDetailList(chosenList);
                selectedGroupList.add(selectedGroup);

                selectedList.addAll(chosenList);
            }
        }

        // With forSearch the extra is written even when no group has a choice, as a Page with an
        // empty group list.
        if (forSearch) {
            Page page = new Page();
            page.setDesignFilterList(selectedGroupList);
            intent.putExtra("designFilterList", new Gson().toJson(page));
        } else if (selectedList.size() != 0) {
            Product product = new Product();
            product.setFilterList(selectedList);
            intent.putExtra("filterList", new Gson().toJson(product));
        }

        // RESULT_OK is returned in every case, with or without an extra; the back button finishes
        // without setting a result.
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.back_button)
    public void clickBackButton() {
        finish();
    }
}
