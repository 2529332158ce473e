/*
 * Stores and reads app settings and device readings as key/value pairs in one private Android
 * SharedPreferences file, whose name is held in PREFERENCE_NAME. Each static String field names a
 * key. Each setter opens that file, writes one key through a new editor and commits it
 * synchronously. The typed getters read the same file back with fixed fallback values. A value
 * must be read with a getter of the type it was written with, because SharedPreferences throws
 * ClassCastException on a type mismatch, and several getters here swallow that error and return
 * their default instead.
 */
package com.bridador.tab.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Every method looks the file up again by PREFERENCE_NAME on each call, and no field is final.
 * Assigning a new value to PREFERENCE_NAME or to a key field at runtime therefore redirects every
 * later read and write, and data already stored under the old name stays where it was.
 */
public class PreferencesUtils {
    
    /**
     * Preferences file name shared by every method in this class; changing it points all calls at
     * a different file, which starts out empty.
     */
    public static String PREFERENCE_NAME = "TrineaAndroidCommon";
    /**
     * Written as an int by setExeciseType.
     */
    public static String EXECISE_TYPE = "exeise_type";
    public static String WALK_SPROT_TYPE="walk_type";
    public static String UNIT_TYPE="unittype";
    public static String SEDENTARY_TIME="Sedentaryhours";
    public static String AGREEMENT_TIME="agreement_time";
    /**
     * Written as a String by SetSppMac.
     */
    public static String SPP_MAC = "spp_mac";
    public static String WALK_TIME="walk_time";
    public static String EXERCISE_TIME="exercise_time";  //锻炼的时间
    public static String WALK_CALORIES="walk_calories"; // 走路的卡路里
    public static String EXERCISE_CALORIES="exercise_calories"; // 锻炼的卡路里
    public static String STEP="step";
    /**
     * Written as an int by setByttey.
     */
    public static String  BYTTRY="BYTEER";
    /**
     * Written as an int by setstpe; getSharedPreferencesStep(context, TARGET_STEP) yields 6000
     * until then.
     */
    public static String TARGET_STEP="traget_setp";
    public static String DEVICE_NAME="device_name";
    /**
     * Written as an int by setTargetWeight; getSharedPreferencesUserWihte(context, TARGET_WEIGHT)
     * yields 50 until then.
     */
    public static String TARGET_WEIGHT="traget_weight";
    public static String  OTA_VERSION="ota_version";
    public static String WATCH_INFO="watch_info";
    /**
     * The key string here is "10" rather than a word, so anything else that stores under the
     * literal "10" in this file shares the same entry with SetContactsNumber.
     */
    public static String CONTACT_NUMBER="10";// 联系人编号
    public static String COUNTRY="country";// 国家
    public static String PROVINCE="province";// 省份
    public static String CITY="city";// 城市
    public static String GMAIL_NOICE_STATE="gamil_noice";//gmail 通知状态
    public static String INSTAGRAM_NOICE_STATE="instagram_noice";
    public static String NOTICE_STATE="noice_state";// 设置 消息消息通知 状态
    public static String WECH_NOICE_STATE="wech_noice";
    public static String QQ_NOICE_STATE="qq_noice";
    public static String MESSAGE_NOICE_STATE="message_noice";
    public static String TWITTER_NOICE_STATE="Twitter_noice";
    // 各通知状态的默认值
    public static boolean Mesg_STAGE=false;
    /**
     * These flags, together with Mesg_STAGE above, are the fallbacks the notification getters pass
     * to getBoolean when a key is absent. They are mutable, so reassigning one at runtime changes
     * what an unset key reads as, while values already stored are not affected.
     */
    public static boolean WHCH_STAGE=false;
    public static boolean QQ_STAGE=false;
    public static boolean INFO_STAGE=false;
    public static boolean TW_STAGE=false;
    public static boolean GMAIL_STAGE=false;
    public static boolean INSTAGRAM_STAGE=false;
    public static boolean OHTER_STAGE=false;
    /**
     * Written by setnIOtherNoiceState and read by getOhterNoiceState, with OHTER_STAGE as the
     * fallback.
     */
    public static String ORDE_NOICE_STATE= "orde_noice_state";
    public static String WIFI_DOWNLOAD_STATE= "wifi_downlo";
    public static String IS_VOICE_BROADCAST= "voice_broadcast"; // 是否语音播报
    public static String MSG_PUSH_STATE= "msg_push";
    public static String CONTROL_MUSIC_SWITCH="control_music"; // 控制音乐的开关
    /**
     * A separate key from CONTROL_MUSIC_SWITCH. This one holds a String written by SteMusicSwitch,
     * while that one holds a boolean written by setMusicControl, so the two cannot be read with
     * the same getter.
     */
    public static String MUSIC_EX="music_switch"; // 控制音乐的开关
    public static String  WHATSPP_WITCH="whatspp_switch"; // whapp 的开关
    public static String  FACEBOOK_SWITCH="facebook"; // facebook 的开关
    public static String  LANGUAGE_SYNCHRONIZATION="Languagesynchronization"; // 语言 同步的开关
    /**
     * Written by SetLiftWanStates; getLiftwan reads it as true until a value is stored.
     */
    public static String  LIFT_WAN_SWITCH_STATES="lift_wan_switch_states"; //抬腕亮屏的状态
    public static  String BLE_DISCONNECT_PROMPT="bledisconnect";// 断开连接提醒
    public static  String AUTHORIZATION="authorization";// 授权状态
    public static  String SOUL_STATES="soul_states";  // 精神的状态

    /**
     * Returns commit()'s result, which is true only when the write reached storage; the call
     * blocks the calling thread until then. The boolean setters below return the same result,
     * while the void setters drop it.
     */
    public static boolean  putString(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        return editor.commit();
    }
    
    public static String getString(Context context, String key) {
        // Returns null when the key has never been written.
        return getString(context, key, null);
    }
    
    public static String getString(Context context, String key, String defaultValue) {
        // defaultValue is returned only when the key is absent. If a non-String value is stored
        // under the key, a ClassCastException propagates to the caller, since nothing here catches
        // it.
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, defaultValue);
    }
    
    // 设置信息通过推送消息
    public static boolean setMsgNoiceState(Context context,String name,boolean noice){
        // The name parameter is not used; the flag always lands under NOTICE_STATE, which
        // getMeeasgNoiceState reads back.
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putBoolean(NOTICE_STATE,noice);
        return editor.commit();
    }

    // 设置微信 通知状态
    public static boolean setWechNoiceState(Context context,String name,boolean noice){
        // name is ignored; the flag is written under WECH_NOICE_STATE, which getWechNoiceState
        // reads with WHCH_STAGE as the fallback.
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putBoolean(WECH_NOICE_STATE,noice);
        return editor.commit();
    }

    // 设置qq 通知的状态
    public static boolean setQQNoiceState(Context context,String name,boolean noice){
        // name is ignored; getQQNoiceState reads this key back with QQ_STAGE as the fallback.
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putBoolean(QQ_NOICE_STATE,noice);
        return editor.commit();
    }
    // 设置短消息 通知的状态
    public static boolean setInfomationNoiceState(Context context,boolean noice){
        // Written under MESSAGE_NOICE_STATE, which getINFONoiceState reads back.
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putBoolean(MESSAGE_NOICE_STATE,noice);
        return editor.commit();
    }

    // 设置 语音播报的开关
    public static boolean setVoiceBoadcast(Context context,boolean noice){
        // getSharedPreferencesBooleanKey(context, IS_VOICE_BROADCAST) reads this back and gives
        // false until it is set.
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putBoolean(IS_VOICE_BROADCAST,noice);
        return editor.commit();
    }

    // 设置 TW  通知的状态
    public static boolean setnTwitterNoiceState(Context context,String name,boolean noice){
        // name is ignored; getTWNoiceState reads this key.
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putBoolean(TWITTER_NOICE_STATE,noice);
        return editor.commit();
    }
    // 设置 音乐 通知的状态
    public static boolean setMusicControl(Context context,String name,boolean noice){
        // Stores a boolean under CONTROL_MUSIC_SWITCH, not under MUSIC_EX; name is ignored.
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putBoolean(CONTROL_MUSIC_SWITCH,noice);
        return editor.commit();
    }


    // 设置gmail 通知的状态
    public static boolean setnGmailNoiceState(Context context,String name,boolean noice){
        // name is ignored; getGmailoiceState reads this key.
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putBoolean(GMAIL_NOICE_STATE,noice);
        return editor.commit();
    }

    // 设置Instagram 通知的状态
    public static boolean setnInstagramlNoiceState(Context context,String name,boolean noice){
        // name is ignored; getINNoiceState reads this key.
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putBoolean(INSTAGRAM_NOICE_STATE,noice);
        return editor.commit();
    }
    // 设置是否授权
    public static boolean SetAuthorization(Context context,boolean noice){
        // Read back with getSharedPreferencesBooleanKey, which gives false when the flag is unset.
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putBoolean(AUTHORIZATION,noice);
        return editor.commit();
    }
    // 设置蓝牙断开连接提醒
    public static boolean SetBleConnectStates(Context context,boolean noice){
        // Stores the flag under BLE_DISCONNECT_PROMPT.
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putBoolean(BLE_DISCONNECT_PROMPT,noice);
        return editor.commit();
    }


    // 开始的抬腕提示
    public static boolean SetLiftWanStates(Context context,boolean noice){
        // If read through getLiftwan, this flag reads true until a value is written here.
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putBoolean(LIFT_WAN_SWITCH_STATES,noice);
        return editor.commit();
    }


    // 设置语言同步。
    public static boolean SetLanguage(Context context,boolean noice){
        // Stores the flag under LANGUAGE_SYNCHRONIZATION.
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putBoolean(LANGUAGE_SYNCHRONIZATION,noice);
        return editor.commit();
    }

    // 设置FaceBookSwitch
    public static boolean SetFaceBookSwitch(Context context,boolean noice){
        // Stores the flag under FACEBOOK_SWITCH.
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putBoolean(FACEBOOK_SWITCH,noice);
        return editor.commit();
    }
    // 设置 WhatsAppSwitch
    public static boolean SetWhatsAppSwitch(Context context,boolean noice){
        // Stores the flag under WHATSPP_WITCH.
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putBoolean(WHATSPP_WITCH,noice);
        return editor.commit();
    }

    // 设置其他的提醒状态
    public static boolean setnIOtherNoiceState(Context context,String name,boolean noice){
        // name is ignored; the flag goes under ORDE_NOICE_STATE.
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putBoolean(ORDE_NOICE_STATE,noice);
        return editor.commit();
    }
    //setExeciseType
    public static void setExeciseType(Context context,int type){
        // In this and the other void setters, commit's success or failure is discarded, so a
        // failed write goes unnoticed by the caller.
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putInt(EXECISE_TYPE,type);
        editor.commit();
    }
    //保存单位类型
    public static void SaveUintType(Context context,int type){
        // Stored as an int; getSharedPreferencesIntKey reads it as 0 until it is set.
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putInt(UNIT_TYPE,type);
        editor.commit();
    }
    
    // 设置走路类型
    public static void SetWalkType(Context context,int type){
        // Stored as an int under WALK_SPROT_TYPE.
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putInt(WALK_SPROT_TYPE,type);
        editor.commit();
    }
    
    //保存久坐时间
    public static void SetSedentaryHours(Context context,int hours){
        // Stored as an int, in the units the caller passes.
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putInt(SEDENTARY_TIME,hours);
        editor.commit();
    }
    //保存当天走路的时间
    public static void setWalkTime(Context context,String date){
        // Stored as a String, not a number, so it must be read with a String getter.
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putString(WALK_TIME,date);
        editor.commit();
    }
    
//    设置同意协议的时间
    public static void SaveArgeementTime(Context context,Long time){
        // time is a boxed Long that putLong unboxes, so passing null throws NullPointerException
        // before anything is written. getSharedPreferencesLongKey returns the current time for
        // this key until it is set.
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putLong(AGREEMENT_TIME,time);
        editor.commit();
    }

    // 保存音乐开关
    public static void SteMusicSwitch(Context context,String musicSwitch){
        // Stores a String, unlike setMusicControl, which stores a boolean.
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putString(MUSIC_EX,musicSwitch);
        editor.commit();
    }

    // 保存设备名称
    public static void setDeviceNameContext(Context context,String name){
        // Stored as a String under DEVICE_NAME.
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putString(DEVICE_NAME,name);
        editor.commit();
    }

    // 保存 OTA 版本
    public static void SetOTaVersion(Context context,String version){
        // Stored as a String under OTA_VERSION.
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putString(OTA_VERSION,version);
        editor.commit();
    }

    // 保存手表信息
    public static void SetWatchInfo(Context context,String info){
        // Stored as a String under WATCH_INFO.
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putString(WATCH_INFO,info);
        editor.commit();
    }

    // 保存联系人编号
    public static void SetContactsNumber(Context context,String number){
        // Stored under the key "10" held in CONTACT_NUMBER.
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putString(CONTACT_NUMBER,number);
        editor.commit();
    }

    // 保存精神的状态
    public static boolean setSaveSoulStates(Context context,boolean states){
        // Returns the commit result, like the other boolean setters.
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putBoolean(SOUL_STATES,states);
        return editor.commit();
    }
    
//    设置 mac 的地址
    public static void SetSppMac(Context context,String mac){
        // Stored as a String under SPP_MAC.
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putString(SPP_MAC,mac);
        editor.commit();
    }
    
     // 锻炼的时间
    public static void setExeciseTime(Context context,String Time){
        // Stored as a String under EXERCISE_TIME.
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putString(EXERCISE_TIME,Time);
        editor.commit();
    }

    // 设置 Country
    public static void SetCountry(Context context,String country){
        // Any exception in this block, such as one from a null context, is logged and printed. The
        // method then returns normally without saving, and the caller is not told.
        try{
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putString(COUNTRY,country);
        editor.commit();
        }
        catch (Exception e){
          Log.i("SetCountry","SetCountry: 錯誤");
          e.printStackTrace();
        }
    }
    // 设置省份
    public static void SetProvince(Context context,String province){
        try{
            // Same swallow-and-log handling as SetCountry.
            SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor=sp.edit();
            editor.putString(PROVINCE,province);
            editor.commit();
        }
        catch (Exception e){
            Log.i("SetProvince","SetCountry: 錯誤");
            e.printStackTrace();
        }
    }
    //设置城市
    public static void SetCity(Context context,String city){
        try{
            // Same swallow-and-log handling as SetCountry.
            SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor=sp.edit();
            editor.putString(CITY,city);
            editor.commit();
        }
        catch (Exception e){
            Log.i("SetProvince","SetCountry: 錯誤");
            e.printStackTrace();
        }
    }
   
     // 走路热量
    public static void setWalkCalories(Context context,String Calories){
        // Stored as a String, so it must be parsed by the reader.
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putString(WALK_CALORIES,Calories);
        editor.commit();
    }
    
     // 设置 运动热量 
    public static void setExerciseCalories(Context context,String Calories){
        // Stored as a String under EXERCISE_CALORIES.
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putString(EXERCISE_CALORIES,Calories);
        editor.commit();
    }
    
    // 电池电量
    public static void setByttey(Context context,int byttry){
        // Stored as an int under BYTTRY.
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putInt(BYTTRY,byttry);
        editor.commit();
    }
    
     //设置目标步数
    public static void setstpe(Context context,int step){
        // Stored as an int under TARGET_STEP.
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putInt(TARGET_STEP,step);
        editor.commit();
    }
    //设置目标体重
    public static void setTargetWeight(Context context,int weight){
        // Stored as an int under TARGET_WEIGHT.
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putInt(TARGET_WEIGHT,weight);
        editor.commit();
    }
   //设置 WIFi下载开关
   public static boolean SetWifiDownload(Context context,String name,boolean noice){
       // name is ignored; the flag goes under WIFI_DOWNLOAD_STATE.
       SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
       SharedPreferences.Editor editor=sp.edit();
       editor.putBoolean(WIFI_DOWNLOAD_STATE,noice);
       return editor.commit();
   }
    // 保存提醒的消息的开关
    public static boolean SetMsgPush(Context context,String name,boolean noice){
        // name is ignored; the flag goes under MSG_PUSH_STATE.
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putBoolean(MSG_PUSH_STATE,noice);
        return editor.commit();
    }
    
    public static  int getSharedPreferencesIntKey(Context context,String key){
        // Returns 0 both when the key is missing and when the stored value is not an int, because
        // the ClassCastException is swallowed, so a caller cannot tell these cases apart.
        int key_num = 0;
        try{
            SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
            key_num = sp.getInt(key, 0);
        }catch (Exception e){
        }
        return key_num;
    }
    //获取目标步数
    public static  int getSharedPreferencesStep(Context context,String key){
        // A missing key gives 6000, but an exception still gives 0 because key_num starts at 0.
        // For example, a never-set key returns 6000, while a key holding a String returns 0.
        int key_num = 0;
        try{
            SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
            key_num = sp.getInt(key, 6000);
        }catch (Exception e){
        }
        return key_num;
    }
    // 获取目标体重
    public static  int getSharedPreferencesUserWihte(Context context,String key){
        // A missing key gives 50, and an exception gives 0.
        int key_num = 0;
        try{
            SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
            key_num = sp.getInt(key, 50);
        }catch (Exception e){
        }
        return key_num;
    }
    public static  String getSharedPreferencesStringKey(Context context,String key){
        // There are three outcomes: the stored string, "" when the key is missing, or null when
        // the lookup throws, for example because a non-String value is stored.
        String key_num = "";
        try{
            SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
            key_num = sp.getString(key, "");
        }catch (Exception e){
            return  null;
        }
        return key_num;
    }
    // 通过Key 得到boolean 返回值
    public static  boolean  getSharedPreferencesBooleanKey(Context context,String key){
        // Returns false both for a missing key and on any error.
        boolean key_nums =false;
        try{
            SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
            key_nums = sp.getBoolean(key, false);
        }catch (Exception e){
             return false;
        }
        return key_nums;
    }
    // 通过Key 得到Long 返回值
    public static  long  getSharedPreferencesLongKey(Context context, String key){
        // The fallback System.currentTimeMillis() is evaluated on every call, so an unset key
        // reads as the current time and gives a different value each time. If the lookup throws,
        // the result is 0 instead.
        long key_num = 0;
        try{
            SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
            key_num = sp.getLong(key, System.currentTimeMillis());
        }catch (Exception e){
        }
        return key_num;
    }

    public static  boolean getLiftwan(Context context, String key){
        // Unlike getSharedPreferencesBooleanKey, both a missing key and an error give true.
        boolean key_num =true;
        try{
            SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
              key_num=   sp.getBoolean(key,true);
        }catch (Exception e){
            return  true;
        }
        return key_num;
    }


    public static  boolean  getMeeasgNoiceState(Context context, String name, boolean noice){
        // Both name and noice are ignored. The fallback is Mesg_STAGE, which is false unless it
        // has been reassigned.
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(NOTICE_STATE,Mesg_STAGE);
    }

    // 获取微信 的状态的状态
    public  static  boolean getWechNoiceState(Context context,String name,boolean noice){
        // Parameters are ignored; an unset key reads as WHCH_STAGE.
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(WECH_NOICE_STATE,WHCH_STAGE);
    }
    // 获取 qq 通知的状态
    public  static  boolean  getQQNoiceState(Context context,String name,boolean noice){
        // Parameters are ignored; an unset key reads as QQ_STAGE.
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(QQ_NOICE_STATE,QQ_STAGE);
    }

    public  static boolean  getINFONoiceState(Context context,String name,boolean noice){
        // Reads the key written by setInfomationNoiceState; an unset key reads as INFO_STAGE.
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(MESSAGE_NOICE_STATE,INFO_STAGE);
    }

    public  static boolean getTWNoiceState(Context context,String name,boolean noice){
        // Parameters are ignored; an unset key reads as TW_STAGE.
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(TWITTER_NOICE_STATE,TW_STAGE);
    }

    public  static boolean getGmailoiceState(Context context,String name,boolean noice){
        // Parameters are ignored; an unset key reads as GMAIL_STAGE.
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(GMAIL_NOICE_STATE,GMAIL_STAGE);
    }
    public static boolean  getINNoiceState(Context context,String name,boolean noice){
        // Parameters are ignored; an unset key reads as INSTAGRAM_STAGE.
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(INSTAGRAM_NOICE_STATE,INSTAGRAM_STAGE);
    }
    public static boolean  getOhterNoiceState(Context context,String name,boolean noice){
        // Parameters are ignored; an unset key reads as OHTER_STAGE.
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(ORDE_NOICE_STATE,OHTER_STAGE);
    }


}
