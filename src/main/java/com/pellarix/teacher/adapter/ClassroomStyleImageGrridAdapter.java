/*
 * Shows a grid of ImageListBean pictures, each loaded by Glide from its src, center-cropped and
 * clipped to 8 dp rounded corners. setData replaces the whole list and removeItem drops one entry,
 * and both redraw every row. getDatas hands back the live backing list. A tap on a row reports its
 * bean to the OnItemClickListener and then redraws the list, while GalleryPictureHolder finds its
 * views once and loads the image at bind time.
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
import com.pellarix.teacher.entity.ImageListBean;
import com.pellarix.teacher.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ClassroomStyleImageGrridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(ImageListBean course);
        void onRemoveItem(ImageListBean course);
    }

    /**
     * Backing list owned by the adapter; setData copies entries into it, so later changes to the
     * caller's list do not show here.
     */
    List<ImageListBean> data = new ArrayList<>();

    private Context mContext;



    public ClassroomStyleImageGrridAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<ImageListBean> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Removes the first entry equal to the given bean by equals and redraws every row; a bean not
     * in the list leaves it as is but still triggers a redraw.
     */
    public void removeItem(ImageListBean removeImageListBean) {
        data.remove(removeImageListBean);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list rather than a copy, so edits made through it change what the
     * grid shows after the next notify.
     */
    public List<ImageListBean> getDatas() {
        return data;
    }

    OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GalleryPictureHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_classroom_style_grid_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // The click reads the item at the position captured when the row was bound, and it redraws
        // every row whether or not a listener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageListBean course = data.get(position);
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
        RelativeLayout main;

        public GalleryPictureHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            main = itemView.findViewById(R.id.main);
        }


        public void setData(ImageListBean data, int position, OnItemClickListener listener) {
            // Looks the icon up again if the constructor found none.
            if (icon == null) {
                icon = itemView.findViewById(R.id.icon);
            }




            // With a null or empty src nothing is loaded, and the ImageView keeps whatever
            // drawable it already shows.
            if (!TextUtils.isEmpty(data.src)) {
                // CenterCrop runs first, so the corners are cut on the cropped bitmap;
                // DensityUtils converts the 8 dp radius to pixels, and no margin is used.
                Glide.with(itemView.getContext())
                        .load(data.src)
                        .apply(new RequestOptions()
                                .transform(new CenterCrop(), new RoundedCornersTransformation(DensityUtils.dp2px(itemView.getContext(), 8), 0, RoundedCornersTransformation.CornerType.ALL)))
                        .into(icon);
            }



        }
    }
}
