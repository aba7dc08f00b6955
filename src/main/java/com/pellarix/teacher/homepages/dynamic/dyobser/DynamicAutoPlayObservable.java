/*
 * One shared Observable reached through getInstance(); change hands an ObserverEvent to every
 * registered observer.
 */
package com.pellarix.teacher.homepages.dynamic.dyobser;

import java.util.Observable;

/**
 * 动态自动播放观察者
 */
public class DynamicAutoPlayObservable extends Observable {

    private static final DynamicAutoPlayObservable ourInstance = new DynamicAutoPlayObservable();

    public static DynamicAutoPlayObservable getInstance() {
        return ourInstance;
    }

    private DynamicAutoPlayObservable() {
    }

    public void change(ObserverEvent arg) {
        // Without setChanged, notifyObservers would return without calling any observer.
        this.setChanged();
        this.notifyObservers(arg);
    }
}
