/*
 * Holds the share targets as ShareBean rows, binds each to a title and icon in share_item, and
 * reports taps by adapter position to one listener. setData replaces the list and addData appends;
 * both refresh every row.
 */
package com.pellarix.teacher.homepages.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.homepages.message.beans.ShareBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName ShareAdapter
 * @Description: 分享adapter
 */
public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareHolder> {
    /**
     * Its order fixes the position numbers reported to the listener, which
     * ShareActivity.handleShare maps to actions.
     */
    List<ShareBean> data = new ArrayList<>();
    private Context mContext;

    public ShareAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<ShareBean> list) {
        // Clearing before adding makes this a full replacement, so positions restart at 0.
        this.data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<ShareBean> list) {
        data.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ShareHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ShareHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.share_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ShareHolder shareHolder, final int position) {
        // Bound views are reused, so both fields are set on every bind.
        shareHolder.setData(data.get(position));
        shareHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mShareListener != null) {
                    // The position captured at bind time stays correct because every data change
                    // calls notifyDataSetChanged, which rebinds all rows; with no listener set,
                    // taps are ignored.
                    mShareListener.onShareClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ShareHolder extends RecyclerView.ViewHolder {
        TextView nickname;
        ImageView shareIcon;

        public ShareHolder(View view) {
            super(view);
            nickname = view.findViewById(R.id.share_nickname);
            shareIcon = view.findViewById(R.id.share_icon);
        }

        public void setData(ShareBean shareBean) {
            nickname.setText(shareBean.title);
            shareIcon.setImageResource(shareBean.resId);
        }

    }

    /**
     * Only one listener is held; setting a new one replaces the previous one.
     */
    private ShareListener mShareListener;

    public void setShareListener(ShareListener shareListener) {
        this.mShareListener = shareListener;
    }

    public interface ShareListener {
        void onShareClick(int position);
    }
}
