/*
 * Platform codes 1 to 5, matching the AppType strings BingActivity switches on.
 */
package com.bridador.tab.ui.businesscard;

public class Type {
    public int WECHAT = 1;
    public int QQ = 2;
    public int FACEBOOK = 3;
    public int WHATSAPP = 4;
    public int TWITTER = 5;
}
