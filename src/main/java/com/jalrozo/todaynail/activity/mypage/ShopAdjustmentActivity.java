/*
 * Shows a shop's sales settlement screen: a formatted total and a list of adjustment rows fetched
 * once from the server. onCreate binds the views, attaches the adapter and then enqueues the
 * request. On success the callback fills totalPrice and adjustmentList and switches between the
 * list and the empty notice; on failure it shows the error in a dialog. The inner adapter reads
 * adjustmentList on every call, so replacing that field and calling notifyDataSetChanged is enough
 * to redraw. Row views are reused through the AdjustmentViewHolder stored as each view's tag.
 */
package com.jalrozo.todaynail.activity.mypage;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.api.CallbackListener;
import com.jalrozo.todaynail.api.Http;
import com.jalrozo.todaynail.api.UserAPI;
import com.jalrozo.todaynail.api.model.ApiError;
import com.jalrozo.todaynail.api.model.ShopAdjustment;
import com.jalrozo.todaynail.api.model.ShopAdjustmentList;
import com.jalrozo.todaynail.common.FALogger;
import com.jalrozo.todaynail.dialog.CustomAlertDialog;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 매출확인 액티비티
 */
public class ShopAdjustmentActivity extends AppCompatActivity {

    @BindView(R.id.total_price)
    TextView totalPriceView;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.no_list)
    TextView noList;
    @BindView(R.id.page_loader)
    FrameLayout pageLoader;

    private int shopIdx;
    private int totalPrice;

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy. MM. dd");
    /**
     * Groups digits in threes with no decimals, so 1234567 becomes 1,234,567, to which callers
     * append 원.
     */
    private DecimalFormat formatter = new DecimalFormat("###,###");

    /**
     * Starts empty so getCount returns 0 before the response arrives; the callback replaces it
     * only with a non-empty list.
     */
    private List<ShopAdjustment> adjustmentList = new ArrayList<>();
    private AdjustmentListViewAdapter adjustmentListViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_adjustment);

        ButterKnife.bind(this);

        shopIdx = getIntent().getIntExtra("shopIdx", 0);

        adjustmentListViewAdapter = new AdjustmentListViewAdapter();

        listView.setAdapter(adjustmentListViewAdapter);

        new Http().create(ShopAdjustmentActivity.this, UserAPI.class).shopAdjustments().enqueue(new CallbackListener<ShopAdjustmentList>(this) {
            @Override
            public void done(Call<ShopAdjustmentList> call, Response<ShopAdjustmentList> response) {

                // The total is optional: when it is null the total view keeps the text from the
                // layout.
                if (response.body().getTotalPrice() != null) {
                    totalPrice = response.body().getTotalPrice();
                    totalPriceView.setText(formatter.format(totalPrice) + "원");
                }

                if (response.body().getAdjustmentList() != null && response.body().getAdjustmentList().size() > 0) {
                    adjustmentList = response.body().getAdjustmentList();
                }

                // When the server sends no list or an empty one, this sees the initial empty list,
                // so the notice is shown instead of the list.
                if (adjustmentList.size() == 0) {
                    noList.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    noList.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    adjustmentListViewAdapter.notifyDataSetChanged();
                }
                pageLoader.setVisibility(View.GONE);
            }

            @Override
            public void fail(Response<ShopAdjustmentList> response, ApiError error) {
                // Failure only reports the error message in a dialog with no title and leaves the
                // list state unchanged.
                new CustomAlertDialog(ShopAdjustmentActivity.this).hideTitle().setContents(error.getMessage()).show();
            }
        });
    }

    @OnClick(R.id.back_button)
    public void clickBackButton() {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Records the pause under a fixed event name each time the screen leaves the foreground.
        FALogger.Log(ShopAdjustmentActivity.this, "v2_pause_shopAdjustmentList");
    }

    private class AdjustmentListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return adjustmentList.size();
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
            AdjustmentViewHolder viewHolder;

            // Inflates a row only when there is no view to reuse; otherwise the holder saved in
            // the tag avoids repeating the id lookups.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.view_shop_adjustment, null);
                viewHolder = new AdjustmentViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (AdjustmentViewHolder) convertView.getTag();
            }

            ShopAdjustment adjustment = adjustmentList.get(position);

            viewHolder.brandName.setText(adjustment.getBrandName());
            viewHolder.productName.setText(adjustment.getProductName());
            viewHolder.createDate.setText(sdf.format(adjustment.getCreateDate()));
            viewHolder.sellPrice.setText(formatter.format(adjustment.getAdjustmentPrice()) + "원");

            return convertView;
        }
    }

    public class AdjustmentViewHolder {
        @BindView(R.id.brand_name)
        TextView brandName;
        @BindView(R.id.product_name)
        TextView productName;
        @BindView(R.id.create_date)
        TextView createDate;
        @BindView(R.id.sell_price)
        TextView sellPrice;

        /**
         * ButterKnife.bind fills the four fields from the row view, so they are set before getView
         * writes to them.
         */
        public AdjustmentViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
