/*
 * Declares int codes for notification sources and Android package name strings. Three of the
 * package names, SMS_11, GMAIL and WEIBO, have no matching int code.
 */
package com.bridador.tab.constant;

public interface NotificationAppConstant {
    //通知数据表flg
    public static final int SMS = 1;
    /**
     * SMS_1 has the same value as SMS, so the two names can be used interchangeably.
     */
    public static final int SMS_1 = 1;
    public static final int WEICHAT = 2;
    public static final int QQ = 3;
    public static final int FACEBOOK = 4;
    /**
     * INCALL takes 0, and the numbering skips 5 and 8.
     */
    public static final int INCALL = 0;//来电提醒
    public static final int TWITTER = 6;
    public static final int INSTAGRAM = 10;
    public static final int LINKEDIN = 9;
    public static final int WHATISAPP = 7;
    /**
     * SKYPE shares 7 with WHATISAPP, so a stored 7 cannot tell them apart.
     */
    public static final int SKYPE = 7;
    /**
     * UNKNOWN is -1, outside the range used by the other codes.
     */
    public static final int UNKNOWN = -1;//未知消息

    public static final String PACKAGE_NAME_SMS = "com.android.mms.service";//短信
    public static final String PACKAGE_NAME_WECHAT = "com.tencent.mm";//微信
    public static final String PACKAGE_NAME_QQ = "com.tencent.mobileqq";//QQ
    public static final String PACKAGE_NAME_FACEBOOK = "com.facebook.katana";//FACEBOOK
    public static final String PACKAGE_NAME_INCALL = "com.android.incallui";//来电提醒
    public static final String PACKAGE_NAME_TWITTER = "com.twitter.android";
    public static final String PACKAGE_NAME_LINKEDIN = "jp.naver.line.android";
    public static final String PACKAGE_NAME_INSTAGRAM = "com.instagram.android";
    public static final String PACKAGE_NAME_WHATISAPP = "com.whatsapp";
    public static final String PACKAGE_NAME_SKYPE = "com.tencent.mm5";

    public static final String PACKAGE_NAME_SMS_11 = "com.android.mms";
    public static final String PACKAGE_NAME_GMAIL="com.google.android.gm";
    public static final String PACKAGE_NAME_WEIBO="com.sina.weibo";
}
