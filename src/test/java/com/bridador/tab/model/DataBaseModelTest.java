package com.bridador.tab.model;

import android.app.Application;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.bridador.tab.bean.BloodPressureHistoryBean;
import com.bridador.tab.bean.HeartRateHistoryBean;
import com.bridador.tab.bean.RegionBan;
import com.bridador.tab.bean.StepHistoryBean;
import com.bridador.tab.bean.UserInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The local database: models stored in SQLite through the ActiveAndroid stand-in, read by DataBaseModel's queries. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataBaseModelTest {
    @Before
    public void openDatabase() {
        Configuration.Builder builder = new Configuration.Builder(RuntimeEnvironment.getApplication());
        builder.addModelClasses(UserInfoBean.class, HeartRateHistoryBean.class, BloodPressureHistoryBean.class);
        builder.addModelClass(StepHistoryBean.class);
        ActiveAndroid.initialize(builder.create());
    }

    @Test
    public void heartRateWindowQueriesAndUniqueTimestampReplaces() {
        new HeartRateHistoryBean(1000, 70).save();
        new HeartRateHistoryBean(2000, 90).save();
        new HeartRateHistoryBean(3000, 60).save();
        new HeartRateHistoryBean(9000, 150).save();
        new HeartRateHistoryBean(2000, 95).save(); // same timestamp: the row is replaced

        List<HeartRateHistoryBean> window = DataBaseModel.getHeartRateHistoryFromDB(1000, 3000);
        assertEquals(3, window.size());
        assertEquals(1000, window.get(0).getTimestamp());
        assertEquals(95, window.get(1).getHeartRate());
        assertEquals(95, DataBaseModel.getMaxRate(1000, 3000).getHeartRate());
        assertEquals(60, DataBaseModel.getMinRate(1000, 3000).getHeartRate());
        assertEquals(9000, DataBaseModel.getRateHistory().getTimestamp());
        assertEquals(4, DataBaseModel.getHeartRateHistoryFromDB().size());
        assertNull(DataBaseModel.getMaxRate(4000, 8000));
    }

    @Test
    public void savedRowIsUpdatedAndDeletedById() {
        BloodPressureHistoryBean bp = new BloodPressureHistoryBean(5000, 97, 80);
        bp.setH(120);
        bp.save();
        bp.setCurrent(98);
        bp.save();
        assertEquals(1, DataBaseModel.getBloodPressureHistoryFromDB().size());
        assertEquals(98, DataBaseModel.getBloodPressure().getCurrent());
        assertEquals(120, DataBaseModel.getBloodPressureMax().getH());
        bp.delete();
        assertNull(DataBaseModel.getBloodPressure());
    }

    @Test
    public void userManagerReadsTheProfileRowAndUnregisteredModelsGetTables() {
        UserInfoBean info = new UserInfoBean();
        info.setWeight(80);
        info.save();
        assertEquals(80, DataBaseModel.getUserInfoFromDB().getWeight());

        RegionBan region = new RegionBan();
        region.setCountries("CN");
        region.setProvince("Guangdong");
        region.save();
        assertEquals("Guangdong", DataBaseModel.getProvince("CN").get(0).getProvince());
        assertEquals(0, DataBaseModel.getProvince("US").size());
    }
}
