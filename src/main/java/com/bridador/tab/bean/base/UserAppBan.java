package com.bridador.tab.bean.base;

/**
 * Description: 基类
 */

public class UserAppBan {
}
