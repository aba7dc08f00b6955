/*
 * Shows a feed of posts, loaded as a single page of 20 items, in a vertical RecyclerView inside a
 * pull-to-refresh layout, and swaps to a status view when the list is empty or the request fails.
 * The host supplies a comment bar through setLlComment before the view is created. The fragment
 * finds the edit text and send button inside that bar, then toggles the bar together with the soft
 * keyboard and the "hideBottomTab"/"disPlayBottomTab" EventBus strings. EventBus registration
 * lasts from onCreate to onDestroy. Two entry views open the message list activity, told apart by
 * their "from" extra.
 */
package com.pellarix.teacher.classroom;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.adapter.ClassroomStyleFragmentAdapter;
import com.pellarix.teacher.base.BasePageFragmenet;
import com.pellarix.teacher.dialogs.CommTextListItemDialog;
import com.pellarix.teacher.entity.CommRoleBean;
import com.pellarix.teacher.entity.dynamic.CommentListBean;
import com.pellarix.teacher.entity.dynamic.DynamicComittBean;
import com.pellarix.teacher.message.ClassroomMessageListActivity;
import com.pellarix.teacher.net.UserUseCase;
import com.pellarix.teacher.utils.CommonUtils;
import com.pellarix.teacher.utils.LogUtil;
import com.pellarix.teacher.homepages.home.views.StatusLayout;
import com.pellarix.teacher.widget.TextEditTextView;
import com.pellarix.teacher.wxapi.LoginAPI;
import com.pellarix.teacher.wxapi.beans.UserInfo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click listener for the send button, so onClick dispatches on view id and ignores
 * any other view.
 */
public class ClassroomStytleHomeFragment extends BasePageFragmenet implements View.OnClickListener {



    private RecyclerView recyclerView;
    /**
     * Holds the current feed; getData replaces its data as a whole, and the comment and praise
     * methods index into adapter.getDatas() by position.
     */
    private ClassroomStyleFragmentAdapter adapter;

    /**
     * 新消息入口
     */
    private View btn_classroomstyle_newmessage;
    /**
     * 所以消息入口
     */
    private View message_oldmessage_rigth_cion;


    /**
     * Shown only when there is nothing to list; onNext and setNoData always set it opposite to
     * recyclerView.
     */
    private StatusLayout statusLayout;

    private SmartRefreshLayout refreshLayout;

    //----------------------------------------------------
    private LinearLayout llComment;
    private TextEditTextView etComment;
    private TextView tvSend;
    /**
     * Stays null when no user is logged in or the id is empty, so the ownership checks on comments
     * never match.
     */
    private String userId;
    private String userName;

    private String to_user_id;
    private String to_user_name;
    /**
     * Mirrors the edit text on every change through onTextChanged; postClassroomCommentMethod
     * reads this field rather than the widget.
     */
    private String content;
    private String circle_id;
    //评论的类型
    private String commenttype;
    //评论回复选中位置
    private int comPosition;
    //评论回复中删除指定位置
    private int commentPosition;

    /**
     * Must be called before onViewCreated, which looks up the edit text and send button inside
     * this layout; onResume and the list's touch listener also read its visibility.
     */
    public void setLlComment(LinearLayout llComment) {
        this.llComment = llComment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the @Subscribe methods keep receiving events
        // while the view is destroyed and recreated.
        EventBus.getDefault().register(this);



    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passes false for attachToRoot because the fragment manager attaches the returned view
        // itself.
        return inflater.inflate(R.layout.fragment_classroomstyle_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableOverScrollDrag(true);
        refreshLayout.setEnableOverScrollBounce(true);
        // Load-more is off, so the list never grows past the first page that getData requests.
        refreshLayout.setEnableLoadMore(false);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        statusLayout = view.findViewById(R.id.status);
        adapter = new ClassroomStyleFragmentAdapter(getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Ends the refresh animation at once instead of waiting; the list changes later,
                // when getData's observer receives the result.
                refreshLayout.finishRefresh(true);
                getData();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // 不需要加载更多
            }
        });

        btn_classroomstyle_newmessage = view.findViewById(R.id.btn_classroomstyle_newmessage);
        message_oldmessage_rigth_cion = view.findViewById(R.id.message_oldmessage_rigth_cion);



        // Both widgets live in the host-supplied bar, not in this fragment's inflated layout.
        etComment = llComment.findViewById(R.id.et_comment);
        tvSend = llComment.findViewById(R.id.tv_send_comment);
        // userId and userName are only filled when a user exists and has a non-empty id; otherwise
        // they keep their previous values.
        UserInfo userInfo = LoginAPI.get().getUserInfo();
        if (userInfo != null  && !TextUtils.isEmpty(userInfo.id)) {
            userId = userInfo.id;
            userName = userInfo.name;
        }
        // Starts the first load as soon as the views are bound; pull-to-refresh repeats the same
        // request.
        getData();
        initlistener(view);




    }



    private void initlistener(@NonNull View view) {
        btn_classroomstyle_newmessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入列表
                btn_classroomstyle_newmessage.setVisibility(View.GONE);
                Intent intent=new Intent();
                intent.setClass(getContext(),ClassroomMessageListActivity.class);
                // The two entries open the same activity and differ only in this extra:
                // fromNewMessage here and fromOldMessage below.
                intent.putExtra("from",ClassroomMessageListActivity.fromNewMessage);
                startActivity(intent);
            }
        });

        message_oldmessage_rigth_cion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入列表
                Intent intent=new Intent();
                intent.setClass(getContext(),ClassroomMessageListActivity.class);
                intent.putExtra("from",ClassroomMessageListActivity.fromOldMessage);
                startActivity(intent);
            }
        });

        adapter.setOnItemClickListener(new ClassroomStyleFragmentAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(DynamicComittBean item) {
                LogUtil.i("double", "======setOnItemChildClickListener=======onItemClick==");
            }


            @Override
            public void onCmtItem(DynamicComittBean item, int position, CommentListBean commentListBeanData) {
                LogUtil.i("double", "======setOnItemChildClickListener=======onCmtItem==" + position);
                commentInOrItmeClick(position, commentListBeanData);
            }

            @Override
            public void setOnItemChildClickListener(View view, int position, DynamicComittBean data) {

                // Attaches a fresh click listener to the row's edit child each time the adapter
                // calls back; the listener only logs the position.
                view.findViewById(R.id.edit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LogUtil.i("double", "======setOnItemChildClickListener=======position==" + position);
                    }
                });

            }

            @Override
            public void onDeleteCommentItem(DynamicComittBean item, int position, CommentListBean commentListBeanData, int positonOfComment) {
                // Only comments whose user_id equals the logged-in userId open the one-item menu;
                // with a null userId the check is false and nothing happens.
                if (commentListBeanData.user_id.equals(userId)) {
                    List<String> items = new ArrayList<>();
                    items.add("删除");
                    CommTextListItemDialog mCommTextListItemDialog = new CommTextListItemDialog(getContext(), new CommTextListItemDialog.PermissionConfirm() {
                        @Override
                        public void onRetry(String item, int pos) {
                            // The dialog returns the chosen label string, so the choice is matched
                            // against the same "删除" literal put in the list, and ownership is
                            // checked again before deleting.
                            if (item.equals("删除") && commentListBeanData.user_id.equals(userId)) {
                                deleteCommentItemById(position,  commentListBeanData, positonOfComment);
                            }
                        }

                    }, items);
                    mCommTextListItemDialog.show();
                }
            }

            @Override
            public void onRemoveItem(DynamicComittBean item) {

            }


        });


        tvSend.setOnClickListener(this);
        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                content = etComment.getText().toString();
                // The condition equals length >= 140. Typing the 140th character shows the toast,
                // but the text is not trimmed.
                if (etComment.getText().length() > 140 || etComment.getText().length() == 140) {
                    toastInCenter(getContext(), "最多不能超过140个字符");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String editStr = s.toString();
                // The send button's selected state follows whether the text is non-empty, for
                // example "a" selects it and clearing the text deselects it.
                if (editStr.length() > 0) {
                    tvSend.setSelected(true);

                } else {
                    tvSend.setSelected(false);

                }
            }
        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // While the comment bar is open, a touch on the list closes it and returns true.
                // That consumes the touch, so the tap does not scroll the list or reach a row.
                if (llComment.getVisibility() == View.VISIBLE) {
                    updateEditTextBodyVisible(View.GONE);
                    return true;
                }
                return false;
            }
        });


        // Closes the bar when the edit text reports the keyboard being dismissed by a key, keeping
        // bar and keyboard in step.
        etComment.setOnKeyBoardHideListener(new TextEditTextView.OnKeyBoardHideListener() {

            @Override
            public void onKeyHide(int keyCode, KeyEvent event) {
                if (llComment.getVisibility() == View.VISIBLE) {
                    updateEditTextBodyVisible(View.GONE);
                }
            }
        });

    }


    private void getData() {

        // Always asks for page 0 with pageSize 20 and an empty gradeLevel, so refresh reloads the
        // same first page.
        CommRoleBean request = new CommRoleBean();
        request.gradeLevel = "";
        request.page = 0;
        request.pageSize = 20;
        UserUseCase.getHomeDynamicListT(request).subscribe(new Observer<List<DynamicComittBean>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull List<DynamicComittBean> data) {
                // A null or empty list is handled the same as a failure and shows the status view.
                if(data!=null&&data.size()>0) {
                    //有数据显示
                    adapter.setData(data);
                    recyclerView.setVisibility(View.VISIBLE);
                    // The new-message entry reappears on every non-empty load, even after a click
                    // hid it.
                    btn_classroomstyle_newmessage.setVisibility(View.VISIBLE);
                    statusLayout.setVisibility(View.GONE);
                }else {
                    //无数据显示
                    setNoData();
                }
            }

            // Errors are not shown to the user; the screen just switches to the no-data state.
            @Override
            public void onError(@NonNull Throwable e) {
                //无数据显示
                setNoData();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Returns the view's top edge in screen pixels, taken from index 1 of getLocationOnScreen; a
     * view at (40, 300) gives 300.
     */
    private int getCoordinateY(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        return location[1];
    }


    @Override
    public void onClick(View v) {
        // Empty text only shows a toast; any non-empty text, whitespace included, goes on to
        // submit.
        if (v.getId() == R.id.tv_send_comment) {
            if(TextUtils.isEmpty(etComment.getText().toString())){
                Toast.makeText(getContext(),"请输入评论内容",Toast.LENGTH_SHORT).show();
            }else{
                // Asks subscribers to show the bottom tab again before the comment is built.
                EventBus.getDefault().post("disPlayBottomTab");
                postClassroomCommentMethod();
            }
        }
    }


    /**
     * VISIBLE focuses the bar, opens the keyboard and posts "hideBottomTab"; GONE closes the
     * keyboard and posts "disPlayBottomTab"; any other value, such as INVISIBLE, only changes
     * visibility.
     */
    public void updateEditTextBodyVisible(int visibility) {
        llComment.setVisibility(visibility);
        if (View.VISIBLE == visibility) {
            llComment.requestFocus();
            CommonUtils.showSoftInput(etComment.getContext(), etComment);
            EventBus.getDefault().post("hideBottomTab");
        } else if (View.GONE == visibility) {
            CommonUtils.hideSoftInput(etComment.getContext(), etComment);
            EventBus.getDefault().post("disPlayBottomTab");
        }
    }


    /**
     * Reads the post at position from the adapter, so position must be inside the current list;
     * the request carries only the post id as target, and a failure shows the error message in a
     * toast.
     */
    private void postPraiseLikeOrCancelMain(int position) {
        DynamicComittBean item = adapter.getDatas().get(position);
        CommRoleBean request = new CommRoleBean();
        request.target = item.id;
        UserUseCase.postPraiseLikeOrCancel(request).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull Boolean o) {
            }

            @Override
            public void onError(@NonNull Throwable e) {

                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }
        });
    }


    private void postClassroomCommentMethod() {
        // The bounds check needs size > comPosition. With comPosition 0 and an empty list, 0 > 0
        // fails, item stays null and the method returns.
        List<DynamicComittBean> datas = adapter.getDatas();
        DynamicComittBean        item = null;
        if (datas != null && datas.size() > comPosition)
            item = datas.get(comPosition);
        if (item==null){
            return;
        }
        CommRoleBean request = new CommRoleBean();
        // Builds the request from commenttype, the post's id as target, the mirrored content, an
        // empty parent and level 0.
        request.type = commenttype;
        request.parent = "";
        request.target=item.id;
        request.content = content;
        request.level = 0;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the registration made in onCreate.
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CommentEvent(CommentListBean data) {

    }



    @Override
    public void onResume() {
        super.onResume();
        // Closes a bar left open when the user comes back to this screen, for example after
        // returning from the message list.
        if (llComment.getVisibility() == View.VISIBLE) {
            updateEditTextBodyVisible(View.GONE);
        }

    }
    /**
     * Inverse of the success branch in getData: hides the list and the new-message entry and shows
     * the status view.
     */
    private void setNoData(){
        btn_classroomstyle_newmessage.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        statusLayout.setVisibility(View.VISIBLE);
    }

    private void commentInOrItmeClick(int position, CommentListBean commentListBeanData){}
    private void deleteCommentItemById(int position, CommentListBean commentListBeanData,int positionOfComment){

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckSuccess(String message){
    }
}
