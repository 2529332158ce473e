/*
 * Reads the last cached location from Android's location providers and turns coordinates into
 * place names with Geocoder. getGpsInfo and getGpsInfo1 request no new fix: when GPS is enabled
 * they take the best enabled provider's cached fix, they also read the network provider's cached
 * fix, and they prefer the first. The getAddress variants differ only in Geocoder locale and
 * output format. The instance fields are set only by getLocation, which feeds getAddress; the
 * static methods share no state.
 */
package com.bridador.tab.Tools;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GPSUtils {
    private LocationManager locationManager;
    private String locationProvider;
   /**
    * Returns the preferred cached fix or null. A missing permission is caught as SecurityException
    * and yields null instead of an exception.
    */
   public static Location getGpsInfo(Context context){
       Location location=null;
       Location location0=null;
       try {
           // getBestProvider matches the enabled providers against these criteria: coarse
           // accuracy, low power, cost allowed, and no altitude or bearing needed.
           Criteria criteria = new Criteria();
           criteria.setAccuracy(Criteria.ACCURACY_COARSE);//低精度
           criteria.setAltitudeRequired(false);//不要求海拔
           criteria.setBearingRequired(false);//不要求方位
           criteria.setCostAllowed(true);//允许有花费
           criteria.setPowerRequirement(Criteria.POWER_LOW);//低功耗

           //从可用的位置提供器中，匹配以上标准的最佳提供器
          LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

         if(lm==null){
             return null;
         }else {
             Log.e("Morgan","GPS是否打开 "+lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER));
             // The best provider is asked only when GPS is enabled; with GPS off, only the network
             // fix can be returned.
             if (lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)){
                 // getBestProvider can return null; the exception getLastKnownLocation then throws
                 // is caught and leaves location null.
                 String bestProvider = lm.getBestProvider(criteria, true);

                  try {
                      location = lm.getLastKnownLocation(bestProvider);
                  }catch (Exception e){
                      location=null;
                  }


             }else {
                     location=null;
             }



             // The network fix is read in every case but is used only when location is null.
             try {
                 location0 = lm.getLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER);
                 Log.i("国家获取失败asdasdasd", "getGpsInfo: "+location0);
             }catch (SecurityException e){
                 e.printStackTrace();
             }






         }


        if (location == null) {
            // A fix is accepted only if its latitude is strictly between -90 and 90 and its
            // longitude strictly between -181 and 181. Latitude 45.0 with longitude 180.5 passes;
            // latitude 90.0 fails.
            if (location0 == null||location0.getLatitude() <= -90.0 || location0.getLatitude() >= 90.0 || location0.getLongitude() <= -181.0 || location0.getLongitude() >= 181.0) {
            return null;
            } else{

               Log.i("TAG", "getGpsInfo: "+location0.getLatitude()+
                       (location0.getLatitude() > -90.0 && location0.getLatitude() < 90.0 && location0.getLongitude() > -181.0 && location0.getLongitude() < 181.0));
                return location0;
            }
        }
            // Once the preferred fix exists, its own range check decides the result: a fix at
            // latitude 90.0 returns null even if a valid network fix was read.
            if (location.getLatitude() <= -90.0 || location.getLatitude() >= 90.0 || location.getLongitude() <= -181.0 || location.getLongitude() >= 181.0) {
                return null;
            } else{
                Log.i("TAG", "getGpsInfo1: "+location.getLatitude()+
                        (location.getLatitude() > -90.0 && location.getLatitude() < 90.0 && location.getLongitude() > -181.0 && location.getLongitude() < 181.0));
                return location;
            }

        }catch (SecurityException e){
            e.printStackTrace();
            return null;
        }

   }




    /**
     * Uses the same provider order as getGpsInfo but skips the range check. It returns the
     * GPS-side fix if present, otherwise the network fix, otherwise null.
     */
    public static Location getGpsInfo1(Context context){
        Location location1=null;
        Location location0=null;
        try {
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);//低精度
            criteria.setAltitudeRequired(false);//不要求海拔
            criteria.setBearingRequired(false);//不要求方位
            criteria.setCostAllowed(true);//允许有花费
            criteria.setPowerRequirement(Criteria.POWER_LOW);//低功耗

            //从可用的位置提供器中，匹配以上标准的最佳提供器
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            // A SecurityException in the GPS branch jumps to the outer catch and skips the network
            // read, so the result is then null.
            if(lm!=null){
                Log.e("Morgan","GPS是否打开 "+lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER));
                if (lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)){
                    String bestProvider = lm.getBestProvider(criteria, true);
                    location1 = lm.getLastKnownLocation(bestProvider);


                }



                try {
                    location0 = lm.getLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER);
                    Log.i("国家获取失败asdasdasd", "getGpsInfo: "+location0);
                }catch (SecurityException e){
                    e.printStackTrace();
                }






            }

        }catch (SecurityException e){
            e.printStackTrace();
        }


            if (location1 == null) {
                Log.i("国家获取失败", "getGpsInfo: "+location1);

                if (location0 == null) {
                    return location1;
                } else{
                    return location0;
                }
            }else {
                return  location1;
            }

    }

    /**
     * Picks the network provider over GPS among enabled providers. It returns quietly when neither
     * is enabled or no fix is cached; otherwise it passes the fix's latitude and longitude to
     * getAddress.
     */
    private void getLocation(Context context) {
        locationManager = (LocationManager) context.getSystemService(context.LOCATION_SERVICE);
        //获取所有可用的位置提供器
        List<String> providers = locationManager.getProviders(true);

        if (providers.contains(android.location.LocationManager.NETWORK_PROVIDER)) {
            //如果是Network
            locationProvider = android.location.LocationManager.NETWORK_PROVIDER;
        } else if (providers.contains(android.location.LocationManager.GPS_PROVIDER)) {
            //如果是GPS
            locationProvider = android.location.LocationManager.GPS_PROVIDER;
        } else {
            return;
        }

        Location location = locationManager.getLastKnownLocation(locationProvider);
        if(location==null) return;
        getAddress(location.getLatitude(),location.getLongitude(),context);

    }


    /**
     * Asks Geocoder for at most one result in the Chinese locale and joins country and locality
     * with ";", as in "France;Paris". A null field appears as the text null, and an IOException or
     * an empty result gives an empty string.
     */
    public  String getAddress(double lon, double lat,Context context) {

        Log.i("当前系统语言", Locale.getDefault().toString());

        Geocoder geocoder = new Geocoder(context, Locale.CHINA);
        List<Address> addresses = null;//解析经纬度
        try {
            addresses = geocoder.getFromLocation(lon, lat, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }


        String address = "";
        if (addresses != null && addresses.size() > 0) {
            for (int i = 0; i < addresses.size(); i++) {
                Address address1 = addresses.get(i);
                address += address1.getCountryName() + ";" + address1.getLocality();
            }
        }
        Log.i("-----Gps获取的国家---", "getAddress: "+address);
        return address;
    }

    /**
     * Same as getAddress, but static, and the Geocoder uses the device's default locale.
     */
    public static String getAddress1(double lon, double lat,Context context) {

        Geocoder geocoder = new Geocoder(context);
         //解析经纬度
        List<Address> addresses = null;
        try {
            addresses = geocoder.getFromLocation(lon, lat, 1);
        } catch (IOException e) {
            e.printStackTrace();

        }

        String address = "";
        if (addresses != null && addresses.size() > 0) {
            for (int i = 0; i < addresses.size(); i++) {
                Address address1 = addresses.get(i);
                address += address1.getCountryName() + ";" + address1.getLocality();
            }
        }
        Log.i("-----Gps获取的国家--0-", "getAddress: "+address);
        return address;
    }


    /**
     * Returns "country-adminArea-locality" in US English, such as "Canada-Ontario-Toronto". Any
     * exception is caught and gives null, including an empty or null result list hit by get(0)
     * while the log line is built.
     */
    public static String getAddressplus(double latitude, double longitude,Context context) {
        Locale locale = Locale.forLanguageTag("en_US");
         Log.i("当前系统语言",Locale.getDefault().toString());
        boolean equals = Locale.getDefault().equals("CH");
           Geocoder geocoder=new Geocoder(context, Locale.US);

        List<Address> addList = null;  //解析经纬度
        try {
            addList = geocoder.getFromLocation(latitude, longitude, 1);
            Log.i("位置信息", "得到位置当前" + addList + "'\n" +
                    "经度：" + addList.get(0).getLongitude() + "\n" +
                    "纬度：" + addList.get(0).getLatitude() + "\n" +
                    "纬度：" +"国家："+  addList.get(0).getCountryName() + "\n" +
                    "code"+addList.get(0).getCountryCode()+"\n"+
                    "城市："+  addList.get(0).getLocality() + "\n" +
                    "名称："+  addList.get(0).getAddressLine(1) + "\n" +
                    "省："+  addList.get(0).getAdminArea() + "\n" +
                    "街道："+  addList.get(0).getAddressLine(0));
            return addList.get(0).getCountryName()+"-"+addList.get(0).getAdminArea()+"-"+addList.get(0).getLocality() ;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
