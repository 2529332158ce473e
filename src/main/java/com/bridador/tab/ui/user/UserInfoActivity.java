/*
 * Collects a new user's gender, height, weight and birthday through a bottom dialog and three
 * wheel pickers, then saves them. onCreate binds the views, fills the height and weight label
 * lists and builds the pickers. Each picker's select callback writes both the visible label and a
 * field (sex, height, weight, brithday). The next button checks those fields in order, builds a
 * UserInfo, updates the weight in the UserManager profile and hands the UserInfo to
 * AccountManager. Leaving the screen is handled separately by receiveEvent, which opens
 * MainActivity once the event with code 1026 reports success.
 */
package com.bridador.tab.ui.user;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.builder.DataPickerBuilder;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.DataPickerView;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bridador.tab.R;
import com.bridador.tab.account.AccountManager;
import com.bridador.tab.bean.Notifies;
import com.bridador.tab.bean.UserInfo;
import com.bridador.tab.bean.UserInfoBean;
import com.bridador.tab.model.UserManager;
import com.bridador.tab.model.event.BaseEvent;
import com.bridador.tab.ui.MainActivity;
import com.jieli.component.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The activity itself is the click listener for the next button and the four rows, so all their
 * clicks go through onClick below.
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.user_info_next_btn)
    Button user_info_next_btn;

    @BindView(R.id.user_birthday_rl)
    RelativeLayout user_birthday_rl;
    @BindView(R.id.user_height_rl)
    RelativeLayout user_height_rl;
    @BindView(R.id.user_weight_rl)
    RelativeLayout user_weight_rl;
    @BindView(R.id.user_gender_rl)
    RelativeLayout user_gender_rl;
    @BindView(R.id.user_weight_tx)
    TextView user_weight_tx;
    @BindView(R.id.user_sex_tx)
    TextView user_sex_tx;
    @BindView(R.id.user_height_tx)
    TextView user_height_tx;
    @BindView(R.id.user_birthday_tx)
    TextView user_birthday_tx;
    @BindView(R.id.sex_iv)
    ImageView sex_iv;

    private DataPickerView pvTime;
    private DataPickerView pvCustomTime;
    private OptionsPickerView pvOptions;
    private OptionsPickerView pvNoLinkOptions;
    private DataPickerView pvCustomLunar;
    private OptionsPickerView pvCustomOptions;


    /**
     * Column lists for the height picker. Only clothes is filled (by getNoLinkData) and only its
     * index is read on selection; food and computer are passed as the first and third columns.
     */
    private ArrayList<String> food = new ArrayList<>();
    private ArrayList<String> clothes = new ArrayList<>();
    private ArrayList<String> computer = new ArrayList<>();
    /**
     * Same three-column layout for the weight picker, where wight (filled by getWightData) is the
     * middle column.
     */
    private ArrayList<String> weightFirstOptions = new ArrayList<>();
    private ArrayList<String> wight = new ArrayList<>();
    private ArrayList<String> weightThirdOptions = new ArrayList<>();


    /**
     * Form state written by the dialog and picker callbacks and read by the next button, where
     * empty or null means not chosen yet. height and weight hold the numbers parsed from the
     * labels, while height_str and wight_str end up as those numbers without the unit.
     */
    String sex;
    int height;
    String height_str;
    String brithday;
    int weight;
    String wight_str;

    AccountManager mAccountManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        ButterKnife.bind(this);
        user_info_next_btn.setOnClickListener(this);
        user_birthday_rl.setOnClickListener(this);
        user_height_rl.setOnClickListener(this);
        user_weight_rl.setOnClickListener(this);
        user_gender_rl.setOnClickListener(this);

        new UserInfo();
        mAccountManager = AccountManager.getInstance(getApplicationContext());


        initNoLinkOptionsPicker();//条件选择器
        // Fills clothes with 201 labels, from 50厘米 to 250厘米.
        getNoLinkData();
        // Fills wight with 241 labels, from 10公斤 to 250公斤, before initWith passes it to the weight
        // picker.
        getWightData();
        initWith();
        // pvTime must exist before setDate is called on it below.
        initTimePicker();

        Calendar calendar = Calendar.getInstance();
        // Calendar months count from zero, so this preselects 1 February 2000 at midnight on the
        // birthday wheels.
        calendar.set(2000, 1, 1, 0, 0, 0);
        pvTime.setDate(calendar);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_info_next_btn:
                // Checks run in the order sex, height, weight, birthday. The first unset value
                // shows its prompt and returns, so nothing is saved until all four are set.
                if (TextUtils.isEmpty(sex)) {
                    //若输入字符为空，吐丝提醒
                    ToastUtil.showToastShort(getResources().getString(R.string.sex_select));
                    return;
                }
                if (TextUtils.isEmpty(height_str)) {
                    //若输入字符为空，吐丝提醒
                    ToastUtil.showToastShort(getResources().getString(R.string.hegiht_select));
                    return;
                }
                if (TextUtils.isEmpty(wight_str)) {
                    //若输入字符为空，吐丝提醒
                    ToastUtil.showToastShort(getResources().getString(R.string.wighe_select));
                    return;
                }
                if (TextUtils.isEmpty(brithday)) {
                    //若输入字符为空，吐丝提醒
                    ToastUtil.showToastShort(getResources().getString(R.string.brithday_select));
                    return;
                }

                // Units are fixed as cm and kg because the picker labels carry those units (厘米,
                // 公斤) and only their numbers are kept.
                UserInfo userInfo = new UserInfo();
                userInfo.setGender(sex);
                userInfo.setHeight(height);
                userInfo.setBirthDate(brithday);
                userInfo.setWeightUnit("kg");
                userInfo.setWeight(weight);
                userInfo.setHeightUnit("cm");
                userInfo.setNickName("Ban");

                List<Notifies> notifies_lst = new ArrayList<>();
                Notifies notifies1 = new Notifies();
                notifies1.setEnabled(false);
                notifies1.setApp("Q");
                notifies_lst.add(notifies1);

                // Ties the profile to the signed-in account's user id.
                userInfo.setUserId(AccountManager.getUserId(mContext));
                userInfo.setNotifies(notifies_lst);
                Log.e("userinfo", userInfo.toString());

                // The weight also goes to the local profile that the distance and calorie sums read.
                UserInfoBean local = UserManager.getInstance().getUserInfo();
                // Only the weight of the existing local profile is changed before it is set back.
                local.setWeight(weight);
                UserManager.getInstance().setUserInfo(local);
                // Saving does not leave the screen; the switch to MainActivity waits for
                // receiveEvent.
                mAccountManager.SetUserInfo(userInfo);


                break;
            case R.id.user_birthday_rl:
                pvTime.show();
                break;
            case R.id.user_height_rl:
                pvNoLinkOptions.show();
                break;
            case R.id.user_weight_rl:
                pvOptions.show();
                break;

            case R.id.user_gender_rl:
                showDialog();
                break;
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(BaseEvent event) {
        if (event.getEventCode() == 1026) {
            Log.e("event", event.getT().toString());
            if (event.isOk()) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        }

    }

    /**
     * 选项选择器初始化
     */
    private void initNoLinkOptionsPicker() {// 不联动的多级选项
        pvNoLinkOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Only option2, the middle column index, is read. For example, index 110 gives
                // "160厘米", which is shown on the label as is.
                height_str = clothes.get(option2).toString();
                user_height_tx.setText(height_str);

                // Drops the two-character unit: "160厘米" has length 5, so substring(0, 3) leaves
                // "160" for parseInt.
                height_str = height_str.substring(0, height_str.length() - 2);
                height = Integer.parseInt(height_str);
            }
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {

            }
        })
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(3f)
                .build();

        pvNoLinkOptions.setNPicker(food, clothes, computer);
        // Middle index 110 preselects 50 + 110 = 160厘米.
        pvNoLinkOptions.setSelectOptions(0, 110, 1);
    }

    /**
     * 体重选择器初始化
     */
    private void initWith() {
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Same scheme as height: the middle index picks a label such as "50公斤", the label
                // is shown, then the two unit characters are cut and 50 is stored in weight.
                wight_str = wight.get(options2).toString();
                ToastUtil.showToastShort("" + options2);
                user_weight_tx.setText(wight_str);
                wight_str = wight_str.substring(0, wight_str.length() - 2);
                weight = Integer.parseInt(wight_str);
            }
        })
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                    }
                })
                .setItemVisibleCount(5)  //设置显示行数
                .setLineSpacingMultiplier(3f)
                .build();

        pvOptions.setNPicker(weightFirstOptions, wight, weightThirdOptions);  //三级选择器
        // Index 40 preselects 10 + 40 = 50公斤.
        pvOptions.setSelectOptions(0, 40, 1);//设置选中项
    }

    /**
     * 显示性别选择
     */
    AlertDialog mDialog;
    /**
     * Builds a fresh bottom dialog on every call and keeps it in mDialog, which the three button
     * listeners dismiss. Choosing a side stores that button's displayed text as sex, so the saved
     * gender is whatever text the layout shows.
     */
    private void showDialog() {
        mDialog = new AlertDialog.Builder(this).create();
        mDialog.show();
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.popupAnimation);
        View view = View.inflate(this, R.layout.user_sex_diog, null);
        final TextView man_tx = (TextView) view.findViewById(R.id.man_tx);
        final TextView woman_tx = (TextView) view.findViewById(R.id.woman_tx);
        Button button = (Button) view.findViewById(R.id.uint_cancel_btn);
        man_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                user_sex_tx.setText(man_tx.getText());
                sex = man_tx.getText().toString();
                sex_iv.setImageResource(R.mipmap.man);
                mDialog.dismiss();
            }
        });
        woman_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                user_sex_tx.setText(woman_tx.getText());
                sex_iv.setImageResource(R.mipmap.woman_bg);
                sex = woman_tx.getText().toString();
                mDialog.dismiss();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        // The content is set on the window after show(), when the AlertDialog has already
        // installed its own layout, so this view replaces it; it is then stretched to full width.
        window.setContentView(view);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);

    }

    /**
     * 时间选择器
     */
    private void initTimePicker() {//Dialog 模式下，在底部弹出
        // Birthday picker in dialog mode with only year, month and day wheels. Only the confirm
        // callback stores a value; the change and cancel callbacks just log.
        pvTime = new DataPickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                Log.i("pvTime", "onTimeSelect");
                user_birthday_tx.setText(getTime(date));
                // brithday gets the same formatted text as the label, e.g. "2000-02-01 ", trailing
                // space included.
                brithday = getTime(date);
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        Log.i("pvTime", "onTimeSelectChanged");
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .isDialog(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.i("pvTime", "onCancelClickListener");
                    }
                })
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(3.0f)
                .isAlphaGradient(true)
                .build();

        // getDialog can return null, and only an existing dialog is restyled. Its container goes
        // full width at the bottom with no side margins, and its window slides in from the bottom
        // with a 0.3 dim.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);
            }
        }
    }

    /**
     * 日期格式化
     */
    private String getTime(Date date) {
        Log.d("getTime()", "choice date millis: " + date.getTime());
        // Builds a new formatter per call with the default locale and time zone. The pattern ends
        // with a space that stays in the result.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd ");
        return format.format(date);
    }

    /**
     * 身高选项数据
     */
    private void getNoLinkData() {
        // Index i holds (50 + i)厘米, which the height picker's preselected index and selection rely
        // on.
        for (int i = 50; i <= 250; i++) {
            clothes.add(i + "厘米");
        }

    }

    public void getWightData() {
        // Index i holds (10 + i)公斤, matching the weight picker's preselected index 40.
        for (int i = 10; i <= 250; i++) {
            wight.add(i +  "公斤");
        }
    }
}
