/*
 * Shows the user's order counts for each delivery stage and opens order, inquiry, review and
 * wish-list pages. onCreate sets the layout, binds the views and then requests the counts. The
 * request callback fills five counter text views from the returned order status, and a failure
 * shows an alert dialog with the error's message. Each click handler starts WebviewActivity with a
 * relative path under the "url" extra, and the back button finishes the activity.
 */
package com.jalrozo.todaynail.activity.mypage;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.activity.store.WebviewActivity;
import com.jalrozo.todaynail.api.CallbackListener;
import com.jalrozo.todaynail.api.Http;
import com.jalrozo.todaynail.api.ProductsAPI;
import com.jalrozo.todaynail.api.model.APIData;
import com.jalrozo.todaynail.api.model.ApiError;
import com.jalrozo.todaynail.api.model.OrderSatus;
import com.jalrozo.todaynail.dialog.CustomAlertDialog;

import retrofit2.Call;
import retrofit2.Response;

public class MyShoppingActivity extends AppCompatActivity {
  /**
   * The five stage counters, in the order fetchDeliveryData fills them: payment complete, product
   * ready, delivery start, delivery in progress and delivery complete.
   */
  @BindView(R.id.cnt_delivery01) TextView cntDelivery01;
  @BindView(R.id.cnt_delivery02) TextView cntDelivery02;
  @BindView(R.id.cnt_delivery03) TextView cntDelivery03;
  @BindView(R.id.cnt_delivery04) TextView cntDelivery04;
  @BindView(R.id.cnt_delivery05) TextView cntDelivery05;

  /**
   * Starts as an empty OrderSatus and is replaced only by a non-null status from a response, so it
   * is never null.
   */
  private OrderSatus orderSatus;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_my_shopping);

    // Binding must come after setContentView, because views are looked up in the window's decor
    // view and a missing required view throws.
    ButterKnife.bind(this);
    orderSatus = new OrderSatus();

    fetchDeliveryData();
  }

  //배송현황 가져오기
  public void fetchDeliveryData(){
    // Sends one asynchronous request, and done and fail are its only ways back. onCreate calls
    // this once, and nothing here retries or reloads the counts.
    ProductsAPI api = new Http().create(this, ProductsAPI.class);

    api.selectUserOrderStatus().enqueue(new CallbackListener<APIData>(this) {
      @Override
      public void done(Call<APIData> call, Response<APIData> response) {
        // If the body or its status info is missing, the counters keep what the layout shows and
        // orderSatus keeps its previous value.
        if(response.body() != null && response.body().getUserOrderStatusInfo() != null){
          orderSatus = response.body().getUserOrderStatusInfo();

          cntDelivery01.setText(String.valueOf(orderSatus.getPaymentCompleteCount()));
          cntDelivery02.setText(String.valueOf(orderSatus.getProductReadyCount()));
          cntDelivery03.setText(String.valueOf(orderSatus.getDeliveryStartCount()));
          cntDelivery04.setText(String.valueOf(orderSatus.getDeliveryIngCount()));
          cntDelivery05.setText(String.valueOf(orderSatus.getDeliveryCompleteCount()));
        }
      }

      @Override
      public void fail(Response<APIData> response, ApiError error) {
        // The dialog shows only the error's message, with no title, and the activity stays open
        // behind it.
        new CustomAlertDialog(MyShoppingActivity.this)
                .hideTitle()
                .setContents(error.getMessage())
                .show();
      }
    });
  }

  @OnClick(R.id.status_pay_detail)
  public void clickStatusPayDetail(){
    Intent intent = new Intent(this, WebviewActivity.class);
    // The path is relative. The five stage handlers differ only in the status query value, which
    // picks the orders the page lists.
    intent.putExtra("url", "/order_list?status=PP");
    startActivity(intent);
  }

  @OnClick(R.id.status_ready_detail)
  public void clickStatusReadyDetail(){
    Intent intent = new Intent(this, WebviewActivity.class);
    intent.putExtra("url", "/order_list?status=PR");
    startActivity(intent);
  }

  @OnClick(R.id.status_start_detail)
  public void clickStatusStartDetail(){
    Intent intent = new Intent(this, WebviewActivity.class);
    intent.putExtra("url", "/order_list?status=DO");
    startActivity(intent);
  }

  @OnClick(R.id.status_ing_detail)
  public void clickStatusIngDetail(){
    Intent intent = new Intent(this, WebviewActivity.class);
    intent.putExtra("url", "/order_list?status=DS");
    startActivity(intent);
  }

  @OnClick(R.id.status_complete_detail)
  public void clickStatusCompleteDetail(){
    Intent intent = new Intent(this, WebviewActivity.class);
    intent.putExtra("url", "/order_list?status=DP");
    startActivity(intent);
  }

  @OnClick(R.id.my_orders)
  public void clickMyOrders(){
    Intent intent = new Intent(this, WebviewActivity.class);
    // Opens the same list page as the stage handlers, but with no status filter.
    intent.putExtra("url", "/order_list");
    startActivity(intent);
  }

  @OnClick(R.id.my_inquire)
  public void clickMyInquire(){
    Intent intent = new Intent(this, WebviewActivity.class);
    // This handler and the two below open other list pages in the same way, by path alone.
    intent.putExtra("url", "/inquire_list");
    startActivity(intent);
  }

  @OnClick(R.id.my_review)
  public void clickMyReview(){
    Intent intent = new Intent(this, WebviewActivity.class);
    intent.putExtra("url", "/review_list");
    startActivity(intent);
  }

  @OnClick(R.id.wish_list)
  public void clickWishList(){
    Intent intent = new Intent(this, WebviewActivity.class);
    intent.putExtra("url", "/wish_list");
    startActivity(intent);
  }

  @OnClick(R.id.back_button)
  public void clickBackButton(){
    // Closes this screen without setting a result for the caller.
    finish();
  }
}
