/*
 * Holds the short summary of one case: id, bed, admission number, patient name, time, type, state
 * and area, each a String with its own getter/setter pair and no logic.
 */
package com.elvaria.angelassistant.plugins.largecase.bean;

import java.io.Serializable;

/**
 * 疑难病例类
 */
public class UserLargeCaseEntity implements Serializable {
    /**
     * Kept as a String here, unlike the Long caseId in LargeCaseDetailEntity, so moving a value
     * between the two needs explicit conversion.
     */
    private String caseId;              //疑难病例id
    private String patientBed;          //床位号
    private String hospitalizationNum;  //住院号
    private String patientName;         //病人姓名
    /**
     * Stored as text with no parsing, so its format is set entirely by whoever fills it.
     */
    private String createTime;          //时间
    private String ctype;               //病例类型
    private String cstate;              //病例状态
    private String caseArea;            //病例所属地区

    public String getCaseId() {
        return caseId;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    public String getPatientBed() {
        return patientBed;
    }

    public void setPatientBed(String patientBed) {
        this.patientBed = patientBed;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCtype() {
        return ctype;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public String getCstate() {
        return cstate;
    }

    public void setCstate(String cstate) {
        this.cstate = cstate;
    }

    public String getCaseArea() {
        return caseArea;
    }

    public void setCaseArea(String caseArea) {
        this.caseArea = caseArea;
    }

    /**
     * Declared fourth but accessed last; the order of accessors has no effect on behaviour.
     */
    public String getHospitalizationNum() {
        return hospitalizationNum;
    }

    public void setHospitalizationNum(String hospitalizationNum) {
        this.hospitalizationNum = hospitalizationNum;
    }
}
