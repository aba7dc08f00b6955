/*
 * Records a class-start and a class-end punch for one timetable course and day, each with a photo
 * and the device's address. onCreate reads the course, day and an ispuch flag from the Intent,
 * binds both slots, starts location and a clock, and loads existing punches into the slots via
 * checkPuch and setPuch. A slot's button stores its image view in curImage and opens the picker.
 * onResultCall then hands the photo to topuch, which marks the slot and uploads the photo; puchApi
 * posts the record only after a successful upload. The fields time, mAddress and curImage carry
 * clock text, address and active slot between these callbacks.
 */
package com.pellarix.teacher.puch;

import android.Manifest;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.luck.picture.lib.entity.LocalMedia;
import com.pellarix.teacher.R;
import com.pellarix.teacher.base.BaseGainImageActivity;
import com.pellarix.teacher.entity.ImageListBean;
import com.pellarix.teacher.entity.course.SchTimetableCourse;
import com.pellarix.teacher.entity.puch.PuchComittBean;
import com.pellarix.teacher.net.UserUseCase;
import com.pellarix.teacher.qcloud.QcloudResult;
import com.pellarix.teacher.qcloud.QcloudUseCase;
import com.pellarix.teacher.utils.GlideUtil;
import com.pellarix.teacher.utils.LogUtil;
import com.pellarix.teacher.utils.StringUtils;
import com.pellarix.teacher.utils.date.LessonDate;
import com.pellarix.teacher.wxapi.LoginAPI;
import com.yanzhenjie.permission.Action;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 今日打卡
 */
public class TodayPuchActivity extends BaseGainImageActivity {

    /**
     * The am_* views belong to the class-start slot and the pm_* views to the class-end slot.
     */
    private TextView headName, am_puch_time, pm_puch_time, am_puch_big_time, pm_puch_big_time, am_lesson_puch, pm_lesson_puch, am_address, pm_address;
    private TextView am_lesson_time, pm_lesson_time;
    private ImageView headicon,am_puch_image,pm_puch_image;
    /**
     * Must be present in the Intent: checkPuch and puchApi read its details without a null check.
     */
    private SchTimetableCourse timetableCourse;
    /**
     * The day as passed in; LessonDate converts it to the request form and compares it with today.
     */
    private String mSelectDay;

    private View am_layout,pm_layout;

    /**
     * When false, the start button is hidden, and setPuch reveals the end slot only in its
     * single-record-today case.
     */
    private boolean isPuch;
    /**
     * Which slot the next picked photo belongs to; set by a button click before takePicture, then
     * compared by identity in topuch to choose the slot.
     */
    private ImageView curImage;


    @Override
    public void initAfterConfig() {
        colorPrimary = getResources().getColor(R.color.colorPrimary);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimaryDark);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setOpenWhiteStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_punch);

        timetableCourse = getIntent().getParcelableExtra("timetablecourse");
        mSelectDay = getIntent().getStringExtra("selectday");
        //打卡情况
        isPuch = getIntent().getBooleanExtra("ispuch", true);
        // initView must run before initData, which writes into am_lesson_time and pm_lesson_time.
        initView();
        initData();
        initListener();
        initLocation();
        // Starts the clock that keeps the shared time field current; topuch stamps a slot with
        // that field.
        startCurTime();
        checkPuch();
    }

    //初始化页面
    private void initView() {
        headicon = findViewById(R.id.headicon);
        headName = findViewById(R.id.headName);
        initAmPuch();
        initPmPuch();
    }
    //设置监听
    private void initListener() {
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    //设置参数
    private void initData() {
        TextView title_center = findViewById(R.id.title_center);
        title_center.setText("今日打卡");
        // An empty name leaves the header as the layout defines it.
        String name = LoginAPI.get().getUserInfo().name;
        if (!TextUtils.isEmpty(name)) {
            headName.setText(name);
        }

        if (timetableCourse != null) {
            am_lesson_time.setText("上课时间: " + timetableCourse.startTime);
            pm_lesson_time.setText("下课时间: " + timetableCourse.stopsTime);
        }
        // The permission callback is empty, so nothing waits for a grant; initLocation runs right
        // after onCreate regardless.
        createOrgPermisson();

    }

    private void initAmPuch() {
        am_layout = findViewById(R.id.am_layout);
        am_lesson_time = findViewById(R.id.am_lesson_time);
        am_puch_big_time = findViewById(R.id.am_puch_big_time);
        am_puch_time = findViewById(R.id.am_puch_time);
        am_lesson_puch = findViewById(R.id.am_lesson_puch);
        am_address = findViewById(R.id.am_address);
        am_puch_image = findViewById(R.id.am_puch_image);

        // INVISIBLE keeps the button's space in the layout while hiding it.
        if(!isPuch){
            am_lesson_puch.setVisibility(View.INVISIBLE);
        }
        am_lesson_puch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slot is remembered before the picker opens because the result arrives later
                // in onResultCall.
                curImage = am_puch_image;
                takePicture();
            }
        });
    }

    private void initPmPuch() {
        pm_layout = findViewById(R.id.pm_layout);
        pm_lesson_time = findViewById(R.id.pm_lesson_time);
        pm_puch_big_time = findViewById(R.id.pm_puch_big_time);
        pm_puch_time = findViewById(R.id.pm_puch_time);
        pm_lesson_puch = findViewById(R.id.pm_lesson_puch);
        pm_address = findViewById(R.id.pm_address);
        pm_puch_image = findViewById(R.id.pm_puch_image);

        pm_lesson_puch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curImage = pm_puch_image;
                takePicture();
            }
        });
    }


    /**
     * 更新数据
     * @param puchList
     */
    public void updatePuch(List<PuchComittBean> puchList){
        // Each record is passed with the list size, not its index. For example, a list holding
        // only a start record gives 1, which lets setPuch show the end slot when the day is today.
        if(puchList.size()>0){
           for(int index = 0;index<puchList.size();index++){
               PuchComittBean bean = puchList.get(index);
               setPuch(bean,puchList.size());
           }
        }
    }
    /**
     * Chooses the slot from details.begin: true fills the start slot, false fills the end slot,
     * each with its stored time, photo and address.
     */
    private void setPuch(PuchComittBean bean,int amPmState){
        System.out.println("setPuch======="+amPmState+"  "+bean.begin);
        if (bean.details.begin) {
            String time = StringUtils.getHhmmssStr(bean.createTime);
            am_lesson_puch.setVisibility(View.INVISIBLE);
            am_puch_big_time.setVisibility(View.GONE);
            am_puch_time.setVisibility(View.VISIBLE);
            am_puch_time.setText("打卡时间：" + time);
            am_puch_image.setVisibility(View.VISIBLE);
            GlideUtil.glideWith(this,am_puch_image, bean.imageInfo.src,8);
            am_address.setText(bean.address);
            // Keeping the stored address here stops the location callback from replacing it with
            // the live address.
            am_addr = bean.address;
            // True only when exactly one record came back and the selected day is today.
            boolean isAllAfternooon = amPmState == 1 && LessonDate.isEquelToday(mSelectDay);
            if(isPuch || isAllAfternooon){
                pm_layout.setVisibility(View.VISIBLE);
            }

        }else{
            // An end record always reveals the end slot, whatever isPuch is.
            pm_layout.setVisibility(View.VISIBLE);
            String pm_time = StringUtils.getHhmmssStr(bean.createTime);
            pm_lesson_puch.setVisibility(View.INVISIBLE);
            pm_puch_image.setVisibility(View.VISIBLE);
            pm_puch_big_time.setVisibility(View.GONE);
            pm_puch_time.setVisibility(View.VISIBLE);
            pm_puch_time.setText("打卡时间：" + pm_time);
            GlideUtil.glideWith(this,pm_puch_image, bean.imageInfo.src,8);
            pm_address.setText(bean.address);
            pm_addr = bean.address;
        }
    }


    /**
     * Current clock text in HH:mm:ss, refreshed each tick by startCurTime.
     */
    private String time;
    /**
     * Updates the slot on screen before the upload starts; any curImage other than the start image
     * is treated as the end slot.
     */
    private void topuch(String picturePath) {

        if (curImage == am_puch_image) {
            am_lesson_puch.setVisibility(View.GONE);
            am_puch_big_time.setVisibility(View.GONE);
            am_puch_time.setVisibility(View.VISIBLE);
            am_puch_time.setText("打卡时间：" + time);
            // A start punch reveals the end slot so the end punch can follow.
            pm_layout.setVisibility(View.VISIBLE);
            puch(true,picturePath);
        } else {
            pm_lesson_puch.setVisibility(View.GONE);
            pm_puch_big_time.setVisibility(View.GONE);
            pm_puch_time.setVisibility(View.VISIBLE);
            pm_puch_time.setText("打卡时间：" + time);
            // Stopping the clock freezes both large time labels after the end punch.
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }
            puch(false,picturePath);
        }
    }

    private void puch(boolean isAmPuch, String picturePath) {
        // The record is posted only after the image upload succeeds. On failure nothing is posted
        // and 打卡失败 is shown, while the slot already shows its punch time.
        QcloudUseCase.upload(this, picturePath, new QcloudResult() {
            @Override
            public void onSuccess(String url) {
                puchApi(isAmPuch, url);
            }

            // Progress is ignored, so no upload progress is shown.
            @Override
            public void onProgress(long complete, long target) {

            }

            @Override
            public void onfail(String msg) {
                toastInCenter("打卡失败");
            }
        });
    }

    /**
     * mAddress holds the last live address and stays null until the first fix with a non-empty
     * address, in which case the posted record has no address. am_addr and pm_addr hold addresses
     * from stored records.
     */
    private String mAddress,am_addr,pm_addr;
    /**
     * Builds the record from the course details, the logged-in user's organisation, the converted
     * day and the uploaded image URL. begin tells the server which slot this punch is for.
     */
    private void puchApi(boolean isAmPuch, String url) {
        PuchComittBean bean = new PuchComittBean();
        bean.begin = isAmPuch;
        bean.imageInfo = new ImageListBean(url);
        bean.address = mAddress;
        bean.delayGradeId = timetableCourse.details.delayedGradeId;
        bean.schId = timetableCourse.details.schId;

        bean.orgId = LoginAPI.get().getUserInfo().orgId;
        bean.orgType = "ORG_EDU";
        bean.day = LessonDate.getDayRemoveSplit(mSelectDay);
        bean.courseTimeId = timetableCourse.details.courseTimeId;

        UserUseCase.postDelayPuch(bean).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                // Both a false result and an error only show a failure toast; the slot keeps its
                // punched look.
                if (aBoolean) {
                    toastInCenter("打卡成功");
                    // Posts the string event on the default EventBus for any subscriber listening
                    // for it.
                    EventBus.getDefault().post("refleshe_home");
                } else {
                    toastInCenter("打卡失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                toastInCenter("打卡失败");
            }

            @Override
            public void onComplete() {

            }
        });
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the clock and location, then drops the client so no further location callbacks
        // arrive.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
    }

    private void createOrgPermisson() {
        // The request covers network, location, storage and Wi-Fi permissions.
        requestPermission(new Action<List<String>>() {

            @Override
            public void onAction(List<String> data) {

            }
        }, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE

        );
    }

    public AMapLocationClient mlocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    public static final int RESULT_LOCATION = 102;

    void initLocation() {
        // A failure while creating the client is only printed; no retry follows and location stays
        // off.
        try {
            // 初始化定位
            mlocationClient = new AMapLocationClient(getApplicationContext());
            if (mlocationClient != null) {
                mLocationOption = new AMapLocationClientOption();
                //设置定位回调监听
                mlocationClient.setLocationListener(mLocationListener);
                //设置高精度定位模式
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                //设置定位间隔,单位毫秒
                mLocationOption.setInterval(2000);
                //设置定位参数

                mlocationClient.setLocationOption(mLocationOption);
                // 每隔固定时间发起一次定位请求，拿到地址后在回调中调用stopLocation()停止定位

                mlocationClient.startLocation();


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses only successful fixes with a non-empty address. The first such fix stops updates and
     * fills each slot that has no stored address yet.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {
            if (null != loc) {
                //解析定位结果
                if (loc.getErrorCode() == 0) {
                    if (!TextUtils.isEmpty(loc.getAddress())) {
                        String province = loc.getProvince();//省
                        String city = loc.getCity();//市
                        loc.getDistrict();//区或县
                        loc.getStreet();//街道信息
                        loc.getStreetNum();//获取街道门牌号信息
                        mlocationClient.stopLocation();
                        if (province != null && province.equals(city))
                            city = "";
                        // If stored records arrive after this fix, setPuch overwrites the slot
                        // with the stored address anyway.
                        if(TextUtils.isEmpty(am_addr)){
                            am_address.setText(loc.getAddress());
                        }
                        if(TextUtils.isEmpty(pm_addr)){
                            pm_address.setText(loc.getAddress());
                        }
                        mAddress = loc.getAddress();
                    }
                } else {
                    LogUtil.i("AmapErr", "定位失败" + "," + loc.getErrorCode() + ": " + loc.getErrorInfo());
                }
            }
        }
    };
    private CountDownTimer mCountDownTimer;


    private void startCurTime() {
        final DateFormat df = new SimpleDateFormat("HH:mm:ss");
        // The timer runs for 1,000,000 ms with 1,000 ms ticks, about 1,000 ticks or 16 min 40 s.
        // After that onFinish does nothing, so the labels and time stop updating.
        mCountDownTimer = new CountDownTimer(1000000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                time = df.format(new Date());
                pm_puch_big_time.setText(TodayPuchActivity.this.time);
                am_puch_big_time.setText(TodayPuchActivity.this.time);
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

    @Override
    protected void onResultCall(List<LocalMedia> result, boolean isImage) {
        super.onResultCall(result, isImage);
        if(result != null && result.size()>0){
            String picturepath = result.get(0).getCompressPath();
            curImage.setVisibility(View.VISIBLE);
            GlideUtil.glideWith(this,curImage,picturepath,8);
            topuch(picturepath);
        }
    }


    //查询打卡情况
    private void checkPuch() {
           // If the day, delayed grade id or course time id is empty, no query is sent and both
           // slots stay ready to punch.
           String day  = LessonDate.getDayRemoveSplit(mSelectDay);
           String delayGradeId = timetableCourse.details.delayedGradeId;
           String courseTimeId  = timetableCourse.details.courseTimeId;
           if(TextUtils.isEmpty(day) || TextUtils.isEmpty(delayGradeId) || TextUtils.isEmpty(courseTimeId)){
               return;
           }

          UserUseCase.getViewDelayPuch(day,delayGradeId,courseTimeId).subscribe(new Observer<List<PuchComittBean>>() {
              @Override
              public void onSubscribe(Disposable d) {

              }

              @Override
              public void onNext(List<PuchComittBean> puchComittBeanList) {
                  Log.i("double", "=========getOrganTypes====success===");
                  if(puchComittBeanList!=null && puchComittBeanList.size()>0){
                      updatePuch(puchComittBeanList);
                  }
              }

              @Override
              public void onError(Throwable e)
              {
                  Log.i("double", "=========getOrganTypes====fail===" + e.toString());
              }

              @Override
              public void onComplete() {

              }
          });
    }


}
