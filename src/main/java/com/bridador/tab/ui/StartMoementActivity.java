/*
 * Runs one workout session screen. It combines a timer kept in the static
 * CountDownTimerService.countDownTimerService, a step count and a map track for sport types "1"
 * and "2". When the SppManager link is down, steps come from the phone's StepService, whose
 * callback makes mHandler read the "steps" value from preferences; when it is up, steps come from
 * SPORT_INFO_DATA broadcasts sent to the receiver. Which views each update fills depends on
 * running_type, read in onResume. Start, pause and long-press end buttons drive the timer; ending
 * with at least 500 phone-counted steps saves a SportBean and posts a JSON record with OkHttp,
 * while fewer steps open a confirm dialog. Lifecycle callbacks bind the step service, register the
 * orientation sensor and release map, location and ad resources.
 */
package com.bridador.tab.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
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
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bridador.tab.AppContext;
import com.bridador.tab.R;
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
import com.bridador.tab.view.HJProgressButton;
import com.bridador.tab.view.LongPressToFinishButton;
import com.bridador.tab.view.MarqueTextView;
import com.bridador.tab.view.MyProgressBar;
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

/**
 * Implements OnClickListener for its own buttons and SensorEventListener for the orientation
 * sensor that turns the map marker.
 */
public class StartMoementActivity extends Activity implements View.OnClickListener, SensorEventListener {

    @BindView(R.id.start_walk_iv)
    ImageView start_walk_iv;
    @BindView(R.id.unlock_iv)
    ImageButton unlock_iv;
    @BindView(R.id.sound_iv)
    ImageView sound_iv;
    @BindView(R.id.pakc_bom_iv)
    ImageButton pakc_bom_iv;
    @BindView(R.id.spread_top_iv)
    ImageButton spread_iv;
    @BindView(R.id.sport_bg_iv)
    ImageView sport_bg_iv;
    @BindView(R.id.motion_unit)
    TextView motion_unit;
    @BindView(R.id.sprot_desc_tx)
    TextView sprot_desc_tx;
    @BindView(R.id.exercise_time_desc_tv)
    TextView exercise_time_desc_tv;
    @BindView(R.id.unit_desc_tx)
    TextView unit_desc_tx;
    @BindView(R.id.exercise_time_tv)
    TextView exercise_time_tv;
    @BindView(R.id.re_desc_tx)
    TextView re_desc_tx;
    @BindView(R.id.mysbar)
    ProgressBar mysbar;
    @BindView(R.id.roud_unit_tx)
    TextView roud_unit_tx;
    @BindView(R.id.unit_num_tx)
    TextView unit_num_tx;
    @BindView(R.id.calore_num_tx)
    TextView calore_num_tx;
    @BindView(R.id.stop_walk_iv)
    ImageView stop_walk_iv;
    @BindView(R.id.walk_top_tl)
    LinearLayout walk_top_tl;
    @BindView(R.id.walk_btm_rl)
    LinearLayout walk_btm_rl;
    @BindView(R.id.connet_rl)
    LinearLayout connet_rl;
    @BindView(R.id.slide_to_unlock)
    CustomSlideToUnlockView slide_to_unlock;
    @BindView(R.id.distance_bar)
    MyProgressBar distance_bar;

    @BindView(R.id.long_end_ben)
    LongPressToFinishButton long_end_ben;
    @BindView(R.id.long_ent_tx)
    MarqueTextView long_ent_tx;
    @BindView(R.id.bot_time_tv)
    TextView bot_time_tv;
    @BindView(R.id.bootm_uitl_tx)
    TextView bootm_uitl_tx;
    @BindView(R.id.sprorts_bottom_kilometer_tx)
    TextView sprorts_bottom_kilometer_tx;
    @BindView(R.id.bmapView)
    MapView bmapView;

    @BindView(R.id.adContainer)
    FrameLayout adContainer;

    /**
     * Created lazily in initad and set to null in releaseAds, so a second release call does
     * nothing.
     */
    private BannerAdBinder bannerBinder;

    HJProgressButton myProgressButton;
    private long baseTimer;
    private boolean mIsRunning;  //服务运行状态标识
    private Timer timer;
    private TimerTask timerTask;
    // 运动模式: 0 普通, 1 定时, 2 定卡路里
    int running_type;
    /**
     * Calorie goal parsed from the WALK_CALORIES preference in onResume.
     */
    int sportColorie;
    int heart;
    /**
     * Goal duration in milliseconds, parsed from a minute count: "30" gives 1 800 000.
     */
    int sporTime;
    /**
     * Steps × 0.7 / 1000, shown with two decimals next to the kiometres label; 0 is shown as
     * "0.00".
     */
    float distance;
    String SportType;
    /**
     * Set once in onCreate; used as the start time and timestamp of the saved and uploaded record.
     */
    long sport_start_time;
    Sleep step;
    int cusn_step;
    int end_step, end_colorie_num;

    private boolean mIsBound; //服务绑定状态标识

    private StepService mService;

    /**
     * Snapshot of the SPP link taken in onCreate; the end handler uses it to decide whether the
     * phone saves and uploads the record, whatever the link does later.
     */
    private boolean Connected;

    private LocationClient mLocationClient;
    private BaiduMap baiduMap;
    /**
     * Previous orientation reading, used to filter small heading changes in onSensorChanged.
     */
    double lastX;
    private int mCurrentDirection = 0;
    /**
     * Latest fix coordinates, stored by locateAndZoom so that onSensorChanged can redraw the
     * marker with a new heading.
     */
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;
    private MyLocationData locData;
    private long timer_couting;

    private long timer_unit = 100;  // 100ms

    private long distination_total = 10 * 100;
    private long service_distination_total = 0;

    // 0 初始, 1 运行中
    private int timerStatus = 0;

    boolean issound = true;
    boolean islock = true;

    Handler startTimehandler;

    private float pressX;
    private float pressY;
    private float moveX;
    private float moveY;

    private SharedPreferences mySharedPreferences;

    AlertDialog mDialog;

    private SensorManager mSensorManager;
    SystemTTS systemTTS;
    private TextToSpeech textToSpeech;

    /**
     * While true, the back key is swallowed with a toast; only the dialog's end button sets it to
     * false.
     */
    boolean barek = true;
    /**
     * Sport code "1" to "6" from the launching Intent; only "1" and "2" get a map and location
     * client.
     */
    String Sport_Type;

    /**
     * Shared link manager, queried for connection state and used to send payloads to the device.
     */
    SppManager sppManager = SppManager.getInstance();

    SportData sportData;

    int index = 0;

    /**
     * Step count from whichever source is active: message 3 (phone) or the receiver (device). The
     * end flow compares it with 500.
     */
    int moblieStep = 0;

    /**
     * Whole-number distance, steps × 0.7 truncated, sent to the device on each location fix.
     */
    int dis = 0;

    private PlayMusic play; // 音源播放控制

    Polyline mPolyline; //画线

    //===========================map
    private boolean isFirstLocate = true;

    /**
     * Registered in onCreate only for the map sport types.
     */
    MyLocationListenner myLocationListener;
    /**
     * Zoom used when recentring; updated when the user finishes a map gesture, so recentring keeps
     * their zoom.
     */
    float mCurrentZoom = 18;
    /**
     * Last recorded position; it starts at (0, 0), so the first real fix is normally more than 10
     * metres away and resets the start-point buffer.
     */
    LatLng last = new LatLng(0, 0);
    LatLng firstLat;
    /**
     * Serves as the five-reading buffer of getMostAccuracyLocation until the start point is found,
     * then holds the drawn track.
     */
    List<LatLng> points = new ArrayList<LatLng>();
    /**
     * Marker image for the track's first point; recycled in onDestroy together with finishBD.
     */
    BitmapDescriptor startBD = BitmapDescriptorFactory.fromResource(R.drawable.ic_me_history_startpoint);
    BitmapDescriptor finishBD = BitmapDescriptorFactory.fromResource(R.drawable.ic_me_history_finishpoint);
    MapStatus.Builder builder;

    //===========================map

    private int watch_step = 0;

    /**
     * Runs on the thread that created the activity. Message 2 comes from MyCountDownLisener on
     * each countdown tick; message 3 comes from mUiCallback when the phone step service updates.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                case 1:

                    exercise_time_tv.setText(formateTimer(timer_couting));

                    bot_time_tv.setText(formateTimer(timer_couting));

                    break;
                // Formats the service's current counting time in milliseconds as hh:mm:ss.
                case 2:

                    if (running_type == 2) {
                        exercise_time_tv.setText(formateTimer(CountDownTimerService.countDownTimerService.getCountingTime()));
                        bot_time_tv.setText(formateTimer(CountDownTimerService.countDownTimerService.getCountingTime()));
                    }
                    // In timed mode the countdown goes to the large unit_num_tx and to the
                    // progress bar, because exercise_time_tv holds distance there; every other
                    // mode shows the time in exercise_time_tv.
                    if (running_type == 1) {
                        unit_num_tx.setText(formateTimer(CountDownTimerService.countDownTimerService.getCountingTime()));
                        bot_time_tv.setText(formateTimer(CountDownTimerService.countDownTimerService.getCountingTime()));
                        long curretnsbar = CountDownTimerService.countDownTimerService.getCountingTime();
                        int tje = sporTime;
                        // Progress is in seconds, matching the max of minutes × 60 set in
                        // onResume. The (int) cast applies before the division, so 90 000 ms gives
                        // 90.
                        mysbar.setProgress((int) CountDownTimerService.countDownTimerService.getCountingTime() / 1000);

                    } else {
                        exercise_time_tv.setText(formateTimer(CountDownTimerService.countDownTimerService.getCountingTime()));
                        bot_time_tv.setText(formateTimer(CountDownTimerService.countDownTimerService.getCountingTime()));
                    }

                    break;

                case 3:

                    int step;
                    // Reads the step count that the phone service stores as a string under "steps"
                    // in the relevant_data file; a non-numeric value would make parseInt throw.
                    step = Integer.parseInt(mySharedPreferences.getString("steps", "0"));
                    moblieStep = step;
                    UserManager.getInstance().getUserInfo().getStepWidth();
                    // 1000 steps gives 1000 × 0.7 / 1000 = 0.7.
                    distance = moblieStep * 0.7f / 1000;
                    Log.e("distance", distance + "");
                    int sportcalories;
                    // Weight × distance × 0.8214, truncated: weight 60 with distance 0.7 gives
                    // 34.49, shown as 34.
                    sportcalories = (int) (UserManager.getInstance().getUserInfo().getWeight() * distance * 0.8214);

                    // Mode 0 shows distance in the main number and in the bottom bar, plus
                    // calories.
                    if (running_type == 0) {
                        sprorts_bottom_kilometer_tx.setText(distance == 0.0f ? "0.00" : String.format("%.2f", distance));
                        unit_num_tx.setText(distance == 0.0f ? "0.00" : String.format("%.2f", distance));
                        unit_desc_tx.setText(R.string.kiometres);
                        bootm_uitl_tx.setText(getResources().getString(R.string.kiometres));
                        calore_num_tx.setText(sportcalories + "");
                    }
                    // Mode 1 keeps the main number for the countdown, so distance goes to
                    // exercise_time_tv.
                    if (running_type == 1) {
                        sprorts_bottom_kilometer_tx.setText(distance == 0.0f ? "0.00" : String.format("%.2f", distance));
                        exercise_time_tv.setText(distance == 0.0f ? "0" : String.format("%.2f", distance));
                        unit_desc_tx.setText(R.string.kiometres);
                        bootm_uitl_tx.setText(getResources().getString(R.string.kiometres));
                    }
                    // Mode 2 shows the computed calories in the places where the other modes show
                    // distance.
                    if (running_type == 2) {
                        unit_num_tx.setText(sportcalories + "");
                        sprorts_bottom_kilometer_tx.setText(sportcalories + "");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public static SimpleDateFormat sf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    /**
     * Used only by bindStepService. Keeping the service, registering mUiCallback with it and
     * setting mIsBound lets the service trigger message 3 and tells onPause to unbind.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            mService = ((StepService.StepBinder) service).getService();
            mService.registerCallback(mUiCallback);
            mIsBound = true;
        }

        public void onServiceDisconnected(ComponentName className) {
        }
    };

    /**
     * 回调函数.通过接口回调来实现监听Service中的变化并刷新UI.
     */
    private UpdateUiCallBack mUiCallback = new UpdateUiCallBack() {
        // Called by the step service on a change; it posts message 3 so that view updates run on
        // the handler's thread.
        public void updateUi() {
            android.os.Message msg = mHandler.obtainMessage();
            msg.what = 3;
            // While the link is up, the receiver fills these views from the device's data, so the
            // phone's count is not posted.
            if (!sppManager.isSppConnected()) {
                mHandler.sendMessage(msg);
            }
        }
    };

    /**
     * Turns a hex string into bytes by passing each two-character pair to
     * StartMoementActivityGoogle.hexToByte. An odd-length string gets a leading "0" so the pairs
     * line up: 300 gives "12c", which is padded to "012c" and split into "01" and "2c", a two-byte
     * result.
     */
    public static byte[] hexToByteArray(String inHex) {
        int hexlen = inHex.length();
        byte[] result;
        if (hexlen % 2 == 1) {
            //奇数
            hexlen++;
            result = new byte[(hexlen / 2)];
            inHex = "0" + inHex;
        } else {
            //偶数
            result = new byte[(hexlen / 2)];
        }
        int j = 0;
        // hexlen is the padded length, so i + 2 never runs past the end of inHex.
        for (int i = 0; i < hexlen; i += 2) {
            result[j] = StartMoementActivityGoogle.hexToByte(inHex.substring(i, i + 2));
            j++;
        }
        return result;
    }

    /**
     * Creates the binder at most once and asks it to load into adContainer; it returns at once
     * when the layout has no adContainer.
     */
    private void initad() {
        if (adContainer == null) return; // 立即退出，不做任何后续操作
        if (bannerBinder == null) {
            bannerBinder = new BannerAdBinder(adContainer);
        }
        bannerBinder.load();
    }

    /**
     * 释放广告资源 {@link BannerAdBinder#release()}
     */
    private void releaseAds() {
        if (bannerBinder != null) {
            bannerBinder.release();
            bannerBinder = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets up the views and the sound flag, starts the phone step source when no device is
        // linked, sets up map and location for types "1" and "2", starts the shared countdown and
        // wires the long-press end button.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.walk_dlog);
        // Fills the @BindView fields; every view access below must come after this and after
        // setContentView.
        ButterKnife.bind(this);
        stop_walk_iv.setOnClickListener(this);
        start_walk_iv.setOnClickListener(this);
        AppContext.Whetherjump = true;
        Connected = sppManager.isSppConnected();

        // The phone step service is started only without a device link; the mIsRunning flag it
        // sets makes onResume bind to the service.
        if (!sppManager.isSppConnected()) {
            startStepService();
        }

        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        initad();

        distance = 0.0f;
        dis = 0;
        moblieStep = 0;
        try {
            // Sound is stored as the string "true" or "false" under run_miusec (written in
            // onClick); any other value turns sound off, and an exception keeps the default of
            // true.
            String isRecoder = Objects.requireNonNull(SPUtil.get(this, "run_miusec", "false")).toString();
            String isflag = "true";
            if (isRecoder.equals(isflag)) {
                issound = true;
            } else {
                issound = false;
            }
        } catch (Exception e) {
            Log.i("", "onCreate: ");
            e.printStackTrace();
        }

        sound_iv.setOnClickListener(this);
        unlock_iv.setOnClickListener(this);
        spread_iv.setOnClickListener(this);
        pakc_bom_iv.setOnClickListener(this);

        timerStatus = 1;
        sport_start_time = System.currentTimeMillis();

        distance_bar.setTouch(false);
        // The same file from which message 3 reads the "steps" value.
        mySharedPreferences = this.getSharedPreferences("relevant_data", Activity.MODE_PRIVATE);
        DataBaseModel.getStepHistoryFromDB();
        Sport_Type = this.getIntent().getStringExtra("sport_type");
        Log.e("", Sport_Type + "");
        // The launching Intent must carry sport_type, because equals is called on it here and in
        // onDestroy. For codes other than "1" and "2", baiduMap and mLocationClient stay null.
        if (Sport_Type.equals("1") || Sport_Type.equals("2")) {
            baiduMap = bmapView.getMap();

            baiduMap.setMyLocationEnabled(true);
            baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, null));
            bmapView.showScaleControl(false);//比例尺
            bmapView.getMap().setMapStatus(MapStatusUpdateFactory.zoomTo(18));
            bmapView.showZoomControls(false); //缩放

            // dis was just set to 0, so at this point the empty-payload branch runs;
            // onReceiveLocation repeats the same choice with live values.
            if (dis > 255) {
                byte[] slice = hexToByteArray(Long.toHexString(dis));
                byte[] send1 = new byte[]{(byte) 0xDE, 0x04, 0x02, 0x00, slice[0], slice[1]};

                sppManager.sendCustomDataToDevice(send1);
            } else {
                byte[] send2 = new byte[]{};
                sppManager.sendCustomDataToDevice(send2);
            }

            baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
                @Override
                public void onMapStatusChangeStart(MapStatus mapStatus) {

                }

                /***
                 * 地图状态改变开始
                 * @param mapStatus 地图状态改变开始时的地图状态
                 */
                @Override
                public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

                    Log.e("onMapStatusChangeStart", i + "");
                }

                /***
                 * 地图状态改变完成
                 * @param mapStatus 地图状态改变结束后的地图状态
                 */
                @Override
                public void onMapStatusChangeFinish(MapStatus mapStatus) {
                    // Storing the zoom the user settled on lets locateAndZoom recentre without
                    // undoing a pinch zoom.
                    mCurrentZoom = mapStatus.zoom;
                    Log.e("onMapStatusChangeFinish", mapStatus.toString());
                }

                @Override
                public void onMapStatusChange(MapStatus mapStatus) {

                }
            });


            // 定位初始化
            mLocationClient = new LocationClient(this);

            // 设置定位的相关配置
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true); // 是否打开GPS
            option.setCoorType(""); // 设置返回值的坐标类型
            option.setScanSpan(1000); // 设置定位模式，小于1秒则一次定位;大于等于1秒则定时定位
            option.setIsNeedLocationDescribe(true); // 可选，设置是否需要地址描述
            option.setIsNeedAddress(true);
            option.setIsNeedLocationDescribe(true);

            mLocationClient.setLocOption(option);
            myLocationListener = new MyLocationListenner();
            // Each fix reaches MyLocationListenner at the scan span set above.
            mLocationClient.registerLocationListener(myLocationListener);

            mLocationClient.start(); // 开始定位

        }
        // Puts the countdown in the static field that the handler, click handlers, receiver and
        // dialog all read; the MyCountDownLisener passed here turns each tick into message 2.
        CountDownTimerService.countDownTimerService = CountDownTimerService.getInstance(new MyCountDownLisener(), service_distination_total);

        // Fills both time labels with the service's current count before the first tick arrives.
        initServiceCountDownTimerStatus();
        sppManager.sendCustomDataToDevice(XiZhiConstant.OP_CODE_ENABLE_STEP_NOTIFICATION);
        //开始计时
        CountDownTimerService.countDownTimerService.startCountDown();
        systemTTS = SystemTTS.getInstance(this);

        initLinster();

        // On a completed long press, below 500 steps the user must confirm in a dialog; otherwise
        // the session ends here.
        long_end_ben.setOnFinishListener(new LongPressToFinishButton.OnFinishListener() {
            @Override
            public void onFinish() {
                if (moblieStep < 500) {
                    showednMoementDialog();
                } else {
                    byte[] send2 = new byte[]{};
                    sppManager.sendCustomDataToDevice(send2);

                    // Stops the phone step service when a binding supplied mService, then calls
                    // resetValues on the bound service.
                    stopStepService();

                    if (mService != null) {
                        mService.resetValues();
                    }

                    String sport_type = null;

                    // Maps the numeric code to the sport name that is stored and uploaded; an
                    // unknown code leaves sport_type null.
                    switch (Sport_Type) {
                        case "1":
                            sport_type = "run";
                            break;
                        case "2":
                            sport_type = "walk";
                            break;
                        case "3":
                            sport_type = "cyclin";
                            break;
                        case "4":
                            sport_type = "runin";
                            break;
                        case "5":
                            sport_type = "walkin";
                            break;
                        case "6":
                            sport_type = "free";
                            break;


                    }
                    // Only sessions counted by the phone are saved and uploaded here.
                    if (!Connected && moblieStep >= 500) {


                        SportBean sportBean = new SportBean();

                        sportBean.setSportType(sport_type);
                        sportBean.setStep(moblieStep);
                        sportBean.setSporttime(CountDownTimerService.countDownTimerService.getCountingTime());
                        sportBean.setTimestampStart(sport_start_time);
                        sportBean.setTimestamp(sport_start_time);
                        // Distance in whole units of steps × 0.7: 1200 steps gives 840. The same
                        // value goes into the upload.
                        int i = (int) (moblieStep * 0.7);
                        Log.e("sportBean", moblieStep + "" + i);
                        sportBean.setDistance(i);
                        sportBean.setTimestampEnd(System.currentTimeMillis());
                        sportBean.save();


                        OkHttpClient okHttpClient = new OkHttpClient();
                        String url = String.format("http://sport.example:8100/api/sport/%s/store", AccountManager.getUserId(StartMoementActivity.this));
                        sports sportsBeans = new sports();
                        sportsBeans.setDistanceUnit("");
                        sportsBeans.setDistanceValue(i);
                        sportsBeans.setSportType(sport_type);
                        sportsBeans.setHeartUnit("");
                        // the phone measures no heart rate
                        sportsBeans.setHeartValue(0);
                        sportsBeans.setRecordStartTime(sf2.format(sport_start_time));
                        sportsBeans.setRecordEndTime(sf2.format(System.currentTimeMillis()));
                        sportsBeans.setPedometerValue(moblieStep);
                        sportsBeans.setPedometerUnit("steps");
                        // Divides i by 1000 so the result matches message 3's formula: weight 60
                        // and i = 840 give 60 × 0.84 × 0.8214 = 41.4, sent as 41.
                        sportsBeans.setHeatValue((int) (UserManager.getInstance().getUserInfo().getWeight() * i / 1000f * 0.8214));
                        sportsBeans.setHeatUnit("kcal");


                        List<sports> list = new ArrayList<>();
                        list.add(sportsBeans);
                        String token = AccountManager.getToken(StartMoementActivity.this);


                        Pload pload = new Pload();
                        pload.setSports(sportsBeans);


                        Gson gson = new Gson();


                        String jsonstr = gson.toJson(pload);
                        // The Pload wrapper holding the single sports record is serialized with
                        // Gson into the JSON body.
                        RequestBody requestBody = RequestBody.create(NetWorkProxy.JSON, jsonstr);
                        Log.e("list", jsonstr);
                        Request.Builder builder = new Request.Builder();
                        builder.url(url);
                        builder.addHeader("X-Y-S-Parameter", "");
                        // The token header is added only when a token is stored.
                        if (!TextUtils.isEmpty(token)) {
                            Log.e("HEADER_TOKEN_KEY", "token present");
                            builder.addHeader("X-Y-P-Token", token);
                        }

                        builder.post(requestBody);
                        // The call runs asynchronously and the activity finishes right after
                        // enqueueing it; both callbacks only log, so the result does not affect
                        // the locally saved SportBean.
                        okHttpClient.newCall(builder.build()).enqueue(new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                Log.e("onFailure", e.toString());

                            }

                            @Override
                            public void onResponse(Call call, Response response) {
                                Log.e("", response.toString());
                                try {
                                    Log.e("", response.body().string());
                                    int code = response.code();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }


                            }

                        });
                    }
                    // Reached on every long press with 500 or more steps, whether or not a record
                    // was saved.
                    finish();
                }
            }
        });
    }

    /**
     * The slider restores the control row once it is slid fully to unlock; the unlock_iv branch in
     * onClick hides that row and shows the slider.
     */
    private void initLinster() {
        CustomSlideToUnlockView.CallBack callBack = new CustomSlideToUnlockView.CallBack() {
            @Override
            public void onSlide(int slideState) {
                Log.e("1111", "" + slideState);
            }

            @Override
            public void onUnlocked() {
                connet_rl.setVisibility(View.VISIBLE);
                slide_to_unlock.setVisibility(View.GONE);
            }
        };

        slide_to_unlock.setmCallBack(callBack);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sound_iv:
                // The state is written both through PreferencesUtils and as a string through
                // SPUtil; onCreate reads the SPUtil string back.
                issound = !issound;
                PreferencesUtils.setSaveSoulStates(this, issound);
                SPUtil.put(this, "run_miusec", String.valueOf(issound));
                if (issound) {
                    sound_iv.setImageResource(R.mipmap.sound);
                } else {
                    sound_iv.setImageResource(R.mipmap.sound_off);
                }

                break;
            case R.id.unlock_iv:
                // Locking hides the control row until the slider reports onUnlocked.
                islock = !islock;
                connet_rl.setVisibility(View.GONE);
                slide_to_unlock.setVisibility(View.VISIBLE);

                break;
            // spread_top_iv and pakc_bom_iv switch between the top and bottom panels.
            case R.id.spread_top_iv:
                walk_btm_rl.setVisibility(View.VISIBLE);
                walk_top_tl.setVisibility(View.GONE);
                break;
            case R.id.pakc_bom_iv:
                walk_btm_rl.setVisibility(View.GONE);
                walk_top_tl.setVisibility(View.VISIBLE);
                break;
            // Also serves as resume: plays cue 0 when sound is on and shows the pause icon.
            case R.id.start_walk_iv:
                distance_bar.setProgress(0);

                if (issound) {
                    if (play == null) {

                        play = new PlayMusic(StartMoementActivity.this);
                        play.play(0);
                    } else {
                        play.play(0);
                    }
                }

                start_walk_iv.setVisibility(View.GONE);
                long_end_ben.setVisibility(View.GONE);
                long_ent_tx.setVisibility(View.GONE);
                stop_walk_iv.setVisibility(View.VISIBLE);
                // Status 1 pauses a running countdown; status 2 (paused) and 0 (initial) start it.
                switch (CountDownTimerService.countDownTimerService.getTimerStatus()) {

                    case 1: // 运行中
                        CountDownTimerService.countDownTimerService.pauseCountDown();
                        break;
                    case 2: // 暂停
                        CountDownTimerService.countDownTimerService.startCountDown();
                        break;
                    case 0: // 初始
                        CountDownTimerService.countDownTimerService.startCountDown();
                        break;
                }
                break;
            case R.id.stop_walk_iv:
                // Pause plays cue 1 and brings back the start and long-press end buttons; the
                // countdown is paused whatever its status.
                distance_bar.setProgress(100);

                if (issound) {
                    if (play == null) {

                        play = new PlayMusic(StartMoementActivity.this);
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


        }
    }

    /**
     * 开启服务.
     */
    private void bindStepService() {
        // BIND_AUTO_CREATE creates the service if needed; mConnection receives it.
        Intent intent = new Intent(this, StepService.class);
        bindService(intent, mConnection, BIND_AUTO_CREATE);
    }

    /**
     * 关闭服务.
     */
    private void unbindStepService() {
        // Only called from onPause when mIsBound is set, so it never unbinds a connection that was
        // not made.
        unbindService(mConnection);
    }

    private void startStepService() {
        // Marks that this activity started the service, which onResume checks before binding.
        mIsRunning = true;
        Intent intent = new Intent(this, StepService.class);
        startService(intent);
    }

    /**
     * 关闭服务.
     */
    private void stopStepService() {
        mIsRunning = false;
        // Stopping depends on a binding having set mService.
        if (mService != null) {
            Intent intent = new Intent(this, StepService.class);
            stopService(intent);
        }
    }

    @Override
    protected void onResume() {
        bmapView.onResume();
        super.onResume();
        // Binds only when this activity started the service in onCreate; onPause unbinds it again.
        if (mIsRunning) {
            bindStepService();
        }
        // Orientation updates feed onSensorChanged at UI rate; onStop removes the listener.
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
        Log.e("issound----", issound + "");
        if (issound) {
            sound_iv.setImageResource(R.mipmap.sound);
        } else {
            sound_iv.setImageResource(R.mipmap.sound_off);
        }

        int Sport_type = PreferencesUtils.getSharedPreferencesIntKey(this, PreferencesUtils.WALK_SPROT_TYPE);
        String cal = PreferencesUtils.getSharedPreferencesStringKey(this, PreferencesUtils.WALK_CALORIES);
        String time_min = PreferencesUtils.getSharedPreferencesStringKey(this, PreferencesUtils.WALK_TIME);


        running_type = PreferencesUtils.getSharedPreferencesIntKey(this, PreferencesUtils.WALK_SPROT_TYPE);
        String calories = PreferencesUtils.getSharedPreferencesStringKey(this, PreferencesUtils.WALK_CALORIES);
        String tiem = PreferencesUtils.getSharedPreferencesStringKey(this, PreferencesUtils.WALK_TIME);

        if (!TextUtils.isEmpty(tiem)) {

            // Minutes become milliseconds: "30" gives 1 800 000. An empty value leaves the
            // previous sporTime.
            sporTime = Integer.parseInt(tiem) * 60 * 1000;

        }


        if (!TextUtils.isEmpty(calories)) {
            sportColorie = Integer.parseInt(calories);
        }
        // The device data receiver is registered only while the link is up, matching mUiCallback,
        // which skips phone updates in that state.
        if (sppManager.isSppConnected()) {
            LocalBroadcastManager.getInstance(this).registerReceiver(receiver, AppContext.getWatereverBleServiceIntentFilter());
        }


        // Mode 0 has no goal bar; the outdoor codes show the map, and the indoor and free codes
        // show a background image instead.
        if (running_type == 0) {
            mysbar.setVisibility(View.GONE);
            motion_unit.setVisibility(View.GONE);
            sprot_desc_tx.setVisibility(View.GONE);
            bootm_uitl_tx.setText(getResources().getString(R.string.kiometres));

            if (!TextUtils.isEmpty(Sport_Type)) {
                switch (Sport_Type) {
                    case "1":
                        sport_bg_iv.setVisibility(View.GONE);
                        bmapView.setVisibility(View.VISIBLE);
                        break;
                    case "2":
                        sport_bg_iv.setVisibility(View.GONE);
                        bmapView.setVisibility(View.VISIBLE);
                        break;
                    case "3":
                        sport_bg_iv.setImageResource(R.mipmap.indoor_cycling_bg);
                        sport_bg_iv.setVisibility(View.VISIBLE);
                        bmapView.setVisibility(View.GONE);
                        break;
                    case "4":
                        sport_bg_iv.setImageResource(R.mipmap.indoor_run_bg);
                        sport_bg_iv.setVisibility(View.VISIBLE);
                        bmapView.setVisibility(View.GONE);
                        break;
                    case "5":
                        sport_bg_iv.setImageResource(R.mipmap.indoor_walking_bg);
                        sport_bg_iv.setVisibility(View.VISIBLE);
                        bmapView.setVisibility(View.GONE);
                        break;
                    case "6":
                        sport_bg_iv.setImageResource(R.mipmap.free_exercise_bg);
                        sport_bg_iv.setVisibility(View.VISIBLE);
                        bmapView.setVisibility(View.GONE);
                        break;
                }
            }

        }
        // Timed mode needs a stored duration; the bar max is in seconds (30 min gives 1800),
        // matching the progress set by message 2.
        if (running_type == 1 && !TextUtils.isEmpty(tiem)) {

            mysbar.setMax(Integer.parseInt(tiem.trim()) * 60);
            motion_unit.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(Sport_Type)) {
                switch (Sport_Type) {
                    case "1":

                        sprot_desc_tx.setText(tiem + getResources().getString(R.string.min) + getResources().getString(R.string.outdoor_running));
                        sport_bg_iv.setVisibility(View.GONE);
                        bmapView.setVisibility(View.VISIBLE);
                        break;
                    case "2":

                        sprot_desc_tx.setText(tiem + getResources().getString(R.string.min) + getResources().getString(R.string.outdoor_walk));
                        sport_bg_iv.setVisibility(View.GONE);
                        bmapView.setVisibility(View.VISIBLE);
                        break;
                    case "3":

                        sprot_desc_tx.setText(tiem + getResources().getString(R.string.min) + getResources().getString(R.string.indoor_cycling));
                        sport_bg_iv.setImageResource(R.mipmap.indoor_cycling_bg);
                        sport_bg_iv.setVisibility(View.VISIBLE);
                        bmapView.setVisibility(View.GONE);
                        break;
                    case "4":

                        sprot_desc_tx.setText(tiem + getResources().getString(R.string.min) + getResources().getString(R.string.indoor_running));
                        sport_bg_iv.setImageResource(R.mipmap.indoor_run_bg);
                        sport_bg_iv.setVisibility(View.VISIBLE);
                        bmapView.setVisibility(View.GONE);
                        break;
                    case "5":

                        sprot_desc_tx.setText(tiem + getResources().getString(R.string.min) + getResources().getString(R.string.indoor_walking));
                        sport_bg_iv.setImageResource(R.mipmap.indoor_walking_bg);
                        sport_bg_iv.setVisibility(View.VISIBLE);
                        bmapView.setVisibility(View.GONE);
                        break;
                    case "6":

                        sprot_desc_tx.setText(tiem + getResources().getString(R.string.min) + getResources().getString(R.string.free_exercise));
                        sport_bg_iv.setImageResource(R.mipmap.free_exercise_bg);
                        sport_bg_iv.setVisibility(View.VISIBLE);
                        bmapView.setVisibility(View.GONE);
                        break;

                }
            }

            mysbar.setVisibility(View.VISIBLE);
            unit_num_tx.setText(formateTimer(timer_couting));
            unit_desc_tx.setVisibility(View.GONE);
            exercise_time_desc_tv.setText(R.string.movement_distance);
            bootm_uitl_tx.setText(getResources().getString(R.string.kiometres));
            exercise_time_tv.setText(distance == 0.0f ? "0.00" : String.format("%.2f", distance));
            roud_unit_tx.setText(R.string.bpm);
            re_desc_tx.setText(R.string.heart_rate);

            unit_desc_tx.setText(R.string.kg);

        }
        if (running_type == 2 && !TextUtils.isEmpty(cal)) {

            // Calorie mode uses the calorie goal as the bar max; the receiver sets progress to the
            // device's calorie count.
            mysbar.setMax(Integer.parseInt(cal));
            sprot_desc_tx.setVisibility(View.VISIBLE);
            motion_unit.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(Sport_Type)) {
                switch (Sport_Type) {
                    case "1":

                        sprot_desc_tx.setText(cal + " " + getResources().getString(R.string.kcal) + getResources().getString(R.string.outdoor_running));
                        sport_bg_iv.setVisibility(View.GONE);
                        bmapView.setVisibility(View.VISIBLE);
                        break;
                    case "2":

                        sprot_desc_tx.setText(cal + " " + getResources().getString(R.string.kcal) + getResources().getString(R.string.outdoor_walk));
                        sport_bg_iv.setVisibility(View.GONE);
                        bmapView.setVisibility(View.VISIBLE);
                        break;
                    case "3":

                        sprot_desc_tx.setText(cal + " " + getResources().getString(R.string.kcal) + getResources().getString(R.string.indoor_cycling));
                        sport_bg_iv.setVisibility(View.VISIBLE);
                        sport_bg_iv.setImageResource(R.mipmap.indoor_cycling_bg);
                        bmapView.setVisibility(View.GONE);
                        break;
                    case "4":

                        sprot_desc_tx.setText(cal + " " + getResources().getString(R.string.kcal) + getResources().getString(R.string.indoor_running));
                        sport_bg_iv.setVisibility(View.VISIBLE);
                        sport_bg_iv.setImageResource(R.mipmap.indoor_run_bg);
                        bmapView.setVisibility(View.GONE);
                        break;
                    case "5":

                        sprot_desc_tx.setText(cal + " " + getResources().getString(R.string.kcal) + getResources().getString(R.string.indoor_walking));
                        sport_bg_iv.setVisibility(View.VISIBLE);
                        sport_bg_iv.setImageResource(R.mipmap.indoor_walking_bg);
                        bmapView.setVisibility(View.GONE);
                        break;
                    case "6":

                        sprot_desc_tx.setText(cal + " " + getResources().getString(R.string.kcal) + getResources().getString(R.string.free_exercise));
                        sport_bg_iv.setVisibility(View.VISIBLE);
                        sport_bg_iv.setImageResource(R.mipmap.free_exercise_bg);
                        bmapView.setVisibility(View.GONE);
                        break;

                }
            }

            mysbar.setVisibility(View.VISIBLE);
            exercise_time_desc_tv.setText(R.string.exercise_duration);
            roud_unit_tx.setText(R.string.bpm);
            re_desc_tx.setText(R.string.heart_rate);
            bootm_uitl_tx.setText(getResources().getString(R.string.kcal));
            unit_desc_tx.setText(R.string.kcal);


            unit_num_tx.setText(distance == 0.0f ? "0.00" : String.format("%.2f", distance));
        }


    }

    /**
     * Handles broadcasts from the device service; it is registered only while the SPP link is up.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action == DeskService.END_SPORT_DATA) {

                int type = intent.getIntExtra("sport", 0);
                // A sport value of 0xff ends the session from the device side: the countdown stops
                // and the screen closes without saving anything.
                if (type == 0xff) {
                    CountDownTimerService.countDownTimerService.stopCountDown();
                    finish();
                }
            } else if (action == DeskService.SPORT_INFO_DATA) {
                new SportData();
                // The SportData arrives as a Serializable extra; its step count replaces
                // moblieStep, so the 500-step check at the end uses the device's count.
                SportData sportData1 = (SportData) intent.getSerializableExtra("sportinfo");
                Log.e("", sportData1.toString());
                moblieStep = sportData1.getStep();

                watch_step = sportData1.getStep();
                // Same formula as message 3: 1000 steps gives 0.7.
                distance = sportData1.getStep() * 0.7f / 1000;

                Log.e("distance", distance + "");
                Log.e("sportDATA", sportData1.toString());
                if (running_type == 0) {
                    sprorts_bottom_kilometer_tx.setText(distance == 0.0f ? "0.00" : String.format("%.2f", distance));
                    unit_num_tx.setText(distance == 0.0f ? "0.00" : String.format("%.2f", distance));
                    unit_desc_tx.setText(R.string.kiometres);
                    calore_num_tx.setText(String.valueOf(sportData1.getCalories()));
                    bootm_uitl_tx.setText(getResources().getString(R.string.kiometres));

                }
                // In timed mode, distance goes to exercise_time_tv and the calorie view shows the
                // device's heart rate.
                if (running_type == 1) {
                    exercise_time_tv.setText(sportData1.getStep() == 0 ? "0.00" : String.format("%.2f", distance));
                    sprorts_bottom_kilometer_tx.setText(distance == 0.0f ? "0.00" : String.format("%.2f", distance));
                    bootm_uitl_tx.setText(getResources().getString(R.string.kiometres));
                    calore_num_tx.setText(String.valueOf(sportData1.getHearate()));

                }
                if (running_type == 2) {
                    unit_desc_tx.setText(R.string.kcal);
                    unit_num_tx.setText(sportData1.getCalories() + "");
                    sprorts_bottom_kilometer_tx.setText(sportData1.getCalories() + "");
                    // Calories are measured against the goal that onResume set as the bar max.
                    mysbar.setProgress(sportData1.getCalories());

                    bootm_uitl_tx.setText(getResources().getString(R.string.kcal));

                    calore_num_tx.setText(String.valueOf(sportData1.getHearate()));
                    int number = sportData1.getCalories();
                    int index = sportColorie;

                }

            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event is handled; repeated events go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Log.d("onkeydow", "onKeyDown()");
            // While barek is true, back shows a toast and returns false without closing the
            // screen.
            if (barek) {
                ToastUtil.showToastShort(getResources().getString(R.string.sign_out_tips));
                return false;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showednMoementDialog() {
        // Shown when the user ends with fewer than 500 steps: a bottom dialog whose end button
        // closes without saving and whose continue button resumes the countdown.
        mDialog = new AlertDialog.Builder(this).create();
        mDialog.show();
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.popupAnimation);
        View inflate = View.inflate(this, R.layout.bottom_dialog, null);
        Button btn_one = (Button) inflate.findViewById(R.id.end_movement_btn);
        Button btn_two = (Button) inflate.findViewById(R.id.keep_moving_btn);
        btn_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Ends without a record: stops the countdown, sends the empty payload, stops and
                // resets the step service, then closes and plays cue 3 when sound is on.
                CountDownTimerService.countDownTimerService.stopCountDown();

                byte[] send2 = new byte[]{};
                sppManager.sendCustomDataToDevice(send2);

                stopStepService();
                if (mService != null) {
                    mService.resetValues();
                }

                finish();
                mDialog.dismiss();
                if (issound) {
                    if (play == null) {
                        play = new PlayMusic(StartMoementActivity.this);
                        play.play(3);
                    } else {
                        play.play(3);
                    }

                }
                // Set after finish(), so the back key is no longer blocked while the activity
                // closes.
                barek = false;

            }
        });
        btn_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Restores the running layout and restarts the countdown, as a start_walk_iv click
                // does.
                start_walk_iv.setVisibility(View.GONE);
                long_end_ben.setVisibility(View.GONE);
                long_ent_tx.setVisibility(View.GONE);
                stop_walk_iv.setVisibility(View.VISIBLE);
                CountDownTimerService.countDownTimerService.startCountDown();
                timerStatus = 1;
                mDialog.dismiss();
                if (issound) {
                    if (play == null) {
                        play = new PlayMusic(StartMoementActivity.this);
                        play.play(0);
                    } else {
                        play.play(0);
                    }

                }


            }
        });
        window.setContentView(inflate);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mDialog.setCanceledOnTouchOutside(false); // 外部点击不可取消
        mDialog.setCancelable(true); // 按返回键可取消
    }

    @Override
    protected void onStop() {
        // Removes the orientation listener registered in onResume.
        mSensorManager.unregisterListener(this);

        super.onStop();

    }

    @Override
    protected void onPause() {
        bmapView.onPause();
        super.onPause();
        // Unbinds only if a connection was made and then clears the flag, so the next onResume
        // binds again.
        if (mIsBound == true) {
            unbindStepService();
        }

        mIsBound = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts location on every start for the map sport types; for the others mLocationClient
        // is null.
        if (mLocationClient != null) {
            mLocationClient.start();
            Log.e("onStart", "onStart");
        }
    }

    @Override
    protected void onDestroy() {
        // Map teardown mirrors the setup in onCreate and runs only for codes "1" and "2", where
        // baiduMap exists.
        if (Sport_Type.equals("1") || Sport_Type.equals("2")) {
            points.clear();  //清空定位点
            baiduMap.setMyLocationEnabled(false);
            bmapView.getMap().clear();
            bmapView.onDestroy();
            baiduMap = null;
            startBD.recycle();
            finishBD.recycle();
        }
        releaseAds();

        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        super.onDestroy();
        // The countdown is held in a static field, outside this activity, so it is stopped
        // explicitly here.
        CountDownTimerService.countDownTimerService.stopCountDown();
        AppContext.Whetherjump = false;
        moblieStep = 0;
        dis = 0;
        if (receiver != null)

            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);

    }


    private String formateNumber(int number) {
        return String.format("%02d", number);
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, each padded to two digits: 3 725 000 ms
     * gives 1 h, then 125 000 ms gives 2 min, then 5 s, so "01:02:05". Leftover milliseconds below
     * one second are dropped.
     */
    private String formateTimer(long time) {

        int hour;
        int minute;
        int second;
        if (time >= 3600000) {
            hour = (int) (time / (3600 * 1000));
            time = time - 3600 * 1000 * hour;
        } else {
            hour = 0;
        }
        if (time >= 60000) {
            minute = (int) (time / (60 * 1000));
            time = time - 60 * 1000 * minute;
        } else {
            minute = 0;
        }
        second = (int) (time / (1000));
        return formateNumber(hour) + ":" + formateNumber(minute) + ":" + formateNumber(second);
    }


    @Override
    public void onSensorChanged(SensorEvent event) {

        // DATA_X is the first value of the orientation sensor, the heading in degrees.
        double x = event.values[SensorManager.DATA_X];

        // Changes of one degree or less are ignored: a move from 90.4 to 91.2 is skipped.
        if (Math.abs(x - lastX) > 1.0) {
            mCurrentDirection = (int) x;
            // Until the first fix is accepted there is no position to show, so only the heading is
            // kept. For indoor types isFirstLocate never clears, which keeps their null baiduMap
            // untouched.
            if (isFirstLocate) {
                lastX = x;
                return;
            }
            // Redraws the marker at the last fix's coordinates with the new heading.
            locData = new MyLocationData.Builder()
                    .accuracy(0)
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(mCurrentDirection).latitude(mCurrentLat)
                    .longitude(mCurrentLon).build();

            baiduMap.setMyLocationData(locData);
        }
        lastX = x;

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public void postAsync(String msg) {

    }

    /**
     * 计时任务
     */
    private class MyTimerTask extends TimerTask {

        @Override
        public void run() {

            timer_couting = timer_couting + timer_unit;
            if (timer_couting == 0) {
                cancel();
                initTimerStatus();
            }
            mHandler.sendEmptyMessage(1);
        }
    }

    /**
     * 倒计时变化监听
     */
    private class MyCountDownLisener implements CountDownTimerListener {

        /**
         * Each countdown tick is passed to mHandler as message 2, so the labels update on the
         * handler's thread.
         */
        @Override
        public void onChange() {

            mHandler.sendEmptyMessage(2);
        }
    }

    private void initTimerStatus() {
        timerStatus = 0;
        timer_couting = distination_total;

    }

    private void initServiceCountDownTimerStatus() {
        // Only fills the two time labels with the current count; the status value read here is not
        // used further.
        int status = CountDownTimerService.countDownTimerService.getTimerStatus();
        exercise_time_tv.setText(formateTimer(CountDownTimerService.countDownTimerService.getCountingTime()));
        bot_time_tv.setText(formateTimer(CountDownTimerService.countDownTimerService.getCountingTime()));
    }

    /**
     * Builds the track: getMostAccuracyLocation chooses the first point, and later fixes are added
     * when at least 5 metres apart and drawn as a polyline.
     */
    public class MyLocationListenner extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // baiduMap is set to null in onDestroy, so fixes that arrive afterwards are dropped.
            if (location == null || baiduMap == null) {
                return;
            }
            // While the start point is still unknown, each fix recentres the map; nothing is
            // recorded until the five-reading buffer fills.
            if (isFirstLocate) {
                locateAndZoom(location, null);
                //判断是否获取第一个点
                LatLng point = getMostAccuracyLocation(location);

                // The reading was rejected or the buffer is not yet full, so wait for the next
                // fix.
                if (point == null) {
                    return;
                }
                // getMostAccuracyLocation has just cleared the buffer, so this point becomes the
                // track's first point and carries the start marker.
                isFirstLocate = false;
                points.add(point);
                last = point;
                MarkerOptions oStart = new MarkerOptions().position(points.get(0)).icon(startBD);
                baiduMap.addOverlay(oStart);
                return;
            }
            LatLng ll = new LatLng(location.getLatitude(),
                    location.getLongitude());
            locateAndZoom(location, ll);
            // dis follows moblieStep, not the GPS track: 1200 steps gives 840.
            int i = (int) (moblieStep * 0.7);
            dis = i;
            Log.e("", i + "");
            // Each fix after the start sends dis to the device while linked: above 255 a six-byte
            // message carrying the first two bytes of its hex form, otherwise an empty payload.
            if (sppManager.isSppConnected()) {
                if (dis > 255) {
                    byte[] slice = hexToByteArray(Long.toHexString(dis));
                    byte[] send1 = new byte[]{(byte) 0xDE, 0x04, 0x02, 0x00,
                            slice[0], slice[1]};
                    sppManager.sendCustomDataToDevice(send1);
                } else {
                    byte[] send2 = new byte[]{};
                    sppManager.sendCustomDataToDevice(send2);
                }
            }

            // Fixes less than 5 metres from the last recorded point are not added; the map has
            // already been recentred above.
            if (DistanceUtil.getDistance(last, ll) < 5) {
                return;

            } else {
                points.add(ll);  //add new point
                last = ll;
                // Clearing removes every overlay, so the start marker is added again before the
                // line is redrawn.
                bmapView.getMap().clear();
                MarkerOptions oStart = new MarkerOptions().position(points.get(0)).icon(startBD);
                baiduMap.addOverlay(oStart);
            }
            // The whole point list is drawn each time as one new polyline.
            PolylineOptions ooPolyline = new PolylineOptions().width(13).color(0xAAFF0000).points(points);
            mPolyline = (Polyline) baiduMap.addOverlay(ooPolyline);


        }
    }

    //获取最精确的点

    private LatLng getMostAccuracyLocation(BDLocation location) {
        // Returns a point only after five accepted readings in a row, each with a radius of 40 or
        // less and within 10 metres of the previous one; otherwise it returns null. Because last
        // starts at (0, 0), the first good reading normally resets the buffer and seeds last, and
        // five more are then needed.
        if (location.getRadius() > 40) {//如果精度大于40米直接跳过
            return null;
        }
        LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());

        if (DistanceUtil.getDistance(last, ll) > 10) {//如果移动距离大于10米直接跳过
            last = ll;
            points.clear();//并清空轨迹点
            return null;
        }
        // The shared points list is the buffer that counts accepted readings.
        points.add(ll);  //add new point
        last = ll;

        //point超过5个点就停止定位
        if (points.size() >= 5) {
            points.clear();//清空轨迹点
            return ll;
        }
        return null;
    }


    /**
     * Stores the fix for onSensorChanged, shows it with the current heading and animates the
     * camera to ll at mCurrentZoom; the start-point phase passes null for ll.
     */
    private void locateAndZoom(BDLocation location, LatLng ll) {
        mCurrentLat = location.getLatitude();
        mCurrentLon = location.getLongitude();
        locData = new MyLocationData.Builder().accuracy(0)
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(mCurrentDirection).latitude(location.getLatitude())
                .longitude(location.getLongitude()).build();
        baiduMap.setMyLocationData(locData);

        builder = new MapStatus.Builder();
        builder.target(ll).zoom(mCurrentZoom);
        Log.e("mCurrentZoom", mCurrentZoom + "");
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

    }
}
