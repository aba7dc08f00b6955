/*
 * Shows the feedback posts for one timetable course on a chosen day and lets the user reply to
 * comments, delete their own comments and toggle praise on a post. The course and day come from
 * intent extras, getData fetches the posts, and each post becomes one or two TimetableType rows in
 * the adapter. Adapter callbacks record the target row in comPosition and the parent comment in
 * commentid. The send button and the network callbacks later read those fields, along with
 * content, so a comment tap must come before a reply is sent. After the server answers, replies
 * and deletions are applied to the local rows instead of reloading the list.
 */
package com.pellarix.teacher.yelp;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.pellarix.teacher.R;
import com.pellarix.teacher.adapter.SeeTimetableAdapter;
import com.pellarix.teacher.base.BaseActivity;
import com.pellarix.teacher.dialogs.CommTextListItemDialog;
import com.pellarix.teacher.entity.CommRoleBean;
import com.pellarix.teacher.entity.TimetableType;
import com.pellarix.teacher.entity.course.SchTimetableCourse;
import com.pellarix.teacher.entity.dynamic.CommentListBean;
import com.pellarix.teacher.entity.dynamic.DynamicComittBean;
import com.pellarix.teacher.net.UserUseCase;
import com.pellarix.teacher.utils.CommonUtils;
import com.pellarix.teacher.utils.KeyboardUtil;
import com.pellarix.teacher.utils.LogUtil;
import com.pellarix.teacher.utils.date.LessonDate;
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

/**
 * 描述：课表查看反馈页面
 */
public class SeeTimetableFeedbackActivity extends BaseActivity {
    /**
     * Read from the "timetablecourse" extra and may be null. Both loading paths check for null
     * before calling getData, which reads its times, course name and delayedGradeId.
     */
    private SchTimetableCourse timetableCourse;
    /**
     * Id of the logged-in user, set in initView. It is compared against a comment's author before
     * the reply box is opened.
     */
    private String userId;
    private String userName;
    private CommentListBean currentCommentListBean;
    private SeeTimetableAdapter adapter;
    /**
     * Reply state shared between a comment tap and the send button: commenttype and commentid are
     * set by commentInOrItmeClick, and content mirrors the edit box on every text change.
     */
    private String commenttype, commentid, content;
    private RecyclerView recyclerView;
    private TextEditTextView etComment;
    private TextView tvSend;
    private LinearLayout llComment;
    private SmartRefreshLayout refreshLayout;
    /**
     * Raw "selectday" extra, converted by LessonDate.getDayRemoveSplit before each request.
     */
    private String mSelectDay;

    @Override
    public void initAfterConfig() {
        // colorPrimary and colorPrimaryDark are not declared here, so these assign fields
        // inherited from BaseActivity.
        colorPrimary = getResources().getColor(R.color.colorPrimary);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimaryDark);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the flag is already set when the base class's onCreate
        // runs.
        setOpenWhiteStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_timetable_feedback);
        // The extra keys must match the ones the launching screen puts into the intent; a missing
        // day leaves mSelectDay null.
        timetableCourse = getIntent().getParcelableExtra("timetablecourse");
        mSelectDay = getIntent().getStringExtra("selectday");
        // initView must run before initData, because getData's callback writes into the adapter
        // created there.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        llComment = findViewById(R.id.ll_comment);
        etComment = findViewById(R.id.et_comment);
        tvSend = findViewById(R.id.tv_send_comment);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setEnableOverScrollDrag(true);
        refreshLayout.setEnableOverScrollBounce(true);
        // Load-more is turned off, so only pull-to-refresh can fire and the empty onLoadMore below
        // is never reached.
        refreshLayout.setEnableLoadMore(false);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        adapter = new SeeTimetableAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The refresh indicator is closed right away, before the request starts, so it
                // does not wait for the new data.
                SeeTimetableFeedbackActivity.this.refreshLayout.finishRefresh(true);
                if (timetableCourse != null) {
                    getData();
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }
        });
        // While the reply panel is open, a touch on the list closes it and returns true, consuming
        // the touch so it neither scrolls the list nor reaches a row.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent ev) {
                if (llComment.getVisibility() == View.VISIBLE) {
                    updateEditTextBodyVisible(View.GONE);
                    return true;
                }
                return false;
            }
        });
        // Closes the reply panel when the edit box reports its keyboard-hide key event, keeping
        // the panel and keyboard in step.
        etComment.setOnKeyBoardHideListener(new TextEditTextView.OnKeyBoardHideListener() {
            @Override
            public void onKeyHide(int keyCode, KeyEvent event) {
                if (llComment.getVisibility() == View.VISIBLE) {
                    updateEditTextBodyVisible(View.GONE);
                }
            }
        });
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty box only shows a toast; any non-empty text is sent as the reply
                // content.
                if (TextUtils.isEmpty(etComment.getText().toString())) {
                    Toast.makeText(SeeTimetableFeedbackActivity.this, "请输入评论内容", Toast.LENGTH_SHORT).show();
                } else {
                    postClassroomCommentMethod();
                }
            }
        });
        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps content in sync with the box; postClassroomCommentMethod sends this field,
                // not a fresh read of the view.
                content = etComment.getText().toString();
                // Shows a warning on every change once the length reaches 140 or more; the text
                // itself is not trimmed here.
                if (etComment.getText().length() > 140 || etComment.getText().length() == 140) {
                    toastInCenter("最多不能超过140个字符");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button's selected state follows whether the box has any text.
                if (s.toString().length() > 0) {
                    tvSend.setSelected(true);
                } else {
                    tvSend.setSelected(false);
                }
            }
        });

        adapter.setOnItemClickListener(new SeeTimetableAdapter.OnItemClickListener() {

            @Override
            public void onCmtItem(DynamicComittBean item, int position, CommentListBean commentListBean) {
                LogUtil.i("double", "======setOnItemChildClickListener=======onCmtItem==" + position);
                // self is a nullable Boolean; null is ignored, and only comments not written by
                // the user open the reply panel.
                if (commentListBean.self != null) {
                    if (!commentListBean.self) {
                        commentInOrItmeClick(position, commentListBean);
                    }
                }
            }

            @Override
            public void onRemoveItem(DynamicComittBean entity) {
            }

            @Override
            public void setOnItemChildClickListener(View view, final int position, DynamicComittBean entity) {
                // Binds the row's edit view each time the adapter reports it; a tap toggles praise
                // for the post in that row.
                view.findViewById(R.id.edit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        postPraiseLikeOrCancelMain(position);
                    }
                });
            }

            @Override
            public void onDeleteCommentItem(DynamicComittBean item, final int position, final CommentListBean commentListBeanData, final int positonOfComment) {
                LogUtil.i("double", "commentListBeanData.author===mm====" + commentListBeanData.author);
                LogUtil.i("double", "commentListBeanData.author===nn====" + userId);
                // Only the user's own comments (self true) get the one-option dialog; choosing the
                // delete label removes the comment at positonOfComment in row position.
                if (commentListBeanData.self != null) {
                    if (commentListBeanData.self) {
                        List<String> listName = new ArrayList<>();
                        listName.add("删除");
                        new CommTextListItemDialog(SeeTimetableFeedbackActivity.this,
                                new CommTextListItemDialog.PermissionConfirm() {
                                    @Override
                                    public void onRetry(String text, int id) {
                                        // The chosen text is matched against the same label put
                                        // into listName above.
                                        if (text.equals("删除")) {
                                            LogUtil.i("double", "commentListBeanData.id===id====" + commentListBeanData.id);
                                            deleteCommentItemById(position, commentListBeanData, positonOfComment);
                                        }
                                    }
                                }, listName).show();
                    }
                }
            }

            @Override
            public void onItemClick(DynamicComittBean entity) {

            }

        });

        // User id and name are read once when the view is built, so a change of login while this
        // screen is open is not reflected here.
        UserInfo userInfoBean = LoginAPI.get().getUserInfo();
        if (userInfoBean != null && !TextUtils.isEmpty(userInfoBean.id)) {
            userId = userInfoBean.id;
            if (!TextUtils.isEmpty(userInfoBean.name)) {
                userName = userInfoBean.name;
            }
            Gson gson = new Gson();
            LogUtil.i("double", "CommRoleBean==strkkk==mm====" + gson.toJson(userInfoBean));
        }
    }

    private void initListener() {
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {

        TextView tvTitle = findViewById(R.id.title_center);
        tvTitle.setText("查看反馈");
        if (timetableCourse != null) {
            getData();
        }
    }

    private void getData() {
        // The request is keyed by the converted day plus the course's delayedGradeId.
        String showTime = LessonDate.getDayRemoveSplit(mSelectDay);
        UserUseCase.getDynamicList(showTime, timetableCourse.details.delayedGradeId)
                .subscribe(new Observer<List<DynamicComittBean>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<DynamicComittBean> value) {
                        // A null or empty result leaves the adapter's existing rows in place.
                        if (null != value && value.size() > 0) {
                            List<Object> items = new ArrayList<>();
                            for (int i = 0; i < value.size(); i++) {
                                DynamicComittBean dynamicComittBean = value.get(i);
                                // The time and name labels come from the course, not from the
                                // post, so every post gets the same two labels.
                                dynamicComittBean.ds_time = "时间：" + timetableCourse.startTime + "-" + timetableCourse.stopsTime;
                                dynamicComittBean.ds_name = "延时服务：" + timetableCourse.details.courseName;
                                // Each post yields a type 0 row and, if it has praises or
                                // comments, a type 1 row wrapping the same bean. For example,
                                // posts A (one comment) and B (none) give [0:A, 1:A, 0:B], so
                                // adapter positions index this flattened list.
                                TimetableType itemTypeN = new TimetableType(0);
                                itemTypeN.info = dynamicComittBean;
                                items.add(itemTypeN);
                                if ((dynamicComittBean.eulogize != null && dynamicComittBean.eulogize.size() > 0) || (dynamicComittBean.comments != null && dynamicComittBean.comments.size() > 0)) {
                                    TimetableType itemTypeC = new TimetableType(1);
                                    itemTypeC.info = dynamicComittBean;
                                    items.add(itemTypeC);
                                }

                            }
                            adapter.setData(items);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Load failures go only to standard output; the user sees no message.
                        System.out.println("getData=onError=======" + e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * VISIBLE also focuses the panel and opens the keyboard, GONE closes the keyboard, and
     * INVISIBLE only changes the visibility.
     */
    public void updateEditTextBodyVisible(int visibility) {
        llComment.setVisibility(visibility);
        if (View.VISIBLE == visibility) {
            llComment.requestFocus();
            //弹出键盘
            CommonUtils.showSoftInput(etComment.getContext(), etComment);
        } else if (View.GONE == visibility) {
            //隐藏键盘
            CommonUtils.hideSoftInput(etComment.getContext(), etComment);
        }
    }

    /**
     * Adapter row that reply and delete act on. It starts at 0, is overwritten by each comment tap
     * or delete, and the last value wins.
     */
    private int comPosition = 0;

    private void getComment(CommentListBean commentListBean) {
        List<Object> items = adapter.getDatas();
        // A position past the end of the list yields null, so nothing is added, but the adapter is
        // still refreshed and the panel closed.
        Object itemType = items != null && items.size() > comPosition ? items.get(comPosition) : null;
        DynamicComittBean inn = null;
        TimetableType item = null;
        if (itemType instanceof TimetableType) {
            item = (TimetableType) itemType;
            // Comments are attached only through a type 1 row, which shares its bean with the type
            // 0 row of the same post.
            if (item.type == 1) {
                inn = item.info;
            }
        }

        LogUtil.i("double", "=======commentListBean.user_name========" + commentListBean.authorName);
        LogUtil.i("double", "=======commentListBean.id========" + commentListBean.id);
        if (inn != null) {
            // The comment list is created on first reply, so a post that arrived without comments
            // can still take one.
            if (inn.comments == null) {
                inn.comments = new ArrayList<>();
                inn.comments.add(commentListBean);
            } else {
                inn.comments.add(commentListBean);
            }
            toastInCenter("回复成功");
            if (item != null) {
                item.info = inn;
                // Swaps every list entry equal to itemType for item so the adapter list holds the
                // updated row.
                replaceAll(items, itemType, item);
            }
        }
        adapter.notifyDataSetChanged();

        // Closing the keyboard and panel and then clearing the text also fires the TextWatcher,
        // which empties content and deselects the send button.
        KeyboardUtil.hideSoftInput(this);
        llComment.setVisibility(View.GONE);
        etComment.setText("");


    }

    /**
     * 发表动态点赞或者取消赞
     */
    private void postPraiseLikeOrCancelMain(int position) {
        CommRoleBean roleBean = new CommRoleBean();
        // Casts whatever row sits at position; both row types carry the post in info, so either
        // one gives the post id.
        roleBean.target = ((TimetableType) adapter.getDatas().get(position)).info.id;
        LogUtil.i("double", "roleBean.target=====" + roleBean.target);
        // A successful response leaves the list unchanged; only an error is shown, as a toast with
        // its message.
        UserUseCase.postPraiseLikeOrCancel(roleBean)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean success) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(SeeTimetableFeedbackActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    /**
     * 发表课堂评论--发表动态评论和针对某个评论的回复评论
     */
    private void postClassroomCommentMethod() {
        List<Object> items = adapter.getDatas();
        // Reads the row chosen by the last comment tap; with no tap yet, comPosition is 0.
        Object itemType = items.get(comPosition);
        DynamicComittBean inn = null;
        if (itemType instanceof TimetableType) {
            TimetableType item = (TimetableType) itemType;
            if (item.type == 1) {
                inn = item.info;
            }
        }
        // If that row is not a type 1 row, nothing is sent and no message is shown.
        if (inn == null)
            return;
        CommRoleBean roleBean = new CommRoleBean();
        // type and parent come from the last comment tap, target is the post id, and content is
        // the mirrored box text.
        roleBean.type = commenttype;
        roleBean.parent = commentid;
        roleBean.target = inn.id;
        roleBean.content = content;
        roleBean.level = 0;
        Gson gson = new Gson();
        LogUtil.i("double", "CommRoleBean==KKKKK==mm====" + gson.toJson(roleBean));

        UserUseCase.postClassroomComment(roleBean)
                .subscribe(new Observer<CommentListBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CommentListBean commentListBean) {
                        LogUtil.i("double", "========onNext======" + commentListBean);
                        // Any non-null response counts as success and is appended locally through
                        // getComment, without reloading.
                        if (commentListBean != null && !commentListBean.equals("")) {
                            Toast.makeText(SeeTimetableFeedbackActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                            getComment(commentListBean);
                        } else {
                            Toast.makeText(SeeTimetableFeedbackActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.i("double", "========Throwable======" + e.getLocalizedMessage());
                        Toast.makeText(SeeTimetableFeedbackActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 对评论的点击事件
     */
    private void commentInOrItmeClick(int position, CommentListBean commentBeans) {
        // Stores the reply target before the panel opens, so a later send posts under this row and
        // with this comment as parent.
        comPosition = position;
        commenttype = "EMT_COMMENT_TYPE";
        commentid = commentBeans.id;
        etComment.setText("");
        // author must be non-null here; when it matches the logged-in id, the reply panel stays
        // hidden.
        if (commentBeans.author.equals(userId)) {
            llComment.setVisibility(View.GONE);
        } else {
            llComment.setVisibility(View.VISIBLE);
            etComment.setHint("回复:" + commentBeans.authorName);
            // Visibility was set to VISIBLE just above, so the first branch is the one taken and
            // the keyboard opens.
            if (llComment.getVisibility() == View.VISIBLE) {
                llComment.requestFocus();
                KeyboardUtil.showSoftInput(etComment.getContext(), etComment);
            } else if (View.GONE == llComment.getVisibility()) {
                KeyboardUtil.hideSoftInput(etComment.getContext(), etComment);
            }
        }
    }

    /**
     * 删除评论
     */
    private void deleteCommentItemById(int position, CommentListBean commentListBeanData, int positonOfComment1) {
        // Shares comPosition with the reply flow, so starting a delete also moves the row a later
        // reply would target.
        comPosition = position;
        UserUseCase.postClassroomDeleteComment(commentListBeanData.id)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean success) {
                        if (success) {
                            LogUtil.i("double", "postClassroomDeleteComment===============" + success);
                            List<Object> items = adapter.getDatas();
                            Object itemType = items.get(comPosition);
                            DynamicComittBean inn = null;
                            TimetableType item = null;
                            if (itemType instanceof TimetableType) {
                                item = (TimetableType) itemType;
                                if (item.type == 1) {
                                    inn = item.info;
                                }
                            }

                            // Returns quietly if the row at comPosition is not a type 1 row.
                            if (null == inn) return;
                            if (inn.comments != null) {
                                // positonOfComment1 indexes the post's comment list; an index out
                                // of range removes nothing and shows no toast.
                                if (inn.comments.size() > positonOfComment1) {
                                    inn.comments.remove(positonOfComment1);
                                    item.info = inn;
                                    replaceAll(items, itemType, item);
                                    adapter.notifyDataSetChanged();
                                    Toast.makeText(SeeTimetableFeedbackActivity.this, "删除评论成功！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.i("double", "postClassroomDeleteComment===============" + e.getLocalizedMessage());
                        Toast.makeText(SeeTimetableFeedbackActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Returns the view's top edge as a Y coordinate on the screen, in pixels, via
     * getLocationOnScreen.
     */
    private int getCoordinateY(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }

    /**
     * Replaces every element equal to oldValue, not only the first. oldValue must be non-null,
     * since equals is called on it.
     */
    private static <E> void replaceAll(List<E> list, E oldValue, E newValue) {
        for (int i = 0; i < list.size(); i++) {
            if (oldValue.equals(list.get(i))) {
                list.set(i, newValue);
            }
        }
    }
}
