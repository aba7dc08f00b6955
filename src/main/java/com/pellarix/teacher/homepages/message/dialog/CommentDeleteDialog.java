/*
 * Full-width dialog at the bottom of the screen, tied to one comment. Confirm passes that comment
 * to the adapter's CommentDeleteListener, cancel does nothing more, and both close the dialog.
 */
package com.pellarix.teacher.homepages.message.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pellarix.teacher.R;
import com.pellarix.teacher.homepages.message.adapter.MessageCommentAdapter;
import com.pellarix.teacher.homepages.message.beans.MessageCommentBean;

/**
 * 长按评论弹出: 删除 / 取消. 删除交给 listener
 */
public class CommentDeleteDialog extends Dialog implements View.OnClickListener {
    private final MessageCommentBean mComment;
    private final MessageCommentAdapter.CommentDeleteListener mListener;

    /**
     * The comment is fixed at construction, so one dialog instance always acts on the same
     * comment.
     */
    public CommentDeleteDialog(Context context, MessageCommentBean comment, MessageCommentAdapter.CommentDeleteListener listener) {
        super(context, R.style.NicknameDialogStyle);
        this.mComment = comment;
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_delete_dialog);
        Window window = getWindow();
        // Anchored to the bottom and stretched to full width, with its height following the
        // layout's content.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        findViewById(R.id.comment_delete_confirm).setOnClickListener(this);
        findViewById(R.id.comment_delete_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A null listener makes confirm behave like cancel.
        if (v.getId() == R.id.comment_delete_confirm && mListener != null) {
            mListener.onCommentDelet(mComment);
        }
        dismiss();
    }
}
