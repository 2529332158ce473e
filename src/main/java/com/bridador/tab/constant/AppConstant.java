/*
 * Names a preference file and key, plus int flags 0 to 3.
 */
package com.bridador.tab.constant;

public interface AppConstant {
    String LOGIN_FILE="loginfile";
    String LOGIN_FLG="loginflg";
    //首页数据表flg
    int FLG_STEP=0;
    int FLG_HEART_RATE=1;
    int FLG_BLOOD_PRESSURE=2;
    int FLG_SLEEP=3;
}
