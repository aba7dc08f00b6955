/*
 * Carries one download task's settings between the caller, MXDownloadClient and broadcast
 * receivers. The client reads url, name, extension and targetFolder to build the output path, and
 * fills extension when it is empty. It puts the whole object into progress broadcasts, so
 * writeToParcel and the Parcel constructor must handle the same fields in the same order.
 */
package com.jalmelio.downloader;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalmelio.downloader.entity.DownType;
import com.jalmelio.downloader.entity.NotificationType;

/**
 * 一个下载任务: 下载 url 到 targetFolder/name.extension.
 * extension 为空时由响应的 Content-Type 或 url 推断. 随进度广播放进 Intent, 所以是 Parcelable.
 */
public class FileEntity implements Parcelable {
    /**
     * 任务 id (调用方用 url 的 MD5)
     */
    public String id;
    public String url;
    public DownType downType = DownType.OTHER;
    public NotificationType notificationType = NotificationType.NO;
    /**
     * Used as the notification id, so every progress update for this task replaces the same
     * notification.
     */
    public int notification_id;
    public String notification_title;
    /**
     * 接收进度广播的应用包名
     */
    public String packageName;
    /**
     * 文件名, 不含扩展名
     */
    public String name;
    /**
     * 扩展名, 不含 "."
     */
    public String extension;
    public String targetFolder;
    /**
     * 开始和失败时弹 Toast
     */
    public boolean needToast;
    /**
     * 下载完成后是否打开文件; 打开由调用方在 onSuccess 里做 (例如安装 apk)
     */
    public boolean autoOpen;
    public long createRecordTime;

    public FileEntity() {
    }

    /**
     * Reads fields back in exactly the order writeToParcel wrote them; adding a field means adding
     * it at the same position in both.
     */
    protected FileEntity(Parcel in) {
        this.id = in.readString();
        this.url = in.readString();
        String downType = in.readString();
        // Enums travel as their name; a null name restores null, and a name unknown to this
        // DownType would make valueOf throw.
        this.downType = downType == null ? null : DownType.valueOf(downType);
        String notificationType = in.readString();
        this.notificationType = notificationType == null ? null : NotificationType.valueOf(notificationType);
        this.notification_id = in.readInt();
        this.notification_title = in.readString();
        this.packageName = in.readString();
        this.name = in.readString();
        this.extension = in.readString();
        this.targetFolder = in.readString();
        // Booleans are stored as one byte each, any nonzero byte meaning true.
        this.needToast = in.readByte() != 0;
        this.autoOpen = in.readByte() != 0;
        this.createRecordTime = in.readLong();
    }

    /**
     * Lets Intent extras rebuild the entity when a receiver reads EXTRA_ITEM.
     */
    public static final Creator<FileEntity> CREATOR = new Creator<FileEntity>() {
        @Override
        public FileEntity createFromParcel(Parcel in) {
            return new FileEntity(in);
        }

        @Override
        public FileEntity[] newArray(int size) {
            return new FileEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.id);
        parcel.writeString(this.url);
        parcel.writeString(this.downType == null ? null : this.downType.name());
        parcel.writeString(this.notificationType == null ? null : this.notificationType.name());
        parcel.writeInt(this.notification_id);
        parcel.writeString(this.notification_title);
        parcel.writeString(this.packageName);
        parcel.writeString(this.name);
        parcel.writeString(this.extension);
        parcel.writeString(this.targetFolder);
        parcel.writeByte((byte) (this.needToast ? 1 : 0));
        parcel.writeByte((byte) (this.autoOpen ? 1 : 0));
        parcel.writeLong(this.createRecordTime);
    }
}
