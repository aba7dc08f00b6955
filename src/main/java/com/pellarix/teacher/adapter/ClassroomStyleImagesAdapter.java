/*
 * Shows ImageListBean pictures loaded by Glide from each bean's src and center-cropped, with a
 * corner radius of 0 dp. setData replaces the list, and a null list yields an empty one;
 * removeItem drops one entry, and both redraw every row. A tap reports the row's bean to the
 * OnItemClickListener and redraws the list, while GalleryPictureHolder finds its views once and
 * loads the image at bind time.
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

public class ClassroomStyleImagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(ImageListBean course);
        void onRemoveItem(ImageListBean course);
    }

    /**
     * Backing list owned by the adapter; getDatas exposes it directly, and setData only copies
     * entries into it.
     */
    List<ImageListBean> data = new ArrayList<>();

    private Context mContext;



    public ClassroomStyleImagesAdapter(Context context) {
        mContext = context;
    }

    /**
     * Clears first and redraws in all cases, so passing null empties the list on screen.
     */
    public void setData(List<ImageListBean> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Removal uses equals and takes only the first match; a bean that is absent still causes a
     * full redraw.
     */
    public void removeItem(ImageListBean removeImageListBean) {
        data.remove(removeImageListBean);
        notifyDataSetChanged();
    }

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
                LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_classroom_style_images_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // Uses the position captured at bind time to find the bean, informs the listener if one is
        // set, then redraws every row.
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
            // Looks the icon up again if the constructor did not find it.
            if (icon == null) {
                icon = itemView.findViewById(R.id.icon);
            }




            // A null or empty src skips loading, leaving the ImageView's current content in place.
            if (!TextUtils.isEmpty(data.src)) {
                // The rounded-corner step gets a radius of 0 dp converted by DensityUtils, so only
                // the center crop changes the image's shape.
                Glide.with(itemView.getContext())
                        .load(data.src)
                        .apply(new RequestOptions()
                                .transform(new CenterCrop(), new RoundedCornersTransformation(DensityUtils.dp2px(itemView.getContext(), 0), 0, RoundedCornersTransformation.CornerType.ALL)))
                        .into(icon);
            }



        }
    }
}
