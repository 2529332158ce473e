package com.bridador.tab.service;

import android.app.Application;
import android.bluetooth.BluetoothDevice;

import com.bridador.tab.LinkedWatch;
import com.bridador.tab.bean.SportBean;
import com.bridador.tab.bean.base.Sleep;
import com.bridador.tab.bluetotohspp.library.SppManager;
import com.bridador.tab.bluetotohspp.library.interfaces.SppEventCallback;
import com.bridador.tab.info.SportData;
import com.bridador.tab.model.ble.IWatereverInCommand;
import com.bridador.tab.model.ble.XiZhiConstant;
import com.szos.watch.host.StandInWatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.szos.watch.host.StandInWatch.await;
import static org.junit.Assert.assertEquals;

/** The command protocol: frames the stand-in watch sends, parsed by CommandManager as DeskService feeds it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {StandInWatch.Device.class, StandInWatch.Adapter.class})
public class CommandManagerTest {
    @Rule
    public final LinkedWatch link = new LinkedWatch();
    final List<String> heard = new CopyOnWriteArrayList<>();
    final CommandManager commands = new CommandManager();
    StandInWatch watch;
    final SppEventCallback feed = new SppEventCallback() {
        @Override
        public void onReceiveSppData(BluetoothDevice device, UUID uuid, byte[] value) {
            if (uuid.equals(SppManager.UUID_CUSTOM_SPP)) commands.OnRecvData(value);
        }
    };

    @Before
    public void setUp() {
        commands.setGattCallbacks(new Recorder());
        watch = link.connect();
        link.spp.registerSppEventCallback(feed);
    }

    @After
    public void tearDown() {
        link.spp.unregisterSppEventCallback(feed);
    }

    private String ask(byte[] request, int answers) {
        heard.clear();
        link.spp.sendCustomDataToDevice(request);
        await(() -> heard.size() >= answers);
        return String.join(" ", heard.subList(0, answers));
    }

    @Test
    public void healthAnswersParseToTheWatchsValues() {
        watch.steps = 0x12345;
        watch.calories = 186000;
        assertEquals("steps 74565 kcal 186000", ask(XiZhiConstant.OP_CODE_ENABLE_STEP_NOTIFICATION, 1));
        assertEquals("battery 86", ask(XiZhiConstant.GET_BYYTE, 1));
        assertEquals("spo2 97/99/95", ask(XiZhiConstant.GET_B, 1));
        assertEquals("intensity 32", ask(XiZhiConstant.GET_MEDIUM_AND_HIGH_STRENGTH, 1));
        assertEquals("version Z9.1.2", ask(XiZhiConstant.GET_VERSION, 1));
        assertEquals("info 240*280.1", ask(XiZhiConstant.GET_WATCHINFO, 1));
        assertEquals("sd 65536", ask(XiZhiConstant.GET_SDSIZE, 1));
    }

    @Test
    public void heartRateCarriesTheWatchsClock() {
        link.spp.sendCustomDataToDevice(new byte[]{(byte) 0xC2, 0x07, 26, 3, 9, 7, 45, 10, 0x01});
        await(() -> watch.clock != null);
        Calendar at = Calendar.getInstance();
        at.clear();
        at.set(2026, Calendar.MARCH, 9, 7, 45, 10);
        assertEquals("heart 74 at " + at.getTimeInMillis(), ask(XiZhiConstant.GET_HEAR, 1));
    }

    @Test
    public void sleepHeaderAndRecordsArriveAsOneNight() {
        assertEquals("sleep 7h20 [12-1 23:10 t1, 12-2 1:40 t2, 12-2 3:5 t1, 12-2 6:30 t0]",
                ask(XiZhiConstant.GET_NEW_SELLPTIME, 1));
        watch.sleepRecords.clear();
        assertEquals("sleep 7h20 []", ask(XiZhiConstant.GET_NEW_SELLPTIME, 1));
    }

    @Test
    public void watchStartedFramesReachTheirHandlers() {
        heard.clear();
        watch.pushFindPhone();
        watch.pushUnbind();
        watch.pushIncomingCall("13800138000");
        watch.pushCamera();
        watch.pushWorkoutStarted(2);
        await(() -> heard.size() == 5);
        assertEquals("[find 01, unbind D30100, call E10F000100013133383030313338303030, camera F500, sport 2/1]",
                heard.toString());
    }

    @Test
    public void workoutSummaryThenTimesMakesOneSavedRecord() {
        Calendar start = Calendar.getInstance();
        start.clear();
        start.set(2026, Calendar.MAY, 1, 6, 30, 0);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.MINUTE, 42);
        heard.clear();
        watch.pushWorkout(1, 4200, 180, 3100, 121, start, end);
        await(() -> heard.size() == 1);
        assertEquals("workout walk 4200 steps 3100 m " + start.getTimeInMillis() + "-" + end.getTimeInMillis(), heard.get(0));
    }

    private class Recorder implements IWatereverInCommand {
        public void onRecvHeartRate(int bpm, long timestamp) { heard.add("heart " + bpm + " at " + timestamp); }
        public void onRecvBloodPress(int current, int high, int low) { heard.add("spo2 " + current + "/" + high + "/" + low); }
        public void onRecvDial(String dial) { heard.add("dial " + dial); }
        public void onRecvBattery(int battery) { heard.add("battery " + battery); }
        public void onReStartSport(int mode, int state) { heard.add("sport " + mode + "/" + state); }
        public void onRecvHexStr(String hex) { heard.add("hex " + hex); }
        public void onRecvLookingPhone(String s) { heard.add("find " + s); }
        public void onReceivMediumStength(int minutes) { heard.add("intensity " + minutes); }
        public void onRecevSleep(int a, int b, int c, int d, int e, int f, int g, int h) { heard.add("old sleep"); }
        public void OnRecvStep(Sleep step) { heard.add("steps " + step.getSleep() + " kcal " + step.getCalore()); }
        public void onReSportData(SportBean s) {
            heard.add("workout " + s.getSportType() + " " + s.getStep() + " steps " + s.getDistance() + " m "
                    + s.getTimestampStart() + "-" + s.getTimestampEnd());
        }
        public void onReStartCamera(String s) { heard.add("camera " + s); }
        public void OnReIncoming(String s) { heard.add("call " + s); }
        public void onReDisconn(String s) { heard.add("unbind " + s); }
        public void onReceVersion(String s) { heard.add("version " + s); }
        public void onReSleepcompatibleCode(String s) { heard.add("compat " + s); }
        public void onReSDSize(int kb) { heard.add("sd " + kb); }
        public void onreSleepData(SaveSleepInfo night) {
            StringBuilder b = new StringBuilder("sleep " + night.head.sleep_hour + "h" + night.head.sleep_min + " [");
            for (SleepInfo r : night.sleepInfoList) {
                if (b.charAt(b.length() - 1) != '[') b.append(", ");
                b.append(r.month).append('-').append(r.day).append(' ').append(r.hour).append(':').append(r.min).append(" t").append(r.type);
            }
            heard.add(b.append(']').toString());
        }
        public void onReMotionData(SportData d) { heard.add("live " + d.getSportType()); }
        public void onReceWatchInfo(String s) { heard.add("info " + s); }
    }
}
