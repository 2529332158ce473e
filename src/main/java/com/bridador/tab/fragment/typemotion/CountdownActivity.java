/*
 * Shows a four-second countdown in a single text view, animating each tick. When the countdown
 * ends, it sends a six-byte command carrying the sport type to the device through the shared
 * SppManager. It then opens one of three exercise screens, chosen by a location string or the
 * device locale and by whether Google Play services are available, forwards sport_type, and
 * finishes itself. The back key sends the task to the background instead of leaving, and the timer
 * is cancelled on destroy.
 */
package com.bridador.tab.fragment.typemotion;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bridador.tab.R;
import com.bridador.tab.bluetotohspp.library.SppManager;
import com.bridador.tab.ui.MainActivity;
import com.bridador.tab.ui.StartMoementActivity;
import com.bridador.tab.ui.StartMoementActivityGoogle;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.Locale;

public class CountdownActivity extends AppCompatActivity {
    @BindView(R.id.countdown_nun_tx)
    TextView countdown_nun_tx;
    SppManager sppManager = SppManager.getInstance();
    /**
     * Decimal string parsed in onFinish; a null or non-numeric value makes Integer.parseInt throw
     * there.
     */
    String sporttype;
    /**
     * Location text checked for "中国"; when null, the device locale's country decides instead.
     */
    String sporttype1;
    MyCountTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_countdown);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        sporttype = intent.getStringExtra("sport_type");
        sporttype1 = intent.getStringExtra("sport_type1");
        // 4000 ms total with a tick every 1000 ms; the shown number is the remaining milliseconds
        // divided by 1000, so 2999 ms left shows "2".
        timer = new MyCountTimer(4000, 1000, countdown_nun_tx, "GO");
        timer.start();
    }
    //countdown
    public class MyCountTimer extends CountDownTimer {

        /**
         * Only used by the two-argument constructor below, giving a 31 second countdown.
         */
        public static final int TIME_COUNT = 31000;
        private TextView btn;
        /**
         * Holds the literal text put on the view at finish, "GO" in this activity, not a resource
         * id.
         */
        private String endStrRid;

        public MyCountTimer(long millisInFuture, long countDownInterval, TextView btn, String endStrRid) {
            super(millisInFuture, countDownInterval);
            this.btn = btn;
            this.endStrRid = endStrRid;
        }

        public MyCountTimer(TextView btn, String endStrRid) {
            super(TIME_COUNT, 1000);
            this.btn = btn;
            this.endStrRid = endStrRid;
        }

        @Override
        public void onFinish() {//计时完毕时触发
            btn.setText(endStrRid);
            int sport_type = Integer.parseInt(sporttype);
            Log.e("type", "" + sport_type);
            // The last byte carries the parsed sport type cast to byte, so only its low 8 bits are
            // sent; the other five bytes are fixed.
            byte[] bytes = new byte[]{-34, (byte) 0x04, 01, 00, 00, (byte) sport_type};
            sppManager.sendCustomDataToDevice(bytes);
            btn.setEnabled(true);

            // 0 is ConnectionResult.SUCCESS, which the checks below compare against.
            int isAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(CountdownActivity.this);
            Log.i("是否支持Googleplay",  "onFinish: " + isAvailable);

            Log.i("定位城市",  "onFinish: " + sporttype1);

            // Routing: a place containing "中国" opens StartMoementActivity; otherwise available
            // Play services open StartMoementActivityGoogle and anything else opens MainActivity.
            // With no place, the locale country "CN" plays the same role.
            if (sporttype1 != null) {
                if (sporttype1.contains("中国")) {
                    Intent intent = new Intent(CountdownActivity.this, StartMoementActivity.class);
                    intent.putExtra("sport_type", sporttype);
                    startActivity(intent);
                    finish();
                } else {
                    if (isAvailable == 0) {
                        Intent intent = new Intent(CountdownActivity.this, StartMoementActivityGoogle.class);
                        intent.putExtra("sport_type", sporttype);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(CountdownActivity.this, MainActivity.class);
                        intent.putExtra("sport_type", sporttype);
                        startActivity(intent);
                        finish();
                    }
                }
            }

            else {
                Locale locale = getResources().getConfiguration().locale;
                String country = locale.getCountry();
                if (country.equals("CN")) {
                    Intent intent = new Intent(CountdownActivity.this, StartMoementActivity.class);
                    intent.putExtra("sport_type", sporttype);
                    startActivity(intent);
                    finish();
                }  else {
                    if (isAvailable == 0) {
                        Intent intent = new Intent(CountdownActivity.this, StartMoementActivityGoogle.class);
                        intent.putExtra("sport_type", sporttype);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(CountdownActivity.this, MainActivity.class);
                        intent.putExtra("sport_type", sporttype);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabled while counting and enabled again in onFinish.
            btn.setEnabled(false);
            long second = millisUntilFinished / 1000;

            // Under 1000 ms left the division gives 0, so "GO" appears on the last tick before
            // onFinish sets the end text.
            if (second == 0) {
                btn.setText("GO");
            } else {
                btn.setText(second + "");
            }

            //设置一个透明度渐变的动画
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1f);
            //设置动画持续的时间
            alphaAnimation.setDuration(1000);
            //启动动画
            btn.startAnimation(alphaAnimation);
            //放大缩小动画
            ScaleAnimation animation =
                    new ScaleAnimation(0.5f, 1.5f, 0.5f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            //设置动画持续的时间
            animation.setDuration(1000);
            //启动动画
            btn.startAnimation(animation);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onFinish from firing after destroy, which would otherwise send the
        // device command and start another activity.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        else
        {
            // The activity is not finished, so the timer keeps running and still sends the command
            // and navigates when it ends.
            moveTaskToBack(false);
            return true;
        }
    }
    }
