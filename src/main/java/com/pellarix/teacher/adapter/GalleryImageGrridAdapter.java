/*
 * Shows a grid of picked images, each with a delete button, in which addDate keeps the list's last
 * entry at the end behind newly added images. An entry with a filePath is loaded by Glide with a 2
 * dp rounded crop and shows its delete icon, and an entry without one shows a camera icon. setData
 * sets the list and the limit maxSize. addDate inserts images before the trailing entry, or drops
 * that entry once the limit would be passed, and getAvailableSize and isFull tell callers how much
 * room is left. Row taps and delete taps both go to the OnItemClickListener.
 */
package com.pellarix.teacher.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.pellarix.teacher.R;
import com.pellarix.teacher.entity.GalleryImageBean;
import com.pellarix.teacher.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GalleryImageGrridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(GalleryImageBean course);
        void onRemoveItem(GalleryImageBean course);
    }

    List<GalleryImageBean> data = new ArrayList<>();

    private Context mContext;
    /**
     * Limit on the list size checked by addDate; -1 turns the check off, and only setData sets it.
     */
    private int maxSize;
    /**
     * Only addDate with a limit in force sets this, to true when the trailing entry was dropped;
     * setData leaves it unchanged.
     */
    private boolean isFull;

    public GalleryImageGrridAdapter(Context context) {
        mContext = context;
    }

    /**
     * Counts the trailing entry as a free slot: with maxSize 9 and four entries (three images plus
     * the trailing one), 9 - 4 + 1 = 6 more may be added.
     */
    public int getAvailableSize() {
        return (maxSize - data.size() + 1);
    }

    public boolean isFull(){
        return isFull;
    }

    public void setData(List<GalleryImageBean> data, int maxSize) {
        this.data.clear();
        this.data.addAll(data);
        this.maxSize = maxSize;
        notifyDataSetChanged();
    }

    public void removeItem(GalleryImageBean removeGalleryImageBean) {
        data.remove(removeGalleryImageBean);
        notifyDataSetChanged();
    }

    /**
     * Appends without a notify call, so the grid shows the entry only after a later refresh.
     */
    public void addOriginBean(GalleryImageBean bean) {
        data.add(bean);
    }

    /**
     * Expects at least one entry already in the list, because every branch first removes the last
     * element.
     */
    public void addDate(List<GalleryImageBean> data) {
        if (maxSize != -1) {
            // With maxSize 9 and four entries, adding six gives 10 > 9, so the tail is dropped,
            // six appended, size 9, isFull true; adding two gives 6, so the tail is re-appended
            // after them, size 6, isFull false.
            if (this.data.size() + data.size() > maxSize) {
                this.data.remove(this.data.size() - 1);
                this.data.addAll(data);
                isFull = true;
            } else {
                GalleryImageBean removeGalleryImageBean = this.data.remove(this.data.size() - 1);
                this.data.addAll(data);
                this.data.add(removeGalleryImageBean);
                isFull = false;
            }
        } else {
            // Without a limit the new images always go in before the trailing entry, and isFull
            // keeps its earlier value.
            GalleryImageBean removeGalleryImageBean = this.data.remove(this.data.size() - 1);
            this.data.addAll(data);
            this.data.add(removeGalleryImageBean);
        }
        notifyDataSetChanged();
    }

    public List<GalleryImageBean> getDatas() {
        return data;
    }

    OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GalleryPictureHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_gallery_image_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // A tap reads the position captured at bind time, informs the listener if set, then
        // redraws every row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalleryImageBean course = data.get(position);
                if (listener != null) {
                    listener.onItemClick(course);
                }
                notifyDataSetChanged();
            }
        });


        GalleryPictureHolder galleryPictureHolder = (GalleryPictureHolder) holder;
        galleryPictureHolder.setData(data.get(position), position, listener);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public static class GalleryPictureHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        ImageView delete;
        RelativeLayout main;

        public GalleryPictureHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            delete = itemView.findViewById(R.id.delete);
            main = itemView.findViewById(R.id.main);
        }


        public void setData(GalleryImageBean data, int position, OnItemClickListener listener) {
            if (icon == null) {
                icon = itemView.findViewById(R.id.icon);
            }


            // Any entry with a null or empty filePath is drawn as the camera icon with its delete
            // button hidden.
            if (!TextUtils.isEmpty(data.filePath)) {
                Glide.with(itemView.getContext())
                        .load(data.filePath)
                        .apply(new RequestOptions()
                                .transform(new CenterCrop(), new RoundedCornersTransformation(DensityUtils.dp2px(itemView.getContext(), 2), 0, RoundedCornersTransformation.CornerType.ALL)))
                        .into(icon);
                delete.setVisibility(View.VISIBLE);
            } else {
                icon.setImageResource(R.mipmap.ic_logo_camera);
                delete.setVisibility(View.GONE);
            }



            // Hands the bound bean to onRemoveItem; the adapter does not remove it itself, so the
            // caller has to call removeItem.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRemoveItem(data);
                    }
                }
            });
        }
    }
}
