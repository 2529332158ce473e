/*
 * Lets the user pick a day on a calendar and lists that day's sport records. Opening the screen
 * (for today) or choosing a day sets the day bounds and currtime. getSportData then posts a
 * request whose callback runs on an OkHttp worker thread; the parsed list is stored in
 * sportsSunBans, and handler_msg, on the main thread, sorts it newest first and installs a new
 * ArticleAdapter. Separately, a command goes to the device on open, and a local broadcast receiver
 * (registered in onResume, removed in onDestroy) stores a compatibility code. One second later,
 * showRunnable offers a firmware update if the device is connected but no code has arrived.
 */
package com.bridador.tab.ui.healthy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridador.tab.AppContext;
import com.bridador.tab.R;
import com.bridador.tab.account.AccountManager;
import com.bridador.tab.bean.SportBean;
import com.bridador.tab.bean.sport.SportJsonBan;
import com.bridador.tab.bean.sport.SportsSunBan;
import com.bridador.tab.bluetotohspp.library.SppManager;
import com.bridador.tab.group.GroupItemDecoration;
import com.bridador.tab.group.GroupRecyclerView;
import com.bridador.tab.model.DataBaseModel;
import com.bridador.tab.service.DeskService;
import com.bridador.tab.ui.FirmwareUpdateActivity;
import com.bridador.tab.ui.dialog.LackspacetDialog;
import com.bridador.tab.ui.healthy.adapter.SportAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CustomActivity extends BaseActivity implements
        CalendarView.OnCalendarSelectListener,
        CalendarView.OnYearChangeListener, View.OnClickListener {

    /**
     * Static; formats currtime into the enquiryDay value sent to the server.
     */
    public static SimpleDateFormat sf1 = new SimpleDateFormat("yyyy-MM-dd");
    LackspacetDialog LackspaceDialog;
    ArticleAdapter articleAdapter;
    GroupRecyclerView mRecyclerView;
    TextView mTextYear;
    ImageView custom_break;
    TextView mTextCurrentDay;
    CalendarView mCalendarView;
    RelativeLayout mRelativeTool;
    CalendarLayout mCalendarLayout;
    /**
     * The selected day, with a zero-based month; this is the form both initData and
     * onCalendarSelect pass to AppContext.getDateLong.
     */
    int year, mday, month;
    long start_time, end_time;
    List<SportBean> sportBeanList;
    RecyclerView sport_recyclerview;
    SportAdapter sportAdapter;
    private int mYear;
    long currtime;
    /**
     * Stays empty until the receiver stores a code from the device; showRunnable treats empty as
     * not yet received.
     */
    String compatibleCode = "";
    /**
     * Replaced wholesale on the network thread in getSportData and read on the main thread by
     * handler_msg; it starts as an empty list so the first adapter has something to group.
     */
    List<SportsSunBan> sportsSunBans = new ArrayList<>();
    SppManager sppManager = SppManager.getInstance();
    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
    Calendar calendar = Calendar.getInstance();
    /**
     * Created on the main thread with the default constructor, so its messages are handled on the
     * main looper; this is where network results reach the UI.
     */
    private Handler handler_msg = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                if (sportsSunBans != null) {
                    // Sorted newest end time first before a fresh adapter is built; a null list
                    // skips sorting and yields an adapter with no group.
                    ListSort(sportsSunBans);
                }
                mRecyclerView.setAdapter(new ArticleAdapter(CustomActivity.this, sportsSunBans));
                mRecyclerView.notifyDataSetChanged();
            }
        }
    };
    Handler sleep_handler = new Handler();
    Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs once, one second after initView. If the device link is up but no compatibility
            // code has arrived by then, it offers the firmware update screen.
            if (sppManager.isSppConnected() && compatibleCode.equals("")) {
                showTwoButtonDialog(getResources().getString(R.string.version_compatibility_tips), getResources().getString(R.string.confirm), getResources().getString(R.string.cancel));
            }
        }
    };

    public static void show(Context context) {
        context.startActivity(new Intent(context, CustomActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_custom;
    }

    @Override
    protected void initView() {
        setStatusBarDarkMode();
        // Removed again in onDestroy, so the dialog is not posted after the screen closes.
        sleep_handler.postDelayed(showRunnable, 1000);
        //接口请求数据
        sppManager.sendCustomDataToDevice(new byte[]{(byte) 0xdc, (byte) 0x01, (byte) 0x01});
        mTextYear = (TextView) findViewById(R.id.tv_year);
        mRelativeTool = (RelativeLayout) findViewById(R.id.rl_tool);
        mCalendarView = (CalendarView) findViewById(R.id.calendarView);
        mTextCurrentDay = (TextView) findViewById(R.id.tv_current_day);
        custom_break = (ImageView) findViewById(R.id.custom_break);
        mCalendarView.setSelectRange(-1,-1);
        custom_break.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Jumps the calendar to today and toggles the layout between expanded and shrunk.
        // mCalendarLayout is assigned below, but it is only read when clicked, after initView has
        // finished.
        findViewById(R.id.fl_current).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCalendarView.scrollToCurrent();
                if (!mCalendarLayout.isExpand()) {
                    mCalendarLayout.expand();
                } else {
                    mCalendarLayout.shrink();
                }
            }
        });

        mCalendarLayout = (CalendarLayout) findViewById(R.id.calendarLayout);
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnYearChangeListener(this);
        mTextYear.setText(String.valueOf(mCalendarView.getCurYear() + "-" + mCalendarView.getCurMonth() + "-" + mCalendarView.getCurDay()));
        mYear = mCalendarView.getCurYear();
        mTextCurrentDay.setText(String.valueOf(mCalendarView.getCurDay()));
    }

    @Override
    protected void initData() {
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new GroupItemDecoration());
        // Today's range spans 00:00:00 to 23:59:59. Calendar.MONTH is already zero-based, so,
        // unlike onCalendarSelect, no month adjustment is made here.
        Date currentDate = new Date();
        calendar.setTime(currentDate);
        mday = calendar.get(Calendar.DAY_OF_MONTH);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        start_time = AppContext.getDateLong(year, month, mday, 0, 0, 0);
        end_time = AppContext.getDateLong(year, month, mday, 23, 59, 59);
        sportBeanList = DataBaseModel.getSportData(start_time, end_time);
        // currtime selects the day that getSportData asks the server for.
        currtime=System.currentTimeMillis();
        getSportData();
        // An adapter is installed at once with the current list, which is still empty on first
        // open because the request is asynchronous; it is replaced when handler_msg receives the
        // response.
        if (sportsSunBans != null) {
            mRecyclerView.setAdapter(new ArticleAdapter(CustomActivity.this, sportsSunBans));
            mRecyclerView.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.custom_break:

                break;

        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the compatibility action is handled; the extra is stored as-is for showRunnable
            // to check.
            if (DeskService.SLEEP_COMPATIBLE.equals(intent.getAction())) {
                compatibleCode = intent.getStringExtra("iPINTO.EXTRA_DATA");
                Log.e("接收到运动兼容性代码", compatibleCode);
            }
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        // The filter comes from AppContext; the registration lasts until onDestroy removes it.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, AppContext.getWatereverBleServiceIntentFilter());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
        sleep_handler.removeCallbacks(showRunnable);
    }

    private void showTwoButtonDialog(String msg, String ok, String cancel) {
        LackspaceDialog = new LackspacetDialog(this, R.style.dialog);
        LackspaceDialog.show();
        LackspaceDialog.setDialogMsg(msg);
        LackspaceDialog.setDialogOKMsg(ok);
        LackspaceDialog.setDialogCancelMsg(cancel);
        LackspaceDialog.setDialogOnClickListener(new LackspacetDialog.dialogButtonClick() {
            @Override
            public void buttonOkClick() {
                Intent intentDevelop = new Intent(CustomActivity.this, FirmwareUpdateActivity.class);
                startActivity(intentDevelop);
                LackspaceDialog.dismiss();
                finish();
            }

            @Override
            public void buttonCancelClick() {
                LackspaceDialog.dismiss();
            }
        });
    }

    //设置一个带日程内容的日历日期
    private com.haibin.calendarview.Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        // Besides the main scheme color and text, adds an empty Scheme object and a second scheme
        // with a fixed color and empty text.
        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.setScheme(text);
        calendar.addScheme(new com.haibin.calendarview.Calendar.Scheme());
        calendar.addScheme(0xFF008800, "");
        return calendar;
    }


    /**
     * 日历选中
     */
    @Override
    public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
        mTextYear.setVisibility(View.VISIBLE);
        mTextYear.setText(String.valueOf(calendar.getYear()+"-"+calendar.getMonth()+"-"+calendar.getDay()));
        mYear = calendar.getYear();
        Log.e("onDateSelected", "  -- " + calendar.getYear() +
                "  --  " + calendar.getMonth() +
                "  -- " + calendar.getDay() +
                "  --  " + isClick + "  --   " + calendar.getScheme());
        Log.e("求搜索", sf1.format((calendar.getTimeInMillis())));
        mday = calendar.getDay();
        year = calendar.getYear();
        // The calendar library reports months from 1, while initData passes the zero-based
        // Calendar.MONTH, so this converts to match: March arrives as 3 and is passed as 2.
        month = calendar.getMonth() - 1;
        start_time = AppContext.getDateLong(year, month, mday, 0, 0, 0);
        end_time = AppContext.getDateLong(year, month, mday, 23, 59, 59);
        sportBeanList = DataBaseModel.getSportData(start_time, end_time);
        // Redraws the current adapter immediately; the list for the new day replaces it only once
        // the request started below returns.
        mRecyclerView.notifyDataSetChanged();
        // The selected day's milliseconds drive the enquiryDay string, so the server is asked for
        // this date.
        currtime=calendar.getTimeInMillis();
        getSportData();
    }

    @Override
    public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {
    }

    @Override
    public void onYearChange(int year) {
    }

    private void ListSort(List<SportsSunBan> list) {
        // Sorts in place, newest end time first: a later dt1 returns -1, so ends of 18:00 and
        // 09:00 keep 18:00 ahead. A string that fails to parse makes the pair compare as equal.
        Collections.sort(list, new Comparator<SportsSunBan>() {
            @Override
            public int compare(SportsSunBan o1, SportsSunBan o2) {
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date dt1 = df.parse(o1.getRecordEndTime());

                    Date dt2 = df.parse(o2.getRecordEndTime());

                    Log.e("dt1", "" + df.format(dt1.getTime()));
                    Log.e("dt2", df.format(dt2.getTime()));
                    if (dt1.getTime() < dt2.getTime()) {
                        return 1;
                    } else if (dt1.getTime() > dt2.getTime()) {
                        return -1;
                    } else
                        return 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });
    }

 /**
  * Swap sort, newest day first, done in place on the given list, which is also returned. The
  * ParsePosition parse reads only the leading yyyy-MM-dd part, so records on the same day are
  * never swapped against each other, and entries with a null end time are skipped.
  */
 private   List<SportsSunBan> listSort(List<SportsSunBan> list){

     SportsSunBan s = null;

     SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
     for (int i = 0; i < list.size() - 1; i++) {
         for (int j = i + 1; j < list.size(); j++) {
             ParsePosition pos1 = new ParsePosition(0);
             ParsePosition pos2 = new ParsePosition(0);
             if(list.get(i).getRecordEndTime()!=null&&list.get(j).getRecordEndTime()!=null){
                 Date dt1 = sdf.parse(list.get(i).getRecordEndTime(), pos1);
                 Date dt2 = sdf.parse(list.get(j).getRecordEndTime(), pos2);
                 if (dt1.before(dt2)) {
                     s = list.get(i);
                     list.set(i, list.get(j));
                     list.set(j, s);
                 }
             }
         }
     }
     System.out.println(list);

     return list;
 }


    /**
     * 获取运动数据
     *
     */

public void getSportData(){
    OkHttpClient mOkHttpClient = new OkHttpClient();
    // The user id goes in the path and the session token in a custom header; the form body carries
    // only enquiryDay, the yyyy-MM-dd form of currtime.
    String url = String.format("http://sport.example:8100/api/sport/%s/enquiry", AccountManager.getUserId(this));
    RequestBody requestBody = new FormBody.Builder()
            .add("enquiryDay", sf1.format(currtime))
            .build();
    final Request request = new Request.Builder()
            .url(url)
            .post(requestBody)
            .addHeader("X_Y_PLATFORM_TOKEN",AccountManager.getToken(this))
            .build();
    final RequestBody body = request.body();

    okhttp3.Call call = mOkHttpClient.newCall(request);
    // Callbacks run on an OkHttp worker thread, so the result is handed to handler_msg instead of
    // touching views here.
    call.enqueue(new Callback() {
        @Override

        public void onFailure(Call call, IOException e) {
            // Failures are only logged; sportsSunBans and the displayed list stay as they were.
            Log.e("运动数据请求失败", call.toString());
        }

        @Override
        public void onResponse(Call call, Response response) {
            String response_data = null;
            try {
                response_data = response.body().string();
                Log.e("data", response_data);
                Gson gson = new Gson();
                // A null parse result returns without changing the list or posting a message.
                SportJsonBan sportJsonBan = gson.fromJson(response_data, SportJsonBan.class);
                if (sportJsonBan == null) {
                    return;
                }
                // The list taken from the response may be null; handler_msg checks for that before
                // sorting.
                sportsSunBans = sportJsonBan.getSports();
                handler_msg.sendEmptyMessage(1);
            } catch (IOException | JsonParseException e) {
                // Read or JSON errors are logged and leave the previous list in place.
                e.printStackTrace();
            }

        }
    });
}
}
