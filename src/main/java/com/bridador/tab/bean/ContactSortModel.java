package com.bridador.tab.bean;

/**
 * A phone contact with its pinyin sort key.
 */
public class ContactSortModel {
    private int contact_id;
    private String contact_name;
    private String contact_phone;
    private String sortKey;
    private String sortLetters;
    private boolean chcked;

    public int getContact_id() {
        return contact_id;
    }

    public void setContact_id(int contact_id) {
        this.contact_id = contact_id;
    }

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public void setContact_phone(String contact_phone) {
        this.contact_phone = contact_phone;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public boolean isChcked() {
        return chcked;
    }

    public void setChcked(boolean chcked) {
        this.chcked = chcked;
    }
}
