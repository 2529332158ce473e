/*
 * Runs the walking-start screen. It inflates the layout, then shows either the Baidu MapView or
 * the Google map container: the country the Geocoder reports for the last GPS fix decides, and
 * `MainActivity.cnus` decides when there is no fix or no coarse-location permission. On the Baidu
 * path, `startLoction` runs a `LocationClient` whose `MyLocationListener` recentres the map on
 * each fix; on the Google path, `getMapAsync` leads to `onMapReady`, which drops a marker. Tapping
 * start, with the GPS provider on, launches `CountdownActivity` carrying the chosen map region in
 * `guojia`. The `issound` flag is re-read from SPUtil on resume, on becoming visible and on start,
 * and the target text is refreshed through `handler_msg` once `lazyLoad` finds the fragment
 * prepared and visible.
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
import androidx.core.content.ContextCompat;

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
import com.jieli.component.utils.ToastUtil;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * 步行
 */
public class WalkFragment extends LazyFragment implements View.OnClickListener, OnMapReadyCallback {
    /**
     * These view fields are package-private and not final so that `WalkFragment_ViewBinding` can
     * assign them when `ButterKnife.bind` runs in `onCreateView`, and clear them to null on
     * unbind.
     */
    @BindView(R.id.start_walk)
    ImageView start_walk;
    @BindView(R.id.wallk_settin_type_rl)
    LinearLayout wallk_settin_type_rl;
    @BindView(R.id.walk_sprot_type_tx)
    MarqueTextView walk_sprot_type_tx;
    @BindView(R.id.walk_target_tx)
    TextView walk_target_tx;
    @BindView(R.id.walk_min_txt)
    TextView walk_min_txt;

    /**
     * Baidu map view. `onDestroy` sets it to null, and `MyLocationListener` checks for that null
     * so fixes that arrive after teardown are dropped.
     */
    @BindView(R.id.bmapView)
    MapView mapView;

    /*
     *Google-地图
     */
    @BindView(R.id.line1)
    LinearLayout linear;

    /**
     * Created only by `startLoction`, so it stays null on the Google-map path; every lifecycle
     * method checks it for null before use.
     */
    private LocationClient mLocationClient;
    private BaiduMap mBaiduMap;
    MapStatus.Builder builder;
    /**
     * `onResume` sets this back to true, and the next Baidu fix clears it again.
     */
    private boolean isFirstLoc = true; // 是否首次定位
    private MyLocationData locData;
    private int mCurrentDirection = 0;
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;
    /**
     * Kept as a field so that `stopRequestLocation` can unregister the same instance that
     * `startLoction` registered.
     */
    MyLocationListener myLocationListener;
    /**
     * Set during `onCreateView` and never cleared; `lazyLoad` posts the text refresh only while
     * this and the inherited `isVisible` are both true.
     */
    private boolean isPrepared;
    private boolean isPermissionRequested;

    PlayMusic playMusic;
    SystemTTS systemTTS;


    private FusedLocationProviderClient fusedLocationProviderClient;

    // 这是位置信息权限
    private final static int OPEN_SET_REQUEST_CODE = 1;
    private boolean hasrefuse;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_walk, container, false);
        // Must run before any bound view is touched below; it fills the fields through
        // `WalkFragment_ViewBinding`, which throws if a required id is missing from the layout.
        ButterKnife.bind(this, view);
        playMusic = new PlayMusic(getActivity());
        //开始点击事件
        start_walk.setOnClickListener(this);
        wallk_settin_type_rl.setOnClickListener(this);
        systemTTS = SystemTTS.getInstance(getActivity());
        handler_msg.sendEmptyMessage(2);
        // Set before the map branches so that the `lazyLoad` call inside the Baidu branch can
        // already post the refresh message when the fragment is visible.
        isPrepared = true;
        //判断是否有定位权限（部分）
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Location location = GPSUtils.getGpsInfo(getActivity());
            if (location == null) {
                if (MainActivity.cnus == false) {
                    guojia = "外国";
                    Log.i("on??", "onCreateView: " + 0);
                    //如果是whether false的话隐藏显示googlemap地图
                    mapView.setVisibility(View.GONE);
                    linear.setVisibility(View.VISIBLE);
                    Googlemap();
                } else {
                    guojia = "中国";
                    Log.i("on??", "onCreateView: " + 3);
                    //如果是大陆版则显示百度地图，隐藏谷歌地图，并且开启定位
                    mapView.setVisibility(View.VISIBLE);
                    linear.setVisibility(View.GONE);
                    lazyLoad();
                    startLoction();
                }
            } else {
                // `Locale.CHINA` makes the Geocoder return place names in Chinese, which is why
                // the check further down looks for "中国" rather than an English country name.
                Geocoder geocoder = new Geocoder(getActivity(), Locale.CHINA);
                List<Address> addressList = null;
                try {
                    // If the lookup throws `IOException`, `addressList` stays null and `result`
                    // stays empty. The empty string does not contain "中国", so the Google-map
                    // branch runs.
                    addressList = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                StringBuilder result = new StringBuilder();
                if (addressList != null && addressList.size() > 0) {
                    // With maxResults 1 there is at most one entry. Country and locality are
                    // joined as "country;locality"; a null locality is appended as the text
                    // "null".
                    for (int i = 0; i < addressList.size(); i++) {
                        Address address = addressList.get(i);
                        result.append(address.getCountryName()).append(";").append(address.getLocality());
                    }
                }
                Log.i("-----Gps获取的国家---", "getAddress: " + result.toString());
                //定位不为空的情况
                Log.i("TAG0", "onCreateView: " + location.getLongitude());
                //先判断定位地址：如果有中国的，就用百度地图；如果没有，用谷歌地图
                if (result.toString().contains("中国") == false) {
                    guojia = "外国";
                    Log.i("on??", "onCreateView: " + 0);
                    //如果是whether false的话隐藏显示googlemap地图
                    mapView.setVisibility(View.GONE);
                    linear.setVisibility(View.VISIBLE);
                    Googlemap();
                } else {
                    guojia = "中国";
                    Log.i("on??", "onCreateView: " + 3);
                    //如果是大陆版则显示百度地图，隐藏谷歌地图，并且开启定位
                    mapView.setVisibility(View.VISIBLE);
                    linear.setVisibility(View.GONE);
                    lazyLoad();
                    startLoction();
                }
            }
        } else {
            //定位权限为空:
            if (MainActivity.cnus == false) {
                guojia = "外国";
                Log.i("on??", "onCreateView: " + 0);
                //如果是whether false的话隐藏显示googlemap地图
                mapView.setVisibility(View.GONE);
                linear.setVisibility(View.VISIBLE);
                Googlemap();
            } else {
                guojia = "中国";
                Log.i("on??", "onCreateView: " + 3);
                //如果是大陆版则显示百度地图，隐藏谷歌地图，并且开启定位
                mapView.setVisibility(View.VISIBLE);
                linear.setVisibility(View.GONE);
                lazyLoad();
                startLoction();
            }
        }


        return view;
    }

    //gps服务是否开启
    private void openGPS() {
        // The confirm button opens the system location settings with request code 887; cancel only
        // closes the dialog.
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.tips)
                .setMessage(R.string.GPS_is_not)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //前往设置界面打开gps服务
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivityForResult(intent, 887);
                                dialog.dismiss();
                            }
                        }).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_walk:
                LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                //先判断gps定位服务是否开启
                boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (gps) {
                    // 标识，判断此时是否可以跳转到倒计时
                    AppContext.Whetherjump = true;
                    //倒计时3.2.1go,播放声音判断：
                    //播放声音，先得到是否判断
                    try {
                        // Sound is on only when the stored value's text is exactly "true", and the
                        // default is "false". If reading throws, `issound` keeps whatever value it
                        // held before.
                        if (Objects.requireNonNull(SPUtil.get(getActivity(), "run_miusec", "false")).toString().equals("true")) {
                            issound = true;
                        } else {
                            issound = false;
                        }
                    } catch (Exception e) {
                        Log.i("错误_运动播报读取失败", "onCreate: ");
                        e.printStackTrace();
                    }
                    if (issound == true) {
                        // `playMusic` is created again if it is null, and clip 5 is then played
                        // either way.
                        if (playMusic == null) {
                            playMusic = new PlayMusic(getActivity());
                            playMusic.play(5);
                        } else {
                            playMusic.play(5);
                        }
                    }

                    //跳转
                    Intent intent1 = new Intent(getActivity(), CountdownActivity.class);
                    // `guojia` holds "中国" or "外国", as set by whichever map branch `onCreateView`
                    // took; `sport_type` "2" is passed along with it.
                    intent1.putExtra("sport_type1", guojia);// 区分国内外地图
                    intent1.putExtra("sport_type", "2");
                    startActivity(intent1);
                } else {
                    // 未打开位置开关，可能导致定位失败或定位不准，弹出对话框
                    openGPS();
                }
                break;

            case R.id.wallk_settin_type_rl:
                Intent intent = new Intent(getActivity(), MovingTargetActivity.class);
                // Opens the target settings screen with `type_id` "2", the same code sent as
                // `sport_type` to the countdown.
                intent.putExtra("type_id", "2");
                startActivity(intent);
                break;

        }
    }

    /**
     * 是否开启运动播报，以及国内外标识
     */
    boolean issound;
    String guojia = "";

    @Override
    public void onResume() {
        // Called on both paths, because on the Google path the Baidu view is only hidden with
        // GONE, not removed.
        mapView.onResume();
        super.onResume();
        // `mMap` is non-null only after `onMapReady`; each resume then recentres on the latest GPS
        // fix at zoom 16, replacing the earlier marker.
        if (mMap != null) {
            Location location = GPSUtils.getGpsInfo(getActivity());
            if (location != null) {
                LatLng sydney = new LatLng(location.getLatitude(), location.getLongitude());
                mMap.clear();
                mMap.addMarker(new MarkerOptions().position(sydney).title("Marker in Sydney"));
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(sydney, 16));
            }
        }
        isFirstLoc = true;
        if (mLocationClient != null) {
            // Restarts the client that `onStop` stopped; on the Google path the client is null and
            // this is skipped.
            mLocationClient.start();
        }
        //播放声音，先得到是否判断
        try {
            if (Objects.requireNonNull(SPUtil.get(getActivity(), "run_miusec", "false")).toString().equals("true")) {
                issound = true;
            } else {
                issound = false;
            }
        } catch (Exception e) {
            Log.i("错误_运动播报读取失败", "onCreate: ");
            e.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            lazyLoad();
            Context mContext = getContext();
            // `getContext` returns null when the fragment is not attached, so the preference read
            // is skipped; `lazyLoad` has already run by then.
            if (null == mContext) {
                return;
            }

            //播放声音，先得到是否判断
            try {
                if (Objects.requireNonNull(SPUtil.get(mContext, "run_miusec", "false")).toString().equals("true")) {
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
        /**
         * isPrepared标志位表示view加载完成
         * isVisible表示当前Fragment是否可见
         */
        if (isPrepared && isVisible) {
            // The message goes to `handler_msg`, where `what == 3` calls `setTextView` on the
            // handler's thread instead of here inline.
            handler_msg.sendEmptyMessage(3);
        }
    }

    private void stopRequestLocation() {
        if (mLocationClient != null) {
            // The listener is unregistered before the client is stopped, so no further fixes reach
            // `MyLocationListener`.
            mLocationClient.unRegisterLocationListener(myLocationListener);
            mLocationClient.stop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onStop() {
        //退出时关闭定位服务
        if (mLocationClient != null) {
            mLocationClient.stop();
        }

        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            // `mapView` is nulled after `onDestroy` so that late Baidu callbacks hit the null
            // guard instead of a destroyed view.
            mapView.onDestroy();
            mapView = null;
        }
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
        }
        //释放声音
        if (playMusic != null) {
            playMusic.release();
        }
    }

    SppManager sppManager = SppManager.getInstance();

    /**
     * For each Baidu fix it recentres the map, pushes accuracy radius, direction, latitude and
     * longitude as my-location data, resets the marker icon and hides the zoom buttons.
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mapView == null) {
                return;
            }
            com.baidu.mapapi.model.LatLng center = new com.baidu.mapapi.model.LatLng(location.getLatitude(),
                    location.getLongitude());
            if (isFirstLoc) {
                isFirstLoc = false;
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(center));
            }
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(center));
            MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                    .direction(location.getDirection()).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            BitmapDescriptor currentMarker = BitmapDescriptorFactory.fromResource(
                    R.drawable.wsdk_routebook_node_bg);
            // NORMAL mode keeps the camera under the explicit `animateMapStatus` calls above; true
            // enables the direction arrow, and `currentMarker` replaces the default location icon.
            MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, currentMarker);

            mBaiduMap.setMyLocationConfiguration(config);
            mapView.showZoomControls(false);
        }
    }

    /**
     * Needs `mapView` to be bound. Each call builds a new client and a new listener, and fixes
     * start arriving after `start`.
     */
    public void startLoction() {
        mBaiduMap = mapView.getMap();

        mBaiduMap.setMyLocationEnabled(true);
        mLocationClient = new LocationClient(getActivity());
        LocationClientOption option = new LocationClientOption();
        // 开启指南针
        mBaiduMap.setCompassEnable(true);
        option.setOpenGps(true);//开启gps
        // "bd09ll" asks for Baidu's own coordinate system, so fixes can be passed straight to the
        // Baidu map without conversion.
        option.setCoorType("bd09ll");
        option.setIsNeedLocationDescribe(true);
        //可选，是否需要地址信息，默认为不需要，即参数为false
        option.setIsNeedAddress(true);
        //可选，设置是否需要地址描述
        option.setIsNeedLocationDescribe(true);
        mLocationClient.setLocOption(option);
        //地图的初始化设置
        mapView.getMap().setMapStatus(MapStatusUpdateFactory.zoomTo(18f));
        myLocationListener = new MyLocationListener();

        mLocationClient.registerLocationListener(myLocationListener);
        mLocationClient.start();
    }

    public void setTextView() {
        // Reads the saved target kind and its values. Type 0 shows outdoor walk with no target,
        // type 1 shows the stored time with a minutes label, and type 2 shows the stored calories
        // with a kcal label. Any other value leaves the texts as they were.
        type = PreferencesUtils.getSharedPreferencesIntKey(getActivity(),
                PreferencesUtils.WALK_SPROT_TYPE);
        calore = PreferencesUtils.getSharedPreferencesStringKey(getActivity(),
                PreferencesUtils.WALK_CALORIES);
        tiem = PreferencesUtils.getSharedPreferencesStringKey(getActivity(),
                PreferencesUtils.WALK_TIME);
        Log.e("walp_content", "type" + type + "calore" + calore + "time" + tiem);
        if (type == 0) {
            walk_sprot_type_tx.setText(getResources().getString(R.string.outdoor_walk));
            walk_target_tx.setText(getResources().getString(R.string.no_target));
            walk_min_txt.setVisibility(View.GONE);
        }
        if (type == 1) {
            walk_sprot_type_tx.setText(tiem);
            walk_min_txt.setVisibility(View.VISIBLE);
            walk_min_txt.setText(getResources().getString(R.string.min));
            walk_target_tx.setText(getResources().getString(R.string.tiem_target));
        }
        if (type == 2) {
            walk_sprot_type_tx.setText(calore);
            walk_min_txt.setVisibility(View.VISIBLE);
            walk_min_txt.setText(getResources().getString(R.string.kcal));
            walk_target_tx.setText(getResources().getString(R.string.heat_target));

        }
    }


    int type;
    String calore;
    String tiem;
    /**
     * A Handler built with no Looper binds to the thread that constructs the fragment. It acts
     * only on `what == 3`, which calls `setTextView`.
     */
    private Handler handler_msg = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 3) {
                setTextView();
            }
        }
    };

    //google地图
    private GoogleMap mMap;

    // 谷歌地图回调
    @Override
    public void onMapReady(GoogleMap googleMap) {
        Log.i("打开Google Map", "Googlemap: location不为空");
        mMap = googleMap;
        @SuppressLint("MissingPermission") Location location = GPSUtils.getGpsInfo(getActivity());
        if (location != null) {
            Log.i("打开Google Map", "Googlemap: location不为空");
            LatLng sydney = new LatLng(location.getLatitude(), location.getLongitude());
            Log.i("打开Google Map", "Googlemap: location正常赋值");
            mMap.clear();
            mMap.addMarker(new MarkerOptions().position(sydney).title("Marker in Sydney"));
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(sydney, 16));
        }
    }

    //打开谷歌地图
    private void Googlemap() {
        Log.i("打开Google Map", "Googlemap: open");
        // Finds the map in the child fragment manager by `R.id.map`. If it is absent, only the
        // fused location client is created and `getMapAsync` is never called, so `mMap` stays
        // null.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        if (mapFragment == null) {
            fusedLocationProviderClient = LocationServices
                    .getFusedLocationProviderClient(getActivity());
            return;
        }
        // 在 GoogleMap 就绪时设置一个回调监听器。
        mapFragment.getMapAsync(this);
        Log.i("打开Google Map", "Googlemap: 获取地址");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 1 matches `OPEN_SET_REQUEST_CODE`. The code is shown as a toast, and on a
        // first permission granted a message 2 is posted; on an empty or denied result a
        // "disabled" toast appears.
        if (requestCode == 1) {
            ToastUtil.showToastShort(requestCode + "");
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //同意授权
                handler_msg.sendEmptyMessage(2);
            } else {
                ToastUtils.showShort("权限被禁用");
                //拒绝授权
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Returns true at the first permission found denied; it returns false when all are granted, or
     * when no permission is passed at all.
     */
    public boolean lacksPermissions(String... permission) {
        for (String str : permission) {
            if (ContextCompat.checkSelfPermission(getActivity(), str)
                    == PackageManager.PERMISSION_DENIED) {
                return true;
            }
        }
        return false;
    }
}
