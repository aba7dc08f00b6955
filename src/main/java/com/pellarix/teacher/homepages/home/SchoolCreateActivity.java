/*
 * Runs the form for creating an organization and submits it. The logo path, duty title and
 * province/city/county are filled in by LogoPickActivity, SchoolOfficeActivity and a
 * CityPickerDialog, and the name and detailed address are typed in. Those results land in fields
 * that the submit handler reads later. Submit checks every input in a fixed order, shows a loading
 * layout and calls UserUseCase.postSchoolCreate. On success it posts two refresh messages on
 * EventBus, routes to the new organization's home by the returned resid and finishes. The province
 * list is parsed once from an asset and cached, and the hasShowing flag keeps the picker from
 * being opened twice at once.
 */
package com.pellarix.teacher.homepages.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.pellarix.teacher.R;
import com.pellarix.teacher.homepages.BaseActivity;
import com.pellarix.teacher.homepages.home.beans.MessageBean;
import com.pellarix.teacher.homepages.home.beans.ResidApiBean;
import com.pellarix.teacher.homepages.message.MessageTeacherToClass;
import com.pellarix.teacher.homepages.views.LoadingLayout;
import com.pellarix.teacher.net.UserUseCase;
import com.pellarix.teacher.util.RouteUtils;
import com.yang.picker.CityPickerDialog;
import com.yang.picker.address.City;
import com.yang.picker.address.County;
import com.yang.picker.address.Province;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

/**
 * 创建机构（公司）
 */
public class SchoolCreateActivity extends BaseActivity {

    //选择职务的请求码/结果码
    public static final int RESULT_SCHOOL_OFFICE = 100;

    /**
     * Shows a circle-cropped placeholder until a cropped logo comes back, then shows that image
     * instead.
     */
    AppCompatImageView iv_icon;

    LoadingLayout m_loadingLayout;
    RelativeLayout rl_click_logo_pick;//选择logo组件
    RelativeLayout rl_school_address;//选择地址
    AppCompatTextView tv_school_address;//显示地址
    AppCompatEditText edt_school_name;//机构名称
    AppCompatTextView tv_school_zhiwu;//职务
    RelativeLayout rl_school_office;//选择职务列表
    AppCompatEditText edt_adress_detail_name;// 详细地址
    /**
     * Submit needs this text to be non-empty, and this class only ever reads it.
     */
    AppCompatTextView tv_school_quanxian;
    AppCompatImageView iv_fanhui;
    AppCompatTextView tv_school_create;



    //选择完成后获取到机构需要的图片地址、省市区、地址
    String imageFile;

    /**
     * Set by the address picker; area becomes null when the picker returns no county, and the
     * submit handler may then shift these values before sending.
     */
    String province, city, area;

    /**
     * Taken from the detailed-address field at submit time, not while the user types.
     */
    String address;

    /**
     * Filled from the asset the first time the picker opens; later openings emit this same list
     * without parsing again.
     */
    private List<Province> provinces = new ArrayList<>();

    /**
     * True from the moment a picker load starts until its stream completes; this drops the second
     * of two quick requests.
     */
    boolean hasShowing = false;

    @Override
    public void initAfterConfig() {
        // Sets both inherited colour fields to colorPrimary2.
        int primaryColor = getResources().getColor(R.color.colorPrimary2);
        colorPrimary = primaryColor;
        colorPrimaryDark = primaryColor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_create);

        iv_icon = (AppCompatImageView) findViewById(R.id.iv_icon);
        m_loadingLayout = (LoadingLayout) findViewById(R.id.m_loadingLayout);
        rl_click_logo_pick = (RelativeLayout) findViewById(R.id.rl_click_logo_pick);
        rl_school_address = (RelativeLayout) findViewById(R.id.rl_school_address);
        tv_school_address = (AppCompatTextView) findViewById(R.id.tv_school_address);
        edt_school_name = (AppCompatEditText) findViewById(R.id.edt_school_name);
        tv_school_zhiwu = (AppCompatTextView) findViewById(R.id.tv_school_zhiwu);
        rl_school_office = (RelativeLayout) findViewById(R.id.rl_school_office);
        edt_adress_detail_name = (AppCompatEditText) findViewById(R.id.edt_adress_detail_name);
        tv_school_quanxian = (AppCompatTextView) findViewById(R.id.tv_school_quanxian);
        iv_fanhui = (AppCompatImageView) findViewById(R.id.iv_fanhui);
        tv_school_create = (AppCompatTextView) findViewById(R.id.tv_school_create);

        // The checks run in this order: province, city, name, detailed address, duty, permission,
        // logo. The first one that fails shows a toast and stops the submit.
        tv_school_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(province)){
                    Toast.makeText(SchoolCreateActivity.this, "请选择省份", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(city)){
                    Toast.makeText(SchoolCreateActivity.this, "请选择城市", Toast.LENGTH_SHORT).show();
                    return;
                }
                String name = edt_school_name.getText().toString();
                if (TextUtils.isEmpty(name)){
                    Toast.makeText(SchoolCreateActivity.this, "请机构名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                address = edt_adress_detail_name.getText().toString();
                if (TextUtils.isEmpty(address)){
                    Toast.makeText(SchoolCreateActivity.this, "请填写地址", Toast.LENGTH_SHORT).show();
                    return;
                }
                String zhiwu = tv_school_zhiwu.getText().toString();
                if (TextUtils.isEmpty(zhiwu)){
                    Toast.makeText(SchoolCreateActivity.this, "请选择职务", Toast.LENGTH_SHORT).show();
                    return;
                }
                String quanxian = tv_school_quanxian.getText().toString();
                if (TextUtils.isEmpty(quanxian)){
                    Toast.makeText(SchoolCreateActivity.this, "请选择权限", Toast.LENGTH_SHORT).show();
                    return;
                }
                // With no county, the values move up one level so that three levels are still
                // sent. For example, province P and city C with no county go out as city P and
                // area C. The fields keep the shifted values, so a retry after an error does not
                // shift them again.
                if(TextUtils.isEmpty(area)) {
                    area = city;
                    city = province;
                }
                // The logo must be a path to a file that exists; an empty path and a missing file
                // both give the same toast.
                if (!TextUtils.isEmpty(imageFile)){
                    File file = new File(imageFile);
                    if (!file.exists()){
                        Toast.makeText(SchoolCreateActivity.this, "请选择头像", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }else {
                    Toast.makeText(SchoolCreateActivity.this, "请选择头像", Toast.LENGTH_SHORT).show();
                    return;
                }

                m_loadingLayout.show("创建中...");
                // The duty text is sent twice: once as typed and once after mapping through
                // MessageTeacherToClass.getSchoolDuty. No schedulers are set on this subscription.
                UserUseCase.postSchoolCreate(
                        name,
                        province,
                        city,
                        area,
                        address,
                        MessageTeacherToClass.getSchoolDuty(zhiwu),
                        zhiwu,
                        "0",
                        "0",
                        imageFile)
                        .subscribe(new Observer<ResidApiBean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(ResidApiBean residApiBean) {
                                //发送EventBus通知刷新，然后打开机构详情
                                EventBus.getDefault().post(new MessageBean(MessageBean.KEY_REFRESH_HOME_LIST));
                                EventBus.getDefault().post(new MessageBean(MessageBean.KEY_REFRESH_HOME_DYNAMIC));
                                // The new organization opens by a route URI that carries the
                                // returned resid as its schoolId query parameter.
                                RouteUtils.startActivity(SchoolCreateActivity.this,
                                        "pellarix://teacher/organization/home?schoolId="+residApiBean.resid);
                                // The activity finishes first; the loading layout is hidden
                                // afterwards, behind a null check.
                                finish();
                                if (m_loadingLayout != null){
                                    m_loadingLayout.hide();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Shows the exception's toString() and hides the loading layout;
                                // the form keeps its values, so the user can submit again.
                                Toast.makeText(SchoolCreateActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                                if (m_loadingLayout != null){
                                    m_loadingLayout.hide();
                                }
                            }

                            @Override
                            public void onComplete() {

                            }
                        });

            }
        });

        iv_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //职务
        rl_school_office.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both text fields give up the keyboard before another screen opens.
                hideSoftInput(edt_school_name);
                hideSoftInput(edt_adress_detail_name);

                Intent intent = new Intent(SchoolCreateActivity.this, SchoolOfficeActivity.class);
                // onActivityResult checks resultCode against this constant, so
                // SchoolOfficeActivity has to return 100 as its result code for the title to be
                // used.
                startActivityForResult(intent, RESULT_SCHOOL_OFFICE);
            }
        });

        //地址
        rl_school_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hideSoftInput(edt_school_name);
                hideSoftInput(edt_adress_detail_name);

                showAdress();
            }
        });

        //logo
        rl_click_logo_pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput(edt_school_name);
                hideSoftInput(edt_adress_detail_name);

                Intent intent = new Intent(SchoolCreateActivity.this, LogoPickActivity.class);
                // The result is also matched on resultCode, so LogoPickActivity has to return
                // REQUEST_CODE_CAPTURE_COMPLE as its result code.
                startActivityForResult(intent, LogoPickActivity.REQUEST_CODE_CAPTURE_COMPLE);
            }
        });


        // The application context is used here, so this load is not tied to the activity's
        // lifecycle.
        Glide.with(getApplicationContext())
                .load(R.mipmap.icon_placeholder)
                .apply(new RequestOptions().circleCrop())
                .into(iv_icon);


        edt_school_name.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter key events reach this listener for both key down and key up, so showAdress
                // can run twice in a row; the hasShowing guard drops the second call. Returning
                // true consumes the key so the field gets no newline.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    //回车时隐藏键盘
                    hideSoftInput(edt_school_name);
                    //显示地址选择框
                    showAdress();

                    return true;
                }
                return false;
            }
        });

        //软键盘拉起
        edt_school_name.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the EditText still handles the touch itself, for example
                // placing the cursor.
                showSoftInput(v);
                return false;
            }
        });
        edt_adress_detail_name.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showSoftInput(v);
                return false;
            }
        });

    }

    /**
     * 显示地址选择窗口
     */
    private void showAdress() {
        // A load or dialog setup is already under way, so this request is dropped.
        if (hasShowing){
            return;
        }
        hasShowing = true;
        Observable.create(new ObservableOnSubscribe<List<Province>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Province>> emitter) {
                // Locks on the class so that two subscriptions cannot both find the list empty and
                // append the parsed provinces twice.
                synchronized (SchoolCreateActivity.class) {
                    if (provinces != null && provinces.size() > 0){
                        emitter.onNext(provinces);
                        emitter.onComplete();
                    }else {
                        InputStream in = null;
                        try {
                            in = getResources().getAssets().open("address.txt");
                            // The buffer is sized from available() and filled by one read, so the
                            // whole asset is taken as one UTF-8 JSON array string.
                            int length = in.available();
                            byte[] buffer = new byte[length];
                            in.read(buffer);
                            String str = new String(buffer, "UTF-8");
                            JSONArray provinceArr = new JSONArray(str);
                            Gson gson = new Gson();
                            for (int i = 0; i < provinceArr.length(); i++) {
                                // Each array element is taken back out as a JSON string and parsed
                                // by Gson into a Province.
                                provinces.add(gson.fromJson(provinceArr.getString(i), Province.class));
                            }
                            emitter.onNext(provinces);
                        } catch (Exception e) {
                            // A failure to open or parse the asset ends the stream with this
                            // error, and no dialog is shown.
                            emitter.onError(e);
                        } finally {
                            try {
                                if (in != null)
                                    in.close();
                            } catch (IOException e) {
                            }
                            // Sits in finally, so after a successful parse the stream completes
                            // and the Observer's onComplete clears hasShowing.
                            emitter.onComplete();
                        }
                    }
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Province>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<Province> provinces) {

                        // observeOn moved delivery to the main thread, so the dialog can be built
                        // and shown here. The three null arguments are passed as they are.
                        CityPickerDialog cityPickerDialog = new CityPickerDialog(SchoolCreateActivity.this,
                                provinces, null, null, null,
                                new CityPickerDialog.onCityPickedListener() {
                                    @Override
                                    public void onPicked(Province province, City city, County county) {
                                        // Builds the display text as the chosen names joined by
                                        // spaces, such as "P C D ".
                                        StringBuilder sb = new StringBuilder();
                                        // Province and city overwrite their fields only when the
                                        // picker returns them. The area is cleared when no county
                                        // is returned, so the shift before submit then runs.
                                        if (province != null && province.getAreaName() != null) {
                                            sb.append(province.getAreaName()+" ");
                                            SchoolCreateActivity.this.province = province.getAreaName();
                                        }
                                        if (city != null && city.getAreaName() != null) {
                                            sb.append(city.getAreaName()+" ");
                                            SchoolCreateActivity.this.city = city.getAreaName();
                                        }
                                        if (county != null && county.getAreaName() != null) {
                                            sb.append(county.getAreaName());
                                            SchoolCreateActivity.this.area = county.getAreaName();
                                        } else {
                                            SchoolCreateActivity.this.area = null;
                                        }
                                        // Black text marks that an address has been chosen.
                                        tv_school_address.setTextColor(Color.BLACK);
                                        tv_school_address.setText(sb.toString());

                                        // The keyboard opens on the detailed-address field, the
                                        // next thing the user fills in.
                                        showSoftInput(edt_adress_detail_name);
                                    }
                                });
                        cityPickerDialog.show();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Completion comes right after onNext has shown the dialog, so the flag is
                        // cleared while the dialog is still open.
                        hasShowing = false;
                    }
                });
    }


    /**
     * 显示键盘
     *
     * @param view
     * @return
     */
    public boolean showSoftInput(View view) {
        // hideSoftInput makes views non-focusable, so focusability has to be restored before
        // requestFocus, or the focus request would do nothing. SHOW_FORCED opens the keyboard even
        // when the system would not open it on its own. The return value is what the
        // InputMethodManager reports.
        view.setFocusable(true);
        view.requestFocus();
        view.setFocusableInTouchMode(true);
        return ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 隐藏键盘
     *
     * @param view
     * @return 默认是false。键盘是否隐藏
     */
    public boolean hideSoftInput(View view) {
        // A null view returns false and nothing is done to the keyboard.
        if (view == null) {
            return false;
        }

        // Dropping focusability takes focus and the cursor away from the field; the next touch
        // calls showSoftInput, which restores it.
        view.setFocusable(false);

        return ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(
                        view.getWindowToken(),
                        0);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The branch is picked by resultCode, not requestCode, so what counts is the code each
        // opened screen sets as its result.
        if (resultCode == LogoPickActivity.REQUEST_CODE_CAPTURE_COMPLE){
            if (data != null && data.hasExtra("cropImagePath")){
                // The memory cache is skipped so that a new crop saved at the same path is not
                // shown from a stale cached bitmap.
                imageFile = data.getStringExtra("cropImagePath");
                Glide.with(getApplicationContext())
                        .load(imageFile)
                        .skipMemoryCache(true)
                        .apply(new RequestOptions().circleCrop())
                        .into(iv_icon);
            }
        }else if (resultCode == RESULT_SCHOOL_OFFICE){
            //职务结果选择
            if (data != null && data.hasExtra("title")){
                // This title is the duty text that submit checks, sends as it is and also maps
                // through getSchoolDuty.
                String title = data.getStringExtra("title");
                tv_school_zhiwu.setTextColor(Color.BLACK);
                tv_school_zhiwu.setText(title);
            }
        }


    }
}
