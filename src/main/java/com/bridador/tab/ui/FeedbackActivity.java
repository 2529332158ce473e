/*
 * Collects a feedback text, a contact phone number or e-mail, and a feedback type, and posts them
 * as a form to a feedback service. Tapping one of the two type buttons swaps their backgrounds and
 * text colours and sets type. The submit button validates the contact field, then the text, and
 * only then calls postAsync. The HTTP callback reports back through handler_msg, which shows the
 * result and, on success, empties both input fields.
 */
package com.bridador.tab.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bridador.tab.R;
import com.bridador.tab.utils.SharedPrefsUtil;
import com.jieli.component.utils.ToastUtil;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FeedbackActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.feedback_break_btn)
    ImageButton feedback_break_btn;
    @BindView(R.id.function_suggestion)
    Button function_suggestion;
    @BindView(R.id.performance_issues)
    Button performance_issues;
    @BindView(R.id.feedback_content_edit)
    EditText feedback_content_edit;
    @BindView(R.id.phone_edit)
    EditText phone_edit;
    @BindView(R.id.Submitfeedback_btn)
    Button Submitfeedback_btn;
    /**
     * User id read from shared preferences in onCreate and sent as user_id with every submission.
     */
    String Userid;
    /**
     * Feedback type sent with the form: it starts as 0, function_suggestion sets it to 0 and
     * performance_issues sets it to 1.
     */
    String type="0";
    /**
     * Feedback text captured at submit time; postAsync reads it from this field, not from the edit
     * box.
     */
    String body;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        feedback_break_btn.setOnClickListener(this);
        function_suggestion.setOnClickListener(this);
        performance_issues.setOnClickListener(this);
        Submitfeedback_btn.setOnClickListener(this);
      Userid= SharedPrefsUtil.getStringVal(this, "account", "user_id", "");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback_break_btn:
                finish();
                break;
            case R.id.function_suggestion:
                // The tapped button gets the feedback_type_no background and code_bg text, and the
                // other one gets the select background and white text; the next case does the
                // mirror image.
                function_suggestion.setBackground(getResources().getDrawable(R.drawable.feedback_type_no));
                performance_issues.setBackground(getResources().getDrawable(R.drawable.feedback_type_select));
                function_suggestion.setTextColor(getResources().getColor(R.color.code_bg));
                performance_issues.setTextColor(getResources().getColor(R.color.white));
                type="0";
                break;
            case R.id.performance_issues:
                function_suggestion.setBackground(getResources().getDrawable(R.drawable.feedback_type_select));
                performance_issues.setBackground(getResources().getDrawable(R.drawable.feedback_type_no));
                function_suggestion.setTextColor(getResources().getColor(R.color.white));
                performance_issues.setTextColor(getResources().getColor(R.color.code_bg));
                type="1";
                break;
            case R.id.Submitfeedback_btn:
                body=feedback_content_edit.getText().toString();
                String mobile=phone_edit.getText().toString();
                // Any input longer than five characters passes this length check: 12345 is
                // rejected with the phone-invalid message, while 123456 goes on.
                if(mobile.length()>5){
                    // An e-mail address (input with an @) that does not match the email pattern is
                    // rejected with the email-invalid message and nothing is sent; a phone number passes.
                    if(mobile.contains("@") && !isEmail(mobile)){
                        Toast.makeText(this,R.string.email_addr_invalid,Toast.LENGTH_SHORT).show();
                        return;
                    }
                }else {
                    Toast.makeText(this,R.string.user_phone_invalid,Toast.LENGTH_SHORT).show();
                    return;
                }

                if(TextUtils.isEmpty(body)){
                    ToastUtil.showToastShort(getResources().getString(R.string.please_enter_feedback));
                    return;
                }
                postAsync();

                break;

        }
    }


    /**
     * 验证手机格式
     */
    public static boolean isMobileNO(String mobiles) {
        // Accepts exactly eleven digits starting with 13, 17, 18, or 15 followed by any digit
        // except 4: 13800000000 matches and 15400000000 does not.
        String telRegex = "^((13[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$";
        return Pattern.compile(telRegex).matcher(mobiles).matches();
    }

    /**
     * 验证邮箱格式
     */
    public static boolean isEmail(String string) {
        if (string == null)
            return false;
        // Needs at least two characters before the @, since the repeated group and the final
        // character class each take one, and the part after the last dot must be two or more
        // letters.
        String regEx1 = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
        Pattern p;
        Matcher m;
        p = Pattern.compile(regEx1);
        m = p.matcher(string);
        if (m.matches())
            return true;
        else
            return false;
    }
    /**
     * Created with the activity, so it delivers on the thread that built it; the network callbacks
     * post 1 for success and 2 for failure here so that views are touched only from that thread.
     */
    private Handler  handler_msg = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    ToastUtil.showToastShort(getResources().getString(R.string.feedback_successful));
                    feedback_content_edit.setText("");
                    phone_edit.setText("");
                    break;
                case 2:
                    ToastUtil.showToastShort("反馈失败");
                    break;
            }
        }
    };
    public void postAsync() {
        OkHttpClient client = new OkHttpClient();
        RequestBody formBody = new FormBody.Builder()
                .add("user_id", Userid)
                .add("type ", type)
                .add("body", body)
                .add("phone", phone_edit.getText().toString())
                .build();
        Request request1 = new Request.Builder().url("http://feedback.example:8100/find/dict/feedback").post(formBody).build();
        Log.e("formBody", request1.body().toString());
        // enqueue returns at once and runs one of the two callbacks later on an OkHttp worker
        // thread.
        client.newCall(request1).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler_msg.sendEmptyMessage(2);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Log.e("p2----", response.toString());
                // Only status 200 counts as success; any other code, such as 201 or 500, shows the
                // failure message just as a network error does.
                if (response.code() == 200) {
                    handler_msg.sendEmptyMessage(1);
                }else {
                    handler_msg.sendEmptyMessage(2);
                }
            }
        });
    }
}
