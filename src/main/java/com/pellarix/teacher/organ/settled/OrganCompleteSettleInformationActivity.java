/*
 * Collects the organization's region and street address, then submits the whole application. On
 * creation it requests permissions and starts continuous AMap location. The first fix with a
 * non-empty address fills the region and address fields, then stops location. The user can replace
 * these values in two ways: a province/city/county picker built from an asset file parsed on an IO
 * thread, or a map screen that returns a PoiItem. The next button writes the address into the
 * OrganApplyListBean that OrganTempSingleton shares with OrganSettledBaseInformationActivity. It
 * then sends that bean through UserUseCase.userCreateOrgan.
 */
package com.pellarix.teacher.organ.settled;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;
import com.pellarix.teacher.R;
import com.pellarix.teacher.app.MineApplication;
import com.pellarix.teacher.base.BaseGainImageActivity;
import com.pellarix.teacher.entity.OrganApplyListBean;
import com.pellarix.teacher.entity.OrganInfoBean;
import com.pellarix.teacher.net.UserUseCase;
import com.pellarix.teacher.organ.OrgLocationActivity;
import com.pellarix.teacher.organ.RegisterOrganSuccessActivity;
import com.pellarix.teacher.utils.LogUtil;
import com.pellarix.teacher.utils.singe.OrganTempSingleton;
import com.pellarix.teacher.widget.CommEditTextInputItemLayout;
import com.pellarix.teacher.widget.CommTextSelectItemLayout;
import com.yang.picker.CityPickerDialog;
import com.yang.picker.address.City;
import com.yang.picker.address.County;
import com.yang.picker.address.Province;
import com.yanzhenjie.permission.Action;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class OrganCompleteSettleInformationActivity extends BaseGainImageActivity {

    private CommEditTextInputItemLayout addressInput;
    private CommTextSelectItemLayout region;
    private AppCompatTextView nextBtn;
    public static final int RESULT_SCHOOL_OFFICE = 100;
    private String province;
    private String city;
    private String area;
    private String address;
    public static final int RESULT_LOCATION = 102;
    public static final int RESULT_TYPE = 103;
    private OrganApplyListBean organApplyBean;
    private PoiItem currentPoiItem;
    private List<Province> provinces=new ArrayList<>();
    /**
     * Stops showAdress from building a second observable while one is still running. It is set
     * before subscribing and cleared only in the observer's onComplete.
     */
    boolean hasShowing=false;//被观察者是否被订阅

    public AMapLocationClient mlocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Runs every 2000 ms until a fix has error code 0 and a non-empty formatted address; fixes
     * that fail either check are logged or skipped, and location keeps running. A usable fix sets
     * province, city and area, plus address as street followed by street number. The input field
     * instead shows the full formatted address.
     */
    public AMapLocationListener mLocationListener =new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    String addressStr = aMapLocation.getAddress();
                    if (!TextUtils.isEmpty(addressStr)) {
                        province = aMapLocation.getProvince();
                        city = aMapLocation.getCity();
                        area = aMapLocation.getDistrict();
                        address = aMapLocation.getStreet() + aMapLocation.getStreetNum();
                        // Location stops on the first usable fix, so later updates cannot
                        // overwrite the fields after the user edits them.
                        mlocationClient.stopLocation();
                        String regionStr = "";
                        // When province and city are equal, the city is dropped so the name is not
                        // repeated. For example, province "P", city "P" and district "D" give
                        // "PD", while city "C" gives "PCD".
                        if (province != null && province.equals(city)) {
                            regionStr = province + area;
                        } else {
                            regionStr = province + city + area;
                        }
                        addressInput.setValue(aMapLocation.getAddress());
                        region.setValue(regionStr);
                    }
                } else {
                    LogUtil.i("AmapErr", "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo());
                }
            }
        }
    };


    /**
     * Supplies the primary colors to the colorPrimary and colorPrimaryDark fields inherited from
     * BaseGainImageActivity.
     */
    @Override
    public void initAfterConfig() {
        colorPrimary = this.getResources().getColor(R.color.colorPrimary);
        colorPrimaryDark = this.getResources().getColor(R.color.colorPrimaryDark);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setOpenWhiteStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organ_complete_settle_information);
        // Views are bound first because initListener attaches to region and nextBtn, and the
        // location listener started by initLocation writes into addressInput and region.
        initView();
        initData();
        initListener();
        initLocation();
    }

    private void initView() {
        region = (CommTextSelectItemLayout) findViewById(R.id.region);
        region.setDate("机构所在地区：", "请选择地区", true);
        addressInput = (CommEditTextInputItemLayout) findViewById(R.id.address);
        addressInput.setDate("机构详细地址：", "请输入街道、楼牌号", false);
        nextBtn = (AppCompatTextView) findViewById(R.id.next_btn);
        // The button starts enabled because the address is optional; next() turns an empty value
        // into "default".
        nextBtn.setSelected(true);
        nextBtn.setEnabled(true);
        // The permission callback does nothing, so initLocation does not wait for the user to
        // grant location access.
        createOrgPermisson();
    }

    private void initListener() {
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                next();
            }
        });
        findViewById(R.id.maplocation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMaplocation();
            }
        });
        region.setOnItemClikListener(new CommTextSelectItemLayout.OnItemClikListener() {
            @Override
            public void onItem() {
                showAdress();
            }
        });
    }

    private void initData() {
        ((TextView) findViewById(R.id.title_center)).setText("机构基础信息");
        // The bean is the one the base-information screen filled with name, mobile and
        // organization name. next() reads it without a null check, so it must have been set before
        // this screen opens.
        organApplyBean = OrganTempSingleton.getInstance().getmOrganApplyListBean();
    }

    private void next() {
        // An empty field is stored as "default", so the request never carries an empty address;
        // any other text is sent exactly as typed.
        if(addressInput.getValue().equals("")){
            organApplyBean.address="default";
        }else{
            organApplyBean.address=addressInput.getValue();
        }

        Log.i("doublepww","RegisterOrganActivity===onError=====userInfo====success==userInfo=="+"=="+"address=="+organApplyBean.address);
        // The button is disabled while the request is in flight so repeat taps do not subscribe
        // again. It is enabled again when the request ends.
        nextBtn.setEnabled(false);
        // On success the result screen is started with a fixed message under "infodip". This
        // activity is not finished, so back navigation returns here.
        UserUseCase.userCreateOrgan(organApplyBean).subscribe(new Observer<OrganInfoBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(OrganInfoBean userInfo) {
                Log.i("doublepww","RegisterOrganActivity===onError=====userInfo====success==userInfo=="+userInfo.orgId);
                if (userInfo != null) {

                    Intent intent = new Intent();
                    intent.setClass(OrganCompleteSettleInformationActivity.this, RegisterOrganSuccessActivity.class);
                    intent.putExtra("infodip","创建申请成功，审核消息将给您发送短信通知");
                    startActivity(intent);
                }
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(OrganCompleteSettleInformationActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                Log.i("doublepww","RegisterOrganActivity===onError=====userInfo====fail====");
                // Both terminal callbacks re-enable the button, so the user can retry after an
                // error.
                nextBtn.setEnabled(true);
            }

            @Override
            public void onComplete() {
                nextBtn.setEnabled(true);
            }
        });
    }

    /**
     * Loads the province list once and caches it in provinces. Later calls emit the cached list
     * straight away. The work runs on an IO thread, and the picker dialog is shown on the main
     * thread.
     */
    private void showAdress() {
        if(hasShowing){
            return;//如果已经订阅了不再去生成被观察者
        }
        hasShowing=true;
        Observable.create(new ObservableOnSubscribe<List<Province>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Province>> emitter) {
                // Locking on the class object ensures two loads cannot both append to provinces
                // and leave it with duplicate entries.
                synchronized (OrganCompleteSettleInformationActivity.class) {
                    if (provinces != null && provinces.size() > 0) {
                        emitter.onNext(provinces);
                        emitter.onComplete();
                    } else {
                        InputStream is = null;
                        try {
                            is = getResources().getAssets().open("address.txt");
                            // The whole asset is read in one call into a buffer sized by
                            // available(), then decoded as UTF-8.
                            int size = is.available();
                            byte[] buffer = new byte[size];
                            is.read(buffer);
                            String json = new String(buffer, "UTF-8");
                            // The asset is a JSON array. Each element is turned back into a string
                            // and handed to Gson as one Province, so the list keeps the file's
                            // order.
                            JSONArray ja = new JSONArray(json);
                            Gson gs = new Gson();
                            for (int i = 0; i < ja.length(); i++) {
                                provinces.add(gs.fromJson(ja.getString(i), Province.class));
                            }
                            emitter.onNext(provinces);
                        } catch (Exception e) {
                            emitter.onError(e);
                        }finally {
                            //关闭流
                            if (null != is) {
                                try {
                                    is.close();
                                } catch (IOException e) {
                                }
                            }
                            // Completing the stream is what lets the observer clear hasShowing.
                            emitter.onComplete();
                        }
                    }
                }
            }
        }).subscribeOn(Schedulers.io())//在子线程中实现逻辑代码
                .observeOn(AndroidSchedulers.mainThread())//在Android主线程中显示结果
                .subscribe(new Observer<List<Province>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<Province> value) {
                        // A new dialog is built on every emission from the cached list.
                        CityPickerDialog dialog = new CityPickerDialog(
                                OrganCompleteSettleInformationActivity.this, value,
                                null, null, null,
                                new CityPickerDialog.onCityPickedListener() {
                                    @Override
                                    public void onPicked(Province province, City city,
                                                         County county) {
                                        // Each level is added only when both the level and its
                                        // name are present, and the names are joined with spaces.
                                        // For example, "P", "C" and "D" give "P C D", unlike the
                                        // unspaced text the location paths write. A level left
                                        // null keeps the earlier value in its field.
                                        StringBuilder sb = new StringBuilder();
                                        if (null != province && null != province.getAreaName()) {
                                            sb.append(province.getAreaName() + " ");
                                            OrganCompleteSettleInformationActivity.this.province = province.getAreaName();
                                        }
                                        if (null != city && null != city.getAreaName()) {
                                            sb.append(city.getAreaName() + " ");
                                            OrganCompleteSettleInformationActivity.this.city = city.getAreaName();
                                        }
                                        if (null != county && null != county.getAreaName()) {
                                            sb.append(county.getAreaName());
                                            OrganCompleteSettleInformationActivity.this.area = county.getAreaName();
                                        }
                                        region.setValue(sb.toString());
                                    }
                                });
                        dialog.show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The application context is used for the toast, not this activity.
                        Toast.makeText(MineApplication.getInstance(),e.getMessage(),Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onComplete() {
                        hasShowing=false;
                    }
                });
    }

    /**
     * The last chosen POI, if there is one, is passed to the map screen under "pass_location".
     */
    private void getMaplocation() {
        Intent intent = new Intent(this, OrgLocationActivity.class);
        if (currentPoiItem != null)
            intent.putExtra("pass_location", currentPoiItem);
        startActivityForResult(intent, RESULT_LOCATION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This matches on the result code, not the request code. The map screen must therefore
        // finish with RESULT_LOCATION and put its PoiItem under "real_location".
        if (resultCode == RESULT_LOCATION) {
            if (data != null && data.hasExtra("real_location")) {
                // The returned POI is kept so the next call to getMaplocation passes it back to
                // the map screen.
                currentPoiItem = data.getParcelableExtra("real_location");
                province = currentPoiItem.getProvinceName();
                city = currentPoiItem.getCityName();
                area = currentPoiItem.getAdName();
                address = currentPoiItem.getSnippet();
                String addressStr = "";
                String regionStr = "";
                // Uses the same rule as the location listener, with the POI snippet added as the
                // street part. For example, province "P", city "P", area "D" and snippet "S" give
                // address "PDS" and region "PD".
                if (province != null && province.equals(city)) {
                    addressStr = province + area + address;
                    regionStr = province + area;
                } else {
                    addressStr = province + city + area + address;
                    regionStr = province + city + area;
                }
                addressInput.setValue(addressStr);
                region.setValue(regionStr);
            }

        }

    }

    private void createOrgPermisson() {
        Action<List<String>> action=new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
            }
        };
        requestPermission(action, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE);
    }

    /**
     * The client is built with the application context and set to high-accuracy mode at a 2000 ms
     * interval. If any step throws, the stack trace is printed and no location is started, so the
     * fields wait for manual input.
     */
    void initLocation() {
        try {
            mlocationClient = new AMapLocationClient(this.getApplicationContext());
            if (mlocationClient != null) {
                mLocationOption = new AMapLocationClientOption();
                //设置定位监听
                mlocationClient.setLocationListener(mLocationListener);
                //设置为高精度定位模式
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                //设置定位间隔,单位毫秒
                mLocationOption.setInterval(2000);
                //设置定位参数
                mlocationClient.setLocationOption(mLocationOption);
                // 按设定间隔持续定位，拿到地址后在监听中调用stopLocation()
                mlocationClient.startLocation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Location is stopped and the client released before the activity goes away, and the field is
     * nulled so the reference does not outlive it.
     */
    @Override
    protected void onDestroy() {
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
        super.onDestroy();
    }
}
