/*
 * Shows the signed-in user's avatar and nickname on the "mine" page and links to feedback,
 * agreement, help, about, update-check and profile-editing screens. The stored login profile is
 * shown first (refreshLocal). A network fetch (getUserInfo) then replaces it and copies the
 * fetched fields back into that same profile. Pull-to-refresh repeats the fetch. The header row
 * opens MineUserInfoActivity for a result, and onActivityResult applies the returned nickname and
 * avatar to both the views and the cached mineUsernfo. Each fetch subscription is collected in
 * mDisposables and cleared when the view is destroyed.
 */
package com.pellarix.teacher.homepages.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pellarix.teacher.R;
import com.pellarix.teacher.homepages.BasePageFragmenet;
import com.pellarix.teacher.homepages.MainActivity;
import com.pellarix.teacher.homepages.mine.bean.MineUsernfo;
import com.pellarix.teacher.net.UserUseCase;
import com.pellarix.teacher.update.UpdateUtils;
import com.pellarix.teacher.wxapi.LoginAPI;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class MineFragment extends BasePageFragmenet implements View.OnClickListener{
    private ImageView mAvater;
    private TextView mNickname;
    SmartRefreshLayout refreshLayout;
    /**
     * Last successfully fetched profile; null until the first fetch succeeds, and passed as a
     * parcelable extra when the header is tapped.
     */
    private MineUsernfo mineUsernfo;
    /**
     * clear() rather than dispose() is used in onDestroyView, so the container stays usable if the
     * fragment builds a new view and fetches again.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mine_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // Load-more is switched off, so the only gesture the layout reacts to is the pull-down
        // refresh, which triggers getUserInfo.
        refreshLayout.setEnableOverScrollDrag(true);
        refreshLayout.setEnableOverScrollBounce(true);
        refreshLayout.setEnableLoadMore(false);
        ClassicsHeader classicsHeader =new ClassicsHeader(getContext());
        classicsHeader.setPrimaryColor(getContext().getResources().getColor(R.color.colorPrimary));
        classicsHeader.setAccentColor(getContext().getResources().getColor(android.R.color.white));
        refreshLayout.setRefreshHeader(classicsHeader);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getUserInfo();
            }
        });

        view.findViewById(R.id.mine_header).setOnClickListener(this);
        view.findViewById(R.id.mine_feedback).setOnClickListener(this);
        view.findViewById(R.id.mine_about).setOnClickListener(this);
        view.findViewById(R.id.mine_proct).setOnClickListener(this);
        view.findViewById(R.id.mine_help).setOnClickListener(this);
        // The cast requires the host activity to be MainActivity, or it throws ClassCastException.
        // The update check runs only inside the granted action, after phone-state and storage
        // permissions are given.
        view.findViewById(R.id.mine_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).requestPermission(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        UpdateUtils.checkUpdate(getActivity());
                    }
                }, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            }
        });
        mAvater = view.findViewById(R.id.mine_avater);
        mNickname = view.findViewById(R.id.mine_name);
        // Local values go on screen at once, and the fetch overwrites them when it returns. Both
        // calls read LoginAPI's profile object, so a logged-in profile must exist here.
        refreshLocal();
        getUserInfo();
        ((TextView)view.findViewById(R.id.mine_app_version)).setText("1.0.0");
    }

    /**
     * The refresh header is closed as successful in onNext and as failed in onError. The null
     * check covers a fetch started before the layout was found.
     */
    private void getUserInfo(){
        UserUseCase.getUserUsernfo().subscribe(new io.reactivex.Observer<MineUsernfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposables.add(d);
            }

            @Override
            public void onNext(MineUsernfo mineUsernfo) {
                // The qualified name is needed because the callback parameter shadows the field of
                // the same name.
                MineFragment.this.mineUsernfo = mineUsernfo;
                setUserDetailInfo();
                if(refreshLayout!=null) {
                    refreshLayout.finishRefresh(true);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.v("mine_log", "getUserInfo = " + e.toString());
                if(refreshLayout!=null) {
                    refreshLayout.finishRefresh(false);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
    private void refreshLocal(){
        // The placeholder shows while the image loads. Glide is bound to the application context,
        // so the load follows the application lifecycle rather than this fragment's.
        Glide.with(getContext().getApplicationContext()).load(LoginAPI.get().getUserInfo().profile.avatar).placeholder(R.drawable.yazi_man).apply(new RequestOptions().circleCrop()).into(mAvater);
        mNickname.setText(LoginAPI.get().getUserInfo().profile.nickname);
    }
    private void setUserDetailInfo(){
        if(mineUsernfo == null){
            return;
        }
        // Returns early when nothing has been fetched, so refreshLocal's values stay on screen.
        Glide.with(getContext().getApplicationContext()).load(mineUsernfo.user.avatar).placeholder(R.drawable.yazi_man).apply(new RequestOptions().circleCrop()).into(mAvater);
        mNickname.setText(mineUsernfo.user.nickname);
        // Writes into the same profile object refreshLocal reads, so a later refreshLocal shows
        // these fetched values. Gender, mobile and time are turned into strings with "" + value.
        LoginAPI.get().getUserInfo().profile.avatar = mineUsernfo.user.avatar;
        LoginAPI.get().getUserInfo().profile.nickname = mineUsernfo.user.nickname;
        LoginAPI.get().getUserInfo().profile.gender = ""+mineUsernfo.user.gender;
        LoginAPI.get().getUserInfo().profile.mobile = ""+mineUsernfo.user.mobile;
        LoginAPI.get().getUserInfo().profile.gmtTime = ""+mineUsernfo.user.gmtTime;
        LoginAPI.get().updateUserInfo(null);
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.mine_feedback:
                intent.setClass(getActivity(), MineFeedbackActivity.class);
                getActivity().startActivity(intent);
                break;
            // Agreement and help share MineProctActivity, which loads the "url" extra into a web
            // view and shows "title" in its toolbar; one points at a bundled asset page, the other
            // at a remote page.
            case R.id.mine_proct:{
                intent.setClass(getActivity(), MineProctActivity.class);
                intent.putExtra("url", "file:///android_asset/htmls/user/user.html");
                intent.putExtra("title", "用户协议");
                getActivity().startActivity(intent);
            }
                break;
            case R.id.mine_help:{
                intent.setClass(getActivity(), MineProctActivity.class);
                intent.putExtra("url", "https://help.example/h5/helpCenter.html");
                intent.putExtra("title", "帮助中心");
                getActivity().startActivity(intent);
            }
                break;
            case R.id.mine_about:{
                intent.setClass(getActivity(), MineAboutActivity.class);
                intent.putExtra("url", "file:///android_asset/htmls/user/user.html");
                intent.putExtra("title", "关于我们");
                getActivity().startActivity(intent);
            }
            break;
            case R.id.mine_header:
                intent.setClass(getActivity(), MineUserInfoActivity.class);
                // Request code 20 must match onActivityResult. Nothing opens until a fetch has
                // succeeded and mineUsernfo is set.
                if(mineUsernfo == null){
                    break;
                }
                intent.putExtra("mine_user", mineUsernfo);
                startActivityForResult(intent, 20);

                break;
        }
    }

    @Override
    public void onDestroyView() {
        mDisposables.clear();
        super.onDestroyView();
    }

    /**
     * Handles only request code 20 with RESULT_OK and data. A missing or empty "modify_nick" or
     * "modify_avater" leaves that field unchanged; a non-empty one updates both the view and
     * mineUsernfo, so a later header tap passes the edited values.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 20
                && resultCode == Activity.RESULT_OK && data != null){
            String modifyname = data.getStringExtra("modify_nick");
            String avater = data.getStringExtra("modify_avater");
            if(!TextUtils.isEmpty(modifyname)){
                mNickname.setText(modifyname);
                mineUsernfo.user.nickname = modifyname;
            }
            if(!TextUtils.isEmpty(avater)){
                Glide.with(getContext().getApplicationContext()).load(avater).placeholder(R.mipmap.icon_placeholder).apply(new RequestOptions().circleCrop()).into(mAvater);
                mineUsernfo.user.avatar = avater;
            }
        }
    }
}
