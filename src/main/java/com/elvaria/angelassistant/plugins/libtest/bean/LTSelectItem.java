/*
 * Holds one answer option: its text, its target label, its position and a checked flag. It is
 * Serializable so options can be passed inside Intents or Bundles. The adapter reads itemContent
 * as the row text and itemTaget as the value compared with answers.
 */
package com.elvaria.angelassistant.plugins.libtest.bean;

import java.io.Serializable;

public class LTSelectItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String itemContent;
    private String itemTaget;
    private int itemPosition;

    /**
     * Defaults to false; neither constructor sets it.
     */
    private boolean isChecked;

    public LTSelectItem() {
        super();
    }

    /**
     * isChecked keeps its default of false here.
     */
    public LTSelectItem(String itemContent, String itemTaget, int itemPosition) {
        super();
        this.itemContent = itemContent;
        this.itemTaget = itemTaget;
        this.itemPosition = itemPosition;
    }

    public String getItemContent() {
        return itemContent;
    }

    public void setItemContent(String itemContent) {
        this.itemContent = itemContent;
    }

    public String getItemTaget() {
        return itemTaget;
    }

    public void setItemTaget(String itemTaget) {
        this.itemTaget = itemTaget;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }


    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    @Override
    public String toString() {
        // The output uses the label SubjectChoiceItem, leaves out isChecked, and ends with an
        // itemCount entry that has no value.
        return "SubjectChoiceItem [itemContent=" + itemContent + ", itemTaget="
                + itemTaget + ", itemPosition=" + itemPosition + ", itemCount="
                + "]";
    }

}
