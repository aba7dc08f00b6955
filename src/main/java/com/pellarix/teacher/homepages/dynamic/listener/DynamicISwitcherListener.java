/*
 * Single-method callback for an invite click, taking no arguments.
 */
package com.pellarix.teacher.homepages.dynamic.listener;

public interface DynamicISwitcherListener {
    /**
     * 邀请点击
     */
    void onInviteClick();
}
