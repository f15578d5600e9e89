/*
 * Holds one record of text values plus an integer type and a boolean expansion flag, as a
 * serializable bean with no logic of its own. Every field is public and also has a plain getter
 * and setter that read or write it directly, so callers can use either route and both see the same
 * value. No method checks or converts its input. Nulls and empty strings are stored as given, and
 * nothing ties one field to another.
 */
package com.elvaria.angelassistant.plugins.largecase.bean;

import java.io.Serializable;

/**
 * Implements Serializable without declaring serialVersionUID, so the runtime derives the version
 * id from the class structure, and a changed field list yields a different id when reading older
 * data.
 */
public class BigCasesEntity implements Serializable {
    /**
     * Every String field starts as null, and its getter returns null until something writes it.
     */
    public String bigTitle;
    public String cTitle;
    public String c_Content;
    public String ctgjcSmtzT;

    public String ctgjcSmtzP;
    public String ctgjcSmtzR;
    public String ctgjcSmtzBp;
    public String ctgjcSmtzC;
    public String ctgjcSmtzCf1;
    public String ctgjcSmtzCf2;

    /**
     * Defaults to 0 when never set; no range is enforced, so any int the caller passes is kept.
     */
    public int type;

    /**
     * Reads the public field isExpand, so a direct write to that field is seen here too.
     */
    public boolean isExpand() {
        return isExpand;
    }

    /**
     * Only overwrites the flag; toggling is left to callers, for example setExpand(!isExpand()).
     */
    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    /**
     * Starts false, so a new instance reads as not expanded until setExpand(true) is called.
     */
    public boolean isExpand = false;
    public String ctgjcKzy1;
    public String ctgjcKzy2;
    public String ctgjcKzy3;
    public String ctgjcKzy4;

    public String ctgjcKzz1;
    public String ctgjcKzz2;
    public String ctgjcKzz3;
    public String ctgjcKzz4;
    public String r_big_title;
    public String rc_title;
    public String rc_content;




    /**
     * Leaves every field at its default (strings null, type 0, isExpand false), and callers fill
     * values through the setters or the fields.
     */
    public BigCasesEntity() {
    }

    public String getBigTitle() {
        return bigTitle;
    }

    public void setBigTitle(String bigTitle) {
        this.bigTitle = bigTitle;
    }

    /**
     * Accessor names copy each field's exact spelling, including its case and underscores, rather
     * than one naming pattern.
     */
    public String getcTitle() {
        return cTitle;
    }

    public void setcTitle(String cTitle) {
        this.cTitle = cTitle;
    }

    public String getC_Content() {
        return c_Content;
    }

    public void setC_Content(String c_Content) {
        this.c_Content = c_Content;
    }

    public String getCtgjcSmtzT() {
        return ctgjcSmtzT;
    }

    public void setCtgjcSmtzT(String ctgjcSmtzT) {
        this.ctgjcSmtzT = ctgjcSmtzT;
    }

    public String getCtgjcSmtzP() {
        return ctgjcSmtzP;
    }

    public void setCtgjcSmtzP(String ctgjcSmtzP) {
        this.ctgjcSmtzP = ctgjcSmtzP;
    }

    public String getCtgjcSmtzR() {
        return ctgjcSmtzR;
    }

    public void setCtgjcSmtzR(String ctgjcSmtzR) {
        this.ctgjcSmtzR = ctgjcSmtzR;
    }

    public String getCtgjcSmtzBp() {
        return ctgjcSmtzBp;
    }

    public void setCtgjcSmtzBp(String ctgjcSmtzBp) {
        this.ctgjcSmtzBp = ctgjcSmtzBp;
    }

    public String getCtgjcSmtzC() {
        return ctgjcSmtzC;
    }

    public void setCtgjcSmtzC(String ctgjcSmtzC) {
        this.ctgjcSmtzC = ctgjcSmtzC;
    }

    public String getCtgjcSmtzCf1() {
        return ctgjcSmtzCf1;
    }

    public void setCtgjcSmtzCf1(String ctgjcSmtzCf1) {
        this.ctgjcSmtzCf1 = ctgjcSmtzCf1;
    }

    public String getCtgjcSmtzCf2() {
        return ctgjcSmtzCf2;
    }

    public void setCtgjcSmtzCf2(String ctgjcSmtzCf2) {
        this.ctgjcSmtzCf2 = ctgjcSmtzCf2;
    }

    /**
     * Returns the raw int with no mapping, so a field that was never set and a stored 0 look the
     * same.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCtgjcKzy1() {
        return ctgjcKzy1;
    }

    public void setCtgjcKzy1(String ctgjcKzy1) {
        this.ctgjcKzy1 = ctgjcKzy1;
    }

    public String getCtgjcKzy2() {
        return ctgjcKzy2;
    }

    public void setCtgjcKzy2(String ctgjcKzy2) {
        this.ctgjcKzy2 = ctgjcKzy2;
    }

    public String getCtgjcKzy3() {
        return ctgjcKzy3;
    }

    public void setCtgjcKzy3(String ctgjcKzy3) {
        this.ctgjcKzy3 = ctgjcKzy3;
    }

    public String getCtgjcKzy4() {
        return ctgjcKzy4;
    }

    public void setCtgjcKzy4(String ctgjcKzy4) {
        this.ctgjcKzy4 = ctgjcKzy4;
    }

    public String getCtgjcKzz1() {
        return ctgjcKzz1;
    }

    public void setCtgjcKzz1(String ctgjcKzz1) {
        this.ctgjcKzz1 = ctgjcKzz1;
    }

    public String getCtgjcKzz2() {
        return ctgjcKzz2;
    }

    public void setCtgjcKzz2(String ctgjcKzz2) {
        this.ctgjcKzz2 = ctgjcKzz2;
    }

    public String getCtgjcKzz3() {
        return ctgjcKzz3;
    }

    public void setCtgjcKzz3(String ctgjcKzz3) {
        this.ctgjcKzz3 = ctgjcKzz3;
    }

    public String getCtgjcKzz4() {
        return ctgjcKzz4;
    }

    public void setCtgjcKzz4(String ctgjcKzz4) {
        this.ctgjcKzz4 = ctgjcKzz4;
    }

    public String getR_big_title() {
        return r_big_title;
    }

    public void setR_big_title(String r_big_title) {
        this.r_big_title = r_big_title;
    }

    public String getRc_title() {
        return rc_title;
    }

    public void setRc_title(String rc_title) {
        this.rc_title = rc_title;
    }

    public String getRc_content() {
        return rc_content;
    }

    /**
     * Like every setter here, stores the reference as given, including null.
     */
    public void setRc_content(String rc_content) {
        this.rc_content = rc_content;
    }
}
