/*
 * Decodes data packets from a connected band and passes the results to the IWatereverInCommand
 * callbacks. OnRecvData turns each packet into uppercase hex and picks a branch by its first byte.
 * Each branch reads fields by character offset, two hex characters per byte. Some commands span
 * several packets and share fields: a 0x41 sleep header arms a record count that 0x42 packets
 * count down; a 0x3C sport summary is completed, delivered and saved by the next 0x3D time packet;
 * heart-rate timing fields decide when to ask the device again through SppManager. The remaining
 * methods are hex, escape and JSON helpers.
 */
package com.bridador.tab.service;

import android.util.Log;

import com.clj.fastble.utils.HexUtil;
import com.bridador.tab.account.AccountManager;
import com.bridador.tab.application.BandApplication;
import com.bridador.tab.bean.SportBean;
import com.bridador.tab.bean.base.Sleep;
import com.bridador.tab.bluetotohspp.library.SppManager;
import com.bridador.tab.info.SleepDataBan;
import com.bridador.tab.info.SportData;
import com.bridador.tab.model.ble.IWatereverInCommand;
import com.bridador.tab.model.ble.XiZhiConstant;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommandManager {
    /**
     * startTime, endTime and runTime time the gap between consecutive 0x25 heart-rate packets;
     * runTime keeps the last measured gap in milliseconds.
     */
    long startTime = 0;
    long endTime;
    long runTime = 0;

    /**
     * Counts heart-rate packets with a nonzero rate; while it is 0 the first such packet sends a
     * heart-rate request, and it also blocks the runTime update on the first packet.
     */
    int time_log = 0;
    long miliS = 1000;
    String TAG = "CommandManager";

    /**
     * Receives every decoded result; setGattCallbacks must be called before OnRecvData, because
     * most branches call it without a check.
     */
    IWatereverInCommand mCallbacks;

    public void setGattCallbacks(IWatereverInCommand callbacks) {
        mCallbacks = callbacks;
    }

    /**
     * Each byte becomes exactly two uppercase hex digits. Masking with 0xFF avoids sign extension,
     * so byte -1 gives "FF" and not "FFFFFFFF". A "0" is added before one-digit values, so 0x0A
     * gives "0A".
     */
    public String byteToHexString(byte[] arrayOfByte) {
        StringBuffer stringBuffer = new StringBuffer(arrayOfByte.length);
        for (int i = 0; i < arrayOfByte.length; i++) {
            String temp = Integer.toHexString(arrayOfByte[i] & 0xFF);
            if (temp.length() < 2) {
                stringBuffer.append(0);
            }
            stringBuffer.append(temp.toUpperCase());
        }
        return stringBuffer.toString();
    }

    /**
     * Case is folded first because charToByte only looks up uppercase digits. The length is halved
     * with integer division, so a final unpaired character is dropped: "ABC" gives one byte, 0xAB.
     */
    public byte[] hexStringToBytes(String paramString) {
        if ((paramString == null) || (paramString.equals("")))
            return null;
        paramString = paramString.toUpperCase();
        int i = paramString.length() / 2;
        char[] arrayOfChar = paramString.toCharArray();
        byte[] arrayOfByte = new byte[i];
        for (int j = 0; j < i; j++) {
            int k = j * 2;
            // The first character of each pair is shifted into the high nibble and the second
            // fills the low nibble: "3F" gives 0x30 | 0x0F = 0x3F.
            arrayOfByte[j] = (byte) (0xFF & charToByte(arrayOfChar[(k + 1)]) | charToByte(arrayOfChar[k]) << 4);
        }
        return arrayOfByte;
    }

    private byte charToByte(char paramChar) {
        return (byte) "0123456789ABCDEF".indexOf(paramChar);
    }

    /**
     * Despite the name, the result is lowercase hex, padded to an even length: 10 gives "a" and
     * then "0a", and 300 gives "12c" and then "012c".
     */
    public String int2DecStr(int paramInt) {
        String str = Integer.toHexString(paramInt);
        if (str.length() % 2 != 0)
            str = "0" + str;
        return str;
    }

    /**
     * Reads its argument as base-16 text, so "00012C" gives 300. Every field decoder in OnRecvData
     * goes through this method.
     */
    public int decStr2Int(String paramString) {
        return Integer.parseInt(paramString, 16);
    }

    /**
     * The pattern has a dash between date and time, unlike the "yyyy-MM-dd HH:mm:ss" formats built
     * inside OnRecvData.
     */
    public static SimpleDateFormat sf2 = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");//年-月-日-时-分-秒

    /**
     * Sleep records still expected. A 0x41 header sets it and each 0x42 packet subtracts the
     * records it carries.
     */
    int total_num = 0;


    /**
     * The same list object is placed in saveSleepInfo by the 0x41 branch, so records added by 0x42
     * packets show up in saveSleepInfo directly.
     */
    private List<SleepInfo> sleepInfoArrayList = new ArrayList<>();
    SaveSleepInfo saveSleepInfo = new SaveSleepInfo();

    public void OnRecvData(byte[] paramArrayOfByte) {

        // All later offsets count hex characters, so byte n spans characters 2n to 2n+2.
        String msg = byteToHexString(paramArrayOfByte);

        Log.i(TAG, "接受到数据:" + HexUtil.formatHexString(paramArrayOfByte));
        switch (paramArrayOfByte[0]) {
            //来电
            case (byte) 0xE1:
                mCallbacks.OnReIncoming(msg);
                break;
            //手机断开或连接
            case (byte) 0xD3:
                mCallbacks.onReDisconn(msg);
                break;
            //查找手机
            case (byte) 0xCF:
                // Byte 2 is passed on as raw two-character hex text, not as a number.
                String isOnOff = msg.substring(4, 6);
                mCallbacks.onRecvLookingPhone(isOnOff);
                break;
            case (byte) 0xE3:
                Calendar calendar = Calendar.getInstance();
                calendar.get(Calendar.DAY_OF_MONTH);
                calendar.get(Calendar.YEAR);
                calendar.get(Calendar.MONTH);
                calendar.get(Calendar.MINUTE);
                calendar.get(Calendar.SECOND);
                break;

            // With no break, control continues into the 0x3A branch, so bytes 2..5 are also logged
            // as FAT free space after the SD size callback.
            case (byte) 0x39:
                int size = decStr2Int(msg.substring(4, 12));
                mCallbacks.onReSDSize(size);
                //继续输出FAT剩余空间
            case (byte) 0x3A:
                Log.e("收到FAT剩余空间转换后", msg);
                Log.e("收到FAT剩余空间转换后", decStr2Int(msg.substring(4, 12)) + "");
                break;

            case (byte) 0x3B:
                //同步语言成功

                Log.e("同步语言成功", msg);
                break;
            //电量
            case (byte) 0x2C:
                // Byte 2 holds the level, so "2C0164" gives a battery value of 0x64 = 100.
                int battery = decStr2Int(msg.substring(4, 6));
                Log.i(TAG, "电量---" + msg);
                mCallbacks.onRecvBattery(battery);
                break;
            //血压
            case (byte) 0x29:
                // Bytes 2, 3 and 4 are read, and value_2 (byte 2) is passed before value_1 (byte
                // 3).
                int value_2 = decStr2Int(msg.substring(4, 6));
                int value_1 = decStr2Int(msg.substring(6, 8));
                int pulse = decStr2Int(msg.substring(8, 10));
                mCallbacks.onRecvBloodPress(value_2, value_1, pulse);
                break;
            case (byte) 0x2A:
                // Only byte 3 is read; byte 2 is skipped.
                int strength = decStr2Int(msg.substring(6, 8));
                mCallbacks.onReceivMediumStength(strength);
                break;
            //步数
            case (byte) 0x26:
                // Steps are bytes 2..4, calories bytes 5..7.
                int step_now = decStr2Int(msg.substring(4, 10));
                Log.e("temper", step_now + "");
                int calors = decStr2Int(msg.substring(10, 16));
                // The step count goes into the Sleep object through setSleep and the calories
                // through setCalore.
                Sleep sleep = new Sleep();
                sleep.setSleep(step_now);
                sleep.setCalore(calors);
                Log.e(TAG, "卡路里:" + decStr2Int(msg.substring(10, 16)));
                Log.e(TAG, "步数" + msg);
                mCallbacks.OnRecvStep(sleep);
                break;
            //心率
            case (byte) 0x25:
                SppManager sppManager = SppManager.getInstance();
                // The gap is measured from the previous 0x25 packet, whatever its rate. Because
                // time_log only grows for nonzero rates, gaps between zero-rate packets are not
                // stored until the first nonzero one.
                endTime = System.currentTimeMillis();
                if (time_log != 0) {
                    runTime = endTime - startTime;
                    Log.i("test", String.format("心率获取方法使用时间 %d ms", runTime));
                }
                Log.i("cuowuceshi", "OnRecvData: " + msg);
                startTime = System.currentTimeMillis();
                int heartRate = decStr2Int(msg.substring(4, 6));
                // Packets with a rate of 0 only update the timing and are not passed on.
                if (heartRate != 0) {
                    decStr2Int(msg.substring(6, 8));
                    decStr2Int(msg.substring(8, 10));
                    Log.i("cuowuceshi", "OnRecvData: " + msg + "|" + heartRate);
                    // Only packets of at least 12 bytes carry a device time; shorter ones are
                    // stamped with the phone's current time in the else branch.
                    if (msg.length() >= 24) {
                        String rawTime = msg.substring(10, 24);
                        // Year is two bytes (characters 10..13) and month, day, hour, minute and
                        // second are one byte each; month "0C" becomes 12 in the built text.
                        String heartTime = new BigInteger(msg.substring(10, 14), 16).intValue() + "-"
                                + decStr2Int(msg.substring(14, 16)) + "-"
                                + decStr2Int(msg.substring(16, 18)) + " "
                                + decStr2Int(msg.substring(18, 20)) + ":"
                                + decStr2Int(msg.substring(20, 22)) + ":"
                                + decStr2Int(msg.substring(22, 24));
                        SimpleDateFormat heartFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Long timeStamp = null;
                        try {
                            // If parsing fails, timeStamp stays null and the callback receives
                            // null.
                            timeStamp = heartFormat.parse(heartTime).getTime();
                            Log.i("Onactvh123", "OnRecvData: " + rawTime + "|" + heartTime + "|" + timeStamp);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The first nonzero reading starts a request; after that, a request is
                        // sent again only when more than 5000 ms passed between packets.
                        if (time_log == 0 && sppManager.isSppConnected()) {
                            sppManager.sendCustomDataToDevice(XiZhiConstant.GET_HEAR);
                        }
                        if (runTime > 5000 && sppManager.isSppConnected()) {
                            Log.i("心率同步", "OnRecvData: ");
                            sppManager.sendCustomDataToDevice(XiZhiConstant.GET_HEAR);
                        }
                        time_log++;
                        mCallbacks.onRecvHeartRate(heartRate, timeStamp);
                    } else {
                        if (time_log == 0 && sppManager.isSppConnected()) {
                            sppManager.sendCustomDataToDevice(XiZhiConstant.GET_HEAR);
                        }
                        if (runTime > 5000 && sppManager.isSppConnected()) {
                            sppManager.sendCustomDataToDevice(XiZhiConstant.GET_HEAR);
                        }
                        time_log++;
                        SimpleDateFormat nowFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = new Date(System.currentTimeMillis());
                        Log.i(TAG, "心率获取OnRecvData: " + nowFormat.format(date));
                        long time = date.getTime();
                        mCallbacks.onRecvHeartRate(heartRate, time);
                    }
                }
                break;

            //版本号
            case (byte) 0x36:
                // Byte 1 is the payload length in bytes. The text is cut to 4 + 2*len characters,
                // so a length of 5 keeps 14 characters and drops any trailing bytes.
                int len = decStr2Int(msg.substring(2, 4));

                int valueSt = len * 2;
                valueSt += 4;
                Log.e(TAG, "valueSt长度" + valueSt);
                if (msg.length() > valueSt) {
                    msg = msg.substring(0, valueSt);
                    Log.e(TAG, "valueSt长度" + msg);
                }

                String version = null;
                // The payload bytes after the two header bytes are decoded as UTF-8 text.
                byte[] dat = hexStringToBytes(msg.substring(4, msg.length()));
                try {
                    version = new String(dat, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                mCallbacks.onReceVersion(version);
                Log.e(TAG, "版本号===" + version);
                break;

            //摄像头
            case (byte) 0xF5:
                mCallbacks.onReStartCamera(msg);
                break;
            //表盘
            case (byte) 0x2D:
                decStr2Int(msg.substring(6, 8));
                decStr2Int(msg.substring(8, 10));
                decStr2Int(msg.substring(10, 12));
                decStr2Int(msg.substring(12, 14));
                decStr2Int(msg.substring(14, 16));
                decStr2Int(msg.substring(16, 18));

                mCallbacks.onRecvDial(msg);
                break;
            //运动操作
            case (byte) 0x40:

                // Byte 2 is the sport mode and byte 3 the start or end flag.
                int sportMode = decStr2Int(msg.substring(4, 6));
                int startOrEnd = decStr2Int(msg.substring(6, 8));
                Log.e("startend", msg + "");

                mCallbacks.onReStartSport(sportMode, startOrEnd);
                break;
            //手表信息
            case (byte) 0x37:
                // Uses the same length-prefixed UTF-8 layout as the 0x36 version packet.
                int slen = decStr2Int(msg.substring(2, 4));

                int valueStr = slen * 2;
                valueStr += 4;

                if (msg.length() > valueStr) {
                    msg = msg.substring(0, valueStr);
                    Log.e("valueSt长度", msg);
                }
                String wathch_info = null;
                byte[] byt = hexStringToBytes(msg.substring(4, msg.length()));
                try {
                    wathch_info = new String(byt, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                mCallbacks.onReceWatchInfo(wathch_info);

                Log.e("分标率wathch_info===", wathch_info);


                break;
            //运动数据
            case (byte) 0x3C:
                Log.e("收到运动数据", msg);
                // Layout: byte 2 type, bytes 3..5 steps, bytes 6..8 calories, bytes 9..11
                // distance, byte 12 heart rate.
                int sportTypeCode = decStr2Int(msg.substring(4, 6));
                int sportStep = decStr2Int(msg.substring(6, 12));
                int sportCal = decStr2Int(msg.substring(12, 18));
                int sportDistance = decStr2Int(msg.substring(18, 24));
                int sportHeart = decStr2Int(msg.substring(24, 26));
                SportData sportData = new SportData();
                sportData.setCalories(sportCal);
                sportData.setDistance(sportDistance);
                Log.e("1111......", "" + (int) (sportStep * 0.7));
                sportData.setHearate(sportHeart);
                sportData.setStep(sportStep);
                sportData.setSportType(sportTypeCode);
                Log.e("sport", msg);
                // A code outside 0..5 leaves sporttype with the value from an earlier packet, or
                // null if no earlier packet set it.
                if (sportTypeCode == 0) {
                    sporttype = "run";
                } else if (sportTypeCode == 1) {
                    sporttype = "walk";
                } else if (sportTypeCode == 2) {
                    sporttype = "cyclin";
                } else if (sportTypeCode == 3) {
                    sporttype = "runin";
                } else if (sportTypeCode == 4) {
                    sporttype = "walkin";
                } else if (sportTypeCode == 5) {
                    sporttype = "free";
                }
                // Nothing is dispatched here; the bean is kept in a field until a 0x3D packet adds
                // its start and end times.
                sportBean = new SportBean();
                sportBean.setSportType(sporttype);
                sportBean.setStep(sportStep);
                sportBean.setDistance(sportDistance);
                sportBean.setCalories(sportCal);
                sportBean.setHeartRate(sportHeart);
                Log.e("SportData", sportData.toString());
                break;
            //运动时间
            case (byte) 0x3D:

                //格式：年、月、日、时、分、秒
                int startYear_1 = decStr2Int(msg.substring(4, 6)) + 2000;
                int startmonth_1 = decStr2Int(msg.substring(6, 8));
                int startDay__1 = decStr2Int(msg.substring(8, 10));
                int startHour_1 = decStr2Int(msg.substring(10, 12));
                int startMinute_1 = decStr2Int(msg.substring(12, 14));
                int startSecond_1 = decStr2Int(msg.substring(14, 16));
                int endYear_1 = decStr2Int(msg.substring(16, 18)) + 2000;
                int endMonth_1 = decStr2Int(msg.substring(18, 20));
                int endDay_1 = decStr2Int(msg.substring(20, 22));
                int endHour_1 = decStr2Int(msg.substring(22, 24));
                int endMinute_1 = decStr2Int(msg.substring(24, 26));
                int endSecond_1 = decStr2Int(msg.substring(26, 28));

                String start_time = startYear_1 + "-" + startmonth_1 + "-" + startDay__1 + " " + startHour_1 + ":" + startMinute_1 + ":" + startSecond_1;

                String end_time = endYear_1 + "-" + endMonth_1 + "-" + endDay_1 + " " + endHour_1 + ":" + endMinute_1 + ":" + endSecond_1;
                Log.e("start_time", start_time + "");
                Log.e("end_time", end_time);

                //定义日期格式
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                // The parsed results are discarded and parse errors are ignored; getToLong below
                // parses the same text again for the stored values.
                try {
                    df.parse(start_time);
                    df.parse(end_time);
                } catch (ParseException e) {
                }
                Log.e("运动时间", miliS + "");
                try {
                    // If parsing fails, starttime and endtime keep their previous values.
                    starttime = getToLong(start_time);
                    Log.e("运动开始时间", df.format(starttime));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    endtime = getToLong(end_time);
                    Log.e("运动结束时间", "" + df.format(endtime));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Depends on sportBean set by an earlier 0x3C packet. The start time fills both
                // the start stamp and the general timestamp; then the bean is delivered and saved.
                sportBean.setTimestampStart(starttime);
                sportBean.setTimestamp(starttime);
                sportBean.setTimestampEnd(endtime);
                mCallbacks.onReSportData(sportBean);
                sportBean.save();

                break;
            //睡眠兼容代码
            case (byte) 0x3E:
                mCallbacks.onReSleepcompatibleCode(msg);
                Log.e("睡眠兼容代码", msg);
                break;
            //实时运动数据
            case (byte) 0x3F:
                // Same byte layout as 0x3C, but it is delivered at once and neither kept nor
                // saved.
                SportData motionData = new SportData();
                motionData.setSportType(decStr2Int(msg.substring(4, 6)));
                motionData.setStep(decStr2Int(msg.substring(6, 12)));
                motionData.setCalories(decStr2Int(msg.substring(12, 18)));
                motionData.setDistance(decStr2Int(msg.substring(18, 24)));
                motionData.setHearate(decStr2Int(msg.substring(24, 26)));
                mCallbacks.onReMotionData(motionData);
                break;
            //睡眠时长及睡眠记录个数
            case (byte) 0x41:
                int headHour = decStr2Int(msg.substring(4, 6));
                int headMin = decStr2Int(msg.substring(6, 8));
                // Byte 4 is how many 0x42 sleep records follow; the hour and minute in bytes 2 and
                // 3 form the total sleep time.
                total_num = decStr2Int(msg.substring(8, 10));
                Log.e("睡眠时长", msg);
                Log.e("睡眠时长", "睡眠时长=" + headHour + "时" + headMin + "分总个数=" + total_num);
                SaveSleepInfo.SleepHeadInfo headInfo = new SaveSleepInfo.SleepHeadInfo();
                headInfo.cmd = 65;
                headInfo.sleep_hour = headHour;
                headInfo.sleep_min = headMin;
                headInfo.total_num = total_num;
                saveSleepInfo.head = headInfo;
                // Clearing empties the list left by the last sleep sync, so records from the
                // previous sync are not mixed in.
                sleepInfoArrayList.clear();
                saveSleepInfo.sleepInfoList = sleepInfoArrayList;
                Log.e("SaveSleepInfo", saveSleepInfo.toString());
                duration = msg;
                // With no records expected, the header alone is delivered at once, because no 0x42
                // packet will arrive to trigger delivery.
                if (total_num == 0) {
                    mCallbacks.onreSleepData(saveSleepInfo);
                }
                break;
            //睡眠数据，每包最多3条记录，每条6字节
            case (byte) 0x42:
                // Text beyond 44 characters (22 bytes) is ignored, which caps a packet at three
                // records.
                if (msg.length() > 44) {
                    msg = msg.substring(0, 44);
                }
                Log.e(TAG, "睡眠数据" + msg);
                int sleepCount;
                // Records start at byte 2 and take 6 bytes (12 hex characters) each, so the count
                // thresholds rise by 12: 20, 32, 44. A 32-character packet gives two records, at
                // bytes 2..7 and 8..13.
                if (msg.length() >= 44) {
                    sleepCount = 3;
                } else if (msg.length() >= 32) {
                    sleepCount = 2;
                } else if (msg.length() >= 20) {
                    sleepCount = 1;
                } else {
                    sleepCount = 0;
                }
                // Subtracted before parsing; once the count reaches exactly 0 the collected list
                // is delivered. If it overshoots below 0 it is not delivered.
                total_num -= sleepCount;
                int offset = 2;
                for (int n = 0; n < sleepCount; n++) {
                    // Fields are read from the raw byte array, not the hex text, so values above
                    // 0x7F come out negative.
                    byte packetNo = paramArrayOfByte[offset];
                    byte sleepMonth = paramArrayOfByte[offset + 1];
                    byte sleepDay = paramArrayOfByte[offset + 2];
                    byte sleepHour = paramArrayOfByte[offset + 3];
                    byte sleepMin = paramArrayOfByte[offset + 4];
                    byte sleepType = paramArrayOfByte[offset + 5];
                    offset += 6;
                    SleepInfo sleepInfo = new SleepInfo();
                    sleepInfo.month = sleepMonth;
                    sleepInfo.day = sleepDay;
                    sleepInfo.hour = sleepHour;
                    sleepInfo.min = sleepMin;
                    sleepInfo.type = sleepType;
                    sleepInfoArrayList.add(sleepInfo);
                    Log.e(TAG, (int) packetNo + "包 " + (int) sleepMonth + "月" + (int) sleepDay
                            + "日睡觉时间" + (int) sleepHour + ":" + (int) sleepMin
                            + "分睡眠类型" + (int) sleepType + "sleep");
                }
                Log.e(TAG, "total_num==" + total_num);
                if (total_num == 0 && saveSleepInfo != null) {
                    mCallbacks.onreSleepData(saveSleepInfo);
                    total_num = 0;
                }
                break;

        }


    }


    /**
     * Parses "yyyy-MM-dd HH:mm:ss" text in the default time zone into epoch milliseconds and
     * throws ParseException on text that does not match.
     */
    public long getToLong(String localTime) throws Exception {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = sdf.parse(localTime);
        long l = date.getTime();
        return l;
    }


    /**
     * 将字符串中的 \\x 十六进制转义序列按 UTF-8 还原
     *
     * @param str 含十六进制转义的字符串
     * @return String 还原后的字符串
     **/

    public static String hexToString(String str) {
        // In the regex each escape is two literal backslashes followed by x and two hex digits;
        // "+" joins a run of these into one match, so a multi-byte UTF-8 character is decoded in
        // one piece.
        String reg = "(\\\\\\\\x[0-9A-Fa-f]{2})+";

        Pattern pxe = Pattern.compile(reg);
        Matcher m = pxe.matcher(str);
        // Maps each decoded text to the escaped run it came from; if two runs decode to the same
        // text, the later run is kept.
        Map<String, String> mp = new TreeMap<>();
        List<String> ll = new LinkedList<>();
        while (m.find()) {
            String group = m.group(0);
            String hexDigits = group.replaceAll("\\\\\\\\x", "");
            byte[] bts = new byte[hexDigits.length() / 2];
            for (int i = 0; i < bts.length; i++) {
                bts[i] = (byte) Integer.parseInt(hexDigits.substring(i * 2, (i + 1) * 2), 16);
            }
            try {
                mp.put(new String(bts, "UTF-8"), group);
                ll.add(new String(bts, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (ll.size() > 0) {
            // Replacements are applied in descending order of decoded text, and String.replace
            // changes every occurrence of each run.
            ll.sort(Comparator.reverseOrder());
            for (String l : ll) {
                str = str.replace(mp.get(l), l);
            }
        }

        return str;
    }

    //unicode 转字符串
    public static String unicodeToString(String str) {

        // Matches two literal backslashes, "u" and four hex digits; group 2 holds the digits, so a
        // run of "u" plus "4E2D" becomes the character U+4E2D.
        Pattern pattern = Pattern.compile("(\\\\\\\\u(\\p{XDigit}{4}))");
        Matcher matcher = pattern.matcher(str);
        char ch;
        // The matcher keeps scanning the original text while str is replaced, and replace changes
        // every copy, so a repeated escape is harmless.
        while (matcher.find()) {
            ch = (char) Integer.parseInt(matcher.group(2), 16);

            str = str.replace(matcher.group(1), ch + "");
        }
        return str;
    }

    /**
     * Shared between the 0x3C and 0x3D branches of OnRecvData: sportBean and sporttype are set by
     * the summary, and starttime and endtime by the time packet.
     */
    SportBean sportBean;
    String sporttype;
    long starttime;
    long endtime;
    String str;
    String str1;
    int index;
    String datasleep;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    List<String> slepp = new ArrayList<>();


    /**
     * Holds the hex text of the last 0x41 sleep header.
     */
    String duration;
    /**
     * Builds a SleepDataBan with the account's user id, today's date as yyyy-MM-dd and the current
     * datasleep value, and returns it as JSON through Gson.
     */
    public String getUserInfoParams() {
        SleepDataBan sleepBan = new SleepDataBan();
        sleepBan.setUser_id(AccountManager.getUserId(BandApplication.getInstance()));
        sleepBan.setData(sdf.format(new Date()));
        sleepBan.setSeleep(datasleep);
        String user_str = new Gson().toJson(sleepBan);
        Log.e("userStr", user_str);
        return user_str;
    }

    /**
     * Odd-length text gets a leading "0", so "ABC" becomes "0ABC" and gives bytes 0x0A and 0xBC.
     * The loop returns once k reaches the padded length.
     */
    private static byte[] hexToByteArray(String paramString) {
        int i = paramString.length();
        int j = 0;
        byte[] arrayOfByte;
        if (i % 2 == 1) {
            i++;
            arrayOfByte = new byte[i / 2];
            paramString = "0" + paramString;
        } else {
            arrayOfByte = new byte[i / 2];
        }
        for (int k = 0; ; k += 2) {
            if (k >= i)
                return arrayOfByte;
            String hexPair = paramString.substring(k, k + 2);
            arrayOfByte[j] = hexToByte(hexPair);
            j++;
        }
    }

    /**
     * Hex String -> byte
     */
    private static byte hexToByte(String paramString) {
        // Any two-digit hex value fits in a byte after the cast, so "FF" becomes -1.
        return (byte) Integer.parseInt(paramString, 16);
    }

}
