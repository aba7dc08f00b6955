/*
 * Process-wide singleton holding unread counts keyed by message type. getInstance uses
 * double-checked locking on a volatile field, and the count method is synchronized so concurrent
 * updates to the map do not interleave.
 */
package com.pellarix.teacher.homepages.message.getui;

import java.util.HashMap;
import java.util.Map;

/**
 * 推送消息未读数, 按消息类型("system_message"、"relation_message" ...)计数
 */
public class MessageUpdate {

    private static volatile MessageUpdate instance;

    private final Map<String, Integer> mMessageCounts = new HashMap<>();

    private MessageUpdate() {
    }

    public static MessageUpdate getInstance() {
        if (instance == null) {
            synchronized (MessageUpdate.class) {
                if (instance == null) {
                    instance = new MessageUpdate();
                }
            }
        }
        return instance;
    }

    /**
     * 已读后减少该类型的未读数, 最少减到 0
     */
    public synchronized void decreaseMessageCount(String key, int count) {
        Integer current = mMessageCounts.get(key);
        // A missing key counts as 0. Example: 2 unread minus 5 gives -3, which is stored as 0.
        int left = (current == null ? 0 : current) - count;
        mMessageCounts.put(key, Math.max(left, 0));
    }
}
