/*
 * Keeps in-memory lists of step, heart-rate and blood-pressure history records, and writes each
 * added record to the database through that record's own save. The constructor loads the
 * heart-rate and blood-pressure lists from DataBaseModel, while the step list starts empty. A null
 * load result is replaced by an empty list, so later calls never meet null. The getters return the
 * live lists, so callers that change them change the manager's state. save rewrites every held
 * record inside one ActiveAndroid transaction.
 */
package com.bridador.tab.model.hsitory;

import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.bridador.tab.bean.BloodPressureHistoryBean;
import com.bridador.tab.bean.HeartRateHistoryBean;
import com.bridador.tab.bean.StepHistoryBean;
import com.bridador.tab.model.DataBaseModel;

import java.util.ArrayList;
import java.util.List;

public class HistoryManager {

    private List<StepHistoryBean> mStepHistoryBeans;
    private List<HeartRateHistoryBean> mHeartRateHistoryBeans;
    private List<BloodPressureHistoryBean> mBloodPressureHistoryBeans;

    public HistoryManager() {
        init();
    }

    private void init() {
        Log.e("mStepHistoryBeans",  String.valueOf(mStepHistoryBeans) );
        // The field has no initializer and init runs only from the constructor, so this branch
        // always creates the list. Step history is never read from the database here.
        if (mStepHistoryBeans == null) {
            mStepHistoryBeans = new ArrayList<>();
        }

        mHeartRateHistoryBeans = DataBaseModel.getHeartRateHistoryFromDB();
        Log.e("mHeartRateHistoryBeans",  String.valueOf(mHeartRateHistoryBeans) );
        if (mHeartRateHistoryBeans == null) {
            mHeartRateHistoryBeans = new ArrayList<>();
        }
        mBloodPressureHistoryBeans = DataBaseModel.getBloodPressureHistoryFromDB();
        Log.e("mBloodPressureHistorys",  String.valueOf(mBloodPressureHistoryBeans) );
        if (mBloodPressureHistoryBeans == null) {
            mBloodPressureHistoryBeans = new ArrayList<>();
        }
    }

    /**
     * Empties only the in-memory lists. Nothing is deleted from the database, so rows already
     * saved stay there.
     */
    public void clear() {
        mStepHistoryBeans.clear();
        mHeartRateHistoryBeans.clear();
        mBloodPressureHistoryBeans.clear();
    }

    public List<StepHistoryBean> getStepHistory() {
        return mStepHistoryBeans;
    }

    public List<HeartRateHistoryBean> getHeartRateHistory() {
        return mHeartRateHistoryBeans;
    }

    public List<BloodPressureHistoryBean> getBloodPressureHistory() {
        return mBloodPressureHistoryBeans;
    }

    /**
     * Adds the record and saves it immediately. A later save() writes it again along with the
     * rest.
     */
    public void setStepHistoryBean(StepHistoryBean stepHistoryBean) {
        mStepHistoryBeans.add(stepHistoryBean);
        stepHistoryBean.save();
    }

    public void setHeartRateHistoryBean(HeartRateHistoryBean heartRateHistoryBean) {
        mHeartRateHistoryBeans.add(heartRateHistoryBean);
        heartRateHistoryBean.save();
    }

    public void setBloodPressureHistoryBean(BloodPressureHistoryBean bloodPressureHistoryBean) {
        mBloodPressureHistoryBeans.add(bloodPressureHistoryBean);
        bloodPressureHistoryBean.save();
    }

    public void save() {
        // setTransactionSuccessful is reached only if no save throws. endTransaction in finally
        // then commits the batch, or rolls it back after an exception.
        ActiveAndroid.beginTransaction();
        try {
            if (mStepHistoryBeans.size() > 0) {
                for (StepHistoryBean stepHistoryBean : mStepHistoryBeans) {
                    stepHistoryBean.save();
                }
            }
            if (mHeartRateHistoryBeans.size() > 0) {
                for (HeartRateHistoryBean heartRateHistoryBean : mHeartRateHistoryBeans) {
                    heartRateHistoryBean.save();
                }
            }
            if (mBloodPressureHistoryBeans.size() > 0) {
                for (BloodPressureHistoryBean bloodPressureHistoryBean : mBloodPressureHistoryBeans) {
                    bloodPressureHistoryBean.save();
                }
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }
}
