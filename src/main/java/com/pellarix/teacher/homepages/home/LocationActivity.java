/*
 * Lets the user choose a location and returns it to the caller. onCreate starts an AMap location
 * client that polls every 2000 ms and reads an optional "location" extra as the current selection.
 * The list starts with a default entry plus that selection. Each text change starts an
 * asynchronous AMap input-tips query limited to the last known city. onGetInputtips replaces the
 * rows with the results. Tapping any row returns its LocationBean under
 * PublishActivity.RESULT_LOCATION and finishes. onDestroy stops and releases the location client.
 */
package com.pellarix.teacher.homepages.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.pellarix.teacher.R;
import com.pellarix.teacher.homepages.BaseActivity;
import com.pellarix.teacher.homepages.home.beans.LocationBean;
import com.pellarix.teacher.base.listener.OnRecyclerViewClickListem;

import java.util.ArrayList;
import java.util.List;

public class LocationActivity extends BaseActivity implements Inputtips.InputtipsListener, TextWatcher {
    AppCompatImageView iv_fanhui;
    RecyclerView mRecyclerView;
    LocationAdapter adapter;
    /**
     * Null until the first successful fix. While null, onTextChanged searches in the fallback
     * city.
     */
    AMapLocation currentLocation = null;
    /**
     * The location passed in by the caller, if any; it decides which row starts checked and is
     * kept in every rebuilt list.
     */
    public LocationBean selectLocation;
    AppCompatAutoCompleteTextView edt_search;

    @Override
    public void initAfterConfig() {
        colorPrimary = getResources().getColor(R.color.colorPrimary2);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimary2);
    }

    public AMapLocationClient mlocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Each successful fix (error code 0) replaces currentLocation. A failed fix is only logged and
     * keeps the previous value.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    currentLocation = aMapLocation;
                } else {
                    Log.e("AmapErr", "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo());
                }
            }
        }
    };


    void initLocation() {
        // The client is built from the application context, so it does not reference this
        // activity.
        mlocationClient = new AMapLocationClient(this.getApplicationContext());
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(mLocationListener);
        //设置为高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        // 按设定的间隔持续定位，在 onDestroy 中停止并释放
        mlocationClient.startLocation();
    }

    /**
     * Returns false for a null view; otherwise returns whether the input method hid the keyboard.
     * The view is left non-focusable afterwards, and nothing here makes it focusable again.
     */
    public boolean hideSoftInput(View v) {
        if (v == null) {
            return false;
        }
        v.setFocusable(false);//失去焦点
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        initLocation();
        iv_fanhui = findViewById(R.id.iv_fanhui);
        edt_search = findViewById(R.id.edt_search);
        iv_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (getIntent().hasExtra("location")) {
            selectLocation = getIntent().getParcelableExtra("location");
        }
        mRecyclerView = findViewById(R.id.mRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // Any tapped row, the default entry included, is returned to the caller as the result, and
        // the screen closes.
        adapter = new LocationAdapter(new OnRecyclerViewClickListem<LocationBean>() {
            @Override
            public void onClick(LocationBean data) {
                hideSoftInput(edt_search);
                Intent intent = new Intent();
                intent.putExtra("LocationBean", data);
                setResult(PublishActivity.RESULT_LOCATION, intent);
                finish();
            }
        });


        mRecyclerView.setAdapter(adapter);
        // The first list has the default entry and, when one was passed in, the prior selection.
        // Index 1 is then checked.
        adapter.setData(selectLocation, createDefalut());
        edt_search.setThreshold(1);
        edt_search.addTextChangedListener(this);
    }

    /**
     * Builds a fresh list on each call with the default placeholder at index 0, and selectLocation
     * at index 1 when it is not null. setData relies on that layout to choose the checked row.
     */
    public ArrayList<LocationBean> createDefalut() {
        ArrayList<LocationBean> datas = new ArrayList<>();
        LocationBean location = new LocationBean();
        location.isDefault = true;
        datas.add(location);
        if (selectLocation != null) {
            datas.add(selectLocation);
        }
        return datas;
    }


    @Override
    public void onGetInputtips(List<Tip> list, int i) {
        // Only code 1000 replaces the rows; any other code leaves the list unchanged. The new rows
        // are built from the tips and a fresh default list.
        if (i == 1000) {
            adapter.setData(selectLocation, LocationBean.getLocation(list, createDefalut()));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Clearing the field sends no query, so the last results stay on screen.
        if (s.length() <= 0) return;
        // Fallback city, used until a fix reports a city.
        String city = "北京";
        if (currentLocation != null && currentLocation.getCity() != null) {
            city = currentLocation.getCity();
        }
        String keyword = s.toString().trim();
        // 第一个参数为提示关键字，第二个参数为城市
        InputtipsQuery inputquery = new InputtipsQuery(keyword, city);
        inputquery.setCityLimit(true);//限制在当前城市
        // Every keystroke starts its own request. Whichever response arrives last decides the rows
        // shown.
        Inputtips inputTips = new Inputtips(this, inputquery);
        inputTips.setInputtipsListener(this);
        inputTips.requestInputtipsAsyn();
    }

    /**
     * Each row inflates both layouts: rl_location2 is shown for the default entry and rl_location
     * for a search result.
     */
    public static class LocationViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView iv_check, iv_check2;
        AppCompatTextView tv_title, tv_subTitle;
        RelativeLayout rl_location, rl_location2;

        public LocationViewHolder(View itemView) {
            super(itemView);
            rl_location = itemView.findViewById(R.id.rl_location);
            rl_location2 = itemView.findViewById(R.id.rl_location2);
            iv_check = itemView.findViewById(R.id.iv_check);
            iv_check2 = itemView.findViewById(R.id.iv_check2);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_subTitle = itemView.findViewById(R.id.tv_subTitle);
        }

        /**
         * A row shows its check mark only when checks contains it. Text views for an empty
         * district or name are hidden instead of showing blank text.
         */
        public void refresh(ArrayList<LocationBean> checks, LocationBean data2) {
            if (data2.isDefault) {
                rl_location.setVisibility(View.GONE
                );
                rl_location2.setVisibility(View.VISIBLE);
                if (checks.contains(data2)) {
                    iv_check2.setVisibility(View.VISIBLE);
                    iv_check2.setSelected(true);
                } else {
                    iv_check2.setVisibility(View.GONE);
                    iv_check2.setSelected(false);
                }
            } else {
                rl_location.setVisibility(View.VISIBLE);
                rl_location2.setVisibility(View.GONE);
                if (checks.contains(data2)) {
                    iv_check.setSelected(true);
                    iv_check.setVisibility(View.VISIBLE);
                } else {
                    iv_check.setVisibility(View.GONE);
                    iv_check.setSelected(false);
                }
                if (TextUtils.isEmpty(data2.suggestionInfo.getDistrict())) {
                    tv_title.setVisibility(View.GONE);
                } else {
                    tv_title.setVisibility(View.VISIBLE);
                    tv_title.setText(data2.suggestionInfo.getDistrict());
                }
                if (TextUtils.isEmpty(data2.suggestionInfo.getName())) {
                    tv_subTitle.setVisibility(View.GONE);
                } else {
                    tv_subTitle.setVisibility(View.VISIBLE);
                    // When the district is not null, the subtitle joins name and address with a
                    // space: name "X" and address "Y" give "X Y". Otherwise it shows the name
                    // alone.
                    if (data2.suggestionInfo.getDistrict() != null) {
                        tv_subTitle.setText(data2.suggestionInfo.getName() + " " + data2.suggestionInfo.getAddress());
                    } else {
                        tv_subTitle.setText(data2.suggestionInfo.getName());
                    }
                }

            }
        }
    }


    /**
     * Keeps the rows in data and exactly one checked row in checks. setData refills both on every
     * update.
     */
    public static class LocationAdapter extends RecyclerView.Adapter<LocationViewHolder> {
        ArrayList<LocationBean> data;
        ArrayList<LocationBean> checks;
        OnRecyclerViewClickListem<LocationBean> locationBeanOnRecyclerViewClickListem;

        public LocationAdapter(OnRecyclerViewClickListem<LocationBean> locationBeanOnRecyclerViewClickListem) {
            data = new ArrayList<>();
            checks = new ArrayList<>();
            this.locationBeanOnRecyclerViewClickListem = locationBeanOnRecyclerViewClickListem;
        }

        /**
         * Copies the given rows and checks a single one: index 1 when selectLocation is set,
         * otherwise index 0. With a selection the list must hold at least two entries, as
         * createDefalut provides, or get(1) throws.
         */
        public void setData(LocationBean selectLocation, ArrayList<LocationBean> data) {
            this.data.clear();
            this.data.addAll(data);
            checks.clear();
            if (selectLocation != null) {
                checks.add(data.get(1));
            } else {
                checks.add(data.get(0));
            }
            notifyDataSetChanged();
        }

        @Override
        public LocationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_location_item, parent, false);
            return new LocationViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LocationViewHolder holder, int position) {
            // The bound item is captured so the click reports this row's bean even after the
            // holder is recycled.
            LocationBean data2 = data.get(position);
            if (data2.isDefault) {
                holder.refresh(checks, data2);
            } else {
                holder.refresh(checks, data2);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    locationBeanOnRecyclerViewClickListem.onClick(data2);
                }
            });

        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops polling and releases the client. The field is then cleared, so nothing keeps the
        // destroyed client.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }
}
