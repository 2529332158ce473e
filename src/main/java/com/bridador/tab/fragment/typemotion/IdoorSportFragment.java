/*
 * Sets up the sport start screen. At creation it decides whether the user is in China, then shows
 * either the Baidu map with a live location layer or the Google map container, and records that
 * choice in guojia. Baidu fixes reach MyLocationListener, which only recenters on the first fix
 * after each start or resume and reverse-geocodes later fixes into guo. When the fragment becomes
 * visible, a message to handler_msg fills the title and target labels from saved preferences.
 * Tapping start checks the GPS provider, may play an audio cue, and opens the countdown screen
 * with guojia; tapping the target row opens target selection.
 */
package com.bridador.tab.fragment.typemotion;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.blankj.utilcode.util.ToastUtils;
import com.bridador.tab.AppContext;
import com.bridador.tab.R;
import com.bridador.tab.Tools.GPSUtils;
import com.bridador.tab.Tools.SPUtil;
import com.bridador.tab.bluetotohspp.library.SppManager;
import com.bridador.tab.fragment.LazyFragment;
import com.bridador.tab.model.ble.utils.PlayMusic;
import com.bridador.tab.ui.MainActivity;
import com.bridador.tab.ui.MovingTargetActivity;
import com.bridador.tab.utils.PreferencesUtils;
import com.bridador.tab.utils.SystemTTS;
import com.bridador.tab.view.MarqueTextView;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * ButterKnife fills the view fields in onCreateView. onDestroy sets mapView to null, so any code
 * that can run after that must check it, as the location listener does.
 */
@SuppressLint("StaticFieldLeak")
public class IdoorSportFragment extends LazyFragment implements View.OnClickListener, OnMapReadyCallback {
    @BindView(R.id.runing_walk_start)
    ImageView runing_walk_start;
    @BindView(R.id.type_title_tv)
    MarqueTextView type_title_tv;
    @BindView(R.id.min_txt)
    TextView min_txt;
    @BindView(R.id.target_tx)
    TextView target_tx;
    @BindView(R.id.target_rl)
    LinearLayout target_rl;
    @BindView(R.id.bmapView)
    MapView mapView;
    @BindView(R.id.line2)
    LinearLayout linear;
    /**
     * Set once from shouldShowRequestPermissionRationale for coarse location. It is true when the
     * user denied that permission before without asking not to be asked again.
     */
    boolean hasrefuse;
    MyLocationListener myLocationListener;
    private BaiduMap baiduMap;
    private LocationClient mLocationClient = null;
    /**
     * True until the first Baidu fix after startLoction or onResume. That fix only recenters the
     * map; later fixes also look up an address.
     */
    private boolean isFirstLocate = true;
    /**
     * Request code 1, matched in onRequestPermissionsResult.
     */
    private static final int OPEN_SET_REQUEST_CODE = 0x001;
    /**
     * Filled by setTextView from preferences: type 0 means no target, 1 a time target held in
     * tiem, 2 a calorie target held in calore.
     */
    int type;
    String calore, tiem;
    private boolean isPrepared;
    SystemTTS systemTTS;
    SppManager sppManager = SppManager.getInstance();
    /**
     * Whether the audio cue plays on start. It is re-read from the run_miusec preference in
     * onCreateView, onResume, on becoming visible and again on each start tap, right before use.
     */
    boolean issound;
    PlayMusic playMusic;
    /**
     * Set only in onMapReady, so it stays null on the Baidu branch; onResume relies on that to
     * skip the Google marker update.
     */
    private GoogleMap mMap;
    /**
     * Created only when no map fragment is found under R.id.map.
     */
    private FusedLocationProviderClient fusedLocationProviderClient;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hasrefuse = ActivityCompat.shouldShowRequestPermissionRationale(this.getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Looks up the Google map fragment in the child fragment manager under R.id.map. When the
     * fragment is present, the map is requested asynchronously and delivered to onMapReady.
     */
    private void Googlemap() {
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        // Without that fragment there is no map to load, so only the fused location client is
        // created and the method stops.
        if (mapFragment == null) {
            fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(getActivity());

            return;
        }
        mapFragment.getMapAsync(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_runing, container, false);
        ButterKnife.bind(this, view);
        runing_walk_start.setOnClickListener(this);
        target_rl.setOnClickListener(this);
        systemTTS = SystemTTS.getInstance(getActivity());

        // The preference is stored as a string, so it is compared to "true" as text. A read
        // failure leaves issound at its previous value, which is false on first creation.
        try {
            if (SPUtil.get(getActivity(), "run_miusec", "false").toString().equals("true")) {
                issound = true;
            } else {
                issound = false;
            }
        } catch (Exception e) {
            Log.i("错误_运动播报读取失败", "onCreate: ");
            e.printStackTrace();
        }
        // Marks the view as built; lazyLoad returns early until this is set.
        isPrepared = true;
        // Country decision. With coarse location granted, the last known fix is reverse-geocoded.
        // When there is no fix or no permission, the MainActivity.cnus flag picks the branch
        // instead.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Location location = GPSUtils.getGpsInfo(getActivity());
            if (location == null) {
                // Flag false shows the Google container and loads the Google map; flag true shows
                // the Baidu view and starts Baidu location.
                if (!MainActivity.cnus) {
                    guojia = "外国";
                    Log.i("on??", "onCreateView: " + 0);
                    mapView.setVisibility(View.GONE);
                    linear.setVisibility(View.VISIBLE);
                    Googlemap();
                } else {
                    guojia = "中国";
                    Log.i("on??", "onCreateView: " + 3);
                    mapView.setVisibility(View.VISIBLE);
                    linear.setVisibility(View.GONE);
                    lazyLoad();
                    startLoction();
                }
            } else {
                // A Geocoder built with Locale.CHINA returns country names in Chinese, which is
                // why the test below looks for the Chinese name of China. Only one address is
                // requested, and an IOException leaves mp null.
                Geocoder geocoder = new Geocoder(getActivity(), Locale.CHINA);
                List<Address> mp = null;
                try {
                    mp = geocoder.getFromLocation(
                            location.getLatitude(),
                            location.getLongitude(),
                            1);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                String address = "";
                // Each result appends its country and locality joined by a semicolon, with nothing
                // between results. With mp null or empty, address stays empty.
                if (mp != null && mp.size() > 0) {
                    for (int i = 0; i < mp.size(); i++) {
                        Address mAddress = mp.get(i);
                        address = address + mAddress.getCountryName() + ";" + mAddress.getLocality();
                    }
                }
                Log.i("-----Gps获取的国家---", "getAddress: " + address);
                Log.i("TAG0", "onCreateView: " + location.getLongitude());
                // An empty address does not contain the Chinese name, so a failed lookup also
                // lands on the Google branch.
                if (!address.contains("中国")) {
                    guojia = "外国";
                    Log.i("on??", "onCreateView: " + 0);
                    mapView.setVisibility(View.GONE);
                    linear.setVisibility(View.VISIBLE);
                    Googlemap();
                } else {
                    guojia = "中国";
                    Log.i("on??", "onCreateView: " + 3);
                    mapView.setVisibility(View.VISIBLE);
                    linear.setVisibility(View.GONE);
                    lazyLoad();
                    startLoction();
                }
            }
        } else {
            // Without the permission no fix is read, so only the MainActivity.cnus flag decides.
            if (!MainActivity.cnus) {
                guojia = "外国";
                Log.i("on??", "onCreateView: " + 0);
                mapView.setVisibility(View.GONE);
                linear.setVisibility(View.VISIBLE);
                Googlemap();
            } else {
                guojia = "中国";
                Log.i("on??", "onCreateView: " + 3);
                mapView.setVisibility(View.VISIBLE);
                linear.setVisibility(View.GONE);
                lazyLoad();
                startLoction();
            }
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarded even on the Google branch, where the Baidu view is only hidden and not
        // removed.
        mapView.onResume();
        // Google branch only: reads the last known fix again and moves the single marker there at
        // zoom 16. clear() runs first so markers do not pile up across resumes.
        if (mMap != null) {
            Location location = GPSUtils.getGpsInfo(getActivity());
            if (location != null) {
                LatLng sydney = new LatLng(location.getLatitude(), location.getLongitude());
                mMap.clear(); // 先清除标记
                mMap.addMarker(new MarkerOptions().position(sydney).title("Marker in Sydney"));
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(sydney, 16)); // 移动到新位置并设置缩放
            }
        }
        isFirstLocate = true;  //重置【保证定位蓝点在屏幕中心显示】
        // The client exists only after startLoction, that is on the Baidu branch. onStop stops it,
        // so it is started again here.
        if (mLocationClient != null) {
            mLocationClient.start();
        }
        Log.e("onResume", "onResume");
        try {
            if (SPUtil.get(getActivity(), "run_miusec", "false").toString().equals("true")) {
                issound = true;
            } else {
                issound = false;
            }
        } catch (Exception e) {
            Log.i("错误_运动播报读取失败", "onCreate: ");
            e.printStackTrace();
        }
    }


    /**
     * Baidu branch setup. It enables the location layer, requests bd09ll coordinates together with
     * the address and location description, and zooms the map to 18. It then registers a new
     * MyLocationListener and starts delivering fixes to it.
     */
    public void startLoction() {
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true); //允许定位
        mLocationClient = new LocationClient(this.getActivity());
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); //允许定位
        option.setCoorType("bd09ll");
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        mLocationClient.setLocOption(option);
        mapView.getMap().setMapStatus(MapStatusUpdateFactory.zoomTo(18));
        myLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(myLocationListener);
        mLocationClient.start(); //启动定位
    }

    //停止定位
    private void stopRequestLocation() {
        // Unregisters the listener before stopping, so no callback reaches it while the fragment
        // is hidden.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(myLocationListener);
            mLocationClient.stop();
        }
    }

    /**
     * 当系统调用onPause()时，pause地图绘制
     */
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only stops the client and leaves the listener registered, so start() in onResume resumes
        // delivery to it.
        if (mLocationClient != null)
            mLocationClient.stop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Turns off the location layer before the map view is destroyed.
        if (baiduMap != null) {
            baiduMap.setMyLocationEnabled(false);
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        // With mapView null, a late Baidu callback returns early in onReceiveLocation instead of
        // touching a destroyed view.
        mapView = null;
        if (playMusic != null) {
            playMusic.release();
        }
    }

    /**
     * Pager visibility callback. When shown, it posts code 3 to handler_msg to refresh the labels
     * and re-reads the sound preference. When hidden, it stops Baidu location.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            lazyLoad();
            handler_msg.sendEmptyMessage(3);
            Context context = getContext();
            // getContext() is null before attach, so the preference read is skipped. The label
            // message is already queued, and setTextView runs later from the handler.
            if (context == null) {
                return;
            }
            try {
                if (SPUtil.get(context, "run_miusec", "false").toString().equals("true")) {
                    issound = true;
                } else {
                    issound = false;
                }
            } catch (Exception e) {
                Log.i("错误_运动播报读取失败", "onCreate: ");
                e.printStackTrace();
            }

        }
        if (!isVisibleToUser) {
            stopRequestLocation();
        }
    }

    @Override
    protected void lazyLoad() {
        // Returns early until onCreateView has run and the fragment is visible.
        if (!isPrepared || !isVisible) {
            return;
        }
    }

    /**
     * Fills the header by the saved type: 0 shows the outdoor-running title and the no-target
     * caption, 1 shows tiem with a minutes unit, and 2 shows calore with a kcal unit. Any other
     * value leaves the labels as they were. For example, type 2 with calore "300" shows "300", the
     * kcal label and the heat target caption.
     */
    public void setTextView() {
        type = PreferencesUtils.getSharedPreferencesIntKey(getActivity(), PreferencesUtils.WALK_SPROT_TYPE);
        calore = PreferencesUtils.getSharedPreferencesStringKey(getActivity(), PreferencesUtils.WALK_CALORIES);
        tiem = PreferencesUtils.getSharedPreferencesStringKey(getActivity(), PreferencesUtils.WALK_TIME);
        Log.e("walp_content", "type" + type + "calore" + calore + "time" + tiem);
        if (type == 0) {
            type_title_tv.setText(getResources().getString(R.string.outdoor_running));
            target_tx.setText(getResources().getString(R.string.no_target));
            min_txt.setVisibility(View.GONE);
        }
        if (type == 1) {
            type_title_tv.setText(tiem);
            min_txt.setVisibility(View.VISIBLE);
            min_txt.setText(getResources().getString(R.string.min));
            target_tx.setText(getResources().getString(R.string.tiem_target));
        }
        if (type == 2) {
            type_title_tv.setText(calore);
            min_txt.setVisibility(View.VISIBLE);
            min_txt.setText(getResources().getString(R.string.kcal));
            target_tx.setText(getResources().getString(R.string.heat_target));
        }
    }

    /**
     * 显示自身当前位置
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Skips null fixes, and fixes that arrive after onDestroy has set mapView to null.
            if (location == null || mapView == null) {
                return;
            }
            com.baidu.mapapi.model.LatLng ll = new com.baidu.mapapi.model.LatLng(location.getLatitude(), location.getLongitude());
            // The first fix after a start or resume only recenters the map. Each later fix also
            // resolves an address through GPSUtils.getAddress and stores it in guo.
            if (isFirstLocate) {
                isFirstLocate = false;
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(ll));
            } else {
                GPSUtils gpsUtils = new GPSUtils();
                String address;
                if (location == null) {
                    address = "";
                } else {
                    address = gpsUtils.getAddress(location.getLatitude(), location.getLongitude(), getActivity());
                }
                guo = address;
            }
            // Feeds the accuracy radius and heading into the location layer, so the marker shows
            // position, accuracy circle and direction.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(location.getDirection()) //设置方向信息
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build();

            baiduMap.setMyLocationData(locData);
            // The map is recentered on every fix, not only the first, so it follows the user.
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(ll));
            // The custom marker and configuration are rebuilt on each fix. NORMAL mode leaves
            // camera movement to the calls above, and the true argument enables direction display.
            BitmapDescriptor currentMarker = BitmapDescriptorFactory.fromResource(R.drawable.wsdk_routebook_node_bg);
            MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
            MyLocationConfiguration config = new MyLocationConfiguration(
                    mCurrentMode, true, currentMarker);
            //配置定位图层显示方式
            baiduMap.setMyLocationConfiguration(config);

            //隐藏缩放控件
            mapView.showZoomControls(false);

            // Multi-line dump of the fix, written only to the log.
            StringBuilder currentPosition = new StringBuilder();
            currentPosition.append("\n经度：").append(location.getLatitude());
            currentPosition.append("\n纬度：").append(location.getLongitude());
            currentPosition.append("\n状态码：").append(location.getLocType());
            currentPosition.append("\n国家：").append(location.getCountry());
            currentPosition.append("\n城市：").append(location.getCity());
            currentPosition.append("\n区：").append(location.getDistrict());
            currentPosition.append("\n街道：").append(location.getStreet());
            currentPosition.append("\n地址：").append(location.getAddrStr());
            currentPosition.append("\nid：").append(location.getDistrict());
            Log.e("位置信息", currentPosition.toString());
        }
    }
    /**
     * Country choice made in onCreateView: the Chinese word for abroad on the Google branch, or
     * for China on the Baidu branch. It is empty until then and is passed to the countdown screen.
     */
    String guojia = "";

    /**
     * Builds coarse, low-power criteria. When the GPS provider is on, it reads the last known fix
     * from the best enabled provider, then reads the last network fix. A SecurityException from
     * missing permission is printed and otherwise ignored.
     */
    @SuppressLint("MissingPermission")
    public static Location getGpsInfo(Context context) {
        Location address = null;
        Location result = null;//位置信息对象
        try {
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);//粗略精度
            criteria.setAltitudeRequired(false);//不要求海拔
            criteria.setBearingRequired(false);//不要求方位
            criteria.setCostAllowed(true);//允许有花费
            criteria.setPowerRequirement(Criteria.POWER_LOW);//低功耗
            String provider;
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);// 获取系统服务
            if (lm == null) {
                return null;
            }
            Log.e("Morgan", "GPS是否打开 " +
                    lm.isProviderEnabled(LocationManager.GPS_PROVIDER));
            //获取定位方式信息
            if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                provider = lm.getBestProvider(criteria, true);
                try {
                    result = lm.getLastKnownLocation(provider);
                    if (result != null) {
                        address = result;
                    }
                } catch (Exception e) {
                }
                // result is cleared before the network read, so a GPS fix survives only in
                // address.
                result = null;
            }
            try {
                result = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);//获取网络定位
                Log.i("国家获取失败asdasdasd", "getGpsInfo: " + result);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        // A GPS fix takes precedence over the network fix. Each is only range-checked and logged
        // here: latitude must lie strictly between -90 and 90, and longitude strictly between -181
        // and 181.
        try {
            if (address != null) {
                if (address.getLatitude() > -90 && address.getLatitude() < 90 &&
                        address.getLongitude() > -181 && address.getLongitude() < 181) {
                    Log.i("TAG", "getGpsInfo1: " + address.getLatitude() + (address.getLatitude() > -90 && address.getLatitude() < 90 &&
                            address.getLongitude() > -181 && address.getLongitude() < 181));
                }
            } else if (result != null) {
                if (result.getLatitude() > -90 && result.getLatitude() < 90 &&
                        result.getLongitude() > -181 && result.getLongitude() < 181) {
                    Log.i("TAG", "getGpsInfo: " + result.getLatitude() + (result.getLatitude() > -90 && result.getLatitude() < 90 &&
                            result.getLongitude() > -181 && result.getLongitude() < 181));
                }

            }
        } catch (Throwable e) {

        }

        return null;
    }

    /**
     * Shown when start is tapped with GPS off. Cancel only dismisses the dialog; Confirm opens the
     * system location settings with request code 887, so the result returns to this fragment.
     */
    private void openGPS() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.tips)
                .setMessage(R.string.GPS_is_not)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 887); //此为设置完成后返回到获取界面
                        dialog.dismiss();
                    }
                }).show();
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        Location location = GPSUtils.getGpsInfo(getActivity());
        if (location != null) {
            LatLng userLocation = new LatLng(location.getLatitude(), location.getLongitude());
            mMap.clear(); // 先清除之前的标记

            // 添加一个新的标记并设置为用户位置
            mMap.addMarker(new MarkerOptions()
                    .position(userLocation)
                    .title("Marker in Sydney"));

            // 移动相机到用户位置
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(userLocation, 16));
        }
    }

    /**
     * Address from the most recent Baidu fix after the first one; null until such a fix arrives.
     */
    String guo = null;

    /**
     * Created without an explicit looper while the fragment is being built, so setTextView runs on
     * that thread's looper. Only code 3 does anything; other codes fall to default and are
     * dropped.
     */
    private Handler handler_msg = new Handler() {
        public void handleMessage(android.os.Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 3:
                    setTextView();
                    break;
                default:
                    break;
            }
        }
    };

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Start requires the GPS provider to be enabled; otherwise the location settings dialog
        // opens.
        switch (v.getId()) {
            case R.id.runing_walk_start:
                LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                boolean isOPen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (isOPen) {

                    // Sets the global AppContext.Whetherjump flag before leaving for the countdown
                    // screen.
                    AppContext.Whetherjump = true;
                    try {
                        if (SPUtil.get(getActivity(), "run_miusec", "false").toString().equals("true")) {
                            issound = true;
                        } else {
                            issound = false;
                        }
                    } catch (Exception e) {
                        Log.i("错误_运动播报读取失败", "onCreate: ");
                        e.printStackTrace();
                    }
                    // PlayMusic is created on the first sounded tap and reused afterwards, and
                    // onDestroy releases it. Cue 4 is played in both cases.
                    if (issound) {
                        if (playMusic == null) {
                            playMusic = new PlayMusic(getActivity());
                            playMusic.play(4);
                        } else {
                            playMusic.play(4);
                        }
                    }
                    // sport_type is fixed at "1", and sport_type1 carries guojia, so the countdown
                    // screen receives which map branch was chosen.
                    Intent intent1 = new Intent(getActivity(), CountdownActivity.class);
                    intent1.putExtra("sport_type", "1");
                    intent1.putExtra("sport_type1", guojia);
                    startActivity(intent1);
                } else {
                    openGPS();
                }
                break;
            case R.id.target_rl:
                // Opens target selection with type_id "1". The saved target is shown by
                // setTextView the next time the fragment becomes visible.
                Intent intent = new Intent(getActivity(), MovingTargetActivity.class);
                intent.putExtra("type_id", "1");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the result to child fragments first, so nested fragments such as the Google map
        // fragment see it too.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
        switch (requestCode) {
            case OPEN_SET_REQUEST_CODE:
                // Reads only the first entry of grantResults. When granted it posts code 2;
                // otherwise a short toast says the permission is disabled.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Message msg = new Message();
                    msg.what = 2;
                    handler_msg.sendEmptyMessage(msg.what);
                } else {
                    ToastUtils.showShort("权限被禁用");
                }
                break;
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Returns true as soon as one permission is not granted. An empty argument list returns false.
     */
    public boolean lacksPermissions(String... permissions) {
        for (String permission : permissions) {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(getActivity(), permission)) { // 只要有一个权限没有被授予, 则直接返回 true
                return true;
            }
        }
        return false;
    }

}
