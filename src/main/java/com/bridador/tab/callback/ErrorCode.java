package com.bridador.tab.callback;

/**
 * Error carrier passed to IBaseCallback.onError. code holds one of the string constants below; msg
 * may stay null when built with the one-argument constructor.
 */
public class ErrorCode {
    private String code;
    private String msg;

    /**
     * Leaves msg null; callers reading getMsg must allow for that.
     */
    public ErrorCode(String code) {
        this.code = code;
    }

    public ErrorCode(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * 自定义错误码
     */
    public static final String THIRD_ACCOUNT_LOGIN_SUCCESS = "T1001";
    /**
     * Codes are compared as strings, so the prefix letter and digits both matter. T-codes belong
     * to third-party account login; note T1001 reports success, not an error.
     */
    public static final String THIRD_ACCOUNT_UNKNOWN_ERROR = "T1000";
    public static final String THIRD_ACCOUNT_CANCEL = "T1002";
    public static final String THIRD_ACCOUNT_LOGIN_FAIL = "T1003";
    public static final String THIRD_ACCOUNT_LOGINED = "T1004";
    public static final String THIRD_ACCOUNT_WX_NOT_INSTALLED = "T1005";

    /**
     * P-codes cover response parsing failures.
     */
    public static final String ERROR_PARSE_ERROR = "P1001";

    /**
     * U-codes mirror user-service results. U1022 has no constant, so a received U1022 matches none
     * of these.
     */
    public static final String ERROR_EMAIL_ADDRESS_INVALID = "U1001";         // 邮箱有误
    public static final String ERROR_USER_ALREADY_EXISTED = "U1002";            // 用户名已存在
    public static final String ERROR_USER_NOT_EXISTED = "U1003";                // 该用户不存在
    public static final String ERROR_EMAIL_SENT_FAIL = "U1004";          // 邮箱发送错误
    public static final String ERROR_PASSWORD_UN_CORRECT = "U1005";             // 您输入的密码错误
    public static final String ERROR_PASSWORD_INVALID = "U1006";             // 密码无效
    public static final String ERROR_V_CODE_INVALID = "U1007";           // v code invalid
    public static final String ERROR_USER_PHONE_INVALID = "U1008";       // 手机号无效
    public static final String ERROR_SMS_SEND_FAIL = "U1009";           // 短信未发出
    public static final String ERROR_TOO_MANY_SAME_USER_NAME = "U1010";                     // Too many same user name
    public static final String ERROR_UPLOAD_AVATAR_FILE_NOT_ALLOWED_EMPTY = "U1011";        //  Upload avatar file not allowed empty 	上传的头像文件不能为空
    public static final String ERROR_NICK_NAME_NOT_ALLOWED_EMPTY = "U1012";                //  Nick name not allowed empty	 昵称不能为空
    public static final String ERROR_USER_OR_PASSWORD_UN_CORRECT = "U1013";                 //  User or password un correct 	用户名或密码错误
    public static final String ERROR_FEEDBACK_CONTENT_NOT_ALLOW_EMPTY = "U1014";            //  Feedback content not allow empty	反馈内容不能为空
    public static final String ERROR_THIRD_PARTY_USER_NOT_ALLOW_EMPTY = "U1015";            //  Third party user not allow empty
    public static final String  ERROR_USER_PHONE_ALREADY_REGISTERED_OR_BOUND = "U1016";    //  user phone already registered or bound	 手机号码已经被注册/绑定
    public static final String ERROR_TOKEN_NOT_ALLOWED_EMPTY = "U1017";                     //  token not allowed empty	token为空
    public static final String ERROR_TOKEN_NOT_EXISTED_OR_EXPIRED = "U1018";                //  token not existed or expired  口令失效
    public static final String ERROR_TOKEN_UN_CORRECT = "U1019";                            // Token un correct 	口令错误
    public static final String ERROR_USER_LOGIN_IN_OTHER_DEVICE = "U1020";                 //  User login in other device	账号在其它地方登录
    public static final String ERROR_RECEIVING_ADDRESS_NOT_EXISTED = "U1021";               // receiving address not existed 收货地址不存在
    public static final String ERROR_UPDATA_PASSWORD_FIAL = "U1023";              //修改密码失败

    /**
     * U0000 is the generic service failure, distinct from the U1xxx business errors.
     */
    public static final String ERROR_SERVICE_ERROR = "U0000";                           // service error

    /**
     * L-prefixed code, separate from the T, P and U series.
     */
    public static final String UNKNOWN_ERROR = "L1005";                         // unknown error

}
