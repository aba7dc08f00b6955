/*
 * A text view listing who liked a post. The names are kept in the view's own list between calls,
 * and notifyDataSetChanged turns them into the visible text. Callers set the data and then ask for
 * a refresh.
 */
package com.pellarix.teacher.widget.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.pellarix.teacher.entity.dynamic.LikeListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Names of the users who liked a post, in one line of text. setDatas only keeps the list;
 * notifyDataSetChanged writes it out.
 */
public class PraiseListView extends AppCompatTextView {

    /**
     * The view owns this list and never keeps the caller's list, so later changes to the caller's
     * list do not show until setDatas is called again.
     */
    private List<LikeListBean> datas = new ArrayList<>();

    public PraiseListView(Context context) {
        super(context);
    }

    public PraiseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PraiseListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Copies the entries; null clears the list.
     */
    public void setDatas(List<LikeListBean> datas) {
        this.datas.clear();
        if (datas != null) {
            this.datas.addAll(datas);
        }
    }

    /**
     * Shows the nick names joined by "、", in list order. Entries without a nick name are left out.
     */
    public void notifyDataSetChanged() {
        // For example, the names A, a null entry, an empty name and B give "A、B". The separator
        // goes only before the second and later names, so there is never one at the start or the
        // end. An empty list shows empty text.
        StringBuilder builder = new StringBuilder();
        for (LikeListBean bean : datas) {
            if (bean == null || TextUtils.isEmpty(bean.nickName)) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append("、");
            }
            builder.append(bean.nickName);
        }
        setText(builder.toString());
    }
}
