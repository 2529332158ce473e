/*
 * Shows a weather forecast for a chosen or located city and pushes server-supplied weather data to
 * a paired device over SPP. A refresh starts in onResume or from the buttons: a saved country,
 * province and city are geocoded to coordinates, or else the location SDK supplies a fix, and
 * either path ends in watchtheWeatherReport, which posts the location to the weather service. The
 * response is parsed on the UI thread, stored in the forecast and wind fields, and rendered by the
 * main-thread handler through message 1, while failures go through notifyWeatherFailed as message
 * 2. The weatherRequestInFlight and isFirstLocate flags and three delayed timeouts keep one
 * request active at a time and make sure the loading dialog is always dismissed.
 */
package com.bridador.tab.ui.weather.activities;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bridador.tab.R;
import com.bridador.tab.Tools.GPSUtils;
import com.bridador.tab.Tools.HanZiToPinYin;
import com.bridador.tab.Tools.SPUtil;
import com.bridador.tab.account.AccountManager;
import com.bridador.tab.bluetotohspp.library.SppManager;
import com.bridador.tab.ui.BaseActivity;
import com.bridador.tab.ui.dialog.LoadingDialog;
import com.bridador.tab.ui.weather.WatherBan;
import com.bridador.tab.ui.weather.adper.WeatherAdper;
import com.bridador.tab.ui.weather.ban.Forecasts;
import com.bridador.tab.ui.weather.ban.Weatherdisitrict;
import com.bridador.tab.ui.weather.widget.WeatherItem;
import com.bridador.tab.ui.weather.widget.WeatnerChartView;
import com.bridador.tab.util.NetwoorkUtil;
import com.bridador.tab.util.SzosPermissionHelper;
import com.bridador.tab.utils.PreferencesUtils;
import com.google.gson.Gson;
import com.jieli.component.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherActivity extends BaseActivity {

    private static final String TAG = "WeatherActivity";
    /**
     * One static background thread is shared by every instance of this activity, so geocoding jobs
     * from different screens run one after another rather than in parallel.
     */
    private static final ExecutorService WEATHER_EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Only compared against the request code in onActivityResult.
     */
    private final int WRITE_COARSE_LOCATION_REQUEST_CODE = 10;

    /**
     * True from the moment a city or GPS request starts until it succeeds, fails or times out.
     * onResume and requestWeatherForCity skip new work while it is set. It is volatile because it
     * is written from network callbacks as well as the UI thread.
     */
    private volatile boolean weatherRequestInFlight;

    @BindView(R.id.weather_char)
    WeatnerChartView weather_char;
    @BindView(R.id.loction_tx)
    TextView loction_tx;
    @BindView(R.id.loction_btn)
    ImageButton loction_btn;
    @BindView(R.id.add_city_btn)
    ImageButton add_city_btn;
    @BindView(R.id.state_one_tx)
    TextView state_one_tx;
    @BindView(R.id.state_two_tx)
    TextView state_two_tx;
    @BindView(R.id.temperature_num_tx)
    TextView temperature_num_tx;
    @BindView(R.id.weather_list)
    RecyclerView weather_list;
    @BindView(R.id.weather_main_rl)
    LinearLayout weather_main_rl;

    /**
     * Static, so the language code is shared by all instances. It is refreshed from locale in
     * onCreate, in onResume and while rendering, and the handler compares it with "zh" to choose
     * which labels to show.
     */
    public static String langu;
    Locale locale;
    WeatherAdper weatherAdpe;
    /**
     * Replaced wholesale by the forecast list parsed in applyWeatherResponse. The handler reads
     * its first entry for the headline condition and background.
     */
    List<Forecasts> watherBanList = new ArrayList<>();
    WatherBan watherBan;
    String Country;
    private LocationClient mLocationClient;
    MyLocationListener myLocationListener;
    String city;
    /**
     * These hold values from the latest successful response: feels_like comes from result.now and
     * is shown as the big temperature, and wind_dir is translated for the second status line.
     */
    String feels_like;
    String wind_class;
    String wind_dir;

    /**
     * Guards a single GPS cycle. doStartGps and checkRe set it to true, the first usable fix or
     * the location timeout sets it to false, and any later fix is then ignored, so each start
     * sends at most one weather request.
     */
    private boolean isFirstLocate = true;
    private final Runnable loadingDismissRunnable = this::dismissLoadingDialog;
    /**
     * Posted 15 s after GPS starts. If no fix has been accepted by then, it ends the cycle, stops
     * the client, dismisses the dialog and shows the no-GPS toast. If a fix already arrived,
     * isFirstLocate is false and it does nothing.
     */
    private final Runnable locationTimeoutRunnable = () -> {
        if (!isFirstLocate) {
            return;
        }
        Log.w(TAG, "location timeout");
        isFirstLocate = false;
        weatherRequestInFlight = false;
        stopLocationClient();
        dismissLoadingDialog();
        ToastUtil.showToastShort(getString(R.string.not_gps));
    };
    /**
     * Posted 20 s after a city request or an HTTP request starts. It only acts while a request is
     * still marked in flight, and it clears the flag so that a later refresh can start.
     */
    private final Runnable weatherFetchTimeoutRunnable = () -> {
        if (!weatherRequestInFlight) {
            return;
        }
        Log.w(TAG, "weather fetch timeout");
        weatherRequestInFlight = false;
        dismissLoadingDialog();
        ToastUtil.showToastShort(getString(R.string.network_abnormality));
    };

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Log.e("handler更新ui", watherBanList.toString());
                    // Nothing is rendered when the list is empty, and the in-flight flag is then
                    // not cleared here either. applyWeatherResponse only sends message 1 after it
                    // has checked that the forecasts are non-empty.
                    if (watherBanList != null && watherBanList.size() >= 1) {
                        // The headline condition is converted to the display language. Statud maps
                        // Chinese condition names to English words and Statuden maps English names
                        // back to Chinese; any name that is not in the table passes through
                        // unchanged.
                        if (!langu.equals("zh")) {
                            state_one_tx.setText(Statud(watherBanList.get(0).getText_day()));
                        } else {
                            state_one_tx.setText(Statuden(watherBanList.get(0).getText_day()));
                        }
                        langu = locale.getLanguage();
                        Log.i("tianqi001", "handleMessage: " + langu + "00" + wind_dir);
                        // For Chinese UI, English compass names become Chinese wind labels; for
                        // other languages the reverse mapping below is used. An empty value or the
                        // literal text "null" falls back to an unknown label in either language.
                        if (langu.equals("zh") && wind_dir != null) {
                            switch (wind_dir) {
                                case "North":
                                    state_two_tx.setText("北风");
                                    break;
                                case "Northeast":
                                    state_two_tx.setText("东北风");
                                    break;
                                case "East":
                                    state_two_tx.setText("东风");
                                    break;
                                case "Southeast":
                                    state_two_tx.setText("东南风");
                                    break;
                                case "South":
                                    state_two_tx.setText("南风");
                                    break;
                                case "Southwest":
                                    state_two_tx.setText("西南风");
                                    break;
                                case "West":
                                    state_two_tx.setText("西风");
                                    break;
                                case "西北风":
                                    state_two_tx.setText("西北风");
                                    break;
                                default:
                                    state_two_tx.setText(wind_dir);
                                    if (wind_dir.equals("null") || wind_dir.isEmpty()) {
                                        state_two_tx.setText("未知");
                                    }
                            }
                        } else {
                            if (wind_dir != null) {
                                switch (wind_dir) {
                                    case "北风":
                                        state_two_tx.setText("North");
                                        break;
                                    case "东北风":
                                        state_two_tx.setText("Northeast");
                                        break;
                                    case "东风":
                                        state_two_tx.setText("East");
                                        break;
                                    case "东南风":
                                        state_two_tx.setText("Southeast");
                                        break;
                                    case "南风":
                                        state_two_tx.setText("South");
                                        break;
                                    case "西南风":
                                        state_two_tx.setText("Southwest");
                                        break;
                                    case "西风":
                                        state_two_tx.setText("West");
                                        break;
                                    case "西北风":
                                        state_two_tx.setText("Northwest");
                                        break;
                                    default:
                                        state_two_tx.setText(wind_dir);
                                        if (wind_dir.equals("null") || wind_dir.isEmpty()) {
                                            state_two_tx.setText("no");
                                        }
                                }
                            }
                        }

                        // Example: feels_like "23" is shown as "23°". The value is whatever JSON
                        // value the server put in now.feels_like, converted with toString.
                        temperature_num_tx.setText(feels_like + "°");
                        Log.e("weatherSuuBan", "" + watherBanList.toString());
                        weatherAdpe.setList(watherBanList);
                        // The location label is rebuilt from the values saved in SPUtil, not from
                        // the request arguments, so it shows the last saved selection. The local
                        // city variable hides the field of the same name.
                        String country = Objects.requireNonNull(SPUtil.get(WeatherActivity.this, "mycountries", "")).toString();
                        String province = Objects.requireNonNull(SPUtil.get(WeatherActivity.this, "myprovince", "")).toString();
                        String city = Objects.requireNonNull(SPUtil.get(WeatherActivity.this, "mycity", "")).toString();
                        loction_tx.setText(country + "-" + province + "-" + city + " ");
                        Log.i("cityscha0", "onResume: " + country + province + city);
                        // The full country-province-city label is replaced right away by a shorter
                        // country-city form. Any of the three spellings of China is normalised: in
                        // "zh" the result is "中国 -Shenzhen"-style text, and in other languages the
                        // city is also converted to pinyin, for example "China -" followed by the
                        // pinyin of the city.
                        if (langu.equals("zh")) {
                            Log.i("cityscha1", "onResume: " + country + province + city);
                            if (country.equals("China") || country.equals("中国") || country.equals("zhongguo")) {
                                country = "中国 ";
                            }
                            loction_tx.setText(country + "-" + city);
                        } else {
                            if (country.equals("China") || country.equals("中国") || country.equals("zhongguo")) {
                                country = "China ";
                            }
                            Log.i("cityscha2", "onResume: " + country + province + city);
                            city = HanZiToPinYin.getPinYinAllChar(city, 1);
                            loction_tx.setText(country + "-" + city);
                        }
                        // Picks the background from the first forecast's daytime text, which may
                        // be either Chinese or English. Rain, snow, fog, sun, overcast, cloud and
                        // wind images are chosen by keyword. A value not listed here leaves the
                        // previous background in place.
                        switch (watherBanList.get(0).getText_day()) {
                            case "雷阵雨":
                                weather_main_rl.setBackgroundResource(R.mipmap.rain);
                                break;
                            case "雨":
                                weather_main_rl.setBackgroundResource(R.mipmap.rain);
                                break;
                            case "雪":
                                weather_main_rl.setBackgroundResource(R.mipmap.snow);
                                break;
                            case "雾":
                                weather_main_rl.setBackgroundResource(R.mipmap.fog);
                                break;
                            case "晴":
                                weather_main_rl.setBackgroundResource(R.mipmap.sun);
                                break;
                            case "阴":
                                weather_main_rl.setBackgroundResource(R.mipmap.overcast);
                                break;
                            case "多云":
                                weather_main_rl.setBackgroundResource(R.mipmap.cloud);
                                break;
                            case "中雨":
                                weather_main_rl.setBackgroundResource(R.mipmap.rain);
                                break;
                            case "中雪":
                                weather_main_rl.setBackgroundResource(R.mipmap.snow);
                                break;
                            case "Rain":
                                weather_main_rl.setBackgroundResource(R.mipmap.rain);
                                break;
                            case "Sunny":
                                weather_main_rl.setBackgroundResource(R.mipmap.sun);
                                break;
                            case "风":
                                weather_main_rl.setBackgroundResource(R.mipmap.wind);
                                break;
                            case "Wind":
                                weather_main_rl.setBackgroundResource(R.mipmap.wind);
                                break;
                            case "Overcast":
                                weather_main_rl.setBackgroundResource(R.mipmap.overcast);
                                break;
                            case "Cloudy":
                                weather_main_rl.setBackgroundResource(R.mipmap.cloud);
                                break;
                            case "阵雪":
                                weather_main_rl.setBackgroundResource(R.mipmap.snow);
                                break;
                            case "大雪":
                                weather_main_rl.setBackgroundResource(R.mipmap.snow);
                                break;
                            case "小雪":
                                weather_main_rl.setBackgroundResource(R.mipmap.snow);
                                break;
                            case "暴雪":
                                weather_main_rl.setBackgroundResource(R.mipmap.snow);
                                break;
                            case "阵雨":
                                weather_main_rl.setBackgroundResource(R.mipmap.rain);
                                break;
                            case "冻雨":
                                weather_main_rl.setBackgroundResource(R.mipmap.rain);
                                break;
                            case "小雨":
                                weather_main_rl.setBackgroundResource(R.mipmap.rain);
                                break;
                            case "大雨":
                                weather_main_rl.setBackgroundResource(R.mipmap.rain);
                                break;
                            case "雨夹雪":
                                weather_main_rl.setBackgroundResource(R.mipmap.rain);
                                break;
                            case "大暴雨":
                                weather_main_rl.setBackgroundResource(R.mipmap.rain);
                                break;
                            case "强浓雾":
                                weather_main_rl.setBackgroundResource(R.mipmap.fog);
                                break;
                            case "特强浓雾":
                                weather_main_rl.setBackgroundResource(R.mipmap.fog);
                                break;
                            case "雾天":
                                weather_main_rl.setBackgroundResource(R.mipmap.fog);
                                break;
                            case "轻雾":
                                weather_main_rl.setBackgroundResource(R.mipmap.fog);
                                break;
                            case "浓雾":
                                weather_main_rl.setBackgroundResource(R.mipmap.fog);
                                break;
                            case "大雾":
                                weather_main_rl.setBackgroundResource(R.mipmap.fog);
                                break;
                            case "扬沙":
                                weather_main_rl.setBackgroundResource(R.mipmap.fog);
                                break;
                            case "浮尘":
                                weather_main_rl.setBackgroundResource(R.mipmap.fog);
                                break;
                            case "龙卷风":
                                weather_main_rl.setBackgroundResource(R.mipmap.wind);
                                break;
                            case "暴雨到大暴雨":
                                weather_main_rl.setBackgroundResource(R.mipmap.rain);
                                break;
                            case "大到暴雨":
                                weather_main_rl.setBackgroundResource(R.mipmap.rain);
                                break;
                            case "小到中雪":
                                weather_main_rl.setBackgroundResource(R.mipmap.snow);
                                break;
                            case "强沙尘暴":
                                weather_main_rl.setBackgroundResource(R.mipmap.fog);
                                break;
                            case "中到大雪":
                                weather_main_rl.setBackgroundResource(R.mipmap.snow);
                                break;
                            case "雷阵雨伴有冰雹":
                                weather_main_rl.setBackgroundResource(R.mipmap.rain);
                                break;
                            case "小到中雨":
                                weather_main_rl.setBackgroundResource(R.mipmap.rain);
                                break;
                            case "中到大雨":
                                weather_main_rl.setBackgroundResource(R.mipmap.rain);
                                break;
                            case "大到暴雪":
                                weather_main_rl.setBackgroundResource(R.mipmap.snow);
                                break;
                            case "大暴雨到特大暴雨":
                                weather_main_rl.setBackgroundResource(R.mipmap.rain);
                                break;
                            case "霾":
                                weather_main_rl.setBackgroundResource(R.mipmap.fog);
                                break;
                            case "暴雨":
                                weather_main_rl.setBackgroundResource(R.mipmap.rain);
                                break;
                            case "Haze":
                                weather_main_rl.setBackgroundResource(R.mipmap.fog);
                                break;
                            case "严重霾":
                                weather_main_rl.setBackgroundResource(R.mipmap.fog);
                                break;
                            case "重度霾":
                                weather_main_rl.setBackgroundResource(R.mipmap.fog);
                                break;
                            case "弱高吹雪":
                                weather_main_rl.setBackgroundResource(R.mipmap.snow);
                                break;
                        }
                        // Success path: clearing the flag and dismissing the dialog also cancels
                        // the pending timeouts through dismissLoadingDialog.
                        weatherRequestInFlight = false;
                        dismissLoadingDialog();
                    }
                    break;
                // Failure path shared by every error route. Without a reason string, the generic
                // network-abnormality text is shown.
                case 2:
                    weatherRequestInFlight = false;
                    dismissLoadingDialog();
                    String reason = msg.obj instanceof String ? (String) msg.obj : null;
                    Log.e(TAG, "handleMessage: 数据获取失败 " + reason);
                    ToastUtil.showToastShort(TextUtils.isEmpty(reason)
                            ? getString(R.string.network_abnormality) : reason);
                    break;
            }
        }
    };
    /**
     * Singleton connection to the paired device. Its connection state gates every refresh, and it
     * carries the decoded weather payload to the device.
     */
    SppManager sppManager = SppManager.getInstance();
    int num01 = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        ButterKnife.bind(this);
        setTitle(R.string.weather_forecast);
        loction_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(WeatherActivity.this, CountriesActivity.class);
                startActivity(intent);
            }
        });

        // The adapter is created with an empty list and then given watherBanList. The handler
        // later calls setList again with the list parsed from the response.
        weatherAdpe = new WeatherAdper();
        weatherAdpe.setDelList(watherBanList);
        weather_list.setLayoutManager(new LinearLayoutManager(this));
        weatherAdpe.setNewInstance(new ArrayList<>());
        weatherAdpe.setList(watherBanList);
        weather_list.setAdapter(weatherAdpe);
        locale = getResources().getConfiguration().locale;
        langu = locale.getLanguage();
        loction_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkRe();
            }
        });
        // Draws a fixed placeholder chart before any data arrives.
        initData();

        add_city_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(WeatherActivity.this, CountriesActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Relocate button: resets the first-fix guard and starts a new GPS cycle, after asking for
     * location permission if needed.
     */
    public void checkRe() {
        isFirstLocate = true;
        startGps();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            langu = locale.getLanguage();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (weatherRequestInFlight) {
            return;
        }
        if (hasSavedCitySelection()) {
            refreshWeatherFromSavedCityOrGps();
        } else {
            requestWeatherLocationPermission(this::refreshWeatherFromSavedCityOrGps);
        }
    }

    /**
     * A selection counts only if all three stored values are non-empty. The "null" checks cover
     * values that String.valueOf turns into the text "null".
     */
    private boolean hasSavedCitySelection() {
        String c = String.valueOf(SPUtil.get(WeatherActivity.this, "mycountries", ""));
        String p = String.valueOf(SPUtil.get(WeatherActivity.this, "myprovince", ""));
        String cty = String.valueOf(SPUtil.get(WeatherActivity.this, "mycity", ""));
        return !TextUtils.isEmpty(c) && !TextUtils.isEmpty(p) && !TextUtils.isEmpty(cty)
                && !"null".equals(c) && !"null".equals(p) && !"null".equals(cty);
    }

    /**
     * Runs onGranted synchronously when permission already exists, otherwise after the helper's
     * callback. On denial it dismisses any loading dialog and shows a toast, and no location work
     * starts.
     */
    private void requestWeatherLocationPermission(Runnable onGranted) {
        if (SzosPermissionHelper.hasLocationPermission(this)) {
            onGranted.run();
            return;
        }
        SzosPermissionHelper.request(this, SzosPermissionHelper.Scene.WEATHER_LOCATION, granted -> {
            if (granted) {
                onGranted.run();
            } else {
                dismissLoadingDialog();
                ToastUtil.showToastShort(getString(R.string.locating_tx0));
            }
        });
    }

    @Override
    protected void onDestroy() {
        stopLocationClient();
        cancelWeatherTimeouts();
        weatherRequestInFlight = false;
        super.onDestroy();
    }

    /**
     * Removes all three delayed runnables from the handler. It is called from
     * dismissLoadingDialog, so dismissing the dialog on any path also cancels the pending
     * timeouts.
     */
    private void cancelWeatherTimeouts() {
        handler.removeCallbacks(loadingDismissRunnable);
        handler.removeCallbacks(locationTimeoutRunnable);
        handler.removeCallbacks(weatherFetchTimeoutRunnable);
    }

    /**
     * Removing the runnable before posting it restarts the 20 s window rather than stacking a
     * second copy. requestWeatherForCity and watchtheWeatherReport both call this, so the window
     * restarts when the HTTP call begins.
     */
    private void scheduleWeatherFetchTimeout() {
        handler.removeCallbacks(weatherFetchTimeoutRunnable);
        handler.postDelayed(weatherFetchTimeoutRunnable, 20_000);
    }

    /**
     * Same restart pattern with a 15 s window for obtaining the first location fix.
     */
    private void scheduleLocationTimeout() {
        handler.removeCallbacks(locationTimeoutRunnable);
        handler.postDelayed(locationTimeoutRunnable, 15_000);
    }

    /** 优先按已选城市刷新，没有已选城市时改为定位。 */
    private void refreshWeatherFromSavedCityOrGps() {
        // Nothing is fetched without a connected device, because the response payload is meant to
        // be sent to it. Two specific saved province values are refused with a toast before any
        // request is made.
        if (!sppManager.isSppConnected()) {
            ToastUtil.showToastShort(getString(R.string.device_not_connected));
            return;
        }
        String c = String.valueOf(SPUtil.get(this, "mycountries", ""));
        String p = String.valueOf(SPUtil.get(this, "myprovince", ""));
        String cty = String.valueOf(SPUtil.get(this, "mycity", ""));
        Log.i(TAG, "refreshWeather: " + c + p + cty);
        if ("台湾省".equals(p) || "香港".equals(p)) {
            Toast.makeText(this, R.string.This_region_is_not, Toast.LENGTH_SHORT).show();
            return;
        }
        // Saved city goes through geocoding; otherwise location is obtained by GPS, which asks for
        // permission again if needed.
        if (hasSavedCitySelection()) {
            requestWeatherForCity(c, p, cty);
        } else {
            startGps();
        }
    }

    /**
     * Stops updates and unregisters the listener. Any exception from the SDK is only logged, and
     * the client reference is cleared either way so that doStartGps always builds a fresh one.
     */
    private void stopLocationClient() {
        if (mLocationClient == null) {
            return;
        }
        try {
            mLocationClient.stop();
            if (myLocationListener != null) {
                mLocationClient.unRegisterLocationListener(myLocationListener);
            }
        } catch (Exception e) {
            Log.w(TAG, "stopLocationClient failed", e);
        }
        mLocationClient = null;
    }

    /**
     * Public entry point for a GPS cycle; the permission check runs first and doStartGps runs only
     * once it is granted.
     */
    public void startGps() {
        requestWeatherLocationPermission(this::doStartGps);
    }

    /**
     * Tearing down any earlier client first ensures that only one listener can deliver fixes. The
     * options ask for GPS, address and location description so that the listener gets country,
     * province and city.
     */
    private void doStartGps() {
        stopLocationClient();
        isFirstLocate = true;
        mLocationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedAddress(true);
        option.setNeedNewVersionRgc(true);
        option.setIsNeedLocationDescribe(true);
        mLocationClient.setLocOption(option);
        myLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(myLocationListener);
        mLocationClient.start();
        // The dialog and the 15 s timeout start only after the client has started; the first valid
        // fix removes the timeout.
        showLoadingDialog(getString(R.string.locating_tx));
        scheduleLocationTimeout();
    }


    /**
     * Seeds the chart with five fixed points with empty labels and values 28, 29, 22, 28 and 25.
     * invalidate makes the view redraw with them.
     */
    private void initData() {

        ArrayList<WeatherItem> values = new ArrayList<>();
        values.add(new WeatherItem("", 28));
        values.add(new WeatherItem("", 29));
        values.add(new WeatherItem("", 22));
        values.add(new WeatherItem("", 28));
        values.add(new WeatherItem("", 25));
        weather_char.SetTuView(values);
        weather_char.invalidate();

    }


    /**
     * Receives fixes from the location SDK, possibly more than once per cycle. It resolves
     * country, province and city, and only for the first valid fix sends a weather request and
     * saves the selection.
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            Log.i(TAG, "onReceiveLocation locType=" + bdLocation.getLocType()
                    + " lat=" + bdLocation.getLatitude() + " lng=" + bdLocation.getLongitude());
            // Rejected fixes return before the timeout is removed, so the 15 s timeout still ends
            // the cycle if no usable fix ever arrives.
            if (!isValidBdLocation(bdLocation)) {
                return;
            }
            // The timeout is removed on the first valid fix even though the isFirstLocate check
            // comes later; a later fix in the same cycle removes nothing and then stops at that
            // check.
            handler.removeCallbacks(locationTimeoutRunnable);
            String country = bdLocation.getCountry();
            StringBuilder sb = new StringBuilder();
            sb.append("\n经度：" + bdLocation.getLatitude());
            sb.append("\n纬度：" + bdLocation.getLongitude());
            sb.append("\n状态码：" + bdLocation.getLocType());
            sb.append("\n国家：" + bdLocation.getCountry());
            sb.append("\n城市：" + bdLocation.getCity());
            sb.append("\n省：" + bdLocation.getProvince());
            sb.append("\n区：" + bdLocation.getDistrict());
            sb.append("\n街道：" + bdLocation.getStreet());
            sb.append("\n地址：" + bdLocation.getAddrStr());
            Log.e("后台获取位置信息", sb.toString());
            Country = bdLocation.getCountry();
            city = bdLocation.getCity();
            String qu = bdLocation.getDistrict();
            String sheng = bdLocation.getProvince();
            String latitude = String.valueOf(bdLocation.getLatitude());
            String longitude = String.valueOf(bdLocation.getLongitude());
            String csj = bdLocation.getCountry();
            String zg = "";
            // zg becomes "China" when the SDK reports a country containing 中国 or equal to China
            // ignoring case. Every other country, including an empty one, is resolved again from
            // the coordinates.
            if (!TextUtils.isEmpty(Country) && (Country.contains("中国") || "China".equalsIgnoreCase(Country))) {
                zg = "China";
            }
            // 国外位置通过地址解析补全国家、省和城市
            if (!zg.contains("China") && !zg.contains("中国")) {
                try {
                    // GPSUtils.getAddressplus is expected to return "country-province-city". Only
                    // a result with at least three parts replaces the SDK values; a shorter result
                    // or an exception keeps the SDK's own fields.
                    String[] split = GPSUtils.getAddressplus(bdLocation.getLatitude(), bdLocation.getLongitude(),WeatherActivity.this).split("-");
                    Log.i("天气获取国外","onReceiveLocation: "+ split[0]);
                    if (split.length >= 3) {
                        latitude = String.valueOf(bdLocation.getLatitude());
                        longitude = String.valueOf(bdLocation.getLongitude());
                        Country = split[0];
                        sheng = split[1];
                        city = split[2];
                    }
                } catch (Exception e) {
                    Log.e("天气获取国外", "resolve address failed", e);
                }
            }
            // The reverse geocoding above runs for every valid fix, but only the first fix of a
            // cycle goes further.
            if (!isFirstLocate) {
                return;
            }
            isFirstLocate = false;
            // The device can disconnect between the start of GPS and the fix, so the connection is
            // checked again here.
            if (!sppManager.isSppConnected()) {
                weatherRequestInFlight = false;
                dismissLoadingDialog();
                ToastUtil.showToastShort(getString(R.string.device_not_connected));
                return;
            }
            // All three place names are required. On success the request is sent directly to
            // watchtheWeatherReport with the fix's coordinates, so no geocoding or duplicate check
            // takes place, and the names are saved as the new selection for the next onResume.
            if (!TextUtils.isEmpty(Country) && !TextUtils.isEmpty(sheng) && !TextUtils.isEmpty(city)) {
                Log.e(TAG, "location ok " + sb);
                watchtheWeatherReport(longitude, latitude, Country, sheng, city);
                SPUtil.put(WeatherActivity.this, "mycountries", Country);
                SPUtil.put(WeatherActivity.this, "myprovince", sheng);
                SPUtil.put(WeatherActivity.this, "mycity", city);
            } else {
                weatherRequestInFlight = false;
                dismissLoadingDialog();
                Toast.makeText(mContext, R.string.not_gps, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** 过滤定位失败的结果和超出范围的坐标。 */
    private static boolean isValidBdLocation(BDLocation location) {
        // Returns false for a null fix, for four specific SDK result codes, for coordinates
        // outside the open ranges lat (-90, 90) and lng (-181, 181), and for a latitude equal to
        // Double.MIN_VALUE. Example: lat 22.5 and lng 114.1 pass, while lat 90.0 fails the strict
        // bound.
        if (location == null) {
            return false;
        }
        int locType = location.getLocType();
        if (locType == 62
                || locType == 67
                || locType == 68
                || locType == 167) {
            return false;
        }
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        if (!(lat > -90.0 && lat < 90.0 && lng > -181.0 && lng < 181.0)) {
            return false;
        }
        // Double.MIN_VALUE is the smallest positive double, not a negative number, so this rejects
        // only that exact value; the range test above already lets it through.
        if (lat == Double.MIN_VALUE) {
            return false;
        }
        return true;
    }

    /**
     * Returns true only when there is an active network that reports itself connected; a null
     * NetworkInfo means no network.
     */
    private boolean checkNetwork(Context context) {
        //获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        //获取当前活动的网络信息
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return true;
        }
        return false;
    }







    @Override
    protected void onActivityResult(int requestCode, int resultCode, @androidx.annotation.Nullable Intent data) {

        // Only a RESULT_OK reply for this request code is read. In that case data is expected to
        // be non-null with a "countryName" extra.
        if (requestCode == WRITE_COARSE_LOCATION_REQUEST_CODE && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String scanResult = bundle.getString("countryName");


        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Does nothing once the activity is finishing or destroyed, because a fragment transaction
     * would then fail. An existing dialog is reused and only its text is changed, so repeated
     * calls never stack dialogs.
     */
    private void showLoadingDialog(String tips) {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(tips);
            mLoadingDialog.setCancelable(true);
        } else {
            mLoadingDialog.updateTips(tips);
        }
        if (!mLoadingDialog.isShow()) {
            mLoadingDialog.show(getSupportFragmentManager(), "LoadingDialog");
        }
    }

    /**
     * Changes the text of a dialog that is showing, or shows one when none is visible, for example
     * when the HTTP step starts after the geocoding dialog has already been dismissed.
     */
    private void updateLoadingTips(String tips) {
        if (mLoadingDialog != null && mLoadingDialog.isShow()) {
            mLoadingDialog.updateTips(tips);
        } else {
            showLoadingDialog(tips);
        }
    }

    /**
     * Cancels every timeout first, even when there is no dialog, so any success or failure path
     * also stops the pending timers. The field is cleared so that the next show builds a new
     * dialog.
     */
    private void dismissLoadingDialog() {
        cancelWeatherTimeouts();
        if (isDestroyed() || isFinishing() || mLoadingDialog == null) {
            return;
        }
        if (mLoadingDialog.isShow()) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = null;
    }

    /**
     * Geocodes a saved city on the shared executor and then hands the coordinates to
     * watchtheWeatherReport on the UI thread. If no coordinates come back, it falls back to a
     * fresh GPS cycle. The connection and in-flight checks come before the flag is set, so a
     * second call during a request is ignored.
     */
    private void requestWeatherForCity(String country, String province, String city) {
        if (!sppManager.isSppConnected()) {
            ToastUtil.showToastShort(getString(R.string.device_not_connected));
            return;
        }
        if (weatherRequestInFlight) {
            Log.d(TAG, "skip duplicate weather request");
            return;
        }
        weatherRequestInFlight = true;
        showLoadingDialog(getString(R.string.weather_fetching));
        scheduleWeatherFetchTimeout();
        // The names are joined without separators. Example: city "Shenzhen", province "Guangdong",
        // country "China" gives the query "ShenzhenGuangdongChina".
        String query = city + province + country;
        WEATHER_EXECUTOR.execute(() -> {
            String latitude = null;
            String longitude = null;
            try {
                if (Geocoder.isPresent()) {
                    // 在单独线程中地理编码，最多等待 8 秒
                    List<Address>[] result = new List[1];
                    // The lookup runs on its own thread because getFromLocationName blocks on I/O.
                    // The one-element array is how the lambda hands its list back; join makes the
                    // write visible once the thread has ended.
                    Thread geocodeThread = new Thread(() -> {
                        try {
                            Geocoder geocoder = new Geocoder(WeatherActivity.this, Locale.getDefault());
                            result[0] = geocoder.getFromLocationName(query, 1);
                        } catch (IOException e) {
                            Log.e(TAG, "geocode thread failed: " + query, e);
                        }
                    }, "weather-geocode");
                    geocodeThread.start();
                    // Waits at most 8 s. If the thread is still alive it is interrupted and its
                    // result is not read, so latitude stays null and the GPS fallback runs.
                    geocodeThread.join(8_000);
                    if (geocodeThread.isAlive()) {
                        geocodeThread.interrupt();
                        Log.w(TAG, "geocode timeout: " + query);
                    } else {
                        List<Address> addresses = result[0];
                        if (addresses != null && !addresses.isEmpty()) {
                            latitude = String.valueOf(addresses.get(0).getLatitude());
                            longitude = String.valueOf(addresses.get(0).getLongitude());
                        }
                    }
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag on the executor thread after join was interrupted,
                // then continues with null coordinates.
                Thread.currentThread().interrupt();
                Log.w(TAG, "geocode interrupted: " + query);
            } catch (Exception e) {
                Log.e(TAG, "geocode city failed: " + query, e);
            }
            String finalLatitude = latitude;
            String finalLongitude = longitude;
            // The result is applied on the UI thread. If the activity is closing, the flag is
            // cleared and the dialog dismissed instead of starting a request.
            runOnUiThread(() -> {
                if (isFinishing() || isDestroyed()) {
                    weatherRequestInFlight = false;
                    dismissLoadingDialog();
                    return;
                }
                if (!TextUtils.isEmpty(finalLatitude) && !TextUtils.isEmpty(finalLongitude)) {
                    watchtheWeatherReport(finalLongitude, finalLatitude, country, province, city);
                } else {
                    // Geocoding gave no coordinates, so the flag is cleared before startGps;
                    // otherwise the next request would be skipped as a duplicate.
                    weatherRequestInFlight = false;
                    dismissLoadingDialog();
                    isFirstLocate = true;
                    startGps();
                }
            });
        });
    }

    /**
     * Final step of both paths. It marks the request in flight, saves the place through
     * PreferencesUtils, checks the device, the network and the login token, then posts a form and
     * returns at once. OkHttp callbacks arrive on a background thread and are passed to the UI
     * thread with runOnUiThread.
     */
    public void watchtheWeatherReport(String longitude, String latitude, String country, String province, String city) {
        weatherRequestInFlight = true;
        PreferencesUtils.SetCountry(WeatherActivity.this, country);
        PreferencesUtils.SetProvince(WeatherActivity.this, province);
        PreferencesUtils.SetCity(WeatherActivity.this, city);
        // The connected device's name goes into the form, so a missing device ends the request
        // before any network call.
        BluetoothDevice device = sppManager.getConnectedSppDevice();
        if (device == null) {
            weatherRequestInFlight = false;
            dismissLoadingDialog();
            ToastUtil.showToastShort(getString(R.string.device_not_connected));
            return;
        }
        // Without a network a failure is posted with no reason, so the generic network message is
        // shown.
        if (!NetwoorkUtil.checkNetworkAvailable(this)) {
            notifyWeatherFailed(null);
            return;
        }
        // An empty token fails with the login prompt as the reason rather than sending an
        // unauthenticated request.
        String token = AccountManager.getToken(this);
        if (TextUtils.isEmpty(token)) {
            Log.e(TAG, "weather request skipped: empty token");
            notifyWeatherFailed(getString(R.string.personal_center_login));
            return;
        }
        updateLoadingTips(getString(R.string.weather_fetching));
        scheduleWeatherFetchTimeout();
        // A new client is built for each request. The coordinates are sent as the strings received
        // from the caller, in longitude then latitude order.
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add("device_name", device.getName())
                .add("longitude", longitude)
                .add("latitude", latitude)
                .add("country", country)
                .add("province", province)
                .add("city", city)
                .build();

        Request request = new Request.Builder().url("http://api.example:8100/api/weather/enquiry")
                .post(formBody)
                .addHeader("X_Y_PLATFORM_TOKEN", token)
                .build();

        Log.i("tianqi", "watchtheWeatherReport: " + device.getName()
                + "|" + longitude + "|" + latitude + "|" + country + "|" + province + "|" + city);
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "天气数据获取失败", e);
                runOnUiThread(() -> notifyWeatherFailed(null));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try {
                    // The body is read whether or not the status is successful, so an error body
                    // can supply the message shown to the user.
                    body = response.body() != null ? response.body().string() : "";
                    if (!response.isSuccessful()) {
                        Log.e(TAG, "http failed code=" + response.code() + " body=" + body);
                        String reason = parseWeatherApiMessage(body);
                        // A 403 whose body gives no usable message still gets a readable reason
                        // instead of the generic text.
                        if (response.code() == 403 && TextUtils.isEmpty(reason)) {
                            reason = "HTTP 403 Forbidden";
                        }
                        String finalReason = reason;
                        runOnUiThread(() -> notifyWeatherFailed(finalReason));
                        return;
                    }
                    Log.i(TAG, "weather response: " + body);
                } catch (IOException e) {
                    Log.e(TAG, "read body failed", e);
                    runOnUiThread(() -> notifyWeatherFailed(null));
                    return;
                }
                String finalBody = body;
                // A successful body is parsed on the UI thread because applyWeatherResponse writes
                // fields that the handler reads.
                runOnUiThread(() -> applyWeatherResponse(finalBody));
            }
        });
    }

    /**
     * Clears the flag and timeouts at once and posts message 2. The handler then dismisses the
     * dialog and shows the reason, or the network-abnormality text when reason is empty.
     */
    private void notifyWeatherFailed(String reason) {
        weatherRequestInFlight = false;
        cancelWeatherTimeouts();
        Message message = handler.obtainMessage(2);
        if (!TextUtils.isEmpty(reason)) {
            message.obj = reason;
        }
        handler.sendMessage(message);
    }

    /**
     * Gets a short message to show from an error body: the JSON "message" field when present and
     * non-empty, or the raw body when it is not JSON and at most 120 characters. Examples: "Bad
     * Gateway" is returned as is; {"status":1} gives null because optString returns the null
     * fallback.
     */
    private static String parseWeatherApiMessage(String body) {
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        try {
            String msg = new JSONObject(body).optString("message", null);
            if (!TextUtils.isEmpty(msg)) {
                return msg;
            }
        } catch (JSONException ignored) {
            // Valid JSON without a message falls through to null rather than exposing the raw JSON
            // text.
            if (body.length() <= 120) {
                return body;
            }
        }
        return null;
    }

    /**
     * Checks the API status, reads now.feels_like, maps the body with Gson, and requires a
     * non-empty forecast list before anything changes. Any check that fails goes to
     * notifyWeatherFailed and leaves the earlier list and fields unchanged.
     */
    private void applyWeatherResponse(String body) {
        if (isFinishing() || isDestroyed()) {
            weatherRequestInFlight = false;
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(body);
            // A missing status is accepted; only a present non-zero status counts as an error.
            // Example: {"status":2,"message":"x"} fails with reason "x".
            if (jsonObject.has("status") && jsonObject.optInt("status") != 0) {
                String apiMessage = jsonObject.optString("message", null);
                Log.e(TAG, "api status error: " + body);
                notifyWeatherFailed(apiMessage);
                return;
            }
            // getJSONObject and get throw when result, now or feels_like is missing, which sends
            // the response to the failure path. The value may be a number or a string; toString
            // keeps it as text.
            Object fs = jsonObject
                    .getJSONObject("result")
                    .getJSONObject("now")
                    .get("feels_like");
            feels_like = fs.toString();
        } catch (JSONException e) {
            Log.e(TAG, "parse now failed: " + body, e);
            notifyWeatherFailed(parseWeatherApiMessage(body));
            return;
        }

        Gson gson = new Gson();
        // The same body is parsed a second time into the typed model so that the forecasts, the
        // now block and the data list can be read.
        Weatherdisitrict watherBan = gson.fromJson(body, Weatherdisitrict.class);
        if (watherBan == null || watherBan.getResult() == null
                || watherBan.getResult().getForecasts() == null
                || watherBan.getResult().getForecasts().isEmpty()) {
            Log.e(TAG, "empty forecasts: " + body);
            notifyWeatherFailed(parseWeatherApiMessage(body));
            return;
        }

        // The wind fields are only replaced when the now block is present; otherwise the previous
        // values stay and are shown again.
        watherBanList = watherBan.getResult().getForecasts();
        if (watherBan.getResult().getNow() != null) {
            wind_class = watherBan.getResult().getNow().getWind_class();
            wind_dir = watherBan.getResult().getNow().getWind_dir();
        }
        // This only queues the render. Because this method already runs on the main thread, the
        // device writes below finish before the handler processes message 1.
        handler.sendEmptyMessage(1);

        // Each data entry is a Base64 string that is decoded and sent as a separate write to the
        // device, in list order. Nothing is sent if the device disconnected during the request.
        if (watherBan.getData() != null && sppManager.isSppConnected()) {
            for (int i = 0; i < watherBan.getData().size(); i++) {
                byte[] sendData = Base64.decode(watherBan.getData().get(i).getBytes(), Base64.DEFAULT);
                sppManager.sendCustomDataToDevice(sendData);
            }
        }
    }


    /**
     * Maps Chinese condition names to five English words: Sunny, Overcast, Cloudy, Haze, Rain,
     * Snow or Tornado. Example: 小到中雨 becomes Rain. Any other input, including English text, is
     * returned unchanged.
     */
    public String Statud(String weather) {
        switch (weather) {
            case "晴":
                weather = "Sunny";
                break;
            case "阴":
                weather = "Overcast";
                break;
            case "多云":
                weather = "Cloudy";
                break;
            case "雾":
            case "霾":
            case "大雾":
            case "扬沙":
            case "浮尘":
            case "浓雾":
            case "轻雾":
            case "严重霾":
            case "强浓雾":
            case "重度霾":
            case "强沙尘暴":
            case "特强浓雾":
                weather = "Haze";
                break;
            case "雨":
            case "大雨":
            case "阵雨":
            case "冻雨":
            case "小雨":
            case "中雨":
            case "暴雨":
            case "大暴雨":
            case "雷阵雨":
            case "雷阵雨伴有冰雹":
            case "小到中雨":
            case "中到大雨":
            case "大到暴雨":
            case "暴雨到大暴雨":
            case "大暴雨到特大暴雨":
                weather = "Rain";
                break;
            case "雪":
            case "大雪":
            case "小雪":
            case "暴雪":
            case "中雪":
            case "雨夹雪":
            case "阵雪":
            case "小到中雪":
            case "中到大雪":
            case "大到暴雪":
            case "弱高吹雪":
                weather = "Snow";
                break;
            case "龙卷风":
                weather = "Tornado";
                break;

        }
        return weather;
    }

    /**
     * Reverse of Statud: English condition names are mapped to the Chinese words for sunny,
     * overcast, cloudy, fog, rain, snow or wind. Case labels must match exactly, including
     * spacing. Unlisted text is returned unchanged.
     */
    public String Statuden(String weather) {
        switch (weather) {
            case "Sunny":
                weather = "晴";
                break;
            case "Overcast":
                weather = "阴";
                break;
            case "Cloudy":
                weather = "多云";
                break;
            case "Heavy fog":
            case "Fog":
            case "Dense fog ":
            case "Heavy dense fog":
            case "Extra-heavy dense fog":
            case "Dust":
            case "Sand":
            case "Sandstorm":
            case "Mist":
            case "Moderate haze":
            case "Severe haze":
            case "Hazardous haze":
                weather = "雾";
                break;
            case "Rain":
            case "Light rain":
            case "Shower":
            case "Ice rain":
            case "Sleet":
            case "Moderate rain":
            case "Heavy rain":
            case "Storm":
            case "Heavy storm":
            case "Thundershower":
            case "Thundershower with hail":
            case "Light to moderate rain":
            case "Moderate to heavy rain":
            case "Heavy rain to storm":
            case "Storm to heavy storm":
            case "Heavy to severe storm":
                weather = "雨";
                break;
            case "Snow":
            case "Light snow":
            case "Moderate snow":
            case "Heavy snow":
            case "Snowstorm":
            case "Snow flurry":
            case "Light to moderate snow":
            case "Moderate to heavy snow":
            case "Heavy snow to snowstorm":
            case "Weak high blow snow":
                weather = "雪";
                break;
            case "Tornado":
                weather = "风";
                break;

        }
        return weather;
    }

    /**
     * Maps English weekday names to Chinese ones; any other string, for example one already in
     * Chinese, passes through unchanged.
     */
    public String Weekzh(String week) {

        switch (week) {
            case "Sunday":
                week = "星期日";
                break;
            case "Monday":
                week = "星期一";
                break;
            case "Tuesday":
                week = "星期二";
                break;
            case "Wednesday":
                week = "星期三";
                break;
            case "Thursday":
                week = "星期四";
                break;
            case "Friday":
                week = "星期五";
                break;
            case "Saturday":
                week = "星期六";
                break;
        }
        return week;
    }

    /**
     * Inverse of Weekzh: Chinese weekday names become English ones, and unmatched input is
     * returned as is.
     */
    public String Weeken(String week) {

        switch (week) {
            case "星期日":
                week = "Sunday";
                break;
            case "星期一":
                week = "Monday";
                break;
            case "星期二":
                week = "Tuesday";
                break;
            case "星期三":
                week = "Wednesday";
                break;
            case "星期四":
                week = "Thursday";
                break;
            case "星期五":
                week = "Friday";
                break;
            case "星期六":
                week = "Saturday";
                break;
        }
        return week;
    }
}
