/*
 * Holds one thesis-proposal notice as a mutable, Serializable bean: a title and type, the graduate
 * student it concerns by name and id, the proposal time, requirements, the notice body and a
 * publish status. Every value is a String stored exactly as set, with no parsing, checks or
 * defaults.
 */
package com.elvaria.angelassistant.plugins.researchwork.bean;

import java.io.Serializable;

/**
 * 开题公告实体
 */

public class OpenSubjectNoticeEntity implements Serializable {
    private String id ;					//	id
    private String title ;				//	标题
    private String noticeType;			//	公告类别
    /**
     * Name and id are set separately, and nothing here keeps them pointing at the same student.
     */
    private String graduateName ;		//	研究生姓名
    private String graduateId ;			//	研究生id
    /**
     * A plain String; no date or time format is enforced.
     */
    private String openTime ;			//	开题时间
    private String requirement ;		//	要求
    private String notice ;				//	公告内容
    /**
     * Stored as given; the bean fixes no set of allowed values.
     */
    private String publishStatus ;  	//  发布状态

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public String getGraduateName() {
        return graduateName;
    }

    public void setGraduateName(String graduateName) {
        this.graduateName = graduateName;
    }

    public String getGraduateId() {
        return graduateId;
    }

    public void setGraduateId(String graduateId) {
        this.graduateId = graduateId;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getRequirement() {
        return requirement;
    }

    public void setRequirement(String requirement) {
        this.requirement = requirement;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getPublishStatus() {
        return publishStatus;
    }

    public void setPublishStatus(String publishStatus) {
        this.publishStatus = publishStatus;
    }
}
