/*
 * Shows the account cancellation request screen: it masks and displays the logged-in mobile
 * number, loads warning text and a warning list for type "edu" through UserUseCase, and gates the
 * cancel button behind an agreement checkbox. Tapping the checkbox row flips isChecked, and
 * checkbutton() restyles the button to match; only an enabled button can open the confirm dialog.
 * The dialog reports confirmation back through onRetry, which shows a toast and closes every
 * activity registered with MineApplication, including this one, which registers itself in
 * onCreate.
 */
package com.pellarix.teacher.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.adapter.AccountCancelWarnListAdapter;
import com.pellarix.teacher.app.MineApplication;
import com.pellarix.teacher.base.BaseActivity;
import com.pellarix.teacher.dialogs.CommConfirmDialog;
import com.pellarix.teacher.entity.account.AccountCancelBean;
import com.pellarix.teacher.net.UserUseCase;
import com.pellarix.teacher.wxapi.LoginAPI;
import com.pellarix.teacher.wxapi.beans.UserInfo;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * description:注销账号页面
 */

public class CancellationAccountActivity extends BaseActivity implements CommConfirmDialog.PermissionConfirm {
    private ImageView protocolCheck;
    private AppCompatTextView cancellation_btn;
    private View rl_home_toolbar;
    private AppCompatTextView phone_number;
    private AppCompatTextView cancelaccount_desc;
    private View cancelaccount_understand_six;
    private RecyclerView recyclerView;
    private AccountCancelWarnListAdapter adapter;//注销账号提示列表
    private View checkLayout;
    /**
     * Starts false, so the cancel button begins disabled until the row is tapped once; each tap
     * toggles it.
     */
    private boolean isChecked;//是否勾选同意

    /**
     * Built on the first cancel tap and reused afterwards, so repeated taps show the same dialog
     * instance.
     */
    private CommConfirmDialog CancellationAccountDialog;


    @Override
    public void initAfterConfig() {
        // Both color fields are set to white, matching the white toolbar background set in
        // initView.
        colorPrimary = getResources().getColor(R.color.white);
        colorPrimaryDark = getResources().getColor(R.color.white);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the flag is already set while the base class's onCreate
        // runs.
        setOpenWhiteStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancellation_account);
        // Registering here lets removeALLActivity_ in onRetry close this screen along with the
        // others.
        MineApplication.getInstance().addActivity_(this);
        // initView must run first because initData and initListener use the views it looks up.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        checkLayout = findViewById(R.id.tv_link_layout);
        protocolCheck = findViewById(R.id.protocol_check);
        cancellation_btn = findViewById(R.id.cancellation_btn);
        rl_home_toolbar = findViewById(R.id.rl_home_toolbar);
        rl_home_toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        cancellation_btn.setTextColor(getResources().getColor(R.color.colors_p40_64728d));
        phone_number = findViewById(R.id.phone_number);
        cancelaccount_desc = findViewById(R.id.cancelaccount_desc);
        cancelaccount_understand_six = findViewById(R.id.cancelaccount_understand_six);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        adapter = new AccountCancelWarnListAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);


    }

    private void initListener() {
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {//关闭
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        checkLayout.setOnClickListener(new View.OnClickListener() {//整个选框的点击
            @Override
            public void onClick(View v) {
                isChecked = !isChecked;
                checkbutton();
            }
        });

        cancellation_btn.setOnClickListener(new View.OnClickListener() {//注销账号
            @Override
            public void onClick(View v) {
                if (CancellationAccountDialog == null) {
                    // This activity is passed as the PermissionConfirm listener, so the dialog's
                    // confirmation arrives in onRetry.
                    CancellationAccountDialog = new CommConfirmDialog(CancellationAccountActivity.this,
                            CancellationAccountActivity.this,
                            "注销账号后将清空帐号下的所有\n数据，是否确认注销？",
                            "我再想想", "确认注销", 1);
                }
                CancellationAccountDialog.show();
            }
        });

        // Applies the initial unchecked state: the off icon is shown, and the button is
        // unselected, disabled and grey.
        checkbutton();

    }

    private void checkbutton() {
        protocolCheck.setImageResource(isChecked ? R.mipmap.ic_login_check_on : R.mipmap.ic_login_check_off);
        // Selected and enabled always change together, so the button can only be tapped while the
        // agreement is ticked.
        if (isChecked) {
            cancellation_btn.setSelected(true);
            cancellation_btn.setEnabled(true);
            cancellation_btn.setTextColor(getResources().getColor(R.color.white));
        } else {
            cancellation_btn.setSelected(false);
            cancellation_btn.setEnabled(false);
            cancellation_btn.setTextColor(getResources().getColor(R.color.colors_p40_64728d));
        }
    }

    private void initData() {
        TextView titleView = findViewById(R.id.title_center);
        titleView.setText("注销账号申请");
        initUserInfo();
        getCancellationAccountUpdateView("edu");
    }

    private void initUserInfo() {
        UserInfo userInfo = LoginAPI.get().getUserInfo();
        String maskedNumber = "";
        // No number is shown when user info is missing, the mobile is empty, or it has 7
        // characters or fewer; in those cases the label keeps its layout text.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.mobile)) {
            String phoneNumber = userInfo.mobile;
            if (phoneNumber.length() > 7) {
                StringBuffer stringBuffer = new StringBuffer(phoneNumber);

                // Replaces the characters at indexes 3 to 6 with four asterisks, so "12345678901"
                // becomes "123****8901".
                stringBuffer.replace(3, 7, "****");
                maskedNumber = stringBuffer.toString();
                phone_number.setText("当前登录手机号：" + maskedNumber);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRetry(int value) {
        // The value argument is not used; confirming shows a submitted toast and removes all
        // registered activities.
        toastInCenter("注销申请已提交");
        MineApplication.getInstance().removeALLActivity_();
    }

    public void getCancellationAccountUpdateView(String type) {
        UserUseCase.getCancellationAccountInfo(type).subscribe(new Observer<AccountCancelBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(AccountCancelBean accountCancelBean) {
                // A null bean or an empty title counts as bad data: the understand section is
                // hidden and a toast asks for the backend data to be checked.
                if (accountCancelBean != null && !TextUtils.isEmpty(accountCancelBean.title)) {
                    refreshListView(accountCancelBean);
                } else {
                    cancelaccount_understand_six.setVisibility(View.GONE);
                    toastInCenter("请联系APP管理员确认后端数据是否正常！");
                }
            }

            @Override
            public void onError(Throwable e) {
                // String.valueOf turns a null message into the text "null" instead of passing null
                // to the toast.
                toastInCenter(String.valueOf(e.getMessage()));
                cancelaccount_understand_six.setVisibility(View.GONE);
            }

            @Override
            public void onComplete() {

            }
        });

    }

    public void refreshListView(AccountCancelBean accountCancelBean) {
        // The title is shown only together with a non-empty detail, separated by a blank line;
        // otherwise the description keeps its layout text.
        if (!TextUtils.isEmpty(accountCancelBean.detail)) {
            //详细信息
            cancelaccount_desc.setText(accountCancelBean.title + "\n\n" + accountCancelBean.detail);
        }

        // A null or empty list leaves the adapter's current data unchanged.
        if (accountCancelBean.list != null && accountCancelBean.list.size() > 0) {
            adapter.setData(accountCancelBean.list);
        }
    }
}
