/*
 * Runs one workout session screen. Elapsed time comes from the shared CountDownTimerService. Steps
 * come either from the phone's StepService or, when an SPP device is connected, from local
 * broadcasts, and the route is drawn on a Baidu map and a Google map. onCreate binds the views,
 * starts the step service when no device is connected, sets up Baidu location for outdoor types
 * "1" and "2", starts the timer, builds the GoogleApiClient and schedules two repeating map
 * refresh tasks; onStart connects the client, and onResume reads the goal mode and goal from
 * preferences to lay out labels and backgrounds. Timer, step and location callbacks are posted to
 * main-thread handlers, which update the views. A long press on the end button either asks for
 * confirmation (under 500 steps) or stores and uploads a phone-counted record and finishes.
 */
package com.bridador.tab.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bridador.tab.AppContext;
import com.bridador.tab.R;
import com.bridador.tab.Tools.GPSUtils;
import com.bridador.tab.Tools.SPUtil;
import com.bridador.tab.account.AccountManager;
import com.bridador.tab.bean.SportBean;
import com.bridador.tab.bean.base.Sleep;
import com.bridador.tab.bean.sport.Pload;
import com.bridador.tab.bean.sport.sports;
import com.bridador.tab.bluetotohspp.library.SppManager;
import com.bridador.tab.countdowntimer.CountDownTimerListener;
import com.bridador.tab.countdowntimer.CountDownTimerService;
import com.bridador.tab.info.SportData;
import com.bridador.tab.model.DataBaseModel;
import com.bridador.tab.model.UserManager;
import com.bridador.tab.model.ble.XiZhiConstant;
import com.bridador.tab.model.ble.utils.PlayMusic;
import com.bridador.tab.network.NetWorkProxy;
import com.bridador.tab.service.DeskService;
import com.bridador.tab.service.StepService;
import com.bridador.tab.ui.splash.BannerAdBinder;
import com.bridador.tab.ui.step.UpdateUiCallBack;
import com.bridador.tab.utils.PreferencesUtils;
import com.bridador.tab.utils.SystemTTS;
import com.bridador.tab.view.CustomSlideToUnlockView;
import com.bridador.tab.view.CustomSlideToUnlockView.CallBack;
import com.bridador.tab.view.HJProgressButton;
import com.bridador.tab.view.LongPressToFinishButton;
import com.bridador.tab.view.MarqueTextView;
import com.bridador.tab.view.MyProgressBar;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.jieli.component.utils.ToastUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class StartMoementActivityGoogle extends FragmentActivity implements View.OnClickListener, SensorEventListener, OnMapReadyCallback, ConnectionCallbacks,
        OnConnectionFailedListener, OnMarkerClickListener, LocationListener {

    /**
     * Request code passed with every fine-location permission request made by
     * startLocationUpdates, setUpMap and setUpMap1.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;
    /**
     * Request code for the location-settings resolution dialog; onActivityResult checks it
     * together with RESULT_OK before starting location updates.
     */
    private static final int REQUEST_CHECK_SETTINGS = 2;
    /**
     * Formats millisecond timestamps into local date-time strings for the upload body's record
     * start and end times.
     */
    public static SimpleDateFormat sf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private Timer timer;
    /**
     * Count advanced by MyTimerTask in steps of timer_unit and shown through the WEISHUA message;
     * initTimerStatus resets it to distination_total.
     */
    private long timer_couting;
    private TimerTask timerTask;
    int index = 0;
    /**
     * Step count for this session. STEPS messages refresh it from the "steps" preference, and
     * device broadcasts overwrite it. The finish handler compares it with 500 and multiplies it by
     * 0.7 to get metres.
     */
    int moblieStep = 0;

    @BindView(R.id.bot_time_tv)
    TextView bot_time_tv;


    @BindView(R.id.walk_top_tl)
    LinearLayout walk_top_tl;

    @BindView(R.id.start_walk_iv)
    ImageView start_walk_iv;

    @BindView(R.id.stop_walk_iv)
    ImageView stop_walk_iv;

    //滑动解锁
    @BindView(R.id.unlock_iv)
    ImageButton unlock_iv;


    @BindView(R.id.sound_iv)
    ImageView sound_iv;

    @BindView(R.id.bootm_uitl_tx)
    TextView bootm_uitl_tx;


    @BindView(R.id.pakc_bom_iv)
    ImageButton pakc_bom_iv;


    @BindView(R.id.spread_top_iv)
    ImageButton spread_iv;
    @BindView(R.id.sprot_desc_tx)
    TextView sprot_desc_tx;

    @BindView(R.id.connet_rl)
    LinearLayout connet_rl;


    @BindView(R.id.roud_unit_tx)
    TextView roud_unit_tx;


   // 文字
    @BindView(R.id.re_desc_tx)
    TextView re_desc_tx;

    @BindView(R.id.unit_num_tx)
    TextView unit_num_tx;

    @BindView(R.id.mysbar)
    ProgressBar mysbar;


    @BindView(R.id.calore_num_tx)
    TextView calore_num_tx;


    //公里数
    @BindView(R.id.sprorts_bottom_kilometer_tx)
    TextView sprorts_bottom_kilometer_tx;

    @BindView(R.id.motion_unit)
    TextView motion_unit;

    @BindView(R.id.long_ent_tx)
    MarqueTextView long_ent_tx;
    @BindView(R.id.long_end_ben)
    LongPressToFinishButton long_end_ben;
    @BindView(R.id.distance_bar)
    MyProgressBar distance_bar;


    @BindView(R.id.unit_desc_tx)
    TextView unit_desc_tx;


    @BindView(R.id.walk_btm_rl)
    LinearLayout walk_btm_rl;
    /**
     * Baidu map view, made visible only for the outdoor sport types "1" and "2", which are also
     * the only types that get a BaiduMap in onCreate.
     */
    @BindView(R.id.bmapView)
    MapView bmapView;

    @BindView(R.id.sport_bg_iv)
    ImageView sport_bg_iv;

    /**
     * Device connection state captured once in onCreate; the finish handler stores and uploads a
     * phone record only when this was false.
     */
    private boolean Connected;
    /**
     * Container of the Google map fragment; onResume shows it for outdoor types and hides it for
     * indoor or free exercise.
     */
    @BindView(R.id.google_map)
    LinearLayout google_map;
    private SensorManager mSensorManager;
    @BindView(R.id.exercise_time_desc_tv)
    TextView exercise_time_desc_tv;
    @BindView(R.id.exercise_time_tv)
    TextView exercise_time_tv;


    // 计步
    private StepService mService;
    private long baseTimer;
    /**
     * Millisecond step added per MyTimerTask run.
     */
    private long timer_unit = 100;
    /**
     * Value initTimerStatus writes into timer_couting: 10 * 100 = 1000.
     */
    private long distination_total = 10 * timer_unit;
    /**
     * Passed to CountDownTimerService.getInstance in onCreate as its second argument.
     */
    private long service_distination_total = 0;
    /**
     * Message codes handled by mHandler: WEISHUA shows timer_couting, TIMER shows the service's
     * counting time, and STEPS recomputes steps, distance and calories.
     */
    private static final int WEISHUA = 1;
    private static final int TIMER = 2;
    private static final int STEPS = 3;
    //时间
    private int timerStatus = 0;
    /**
     * Goal mode read from WALK_SPROT_TYPE in onResume. With 0 the goal bar is hidden and distance
     * is shown, 1 uses a time goal in minutes, and 2 uses a calorie goal.
     */
    int running_type;
    /**
     * Sport type extra from the launching intent, "1" to "6". "1" and "2" enable the Baidu
     * location tracking, and the finish handler maps each value to an upload type string.
     */
    String Sport_Type;
    String SportType;
    /**
     * Set by startStepService and cleared by stopStepService; onResume binds to the step service
     * only while this is true.
     */
    private boolean mIsRunning;
    /**
     * True only between onServiceConnected and onPause, so onPause never unbinds a connection that
     * was not made.
     */
    private boolean mIsBound;
    private SharedPreferences mySharedPreferences;
    /**
     * Whether sound cues play. It is loaded from the "run_miusec" preference and toggled by
     * sound_iv.
     */
    boolean issound = true;
    boolean islock = true;
    /**
     * While true the back key is swallowed with a toast; only the dialog's end button sets it to
     * false.
     */
    boolean barek = true;
    private float moveX;
    private float pressX;
    private float moveY;
    private float pressY;
    Sleep step;

    int heart;
    //持续时间
    int sporTime;
    //消耗卡路里
    int sportColorie;


    Handler startTimehandler;
    /**
     * Wall-clock time taken in onCreate and used as the stored and uploaded start of the record.
     */
    long sport_start_time;
    private PlayMusic play;
    private LocationClient mLocationClient;
    MyLocationListenner myLocationListener;
    MapStatus.Builder builder;

    private TextToSpeech textToSpeech;

    int end_step;
    float distance;
    int cusn_step;
    int end_colorie_num;
    LatLng firstLat;
    HJProgressButton myProgressButton;
    SportData sportData;
    SppManager sppManager = SppManager.getInstance();

    private   GoogleApiClient mGoogleApiClient;
    /**
     * Becomes true once the settings check succeeds or the resolution dialog returns RESULT_OK;
     * onResume restarts updates only while the client is connected and this is still false.
     */
    private  boolean mLocationUpdateState;
    private  LocationRequest mLocationRequest;


    /**
     * Builds a high-accuracy request with a 10 s interval and a 5 s fastest interval, then asks
     * the settings API whether the device settings satisfy it. On SUCCESS updates start at once,
     * RESOLUTION_REQUIRED shows the system dialog whose answer comes back in onActivityResult, and
     * SETTINGS_CHANGE_UNAVAILABLE only logs. onCreate calls it right after building
     * mGoogleApiClient.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient,
                        builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        Log.i("0", "onResult: ");
                        mLocationUpdateState = true;
                        startLocationUpdates();
                        break;

                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        Log.i("1", "onResult: ");
                        try {
                            // Launches the system prompt; the user's choice is delivered to
                            // onActivityResult under REQUEST_CHECK_SETTINGS.
                            status.startResolutionForResult(StartMoementActivityGoogle.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;

                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        Log.i("2", "onResult: ");
                        break;
                }
            }
        });
    }


    /**
     * Registers this activity for fused location updates. Without fine-location permission it only
     * requests the permission and returns, so updates start on a later call after the permission
     * is granted.
     */
    protected void startLocationUpdates() {
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                    LOCATION_PERMISSION_REQUEST_CODE);
            return;
        }
        // Fixes from this registration arrive in this activity's onLocationChanged, which leaves
        // them unused; the Google trace grows from setUpMap1 polling and the Baidu listener
        // instead.
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
    }

    /**
     * Banner ad binder, created lazily by initad and dropped by releaseAds.
     */
    private BannerAdBinder bannerBinder;
    @BindView(R.id.adContainer)
    FrameLayout adContainer;

    /**
     * Does nothing when the container view was not bound; otherwise it reuses or creates the
     * binder and asks it to load.
     */
    private void initad() {
        if (adContainer == null) {
            return;
        }
        if (bannerBinder == null) {
            bannerBinder = new BannerAdBinder(adContainer);
        }
        bannerBinder.load();
    }

    /**
     * Releasing and nulling the binder means a later initad builds a fresh one instead of reusing
     * a released instance.
     */
    private void releaseAds() {
        if (bannerBinder != null) {
            bannerBinder.release();
            bannerBinder = null;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.walk_dloggms);
        // Must run before any bound view field is touched; every setOnClickListener below depends
        // on it.
        ButterKnife.bind(this);
        stop_walk_iv.setOnClickListener(this);
        start_walk_iv.setOnClickListener(this);


        // Global flag raised for the lifetime of this session; onDestroy lowers it again.
        AppContext.Whetherjump = true;
        Connected = sppManager.isSppConnected();
        // The phone step counter runs only when no device is connected, because a connected device
        // supplies steps through the broadcast receiver.
        if (!sppManager.isSppConnected()) {
            startStepService();
        }
        initad();
        try {
            // The preference holds the string "true" or "false" and defaults to "false", so sound
            // is off unless it was enabled earlier; if the read throws, issound keeps its field
            // default of true.
            if (Objects.requireNonNull(SPUtil.get(this, "run_miusec", "false")).toString().equals("true")) {
                issound = true;
            } else {
                issound = false;
            }
        } catch (Exception e) {
            Log.i("", "onCreate: ");
            e.printStackTrace();
        }

        // Clears the session counters so a reused process does not carry distance or steps from an
        // earlier session into this one.
        distance = 0;
        dis = 0;
        moblieStep = 0;
        sound_iv.setOnClickListener(this);
        unlock_iv.setOnClickListener(this);
        spread_iv.setOnClickListener(this);
        pakc_bom_iv.setOnClickListener(this);

        // 重置定时器状态
        timerStatus = 1;
        // Start time of the session; it is later stored as both timestampStart and timestamp of
        // the record.
        sport_start_time = System.currentTimeMillis();
        distance_bar.setTouch(false);
        // Preference file whose "steps" key the STEPS message reads; the step service side that
        // writes it is outside this class.
        mySharedPreferences = getSharedPreferences("relevant_data", Context.MODE_PRIVATE);
        DataBaseModel.getStepHistoryFromDB();
        // Callers must supply this extra: it is dereferenced right below and again in onDestroy.
        Sport_Type = getIntent().getStringExtra("sport_type");
        Log.e("", "" + Sport_Type);


        //获取地图全局控件
        if (Sport_Type.equals("1") || Sport_Type.equals("2")) {
            baiduMap = bmapView.getMap();
            baiduMap.setMyLocationEnabled(true);
            baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(
                    LocationMode.FOLLOWING, true, null));
            bmapView.showScaleControl(false);
            // Zoom 18 matches the initial mCurrentZoom, so locateAndZoom starts at the same level.
            bmapView.getMap().setMapStatus(MapStatusUpdateFactory.zoomTo(18f));
            bmapView.showZoomControls(false);
            // dis was reset to 0 just above, so on this path the else branch runs and sends an
            // empty byte array.
            if (dis > 255) {
                byte[] distanceBytes = hexToByteArray(Long.toHexString(dis));
                // The distance goes out as two bytes after a fixed four-byte header. For example,
                // dis 300 becomes hex "12c", which hexToByteArray pads to "012c", giving 0x01 then
                // 0x2C.
                byte[] bytes = {(byte) 222, 0x04, 0x02, 0x00, distanceBytes[0], distanceBytes[1]};
                sppManager.sendCustomDataToDevice(bytes);
            } else {
                byte[] bytes = {};
                sppManager.sendCustomDataToDevice(bytes);
            }

            // Records the zoom the user settles on, so later locateAndZoom calls keep that zoom
            // instead of resetting it.
            baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
                @Override public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
                    Log.e("onMapStatusChangeStart", i + "");
                }
                @Override public void onMapStatusChange(MapStatus mapStatus) {}
                @Override public void onMapStatusChangeStart(MapStatus mapStatus) {}
                @Override
                public void onMapStatusChangeFinish(MapStatus mapStatus) {
                    mCurrentZoom = mapStatus.zoom;
                    Log.e("onMapStatusChangeFinish", mapStatus.toString());
                }
            });
            //声明LocationClient类
            mLocationClient = new LocationClient(this);
            //配置定位SDK参数
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);// 打开gps
            option.setCoorType("");
            // Asks the Baidu client for a fix every 1000 ms, which sets the pace of
            // MyLocationListenner callbacks.
            option.setScanSpan(1000);
            option.setIsNeedLocationDescribe(true);
            option.setIsNeedAddress(true);
            option.setIsNeedLocationDescribe(true);
            //配置给客户端
            mLocationClient.setLocOption(option);
            //将自己点的自定义方法让给监听器
            myLocationListener = new MyLocationListenner();
            // The listener must be registered before start so the first fixes are not missed.
            mLocationClient.registerLocationListener(myLocationListener);
            mLocationClient.start();
        }


        // Creates or fetches the shared timer service and stores it in its static field. Every
        // later CountDownTimerService.countDownTimerService access in this class, including the
        // two calls just below, depends on this line running first.
        CountDownTimerService.countDownTimerService = CountDownTimerService.getInstance(new MyCountDownLisener(), service_distination_total);
        //时间初始化时间
        initServiceCountDownTimerStatus();
        //启用计步通知
        sppManager.sendCustomDataToDevice(XiZhiConstant.OP_CODE_ENABLE_STEP_NOTIFICATION);
        //设置启动定时器
        CountDownTimerService.countDownTimerService.startCountDown();
        //系统TTS
        systemTTS = SystemTTS.getInstance(this);

        // Wires the slide-to-unlock callback that brings the control row back.
        initLinster();

        // Runs when the long press completes. Below 500 steps it only shows the confirmation
        // dialog. At 500 or more it sends an empty frame to the device, stops the phone step
        // service, stores and uploads a record when no device was connected at start, and
        // finishes.
        long_end_ben.setOnFinishListener(new LongPressToFinishButton.OnFinishListener() {
            @Override
            public void onFinish() {
                // For example, 499 steps opens the dialog, and its end button finishes without
                // saving; 500 steps takes the saving path.
                if (moblieStep<500){
                    showednMoementDialog();

                }else {
                    byte[] bytes = {};
                    sppManager.sendCustomDataToDevice(bytes);
                    stopStepService();
                    if (mService != null) {
                        mService.resetValues();
                    }
                    // Maps the numeric sport type to the upload type string; an unknown value
                    // yields null, which is still set on the bean and the upload.
                    String sportType;
                    switch (Sport_Type) {
                        case "1":
                            //室外跑
                            sportType = "run";
                            break;
                        case "2":
                            //室外走
                            sportType = "walk";
                            break;
                        case "3":
                            //骑行
                            sportType = "cyclin";
                            break;
                        case "4":
                            //室内跑
                            sportType = "runin";
                            break;
                        case "5":
                            //室内走
                            sportType = "walkin";
                            break;
                        case "6":
                            //自由运动
                            sportType = "free";
                            break;
                        default:
                            sportType = null;
                            break;
                    }
                    // Records are built only for phone-counted sessions; sessions with a device
                    // connected at start finish without storing anything here.
                    if (!Connected && moblieStep>=500){
                        SportBean sportBean = new SportBean();
                        sportBean.setSportType(sportType);
                        sportBean.setStep(moblieStep);
                        // Duration is the timer service's counting time at the moment of the long
                        // press.
                        sportBean.setSporttime(CountDownTimerService.countDownTimerService.getCountingTime());
                        sportBean.setTimestampStart(sport_start_time);
                        sportBean.setTimestamp(sport_start_time);
                        // Metres from a fixed 0.7 m per step, for example 1000 steps gives 700.
                        // This local int shadows the float field distance, which holds kilometres.
                        int distance = (int) (moblieStep * 0.7);
                        Log.e("sportBean",moblieStep+""+distance);
                        sportBean.setDistance(distance);
                        sportBean.setTimestampEnd(System.currentTimeMillis());
                        // The record is persisted locally through SportBean.save before the upload
                        // starts, so it is kept even if the network call fails.
                        sportBean.save();

                        OkHttpClient client = new OkHttpClient();
                        // Endpoint path built from the current user's id.
                        String url = String.format("http://sport-api.example:8100/api/sport/%s/store", AccountManager.getUserId(StartMoementActivityGoogle.this));
                        sports sports = new sports();
                        sports.setDistanceUnit("");
                        sports.setDistanceValue(distance);
                        sports.setSportType(sportType);
                        sports.setHeartUnit("");
                        // the phone measures no heart rate
                        sports.setHeartValue(0);
                        sports.setRecordStartTime(sf2.format(sport_start_time));
                        sports.setRecordEndTime(sf2.format(System.currentTimeMillis()));
                        sports.setPedometerValue(moblieStep);
                        sports.setPedometerUnit("steps");
                        // Calories are weight times kilometres times 0.8214, truncated. For
                        // example, 60 kg over 700 m gives 60 * 0.7 * 0.8214 = 34.5, stored as 34.
                        sports.setHeatValue((int) (UserManager.getInstance().getUserInfo().getWeight() * distance / 1000f * 0.8214));
                        sports.setHeatUnit("kcal");
                        ArrayList<sports> list = new ArrayList<>();
                        list.add(sports);
                        String token = AccountManager.getToken(StartMoementActivityGoogle.this);

                        Pload pload = new Pload();
                        pload.setSports(sports);
                        Gson gsons = new Gson();
                        //将数据序列化成JSon格式字符串
                        String json = gsons.toJson(pload);
                        RequestBody postBody;
                        postBody = RequestBody.create(NetWorkProxy.JSON, json);
                        Log.e("list",json);
                        Request.Builder builder = new Request.Builder();
                        builder.url(url);
                        builder.addHeader("X-Y-S-Parameter", "");
                        // The token header is added only when a token exists, so a logged-out user
                        // still posts without it.
                        if (!TextUtils.isEmpty(token)) {
                            Log.e("HEADER_TOKEN_KEY", "token present");
                            builder.addHeader("X-Y-P-Token", token);
                        }
                        builder.post(postBody);
                        // enqueue runs the call asynchronously, and OkHttp delivers both callbacks
                        // on its worker thread; they only log and never touch views.
                        client.newCall(builder.build()).enqueue(new okhttp3.Callback() {

                            @Override
                            public void onFailure(Call call, IOException e) {
                                Log.e("onFailure",e.toString());
                            }

                            @Override
                            public void onResponse(Call call, Response response)   {
                                Log.e("",response.toString());
                                try {
                                    // The response body can be read only once; it is consumed here
                                    // for the log.
                                    Log.e("",response.body().string());
                                    response.code();

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    // The activity finishes right after enqueueing, without waiting for the upload
                    // result.
                    finish();
                }

            }
        });
        // 获取传感器管理器的实例
        mSensorManager = (SensorManager) getSystemService(Activity.SENSOR_SERVICE);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
// Create an instance of GoogleAPIClient.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
        createLocationRequest();
        mHandler1.postDelayed(mapRefreshTask, 1000);
        mHandler1.postDelayed(slowMapRefreshTask, 2000);
    }

    /**
     * Sliding the lock view to the end shows the control row and hides the slider again, undoing
     * what tapping unlock_iv does.
     */
    private void initLinster() {
        CallBack mCallBack = new CallBack() {
            @Override
            public void onSlide(int progress) {
                Log.e("1111",""+progress);
            }

            @Override
            public void onUnlocked() {
                connet_rl.setVisibility(View.VISIBLE);
                slide_to_unlock.setVisibility(View.GONE);
            }
        };

        slide_to_unlock.setmCallBack(mCallBack);
    }


    @BindView(R.id.slide_to_unlock)
    CustomSlideToUnlockView slide_to_unlock;


    /**
     * Created on the main thread as a field initializer, so every message it handles runs on the
     * UI thread, where views can be changed. Timer and step callbacks post here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TIMER:
                    // For mode 2 both this block and the else block below run, writing the same
                    // elapsed text twice.
                    if (running_type == 2) {
                        exercise_time_tv.setText(formateTimer(CountDownTimerService.countDownTimerService.getCountingTime()));
                        bot_time_tv.setText(formateTimer(CountDownTimerService.countDownTimerService.getCountingTime()));
                    }
                    if (running_type == 1) {
                        unit_num_tx.setText(formateTimer(CountDownTimerService.countDownTimerService.getCountingTime()));
                        bot_time_tv.setText(formateTimer(CountDownTimerService.countDownTimerService.getCountingTime()));

                        // The cast applies to the millisecond value before the division, so 95000
                        // ms gives progress 95, matching the max of minutes * 60 set in onResume.
                        mysbar.setProgress((int) CountDownTimerService.countDownTimerService.getCountingTime() / 1000);
                    }else {
                        exercise_time_tv.setText(formateTimer(CountDownTimerService.countDownTimerService.getCountingTime()));
                        bot_time_tv.setText(formateTimer(CountDownTimerService.countDownTimerService.getCountingTime()));
                    }
                    break;
                case WEISHUA:
                    // Uses the local timer_couting, not the service time.
                    exercise_time_tv.setText(formateTimer(timer_couting));
                    bot_time_tv.setText(formateTimer(timer_couting));
                    break;
                case STEPS:
                    // Steps are stored as a string. A value that is not a number makes parseInt
                    // throw on the UI thread.
                    moblieStep = Integer.parseInt(mySharedPreferences.getString("steps", "0"));
                    UserManager.getInstance().getUserInfo().getStepWidth();
                    // Kilometres at 0.7 m per step, for example 1500 steps gives 1.05 km.
                    distance = moblieStep * 0.7F / 1000.0F;
                    Log.e("distance", "" + distance);
                    // Calories from weight times kilometres times 0.8214, truncated. For example,
                    // 60 kg over 1.05 km gives 51.7, shown as 51.
                    int calore = (int) (UserManager.getInstance().getUserInfo().getWeight() * distance * 0.8214);
                    if (running_type == 0) {
                        // Zero shows the literal "0.00"; any other value is formatted with two
                        // decimals in the default locale.
                        sprorts_bottom_kilometer_tx.setText(distance==0? "0.00":String.format("%.2f",distance));
                        unit_num_tx.setText(distance==0? "0.00":String.format("%.2f",distance));
                        unit_desc_tx.setText(R.string.kiometres);
                        bootm_uitl_tx.setText(getResources().getString(R.string.kiometres));
                        calore_num_tx.setText(calore + "");
                    }
                    if (running_type == 1) {
                        sprorts_bottom_kilometer_tx.setText(distance!=0? String.format("%.2f",distance):"0.00");
                        // In time-goal mode exercise_time_tv shows distance, because onResume
                        // relabels that field as movement distance.
                        exercise_time_tv.setText(distance!=0? String.format("%.2f",distance):"0");
                        unit_desc_tx.setText(R.string.kiometres);
                        bootm_uitl_tx.setText(getResources().getString(R.string.kiometres));
                    }
                    if (running_type == 2) {
                        // In calorie-goal mode both the main number and the bottom figure show
                        // calories instead of distance.
                        unit_num_tx.setText( calore + "");
                        sprorts_bottom_kilometer_tx.setText(calore + "");
                    }
                    break;
            }
        }
    };
    /**
     * Stays true until the Baidu listener accepts a stable first point; while true onSensorChanged
     * only remembers the heading and leaves the map alone.
     */
    private boolean isFirstLocate = true;
    private BaiduMap baiduMap;
    /**
     * Starts at (0,0), so the first fix checked by getMostAccuracyLocation is far more than 10 m
     * away and resets the point buffer.
     */
    LatLng last = new LatLng(0, 0);
    /**
     * Baidu route points; getMostAccuracyLocation also uses this list as its buffer of candidate
     * fixes.
     */
    List<LatLng> points = new ArrayList<LatLng>();
    BitmapDescriptor startBD = BitmapDescriptorFactory
            .fromResource(R.drawable.ic_me_history_startpoint);
    BitmapDescriptor finishBD = BitmapDescriptorFactory
            .fromResource(R.drawable.ic_me_history_finishpoint);
    private MyLocationData locData;
    /**
     * Heading and coordinates combined into MyLocationData by both onSensorChanged and
     * locateAndZoom.
     */
    private int mCurrentDirection = 0;
    private double mCurrentLat = 0;
    private double mCurrentLon = 0;
    /**
     * Metres derived from steps (steps * 0.7) in the location listener and sent to the device when
     * above 255.
     */
    int dis = 0;
    private int watch_step = 0;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The top and bottom panels are exclusive: expanding one hides the other.
            case R.id.spread_top_iv:
                walk_btm_rl.setVisibility(View.VISIBLE);
                walk_top_tl.setVisibility(View.GONE);
                break;
            case R.id.pakc_bom_iv:
                walk_btm_rl.setVisibility(View.GONE);
                walk_top_tl.setVisibility(View.VISIBLE);
                break;

            // The new sound state is stored both through PreferencesUtils and as the "run_miusec"
            // string that onCreate reads back.
            case R.id.sound_iv:
                issound = !issound;
                PreferencesUtils.setSaveSoulStates(StartMoementActivityGoogle.this, issound);
                SPUtil.put(StartMoementActivityGoogle.this, "run_miusec", String.valueOf(issound));
                if (issound) {
                    sound_iv.setImageResource(R.mipmap.sound);
                } else {
                    sound_iv.setImageResource(R.mipmap.sound_off);
                }
                break;
            // Hides the control row and shows the slider, so controls stay hidden until a full
            // slide calls onUnlocked.
            case R.id.unlock_iv:
                islock = !islock;
                connet_rl.setVisibility(View.GONE);
                slide_to_unlock.setVisibility(View.VISIBLE);
                break;
            // Resume button: resets the distance bar, plays cue 0 if sound is on, swaps to the
            // pause button and drives the timer by its current status.
            case R.id.start_walk_iv:
                distance_bar.setProgress(0);
                if (issound) {
                    if (play == null) {
                        play = new PlayMusic(this);
                        play.play(0);
                    } else {
                        play.play(0);
                    }
                }
                start_walk_iv.setVisibility(View.GONE);
                long_end_ben.setVisibility(View.GONE);
                long_ent_tx.setVisibility(View.GONE);
                stop_walk_iv.setVisibility(View.VISIBLE);
                // The action depends on the status code the timer service reports. When it reports
                // 1, this tap pauses rather than starts.
                switch (CountDownTimerService.countDownTimerService.getTimerStatus()) {
                    case 0:
                        //启动定时器
                        CountDownTimerService.countDownTimerService.startCountDown();
                        break;
                    case 1:
                        //暂停定时器
                        CountDownTimerService.countDownTimerService.pauseCountDown();
                        break;
                    case 2:
                        //继续计数
                        CountDownTimerService.countDownTimerService.startCountDown();
                        break;
                }
                break;
            case R.id.stop_walk_iv:
                // Pause button: fills the distance bar, plays cue 1, shows the resume and
                // long-press end controls and pauses the timer.
                distance_bar.setProgress(100);
                if (issound) {
                    if (play == null) {
                        play = new PlayMusic(this);
                        play.play(1);
                    } else {
                        play.play(1);
                    }
                }
                start_walk_iv.setVisibility(View.VISIBLE);
                long_end_ben.setVisibility(View.VISIBLE);
                long_ent_tx.setVisibility(View.VISIBLE);
                stop_walk_iv.setVisibility(View.GONE);
                CountDownTimerService.countDownTimerService.pauseCountDown();
                break;
            default:
                break;
        }
    }

    /**
     * Reverse-geocodes a point and joins every line of the first address with newlines. It returns
     * an empty string when there is no result or the lookup throws IOException.
     */
    private String getAddress(com.google.android.gms.maps.model.LatLng latLng) {
        Geocoder geocoder = new Geocoder(this);
        String addressText = "";
        try {
            List<Address> addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    addressText += (i == 0) ? address.getAddressLine(i) : ("\n" + address.getAddressLine(i));
                }
            }
        } catch (IOException e) {
        }
        return addressText;
    }


    /**
     * Fused location fixes requested in startLocationUpdates arrive here and are not used.
     */
    @Override
    public void onLocationChanged(Location location) {
    }



    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    /**
     * Runs after mGoogleApiClient.connect in onStart succeeds: it appends the last known point if
     * the map is ready, then registers for updates.
     */
    @Override
    public void onConnected(Bundle bundle) {
        setUpMap();
        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    Location myLocation = null;
    protected com.google.android.gms.maps.model.LatLng start = null;
    protected com.google.android.gms.maps.model.LatLng end = null;
    Polyline mPolyline;
    /**
     * Appends the last known location to the Google trace. It returns early until onMapReady has
     * set mMap and asks for permission when it is missing. Because onMapReady assigns mMap before
     * polyline in one main-thread call, a non-null mMap here means polyline is set.
     */
    private void setUpMap() {
        if (mMap == null) return;
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                    LOCATION_PERMISSION_REQUEST_CODE);
            return;
        }
        mMap.setMyLocationEnabled(true);
        LocationAvailability locationAvailability = LocationServices.FusedLocationApi.getLocationAvailability(mGoogleApiClient);
        if(locationAvailability!= null && locationAvailability.isLocationAvailable()) {
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            if(mLastLocation != null){
                com.google.android.gms.maps.model.LatLng latLng = new com.google.android.gms.maps.model.LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
                list.add(latLng);
                polyline.setPoints(list);
            }

        }
    }
    /**
     * Same as setUpMap, except that it is guarded by the client connection rather than by mMap and
     * also moves the camera to the point at zoom 17. Callers must ensure mMap is set; both refresh
     * tasks check it before calling.
     */
    private void setUpMap1() {
        if (!mGoogleApiClient.isConnected()) return;
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    LOCATION_PERMISSION_REQUEST_CODE);
            return;
        }
        mMap.setMyLocationEnabled(true);
        LocationAvailability locationAvailability = LocationServices.FusedLocationApi.getLocationAvailability(mGoogleApiClient);
        if(locationAvailability!= null && locationAvailability.isLocationAvailable()) {
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            if(mLastLocation != null){
                Log.i("", "setUpMap1: ");
                com.google.android.gms.maps.model.LatLng latLng = new com.google.android.gms.maps.model.LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
                list.add(latLng);
                polyline.setPoints(list);
                // Each successful poll recentres the camera on the newest point, so manual panning
                // is undone on the next refresh.
                mMap.animateCamera( CameraUpdateFactory.newLatLngZoom(latLng,17));
            }

        }
    }

    public void postAsync(String url) {

    }

    /**
     * Bridges timer ticks to mHandler, so the views are changed on the handler's thread rather
     * than inside the service callback.
     */
    private class MyCountDownLisener implements CountDownTimerListener {

        @Override
        public void onChange() {
            mHandler.sendEmptyMessage(TIMER);
        }
    }

    /**
     * Adds timer_unit on each run and posts WEISHUA. It cancels and resets only if the sum lands
     * exactly on 0.
     */
    private class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            timer_couting = timer_couting + timer_unit;
            if (timer_couting == 0) {
                cancel();
                initTimerStatus();
            }
            mHandler.sendEmptyMessage(WEISHUA);
        }

    }

    /**
     * Resumes the Baidu map view, restarts pending fused updates, rebinds the step service,
     * registers the orientation sensor, then reloads goal mode and goals from preferences to lay
     * out the screen.
     */
    @Override
    protected void onResume() {
        bmapView.onResume();
        super.onResume();
        // Restarts updates only when the earlier settings check never succeeded and the client is
        // already connected.
        if (mGoogleApiClient.isConnected() && !mLocationUpdateState) {
            startLocationUpdates();
        }
        if (mIsRunning) {
            bindStepService();
        }
        // 注册传感器
        mSensorManager.registerListener(this, mSensorManager
                .getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
        Log.e("issound----", issound + "");


          if(issound){
              sound_iv.setImageResource(R.mipmap.sound);
        }else{
            sound_iv.setImageResource(R.mipmap.sound_off);
        }

        PreferencesUtils.getSharedPreferencesIntKey(this, PreferencesUtils.WALK_SPROT_TYPE);

        // Calorie goal and time goal are stored as strings; an empty value skips the matching
        // layout branch below.
        String Sport_num = PreferencesUtils.getSharedPreferencesStringKey(this, PreferencesUtils.WALK_CALORIES);

        String Run_time = PreferencesUtils.getSharedPreferencesStringKey(this, PreferencesUtils.WALK_TIME);

        running_type = PreferencesUtils.getSharedPreferencesIntKey(this, PreferencesUtils.WALK_SPROT_TYPE);
        if (!TextUtils.isEmpty(Run_time)) {
            // All spaces are removed before parsing. For example, " 30" gives 30 minutes, which is
            // 1,800,000 ms. Any other non-digit makes parseInt throw.
            String st1 = Run_time.replace(" ", "");
            sporTime = (Integer.parseInt(st1)) * 60 * 1000;
        }
        if (!TextUtils.isEmpty(Sport_num)) {
            sportColorie = Integer.parseInt(Sport_num);
        }

        /**--------------------接收手环数据------------------**/
        if (sppManager.isSppConnected()) { //判断是否连接

            LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                    AppContext.getWatereverBleServiceIntentFilter());
        }
        // Distance mode: the goal bar and its labels are hidden. Indoor and free types show a
        // background image, and outdoor types show both maps.
        if (running_type == 0) {
            mysbar.setVisibility(View.GONE);
            motion_unit.setVisibility(View.GONE);
            sprot_desc_tx.setVisibility(View.GONE);
            bootm_uitl_tx.setText(getResources().getString(R.string.kiometres));
            if (!TextUtils.isEmpty(Sport_Type)) {
                switch (Sport_Type) {
                    case "5":
                        sport_bg_iv.setImageResource(R.mipmap.indoor_walking_bg);
                        sport_bg_iv.setVisibility(View.VISIBLE);
                        bmapView.setVisibility(View.GONE);
                        google_map.setVisibility(View.GONE);
                        break;
                    case "2":
                        sport_bg_iv.setVisibility(View.GONE);
                        bmapView.setVisibility(View.VISIBLE);
                        google_map.setVisibility(View.VISIBLE);
                        break;
                    case "3":
                        sport_bg_iv.setImageResource(R.mipmap.indoor_cycling_bg);
                        sport_bg_iv.setVisibility(View.VISIBLE);
                        bmapView.setVisibility(View.GONE);
                        google_map.setVisibility(View.GONE);
                        break;
                    case "4":
                        sport_bg_iv.setImageResource(R.mipmap.indoor_run_bg);
                        sport_bg_iv.setVisibility(View.VISIBLE);
                        bmapView.setVisibility(View.GONE);
                        google_map.setVisibility(View.GONE);
                        break;
                    case "1":
                        sport_bg_iv.setVisibility(View.GONE);
                        bmapView.setVisibility(View.VISIBLE);
                        google_map.setVisibility(View.VISIBLE);
                        break;
                    case "6":
                        sport_bg_iv.setImageResource(R.mipmap.free_exercise_bg);
                        sport_bg_iv.setVisibility(View.VISIBLE);
                        bmapView.setVisibility(View.GONE);
                        google_map.setVisibility(View.GONE);
                        break;
                }
            }
        }
        // Time-goal mode: the bar's max is the goal in seconds, for example "30" gives 1800,
        // matching the seconds progress set by the TIMER message.
        if (running_type == 1 && !TextUtils.isEmpty(Run_time)) {
            mysbar.setMax(Integer.parseInt(Run_time.trim()) * 60);
            motion_unit.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(Sport_Type)) {
                switch (Sport_Type) {
                    case "5":
                        sprot_desc_tx.setText(Run_time + " " + getResources().getString(R.string.min) + getResources().getString(R.string.indoor_walking));
                        sport_bg_iv.setImageResource(R.mipmap.indoor_walking_bg);
                        sport_bg_iv.setVisibility(View.VISIBLE);
                        bmapView.setVisibility(View.GONE);
                        google_map.setVisibility(View.GONE);
                        break;
                    case "2":
                        sprot_desc_tx.setText(Run_time + " " + getResources().getString(R.string.min) + getResources().getString(R.string.outdoor_walk));
                        sport_bg_iv.setVisibility(View.GONE);
                        bmapView.setVisibility(View.VISIBLE);
                        break;
                    case "3":
                        sprot_desc_tx.setText(Run_time + " " + getResources().getString(R.string.min) + getResources().getString(R.string.indoor_cycling));
                        sport_bg_iv.setImageResource(R.mipmap.indoor_cycling_bg);
                        sport_bg_iv.setVisibility(View.VISIBLE);
                        bmapView.setVisibility(View.GONE);
                        google_map.setVisibility(View.GONE);
                        break;
                    case "4":
                        sprot_desc_tx.setText(Run_time + " " + getResources().getString(R.string.min) + getResources().getString(R.string.indoor_running));
                        sport_bg_iv.setImageResource(R.mipmap.indoor_run_bg);
                        sport_bg_iv.setVisibility(View.VISIBLE);
                        bmapView.setVisibility(View.GONE);
                        google_map.setVisibility(View.GONE);
                        break;
                    case "1":
                        // Unlike the other branches, this one puts no space between the minutes
                        // and the unit text.
                        sprot_desc_tx.setText(Run_time + getResources().getString(R.string.min) + getResources().getString(R.string.outdoor_running));
                        sport_bg_iv.setVisibility(View.GONE);
                        bmapView.setVisibility(View.VISIBLE);
                        break;
                    case "6":
                        sprot_desc_tx.setText(Run_time + " " + getResources().getString(R.string.min) + getResources().getString(R.string.free_exercise));
                        sport_bg_iv.setImageResource(R.mipmap.free_exercise_bg);
                        sport_bg_iv.setVisibility(View.VISIBLE);
                        bmapView.setVisibility(View.GONE);
                        google_map.setVisibility(View.GONE);
                        break;
                }
            }


            mysbar.setVisibility(View.VISIBLE);
            unit_num_tx.setText(formateTimer(timer_couting));
            unit_desc_tx.setVisibility(View.GONE);
            // From here the exercise-time field shows distance and the calorie field shows heart
            // rate, which the STEPS message and the device receiver fill accordingly.
            exercise_time_desc_tv.setText(R.string.movement_distance);
            bootm_uitl_tx.setText(getResources().getString(R.string.kiometres));
            exercise_time_tv.setText(distance==0? "0.00":String.format("%.2f",distance));
            roud_unit_tx.setText(R.string.bpm);
            re_desc_tx.setText(R.string.heart_rate);
            unit_desc_tx.setText(R.string.kg);
        }
        // Calorie-goal mode: the bar's max is the calorie goal, and the device receiver advances
        // it with reported calories.
        if (running_type == 2 && !TextUtils.isEmpty(Sport_num)) {
            mysbar.setMax(Integer.parseInt(Sport_num));
            sprot_desc_tx.setVisibility(View.VISIBLE);
            motion_unit.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(Sport_Type)) {
                switch (Sport_Type) {
                    case "5":
                        sprot_desc_tx.setText(Sport_num + getResources().getString(R.string.kcal) + getResources().getString(R.string.indoor_walking));
                        sport_bg_iv.setVisibility(View.VISIBLE);
                        sport_bg_iv.setImageResource(R.mipmap.indoor_walking_bg);
                        bmapView.setVisibility(View.GONE);
                        google_map.setVisibility(View.GONE);
                        break;
                    case "2":
                        sprot_desc_tx.setText(Sport_num + getResources().getString(R.string.kcal) + getResources().getString(R.string.outdoor_walk));
                        sport_bg_iv.setVisibility(View.GONE);
                        bmapView.setVisibility(View.VISIBLE);
                        break;
                    case "3":
                        sprot_desc_tx.setText(Sport_num + getResources().getString(R.string.kcal) + getResources().getString(R.string.indoor_cycling));
                        sport_bg_iv.setVisibility(View.VISIBLE);
                        sport_bg_iv.setImageResource(R.mipmap.indoor_cycling_bg);
                        bmapView.setVisibility(View.GONE);
                        google_map.setVisibility(View.GONE);
                        break;
                    case "4":
                        sprot_desc_tx.setText(Sport_num + getResources().getString(R.string.kcal) + getResources().getString(R.string.indoor_running));
                        sport_bg_iv.setVisibility(View.VISIBLE);
                        sport_bg_iv.setImageResource(R.mipmap.indoor_run_bg);
                        bmapView.setVisibility(View.GONE);
                        google_map.setVisibility(View.GONE);
                        break;
                    case "1":
                        sprot_desc_tx.setText(Sport_num + getResources().getString(R.string.kcal) + getResources().getString(R.string.outdoor_running));
                        sport_bg_iv.setVisibility(View.GONE);
                        bmapView.setVisibility(View.VISIBLE);
                        break;
                    case "6":
                        sprot_desc_tx.setText(Sport_num + getResources().getString(R.string.kcal) + getResources().getString(R.string.free_exercise));
                        sport_bg_iv.setVisibility(View.VISIBLE);
                        sport_bg_iv.setImageResource(R.mipmap.free_exercise_bg);
                        bmapView.setVisibility(View.GONE);
                        google_map.setVisibility(View.GONE);
                        break;
                }
            }
            mysbar.setVisibility(View.VISIBLE);
            exercise_time_desc_tv.setText(R.string.exercise_duration);
            roud_unit_tx.setText(R.string.bpm);
            re_desc_tx.setText(R.string.heart_rate);
            bootm_uitl_tx.setText(getResources().getString(R.string.kcal));
            unit_desc_tx.setText(R.string.kcal);
            // The initial distance text is replaced by calories on the next STEPS message or
            // device broadcast.
            unit_num_tx.setText(distance==0? "0.00":String.format("%.2f",distance));
        }
    }
    /**--------------------接收手环数据------------------**/
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == DeskService.END_SPORT_DATA) {
                int action2 = intent.getIntExtra("sport", 00);
                // Only the value 0xFF ends the session; the default 0, used when the extra is
                // absent, is ignored.
                if (action2 == 0xFF) {
                    CountDownTimerService.countDownTimerService.stopCountDown();
                    finish();
                }
            } else if (action == DeskService.SPORT_INFO_DATA) {
                SportData sportData = new SportData();
                sportData = (SportData) intent.getSerializableExtra("sportinfo");
                Log.e("",sportData.toString());
                // Device steps overwrite moblieStep, so the finish handler's 500-step check also
                // uses the device count.
                moblieStep =sportData.getStep();
                watch_step = sportData.getStep();
                // Same 0.7 m per step rule as the STEPS message, for example 2000 steps gives 1.40
                // km.
                distance = sportData.getStep() * 0.7F / 1000.0F;
                Log.e("distance",distance+"");
                Log.e("sportDATA", sportData.toString());
                if (running_type == 0) {
                    sprorts_bottom_kilometer_tx.setText(distance==0? "0.00":String.format("%.2f",distance));
                    unit_num_tx.setText(distance==0? "0.00":String.format("%.2f",distance));
                    unit_desc_tx.setText(R.string.kiometres);
                    calore_num_tx.setText(String.valueOf(sportData.getCalories()));
                    bootm_uitl_tx.setText(getResources().getString(R.string.kiometres));
                }
                if (running_type == 1) {
                    exercise_time_tv.setText(sportData.getStep()==0? "0.00":String.format("%.2f",distance));
                    sprorts_bottom_kilometer_tx.setText(distance!=0? String.format("%.2f",distance):"0.00");

                    bootm_uitl_tx.setText(getResources().getString(R.string.kiometres));
                    // In time-goal mode this field carries heart rate, as onResume relabelled it.
                    calore_num_tx.setText(String.valueOf(sportData.getHearate()));
                }
                if (running_type == 2) {
                    unit_desc_tx.setText(R.string.kcal);
                    unit_num_tx.setText(String.valueOf(sportData.getCalories()));
                    sprorts_bottom_kilometer_tx.setText(String.valueOf(sportData.getCalories()));
                    // Progress uses device calories against the calorie goal set as max in
                    // onResume.
                    mysbar.setProgress(sportData.getCalories());
                    bootm_uitl_tx.setText(getResources().getString(R.string.kcal));
                    calore_num_tx.setText(String.valueOf(sportData.getHearate()));
                }
            }

        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press of a hold is handled; repeats fall through to the default.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Log.d("onkeydow", "onKeyDown()");
            if (barek == true) {
                ToastUtil.showToastShort(getResources().getString(R.string.sign_out_tips));
                // Returning false without calling super keeps the activity open while barek is
                // true.
                return false;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Shows a bottom dialog that asks whether to end. The dialog is shown before its window's
     * content is replaced, since the window is set up only after show.
     */
    private void showednMoementDialog() {
        mDialog = new AlertDialog.Builder(this).create();
        mDialog.show();
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.popupAnimation);
        View view = View.inflate(this, R.layout.bottom_dialog, null);
        Button end_movement_btn = (Button) view.findViewById(R.id.end_movement_btn);
        Button keep_moving_btn = (Button) view.findViewById(R.id.keep_moving_btn);
        end_movement_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ending here stops the timer, sends an empty frame, stops the phone step service
                // and finishes, without storing or uploading a record.
                CountDownTimerService.countDownTimerService.stopCountDown();
                byte[] bytes = {};
                sppManager.sendCustomDataToDevice(bytes);
                stopStepService();
                if (mService != null) {
                    mService.resetValues();
                }
                finish();
                mDialog.dismiss();
                 if (issound) {
                     if (play == null) {
                         play = new PlayMusic(StartMoementActivityGoogle.this);
                         play.play(3);
                     } else {
                         play.play(3);
                     }
                 }
                // Lowering the flag lets a later back press fall through to the default handling.
                barek = false;
            }
        });
        // Continuing restores the running controls, restarts the timer and plays cue 0 if sound is
        // on.
        keep_moving_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                start_walk_iv.setVisibility(View.GONE);
                long_end_ben.setVisibility(View.GONE);
                long_ent_tx.setVisibility(View.GONE);
                stop_walk_iv.setVisibility(View.VISIBLE);
                CountDownTimerService.countDownTimerService.startCountDown();
                timerStatus = 1;
                mDialog.dismiss();
                if (issound) {
                    if (play == null) {
                        play = new PlayMusic(StartMoementActivityGoogle.this);
                        play.play(0);
                    } else {
                        play.play(0);
                    }
                }
            }
        });
        window.setContentView(view);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // Touches outside do not close the dialog, but the back key can still cancel it.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(true);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    /**
     * Updates the Baidu arrow heading only when the reading moves more than 1 degree from the
     * previous event. For example, 90 to 92 updates it, while 90 to 90.5 does not.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        double x = event.values[SensorManager.DATA_X];
        if (Math.abs(x - lastX) > 1.0) {
            mCurrentDirection = (int) x;
            if (isFirstLocate) {
                lastX = x;
                return;
            }
            locData = new MyLocationData.Builder().accuracy(0).direction(mCurrentDirection).latitude(mCurrentLat).longitude(mCurrentLon).build();
            baiduMap.setMyLocationData(locData);
        }
        // lastX follows every event, so drift in steps under 1 degree, such as 90, 90.8, 91.6,
        // never updates the arrow.
        lastX = x;
    }

    /**
     * Previous orientation reading; starts at 0.
     */
    double lastX;

    // 停止 StepDetector 服务
    private void stopStepService() {
        mIsRunning = false;
        if (mService != null) {
            stopService(new Intent(StartMoementActivityGoogle.this, StepService.class));
        }
    }

    // 开启 StepDetector 服务
    private void startStepService() {
        mIsRunning = true;
        startService(new Intent(StartMoementActivityGoogle.this, StepService.class));
    }

    // 绑定服务
    private void bindStepService() {
        bindService(new Intent(StartMoementActivityGoogle.this, StepService.class),
                mConnection, Context.BIND_AUTO_CREATE);
    }

    // 释放服务
    private void unbindStepService() {

        unbindService(mConnection);
    }

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // Requires the service's binder to be a StepService.StepBinder. After this the service
            // reports step changes through mUiCallback.
            mService = ((StepService.StepBinder) service).getService();
            mService.registerCallback(mUiCallback);
            mIsBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
        }
    };

    /**
     * Stops orientation events and disconnects the Google client; onStart reconnects it, which
     * leads to onConnected again.
     */
    @Override
    protected void onStop() {
        mSensorManager.unregisterListener(this);
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        super.onStop();
    }

    @Override
    protected void onPause() {
        // onPause also unbinds from the step service, so step callbacks stop while the screen is
        // paused.
        bmapView.onPause();
        super.onPause();
        if (mIsBound) {
            unbindStepService();
        }
        mIsBound = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an accepted settings resolution starts updates; a declined dialog leaves
        // mLocationUpdateState false.
        if (requestCode == REQUEST_CHECK_SETTINGS && resultCode == RESULT_OK) {
            mLocationUpdateState = true;
            startLocationUpdates();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The Baidu client exists only for outdoor types, so it is restarted only when onCreate
        // created it.
        if (mLocationClient!=null){
            mLocationClient.start();
            Log.e("onStart","onStart");
        }
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }


    /**
     * Turns step service notifications into STEPS messages, but only while no device is connected,
     * so device values from the receiver are not overwritten.
     */
    private UpdateUiCallBack mUiCallback = new UpdateUiCallBack() {

        @Override
        public void updateUi() {
            Message hand = mHandler.obtainMessage();
            hand.what = STEPS;
            if (!sppManager.isSppConnected()) {
                mHandler.sendMessage(hand);
            }
        }
    };
    /**
     * Handles Baidu fixes. It first waits for a stable start point, then moves the map, sends
     * distance to the device and extends either the Google or the Baidu trace.
     */
    public class MyLocationListenner extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            //mapView 销毁后不在处理新接收的位置
            if (location == null || baiduMap == null) {
                return;
            }
            // Kept so onMapReady can centre the Google map on the latest Baidu fix when no GPS fix
            // is at hand.
            bdlocation = location;

            // With a 1 s scan span the first accepted point needs six good fixes: the first resets
            // the buffer because last is (0,0), and the next five fill it.
            if (isFirstLocate) {
                locateAndZoom(location, null);
                LatLng cur = getMostAccuracyLocation(location);
                if (cur == null) {
                    return;
                }
                isFirstLocate = false;
                points.add(cur);
                last = cur;
                com.google.android.gms.maps.model.LatLng mapLocation = new com.google.android.gms.maps.model.LatLng(location.getLatitude(),location.getLongitude());
                // This path needs mMap and polyline already set by onMapReady.
                mMap.animateCamera( CameraUpdateFactory.newLatLng(mapLocation));
                list.add(mapLocation);
                polyline.setPoints(list);
                MarkerOptions ooA = new MarkerOptions();
                ooA.position(points.get(0));
                ooA.icon(startBD);
                baiduMap.addOverlay(ooA);
                return;
            }
            // After the start point, every fix becomes the camera target.
            LatLng cur = new LatLng(location.getLatitude(),location.getLongitude());
            locateAndZoom(location, cur);
            // For example, 400 steps gives 280 m, which is above 255 and so sent as the two-byte
            // frame below.
            dis = (int) (moblieStep*0.7);
            if (dis > 255) {
                byte[] distanceBytes = hexToByteArray(Long.toHexString(dis));
                byte highByte = distanceBytes[0];
                byte lowByte = distanceBytes[1];
            } else {
                int lowByte = dis;
            }
            Log.e("", dis+"");

            if (dis > 255) {
                byte[] distanceBytes = hexToByteArray(Long.toHexString(dis));
                byte highByte = distanceBytes[0];
                byte lowByte = distanceBytes[1];
            } else {
                int lowByte = dis;
            }
            Log.e("", dis+"");
            // With a device connected, distances above 255 m go out as header plus two bytes, and
            // smaller ones as an empty frame.
            if (sppManager.isSppConnected()) {
                if (dis > 255) {
                    byte[] distanceBytes = hexToByteArray(Long.toHexString(dis));
                    byte[] bytes = {(byte) 222, 0x04, 0x02, 0x00, distanceBytes[0], distanceBytes[1]};
                    sppManager.sendCustomDataToDevice(bytes);
                } else {
                    byte[] bytes = {};
                    sppManager.sendCustomDataToDevice(bytes);
                }
            }
            // A move under 5 m from the last accepted point extends only the Google trace. A
            // larger move extends only the Baidu points and redraws the Baidu route.
            if (DistanceUtil.getDistance(last, cur) < 5 ) {
                //如果距离和上个点距离小于5，就画一个点
                com.google.android.gms.maps.model.LatLng mapLocation = new com.google.android.gms.maps.model.LatLng(location.getLatitude(),location.getLongitude());
                mMap.animateCamera( CameraUpdateFactory.newLatLng(mapLocation));
                list.add(mapLocation);
                polyline.setPoints(list);
            } else {
                points.add(cur);
                last = cur;
                // Clearing removes every overlay, so the start marker and the whole polyline are
                // re-added on each redraw.
                bmapView.getMap().clear();
                MarkerOptions ooA = new MarkerOptions();
                ooA.position(points.get(0));
                ooA.icon(startBD);
                baiduMap.addOverlay(ooA);
                com.baidu.mapapi.map.PolylineOptions polylineOptions = new com.baidu.mapapi.map.PolylineOptions().width(13).color(0xAAFF0000).points(points);
                mPolyline = (com.baidu.mapapi.map.Polyline) baiduMap.addOverlay(polylineOptions);
            }

        }

    }


    /**
     * timer 初始化状态
     */
    private void initTimerStatus() {
        timerStatus = 0;
        timer_couting = distination_total;
    }

    /**
     * Shows the timer service's current counting time on both time labels before counting starts.
     */
    private void initServiceCountDownTimerStatus() {
        CountDownTimerService.countDownTimerService.getTimerStatus();
        exercise_time_tv.setText(formateTimer(CountDownTimerService.countDownTimerService.getCountingTime()));
        bot_time_tv.setText(formateTimer(CountDownTimerService.countDownTimerService.getCountingTime()));
    }

    /**
     * Parses one hex pair. Values from 80 to ff wrap to negative bytes, for example "ff" gives
     * 255, cast to -1.
     */
    public static byte hexToByte(String str) {
        return (byte) Integer.parseInt(str, 16);
    }

    /**
     * Turns a hex string into bytes, two characters per byte. Odd lengths get a leading 0, so
     * "12c" becomes "012c" and yields {0x01, 0x2C}. Non-hex characters make parseInt throw
     * NumberFormatException.
     */
    public static byte[] hexToByteArray(String chars) {
        if (chars.length() % 2 == 1) {
            // The array size is computed before padding, and (3 + 1) / 2 = 2 equals the padded
            // length 4 divided by 2.
            byte[] b = new byte[(chars.length() + 1) / 2];
            chars = "0" + chars;
            int count = 0;
            for (int i = 0; i < chars.length(); i += 2) {
                byte temp = hexToByte(chars.substring(i, i + 2));
                b[count++] = temp;
            }
            return b;
        } else {
            byte[] b = new byte[chars.length() / 2];
            int count = 0;
            for (int i = 0; i < chars.length(); i += 2) {
                byte temp = hexToByte(chars.substring(i, i + 2));
                b[count++] = temp;
            }
            return b;
        }
    }

    /**
     * Accepts a start point only after five consecutive fixes, each with a radius of at most 40 m
     * and within 10 m of the previous one; it returns null until then.
     */
    private LatLng getMostAccuracyLocation(BDLocation location) {
        // A fix with a radius above 40 is rejected without touching the buffer or last, so it
        // neither resets nor extends the streak.
        if (location.getRadius() > 40) {
            //如果半径大于40，就等于定位不准确
            return null;
        }
        LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());

        double distance = DistanceUtil.getDistance(last, ll);
        // A jump over 10 m resets the streak to zero and makes this fix the new reference point.
        if (distance > 10) {
            //如果当前定位点和上个定位点距离大于10米，就丢弃已收集的点
            last = ll;
            points.clear();
            return null;
        } else {
            points.add(ll);
            last = ll;
        }
        // Once five points are collected the buffer is cleared and this fix becomes the start
        // point; the caller then adds it to the route again.
        if (points.size() >= 5) {
            points.clear();
            return ll;
        }
        return null;
    }
    /**
     * Zoom the user last settled on, updated by the map status listener; starts at 18 to match
     * onCreate.
     */
    float mCurrentZoom = 18f;
    /**
     * Stores the coordinates for onSensorChanged, sets the location dot with the current heading
     * and animates the map to the target at the user's zoom.
     */
    private void locateAndZoom(final BDLocation location, LatLng ll) {
        mCurrentLat = location.getLatitude();
        mCurrentLon = location.getLongitude();

        locData = new MyLocationData.Builder().accuracy(0).direction(mCurrentDirection).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
        baiduMap.setMyLocationData(locData);
        builder = new MapStatus.Builder();
        builder.target(ll).zoom(mCurrentZoom);
        Log.e("mCurrentZoom",""+mCurrentZoom);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }
    /**
     * Lowering flag stops both refresh tasks at their next run. Baidu resources exist only for
     * outdoor types, so only those are cleared and their marker bitmaps recycled.
     */
    @Override
    protected void onDestroy() {
        flag = false;
        if (Sport_Type.equals("1")||Sport_Type.equals("2")){
            points.clear();
            baiduMap.setMyLocationEnabled(false);
            bmapView.getMap().clear();
            bmapView.onDestroy();
            baiduMap = null;
            startBD.recycle();
            finishBD.recycle();
        }

        releaseAds();
        if (null != mLocationClient){
            mLocationClient.stop();
        }
        super.onDestroy();
        //玩儿完了，必须释放掉
        CountDownTimerService.countDownTimerService.stopCountDown();
        AppContext.Whetherjump = false;
        moblieStep = 0;
        dis = 0;
        // 解除广播接收者
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
    }

    /**
     * Pads to at least two digits, for example 7 gives "07"; 123 stays "123".
     */
    private String formateNumber(int number) {
        return String.format("%02d", number);
    }

    /**
     * Splits milliseconds into hours, minutes and seconds and drops the remainder. For example,
     * 3,725,000 ms gives 1 h, 2 min, 5 s, shown as "01:02:05".
     */
    private String formateTimer(long milliseconds) {
        int second, hour, min;
        hour = 0;
        min = 0;
        if (milliseconds >= 60 * 60 * 1000) {
            hour = (int) (milliseconds / (60 * 60 * 1000));
            milliseconds -= hour * 60 * 60 * 1000;
        }
        if (milliseconds >= 60 * 1000) {
            min = (int) (milliseconds / (60 * 1000));
            milliseconds -= min * 60 * 1000;
        }
        second = (int) (milliseconds / (1000));
        return formateNumber(hour) + ":" + formateNumber(min) + ":" + formateNumber(second);
    }


    /*****************Google 地图***********************/
    private GoogleMap mMap;
    private Location mLastLocation;
    /**
     * Google trace line created in onMapReady; each update replaces all its vertices with the
     * contents of list.
     */
    com.google.android.gms.maps.model.Polyline polyline;
    AlertDialog mDialog;
    SystemTTS systemTTS;
    /**
     * Google trace points, fed by setUpMap, setUpMap1 and the Baidu listener.
     */
    List<com.google.android.gms.maps.model.LatLng> list = new ArrayList<com.google.android.gms.maps.model.LatLng>();

    /**
     * Main-thread handler that runs both refresh tasks.
     */
    final Handler mHandler1 = new Handler();
    private boolean flag = true;
    /**
     * First runs 1 s after onCreate and then every 3 s while flag is true. Each successful run
     * appends the last known location, even if it has not changed.
     */
    Runnable mapRefreshTask = new Runnable() {
        @Override
        public void run() {
            if (flag && mHandler1 != null) {
                if (mMap != null) {
                    setUpMap1();
                    mMap.isMyLocationEnabled();
                }
                mHandler1.postDelayed(this, 3000);
            }
        }
    };
    /**
     * Second polling loop, starting after 2 s and repeating every 30 s, which adds an extra point
     * and recentre on top of the 3 s loop.
     */
    Runnable slowMapRefreshTask = new Runnable() {
        @Override
        public void run() {
            if (flag && mHandler1 != null) {
                if (mMap != null) {
                    setUpMap1();
                    mMap.isMyLocationEnabled();
                }
                mHandler1.postDelayed(this, 30000);
            }
        }
    };

    /**
     * Sets up the Google map once it is ready: zoom controls, the marker listener and an initial
     * five-point polyline. The camera target is a GPS fix from GPSUtils when its coordinates are
     * in range, else the last Baidu fix when in range, else the fixed point (28, 33).
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        UiSettings settings = mMap.getUiSettings();
        settings.setZoomControlsEnabled(true);
        mMap.setOnMarkerClickListener(this);
        PolylineOptions rectOptions = new PolylineOptions()
                .add(new com.google.android.gms.maps.model.LatLng(37.35, -122.0))
                .add(new com.google.android.gms.maps.model.LatLng(37.45, -122.0))
                .add(new com.google.android.gms.maps.model.LatLng(37.45, -122.2))
                .add(new com.google.android.gms.maps.model.LatLng(37.35, -122.2))
                .add(new com.google.android.gms.maps.model.LatLng(-34.0,151.0));
        com.google.android.gms.maps.model.LatLng latLng = null;
        Location locationGps = GPSUtils.getGpsInfo(this);
        if (locationGps==null){
            if (bdlocation!=null){
                // Latitude must lie strictly between -90 and 90 and longitude within -180 to 180
                // inclusive; anything else falls back to the fixed point.
                if (bdlocation.getLatitude()>-90 && bdlocation.getLatitude()<90 && bdlocation.getLongitude()>=-180 && bdlocation.getLongitude()<=180) {
                    latLng = new com.google.android.gms.maps.model.LatLng(bdlocation.getLatitude(), bdlocation.getLongitude());
                }else {
                    latLng = new com.google.android.gms.maps.model.LatLng(28,33);
                }
            }else {
                latLng = new com.google.android.gms.maps.model.LatLng(28, 33);
            }
        }else {
            if (locationGps.getLatitude()>-90 && locationGps.getLatitude()<90 && locationGps.getLongitude()>=-180 && locationGps.getLongitude()<=180) {
                latLng = new com.google.android.gms.maps.model.LatLng(locationGps.getLatitude(), locationGps.getLongitude());
            }else {
                if (bdlocation!=null){
                    if (bdlocation.getLatitude()>-90 && bdlocation.getLatitude()<90 && bdlocation.getLongitude()>=-180 && bdlocation.getLongitude()<=180) {
                        latLng = new com.google.android.gms.maps.model.LatLng(bdlocation.getLatitude(), bdlocation.getLongitude());
                    }else {
                        latLng = new com.google.android.gms.maps.model.LatLng(28,33);
                    }
                }else {
                    latLng = new com.google.android.gms.maps.model.LatLng(28, 33);
                }
            }
        }

        // The map is cleared before the polyline is added so nothing drawn earlier remains; the
        // first setPoints call with list replaces the five initial vertices.
        mMap.clear();
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom( latLng,17));
        polyline = mMap.addPolyline(rectOptions);
        setUpMap1();
    }
    /**
     * Latest Baidu fix, null until the listener gets its first location.
     */
    BDLocation bdlocation = null;
    @Override
    public boolean onMarkerClick(Marker marker) {


        // Returning false keeps the map's default marker-click behaviour.
        return false;
    }



}
