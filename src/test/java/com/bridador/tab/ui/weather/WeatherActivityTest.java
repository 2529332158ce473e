package com.bridador.tab.ui.weather;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.bridador.tab.R;
import com.bridador.tab.Tools.SPUtil;
import com.bridador.tab.account.AccountManager;
import com.bridador.tab.bluetotohspp.library.SppManager;
import com.bridador.tab.ui.weather.activities.WeatherActivity;
import com.jieli.component.utils.ToastUtil;
import com.szos.watch.host.StandInWatch;
import com.szos.watch.host.server.AccountEndpoints;
import com.szos.watch.host.server.AppServer;
import com.szos.watch.host.server.WeatherEndpoints;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static com.szos.watch.host.StandInWatch.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The weather of the picked city, asked from the weather server with the session token, shown, and its frames sent to the watch. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class,
        shadows = {StandInWatch.Device.class, StandInWatch.Adapter.class, WeatherActivityTest.Places.class})
public class WeatherActivityTest {
    /** The phone's geocoder, knowing one city (every position is in it). */
    @Implements(Geocoder.class)
    public static class Places {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            if (!name.startsWith("深圳市")) return Collections.emptyList();
            return getFromLocation(22.54, 114.06, max);
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address shenzhen = new Address(Locale.CHINA);
            shenzhen.setLatitude(latitude);
            shenzhen.setLongitude(longitude);
            shenzhen.setCountryName("China");
            shenzhen.setAdminArea("广东省");
            shenzhen.setLocality("深圳市");
            shenzhen.setSubLocality("福田区");
            return Collections.singletonList(shenzhen);
        }
    }

    @Test
    public void pickedCityWeatherIsShownAndPushedToTheWatch() {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        ToastUtil.init(app);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        StandInWatch watch = new StandInWatch("C0:11:22:33:44:66", "Z9 Watch").switchOn();
        SppManager spp = SppManager.getInstance();
        try (AppServer server = AppServer.start()) {
            watch.bond();
            spp.connectSpp(watch.address);
            await(spp::isSppConnected);
            AccountEndpoints.Account me = server.area(AccountEndpoints.class).register("13800138000", "secret");
            server.area(AccountEndpoints.class).tokens.put("session-1", me.userId);
            AccountManager.saveToken(app, "session-1");
            SPUtil.put(app, "mycountries", "China");
            SPUtil.put(app, "myprovince", "广东省");
            SPUtil.put(app, "mycity", "深圳市");
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

            WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class).setup().get();
            TextView temperature = weather.findViewById(R.id.temperature_num_tx);
            for (int i = 0; i < 400 && temperature.getText().length() == 0; i++) {
                ShadowLooper.idleMainLooper();
                try {
                    Thread.sleep(25);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            WeatherEndpoints served = server.area(WeatherEndpoints.class);
            assertEquals("深圳市", served.requests.get(0).get("city"));
            int base = served.climate.get("China/广东省/深圳市");
            assertEquals((base + 2) + "°", temperature.getText().toString());
            assertEquals(5, ((RecyclerView) weather.findViewById(R.id.weather_list)).getAdapter().getItemCount());
            await(() -> watch.received(0xE6).size() == 5);
        } finally {
            spp.disconnectSpp(spp.getConnectedSppDevice(), null);
            shadowOf(Looper.getMainLooper()).idle();
            watch.switchOff();
        }
    }
}
