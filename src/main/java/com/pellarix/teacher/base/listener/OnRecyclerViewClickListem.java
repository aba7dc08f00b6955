/*
 * Generic callback interface; T is the type of item data passed on click.
 */
package com.pellarix.teacher.base.listener;

public interface OnRecyclerViewClickListem<T> {

    /**
     * 条目点击事件
     */
    void onClick( T data);


}
