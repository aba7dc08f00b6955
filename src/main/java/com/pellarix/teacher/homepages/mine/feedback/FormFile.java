/*
 * Describes one file part for AsyncTaskUtil.postFeedBack: the file, its form field name, and a
 * content type that stays application/octet-stream unless set. A null file makes postFeedBack skip
 * the part.
 */
package com.pellarix.teacher.homepages.mine.feedback;

import java.io.File;

/**
 * 表单上传的一个文件: 文件和它的表单字段名
 */
public class FormFile {
    private File file;
    private String formName;
    private String contentType = "application/octet-stream";

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
