/*
 * Watches notifications posted on the phone, filters them, and forwards the chosen ones as short
 * text to a device over the Bluetooth serial link held by SppManager. onNotificationPosted reads
 * the title and text, drops a repeat of the last text within 12 seconds, and drops status-style
 * and blocked system notices. It then checks the per-app preference switches to pick a numeric
 * message type. It passes "title:content", cut to 50 characters, to sendNotifyToBandUTF8, which
 * frames the UTF-8 bytes into 20-byte packets. The title, content, type and repeat-check fields
 * are instance state that each call overwrites.
 */
package com.bridador.tab.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Log;

import com.clj.fastble.utils.HexUtil;
import com.bridador.tab.bean.AppNotificationStateBean;
import com.bridador.tab.bean.MsgBean;
import com.bridador.tab.bluetotohspp.library.SppManager;
import com.bridador.tab.model.UserManager;
import com.bridador.tab.utils.PreferencesUtils;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NotificationService extends NotificationListenerService {
    private final static String TAG = "NotificationService";

    private NotificationManager manager;

    private String mPreviousNotificationKey;

    /**
     * Repeat-check state: startTime marks the previous post, runTime is the gap to the current
     * one, and time_text is the last text not dropped as a repeat. time_log counts posts that
     * passed that check and stays 0 until the first.
     */
    long startTime;
    int time_log = 0;
    long endTime;
    long runTime;//存储毫秒
    String time_text;//存储通知内容

    /**
     * Frame layout for sendNotifyToBandUTF8. Byte 0 is the header id, byte 1 the frame kind, the
     * payload starts at START_INDEX, and the last byte holds the XOR checksum, leaving 20 - 2 - 1
     * = 17 payload bytes.
     */
    int TOTAL_LEN = 20;
    int FREE_LEN = 17;
    int START_INDEX = 2;

    /**
     * Overwritten on every posted notification, so their values only describe the most recent
     * call.
     */
    String title;
    String content;
    int msg_type;
    String msg;
    String channel;
    public static SimpleDateFormat sf1 = new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss");
    /**
     * Singleton link that every frame is written to, one at a time.
     */
    SppManager sppManager = SppManager.getInstance();


    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        Log.e("onNotificationRemoved", sbn.toString());
    }

    /**
     * Runs for each posted notification and returns early at any filter that rejects it. Only a
     * non-empty title and text with a package type other than -1 reach sendNotifyToBandUTF8.
     */
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        Notification notification = sbn.getNotification();
        Bundle extras = notification.extras;
        String notificationPkg = sbn.getPackageName();
        title = extras.getString(Notification.EXTRA_TITLE);
        // Bundle.getString yields the "" default when the text extra is absent or not a plain
        // String, which is why the fallback below parses the bundle's string form.
        content = extras.getString(Notification.EXTRA_TEXT, "");
        manager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        String s = extras.toString();
        endTime = System.currentTimeMillis();
        //通知不重复发送
        if (time_log != 0) {
            // Skipped on the very first call, so runTime stays 0 until a post has passed the
            // repeat check.
            runTime = endTime - startTime;
            Log.i("test", String.format("方法使用时间 %d ms", runTime));
        }
        Log.e(TAG, "Notification posted -- packageName = " + notificationPkg + " , title = " + title + " , content " + content + "extras" + extras.toString());
        // Reset for every post, including ones dropped later, so the 12-second window runs from
        // the most recent notification of any kind.
        startTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(content) && notificationPkg.equals("com.android.mms")) {

            // Splits the bundle's string form on commas and keeps the text after the last
            // "android.text=" part. substring(14) also drops the space after the comma, so "
            // android.text=Hi" gives "Hi". Text holding a comma is cut at that comma, and any
            // exception here is swallowed.
            String[] buf = s.split(",");

            try {
                for (int i = 0; i < buf.length; i++) {
                    if (buf[i].contains("android.text=")) {

                        content = buf[i].substring(14);
                    }
                }
                String contain = buf[6];
                Log.e("contxt", content);

            } catch (Exception e) {
            }
        }
        Log.i("runTime", "onNotificationPosted: " + time_text + "||" + content);
        // Drops a notification whose text equals the previous one when it arrives under 12000 ms
        // later. The same text 5 s later is dropped, but 13 s later it is forwarded. A dropped
        // post leaves time_text and time_log unchanged.
        if (runTime < 12000 && time_log != 0 && time_text.equals(content)) {
            return;
        }
        time_text = content;//存储通知内容
        time_log++;
        if (content == null && title == null) {
            return;
        }

        // For the two messaging packages, notices that report an app "is using", "scanning",
        // "running", "locating" or "running in background" are discarded. Empty text becomes " ",
        // which passes the non-empty check below.
        if (notificationPkg.equals("com.android.mms.service") || notificationPkg.equals("com.android.mms")) {
            if (!content.equals("")) {
                if (content != null) {
                    String checkTitle = title == null ? "" : title;
                    if (content.equals("content Is accessing your") || content.contains("正在使用") || checkTitle.contains("正在使用") || content.contains("正在扫描") || checkTitle.contains("正在扫描") || checkTitle.contains("正在运行") || checkTitle.contains("正在定位") ||
                            checkTitle.contains("正在后台运行") || checkTitle.equals("USB debugging started")) {
                        return;
                    }
                } else
                    content = " ";
            } else
                content = " ";
        }
        //屏蔽华为系统管理通知
        if (notificationPkg.equals("com.huawei.systemmanager")) {
            return;
        }
        //媒体屏蔽
        if (notificationPkg.equals("com.miui.gallery")) {
            return;
        }
        // Both title and text must be non-empty. Otherwise the notification is only logged.
        if (!(TextUtils.isEmpty(title) || TextUtils.isEmpty(content))) {

            AppNotificationStateBean appNotificationState = UserManager.getInstance().getAppNotificationState();
            //消息
            boolean meesageState = PreferencesUtils.getMeeasgNoiceState(NotificationService.this,
                    PreferencesUtils.NOTICE_STATE, PreferencesUtils.Mesg_STAGE);
            //QQ
            boolean qqNoicState = PreferencesUtils.getQQNoiceState(NotificationService.this,
                    PreferencesUtils.QQ_NOICE_STATE, PreferencesUtils.QQ_STAGE);
            //微信
            boolean wechState = PreferencesUtils.getWechNoiceState(NotificationService.this,
                    PreferencesUtils.WECH_NOICE_STATE, PreferencesUtils.WHCH_STAGE);
            //Twitter
            boolean twNoicState = PreferencesUtils.getTWNoiceState(NotificationService.this,
                    PreferencesUtils.TWITTER_NOICE_STATE, PreferencesUtils.TW_STAGE);

            //istagram
            boolean instagramState = PreferencesUtils.getINNoiceState(NotificationService.this,
                    PreferencesUtils.INSTAGRAM_NOICE_STATE, PreferencesUtils.INSTAGRAM_STAGE);

            //获取gmail开关状态
            boolean gmailState = PreferencesUtils.getGmailoiceState(NotificationService.this, PreferencesUtils.GMAIL_NOICE_STATE,
                    PreferencesUtils.GMAIL_STAGE);
            //其他
            boolean otherState = PreferencesUtils.getOhterNoiceState(NotificationService.this, PreferencesUtils.ORDE_NOICE_STATE,
                    PreferencesUtils.OHTER_STAGE);
            //获取whatspp的开关状态
            boolean whatsppState = PreferencesUtils.getSharedPreferencesBooleanKey(NotificationService.this, PreferencesUtils.WHATSPP_WITCH);

            //获取短信消息是否推送
            boolean whetherPush = PreferencesUtils.getSharedPreferencesBooleanKey(NotificationService.this, PreferencesUtils.MESSAGE_NOICE_STATE);

            // -1 means "do not send". A package with its own case returns early when its switch or
            // the shared message switch is off. A package with no case keeps this value, so it is
            // sent as type 255 only when both the "other" and message switches are on.
            msg_type = -1;

            if (otherState) {
                if (meesageState) {
                    Log.i("aaaaaa", "onNotificationPosted: ");

                    msg_type = 255;

                }
            }

            Log.e("pak", notificationPkg);
            switch (notificationPkg) {


                // Both messaging packages map to type 1 and also need the separate SMS push
                // switch.
                case "com.android.mms.service":

                    Log.i("notifila_switch", meesageState + "");
                    if (whetherPush && meesageState) {
                        msg_type = 1;
                    } else {
                        return;
                    }

                    break;

                case "com.android.mms":
                    Log.i("zhongjian", "onNotificationPosted: ");
                    if (whetherPush && meesageState) {
                        msg_type = 1;
                    } else {
                        return;

                    }
                    break;

                case "com.tencent.mobileqq":

                    if (qqNoicState && meesageState) {
                        msg_type = 3;

                    } else {
                        return;
                    }

                    break;

                case "com.tencent.mm":

                    if (wechState && meesageState) {
                        msg_type = 2;

                    } else {
                        return;
                    }

                    break;

                case "com.twitter.android":

                    if (meesageState && twNoicState) {
                        msg_type = 6;

                    } else {
                        return;
                    }
                    break;


                case "com.facebook.katana":
                    boolean faceBookState = PreferencesUtils.getSharedPreferencesBooleanKey(NotificationService.this,
                            PreferencesUtils.FACEBOOK_SWITCH);
                    if (meesageState && faceBookState) {
                        msg_type = 4;
                    } else {
                        return;
                    }
                    break;

                case "com.google.android.gm":

                    if (gmailState && meesageState) {
                        msg_type = 8;

                    } else {
                        return;
                    }

                    break;
                case "com.instagram.android":

                    if (meesageState && !instagramState) {
                        msg_type = 10;
                    } else {
                        return;
                    }
                    break;
                // The incoming-call case depends only on the call switch in the user's
                // notification state, not on the message switch, and sends type 0.
                case "com.android.incallui":
                    if (!appNotificationState.getInCallState()) {
                        return;
                    }
                    msg_type = 0;
                    break;
                case "com.whatsapp":
                    if (meesageState && whatsppState) {
                        msg_type = 7;

                    } else {
                        return;
                    }
                    break;
                default:
                    Log.i("meizhaodao", "onNotificationPosted: ");


            }
            // The MsgBean is filled in but not passed on. Only msg_type and the joined string
            // reach the device.
            if (msg_type != -1) {
                MsgBean msgBean = new MsgBean();
                msgBean.setType(msg_type);
                msgBean.setTitle(title);
                msgBean.setContent(content);
                // The length limit counts UTF-16 chars, not bytes. A 10-char title and a 60-char
                // text give 71 chars, cut to the first 50.
                msg = title + ":" + content;
                if (msg.length() > 50) {
                    msg = msg.substring(0, 50);
                }
                Log.i("zuihou", "onNotificationPosted: " + msg_type + ":" + msg);
                if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(content)) {
                    Log.i("zuihou1", "onNotificationPosted: " + msg_type + ":" + msg);
                    //UTF-8发送数据
                    sendNotifyToBandUTF8(msg_type, msg);

                }
            }
        } else {
            Log.i("TAG", "onNotificationPosted: ");
        }

    }

    /**
     * 将string转为对应的字节
     * str=“0A”，则转出来就是bytes={0X0A},str="FFE1"，则bytes={0XFF,0XE1}
     *
     * @param hexString 一串16进制数
     * @return hex char转byte
     */
    public byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toUpperCase();
        // An odd-length input drops its last digit: "FFE" gives length 1 and so {0xFF}.
        // Upper-casing first lets lowercase digits map through HexUtil.charToByte.
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte) (HexUtil.charToByte(hexChars[pos]) << 4 | HexUtil.charToByte(hexChars[pos + 1]));
        }
        return d;
    }


    /**
     * UTF-8发送数据
     *
     * @param msg_type 消息类型
     * @param content  消息主题
     */

    public void sendNotifyToBandUTF8(int msg_type, String content) {
        // Sends one message as a fixed series of 20-byte frames: a header frame (kind 0x00, type
        // at byte 3), a time frame (kind 0x01), one or more data frames (kind 0x02) and an end
        // frame (kind 0x03, type at byte 2). Each frame gets a checksum and a 100 ms pause after
        // it.
        Log.i("aaaaa", "sendNotifyToBandUTF8: ");
        int headerId1 = 0xa4;
        byte[] packetSum1 = new byte[]{};

        ArrayList<byte[]> protocolList1 = new ArrayList<>();
        byte[] header1 = new byte[TOTAL_LEN];
        header1[0] = (byte) headerId1;
        header1[1] = (byte) 0x00;
        header1[2] = (byte) (0x00);
        // Byte 2 is left 0 and the type goes into byte 3, one place later than in the end frame.
        header1[START_INDEX + 1] = (byte) msg_type;
        protocolList1.add(header1);

        Date currentTime = new Date();
        byte[] time = new byte[TOTAL_LEN];
        time[0] = (byte) headerId1;
        time[1] = (byte) 0x01;
        // The watch takes the year less 2000 (Date.getYear() is the year less 1900), the month
        // from 1 and the day of the month, as in the time-sync frame.
        time[2] = (byte) (currentTime.getYear() - 100);
        time[3] = (byte) (currentTime.getMonth() + 1);
        time[4] = (byte) currentTime.getDate();
        time[5] = (byte) currentTime.getHours();
        time[6] = (byte) currentTime.getMinutes();
        time[7] = (byte) currentTime.getSeconds();
        protocolList1.add(time);
        // With null content no data frame is built, so only the header, time and end frames are
        // sent.
        if (content != null) {
            try {
                // If encoding fails, packetSum1 stays empty and a single all-zero data frame is
                // sent.
                packetSum1 = content.getBytes("utf-8");

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();

            }
            // Text of up to 17 bytes fits one frame, and the unused payload bytes stay 0.
            if (packetSum1.length <= FREE_LEN) {
                byte[] messageBuffer = new byte[TOTAL_LEN];
                messageBuffer[0] = (byte) headerId1;
                messageBuffer[1] = (byte) 0x02;
                System.arraycopy(packetSum1, 0, messageBuffer, START_INDEX, packetSum1.length);
                protocolList1.add(messageBuffer);

            } else {
                // Ceiling division: 40 bytes gives 40/17 = 2 with 6 left over, so 3 frames
                // carrying 17, 17 and 6 bytes. Frames split at byte counts, so a multi-byte UTF-8
                // character can straddle two frames.
                int segmentNum = packetSum1.length / FREE_LEN;
                if (packetSum1.length % FREE_LEN != 0) {
                    segmentNum++;
                }

                for (int i = 0; i < segmentNum; i++) {
                    byte[] messageBuffer = new byte[TOTAL_LEN];
                    messageBuffer[0] = (byte) headerId1;
                    messageBuffer[1] = (byte) 0x02;
                    System.arraycopy(packetSum1, i * FREE_LEN, messageBuffer, START_INDEX,
                            i == segmentNum - 1 ? packetSum1.length - (segmentNum - 1) * FREE_LEN : FREE_LEN);
                    protocolList1.add(messageBuffer);
                }
            }
        }
        byte[] end = new byte[TOTAL_LEN];
        end[0] = (byte) headerId1;
        end[1] = (byte) 0x03;
        end[START_INDEX] = (byte) msg_type;
        protocolList1.add(end);
        for (int i = 0; i < protocolList1.size(); i++) {
            byte[] bytes = protocolList1.get(i);
            int xorSum = 0;
            // The checksum XORs bytes 2 through 18, leaving out the header id and frame kind. A
            // payload of 0x41, 0x42 with the rest zero gives 0x03 in byte 19.
            for (int j = START_INDEX; j < bytes.length - 1; j++) {
                xorSum ^= bytes[j];
            }
            bytes[bytes.length - 1] = (byte) xorSum;
            sppManager.sendCustomDataToDevice(bytes);
            try {
                // Sleeps on the calling thread after every frame. A message with three data frames
                // sends six frames and blocks about 600 ms. An interrupt is logged and sending
                // goes on.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * These lifecycle overrides only defer to the platform listener service.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
