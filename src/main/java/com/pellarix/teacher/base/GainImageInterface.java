/*
 * Contract exposing an ImageView and accepting a picked LocalMedia item.
 */
package com.pellarix.teacher.base;

import android.widget.ImageView;

import com.luck.picture.lib.entity.LocalMedia;

public interface GainImageInterface {

    ImageView getImageView();

    void setMedia(LocalMedia media);

}
