/*
 * Lists the comments of one feed entry and lets the user post a new one. onCreate reads the entry
 * id from the "dynamic_id" extra (-1 when absent) and wires the list, buttons and refresh layout.
 * It then calls requestDynamics, which loads page mPage through UserUseCase.getComments and adds
 * the result to the adapter. sendComment posts the edit text through UserUseCase.postComment; on
 * success it appends the text to the list and sets mCommentSend. onBackPressed uses that flag to
 * return the typed text to the caller under COMMENT_EXTRA with RESULT_OK.
 */
package com.pellarix.teacher.homepages.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.homepages.BaseActivity;
import com.pellarix.teacher.homepages.message.adapter.MessageCommentAdapter;
import com.pellarix.teacher.homepages.message.beans.CommentApiBean;
import com.pellarix.teacher.homepages.message.beans.MessageCommentBean;
import com.pellarix.teacher.homepages.message.listpojo.CommentListPojo;
import com.pellarix.teacher.net.UserUseCase;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class CommentActivity extends BaseActivity {
    /**
     * Key of the result extra that carries the sent comment text.
     */
    public static final String COMMENT_EXTRA = "comment_content";
    /**
     * Page number passed to getComments; it starts at 1 and nothing in this class changes it.
     */
    int mPage = 1;
    private List<MessageCommentBean> mData;
    private TextView mTitle;
    private EditText mCommentEdit;
    private int                      mFeedId;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    MessageCommentAdapter adapter;

    LinearLayoutManager linearLayoutManager;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_layout);
        mFeedId = getIntent().getIntExtra("dynamic_id", -1);


        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setEnableOverScrollDrag(true);
        refreshLayout.setEnableOverScrollBounce(true);
        recyclerView = findViewById(R.id.recyclerView);
        adapter = new MessageCommentAdapter(CommentActivity.this);

        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // Both pull-to-refresh and load-more just close their indicator after a 2000 ms delay.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(2000);
            }
        });
        //*********************************************
        //                      评论相关
        //*********************************************
        mCommentEdit = (EditText) findViewById(R.id.comment_edit);
        TextView commentSend = (TextView) findViewById(R.id.send);
        commentSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendComment();
            }
        });
        mTitle = (TextView) findViewById(R.id.comment_title);
        if (mData != null && !mData.isEmpty()) {
            mTitle.setText("共" + mData.size() + "条评论");
        }
        findViewById(R.id.comment_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        requestDynamics();

    }

    /**
     * Each response replaces mData with that page's list and adds it to the adapter. The title
     * therefore shows the size of the page just loaded: 20 comments gives "共20条评论". Errors are
     * only logged.
     */
    private void requestDynamics() {
        Observable<CommentListPojo>                                         observable = UserUseCase.getComments(
                mFeedId, mPage);

        observable.subscribe(new Observer<CommentListPojo>() {
            @Override
            public void onSubscribe(Disposable d) {

            }
            @Override
            public void onNext(CommentListPojo listPojo) {
                mData = listPojo.list;
                adapter.addData(mData);
                mTitle.setText("共" + mData.size() + "条评论");
            }

            @Override
            public void onError(Throwable e) {
                Log.v("CommentActivity","error =  "+e.toString());
            }

            @Override
            public void onComplete() {

            }
        });

    }
    /**
     * Set once any post succeeds and never reset; onBackPressed returns a result only when it is
     * true.
     */
    boolean mCommentSend = false;
    private void sendComment() {
        final String comment = mCommentEdit.getText().toString();
        // Empty text shows a prompt toast and sends nothing.
        if (TextUtils.isEmpty(comment)) {
            Toast.makeText(this, "请输入内容后再评论", Toast.LENGTH_SHORT).show();
            return;
        }
        Observable<CommentApiBean> observable = UserUseCase.postComment(mFeedId, comment);

        observable.subscribe(new Observer<CommentApiBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommentApiBean bean) {
                mCommentSend = true;
                Toast.makeText(CommentActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                // The new row is built from the captured text and feed id, not from the response
                // bean.
                adapter.addDataItem(comment,mFeedId);
            }

            @Override
            public void onError(Throwable e) {
                Log.v("CommentActivity"," onError = "+e.toString());
            }

            @Override
            public void onComplete() {
            }
        });
        // The keyboard is hidden on every send attempt that has text, whatever the post result.
        hideInput();
    }
    public void hideInput() {
        InputMethodManager inputMethodManager;
        // First pass: clear the edit box's focus and hide the keyboard through the edit box's
        // window token.
        if(mCommentEdit != null) {
            mCommentEdit.clearFocus();
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(mCommentEdit.getWindowToken(), 0);
        }
        // Second pass: if the input method is still active, hide it again through whichever view
        // now has focus. If no view has focus, nothing more is done.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            View v = getCurrentFocus();
            if (v == null) {
                return;
            }
            IBinder token = v.getWindowToken();
            if (token != null) {
                inputMethodManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void initAfterConfig() {

    }

    @Override
    public void onBackPressed() {
        if (mCommentSend) {
            Intent intent = new Intent();
            // Nothing clears the edit box after sending, so the extra carries whatever text is in
            // the box at this moment.
            intent.putExtra(COMMENT_EXTRA, mCommentEdit.getText().toString());
            this.setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }
}
