/*
 * Lets a caller stop a running file operation by returning true from isStop.
 */
package com.pellarix.teacher.util.crach;

/**
 * 长时间文件操作的停止开关：PathOperFunc 的循环每一步都会查询 isStop()
 */
public interface IProgressCtrl {

    boolean isStop();
}
