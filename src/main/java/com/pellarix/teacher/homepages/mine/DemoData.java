/*
 * A LiveData whose value is the object itself. setAction posts this to notify observers, while
 * setNickname changes data silently.
 */
package com.pellarix.teacher.homepages.mine;

import androidx.lifecycle.LiveData;

public class DemoData extends LiveData<DemoData> {
    /**
     * Holds -1 until the first setAction call.
     */
    private int mAction = -1;
    private String mNickname;

    public DemoData() {
    }

    public void setAction(int action) {
        mAction = action;
        postValue(this);
    }

    public int getAction() {
        return mAction;
    }

    public void setNickname(String mNickname) {
        this.mNickname = mNickname;
    }

    public String getNickname() {
        return mNickname;
    }
}
