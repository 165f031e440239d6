/*
 * Collects a beauty shop's details and consent choices in a form and submits them as a shop
 * registration through the UserAPI. The confirm handler copies every field into a Shop. It stops
 * with an alert at the first empty required text or missing privacy consent, and otherwise sends
 * the request. On success it shows a confirmation whose button returns RESULT_OK and closes the
 * screen. The search button instead opens SearchShopRegistActivity, and an OK result from that
 * screen is passed straight back to this screen's caller.
 */
package com.jalrozo.todaynail.activity.mypage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.api.CallbackListener;
import com.jalrozo.todaynail.api.Http;
import com.jalrozo.todaynail.api.UserAPI;
import com.jalrozo.todaynail.api.model.APIData;
import com.jalrozo.todaynail.api.model.ApiError;
import com.jalrozo.todaynail.api.model.Shop;
import com.jalrozo.todaynail.dialog.CustomAlertDialog;

import retrofit2.Call;
import retrofit2.Response;

public class ShopRegistActivity extends AppCompatActivity {

    @BindView(R.id.is_owner)
    Switch isOwner;
    @BindView(R.id.shop_name)
    EditText shopName;
    @BindView(R.id.shop_address)
    EditText shopAddress;
    @BindView(R.id.shop_tel)
    EditText shopTel;
    @BindView(R.id.owner_name)
    EditText ownerName;
    @BindView(R.id.owner_tel)
    EditText ownerTel;
    @BindView(R.id.phone_agree)
    CheckBox phoneAgree;
    @BindView(R.id.ad_agree)
    CheckBox adAgree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_regist);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.search_shop)
    public void clickSearchShop(View view){
        // Request code 2 is what onActivityResult matches to recognise the search screen's answer.
        startActivityForResult(new Intent(this, SearchShopRegistActivity.class), 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or a cancel from the search screen, leaves this form open.
        if(requestCode == 2 && resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }

    @OnClick(R.id.regist_confirm)
    public void clickRegistConfirm(View view){
        Shop shop = new Shop();
        shop.setShopName(shopName.getText().toString());
        shop.setAddress(shopAddress.getText().toString());
        shop.setPhone(shopTel.getText().toString());
        shop.setOwnerName(ownerName.getText().toString());
        shop.setOwnerPhone(ownerTel.getText().toString());
        // The switch and checkbox states become "Y"/"N" flags; the owner and advertising flags are
        // not validated, so either value is sent.
        shop.setOwnerYn(isOwner.isChecked() ? "Y" : "N");
        shop.setPrivacyAgreeYn(phoneAgree.isChecked() ? "Y" : "N");
        shop.setAdvertisementAgreeYn(adAgree.isChecked() ? "Y" : "N");

        // Checks run in form order and stop at the first failure, so each tap shows at most one
        // alert; for example, an empty name and an empty address report only the name.
        if(shop.getShopName() == null || "".equals(shop.getShopName())){
            new CustomAlertDialog(this).hideTitle().setContents("샵 이름을 입력해주세요").show();
            return;
        }
        if(shop.getAddress() == null || "".equals(shop.getAddress())){
            new CustomAlertDialog(this).hideTitle().setContents("샵 주소를 입력해주세요").show();
            return;
        }
        if(shop.getPhone() == null || "".equals(shop.getPhone())){
            new CustomAlertDialog(this).hideTitle().setContents("샵 전화번호를 입력해주세요").show();
            return;
        }
        if(shop.getOwnerName() == null || "".equals(shop.getOwnerName())){
            new CustomAlertDialog(this).hideTitle().setContents("원장님 성함을 입력해주세요").show();
            return;
        }
        if(shop.getOwnerPhone() == null || "".equals(shop.getOwnerPhone())){
            new CustomAlertDialog(this).hideTitle().setContents("원장님 전화번호를 입력해주세요").show();
            return;
        }
        // Privacy consent is required; advertising consent is not checked.
        if(!"Y".equals(shop.getPrivacyAgreeYn())){
            new CustomAlertDialog(this).hideTitle().setContents("개인정보 수집 및 이용에 동의해주세요").show();
            return;
        }

        // The form stays open while the request runs; the screen closes only from the success
        // dialog's confirm button.
        new Http().create(this, UserAPI.class).registShop(shop).enqueue(new CallbackListener<APIData>(this) {
            @Override
            public void done(Call<APIData> call, Response<APIData> response) {
                new CustomAlertDialog(ShopRegistActivity.this).hideTitle().setContents("뷰티샵 등록요청이 완료되었습니다").setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }).show();
            }

            @Override
            public void fail(Response<APIData> response, ApiError apiError) {
                new CustomAlertDialog(ShopRegistActivity.this).hideTitle().setContents(apiError.getMessage()).show();
            }
        });
    }

    @OnClick(R.id.back_button)
    public void clickBackButton(){
        finish();
    }
}
