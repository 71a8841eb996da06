/*
 * Holds a text label and three booleans, hasNext, remain and select. The booleans are false and
 * text is null until set, and every accessor reads or writes a single field.
 */
package com.weltatra.yizhiliao.entity;

public class Page {
    private boolean hasNext;
    private boolean remain;
    private boolean select;
    private String text;
    public String getText() {
        return this.text;
    }

    /**
     * The boolean getters use the is-prefix naming, which gives names like isHasNext.
     */
    public boolean isHasNext() {
        return this.hasNext;
    }

    public boolean isRemain() {
        return this.remain;
    }

    public boolean isSelect() {
        return this.select;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public void setRemain(boolean remain) {
        this.remain = remain;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setText(String text) {
        this.text = text;
    }
}
