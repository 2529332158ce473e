/*
 * Static helpers shared across the app: in-process broadcast senders that each wrap one payload
 * under a fixed extra key, the IntentFilter that lists the actions receivers listen for, a
 * running-service check, a password rule, and local-time date helpers. Senders and receivers meet
 * only through matching action strings and extra keys, so a change on one side must be mirrored on
 * the other. The public static flags and SimpleDateFormat instances are process-wide state. The
 * day-boundary helpers chain DATE_FORMAT_DAY into DATE_FORMAT through getDate, so those two
 * patterns must stay compatible.
 */
package com.bridador.tab;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bridador.tab.bean.HeartRateHistoryBean;
import com.bridador.tab.bean.SleepBean;
import com.bridador.tab.bean.SportBean;
import com.bridador.tab.bean.base.Sleep;
import com.bridador.tab.info.SportData;
import com.bridador.tab.service.DeskService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppContext {


    public static final String LOG_TAG = "iPinto";
    /**
     * Extra key used by the String, Sleep and SportBean broadcastUpdate overloads; receivers of
     * those actions read their payload under this key.
     */
    public static final String EXTRA_DATA = "iPINTO.EXTRA_DATA";
    /**
     * Extra key used only by the SleepBean overload, so a SleepBean receiver reads SLEEP_DATA, not
     * EXTRA_DATA.
     */
    public static final String SLEEP_DATA = "sleep_data";

      /**
       * Six raw resource ids; musicusId has the same length and shares the third entry, so an
       * index valid for one array is valid for the other.
       */
      public static final int [] musicId  = {R.raw.ogw,R.raw.ogv,R.raw.oeius,R.raw.ogu,R.raw.ogy,R.raw.ogz};
    public static final int [] musicusId  = {R.raw.ogwus,R.raw.ogvus,R.raw.oeius,R.raw.oguus,R.raw.ogyus,R.raw.ogzus};

    /**
     * Mutable process-wide flag, like Whetherjump and takingStates below; any component can read
     * or overwrite it without synchronization.
     */
    public static boolean isConnected =false;

    /**
     * No locale or time zone is passed, so every formatter here uses the device defaults.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat DATE_FORMAT_DAY = new SimpleDateFormat(
            "yyyy-MM-dd");
    public static final SimpleDateFormat DATE_FORMAT_INT = new SimpleDateFormat(
            "yyyyMMddHHmmss");
    public static final SimpleDateFormat DATE_FORMAT_DAY_INT = new SimpleDateFormat(
            "yyyyMMdd");
    /**
     * hh yields hours 01-12 and the pattern has no AM/PM marker, so 13:05 and 01:05 both format as
     * 01:05.
     */
    public static final SimpleDateFormat DATE_FORMAT_TIME_12 = new SimpleDateFormat(
            "hh:mm");
    public static final SimpleDateFormat DATE_FORMAT_TIME_24 = new SimpleDateFormat(
            "HH:mm:ss");
    public static final SimpleDateFormat DATE_FORMAT_MONTH_DAY = new SimpleDateFormat(
            "MM-dd");
    public static final SimpleDateFormat DATE_FORMAT_YEAR_MONTH = new SimpleDateFormat(
            "yyyy-MM");
    public static final SimpleDateFormat DATE_FORMAT_HOUR_MIN = new SimpleDateFormat(
            "HH:mm");

    public static boolean Whetherjump = false;
    public static boolean takingStates=false;

    /**
     * LocalBroadcastManager delivers only to receivers registered in this process, never to other
     * apps.
     */
    public static void broadcastUpdate(final Context context, final String action) {
        final Intent intent = new Intent(action);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void broadcastUpdate(final Context context, final String action, final String value) {
        final Intent intent = new Intent(action);
        intent.putExtra(EXTRA_DATA, value);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Sleep, SportBean and String payloads share the EXTRA_DATA key, so a receiver can tell them
     * apart only by the action.
     */
    public  static void broadcastUpdate(final Context context, final String action, Sleep sleep){
        final Intent intent = new Intent(action);
        intent.putExtra(EXTRA_DATA, sleep);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }


    public static  void broadcastUpdate(final Context context,final String action,SportBean sportBean){
        final Intent intent=new Intent(action);
        intent.putExtra(EXTRA_DATA,sportBean);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
    public static  void broadcastDialUpdate(final Context context,final String action,  String dal){
        final Intent intent=new Intent(action);
        intent.putExtra("dial",dal);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }


    public static void broadcastUpdate(final Context context,final String action,SleepBean sleep){
        final Intent intent=new Intent(action);
        intent.putExtra(SLEEP_DATA,sleep);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void broadcastBodUpdate(final Context context,final String action,String size){
        final Intent intent=new Intent(action);
        intent.putExtra("SDSIZE",size);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

    }


    /**
     * The key is spelled "medium_stength"; a receiver must use that exact string to read the int.
     */
    public static  void broadMedium(final Context context,final String action,int strength){
        final Intent intent=new Intent(action);
        intent.putExtra("medium_stength",strength);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Each remaining sender uses its own key (heartRate, sport, sportinfo, sleepdata). Java picks
     * the overload from the argument's static type, so a bare null argument is ambiguous and does
     * not compile.
     */
    public  static  void broadcastUpdate(final Context context,final String action,HeartRateHistoryBean heartRateHistoryBean){
        final Intent intent = new Intent(action);
        intent.putExtra("heartRate", heartRateHistoryBean);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static  void broadcastUpdate(final Context context,final String action,int step  ){
        final Intent intent = new Intent(action);
        intent.putExtra("sport", step);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static  void broadcastUpdate(final Context context,final String action,SportData sportData){
        final Intent intent=new Intent(action);
        intent.putExtra("sportinfo", sportData);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static  void SleepDataUpdata(Context context,String action,String  sleep){
        Intent intent = new Intent(action);
        intent.putExtra("sleepdata",sleep);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
    /**
     * Builds a new filter on each call. A receiver registered with it gets only the actions added
     * here, so an action sent by a sender above but missing from this list is never delivered to
     * it.
     */
    public static  IntentFilter getWatereverBleServiceIntentFilter(){
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("iPINTO.ACTION_STEP_UPDATED");
        intentFilter.addAction("iPINTO.Waterever.ACTION_CONNECTING");
        intentFilter.addAction("iPINTO.Waterever.ACTION_CONNECT_FAIL");
        intentFilter.addAction("iPINTO.Waterever.ACTION_CONNECT_SUCCESS");
        intentFilter.addAction("iPINTO.Waterever.ACTION_SOC_UPDATED");

        intentFilter.addAction("dial_update");
        intentFilter.addAction("medium_stemgth");
        intentFilter.addAction("bod_data");
        intentFilter.addAction("heare_date");
        intentFilter.addAction(DeskService.SLEETP_DATA_UPDATE);
        intentFilter.addAction("dersion_updata");
        intentFilter.addAction(DeskService.SD_SIZE_UPDATE);
        intentFilter.addAction("sport_data");
        intentFilter.addAction(DeskService.END_SPORT_DATA);
        intentFilter.addAction(DeskService.SPORT_INFO_DATA);
        intentFilter.addAction(DeskService.SLEEP_INFO_DATA);
        intentFilter.addAction(DeskService.SLEEP_COMPATIBLE);
        intentFilter.addAction(DeskService.REMOTE_CAMERA);
        intentFilter.addAction("update_rssi_time");
        return intentFilter;
    }

    public static  IntentFilter getBleServiceIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        return intentFilter;
    }



    /**
     * Compares each running service's class name with DeskService's full name. Returns true on the
     * first match, and false when the list is empty or nothing matches.
     */
    public static boolean isBLEServiceRunning(Context application) {
          ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : am
                .getRunningServices(Integer.MAX_VALUE)) {
            if (DeskService.class.getName().equals(
                    service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts 6 to 16 ASCII letters or digits; the two lookaheads reject text made only of digits
     * or only of letters. For example abc123 matches, while 123456, abcdef and abc_123 fail. A
     * null password throws NullPointerException from matcher.
     */
    public static  boolean isPassword(String password) {
        String check = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$";
        Pattern regex = Pattern.compile(check);
        Matcher matcher = regex.matcher(password);
        return matcher.matches();
    }


    /**
     * Formats the instant as its local calendar day, then parses that day at 00:00:00 with
     * DATE_FORMAT, which gives the first second of the local day.
     */
    public static  long  getDateLong_start(long datelong){
        Date date = new Date();
        date.setTime(datelong);

        String  date_str= DATE_FORMAT_DAY.format(date);
        Date  datenew=getDate(date_str+" 00:00:00");

        return datenew.getTime();

    }

    /**
     * Same route, but ending at 23:59:59, so the result is 1000 ms before the next midnight. On a
     * 24-hour day it equals getDateLong_start plus 86,399,000 ms.
     */
    public static  long getDateLong_end(long datelong){
        Date date = new Date();
        date.setTime(datelong);
        String  date_str= DATE_FORMAT_DAY.format(date);
        Date  datenew=getDate(date_str+" 23:59:59");
        return datenew.getTime();
    }

    /**
     * Returns null instead of throwing when the text doesn't match yyyy-MM-dd HH:mm:ss; callers
     * that call getTime on the result then throw NullPointerException.
     */
    public static Date getDate( String datestr){
        Date date = null;
        try {
            date = DATE_FORMAT.parse(datestr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Month is zero-based as in Calendar, so 0 is January and 11 is December. The lenient Calendar
     * rolls out-of-range values over, so day 32 of month 0 becomes 1 February. Milliseconds are
     * not cleared and keep the value from getInstance.
     */
    public static long getDateLong(int year,int month,int day,int hour,int min,int senon){
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR,year);
        calendar.set(Calendar.MONTH,month);
        calendar.set(Calendar.DAY_OF_MONTH,day);
        calendar.set(Calendar.HOUR_OF_DAY,hour);
        calendar.set(Calendar.MINUTE,min);
        calendar.set(Calendar.SECOND,senon);
        return calendar.getTimeInMillis();
    }



}
