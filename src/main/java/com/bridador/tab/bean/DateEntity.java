/*
 * Holds one calendar day for display through public fields that callers write directly; it is
 * neither stored nor checked.
 */
package com.bridador.tab.bean;

public class DateEntity {
    public long million;//时间
    public String weekName;//周名
    /**
     * An int with no check on its range.
     */
    public int weekNum;
    public String date;//阳历日期
    public boolean isToday;//是否为今天
    public String day;//当前日号
    public String luna;//农历日期

    @Override
    public String toString() {
        // Gives every field, with the string fields in quotes.
        return "DateEntity{" +
                "million=" + million +
                ", weekName='" + weekName + '\'' +
                ", weekNum=" + weekNum +
                ", date='" + date + '\'' +
                ", isToday=" + isToday +
                ", day='" + day + '\'' +
                ", luna='" + luna + '\'' +
                '}';
    }
}
