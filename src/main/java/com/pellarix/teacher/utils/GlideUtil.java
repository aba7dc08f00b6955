/*
 * Loads a URL into an ImageView with Glide, center-cropped, optionally with rounded corners, and
 * with a placeholder shown while loading.
 */
package com.pellarix.teacher.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.pellarix.teacher.R;

/**
 * Glide 图片加载
 */
public class GlideUtil {

    /**
     * radius is in dp; 0 loads the image without rounded corners.
     */
    public static void glideWith(Context context, ImageView imageView, String url, int radius) {
        // CenterCrop comes before RoundedCorners in one transform, so the corners are cut from the
        // cropped image; radius 8 at density 3 gives 24 px. A negative radius takes the plain crop
        // branch.
        RequestOptions options = radius > 0
                ? new RequestOptions().transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(context, radius)))
                : new RequestOptions().centerCrop();
        Glide.with(context).load(url).apply(options.placeholder(R.mipmap.icon_placeholder)).into(imageView);
    }
}
