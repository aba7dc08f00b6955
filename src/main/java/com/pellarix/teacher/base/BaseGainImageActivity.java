/*
 * Activity base that adds image and video picking to BaseActivity. Each pick method first requests
 * storage permissions, plus the camera for capture variants, and opens ImageSelectUtils' picker
 * only once they are granted. The picker's result comes back through onActivityResult under
 * PictureConfig.CHOOSE_REQUEST, which hands the selected media to onResultCall with a flag telling
 * whether it is an image. Subclasses override onResultCall to use the selection.
 */
package com.pellarix.teacher.base;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.pellarix.teacher.utils.ImageSelectUtils;
import com.yanzhenjie.permission.Action;

import java.util.List;

public abstract class BaseGainImageActivity extends BaseActivity {


    protected void selectMultiPic() {
        requestPermission(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                ImageSelectUtils.imageSelectMultiPick(BaseGainImageActivity.this);
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Capture variant: CAMERA is requested together with storage, and the picker opens only if all
     * of them are granted. On a permanent denial nothing opens, and the settings dialog appears
     * instead.
     */
    protected void takePicture() {
        requestPermission(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                ImageSelectUtils.imagePick(BaseGainImageActivity.this);
            }
        }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    protected void selectPic() {
        requestPermission(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                ImageSelectUtils.imageSelectPickPublish(BaseGainImageActivity.this, 1, 0, 0);
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    protected void takePic() {
        requestPermission(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                // Passes the fixed values 300 and 300 to imagePick, unlike takePicture, which
                // passes none.
                ImageSelectUtils.imagePick(BaseGainImageActivity.this, 300, 300);
            }
        }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    protected void selectPic(int width, int height) {
        requestPermission(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                // width and height are forwarded unchanged to imageSelectPick once storage access
                // is granted.
                ImageSelectUtils.imageSelectPick(BaseGainImageActivity.this, width, height);
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    protected void selectVideo() {
        requestPermission(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                ImageSelectUtils.imageSelectVideoPublish(BaseGainImageActivity.this);
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results, and any other request code, are ignored after the
        // superclass call.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 图片选择器的请求码
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
                    // An empty selection triggers no callback. Otherwise only the first item's
                    // MIME type decides isImage for the whole list, so a mixed selection is
                    // labelled by its first entry.
                    if (localMedias.size() > 0) {
                        // 1 表示图片类型
                        if (PictureMimeType.getMimeType(localMedias.get(0).getMimeType()) == 1) {
                            onResultCall(localMedias, true);
                        } else {
                            onResultCall(localMedias, false);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * The default does nothing; subclasses override it to receive the chosen media.
     */
    protected void onResultCall(List<LocalMedia> localMedias, boolean isImage) {

    }



}
