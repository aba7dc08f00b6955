package com.pellarix.teacher.homepages.dynamic.listener;

import com.pellarix.teacher.homepages.message.beans.MessageDynamicItem;

import java.util.ArrayList;

/**
 * Callback for opening a picture list at the tapped index.
 */
public interface DynamicCloudListener {
    /**
     * 浏览大图
     *
     * @param pictures 大图集合
     * @param position 当前大图位置
     */
    void onMediaItemClick(ArrayList<MessageDynamicItem> pictures, int position);
}
