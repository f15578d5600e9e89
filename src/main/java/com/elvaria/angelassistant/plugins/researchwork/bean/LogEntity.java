/*
 * Holds one research log with read-only values: title, edit date, author, year and a state code
 * such as NO_SUBMIT, NO_PASS, PASS or REJECT. fileList carries the image attachments that
 * LogPictureAdapter can show, and is null when unset.
 */
package com.elvaria.angelassistant.plugins.researchwork.bean;

import java.util.List;

/**
 * 科研日志实体
 */
public class LogEntity {
    private String id;		// id
    private String logTitle;		// 标题
    private String editTime;		// 填写日期
    private String userName;		// 填写人
    private String year;		// 年届
    private String state;		// 状态 NO_SUBMIT/NO_PASS/PASS/REJECT
    private List<FileEntity> fileList;		// 图片附件

    public String getId() {
        return id;
    }

    public String getLogTitle() {
        return logTitle;
    }

    public String getEditTime() {
        return editTime;
    }

    public String getUserName() {
        return userName;
    }

    public String getYear() {
        return year;
    }

    public String getState() {
        return state;
    }

    public List<FileEntity> getFileList() {
        return fileList;
    }
}
