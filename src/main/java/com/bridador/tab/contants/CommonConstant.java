/*
 * A root path wrapped in slashes and two app id strings.
 */
package com.bridador.tab.contants;

public class CommonConstant {
    public static final String IYI_ROOT_PATH = "/XZOS/";

    public static final String APP_ID_QQ = "YOUR_QQ_APP_ID";
    public static final String APP_ID_WX = "YOUR_WX_APP_ID";

}
