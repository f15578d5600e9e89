package com.elvaria.angelassistant.plugins.libtest.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One node of a subject category tree. Nested nodes live in subElvariaTreeList, so serializing a
 * node also serializes its whole subtree.
 */
public class LTSubectTree implements Serializable {

    /**
     * Keeping this value fixed lets previously serialized trees still deserialize. Changing it
     * makes them fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Numeric fields use boxed types, so null stands for an absent value and must be checked
     * before unboxing.
     */
    private Long treeId;

    private String treeClass;

    private Long treeFieldid;

    private Long treeFieldidJsjx;

    private Long treePre;

    private String treeFieldname;

    private Long treeFieldlevel;

    private Integer treeIslast;

    /**
     * 父亲门类
     */
    private Long treeMasterid;

    private Long treeNod;

    private String treeDes;

    private Long accId;

    private Long treeCreatetime;

    private Long treeShare;

    private String treeExecategory;

    private String treeExeargv;

    private String treeIcon;

    private Long treeTkallowlearn;

    private Long treeJcallowtest;

    private Long treeReservetxt;

    private Long treeReservetime;

    private Long treeIsall;

    private Long treeIsguest;

    private Integer tFl;

    private Long dailyExam;

    private Long dailyExamJsjx;

    private String treeFieldbrief;

    private String treeFieldmemo;

    private String treeRoad;

    /**
     * Starts as an empty list, so a fresh node reports no children instead of null. The setter can
     * still replace it with null.
     */
    private List<LTSubectTree> subElvariaTreeList = new ArrayList<LTSubectTree>();

    /**
     * @return the treeFieldidJsjx
     */
    public Long getTreeFieldidJsjx() {
        return treeFieldidJsjx;
    }

    /**
     * @param treeFieldidJsjx the treeFieldidJsjx to set
     */
    public void setTreeFieldidJsjx(Long treeFieldidJsjx) {
        this.treeFieldidJsjx = treeFieldidJsjx;
    }

    /**
     * @return the dailyExamJsjx
     */
    public Long getDailyExamJsjx() {
        return dailyExamJsjx;
    }

    /**
     * @param dailyExamJsjx the dailyExamJsjx to set
     */
    public void setDailyExamJsjx(Long dailyExamJsjx) {
        this.dailyExamJsjx = dailyExamJsjx;
    }

    /**
     * @return the treeId
     */
    public Long getTreeId() {
        return treeId;
    }

    /**
     * @param treeId the treeId to set
     */
    public void setTreeId(Long treeId) {
        this.treeId = treeId;
    }

    /**
     * @return the treeClass
     */
    public String getTreeClass() {
        return treeClass;
    }

    /**
     * @param treeClass the treeClass to set
     */
    public void setTreeClass(String treeClass) {
        this.treeClass = treeClass;
    }

    /**
     * @return the treeFieldid
     */
    public Long getTreeFieldid() {
        return treeFieldid;
    }

    /**
     * @param treeFieldid the treeFieldid to set
     */
    public void setTreeFieldid(Long treeFieldid) {
        this.treeFieldid = treeFieldid;
    }

    /**
     * @return the treePre
     */
    public Long getTreePre() {
        return treePre;
    }

    /**
     * @param treePre the treePre to set
     */
    public void setTreePre(Long treePre) {
        this.treePre = treePre;
    }

    /**
     * @return the treeFieldname
     */
    public String getTreeFieldname() {
        return treeFieldname;
    }

    /**
     * @param treeFieldname the treeFieldname to set
     */
    public void setTreeFieldname(String treeFieldname) {
        this.treeFieldname = treeFieldname;
    }

    /**
     * @return the treeFieldlevel
     */
    public Long getTreeFieldlevel() {
        return treeFieldlevel;
    }

    /**
     * @param treeFieldlevel the treeFieldlevel to set
     */
    public void setTreeFieldlevel(Long treeFieldlevel) {
        this.treeFieldlevel = treeFieldlevel;
    }

    /**
     * @return the treeMasterid
     */
    public Long getTreeMasterid() {
        return treeMasterid;
    }

    /**
     * @return the treeIslast
     */
    public Integer getTreeIslast() {
        return treeIslast;
    }

    /**
     * @param treeIslast the treeIslast to set
     */
    public void setTreeIslast(Integer treeIslast) {
        this.treeIslast = treeIslast;
    }

    /**
     * @param treeMasterid the treeMasterid to set
     */
    public void setTreeMasterid(Long treeMasterid) {
        this.treeMasterid = treeMasterid;
    }

    /**
     * @return the treeNod
     */
    public Long getTreeNod() {
        return treeNod;
    }

    /**
     * @param treeNod the treeNod to set
     */
    public void setTreeNod(Long treeNod) {
        this.treeNod = treeNod;
    }

    /**
     * @return the treeDes
     */
    public String getTreeDes() {
        return treeDes;
    }

    /**
     * @param treeDes the treeDes to set
     */
    public void setTreeDes(String treeDes) {
        this.treeDes = treeDes;
    }

    /**
     * @return the accId
     */
    public Long getAccId() {
        return accId;
    }

    /**
     * @param accId the accId to set
     */
    public void setAccId(Long accId) {
        this.accId = accId;
    }

    /**
     * @return the treeCreatetime
     */
    public Long getTreeCreatetime() {
        return treeCreatetime;
    }

    /**
     * @param treeCreatetime the treeCreatetime to set
     */
    public void setTreeCreatetime(Long treeCreatetime) {
        this.treeCreatetime = treeCreatetime;
    }

    /**
     * @return the treeShare
     */
    public Long getTreeShare() {
        return treeShare;
    }

    /**
     * @param treeShare the treeShare to set
     */
    public void setTreeShare(Long treeShare) {
        this.treeShare = treeShare;
    }

    /**
     * @return the treeExecategory
     */
    public String getTreeExecategory() {
        return treeExecategory;
    }

    /**
     * @param treeExecategory the treeExecategory to set
     */
    public void setTreeExecategory(String treeExecategory) {
        this.treeExecategory = treeExecategory;
    }

    /**
     * @return the treeExeargv
     */
    public String getTreeExeargv() {
        return treeExeargv;
    }

    /**
     * @param treeExeargv the treeExeargv to set
     */
    public void setTreeExeargv(String treeExeargv) {
        this.treeExeargv = treeExeargv;
    }

    /**
     * @return the treeIcon
     */
    public String getTreeIcon() {
        return treeIcon;
    }

    /**
     * @param treeIcon the treeIcon to set
     */
    public void setTreeIcon(String treeIcon) {
        this.treeIcon = treeIcon;
    }

    /**
     * @return the treeTkallowlearn
     */
    public Long getTreeTkallowlearn() {
        return treeTkallowlearn;
    }

    /**
     * @param treeTkallowlearn the treeTkallowlearn to set
     */
    public void setTreeTkallowlearn(Long treeTkallowlearn) {
        this.treeTkallowlearn = treeTkallowlearn;
    }

    /**
     * @return the treeJcallowtest
     */
    public Long getTreeJcallowtest() {
        return treeJcallowtest;
    }

    /**
     * @param treeJcallowtest the treeJcallowtest to set
     */
    public void setTreeJcallowtest(Long treeJcallowtest) {
        this.treeJcallowtest = treeJcallowtest;
    }

    /**
     * @return the treeReservetxt
     */
    public Long getTreeReservetxt() {
        return treeReservetxt;
    }

    /**
     * @param treeReservetxt the treeReservetxt to set
     */
    public void setTreeReservetxt(Long treeReservetxt) {
        this.treeReservetxt = treeReservetxt;
    }

    /**
     * @return the treeReservetime
     */
    public Long getTreeReservetime() {
        return treeReservetime;
    }

    /**
     * @param treeReservetime the treeReservetime to set
     */
    public void setTreeReservetime(Long treeReservetime) {
        this.treeReservetime = treeReservetime;
    }

    /**
     * @return the treeIsall
     */
    public Long getTreeIsall() {
        return treeIsall;
    }

    /**
     * @param treeIsall the treeIsall to set
     */
    public void setTreeIsall(Long treeIsall) {
        this.treeIsall = treeIsall;
    }

    /**
     * @return the treeIsguest
     */
    public Long getTreeIsguest() {
        return treeIsguest;
    }

    /**
     * @param treeIsguest the treeIsguest to set
     */
    public void setTreeIsguest(Long treeIsguest) {
        this.treeIsguest = treeIsguest;
    }

    /**
     * @return the tFl
     */
    public Integer gettFl() {
        // The getter and setter names follow the field name tFl exactly, so bean-style mappers see
        // the property as tFl.
        return tFl;
    }

    /**
     * @param tFl the tFl to set
     */
    public void settFl(Integer tFl) {
        this.tFl = tFl;
    }

    /**
     * @return the dailyExam
     */
    public Long getDailyExam() {
        return dailyExam;
    }

    /**
     * @param dailyExam the dailyExam to set
     */
    public void setDailyExam(Long dailyExam) {
        this.dailyExam = dailyExam;
    }

    /**
     * @return the treeFieldbrief
     */
    public String getTreeFieldbrief() {
        return treeFieldbrief;
    }

    /**
     * @param treeFieldbrief the treeFieldbrief to set
     */
    public void setTreeFieldbrief(String treeFieldbrief) {
        this.treeFieldbrief = treeFieldbrief;
    }

    /**
     * @return the treeFieldmemo
     */
    public String getTreeFieldmemo() {
        return treeFieldmemo;
    }

    /**
     * @param treeFieldmemo the treeFieldmemo to set
     */
    public void setTreeFieldmemo(String treeFieldmemo) {
        this.treeFieldmemo = treeFieldmemo;
    }

    /**
     * @return the treeRoad
     */
    public String getTreeRoad() {
        return treeRoad;
    }

    /**
     * @param treeRoad the treeRoad to set
     */
    public void setTreeRoad(String treeRoad) {
        this.treeRoad = treeRoad;
    }

    /**
     * Returns the live list, not a copy. Adding to it changes this node's children directly.
     */
    public List<LTSubectTree> getSubElvariaTreeList() {
        return subElvariaTreeList;
    }

    /**
     * Stores the given list by reference, so later changes made by the caller show up in this
     * node.
     */
    public void setSubElvariaTreeList(List<LTSubectTree> subElvariaTreeList) {
        this.subElvariaTreeList = subElvariaTreeList;
    }

    @Override
    public String toString() {
        // The children are printed through the list's own toString, which recurses into every
        // child node. Output grows with the size of the subtree, and a node that appears among its
        // own descendants would recurse without end.
        return "ElvariaTree [treeId=" + treeId + ", treeClass=" + treeClass
                + ", treeFieldid=" + treeFieldid + ", treeFieldidJsjx="
                + treeFieldidJsjx + ", treePre=" + treePre + ", treeFieldname="
                + treeFieldname + ", treeFieldlevel=" + treeFieldlevel
                + ", treeIslast=" + treeIslast + ", treeMasterid="
                + treeMasterid + ", treeNod=" + treeNod + ", treeDes="
                + treeDes + ", accId=" + accId + ", treeCreatetime="
                + treeCreatetime + ", treeShare=" + treeShare
                + ", treeExecategory=" + treeExecategory + ", treeExeargv="
                + treeExeargv + ", treeIcon=" + treeIcon
                + ", treeTkallowlearn=" + treeTkallowlearn
                + ", treeJcallowtest=" + treeJcallowtest + ", treeReservetxt="
                + treeReservetxt + ", treeReservetime=" + treeReservetime
                + ", treeIsall=" + treeIsall + ", treeIsguest=" + treeIsguest
                + ", tFl=" + tFl + ", dailyExam=" + dailyExam
                + ", dailyExamJsjx=" + dailyExamJsjx + ", treeRoad=" + treeRoad
                + ", treeFieldbrief=" + treeFieldbrief + ", treeFieldmemo="
                + treeFieldmemo + ", subElvariaTreeList=" + subElvariaTreeList
                + "]";
    }
}
