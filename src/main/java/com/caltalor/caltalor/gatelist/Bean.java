/*
 * Immutable holder for one row of the gate list: its text, the name of its group, and a checked
 * flag that can be null because it is a boxed Boolean.
 */
package com.caltalor.caltalor.gatelist;

public class Bean {
    private String text;
    private String groupName;
    private Boolean isCheck;

    public Bean(String text, String groupName, Boolean isCheck) {
        this.text = text;
        this.groupName = groupName;
        this.isCheck = isCheck;
    }

    public String getText() {
        return text;
    }

    public String getGroupName() {
        return groupName;
    }

    public Boolean getCheck() {
        return isCheck;
    }
}
