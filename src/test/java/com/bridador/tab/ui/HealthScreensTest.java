package com.bridador.tab.ui;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bridador.tab.HealthDb;
import com.bridador.tab.R;
import com.bridador.tab.bean.MyJaveBean;
import com.bridador.tab.bean.UserInfoBean;
import com.bridador.tab.utils.PreferencesUtils;
import com.bridador.tab.view.DragSortListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** Edit cards, my target, fitness terms. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HealthScreensTest {
    @Before
    public void openDatabase() throws Exception {
        HealthDb.open();
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static String card(DragSortListView list, int i) {
        return ((MyJaveBean) list.getAdapter().getItem(i)).getName();
    }

    @Test
    public void cardsAreDraggedToANewPlaceAndSlidAway() {
        EditCardActivity screen = Robolectric.buildActivity(EditCardActivity.class).setup().visible().get();
        DragSortListView list = screen.findViewById(R.id.activity_dragsortlistview_listview);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        float row = list.getChildAt(0).getHeight();
        touch(list, MotionEvent.ACTION_DOWN, 100, row / 2);
        touch(list, MotionEvent.ACTION_MOVE, 100, row * 2.5f);
        touch(list, MotionEvent.ACTION_UP, 100, row * 2.5f);
        assertEquals("睡眠", card(list, 0));
        assertEquals("心率", card(list, 2));

        touch(list, MotionEvent.ACTION_DOWN, 20, row / 2);
        touch(list, MotionEvent.ACTION_MOVE, 420, row / 2 + 1);
        touch(list, MotionEvent.ACTION_UP, 420, row / 2 + 1);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("血氧饱和度", card(list, 0));
    }

    @Test
    public void stepGoalEstimatesTimesAndCaloriesFromTheUsersWeightAndIsSaved() {
        UserInfoBean user = new UserInfoBean();
        user.setWeight(60);
        user.save();
        MyTargetActivity screen = Robolectric.setupActivity(MyTargetActivity.class);
        ((SeekBar) screen.findViewById(R.id.settings_step_sbr)).setProgress(12000);
        ((SeekBar) screen.findViewById(R.id.setting_body_weight_bar)).setProgress(58);
        assertEquals("About 100 min", ((TextView) screen.findViewById(R.id.walk_num_tx)).getText().toString());
        assertEquals("About 33 min", ((TextView) screen.findViewById(R.id.ruing_num_tx)).getText().toString());
        assertEquals("About 20 min", ((TextView) screen.findViewById(R.id.cycling_num_tx)).getText().toString());
        // 12000 steps × 0.7 m = 8.4 km; 60 kg × 8.4 km × 0.8214
        assertEquals("About 413.99 kcal", ((TextView) screen.findViewById(R.id.corlu_num_tx)).getText().toString());
        screen.findViewById(R.id.save_target_btn).performClick();
        assertEquals(12000, PreferencesUtils.getSharedPreferencesStep(screen, PreferencesUtils.TARGET_STEP));
        assertEquals(58, PreferencesUtils.getSharedPreferencesUserWihte(screen, PreferencesUtils.TARGET_WEIGHT));
    }

    @Test
    public void fitnessTermOpensAndClosesItsExplanation() {
        MotionexplanationActivity screen = Robolectric.setupActivity(MotionexplanationActivity.class);
        View desc = screen.findViewById(R.id.heart_explanation_desc_iv);
        assertEquals(View.GONE, desc.getVisibility());
        screen.findViewById(R.id.heart_explanation).performClick();
        assertEquals(View.VISIBLE, desc.getVisibility());
        screen.findViewById(R.id.heart_explanation).performClick();
        assertEquals(View.GONE, desc.getVisibility());
    }
}
