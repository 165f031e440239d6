/*
 * Shows one shop's details for the given user index and lets the user open the address in a map
 * app or the phone number in the dialer. onCreateView binds the views and starts the request. The
 * success callback stores the Shop and fills each section, hiding the wrapper of any section whose
 * source text is null or empty. Both click handlers read the stored Shop and do nothing until it
 * has arrived. The user index travels in the fragment arguments, so a re-created fragment fetches
 * the same shop.
 */
package com.jalrozo.todaynail.activity.mypage;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.lujun.androidtagview.TagContainerLayout;

import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.api.CallbackListener;
import com.jalrozo.todaynail.api.Http;
import com.jalrozo.todaynail.api.UserAPI;
import com.jalrozo.todaynail.api.model.ApiError;
import com.jalrozo.todaynail.api.model.Shop;
import com.jalrozo.todaynail.common.FALogger;
import com.jalrozo.todaynail.dialog.CustomAlertDialog;
import com.jalrozo.todaynail.util.Logger;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 샵 정보
 */
public class ShopInfoFragment extends Fragment {
    @BindView(R.id.shop_name)
    TextView shopName;
    @BindView(R.id.addr_wrapper)
    LinearLayout addrWrapper;
    @BindView(R.id.addr)
    TextView addr;
    @BindView(R.id.hour_wrapper)
    LinearLayout hourWrapper;
    @BindView(R.id.hour)
    TextView hour;
    @BindView(R.id.basic_wrapper)
    LinearLayout basicWrapper;
    @BindView(R.id.basic)
    TextView basic;
    @BindView(R.id.add_wrapper)
    LinearLayout addWrapper;
    @BindView(R.id.tag_group)
    TagContainerLayout tagGroup;
    @BindView(R.id.phone_wrapper)
    LinearLayout phoneWrapper;
    @BindView(R.id.phone)
    TextView phone;

    /**
     * Stays 0 when neither the constructor nor the fragment arguments supply a value.
     */
    private int userIdx = 0;
    /**
     * Null until the request succeeds; the click handlers test it before use.
     */
    private Shop shop;

    private Activity activity;

    /**
     * Used when the system re-creates the fragment; userIdx comes back from the arguments.
     */
    public ShopInfoFragment() {
    }

    public ShopInfoFragment(int userIdx) {
        this.userIdx = userIdx;
        // onCreate reads the index back from these arguments, overwriting the field with the same
        // value.
        Bundle arguments = new Bundle();
        arguments.putInt("userIdx", userIdx);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userIdx = getArguments().getInt("userIdx");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_info, container, false);

        ButterKnife.bind(this, view);

        // The activity is kept for the request, the dialogs, geocoding and logging in onPause.
        activity = getActivity();

        fetchShopInformation();

        return view;
    }

    private void fetchShopInformation() {
        new Http().create(activity, UserAPI.class).shopInformation(userIdx).enqueue(new CallbackListener<Shop>(activity) {
            @Override
            public void done(Call<Shop> call, Response<Shop> response) {
                Logger.debug(response.body());

                shop = response.body();

                shopName.setText(shop.getShopName());

                StringBuilder addrBuilder = new StringBuilder();

                // The address label joins the non-empty parts as bracketed zipcode, address and
                // detail, so zipcode Z, address A and detail D give "[Z] A D". A missing part
                // simply drops out.
                if (shop.getZipcode() != null && !"".equals(shop.getZipcode())) {
                    addrBuilder.append("[" + shop.getZipcode() + "] ");
                }
                if (shop.getAddress() != null && !"".equals(shop.getAddress())) {
                    addrBuilder.append(shop.getAddress());
                }
                if (shop.getAddressDetail() != null && !"".equals(shop.getAddressDetail())) {
                    addrBuilder.append(" " + shop.getAddressDetail());
                }

                // The builder is empty only when all three parts are null or empty, and then the
                // address row is hidden.
                if (!"".equals(addrBuilder.toString())) {
                    addr.setText(addrBuilder.toString());
                }
                else {
                    addrWrapper.setVisibility(View.GONE);
                }

                StringBuilder hourBuilder = new StringBuilder();
                if (shop.getOpenHour() != null && !"".equals(shop.getOpenHour())) {
                    hourBuilder.append(shop.getOpenHour());
                }
                if (shop.getCloseDays() != null && !"".equals(shop.getCloseDays())) {
                    // Closing days follow the hours in parentheses, so hours H and days C give
                    // "H(C)".
                    hourBuilder.append("(" + shop.getCloseDays() + ")");
                }
                if (!"".equals(hourBuilder.toString())) {
                    hour.setText(hourBuilder.toString());
                }
                else {
                    hourWrapper.setVisibility(View.GONE);
                }

                if (shop.getShopInfo() != null && !"".equals(shop.getShopInfo())) {
                    basic.setText(shop.getShopInfo());
                }
                else {
                    basicWrapper.setVisibility(View.GONE);
                }

                if (shop.getAddInfo() != null && !"".equals(shop.getAddInfo())) {
                    // Comma-separated extra info becomes one tag per piece, so "a,b,c" gives three
                    // tags. Spaces around the commas are kept.
                    tagGroup.setTags(shop.getAddInfo().split(","));
                }
                else {
                    addWrapper.setVisibility(View.GONE);
                }

                if (shop.getPhone() != null && !"".equals(shop.getPhone())) {
                    phone.setText(shop.getPhone());
                }
                else {
                    phoneWrapper.setVisibility(View.GONE);
                }
            }

            @Override
            public void fail(Response<Shop> response, ApiError error) {
                // Failure shows the server error message in an untitled dialog and leaves every
                // section as laid out.
                new CustomAlertDialog(activity).hideTitle().setContents(error.getMessage()).show();
            }
        });
    }

    /**
     * Geocodes the address without the zipcode, takes the first match and opens a geo URI with an
     * ACTION_VIEW intent.
     */
    @OnClick(R.id.addr_map)
    public void clickAddrMap() {
        // shop info may not be loaded yet
        if (shop == null) {
            return;
        }

        StringBuilder addrBuilder = new StringBuilder();

        if (shop.getAddress() != null && !"".equals(shop.getAddress())) {
            addrBuilder.append(shop.getAddress());
        }
        if (shop.getAddressDetail() != null && !"".equals(shop.getAddressDetail())) {
            addrBuilder.append(" " + shop.getAddressDetail());
        }

        if (!"".equals(addrBuilder.toString())) {
            Geocoder geocoder = new Geocoder(activity);

            try {
                // Asks the Geocoder for at most one result; a null or empty list leaves the click
                // without effect.
                List<Address> addresses = geocoder.getFromLocationName(addrBuilder.toString(), 1);

                if (addresses != null && addresses.size() > 0) {
                    Address addr = addresses.get(0);

                    double lat = addr.getLatitude();
                    double lng = addr.getLongitude();

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The geo URI centres on the coordinates and passes the address text, encoded,
                    // as the search query.
                    intent.setData(Uri.parse("geo:" + lat + "," + lng + "?q=" + Uri.encode(addrBuilder.toString())));
                    startActivity(intent);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.call_phone)
    public void clickCallPhone() {
        if (shop != null) {
            if (shop.getPhone() != null) {
                // Every hyphen is removed before the tel URI is built, so x-y-z dials xyz.
                // ACTION_DIAL opens the dialer with the number without placing the call.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + shop.getPhone().replaceAll("-", "")));
                startActivity(dialIntent);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Logs the pause event through the activity captured in onCreateView.
        FALogger.Log(activity, "v2_pause_shopInfo");
    }
}
