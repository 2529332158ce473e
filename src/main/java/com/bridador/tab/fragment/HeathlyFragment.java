/*
 * Builds the health dashboard page: steps, distance, calories, heart rate, blood oxygen, sleep,
 * the latest workout, an intensity dial, ads and a task banner. Data comes from four places: the
 * local store through DataBaseModel, local broadcasts from the Bluetooth service, raw SPP packets
 * from the watch, and HTTP requests. The HTTP callbacks run on background threads, store their
 * results in fields and post what-codes 1 to 4 to handler_msg, which updates the views. lazyLoad
 * starts the work only once onCreateView has set isPrepared and the page is visible. It registers
 * the SPP callback and the receiver; onDestroyView removes them and the other listeners.
 */
package com.bridador.tab.fragment;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lanbefen.tasksdk.taskcore.domain.Task;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;
import com.clj.fastble.utils.HexUtil;
import com.bridador.tab.AppContext;
import com.bridador.tab.R;
import com.bridador.tab.Tools.SPUtil;
import com.bridador.tab.account.AccountManager;
import com.bridador.tab.application.BandApplication;
import com.bridador.tab.bean.BloodPressureHistoryBean;
import com.bridador.tab.bean.HeartRateHistoryBean;
import com.bridador.tab.bean.SleepBean;
import com.bridador.tab.bean.base.Sleep;
import com.bridador.tab.bean.sport.SportJsonBan;
import com.bridador.tab.bean.sport.SportsSunBan;
import com.bridador.tab.bean.weather.WeatherSuuBan;
import com.bridador.tab.bluetotohspp.library.SppManager;
import com.bridador.tab.bluetotohspp.library.interfaces.SppEventCallback;
import com.bridador.tab.info.JsonRootBean;
import com.bridador.tab.model.DataBaseModel;
import com.bridador.tab.model.UserManager;
import com.bridador.tab.model.ble.XiZhiConstant;
import com.bridador.tab.service.DeskService;
import com.bridador.tab.service.SaveSleepInfo;
import com.bridador.tab.service.SleepInfo;
import com.bridador.tab.tasksdk.TaskSdkHost;
import com.bridador.tab.ui.BloodOxygenActivity;
import com.bridador.tab.ui.EditCardActivity;
import com.bridador.tab.ui.HealthyLifeActivity;
import com.bridador.tab.ui.HeartRateActivity;
import com.bridador.tab.ui.MainActivity;
import com.bridador.tab.ui.SleepActivity;
import com.bridador.tab.ui.healthy.CustomActivity;
import com.bridador.tab.ui.splash.BannerAdBinder;
import com.bridador.tab.ui.splash.MrecAdBinder;
import com.bridador.tab.utils.PreferencesUtils;
import com.bridador.tab.view.DialProgress;
import com.bridador.tab.view.StepArcView;
import com.github.nuptboyzhb.lib.SuperSwipeRefreshLayout;
import com.google.gson.Gson;
import com.jieli.component.utils.ToastUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Subclass of LazyFragment whose inherited isVisible flag, together with isPrepared, decides when
 * lazyLoad actually runs; onVisible is also inherited and overridden here to start task and ad
 * work.
 */
public class HeathlyFragment extends LazyFragment implements View.OnClickListener {
    @BindView(R.id.adContainer)
    FrameLayout adContainer;
    @BindView(R.id.adMrecContainer)
    FrameLayout adMrecContainer;
    private BannerAdBinder bannerBinder;
    private MrecAdBinder mrecBinder;
    private ConstraintLayout homeTaskBanner;
    private ImageView homeTaskBannerImage;
    /**
     * One final instance, so onDestroyView hands TaskSdkHost exactly the same object that
     * onCreateView registered.
     */
    private final TaskSdkHost.HomeTaskEntryListener homeTaskEntryListener =
            HeathlyFragment.this::renderHomeTaskBanner;


    /**
     * Set true once onCreateView has bound the views and false in onDestroyView; lazyLoad returns
     * early while it is false, so no view work happens without a view.
     */
    private boolean isPrepared;
    /**
     * Replaced wholesale by the getSportData callback on an OkHttp thread and then read by case 4
     * of handler_msg; the callback may also set it to null, which case 4 checks for.
     */
    List<SportsSunBan> sportsSunBans = new ArrayList<>();
    private ProgressBar progressBar;
    /**
     * Day strings such as 2-digit month and day joined by dashes are what the server endpoints
     * receive; sleepsf is used for the sleep query and sf1 for uploads and the sport query.
     */
    public static SimpleDateFormat sleepsf = new SimpleDateFormat("yyyy-MM-dd");
    public static SimpleDateFormat sf1 = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Short month/day label for the cards; format(Object) is called with Long millis values or
     * Dates from the beans.
     */
    SimpleDateFormat sf = new SimpleDateFormat("MM/dd");
    SppManager sppManager = SppManager.getInstance();

    @BindView(R.id.edit_card)
    TextView edit_card;
    @BindView(R.id.heart_num_tx)
    TextView heart_num_tx;
    @BindView(R.id.heart_quxin)
    ImageView heart_quxin;
    @BindView(R.id.herat_time_tx)
    TextView herat_time_tx;
    @BindView(R.id.heart_rate_rl)
    RelativeLayout heart_rate_rl;
    @BindView(R.id.blood_ox_rl)
    RelativeLayout blood_ox_rl;
    @BindView(R.id.bod_current_num_tx)
    TextView bod_current_num_tx;
    @BindView(R.id.blood_desc_text_tx)
    TextView blood_desc_text_tx;
    @BindView(R.id.health_life_rl)
    RelativeLayout health_rl;
    @BindView(R.id.sleep_rl)
    RelativeLayout sleep_rl;
    @BindView(R.id.bolld_oxygen_non)
    ImageView bolld_oxygen_non;
    @BindView(R.id.heart_rate_non)
    ImageView heart_rate_non;
    @BindView(R.id.sleep_no_iv)
    ImageView sleep_no_iv;
    @BindView(R.id.boold_rl)
    LinearLayout boold_rl;
    @BindView(R.id.heart_botm_rl)
    LinearLayout heart_botm_rl;
    @BindView(R.id.sleep_iv_rl)
    LinearLayout sleep_iv_rl;
    @BindView(R.id.sleep_content_rl)
    LinearLayout sleep_content_rl;
    @BindView(R.id.sleep_hour_num)
    TextView sleep_hour_num;
    @BindView(R.id.sleep_min_num)
    TextView sleep_min_num;
    //运动内容
    @BindView(R.id.sport_type_tx)
    TextView sport_type_tx;
    @BindView(R.id.sleep_time_tx)
    TextView sleep_time_tx;
    @BindView(R.id.sport_time_tx)   //锻炼日期
            TextView sport_time_tx;
    @BindView(R.id.sports_kilometers_tx)
    TextView sports_kilometers_tx;

    //步数，距离、消耗
    @BindView(R.id.cc)
    StepArcView mArcProView;
    @BindView(R.id.heat_tx)
    TextView heat_tx;
    @BindView(R.id.distance_tx)
    TextView distance_tx;
    @BindView(R.id.dial_progress_bar)
    DialProgress mWaveProgress;
    /**
     * Looked up with findViewById in onCreateView rather than bound, and must be assigned before
     * the header view is inflated from its context.
     */
    SuperSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.motiondata_iv)
    ImageView motiondata_iv;
    @BindView(R.id.motiondata_rl)
    LinearLayout motiondata_rl;

    /**
     * Parts of the pull-to-refresh header; onPullEnable and onRefresh swap between the arrow and
     * the spinner.
     */
    private ImageView imageView;
    private TextView textView;
    private LocationClient mLocationClient;
    MyLocationListener myLocationListener;

    Locale locale;
    int year;
    int month;
    int mday;

    /**
     * Order matters here: views are bound and locale is read before isPrepared is set and lazyLoad
     * is called, because lazyLoad reads locale and posts messages that touch bound views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 加载Fragment布局等
        View view = inflater.inflate(R.layout.activity_healthly, container, false);
        ButterKnife.bind(this, view);
        ButterKnife.bind(getActivity());

        // Plain lookups that can return null if the layout lacks these ids; the click setup and
        // renderHomeTaskBanner both check for null.
        homeTaskBanner = view.findViewById(R.id.health_home_task_banner);
        homeTaskBannerImage = view.findViewById(R.id.health_home_task_banner_image);
        if (homeTaskBanner != null) {
            homeTaskBanner.setOnClickListener(v -> {
                // A click can arrive after the fragment is detached, when getActivity returns
                // null, so nothing is started then.
                if (getActivity() == null) {
                    return;
                }
                TaskSdkHost.startTaboolaNewsHomeTask(
                        getActivity(),
                        "health_home_banner",
                        null
                );
            });
        }
        // Registration is paired with removeHomeTaskEntryListener in onDestroyView;
        // renderHomeTaskBanner itself guards against the banner views being gone.
        TaskSdkHost.addHomeTaskEntryListener(homeTaskEntryListener);

        new Random();
        swipeRefreshLayout = (SuperSwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);

        // Captured once per view creation; lazyLoad later derives both langu and the device
        // language tag from this value.
        locale = getActivity().getResources().getConfiguration().locale;

        // Must precede lazyLoad, otherwise the guard at its top returns immediately and nothing is
        // loaded on first display.
        isPrepared = true;
        lazyLoad();
        sppManager.isSppConnected();
        // langu holds the bare language code, for example "zh" or "en", and is checked with
        // contains here; lazyLoad may overwrite language with a language_country form.
        langu = locale.getLanguage();
        language = Locale.getDefault().toString();
        Log.e("地区", Locale.getDefault().getCountry());
        Log.e("languge", language);
        // Inflated with a null parent because SuperSwipeRefreshLayout takes it through
        // setHeaderView rather than as a child.
        View headView = LayoutInflater.from(swipeRefreshLayout.getContext()).inflate(R.layout.layout_head, null, false);
        progressBar = (ProgressBar) headView.findViewById(R.id.pb_view);
        imageView = (ImageView) headView.findViewById(R.id.image_view);
        textView = (TextView) headView.findViewById(R.id.text_view);
        mArcProView.setOnClickListener(this);
        mWaveProgress.setOnClickListener(this);
        // The dial runs from 0 to a maximum of 30; hight starts at 0 and is raised by the
        // medium-intensity broadcast.
        mWaveProgress.setMaxValue(30);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.mipmap.down_arrow);
        progressBar.setVisibility(View.GONE);
        swipeRefreshLayout.setHeaderView(headView);
        // Cached last records are read synchronously while the view is built, so the cards show
        // old values before any device or server data arrives.
        HeartRateHistoryBean rateHistory = DataBaseModel.getRateHistory();
        BloodPressureHistoryBean bloodPressureHistoryBean = DataBaseModel.getBloodPressure();
        DataBaseModel.getHeartRateHistoryFromDB();
        // The boolean passed to setValue comes from the locale: langu "zh" gives true, "en" gives
        // false.
        if (langu.contains("zh")) {
            mWaveProgress.setValue(hight, true);
        } else {
            mWaveProgress.setValue(hight, false);
        }
        // The placeholder image is hidden and the value row shown only when a stored record
        // exists; a current value of 97 displays as "97%".
        if (bloodPressureHistoryBean != null) {
            bolld_oxygen_non.setVisibility(View.GONE);
            boold_rl.setVisibility(View.VISIBLE);
            bod_current_num_tx.setText(bloodPressureHistoryBean.getCurrent() + "%");
            bod_current_num_tx.setTextColor(getActivity().getResources().getColor(R.color.white));
            blood_desc_text_tx.setTextColor(getActivity().getResources().getColor(R.color.white));
            blood_desc_text_tx.setText(sf.format(bloodPressureHistoryBean.getTimestamp()));
            bolld_oxygen_non.setVisibility(View.GONE);
        }
        // Same swap for the heart card: a stored rate replaces the empty-state image with the
        // number, its date and the curve image.
        if (rateHistory != null) {
            heart_num_tx.setText(rateHistory.getHeartRate() + "");
            herat_time_tx.setText(sf.format(rateHistory.getTimestamp()));
            heart_quxin.setVisibility(View.VISIBLE);
            heart_rate_non.setVisibility(View.GONE);
            heart_botm_rl.setVisibility(View.VISIBLE);
            heart_num_tx.setTextColor(getActivity().getResources().getColor(R.color.white));
            herat_time_tx.setTextColor(getActivity().getResources().getColor(R.color.white));
        }

        // Pull-to-refresh sends device requests and starts server fetches; every reply comes back
        // later through broadcasts, the SPP callback or handler_msg.
        swipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                textView.setText(getResources().getString(R.string.synchronize_data_tips));
                imageView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                // Device requests, the sport fetch and the location and weather step all run only
                // while SPP is connected; the time sync goes out before the data requests.
                if (sppManager.isSppConnected()) {
                    syncTime();
                    sppManager.sendCustomDataToDevice(XiZhiConstant.OP_CODE_ENABLE_STEP_NOTIFICATION); // 请求步数信息
                    sppManager.sendCustomDataToDevice(XiZhiConstant.GET_NEW_SELLPTIME);//请求睡眠数据
                    sppManager.sendCustomDataToDevice(XiZhiConstant.GET_HEAR); // 心率
                    sppManager.sendCustomDataToDevice(XiZhiConstant.GET_B); // 血氧
                    sppManager.sendCustomDataToDevice(XiZhiConstant.GET_MEDIUM_AND_HIGH_STRENGTH); // 请求中度强度
                    getSportData();
                    getLocationinfo();
                }
                // The sleep fetch needs only a non-empty user id, not a device connection; with no
                // id a short toast is shown instead.
                if (AccountManager.getUserId(getActivity()) != null && !AccountManager.getUserId(getActivity()).equals("")) {
                    getSleepdata();
                } else {
                    ToastUtil.showToastShort("登录失效");
                }

                // The spinner stops after a fixed 3000 ms, whether or not the requests above have
                // answered.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);
                        System.out.println("debug:stopRefresh");
                    }
                }, 3000);
            }

            @Override
            public void onPullEnable(boolean enable) {
                // When enable is true the header reads "release to refresh" and the arrow is
                // turned 180 degrees; otherwise it is back at 0.
                textView.setText(getResources().getString(enable ? R.string.release_refresh : R.string.drop_down_refresh));
                imageView.setVisibility(View.VISIBLE);
                imageView.setRotation(enable ? 180 : 0);
            }

            @Override
            public void onPullDistance(int distance) {
            }
        });
        // Ads load here only if the page is already visible; otherwise onVisible loads them later.
        initOnClick();
        if (getUserVisibleHint()) {
            loadAdsIfReady();
        }
        return view;
    }

    /**
     * Creates each binder at most once and only when its container is bound, so repeated calls are
     * harmless.
     */
    private void ensureAdBinders() {
        if (adMrecContainer != null && mrecBinder == null) {
            mrecBinder = new MrecAdBinder(adMrecContainer);
        }
        if (adContainer != null && bannerBinder == null) {
            bannerBinder = new BannerAdBinder(adContainer);
        }
    }

    /**
     * Called from both onCreateView and onVisible; binders are reused, but load is invoked on each
     * call.
     */
    private void loadAdsIfReady() {
        ensureAdBinders();
        if (mrecBinder != null) {
            mrecBinder.load();
        }
        if (bannerBinder != null) {
            bannerBinder.load();
        }
    }

    /**
     * Nulls each binder after release so that ensureAdBinders builds new ones against the
     * containers of a recreated view; a second call, as from onDestroy after onDestroyView, does
     * nothing.
     */
    private void releaseAds() {
        if (bannerBinder != null) {
            bannerBinder.release();
            bannerBinder = null;
        }
        if (mrecBinder != null) {
            mrecBinder.release();
            mrecBinder = null;
        }
    }

    /**
     * The task SDK is initialised before the task list is refreshed, and both steps are skipped
     * when no activity is attached.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        if (getActivity() != null) {
            TaskSdkHost.ensureInitialized(getActivity());
            TaskSdkHost.refreshTaskListOnHealthTabVisible(getActivity());
        }
        loadAdsIfReady();
    }   
   
    /**
     * Renders the banner from the home task's extra image: a null task, null extra, null URL or a
     * URL that is blank after trim (for example "  ") hides the banner; otherwise Glide loads the
     * image. The first guard makes the later requireContext call succeed.
     */
    private void renderHomeTaskBanner(Task homeTask) {
        if (homeTaskBanner == null || homeTaskBannerImage == null || getContext() == null) {
            return;
        }

        if (homeTask == null || homeTask.getExtra() == null) {
            homeTaskBanner.setVisibility(View.GONE);
            return;
        }

        String imageUrl = homeTask.getExtra().getImage();
        if (imageUrl == null || imageUrl.trim().isEmpty()) {
            // 无图片则不展示
            homeTaskBanner.setVisibility(View.GONE);
            return;
        }
        homeTaskBanner.setVisibility(View.VISIBLE);
        Glide.with(requireContext()).load(imageUrl).into(homeTaskBannerImage);
    }

    /**
     * Starts the step-request loop 20 ms after resume; the runnable reposts itself every minute
     * until onPause removes it.
     */
    @Override
    public void onResume() {
        super.onResume();
        handler.postDelayed(runnable, 20);

    }

    // 合并两个字节数组
    public static byte[] byteMerger(byte[] bt1, byte[] bt2) {
        byte[] bt3 = new byte[bt1.length + bt2.length];
        System.arraycopy(bt1, 0, bt3, 0, bt1.length);
        System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);
        return bt3;
    }

    /**
     * removeCallbacks drops the pending repost, which stops the self-rescheduling step loop while
     * paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.e("HeathlyonPause", "HeathlyonPause");
        handler.removeCallbacks(runnable);
    }

    //健康 睡眠 血氧 心率 编辑卡片点击事件 初始化
    public void initOnClick() {
        health_rl.setOnClickListener(this);
        sleep_rl.setOnClickListener(this);
        blood_ox_rl.setOnClickListener(this);
        heart_rate_rl.setOnClickListener(this);
        edit_card.setOnClickListener(this);
    }


    /**
     * Branches on the inherited isVisible flag, not on the argument. When hidden, only the SPP
     * callback and the step loop are stopped; the broadcast receiver stays registered.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("界面可见状态", isVisibleToUser + "");
        if (isVisible) {
            lazyLoad();
        } else {
            sppManager.unregisterSppEventCallback(sppEventCallback);
            handler.removeCallbacks(runnable);
            Log.e("界面不可见", "isVisible");
        }
    }


    /**
     * Sleep results written by the getSleepdata callback on an OkHttp thread; case 3 of
     * handler_msg reads only the two head totals.
     */
    int SleepTotal = 0;
    int SleepTotalHour = 0;
    int SleepTotalMin = 0;
    int deepSleepHour, deepSleepMin, lightSleepHour, lightSleepMin, rapidEyeMovementSleepHour, rapidEyeMovementSleepMin, wideAwakeHour, wideAwakerMin;
    float rapidEyeMovementratio, lightSleepratio, Deepsleepratio;

    /**
     * Sends the phone clock to the watch as a 9-byte packet: two fixed header bytes, then the year
     * as an offset from 2000, the 1-based month (Calendar.MONTH is zero-based, so the third month
     * sends 3), the day, the hour, the minute and the second, then a closing byte. Both branches
     * send HOUR_OF_DAY (14:07:09 sends 14, 7, 9); only the closing byte differs, 1 when the phone
     * uses 24-hour format and 2 otherwise.
     */
    public void syncTime() {
        Calendar ca = Calendar.getInstance();
        int day = ca.get(Calendar.DAY_OF_MONTH); //日
        int year = ca.get(Calendar.YEAR) - 2000; //年
        int month = ca.get(Calendar.MONTH) + 1; //月
        int min = ca.get(Calendar.MINUTE);
        int second = ca.get(Calendar.SECOND);
        if (DateFormat.is24HourFormat(getActivity())) {
            int hour = ca.get(Calendar.HOUR_OF_DAY); //时
            Log.e("时间制度", "当前时间二十四小时制度" + hour);
            Log.e("当前秒", second + "");
            byte[] heare_state_data = {-62, 0X07, (byte) year, (byte) month, (byte) day, (byte) hour, (byte) min, (byte) second, 0X01}; //同步手表时间
            sppManager.sendCustomDataToDevice(heare_state_data);
        } else {
            int hour = ca.get(Calendar.HOUR_OF_DAY); //时
            Log.e("时间制度", "当前时间十二小时制度" + hour);
            byte[] heare_state_data = {-62, 0X07, (byte) year, (byte) month, (byte) day, (byte) hour, (byte) min, (byte) second, 0X02}; //同步手表时间
            Log.e("当前秒", second + "");
            sppManager.sendCustomDataToDevice(heare_state_data);
        }

        // AM_PM is 0 before noon and 1 after; it is only logged and does not change the packet.
        if (ca.get(Calendar.AM_PM) == 0) {
            Log.e("白天时间", ca.get(Calendar.AM_PM) + "");
        } else {
            Log.e("晚上时间", ca.get(Calendar.AM_PM) + "");
        }
    }

    /**
     * Receiver removal is repeated here after onDestroyView has already done it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseAds();

        if (receiver != null)
            LocalBroadcastManager.getInstance(getActivity())
                    .unregisterReceiver(receiver);

    }

    /**
     * Ads and the task listener are released before super.onDestroyView. The SPP callback and the
     * receiver are removed so that no device data reaches the old views. Clearing isPrepared keeps
     * lazyLoad idle until onCreateView runs again.
     */
    @Override
    public void onDestroyView() {
        releaseAds();
        TaskSdkHost.removeHomeTaskEntryListener(homeTaskEntryListener);
        super.onDestroyView();
        Log.e("界面不可见", "1111111111111111111111111111111111");
        if (sppEventCallback != null)
            sppManager.unregisterSppEventCallback(sppEventCallback);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        isPrepared = false;
    }

    /**
     * Both the step arc and the intensity dial open the same activity; unknown ids fall through
     * and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.health_life_rl:
                CustomActivity.show(getActivity());//最新新闻
                break;
            case R.id.edit_card:
                startActivity(new Intent(getActivity(), EditCardActivity.class));
                break;
            case R.id.heart_rate_rl:
                Intent intent = new Intent(getActivity(), HeartRateActivity.class);  //心率
                startActivity(intent);
                break;
            case R.id.blood_ox_rl:
                Intent intent_blood = new Intent(getActivity(), BloodOxygenActivity.class);//血氧
                startActivity(intent_blood);
                break;
            case R.id.sleep_rl:
                Intent sleep_intent = new Intent(getActivity(), SleepActivity.class);//睡眠
                startActivity(sleep_intent);
                break;
            case R.id.cc:
            case R.id.dial_progress_bar:
                startActivity(new Intent(getActivity(), HealthyLifeActivity.class));
                break;
        }
    }

    /**
     * step_data and clore come from the step broadcast and are drawn by case 2; hight comes from
     * the medium-intensity broadcast and drives the dial.
     */
    List<SleepInfo> sleepInfoList;
    Sleep step;
    private int step_data = 0;
    int clore = 0;
    int hight = 0;
    // 获取当天睡眠数据
    public void getSleepdata() {
        OkHttpClient client = new OkHttpClient();//创建OkHttpClient对象

        FormBody formBody = new FormBody.Builder()
                .add("user_id", AccountManager.getUserId(getActivity()))
                .add("data", sleepsf.format(System.currentTimeMillis()))
                .build();
        Request request = new Request                                    //创建Request 对象
                .Builder().url("http://api.example:8100/find/dict/cha").post(formBody) //设置请求数据
                .build();

        Call call = client.newCall(request);                    //Call 对象
        request.body();
        call.enqueue(new Callback() {                    //Callback 的回调方法
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("睡眠数据请求失败", call.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body = null;
                try {
                    body = response.body().string();      //服务器返回的数据
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Only a 200 reply whose body could be read is parsed; other replies are dropped
                // without changing the fields.
                if (response.code() == 200 && body != null) {
                    seeelsuban = new Gson().fromJson(body, JsonRootBean.class);
                    if (seeelsuban.getData() != null) {
                        try {
                            // A parse failure here is swallowed, so sleepInfoList and the totals
                            // keep whatever earlier values they had and the stage loop may run on
                            // the previous list.
                            SaveSleepInfo sleepInfo = new Gson().fromJson(seeelsuban.getData().getSleep(),
                                    SaveSleepInfo.class);
                            SaveSleepInfo.SleepHeadInfo head = sleepInfo.head;
                            sleepInfoList = sleepInfo.sleepInfoList;
                            SleepTotalHour = sleepInfo.head.sleep_hour;
                            SleepTotalMin = sleepInfo.head.sleep_min;
                        } catch (Exception e) {

                        }
                        double wideAwakerRatio = 0;
                        double lightSleepRatio = 0;
                        double deepSleepRatio = 0;
                        double rapidEyeMovementSleepRatio = 0;
                        Calendar sS = null;
                        Calendar nS = null;
                        // Each point marks the start of a stage that lasts until the next point;
                        // the last point has no end and adds nothing. For example, light at 23:00,
                        // deep at 23:40 and awake at 00:10 give 40 light minutes and 30 deep
                        // minutes.
                        if (sleepInfoList != null) {
                            for (int i = 0; i < sleepInfoList.size(); i++) {
                                SleepInfo sleepInfo = sleepInfoList.get(i);
                                boolean isLast;
                                if (sS == null) {
                                    sS = Calendar.getInstance();
                                    // Each point becomes a Calendar from its month, day, hour and
                                    // minute with a year fixed in code; only the gap between
                                    // consecutive points is used.
                                    sS.set(2021, sleepInfo.month - 1, sleepInfo.day, sleepInfo.hour, sleepInfo.min);
                                }
                                if (i + 1 < sleepInfoList.size()) {
                                    SleepInfo sleepInfo2 = sleepInfoList.get(i + 1);
                                    nS = Calendar.getInstance();
                                    nS.set(2021, sleepInfo2.month - 1, sleepInfo2.day, sleepInfo2.hour, sleepInfo2.min);
                                    isLast = false;
                                } else {
                                    isLast = true;
                                }
                                if (!isLast) {
                                    // Milliseconds divided by 1000 and then by 60 give whole
                                    // minutes, despite the variable name; types outside 0 to 3 add
                                    // nothing.
                                    long sec = (nS.getTimeInMillis() - sS.getTimeInMillis()) / (1 * 1000) / 60;
                                    switch (sleepInfo.type) {
                                        case 0:
                                            wideAwakerRatio += sec;
                                            break;
                                        case 1:
                                            lightSleepRatio += sec;
                                            break;
                                        case 2:
                                            deepSleepRatio += sec;
                                            break;
                                        case 3:
                                            rapidEyeMovementSleepRatio += sec;
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                // Moves the end of this stage to the start of the next; on the
                                // last point nS is left unchanged.
                                sS = nS;
                            }
                            //清醒  浅睡 深睡 快速眼动
                            wideAwakeHour = (int) wideAwakerRatio / 60;
                            wideAwakerMin = (int) wideAwakerRatio % 60;
                            lightSleepHour = (int) lightSleepRatio / 60;
                            lightSleepMin = (int) lightSleepRatio % 60;
                            deepSleepHour = (int) deepSleepRatio / 60;
                            deepSleepMin = (int) deepSleepRatio % 60;
                            rapidEyeMovementSleepHour = (int) rapidEyeMovementSleepRatio / 60;
                            rapidEyeMovementSleepMin = (int) rapidEyeMovementSleepRatio % 60;
                            // The total leaves out awake time. With 120 light, 60 deep and 20 REM
                            // minutes it is 200, so deep is 30%, light 60% and REM 10%; when it is
                            // 0, 0.0/0 gives NaN ratios.
                            SleepTotal = (int) (lightSleepRatio + deepSleepRatio + rapidEyeMovementSleepRatio);
                            Deepsleepratio = (float) (deepSleepRatio / SleepTotal * 100.0);
                            lightSleepratio = (float) (lightSleepRatio / SleepTotal * 100.0);
                            rapidEyeMovementratio = (float) (rapidEyeMovementSleepRatio / SleepTotal * 100.0);

                            // Sent only when a stage list was present; case 3 then shows the head
                            // totals and the reply's date.
                            handler_msg.sendEmptyMessage(3);//发送睡眠监测数据
                        }
                    }
                }
            }
        });

    }

    /**
     * Latest sleep reply; case 3 reads its date, so it must be set before what-code 3 is sent, as
     * it is in getSleepdata.
     */
    JsonRootBean seeelsuban;
    /**
     * Timestamp of the heart rate currently shown; 0 means none has been shown yet.
     */
    Long Time_xl = 0L;
    Calendar cal = Calendar.getInstance();
    /**
     * Bound to the looper of the thread that builds the fragment; it carries only the step-request
     * runnable.
     */
    final Handler handler = new Handler();
    // 每分钟请求一次步数信息
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            sppManager.sendCustomDataToDevice(XiZhiConstant.OP_CODE_ENABLE_STEP_NOTIFICATION);
            handler.postDelayed(this, 60000);
        }
    };
    /**
     * Moves results onto the handler's thread by what-code: 1 refreshes heart and oxygen and
     * requests fresh data, 2 draws steps, 3 draws sleep, 4 draws the latest workout.
     */
    private Handler handler_msg = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    HeartRateHistoryBean rateHistory = DataBaseModel.getRateHistory();
                    if (rateHistory != null) {
                        // The number changes only for a newer timestamp: with 1000 shown, a record
                        // stamped 900 leaves it as it is. The date text and visibility below still
                        // update every time.
                        if (rateHistory.getTime_cuo() != 0) {
                            if (Time_xl == 0) {
                                Time_xl = rateHistory.getTime_cuo();
                                heart_num_tx.setText(rateHistory.getHeartRate() + "");
                            } else {
                                if (Time_xl < rateHistory.getTime_cuo()) {
                                    heart_num_tx.setText(rateHistory.getHeartRate() + "");
                                    Time_xl = rateHistory.getTime_cuo();
                                }
                            }
                        }
                        herat_time_tx.setText(sf.format(rateHistory.getTimestamp()));
                        heart_quxin.setVisibility(View.VISIBLE);
                        heart_rate_non.setVisibility(View.GONE);
                        heart_botm_rl.setVisibility(View.VISIBLE);
                    }
                    BloodPressureHistoryBean bloodPressureHistoryBean = DataBaseModel.getBloodPressure();
                    if (bloodPressureHistoryBean != null) {
                        bolld_oxygen_non.setVisibility(View.GONE);
                        boold_rl.setVisibility(View.VISIBLE);
                        bod_current_num_tx.setText(bloodPressureHistoryBean.getCurrent() + "%");
                        blood_desc_text_tx.setText(sf.format(bloodPressureHistoryBean.getTimestamp()));
                        bolld_oxygen_non.setVisibility(View.GONE);
                    }
                    // After redrawing from the store, fetches the sport data and, when connected,
                    // syncs time and requests steps and medium intensity.
                    getSportData();
                    if (sppManager.isSppConnected()) {
                        syncTime();
                        sppManager.sendCustomDataToDevice(XiZhiConstant.OP_CODE_ENABLE_STEP_NOTIFICATION); // 请求步数信息
                        sppManager.sendCustomDataToDevice(XiZhiConstant.GET_MEDIUM_AND_HIGH_STRENGTH); // 请求中度强度
                    }
                    break;
                case 2:
                    // The arc's maximum follows the step count: up to 20000 steps uses 20000,
                    // 20001 to 40000 uses 40000, and more uses 100000, so 25000 steps draws
                    // against 40000. The flag here needs langu to equal "zh" exactly.
                    if (langu.equals("zh")) {
                        if (step_data > 40000) {
                            mArcProView.setCurrentCount(100000, step_data, true);
                        } else {
                            if (step_data > 20000) {
                                mArcProView.setCurrentCount(40000, step_data, true);
                            } else {
                                mArcProView.setCurrentCount(20000, step_data, true);
                            }
                        }
                    } else {
                        if (step_data > 40000) {
                            mArcProView.setCurrentCount(100000, step_data, false);
                        } else {
                            if (step_data > 20000) {
                                mArcProView.setCurrentCount(40000, step_data, false);
                            } else {
                                mArcProView.setCurrentCount(20000, step_data, false);
                            }
                        }
                    }
                    UserManager.getInstance().getUserInfo().getStepWidth();
                    // Distance here assumes 0.7 m per step, so 5000 steps show "3.50". Calories
                    // are clore divided by 1000 with integer division, so 250400 shows "250".
                    float distance = step_data * 0.7f / 1000.0f;
                    UserManager.getInstance().getUserInfo().getWeight();
                    int calories = clore / 1000;
                    heat_tx.setText(calories == 0 ? "0" : String.valueOf(calories));
                    distance_tx.setText(distance != 0 ? String.format("%.2f", distance) : "0");
                    long dateMilis = (new Date()).getTime();
                    break;
                case 3:
                    // Case 3 relies on seeelsuban being set by getSleepdata before the message was
                    // sent; only the head totals are drawn.
                    sleep_iv_rl.setVisibility(View.VISIBLE);
                    sleep_content_rl.setVisibility(View.VISIBLE);
                    sleep_time_tx.setText(sf.format(seeelsuban.getData().getDate()));
                    sleep_no_iv.setVisibility(View.GONE);
                    sleep_hour_num.setText(SleepTotalHour + "");
                    sleep_min_num.setText(SleepTotalMin + "");
                    break;
                case 4:
                    // Only the first entry of the list is shown. If its end time fails to parse,
                    // record_time_long stays 0 and that value is formatted.
                    if (sportsSunBans != null) {
                        if (sportsSunBans.size() > 0) {
                            long record_time_long = 0L;
                            try {
                                String recordEndTime = sportsSunBans.get(0).getRecordEndTime();
                                record_time_long = getToLong(recordEndTime);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            sport_time_tx.setText(sf.format(record_time_long));
                            motiondata_iv.setVisibility(View.GONE);
                            motiondata_rl.setVisibility(View.VISIBLE);
                            // A sport type not listed below leaves the previous label in place.
                            switch (sportsSunBans.get(0).getSportType()) {
                                case "walk":
                                    sport_type_tx.setText(BandApplication.getInstance()
                                            .getString(R.string.outdoor_walk));
                                    break;
                                case "walkin":
                                    sport_type_tx.setText(BandApplication.getInstance()
                                            .getString(R.string.indoor_walking));
                                    break;
                                case "run":
                                    sport_type_tx.setText(BandApplication.getInstance()
                                            .getString(R.string.outdoor_running));
                                    break;
                                case "runin":
                                    sport_type_tx.setText(BandApplication.getInstance()
                                            .getString(R.string.indoor_running));
                                    break;
                                case "cyclin":
                                    sport_type_tx.setText(BandApplication.getInstance()
                                            .getString(R.string.indoor_cycling));
                                    break;
                                case "free":
                                    sport_type_tx.setText(BandApplication.getInstance()
                                            .getString(R.string.free_exercise));
                                    break;
                                default:
                                    break;
                            }
                            // Workout distance uses the same 0.7 m per step, so 1000 steps show
                            // "0.70".
                            float sportDistance = sportsSunBans.get(0).getPedometerValue() * 0.7f / 1000.0f;
                            sports_kilometers_tx.setText(sportDistance == 0 ? "0.00" : String.format("%.2f", sportDistance));
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Refreshes weather for the watch. Any earlier location client is stopped and unhooked first,
     * because this runs on every SPP packet and listeners would otherwise pile up. When country,
     * province and city are all saved, the weather request goes out at once with fixed coordinate
     * strings; otherwise location starts and MyLocationListener calls the weather step. Nothing is
     * requested unless SPP is connected.
     */
    public void getLocationinfo() {
        if (mLocationClient != null) {
            mLocationClient.stop();
            mLocationClient.unRegisterLocationListener(myLocationListener);
        }
        mLocationClient = new LocationClient(getActivity()); //全局变量的获取
        //配置定位SDK参数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        //可选，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        mLocationClient.setLocOption(option);
        //注册监听函数
        myLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(myLocationListener);
        // SPUtil.get has "" as its default; requireNonNull throws only if it still returns null.
        String countries = Objects.requireNonNull(SPUtil.get(getActivity(), "mycountries", "")).toString();
        String province = Objects.requireNonNull(SPUtil.get(getActivity(), "myprovince", "")).toString();
        String mycity = Objects.requireNonNull(SPUtil.get(getActivity(), "mycity", "")).toString();

        if (sppManager.isSppConnected()) {
            if (!countries.equals("") && !province.equals("") && !mycity.equals("")) {
                Log.i("ddddddddddddqqqqqqqq1", "onReceiveLocation: ");
                watchtheWeatherReport("59.949509", "105.381957", countries, province, mycity, "");
            } else {
                mLocationClient.start();
            }

        }

    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        if (AccountManager.getUserId(getActivity()) != null && !AccountManager.getUserId(getActivity()).equals("")) {
            getSleepdata();  //请求数据
        } else {
            ToastUtil.showToastShort("登录失效");
        }
        handler.postDelayed(runnable, 20);
        handler_msg.sendEmptyMessage(2);//步数、距离、卡路里
        handler_msg.sendEmptyMessage(1);//心率、时间曲线，血氧

        // Builds the tag as language, underscore, country: "th" with "CN" gives "th_CN", which the
        // table below rewrites to "th_TH". Any tag containing "iw" becomes "he". Tags not in the
        // table are sent as built.
        langu = locale.getLanguage();
        language = locale.getLanguage() + "_" + locale.getCountry();
        Log.e("languge", language);
        if (language.equals("zh_EG_#Hans")) {
            language = "zh_CN";
        }
        if (language.equals("th_CN")) {
            language = "th_TH";
        }
        if (language.equals("zh_CN_#Hant")) {
            language = "zh_TW";
        }
        if (language.equals("zh_TW")) {
            language = "zh_TW";
        }
        if (language.equals("nl_CN")) {
            language = "nl";
        }
        if (language.equals("es_EG")) {
            language = "es_ES";
        }
        if (language.equals("pt_CN")) {
            language = "pt_PT";
        }
        if (language.equals("da_CN")) {
            language = "da";
        }
        if (language.equals("it_EG")) {
            language = "it";
        }
        if (language.equals("in_CN")) {
            language = "id";
        }
        if (language.contains("iw")) {
            language = "he";
        }
        // getBytes uses the platform default charset.
        byte[] languageBytes = language.getBytes();
        Log.e("languge00", language + "|" + languageBytes.toString());
        byte[] lean_cmd;
        // Command layout: a fixed header byte, a length byte taken from the string's character
        // count, then the tag bytes. "zh_CN" gives length 5 and 7 bytes in all; the count matches
        // the byte count for ASCII tags.
        byte lean_buff[] = {-37, (byte) language.length()};
        // Sent only while the MainActivity flag is on, and then when either the language-sync
        // preference is set or SPP is connected.
        if (MainActivity.Onoff_devicelangeic) {
            lean_cmd = byteMerger(lean_buff, languageBytes);
            if (PreferencesUtils.getLiftwan(getActivity(), PreferencesUtils.LANGUAGE_SYNCHRONIZATION) || sppManager.isSppConnected()) {
                sppManager.sendCustomDataToDevice(lean_cmd);
            }
        }
        sppManager.registerSppEventCallback(sppEventCallback);
        // Unregistering first keeps repeated lazyLoad calls from registering the same receiver
        // twice.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, AppContext.getWatereverBleServiceIntentFilter());
    }

    String langu;
    String language;
    /**
     * Each packet on the custom SPP UUID reruns the location and weather step. A packet whose
     * first byte is 0xE3 also triggers a new time sync; the check reads value[0], so an empty
     * packet would throw.
     */
    private final SppEventCallback sppEventCallback = new SppEventCallback() {
        @Override
        public void onReceiveSppData(BluetoothDevice device, UUID uuid, byte[] value) {
            super.onReceiveSppData(device, uuid, value);
            if (uuid.equals(SppManager.UUID_CUSTOM_SPP)) {
                getLocationinfo();
                Log.e("OnreceveSppData-----20", HexUtil.formatHexString(value));
                if (value[0] == (byte) 0xE3) {
                    Log.e("同步了时间，因为接收到了：", HexUtil.formatHexString(value));
                    syncTime();
                }

            }

        }
    };

    /**
     * Dispatches Bluetooth-service broadcasts by action: step totals, heart rate, blood oxygen, a
     * sleep log, medium intensity and sleep updates. The heart and oxygen branches read the latest
     * stored record rather than the intent.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            final String action = intent.getAction();
            if (action == "iPINTO.ACTION_STEP_UPDATED") {
                // The step bean is read through getSleep for the count and getCalore for calories;
                // what-code 2 then redraws the arc and text from these fields.
                step = (Sleep) intent.getSerializableExtra("iPINTO.EXTRA_DATA");

                step_data = step.getSleep();
                clore = step.getCalore();
                Log.e("sleep", step.toString());
                handler_msg.sendEmptyMessage(2);//步数、距离、卡路里
                // This distance uses the user's step width divided by 100000 per step: a width of
                // 70 and 10000 steps give "7.00".
                float distance = UserManager.getInstance().getUserInfo().getStepWidth() / 100000.0F;
                float stepDistance = step_data * distance;
                UserManager.getInstance().getUserInfo().getWeight();
                if (stepDistance != 0) {
                    distance_tx.setText(String.format("%.2f", stepDistance));
                } else {
                    distance_tx.setText("0");
                }
            } else if (action == "heare_date") {
                HeartRateHistoryBean rateHistory = DataBaseModel.getRateHistory();
                Log.e("心率数据", String.valueOf(rateHistory));
                if (rateHistory != null) {
                    heart_num_tx.setText(rateHistory.getHeartRate() + "");
                    herat_time_tx.setText(sf.format(rateHistory.getTimestamp()));
                    heart_quxin.setVisibility(View.VISIBLE);
                    heart_rate_non.setVisibility(View.GONE);
                    heart_botm_rl.setVisibility(View.VISIBLE);
                }
            } else if (action == "bod_data") {
                // The display comes from the stored record, not from the string in the intent.
                String bodValue = intent.getStringExtra("iPINTO.EXTRA_DATA");
                BloodPressureHistoryBean bloodPressureHistoryBean = DataBaseModel.getBloodPressure();
                if (bloodPressureHistoryBean != null) {
                    bolld_oxygen_non.setVisibility(View.GONE);
                    boold_rl.setVisibility(View.VISIBLE);
                    bod_current_num_tx.setText(bloodPressureHistoryBean.getCurrent() + "%");
                    blood_desc_text_tx.setText(sf.format((bloodPressureHistoryBean.getTimestamp())));
                    bolld_oxygen_non.setVisibility(View.GONE);
                }
            } else if (action == DeskService.SLEEP_INFO_DATA) {
                String s = intent.getStringExtra("sleepdata");
                Log.e("收到睡眠数据", s);
            } else if (action == "medium_stemgth") {
                // parseInt throws NumberFormatException on a missing or non-numeric extra; this
                // branch tests language rather than langu for the dial flag.
                String steep = intent.getStringExtra("iPINTO.EXTRA_DATA");
                hight = Integer.parseInt(steep);
                if (language.contains("zh")) {
                    mWaveProgress.setValue(hight, true);
                } else {
                    mWaveProgress.setValue(hight, false);
                }
            } else if (action == DeskService.SLEETP_DATA_UPDATE) {
                DataBaseModel.getListSleep();
                List<SleepBean> sleepBeans = DataBaseModel.Sleep();
                SleepBean sleepInterval = (SleepBean) intent.getSerializableExtra("sleep_data");
                Log.e("刷新睡眠数据", sleepBeans.toString());
                if (sleepInterval != null) {
                    sleep_content_rl.setVisibility(View.VISIBLE);
                    sleep_time_tx.setText(sf.format(sleepInterval.getTimestamp()));
                    sleep_hour_num.setText(0 + "");
                    sleep_min_num.setText(0 + "");
                    sleep_iv_rl.setVisibility(View.VISIBLE);
                    sleep_no_iv.setVisibility(View.GONE);
                    // Total sleep minutes are deep, REM and light hours times 60 plus their
                    // minutes: 6 h + 1 h + 0 h with 30 + 20 + 15 min gives 485, shown as 8 h 5
                    // min. A total of 0 leaves the "0" and "0" set just above.
                    int data2 = (sleepInterval.getDeepsleep_h() + sleepInterval.getRapid_movement_hour() + sleepInterval.getSleeplight_hour()) * 60 + sleepInterval.getRapid_movement_min() +
                            sleepInterval.getSleeplight_min() + sleepInterval.getDeepsleep_m();
                    if (data2 > 0) {
                        System.out.printf("%d:%02d", data2 / 60, data2 % 60);
                        sleep_hour_num.setText(data2 / 60 + "");//小时
                        sleep_min_num.setText(data2 % 60 + "");//分钟
                    }
                }
            }
        }


    };


    /**
     * Uploads a sleep payload for today with the user id and the token header; the reply body is
     * only logged and failures are only logged.
     */
    public void postSleepData(String string) {
        OkHttpClient client = new OkHttpClient();//创建OkHttpClient对象
        FormBody formBody = new FormBody.Builder()
                .add("user_id", AccountManager.getUserId(getActivity()))
                .add("data", sf1.format(System.currentTimeMillis()))  // 当天
                .add("sleep", string)  //数据
                .build();

        Request request = new Request
                .Builder().url("http://api.example:8100/find/dict/add").post(formBody).addHeader("X_Y_PLATFORM_TOKEN", AccountManager.getToken(getActivity())) //设置请求数据
                .build();

        Call call = client.newCall(request);                    //Call 对象
        request.body();
        call.enqueue(new Callback() {                    //Callback 的回调方法
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("睡眠数据提交失败", call.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Log.e("睡眠数据提交成功", response.body().string());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    //获取运动数据 今天的数据
    public void getSportData() {
        OkHttpClient client = new OkHttpClient();//创建OkHttpClient对象
        String url = String.format("http://api.example:8100/api/sport/%s/latest",
                AccountManager.getUserId(getActivity()));
        FormBody formBody = new FormBody.Builder()
                .add("enquiryDay", sf1.format(System.currentTimeMillis()))  // 当天
                .build();

        Request request = new Request
                .Builder().url(url).post(formBody).addHeader("X_Y_PLATFORM_TOKEN", AccountManager.getToken(getActivity())) //设置请求数据
                .build();

        Call call = client.newCall(request);                    //Call 对象
        request.body();
        call.enqueue(new Callback() {                    //Callback 的回调方法
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("运动数据请求失败", call.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String json = response.body().string();
                    Log.e("运动数据", json);
                    try {
                        SportJsonBan jsonBan = new Gson().fromJson(json, SportJsonBan.class);
                        sportsSunBans = jsonBan.getSports();
                    } catch (Exception e) {
                    }
                    handler_msg.sendEmptyMessage(4);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Sorts in place by end time, newest first, by returning 1 when the first is earlier. An entry
     * whose time fails to parse compares equal to the other.
     */
    private void ListSort(List<SportsSunBan> list) {
        Collections.sort(list, new Comparator<SportsSunBan>() { //降序排列
            @Override
            public int compare(SportsSunBan o1, SportsSunBan o2) {
                //将String 转化为 long类型
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String dt1;
                String dt2;
                try {
                    Date d1 = (sdf.parse(o1.getRecordEndTime()));
                    Date d2 = (sdf.parse(o2.getRecordEndTime()));
                    dt1 = sdf.format(d1.getTime());
                    dt2 = sdf.format(d2.getTime());

                    Log.e("dt1", dt1 + "");
                    Log.e("dt2", dt2 + "");
                    if (d1.getTime() < d2.getTime()) {
                        return 1;
                    } else if (d1.getTime() > d2.getTime()) {
                        return -1;
                    } else {
                        return 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }

        });
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string in the default time zone into epoch milliseconds; a
     * bad string throws ParseException and a null one throws as well.
     */
    public long getToLong(String time) throws Exception {
        SimpleDateFormat time1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long number = time1.parse(time).getTime();
        return number;
    }


    /**
     * Receives location fixes started by getLocationinfo and forwards coordinates and place names
     * to the weather request.
     */
    public class MyLocationListener extends BDAbstractLocationListener {

        @Override

        public void onReceiveLocation(BDLocation location) {
            StringBuilder currentPosition = new StringBuilder();

            currentPosition.append("\n经度：").append(location.getLatitude());

            currentPosition.append("\n纬度：").append(location.getLongitude());

            currentPosition.append("\n状态码：").append(location.getLocType());

            currentPosition.append("\n国家：").append(location.getCountry());

            currentPosition.append("\n城市：").append(location.getCity());

            currentPosition.append("\n省：").append(location.getProvince());

            currentPosition.append("\n区：").append(location.getDistrict());

            currentPosition.append("\n街道：").append(location.getStreet());

            currentPosition.append("\n地址：").append(location.getAddrStr());

            Log.e("首页位置信息", currentPosition.toString());
            String countries = location.getCountry();
            String city = location.getCity();
            String district = location.getDistrict();
            String province = location.getProvince();
            double lat = location.getLatitude();//纬度
            double lng = location.getLongitude();
            String lat1 = String.valueOf(lat);
            String lng2 = String.valueOf(lng);
            // String.valueOf on a double never gives null, so in effect only country, province,
            // city and district gate the request; any null name skips it.
            if (lat1 != null && lng2 != null && countries != null && province != null && city != null && district != null) {
                Log.i("ddddddddddddqqqqqqqq2", "onReceiveLocation: ");
                watchtheWeatherReport(lat1, lng2, countries, province, city, district);
            }
        }
    }

    /**
     * Posts the connected device name, coordinates and place names to the weather endpoint.
     * String.format has no placeholder here, so the user id argument does not change the URL. A
     * missing connected device throws inside the outer try and is only printed.
     */
    public void watchtheWeatherReport(String lat, String lng, String country, String province, String city, String district) {
        try {
            OkHttpClient client = new OkHttpClient();//创建OkHttpClient对象
            String url = String.format("http://api.example:8100/api/weather/enquiry",
                    AccountManager.getUserId(getActivity()));
            FormBody formBody = new FormBody.Builder()
                    .add("device_name", sppManager.getConnectedSppDevice().getName())
                    .add("longitude", lng)
                    .add("latitude", lat)
                    .add("country", country)
                    .add("province", province)
                    .add("city", city)
                    .add("district", district)// 区域
                    .build();
            Request request = new Request
                    .Builder().url(url).post(formBody).addHeader("X_Y_PLATFORM_TOKEN", AccountManager.getToken(getActivity())) //设置请求数据
                    .build();

            Call call = client.newCall(request);                    //Call 对象
            request.body();
            call.enqueue(new Callback() {                    //Callback 的回调方法
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e("天气数据获取失败", call.toString());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        String json = response.body().string();
                        try {
                            WeatherSuuBan weatherSuuBan = new Gson().fromJson(json, WeatherSuuBan.class);
                            // Each element of data is a Base64 string decoded to bytes and sent to
                            // the watch as its own packet, in list order; any failure stops the
                            // loop and is printed.
                            for (int i = 0; i < weatherSuuBan.getData().size(); i++) {
                                byte[] buff = Base64.decode(((String) weatherSuuBan.getData().get(i)).getBytes(), Base64.DEFAULT);
                                sppManager.sendCustomDataToDevice(buff);
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // After the packets, the workout card is redrawn and the place names are
                        // saved, so the next getLocationinfo can skip location lookup.
                        handler_msg.sendEmptyMessage(4);
                        PreferencesUtils.SetCountry(getActivity(), country);
                        PreferencesUtils.SetProvince(getActivity(), province);
                        PreferencesUtils.SetCity(getActivity(), city);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps one tag: "zh_EG_#Hans" returns "zh_CN", and every other input, for example "en_US",
     * returns an empty string; a null argument throws in the switch.
     */
    public String Characterconversion(String languagea) {
        switch (languagea) {
            case "zh_EG_#Hans":
                languagea = "zh_CN";
                break;
            default:
                languagea = "";
                break;
        }
        return languagea;
    }
}
