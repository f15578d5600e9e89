/*
 * Holds one committee member's name and positional title, which DefenseMemberAdapter reads for
 * each row.
 */
package com.elvaria.angelassistant.plugins.researchwork.bean;

/**
 * 答辩委员会成员
 */
public class DefenseMemberEntity {
    private String name;		// 姓名
    private String positionalTitle;		// 职称

    public String getName() {
        return name;
    }

    public String getPositionalTitle() {
        return positionalTitle;
    }
}
