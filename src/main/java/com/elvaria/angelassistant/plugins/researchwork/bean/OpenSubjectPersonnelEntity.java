/*
 * Holds one graduate student who can be picked for an opening-topic notice; id and name are
 * read-only, and check records the pick, starting false.
 */
package com.elvaria.angelassistant.plugins.researchwork.bean;

import java.io.Serializable;

/**
 * 开题通知可选研究生, 选择结果经Intent返回, 故可序列化
 */
public class OpenSubjectPersonnelEntity implements Serializable {
    private String userId;		// 用户id
    private String userName;		// 姓名
    private boolean check;		// 是否选中

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isCheck() {
        return check;
    }

    /**
     * check is serialized with the other fields, so a list returned through an Intent keeps each
     * selection.
     */
    public void setCheck(boolean check) {
        this.check = check;
    }
}
