/*
 * Owns a single DemoData for its lifetime; every holder of this ViewModel instance reads and
 * writes that same object.
 */
package com.pellarix.teacher.homepages.mine.feedback;

import androidx.lifecycle.ViewModel;

import com.pellarix.teacher.homepages.mine.DemoData;

/**
 * 资料页与它的弹窗共用: 弹窗 setAction, 页面观察 DemoData
 */
public class DemoViewModel extends ViewModel {

    private final DemoData mDemoData = new DemoData();

    public DemoData getDemoData() {
        return mDemoData;
    }
}
