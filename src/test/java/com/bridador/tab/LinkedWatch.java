package com.bridador.tab;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.blankj.utilcode.util.Utils;
import com.bridador.tab.bean.AppNotificationStateBean;
import com.bridador.tab.bean.BloodPressureHistoryBean;
import com.bridador.tab.bean.HeartRateHistoryBean;
import com.bridador.tab.bean.MediumStength;
import com.bridador.tab.bean.SportBean;
import com.bridador.tab.bean.StepHistoryBean;
import com.bridador.tab.bluetotohspp.library.SppManager;
import com.bridador.tab.bluetotohspp.library.interfaces.SppEventCallback;
import com.szos.watch.host.StandInWatch;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/** Test rule: the database open, Bluetooth on, the stand-in watch switched on; connect() bonds and links it through SppManager. */
public class LinkedWatch extends ExternalResource {
    public static final String MAC = "C0:11:22:33:44:55";
    public StandInWatch watch;
    public final SppManager spp = SppManager.getInstance();
    private volatile boolean linked;
    private final SppEventCallback callback = new SppEventCallback() {
        @Override
        public void onSppConnection(BluetoothDevice device, UUID uuid, int state) {
            if (SppManager.UUID_CUSTOM_SPP.equals(uuid)) linked = state == 2;
        }
    };

    @Override
    protected void before() {
        Utils.init(RuntimeEnvironment.getApplication());
        ActiveAndroid.initialize(new Configuration.Builder(RuntimeEnvironment.getApplication())
                .addModelClasses(AppNotificationStateBean.class, StepHistoryBean.class, HeartRateHistoryBean.class,
                        BloodPressureHistoryBean.class, MediumStength.class, SportBean.class).create());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        watch = new StandInWatch(MAC, "Z9 Watch").switchOn();
    }

    public StandInWatch connect() {
        watch.bond();
        spp.registerSppEventCallback(callback);
        spp.connectSpp(MAC);
        StandInWatch.await(() -> linked);
        return watch;
    }

    @Override
    protected void after() {
        spp.unregisterSppEventCallback(callback);
        spp.disconnectSpp(spp.getConnectedSppDevice(), null);
        spp.stopDeviceScan();
        shadowOf(Looper.getMainLooper()).idle();
        watch.switchOff();
    }
}
