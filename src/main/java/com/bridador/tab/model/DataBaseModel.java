/*
 * Static read-only queries over the local ActiveAndroid tables for heart rate, sleep, steps, blood
 * pressure, sport, region and settings rows. Each method builds one Select and may bound a
 * timestamp column by start and end, both inclusive. It may also sort the rows. It then returns
 * either every match as a list or, with limit 1 and executeSingle, the first row, or null when
 * nothing matches. Minimum, maximum and latest are all expressed as an ORDER BY plus limit 1, and
 * the query methods share no state, so they can be called in any order.
 */
package com.bridador.tab.model;

import com.activeandroid.query.Select;
import com.bridador.tab.bean.AlarmBean;
import com.bridador.tab.bean.AppNotificationStateBean;
import com.bridador.tab.bean.BandBean;
import com.bridador.tab.bean.BloodPressureHistoryBean;
import com.bridador.tab.bean.GoalBean;
import com.bridador.tab.bean.HeartRateHistoryBean;
import com.bridador.tab.bean.LongSitBean;
import com.bridador.tab.bean.MediumStength;
import com.bridador.tab.bean.RegionBan;
import com.bridador.tab.bean.SleepBean;
import com.bridador.tab.bean.SleepdetailsBan;
import com.bridador.tab.bean.SportBean;
import com.bridador.tab.bean.StepHistoryBean;
import com.bridador.tab.bean.UserInfoBean;

import java.text.SimpleDateFormat;
import java.util.List;

public class DataBaseModel {

    public static SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");

    //根据时间段从数据库拿健康跟踪的心跳数据
    public static List<HeartRateHistoryBean> getHeartRateHistoryFromDB(long start, long end) {
        // Both bounds are inclusive, so a reading stamped exactly at end is kept; oldest first
        // suits plotting in time order.
        return new Select()
                .from(HeartRateHistoryBean.class)
                .where("timestamp >=?", start)
                .and("timestamp <=?", end)
                .orderBy("timestamp ASC")
                .execute();

    }

    /**
     * Highest heartRate between start and end; when several rows tie, the database decides which
     * comes first, and an empty range gives null.
     */
    public static HeartRateHistoryBean getMaxRate(long start, long end){
    	    	  return  new Select()
                .from(HeartRateHistoryBean.class)
                .where("timestamp >=?", start)
                .and("timestamp <=?", end)
                .orderBy("heartRate DESC")
                .limit(1)
                .executeSingle();
    	    	          
    }
    /**
     * Mirror of getMaxRate, picking the lowest heartRate in the range.
     */
    public static HeartRateHistoryBean getMinRate(long start, long end){
    	return new Select()
        .from(HeartRateHistoryBean.class)
        .where("timestamp >=?", start)
        .and("timestamp <=?", end)
        .orderBy("heartRate ASC")
        .limit(1)
        .executeSingle();
    	
    }
 	    
    /**
     * Whole heart-rate table, oldest first, with no time bound.
     */
    public static List<HeartRateHistoryBean> getHeartRateHistoryFromDB() {
        return new Select()
                .from(HeartRateHistoryBean.class)
                .orderBy("timestamp ASC")
                .execute();

    }
    
    /**
     * Most recent heart-rate row overall, or null on an empty table.
     */
    public static HeartRateHistoryBean getRateHistory(){
    	   return  new Select()
                .from(HeartRateHistoryBean.class)
                .orderBy("timestamp DESC")
                .limit(1)
                .executeSingle();
    }
    
    /**
     * Highest heartRate over all stored rows, regardless of time.
     */
    public static HeartRateHistoryBean getRateHistoryMax(){
     	   return  new Select()
                 .from(HeartRateHistoryBean.class)
                 .orderBy("heartRate DESC")
                 .limit(1)
                 .executeSingle();
     }
    /**
     * Lowest heartRate over all stored rows, regardless of time.
     */
    public static HeartRateHistoryBean getRateHistoryMin(){
     	   return  new Select()
                 .from(HeartRateHistoryBean.class)
                 .orderBy("heartRate ASC")
                 .limit(1)
                 .executeSingle();
     }
    
    

    //根据时间获取睡眠的数据
    public static SleepBean getSleep(long start, long end) {
        // Latest sleep row whose timestamp lies in the inclusive range; earlier rows in the same
        // range are ignored.
        return new Select()
                .from(SleepBean.class)
                .where("timestamp >=?", start)
                .and("timestamp <=?", end)
                .orderBy("timestamp DESC")
                .limit(1)
                .executeSingle();
    }

    /**
     * Latest sleep row overall.
     */
    public static SleepBean getListSleep() {
        return new Select()
                .from(SleepBean.class)
                .orderBy("timestamp DESC")
                .limit(1)
                .executeSingle();
    }

    /**
     * Same query as getListSleep but returned as a list, which holds at most one element and is
     * empty when the table is.
     */
    public  static List<SleepBean> Sleep(){
        return new Select()
                .from(SleepBean.class)
                .orderBy("timestamp DESC")
                .limit(1)
                .execute();

    }

    /**
     * Ignores time entirely: returns the step row with the largest step value ever stored.
     */
    public static StepHistoryBean getStepHistoryFromDB() {
        return new Select()
                .from(StepHistoryBean.class)
                .orderBy("step DESC")
                .limit(1)
                .executeSingle();
    }

    //获取血压历史数据
    public static List<BloodPressureHistoryBean> getBloodPressureHistoryFromDB() {
        // Full blood-pressure history, oldest first.
        return new Select()
                .from(BloodPressureHistoryBean.class)
                .orderBy("timestamp ASC")
                .execute();

    }
    
    //获取省市切换UI数据
    public static  List<RegionBan>   getRegionAll(){
     	// Every region row, unfiltered; getProvince and getCity narrow it by an exact column
     	// match.
     	return   new Select().from(RegionBan.class).execute(); 	
     }
    public static  List<RegionBan>   getProvince(String countries){
     	// Rows whose countries column equals the argument exactly.
     	return new Select().from(RegionBan.class).where("countries =?",countries).execute(); 
    }
    public static  List<RegionBan>   getCity(String province){
 // Rows whose province column equals the argument exactly.
 return new Select().from(RegionBan.class).where("province =?",province).execute();
         	 
    }
    
    //根据时间获取血压历史数据
    public static List<BloodPressureHistoryBean> getBloodPressureHistoryFromDB(long start, long end) {
        return new Select()
                .from(BloodPressureHistoryBean.class)
                .where("timestamp >=?", start)
                .and("timestamp <=?", end)
                .orderBy("timestamp ASC")
                .execute();

    }

    //根据时间获取SportBean
    public static List<SportBean> getSportData(long start, long end) {
        // Newest first, unlike the heart-rate and blood-pressure range queries, which are oldest
        // first.
        return new Select()
                .from(SportBean.class)
                .where("timestamp >=?", start)
                .and("timestamp <=?", end)
                .orderBy("timestamp DESC")
                .execute();

    }
    
    
    /**
     * Latest sport row overall, or null when none is stored.
     */
    public static SportBean getSportData() {
        return new Select()
                .from(SportBean.class)
                .orderBy("timestamp DESC")
                .limit(1)
                .executeSingle();
    }

    
    
    public static SleepdetailsBan getSleepdetailData(long start, long end) {
        // Latest sleep-detail row inside the inclusive range.
        return new Select()
                .from(SleepdetailsBan.class)
                .where("timestamp >=?", start)
                .and("timestamp <=?", end)
                .orderBy("timestamp DESC")
                .limit(1)
                .executeSingle();

    }
    
    
    /**
     * Latest blood-pressure row overall; getBloodPressure runs the identical query.
     */
    public static BloodPressureHistoryBean getCurreBlood(){  	
       	return new Select()
                .from(BloodPressureHistoryBean.class)
                .orderBy("timestamp DESC")
                .limit(1)
                .executeSingle();  	    	
    }
    
    /**
     * Row with the highest current value in the range; getLboold is its ascending counterpart.
     */
    public static BloodPressureHistoryBean getHboold(long start, long end){
    	  return  new Select()
                  .from(BloodPressureHistoryBean.class)
                  .where("timestamp >=?", start)
                  .and("timestamp <=?", end)
                  .orderBy("current DESC")
                  .limit(1)
                  .executeSingle();
    	    	          
    	
    }

    /**
     * Ordering by time makes this the latest blood-pressure row in the range, not a maximum
     * reading.
     */
    public static  BloodPressureHistoryBean getTimeMax(long start, long end){
    	return  new Select()
            .from(BloodPressureHistoryBean.class)
            .where("timestamp >=?", start)
            .and("timestamp <=?", end)
            .orderBy("timestamp DESC")
            .limit(1)
            .executeSingle();
 
    }
    
    public static  StepHistoryBean getStep(long start, long end){
    	// Filters and sorts on timestampStart rather than timestamp, so a record counts toward the
    	// range when it starts inside it.
    	return  new Select()
            .from(StepHistoryBean.class)
            .where("timestampStart >=?", start)
            .and("timestampStart <=?", end)
            .orderBy("timestampStart DESC")
            .limit(1)
            .executeSingle();
 
    }

    public static  MediumStength getMediungData(long start, long end){
    	// Latest MediumStength row inside the inclusive range.
    	return  new Select()
            .from(MediumStength.class)
            .where("timestamp >=?", start)
            .and("timestamp <=?", end)
            .orderBy("timestamp DESC")
            .limit(1)
            .executeSingle();
 
    }

    /**
     * Row with the lowest current value in the range.
     */
    public static BloodPressureHistoryBean getLboold(long start, long end){
    	
    	return new Select()
                .from(BloodPressureHistoryBean.class)
                .where("timestamp >=?", start)
                .and("timestamp <=?", end)
                .orderBy("current ASC")
                .limit(1)
                .executeSingle();  
    	
    }
 
    public static BloodPressureHistoryBean getBloodPressure(){  	
    	return new Select()
                .from(BloodPressureHistoryBean.class)
                .orderBy("timestamp DESC")
                .limit(1)
                .executeSingle();  	    	
    }
    
    
    
    /**
     * Sorts on h alone, so the returned row has the highest h, and its l is whatever that row
     * holds.
     */
    public static BloodPressureHistoryBean getBloodPressureMax(){  	
    	return new Select()
                .from(BloodPressureHistoryBean.class)
                .orderBy("h DESC")
                .limit(1)
                .executeSingle();  	    	
    }
    /**
     * Sorts on l ascending, so this may be a different row from the one getBloodPressureMax
     * returns.
     */
    public static BloodPressureHistoryBean getBloodPressureMin(){  	
    	return new Select()
                .from(BloodPressureHistoryBean.class)
                .orderBy("l ASC")
                .limit(1)
                .executeSingle();  	    	
    }
    
    public static GoalBean getGoalFromDB() {
        // Only the row with Id 1 can match, so the RANDOM() ordering cannot change the result; a
        // missing row gives null, which UserManager replaces with a new default bean.
        GoalBean bean = new Select()
                .from(GoalBean.class)
                .where("Id = ?", 1)
                .orderBy("RANDOM()")
                .executeSingle();
        return bean;
    }

    public static UserInfoBean getUserInfoFromDB() {
        // Same single-row Id 1 lookup as getGoalFromDB, for the user profile.
        UserInfoBean userInfo = new Select()
                .from(UserInfoBean.class)
                .where("Id = ?", 1)
                .orderBy("RANDOM()")
                .executeSingle();
        return userInfo;
    }


    public static AppNotificationStateBean getAppNotificationState() {
        AppNotificationStateBean appNotificationStateBean = new Select()
                .from(AppNotificationStateBean.class)
                .where("Id = ?", 1)
                .orderBy("RANDOM()")
                .executeSingle();
        return appNotificationStateBean;
    }

    public static LongSitBean getLongSitFromDB() {
        // Id 1 lookup without the ordering clause; the result is the same as with it.
        return new Select()
                .from(LongSitBean.class)
                .where("Id = ?", 1)
                .executeSingle();
    }

    public static BandBean getBand() {
        // Same Id 1 lookup, for the band row.
        BandBean band = new Select()
                .from(BandBean.class)
                .where("Id = ?", 1)
                .orderBy("RANDOM()")
                .executeSingle();
        return band;
    }

    public static List<AlarmBean> getAlarmBeansFromDB() {
        // All alarms sorted by alarmId, so list position follows id order.
        return new Select()
                .from(AlarmBean.class)
                .orderBy("alarmId ASC")
                .execute();
    }
    
}
