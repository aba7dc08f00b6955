package com.pellarix.teacher.homepages.dynamic.listener;

import com.pellarix.teacher.homepages.dynamic.beans.DynamicBean;

/**
 * Callbacks a dynamic item raises for delete, media browsing and video taps.
 */
public interface DynamicEventListener {
    /**
     * 删除点击
     *
     * @param type  类型
     * @param index 位置
     */
    void onDeleteClick(int type, int index);

    /**
     * 浏览某个媒体类型的 图片、视频
     *
     * @param dynamicBean 动态模型数据
     * @param mediaType   媒体类型
     * @param index       Item的位置
     */
    void onMediaItemClick(DynamicBean dynamicBean, int mediaType, int index);

    /**
     * 视频点击
     *
     * @param dynamicBean 动态模型数据
     */
    void onVideoViewClick(DynamicBean dynamicBean);
}
