package com.bridador.tab.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.DataPickerBuilder;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bridador.tab.R;
import com.bridador.tab.account.AccountManager;
import com.bridador.tab.bean.UserInfo;
import com.bridador.tab.bean.UserInfoBean;
import com.bridador.tab.model.UserManager;
import com.bridador.tab.model.event.BaseEvent;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jieli.component.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * The profile kept on the server (gender, height, weight, birthday): shown from userInformationEnquiry, each
 * row edited with a picker and stored again; height and weight also go to the local profile that the distance
 * and calorie sums read.
 */
public class PersonalDataActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.user_height_tx)
    TextView user_height_tx;
    @BindView(R.id.user_gender_tx)
    TextView user_gender_tx;
    @BindView(R.id.user_weight_tx)
    TextView user_weight_tx;
    @BindView(R.id.user_birthday_tx)
    TextView user_birthday_tx;
    @BindView(R.id.user_sex_rl)
    RelativeLayout user_sex_rl;
    @BindView(R.id.data_birth_rl)
    RelativeLayout data_birth_rl;
    @BindView(R.id.height_rl)
    RelativeLayout height_rl;
    @BindView(R.id.user_weight_rl)
    RelativeLayout user_weight_rl;
    @BindView(R.id.userinfo_retun_iv)
    ImageButton userinfo_retun_iv;
    @BindView(R.id.persona_conte_rl)
    LinearLayout persona_conte_rl;
    @BindView(R.id.not_nout)
    LinearLayout not_nout;
    @BindView(R.id.errer_tips_tx)
    TextView errer_tips_tx;
    @BindView(R.id.errer_tips_iv)
    ImageView errer_tips_iv;

    private final UserInfo profile = new UserInfo();
    private String queryUuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data);
        ButterKnife.bind(this);
        setTitle(R.string.foundation_personal_data);
        user_sex_rl.setOnClickListener(this);
        data_birth_rl.setOnClickListener(this);
        height_rl.setOnClickListener(this);
        user_weight_rl.setOnClickListener(this);
        userinfo_retun_iv.setOnClickListener(this);
        errer_tips_iv.setOnClickListener(this);
        load();
    }

    private void load() {
        showLoadingDialog(getString(R.string.login_loading));
        queryUuid = AccountManager.getInstance(this).getUserInfo();
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(BaseEvent event) {
        if (event.getEventCode() == 1027 && event.getUUID().equals(queryUuid)) {
            hideLoadingDialog();
            persona_conte_rl.setVisibility(event.isOk() ? View.VISIBLE : View.GONE);
            not_nout.setVisibility(event.isOk() ? View.GONE : View.VISIBLE);
            if (!event.isOk()) {
                errer_tips_tx.setText(getString(R.string.network_abnormality) + " " + event.getStateCode());
                return;
            }
            JsonObject payload = new Gson().fromJson((String) event.getT(), JsonObject.class).getAsJsonObject("payload");
            UserInfo stored = new Gson().fromJson(payload, UserInfo.class);
            profile.setGender(stored.getGender());
            profile.setHeight(stored.getHeight());
            profile.setWeight(stored.getWeight());
            profile.setBirthDate(stored.getBirthDate());
            show();
        } else if (event.getEventCode() == 1026) {
            hideLoadingDialog();
            ToastUtil.showToastShort(getString(event.isOk() ? R.string.account_saved : R.string.network_abnormality));
        }
    }

    private void show() {
        user_gender_tx.setText(profile.getGender());
        user_height_tx.setText(profile.getHeight() > 0 ? profile.getHeight() + " cm" : "");
        user_weight_tx.setText(profile.getWeight() > 0 ? profile.getWeight() + " kg" : "");
        user_birthday_tx.setText(profile.getBirthDate());
    }

    private void save() {
        show();
        profile.setUserId(AccountManager.getUserId(this));
        profile.setHeightUnit("cm");
        profile.setWeightUnit("kg");
        UserInfoBean local = UserManager.getInstance().getUserInfo();
        if (profile.getWeight() > 0) local.setWeight(profile.getWeight());
        if (profile.getHeight() > 0) local.setStepWidth(Math.round(profile.getHeight() * 0.415f));
        UserManager.getInstance().setUserInfo(local);
        showLoadingDialog(getString(R.string.login_loading));
        AccountManager.getInstance(this).SetUserInfo(profile);
    }

    private void pick(List<String> options, int selected, OnPicked onPicked) {
        OptionsPickerView<String> picker = new OptionsPickerBuilder(this, (o1, o2, o3, v) -> onPicked.picked(o1))
                .setItemVisibleCount(5).build();
        picker.setNPicker(options, null, null);
        picker.setSelectOptions(Math.max(selected, 0), 0, 0);
        picker.show();
    }

    private interface OnPicked {
        void picked(int index);
    }

    private static List<String> range(int from, int to, String unit) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) list.add(i + " " + unit);
        return list;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.userinfo_retun_iv) {
            finish();
        } else if (id == R.id.errer_tips_iv) {
            load();
        } else if (id == R.id.user_sex_rl) {
            List<String> genders = new ArrayList<>();
            genders.add(getString(R.string.account_male));
            genders.add(getString(R.string.account_female));
            pick(genders, genders.indexOf(profile.getGender()), i -> {
                profile.setGender(genders.get(i));
                save();
            });
        } else if (id == R.id.height_rl) {
            pick(range(50, 250, "cm"), profile.getHeight() - 50, i -> {
                profile.setHeight(50 + i);
                save();
            });
        } else if (id == R.id.user_weight_rl) {
            pick(range(10, 250, "kg"), profile.getWeight() - 10, i -> {
                profile.setWeight(10 + i);
                save();
            });
        } else if (id == R.id.data_birth_rl) {
            new DataPickerBuilder(this, (date, view) -> {
                profile.setBirthDate(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date));
                save();
            }).setType(new boolean[]{true, true, true, false, false, false}).build().show();
        }
    }
}
