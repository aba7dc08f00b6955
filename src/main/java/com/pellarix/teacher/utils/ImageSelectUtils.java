/*
 * Starts PictureSelector for camera shots, single or multiple gallery images, or one video; all of
 * them answer with PictureConfig.CHOOSE_REQUEST. Every public entry builds a selection model and
 * passes it through crop, which turns on compression and, when both sides are positive, cropping
 * to that aspect ratio. It then calls forResult. gallery sets the count limit and picks single or
 * multiple mode from it, and GlideEngine supplies image loading for the picker's screens.
 */
package com.pellarix.teacher.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * 图片、视频选择（PictureSelector），结果在 onActivityResult 中以 PictureConfig.CHOOSE_REQUEST 返回
 */
public class ImageSelectUtils {

    /**
     * Upper bound used only by imageSelectMultiPick.
     */
    private static final int MAX_MULTI_PICK = 9;

    /**
     * 多选图片
     */
    public static void imageSelectMultiPick(Activity activity) {
        gallery(activity, PictureMimeType.ofImage(), MAX_MULTI_PICK, 0, 0);
    }

    /**
     * 拍照
     */
    public static void imagePick(Activity activity) {
        // Zero width and height skip cropping in crop, so the photo is only compressed.
        imagePick(activity, 0, 0);
    }

    /**
     * 拍照并按 width:height 裁剪
     */
    public static void imagePick(Activity activity, int width, int height) {
        // The camera path sets no count or selection mode, but it goes through the same crop step
        // as gallery picks.
        crop(PictureSelector.create(activity).openCamera(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.INSTANCE), width, height)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 单选图片并按 width:height 裁剪
     */
    public static void imageSelectPick(Activity activity, int width, int height) {
        gallery(activity, PictureMimeType.ofImage(), 1, width, height);
    }

    /**
     * 最多选 maxNum 张图片；width、height 大于 0 时裁剪
     */
    public static void imageSelectPickPublish(Activity activity, int maxNum, int width, int height) {
        // Passing 0 for both sides gives a compressed multi-pick with no crop.
        gallery(activity, PictureMimeType.ofImage(), maxNum, width, height);
    }

    /**
     * 选一个视频
     */
    public static void imageSelectVideoPublish(Activity activity) {
        // Width and height of 0 mean the video is never cropped, though the model still gets
        // isCompress(true).
        gallery(activity, PictureMimeType.ofVideo(), 1, 0, 0);
    }

    private static void gallery(Activity activity, int mimeType, int maxNum, int width, int height) {
        // maxNum decides the mode: 1 gives SINGLE, while 9 gives MULTIPLE with up to nine picks.
        crop(PictureSelector.create(activity).openGallery(mimeType)
                .imageEngine(GlideEngine.INSTANCE)
                .maxSelectNum(maxNum)
                .selectionMode(maxNum > 1 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE), width, height)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Callers read getCompressPath(), or getCutPath() after a crop, so every pick is compressed.
     */
    private static PictureSelectionModel crop(PictureSelectionModel model, int width, int height) {
        // The builder calls change the model passed in and return it, so callers chain forResult
        // on the same object.
        model.isCompress(true);
        // Both sides must be positive: 16 and 9 crop to 16:9, while 0 and 9 skip cropping
        // entirely.
        if (width > 0 && height > 0) {
            model.isEnableCrop(true).withAspectRatio(width, height);
        }
        return model;
    }

    /**
     * PictureSelector loads its thumbnails through Glide.
     */
    private static class GlideEngine implements ImageEngine {
        static final GlideEngine INSTANCE = new GlideEngine();

        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
            // The long-image view and completion callback are ignored, and the image always goes
            // into the plain ImageView.
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadFolderImage(Context context, String url, ImageView imageView) {
            // Folder covers and grid cells are center-cropped to fill their views, unlike the
            // plain loads above.
            Glide.with(context).load(url).centerCrop().into(imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).centerCrop().into(imageView);
        }
    }
}
