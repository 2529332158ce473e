package com.bridador.tab.eventbus;

/**
 *
 * 定义用来标识事件类型的Code，如果新添加一个eventBus事件，在此创建一个Code
 */

public class EventCode {

    //请求后台服务器，结果事件
    /** 获取配置*/
    public static final int GET_URL_CONFIG = 1000;
    /** 获取验证码*/
    public static final int GET_VCODE = 1001;
    /** 后台注册*/
    public static final int REGISTER = 1002;
    /** 登陆*/
    public static final int LOGIN = 1003;
    /** 重置密码*/
    public static final int RESET_PASSWD = 1004;
    /** 挽回*/
    public static final int REGAIN = 1005;
    /** 设置昵称*/
    public static final int SET_NICKNAME = 1006;
    /** 上传头像*/
    public static final int UPLOAD_AVATAR = 1007;
    /** 下载头像*/
    public static final int DOWNLOAD_AVATAR = 1008;
    /** 提交反馈*/
    public static final int UPLOAD_FEEDBACK = 1009;
    /** 第三方登陆*/
    public static final int THIRD_LOGIN = 1010;
    /** 认证手机号*/
    public static final  int AUTH_PHONE = 1011;
    /** 删除手机号*/
    public static final int DELETE_PHONE = 1012;

    /** 查询DIAL示例*/
    public static final int QUERU_DIAL = 1021;
    /** 查询歌曲*/
    public static  final  int QUERU_SONG = 1022;
    /** 查询守候模式升级*/
    public static  final  int QUERU_FIRMWAREUPGRADE = 1023;

    /**
     * 退出登录
     */
    public static final int LOG_OFF=1024;
    /** 版本更新*/
    public static final int APPUPDATE=1029;
    /**
     * 获取修改个人信息界面数据
     */
    public static final int GET_USER_INFO=1027;
    /** 游客登录*/
    public static final int VISITOR_LOG=1028;
    /**
     * 修改个人信息
     */
    public static final int SET_USER_INFO=1026;
    /**
     * 修改密码
     */
    public static final int UPDATE_PASSWORD=1025;
}
