/*
 * Lets the user search shops by keyword and send a registration request for one chosen result. A
 * search action with a keyword of at least two characters calls searchShop, and a non-empty result
 * replaces shopList, clears the selection and redraws the list. ShopListAdapter draws each shop
 * with the keyword highlighted in its name, and tapping a row records it in selectedShop and
 * selectedSearch, which the adapter and the confirm handler share. Confirm sends the chosen shop
 * to registShop and, once the user closes the success alert, finishes with RESULT_OK.
 */
package com.jalrozo.todaynail.activity.mypage;

import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.api.CallbackListener;
import com.jalrozo.todaynail.api.Http;
import com.jalrozo.todaynail.api.UserAPI;
import com.jalrozo.todaynail.api.model.APIData;
import com.jalrozo.todaynail.api.model.ApiError;
import com.jalrozo.todaynail.api.model.Shop;
import com.jalrozo.todaynail.dialog.CustomAlertDialog;
import com.jalrozo.todaynail.util.Convert;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SearchShopRegistActivity extends AppCompatActivity {

    @BindView(R.id.shop_keyword)
    EditText shopKeyword;

    @BindView(R.id.search_list)
    ListView searchList;

    @BindView(R.id.no_list)
    TextView noList;

    private ShopListAdapter shopListAdapter;
    /**
     * Starts empty so the adapter shows no rows before the first search; each search result
     * replaces it.
     */
    private List<Shop> shopList;

    /**
     * Row view currently drawn highlighted, so the next tap can turn it back to grey; selectedShop
     * is the item behind it.
     */
    private LinearLayout selectedSearch;
    private Shop selectedShop;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_search_shop);

        ButterKnife.bind(this);

        shopList = new ArrayList<>();
        shopListAdapter = new ShopListAdapter();
        searchList.setAdapter(shopListAdapter);
    }

    @OnEditorAction(R.id.shop_keyword)
    public boolean keyupShopKeyword(TextView v, int actionId, KeyEvent event) {

        // Only the search action is handled, and every path returns false, so the key event is not
        // reported as consumed.
        if(actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keyword = shopKeyword.getText().toString();

            if ("".equals(keyword)) {
                new CustomAlertDialog(this).hideTitle()
                        .setContents("검색 키워드를 입력해주세요")
                        .show();
                return false;
            }
            // A one-character keyword such as "a" stops here, while "ab" is sent.
            if (keyword.length() < 2) {
                new CustomAlertDialog(this).hideTitle()
                        .setContents("검색 키워드는 두글자 이상 입력해야 합니다")
                        .show();
                return false;
            }

            new Http().create(this, UserAPI.class).searchShop(keyword).enqueue(new CallbackListener<APIData>(this) {
                @Override
                public void done(Call<APIData> call, Response<APIData> response) {
                    // A null or empty result keeps the previous list and selection on screen.
                    if (response.body().getShopList() == null || response.body().getShopList().size() == 0)
                        return;

                    shopList = response.body().getShopList();
                    // A new list starts with nothing picked.
                    selectedShop = null;
                    selectedSearch = null;
                    // The adapter reads the shopList field on every call, so replacing the field
                    // and notifying is enough to redraw.
                    shopListAdapter.notifyDataSetChanged();
                }

                @Override
                public void fail(Response<APIData> response, ApiError e) {
                    new CustomAlertDialog(SearchShopRegistActivity.this).hideTitle()
                            .setContents(e.getMessage())
                            .show();
                }
            });
        }

        return false;
    }

    @OnClick(R.id.select_confirm)
    public void clickSelectShop(View view) {
        // Nothing is registered until a shop is picked.
        if (selectedShop == null) {
            return;
        }
        // The flag is set on the object held in shopList, so that list entry carries "N" from now
        // on.
        selectedShop.setOwnerYn("N");

        new Http().create(this, UserAPI.class).registShop(selectedShop).enqueue(new CallbackListener<APIData>(this) {
            @Override
            public void done(Call<APIData> call, Response<APIData> response) {
                new CustomAlertDialog(SearchShopRegistActivity.this).hideTitle()
                        .setContents("뷰티샵 등록요청이 완료되었습니다")
                        .setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The result is set only when the success alert is confirmed, not
                                // as soon as the request succeeds.
                                setResult(RESULT_OK);
                                finish();
                            }
                        })
                        .show();
            }

            @Override
            public void fail(Response<APIData> response, ApiError e) {
                new CustomAlertDialog(SearchShopRegistActivity.this).hideTitle()
                        .setContents(e.getMessage())
                        .show();
            }
        });
    }

    @OnClick(R.id.back_button)
    public void clickBackButton() { finish(); }

    private class ShopListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return shopList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the Shop at that position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are, so every step below must reset all the state a
            // row could carry.
            if(convertView == null)
                convertView = getLayoutInflater().inflate(R.layout.view_search_shop, null);

            Shop shop = shopList.get(position);
            LinearLayout searchWrapper = convertView.findViewById(R.id.search_wrapper);
            TextView shopName = convertView.findViewById(R.id.shop_name);
            TextView shopAddress = convertView.findViewById(R.id.shop_address);

            // A recycled row is highlighted only when it now shows the picked shop.
            int rowPadding = (int) Convert.dp2px(getResources(), 15);
            // Compared by identity, so only the very object that was tapped is highlighted; a new
            // search clears selectedShop, so nothing in it starts highlighted.
            searchWrapper.setBackgroundResource(shop == selectedShop ? R.drawable.round_line_primary : R.drawable.round_line_grey);
            // Padding is set after the background each time, because changing the background can
            // replace a view's padding with that of the drawable.
            searchWrapper.setPadding(rowPadding, rowPadding, rowPadding, rowPadding);
            if (shop == selectedShop) {
                // Record the row that now shows the picked shop, so the next tap can clear its
                // highlight.
                selectedSearch = searchWrapper;
            }

            // The listener is replaced on every bind, so a recycled row selects the shop it now
            // shows, not the one it showed before.
            searchWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int padding = (int) Convert.dp2px(getResources(), 15);
                    if(selectedSearch != null) {
                        selectedSearch.setBackgroundResource(R.drawable.round_line_grey);
                        selectedSearch.setPadding(padding, padding, padding, padding);
                    }

                    searchWrapper.setBackgroundResource(R.drawable.round_line_primary);
                    searchWrapper.setPadding(padding, padding, padding, padding);
                    selectedSearch = searchWrapper;
                    selectedShop = shop;
                }
            });

            String shopNameStr;
            if(shop.getShopName() != null) {
                String keyword = shopKeyword.getText().toString();
                // Every exact, case-sensitive occurrence of the keyword is wrapped in a coloured
                // span; for name "Nail Nail" and keyword "Nail", both words are wrapped.
                shopNameStr = shop.getShopName().replace
                        (keyword, "<span style=\"color: #f38c42;\">" + keyword + "</span>");
            } else
                shopNameStr = "";
            shopName.setText(Html.fromHtml(shopNameStr));

            // Parts are joined with no separators: zipcode 12345, address "Main St" and detail
            // "2F" give "(12345)Main St2F".
            StringBuffer addr = new StringBuffer();
            if(shop.getZipcode() != null)
                addr.append("(" + shop.getZipcode() + ")");

            if(shop.getAddress() != null)
                addr.append(shop.getAddress());
            if(shop.getAddressDetail() != null)
                addr.append(shop.getAddressDetail());

            shopAddress.setText(addr.toString());

            return convertView;
        }
    }

}
