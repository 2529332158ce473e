/*
 * Label for a shop home section: its text, whether more items can be opened, an optional action
 * string and a divider flag.
 */
package com.bridador.tab.bean.shop;

public class ShopHomeLabelBean {
    /**
     * The constructor does not touch this flag, so it stays false until setShowDivider(true) is
     * called.
     */
    private boolean showDivider = false;



    private String label;
    private boolean hasMore;
    /**
     * The constructor does not set the action either, so it is null until setAction is called.
     */
    private String action;



    public ShopHomeLabelBean(String label, boolean hasMore) {
        this.label = label;
        this.hasMore = hasMore;
    }

    public boolean isShowDivider() {
        return showDivider;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * The getter keeps the field name, so it reads isHasMore rather than hasMore.
     */
    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
