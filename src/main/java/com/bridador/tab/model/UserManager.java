/*
 * Single shared cache of the user's settings rows, loaded once from DataBaseModel when the lazily
 * created singleton is first requested. Getters return the cached objects. Each setter ignores
 * null and replaces the cached object, and all but setAlarmBeans also save it through
 * ActiveAndroid so memory and database agree. saveAlarm instead updates a matching cached alarm in
 * place and saves it.
 */
package com.bridador.tab.model;

import android.util.Log;

import com.bridador.tab.bean.AlarmBean;
import com.bridador.tab.bean.AppNotificationStateBean;
import com.bridador.tab.bean.BandBean;
import com.bridador.tab.bean.GoalBean;
import com.bridador.tab.bean.LongSitBean;
import com.bridador.tab.bean.UserInfoBean;

import java.util.List;

public class UserManager {


    private static UserManager instance;


    private UserManager() {
        init();

    }


    /**
     * Creates the instance on the first call, which also runs init and its database reads.
     */
    public static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    private GoalBean mUserGoal;
    private UserInfoBean mUserInfo;
    private AppNotificationStateBean mAppNotificationState;
    private List<AlarmBean> mAlarmBeans;
    private BandBean mBandBean;

    private LongSitBean mLongSitBean;


    private void init() {
        mUserGoal = DataBaseModel.getGoalFromDB();
        // Falling back to a new default bean keeps getUserGoal non-null before anything is saved;
        // the same pattern follows for user info, notification state and long-sit.
        if (mUserGoal == null) {
            mUserGoal = new GoalBean();
        }
        // Logged at error level under the tag database.
        Log.e("database", mUserGoal.toString());

        mUserInfo = DataBaseModel.getUserInfoFromDB();
        if (mUserInfo == null) {
            mUserInfo = new UserInfoBean();
        }
        Log.e("database", mUserInfo.toString());

        mAppNotificationState = DataBaseModel.getAppNotificationState();
        if (mAppNotificationState == null) {
            mAppNotificationState = new AppNotificationStateBean();
        }


        Log.e("database", mAppNotificationState.toString());

        // No default is substituted here; the list comes straight from the alarm query.
        mAlarmBeans = DataBaseModel.getAlarmBeansFromDB();
        Log.e("database", mAlarmBeans.toString());

        mLongSitBean = DataBaseModel.getLongSitFromDB();
        if (mLongSitBean == null) {
            mLongSitBean = new LongSitBean();
        }


    }


    public GoalBean getUserGoal() {
        return mUserGoal;
    }

    public void setUserGoal(GoalBean userGoal) {
        if (userGoal == null) return;
        this.mUserGoal = userGoal;
        userGoal.save();
    }

    public UserInfoBean getUserInfo() {
        return mUserInfo;
    }


    public void setUserInfo(UserInfoBean userInfo) {
        if (userInfo == null) return;
        this.mUserInfo = userInfo;
        // mUserInfo is the same object as userInfo here, so this saves the argument.
        mUserInfo.save();
    }


    public AppNotificationStateBean getAppNotificationState() {
        return mAppNotificationState;
    }


    public void setAppNotificationState(AppNotificationStateBean appNotificationState) {
        if (appNotificationState == null) return;
        this.mAppNotificationState = appNotificationState;
        appNotificationState.save();


    }

    public BandBean getBandBean() {
        return mBandBean;
    }

    public void setBandBean(BandBean bandBean) {
        if (bandBean == null) return;
        this.mBandBean = bandBean;
        bandBean.save();
    }

    public List<AlarmBean> getAlarmBeans() {
        return mAlarmBeans;
    }



    public void saveAlarm(AlarmBean alarmBean){

        // Matches by alarmId and copies day, power, hour, minute and delay onto the cached bean
        // before saving it, so the list getAlarmBeans handed out stays the same object; an id not
        // in the list is neither added nor saved.
        for(int i = 0;i < mAlarmBeans.size();i++){
            AlarmBean ab = mAlarmBeans.get(i);
            if (alarmBean.getAlarmId() == ab.getAlarmId()){
                    ab.setDay(alarmBean.getDay());
                    ab.setPower(alarmBean.isPower());
                    ab.setHour(alarmBean.getHour());
                    ab.setMinute(alarmBean.getMinute());
                    ab.setDelay( alarmBean.getDelay());
                    ab.save();
            }
        }
    }


    public void setAlarmBeans(List<AlarmBean> alarmBeans) {
        if (alarmBeans == null) return;
        // Only replaces the cache; nothing is written to the database.
        this.mAlarmBeans = alarmBeans;
    }



    public LongSitBean getLongSitBean() {
        return mLongSitBean;
    }


    public void setLongSitBean(LongSitBean longSitBean) {
        if (longSitBean == null) return;
        this.mLongSitBean = longSitBean;
        longSitBean.save();

    }
}
