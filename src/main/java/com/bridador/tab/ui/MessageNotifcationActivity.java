/*
 * Shows a settings screen with one master switch and nine per-source notification switches. Each
 * switch's on/off state is kept in PreferencesUtils and mirrored in static PreferencesUtils stage
 * fields. onCreate binds the views with ButterKnife and attaches a listener to every switch; each
 * listener moves its switch, recolours it, updates a stage field or literal and writes the
 * matching preference, and three of them also save the shared AppNotificationStateBean. The master
 * switch gates the others: setisclick passes its state to every child, and both its handlers and
 * setState repaint all children at once. onResume calls setState, which rebuilds every switch from
 * stored preferences and writes false for the master key whenever the system notification-listener
 * list lacks this package.
 */
package com.bridador.tab.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bridador.tab.R;
import com.bridador.tab.bean.AppNotificationStateBean;
import com.bridador.tab.model.UserManager;
import com.bridador.tab.util.SzosPermissionHelper;
import com.bridador.tab.utils.PreferencesUtils;
import com.bridador.tab.view.SwitchView;

/**
 * Declared as a View.OnClickListener, but the switches are driven by
 * SwitchView.OnStateChangedListener instances set up in onCreate, not by onClick.
 */
public class MessageNotifcationActivity extends BaseActivity  implements View.OnClickListener{

    /**
     * Master switch. Its state, held in isonche, decides through setisclick whether the nine
     * switches bound below accept input, and which colour set they are painted with.
     */
    @BindView(R.id.message_noti_sw)
    SwitchView message_noti_sw;
    @BindView(R.id.wech_e_noti_sw)
    SwitchView wech_e_noti_sw;
    @BindView(R.id.qq_noti_sw)
    SwitchView qq_noti_sw;
    @BindView(R.id.info_noti_sw)
    SwitchView info_sw;
    @BindView(R.id.gmail_noti_sw)
    SwitchView gmail_noti_sw;
    @BindView(R.id.instagram_noti_sw)
    SwitchView instagram_noti_sw;
    @BindView(R.id.ohtre_noti_sw)
    SwitchView ohter_sw;
    @BindView(R.id.tw_noti_sw)
    SwitchView tw_noti_sw;
    @BindView(R.id.facebook_switch)
    SwitchView facebook_switch;
    @BindView(R.id.whatspp_switch)
    SwitchView whatspp_switch;
    /**
     * Assigned in onCreate and kept as a field so the per-source listeners, which run long after
     * onCreate returns, reach that same instance.
     */
    AppNotificationStateBean appNotificationStat;
    /**
     * A separate bean created with this activity rather than taken from UserManager; the master
     * handlers set its notifcatSwitch flag and save it, and nothing in this class reads it back.
     */
    AppNotificationStateBean notificationStateBean= new AppNotificationStateBean();


    boolean mes_state;
    /**
     * Mirror of the master switch: set by the master handlers, reloaded from the NOTICE_STATE
     * preference in setState, and passed to setisclick in both places.
     */
    boolean isonche;

    /**
     * Builds the screen and wires the listeners only. The switch positions set here are
     * provisional, because onResume runs after this method returns and setState then moves and
     * recolours every switch from stored preferences.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.messagenotification);
        // ButterKnife.bind has to follow setContentView so that the SwitchView fields are filled
        // before the toggleSwitch call and the listener registrations below use them.
        ButterKnife.bind(this);
        setTitle(R.string.message_noti);
        // This bean comes from UserManager and is shared. The QQ and SMS handlers change and save
        // it, and so does the WeChat handler.
        appNotificationStat =  UserManager.getInstance().getAppNotificationState();
        PreferencesUtils.getSharedPreferencesBooleanKey(this, PreferencesUtils.MESSAGE_NOICE_STATE);
        //监听获取
        message_noti_sw.toggleSwitch(notificationListenerEnable());
        // Master switch listener. Turning it on unlocks and recolours the children and then checks
        // listener access; turning it off locks them and greys them all with switch_bg_color,
        // leaving each child's stored preference untouched.
        message_noti_sw.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView switchView) {
                isonche=true;
                PreferencesUtils.Mesg_STAGE=true;
                message_noti_sw.toggleSwitch(true);
                // isonche is set first so the children become touchable in the same pass that
                // repaints them from their stored states.
                setisclick(isonche);
                // Each child is repainted from its own stored state: orange when its preference is
                // true, switch_of_bg with a white fourth colour when false. wech_e_noti_sw's "on"
                // colours are orange, switch_bg_color, switch_bg_color and white rather than four
                // oranges. The same per-switch choice is repeated in setState's else branch, where
                // info_sw's fourth "on" colour is white instead of orange.
                if(PreferencesUtils.getWechNoiceState(MessageNotifcationActivity.this,
                        PreferencesUtils.WECH_NOICE_STATE,PreferencesUtils.WHCH_STAGE)){
                    wech_e_noti_sw.setColor(getResources().getColor(R.color.orange),
                            getResources().getColor(R.color.switch_bg_color),
                            getResources().getColor(R.color.switch_bg_color), getResources().getColor(R.color.white));
                }else{
                    wech_e_noti_sw.setColor(getResources().getColor(R.color.switch_of_bg), getResources().getColor(R.color.switch_of_bg),
                            getResources().getColor(R.color.switch_of_bg), getResources().getColor(R.color.white));
                }
                if(PreferencesUtils.getQQNoiceState(MessageNotifcationActivity.this,PreferencesUtils.QQ_NOICE_STATE,
                        PreferencesUtils.QQ_STAGE)){
                    qq_noti_sw.setColor(getResources().getColor(R.color.orange),
                            getResources().getColor(R.color.orange),
                            getResources().getColor(R.color.orange), getResources().getColor(R.color.orange));
                }else{
                    qq_noti_sw.setColor(getResources().getColor(R.color.switch_of_bg), getResources().getColor(R.color.switch_of_bg),
                            getResources().getColor(R.color.switch_of_bg), getResources().getColor(R.color.white));
                }
                if(PreferencesUtils.getINFONoiceState(MessageNotifcationActivity.this,
                        PreferencesUtils.MESSAGE_NOICE_STATE,PreferencesUtils.INFO_STAGE)){
                    info_sw.setColor(getResources().getColor(R.color.orange),
                            getResources().getColor(R.color.orange),
                            getResources().getColor(R.color.orange), getResources().getColor(R.color.orange));
                }else{
                    info_sw.setColor(getResources().getColor(R.color.switch_of_bg), getResources().getColor(R.color.switch_of_bg),
                            getResources().getColor(R.color.switch_of_bg), getResources().getColor(R.color.white));
                }
                if(PreferencesUtils.getGmailoiceState(MessageNotifcationActivity.this,
                        PreferencesUtils.GMAIL_NOICE_STATE, PreferencesUtils.GMAIL_STAGE)){
                    gmail_noti_sw.setColor(getResources().getColor(R.color.orange),
                            getResources().getColor(R.color.orange),
                            getResources().getColor(R.color.orange), getResources().getColor(R.color.orange));
                }else{
                    gmail_noti_sw.setColor(getResources().getColor(R.color.switch_of_bg), getResources().getColor(R.color.switch_of_bg),
                            getResources().getColor(R.color.switch_of_bg), getResources().getColor(R.color.white));
                }
                if(PreferencesUtils.getINNoiceState(MessageNotifcationActivity.this,
                        PreferencesUtils.INSTAGRAM_NOICE_STATE,PreferencesUtils.INSTAGRAM_STAGE)){
                    instagram_noti_sw.setColor(getResources().getColor(R.color.orange),
                            getResources().getColor(R.color.orange),
                            getResources().getColor(R.color.orange), getResources().getColor(R.color.orange));
                }else{
                    instagram_noti_sw.setColor(getResources().getColor(R.color.switch_of_bg), getResources().getColor(R.color.switch_of_bg),
                            getResources().getColor(R.color.switch_of_bg), getResources().getColor(R.color.white));
                }
                if(PreferencesUtils.getOhterNoiceState(MessageNotifcationActivity.this,PreferencesUtils.ORDE_NOICE_STATE,
                        PreferencesUtils.OHTER_STAGE)){
                    ohter_sw.setColor(getResources().getColor(R.color.orange),
                            getResources().getColor(R.color.orange),
                            getResources().getColor(R.color.orange), getResources().getColor(R.color.orange));
                }else{
                    ohter_sw.setColor(getResources().getColor(R.color.switch_of_bg),
                            getResources().getColor(R.color.switch_of_bg),
                            getResources().getColor(R.color.switch_of_bg), getResources().getColor(R.color.white));
                }
                if(PreferencesUtils.getTWNoiceState(MessageNotifcationActivity.this,PreferencesUtils.TWITTER_NOICE_STATE,
                        PreferencesUtils.TW_STAGE)){
                    tw_noti_sw.setColor(getResources().getColor(R.color.orange),
                            getResources().getColor(R.color.orange),
                            getResources().getColor(R.color.orange), getResources().getColor(R.color.orange));
                }else{
                    tw_noti_sw.setColor(getResources().getColor(R.color.switch_of_bg), getResources().getColor(R.color.switch_of_bg),
                            getResources().getColor(R.color.switch_of_bg), getResources().getColor(R.color.white));
                }
                // facebook_switch and whatspp_switch have no static stage field; their state is
                // read straight from the FACEBOOK_SWITCH and WHATSPP_WITCH boolean keys.
                if(PreferencesUtils.getSharedPreferencesBooleanKey(MessageNotifcationActivity.this,PreferencesUtils.FACEBOOK_SWITCH)){
                    facebook_switch.setColor(getResources().getColor(R.color.orange),
                            getResources().getColor(R.color.orange),
                            getResources().getColor(R.color.orange), getResources().getColor(R.color.orange));
                }else{
                    facebook_switch.setColor(getResources().getColor(R.color.switch_of_bg), getResources().getColor(R.color.switch_of_bg),
                            getResources().getColor(R.color.switch_of_bg), getResources().getColor(R.color.white));
                }
                if(PreferencesUtils.getSharedPreferencesBooleanKey(MessageNotifcationActivity.this,PreferencesUtils.WHATSPP_WITCH)){
                    whatspp_switch.setColor(getResources().getColor(R.color.orange),
                            getResources().getColor(R.color.orange),
                            getResources().getColor(R.color.orange), getResources().getColor(R.color.orange));
                }else{
                    whatspp_switch.setColor(getResources().getColor(R.color.switch_of_bg), getResources().getColor(R.color.switch_of_bg),
                            getResources().getColor(R.color.switch_of_bg), getResources().getColor(R.color.white));
                }

                // The flag goes on notificationStateBean, the activity's own bean, not on the
                // shared appNotificationStat.
                notificationStateBean.setNotifcatSwitch(true);
                notificationStateBean.save();

                // NOTICE_STATE is written as true before the permission check below. If access is
                // still missing, the stored master state stays true until setState runs again and
                // replaces it with false.
                PreferencesUtils.setMsgNoiceState(MessageNotifcationActivity.this, PreferencesUtils.NOTICE_STATE, PreferencesUtils.Mesg_STAGE);
                // Example: access not granted, so enabled_notification_listeners lacks this
                // package, notificationListenerEnable() returns false, and the bottom dialog opens
                // while the master switch already shows on.
                if(!notificationListenerEnable()){
                    showDialog();
                }
            }

            // Unlike toggleToOn, this handler consults no child's stored state. Every child keeps
            // its preference but is painted with switch_bg_color and a white fourth colour, and is
            // made untouchable. No listener-access check is made when turning off.
            @Override
            public void toggleToOff(SwitchView switchView) {
                message_noti_sw.toggleSwitch(false);
                isonche=false;
                PreferencesUtils.Mesg_STAGE=false;
                PreferencesUtils.setMsgNoiceState(MessageNotifcationActivity.this, PreferencesUtils.NOTICE_STATE,PreferencesUtils.Mesg_STAGE);
                setisclick(isonche);
                wech_e_noti_sw.setColor(getResources().getColor(R.color.switch_bg_color), getResources().getColor(R.color.switch_bg_color),
                        getResources().getColor(R.color.switch_bg_color), getResources().getColor(R.color.white));
                qq_noti_sw.setColor(getResources().getColor(R.color.switch_bg_color), getResources().getColor(R.color.switch_bg_color),
                        getResources().getColor(R.color.switch_bg_color), getResources().getColor(R.color.white));
                info_sw.setColor(getResources().getColor(R.color.switch_bg_color), getResources().getColor(R.color.switch_bg_color),
                        getResources().getColor(R.color.switch_bg_color), getResources().getColor(R.color.white));
                gmail_noti_sw.setColor(getResources().getColor(R.color.switch_bg_color), getResources().getColor(R.color.switch_bg_color),
                        getResources().getColor(R.color.switch_bg_color), getResources().getColor(R.color.white));
                instagram_noti_sw.setColor(getResources().getColor(R.color.switch_bg_color), getResources().getColor(R.color.switch_bg_color),
                        getResources().getColor(R.color.switch_bg_color), getResources().getColor(R.color.white));
                ohter_sw.setColor(getResources().getColor(R.color.switch_bg_color), getResources().getColor(R.color.switch_bg_color),
                        getResources().getColor(R.color.switch_bg_color), getResources().getColor(R.color.white));
                tw_noti_sw.setColor(getResources().getColor(R.color.switch_bg_color), getResources().getColor(R.color.switch_bg_color),
                        getResources().getColor(R.color.switch_bg_color), getResources().getColor(R.color.white));
                facebook_switch.setColor(getResources().getColor(R.color.switch_bg_color), getResources().getColor(R.color.switch_bg_color),
                        getResources().getColor(R.color.switch_bg_color), getResources().getColor(R.color.white));
                whatspp_switch.setColor(getResources().getColor(R.color.switch_bg_color), getResources().getColor(R.color.switch_bg_color),
                        getResources().getColor(R.color.switch_bg_color), getResources().getColor(R.color.white));

                notificationStateBean.setNotifcatSwitch(false);
                notificationStateBean.save();

            }
        });
        // The per-source listeners follow one pattern: set the PreferencesUtils stage field, move
        // the switch, paint it orange or switch_of_bg, then store the stage value under the
        // source's key so setState can read it back on the next resume. The stage assignment has
        // to come before the write, since the value written is the static field rather than a
        // literal.
        wech_e_noti_sw.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

            @Override
            public void toggleToOn(SwitchView switchView) {
                PreferencesUtils.WHCH_STAGE=true;
                wech_e_noti_sw.toggleSwitch(true);
                wech_e_noti_sw.setColor(getResources().getColor(R.color.orange), getResources().getColor(R.color.orange),
                        getResources().getColor(R.color.orange), getResources().getColor(R.color.orange));
                // The WeChat state goes into the shared bean here and is saved, as in the QQ and
                // SMS handlers.
                appNotificationStat.setWeChatState(true);
                appNotificationStat.save();
                // The value stored is the stage field set at the top of this handler, so the
                // preference and PreferencesUtils.WHCH_STAGE agree afterwards.
                PreferencesUtils.setWechNoiceState(MessageNotifcationActivity.this,
                        PreferencesUtils.WECH_NOICE_STATE, PreferencesUtils.WHCH_STAGE);
            }

            // All four colours become switch_of_bg here, while setState paints an "off" child with
            // a white fourth colour, so the switch looks slightly different after toggling off
            // than after the next resume.
            @Override
            public void toggleToOff(SwitchView switchView) {
                PreferencesUtils.WHCH_STAGE=false;
                wech_e_noti_sw.toggleSwitch(false);
                appNotificationStat.setWeChatState(false);
                appNotificationStat.save();
                wech_e_noti_sw.setColor(getResources().getColor(R.color.switch_of_bg), getResources().getColor(R.color.switch_of_bg),
                        getResources().getColor(R.color.switch_of_bg), getResources().getColor(R.color.switch_of_bg));
                PreferencesUtils.setWechNoiceState(MessageNotifcationActivity.this,
                        PreferencesUtils.WECH_NOICE_STATE, PreferencesUtils.WHCH_STAGE);
            }
        });
        // Same shape as the wech_e_noti_sw listener, using setQqState on the shared bean and
        // storing QQ_STAGE under QQ_NOICE_STATE.
        qq_noti_sw.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

            @Override
            public void toggleToOn(SwitchView switchView) {
                PreferencesUtils.QQ_STAGE=true;
                qq_noti_sw.toggleSwitch(true);
                appNotificationStat.setQqState(true);
                appNotificationStat.save();
                qq_noti_sw.setColor(getResources().getColor(R.color.orange), getResources().getColor(R.color.orange),
                        getResources().getColor(R.color.orange), getResources().getColor(R.color.orange));
                PreferencesUtils.setQQNoiceState(MessageNotifcationActivity.this,
                        PreferencesUtils.QQ_NOICE_STATE, PreferencesUtils.QQ_STAGE);
            }

            @Override
            public void toggleToOff(SwitchView switchView) {
                PreferencesUtils.QQ_STAGE=false;
                qq_noti_sw.toggleSwitch(false);
                appNotificationStat.setQqState(false);
                appNotificationStat.save();
                qq_noti_sw.setColor(getResources().getColor(R.color.switch_of_bg), getResources().getColor(R.color.switch_of_bg),
                        getResources().getColor(R.color.switch_of_bg), getResources().getColor(R.color.switch_of_bg));
                PreferencesUtils.setQQNoiceState(MessageNotifcationActivity.this,
                        PreferencesUtils.QQ_NOICE_STATE, PreferencesUtils.QQ_STAGE);
            }
        });
        // setInfomationNoiceState takes no key argument. The log lines below read the result back
        // under MESSAGE_NOICE_STATE, the same key setState uses for info_sw.
        info_sw.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView switchView) {
                PreferencesUtils.INFO_STAGE=true;
                info_sw.toggleSwitch(true);
                appNotificationStat.setSmsState(true);
                appNotificationStat.save();
                info_sw.setColor(getResources().getColor(R.color.orange), getResources().getColor(R.color.orange),
                        getResources().getColor(R.color.orange), getResources().getColor(R.color.orange));

                PreferencesUtils.setInfomationNoiceState(MessageNotifcationActivity.this, PreferencesUtils.INFO_STAGE);
                // Logs the stored value right after the write, so the switch position and the
                // saved preference can be compared in logcat.
                Log.i("检测短信001", "toggleToOn: "+PreferencesUtils.getSharedPreferencesBooleanKey(MessageNotifcationActivity.this,PreferencesUtils.MESSAGE_NOICE_STATE));
            }

            @Override
            public void toggleToOff(SwitchView switchView) {
                // In this handler the switch is moved last, after the bean, preference and colour
                // updates; in toggleToOn it moves first. Either order leaves the same final state.
                PreferencesUtils.INFO_STAGE=false;
                appNotificationStat.setSmsState(false);
                appNotificationStat.save();
                PreferencesUtils.setInfomationNoiceState(MessageNotifcationActivity.this, PreferencesUtils.INFO_STAGE);
                info_sw.setColor(getResources().getColor(R.color.switch_of_bg), getResources().getColor(R.color.switch_of_bg),
                        getResources().getColor(R.color.switch_of_bg), getResources().getColor(R.color.switch_of_bg));
                info_sw.toggleSwitch(false);
                Log.i("检测短信001", "toggleToOn: "+PreferencesUtils.getSharedPreferencesBooleanKey(MessageNotifcationActivity.this,PreferencesUtils.MESSAGE_NOICE_STATE));
            }
        });

        // tw_noti_sw only touches its stage field and preference. Nothing is stored on
        // appNotificationStat for this source, nor for gmail_noti_sw, instagram_noti_sw,
        // facebook_switch, whatspp_switch or ohter_sw.
        tw_noti_sw.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

            @Override
            public void toggleToOn(SwitchView switchView) {
                PreferencesUtils.TW_STAGE=true;
                tw_noti_sw.toggleSwitch(true);
                tw_noti_sw.setColor(getResources().getColor(R.color.orange), getResources().getColor(R.color.orange),
                        getResources().getColor(R.color.orange), getResources().getColor(R.color.orange));
                PreferencesUtils.setnTwitterNoiceState(MessageNotifcationActivity.this,
                        PreferencesUtils.TWITTER_NOICE_STATE, PreferencesUtils.TW_STAGE);
            }

            @Override
            public void toggleToOff(SwitchView switchView) {

                PreferencesUtils.TW_STAGE=false;

                tw_noti_sw.toggleSwitch(false);
                tw_noti_sw.setColor(getResources().getColor(R.color.switch_of_bg), getResources().getColor(R.color.switch_of_bg),
                        getResources().getColor(R.color.switch_of_bg), getResources().getColor(R.color.switch_of_bg));
                PreferencesUtils.setnTwitterNoiceState(MessageNotifcationActivity.this,
                        PreferencesUtils.TWITTER_NOICE_STATE, PreferencesUtils.TW_STAGE);
            }
        });
        /**
         * gmail
         * **/
        gmail_noti_sw.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

            @Override
            public void toggleToOn(SwitchView switchView) {
                PreferencesUtils.GMAIL_STAGE=true;
                gmail_noti_sw.toggleSwitch(true);
                gmail_noti_sw.toggleSwitch(true);
                gmail_noti_sw.setColor(getResources().getColor(R.color.orange), getResources().getColor(R.color.orange),
                        getResources().getColor(R.color.orange), getResources().getColor(R.color.orange));
                PreferencesUtils.setnGmailNoiceState(MessageNotifcationActivity.this,
                        PreferencesUtils.GMAIL_NOICE_STATE,PreferencesUtils.GMAIL_STAGE);
            }

            // Colour and position change before GMAIL_STAGE is cleared; the write that follows
            // reads the cleared field, so false is stored.
            @Override
            public void toggleToOff(SwitchView switchView) {
                gmail_noti_sw.setColor(getResources().getColor(R.color.switch_of_bg), getResources().getColor(R.color.switch_of_bg),
                        getResources().getColor(R.color.switch_of_bg), getResources().getColor(R.color.switch_of_bg));
                gmail_noti_sw.toggleSwitch(false);
                PreferencesUtils.GMAIL_STAGE=false;
                PreferencesUtils.setnGmailNoiceState(MessageNotifcationActivity.this,
                        PreferencesUtils.GMAIL_NOICE_STATE, PreferencesUtils.GMAIL_STAGE);
            }
        });
        /**
         * instagram
         * **/
        instagram_noti_sw.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

            // The switch moves before INSTAGRAM_STAGE is set. Only the setnInstagramlNoiceState
            // call depends on the field, and it comes last.
            @Override
            public void toggleToOn(SwitchView switchView) {
                instagram_noti_sw.toggleSwitch(true);
                PreferencesUtils.INSTAGRAM_STAGE=true;
                instagram_noti_sw.setColor(getResources().getColor(R.color.orange), getResources().getColor(R.color.orange),
                        getResources().getColor(R.color.orange), getResources().getColor(R.color.orange));
                PreferencesUtils.setnInstagramlNoiceState(MessageNotifcationActivity.this,
                        PreferencesUtils.INSTAGRAM_NOICE_STATE,PreferencesUtils.INSTAGRAM_STAGE);
            }

            @Override
            public void toggleToOff(SwitchView switchView) {
                PreferencesUtils.INSTAGRAM_STAGE=false;
                instagram_noti_sw.toggleSwitch(false);
                instagram_noti_sw.setColor(getResources().getColor(R.color.switch_of_bg), getResources().getColor(R.color.switch_of_bg),
                        getResources().getColor(R.color.switch_of_bg), getResources().getColor(R.color.switch_of_bg));
                PreferencesUtils.setnInstagramlNoiceState(MessageNotifcationActivity.this,
                        PreferencesUtils.INSTAGRAM_NOICE_STATE,PreferencesUtils.INSTAGRAM_STAGE);
            }
        });
        /**
         * facebook 监听
         * **/
        facebook_switch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

            // SetFaceBookSwitch takes the literal value, so there is no stage field to keep in
            // step; setState reads the value back through getSharedPreferencesBooleanKey with
            // FACEBOOK_SWITCH.
            @Override
            public void toggleToOn(SwitchView switchView) {
                facebook_switch.toggleSwitch(true);
                facebook_switch.setColor(getResources().getColor(R.color.orange), getResources().getColor(R.color.orange),
                        getResources().getColor(R.color.orange), getResources().getColor(R.color.orange));
                PreferencesUtils.SetFaceBookSwitch(MessageNotifcationActivity.this,true);
            }

            @Override
            public void toggleToOff(SwitchView switchView) {
                facebook_switch.toggleSwitch(false);
                facebook_switch.setColor(getResources().getColor(R.color.switch_of_bg), getResources().getColor(R.color.switch_of_bg),
                        getResources().getColor(R.color.switch_of_bg), getResources().getColor(R.color.switch_of_bg));
                PreferencesUtils.SetFaceBookSwitch(MessageNotifcationActivity.this,false);
            }
        });
        /**
         * whatspp 监听
         * **/
        whatspp_switch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

            // Same shape as the facebook_switch listener: a literal goes to SetWhatsAppSwitch, and
            // setState reads it back with the WHATSPP_WITCH key.
            @Override
            public void toggleToOn(SwitchView switchView) {
                whatspp_switch.toggleSwitch(true);
                whatspp_switch.setColor(getResources().getColor(R.color.orange), getResources().getColor(R.color.orange),
                        getResources().getColor(R.color.orange), getResources().getColor(R.color.orange));
                PreferencesUtils.SetWhatsAppSwitch(MessageNotifcationActivity.this,true);
            }

            @Override
            public void toggleToOff(SwitchView switchView) {
                whatspp_switch.toggleSwitch(false);
                whatspp_switch.setColor(getResources().getColor(R.color.switch_of_bg), getResources().getColor(R.color.switch_of_bg),
                        getResources().getColor(R.color.switch_of_bg), getResources().getColor(R.color.switch_of_bg));
                PreferencesUtils.SetWhatsAppSwitch(MessageNotifcationActivity.this,false);

            }
        });

        /**
         * 其他
         * **/
        ohter_sw.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

            // Stored under ORDE_NOICE_STATE from OHTER_STAGE; setState and the master's toggleToOn
            // read the same pair back.
            @Override
            public void toggleToOn(SwitchView switchView) {
                PreferencesUtils.OHTER_STAGE=true;
                ohter_sw.toggleSwitch(true);
                ohter_sw.setColor(getResources().getColor(R.color.orange), getResources().getColor(R.color.orange),
                        getResources().getColor(R.color.orange), getResources().getColor(R.color.orange));
                PreferencesUtils.setnIOtherNoiceState(MessageNotifcationActivity.this,
                        PreferencesUtils.ORDE_NOICE_STATE, PreferencesUtils.OHTER_STAGE);

            }

            @Override
            public void toggleToOff(SwitchView switchView) {
                PreferencesUtils.OHTER_STAGE=false;
                ohter_sw.toggleSwitch(false);
                ohter_sw.setColor(getResources().getColor(R.color.switch_of_bg), getResources().getColor(R.color.switch_of_bg),
                        getResources().getColor(R.color.switch_of_bg), getResources().getColor(R.color.switch_of_bg));
                PreferencesUtils.setnIOtherNoiceState(MessageNotifcationActivity.this,
                        PreferencesUtils.ORDE_NOICE_STATE, PreferencesUtils.OHTER_STAGE);

            }
        });
    }
 //检测通知栏权限是否开启
    private boolean notificationListenerEnable() {
        // Settings.Secure's enabled_notification_listeners holds the approved listener components
        // as a colon-separated list of flattened component names, or null when none is set. The
        // test is a plain substring match on the package name. Example: with package
        // com.example.app, an entry such as com.example.app/com.example.app.Listener makes the
        // result true, and a null string gives false.
        String pckName = MessageNotifcationActivity.this.getPackageName();
        String flat = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        if (flat != null) {
            return flat.contains(pckName);
        }
        return false;
    }
    /**
     * Runs setState on every return to the screen, including returns from any activity started
     * from the dialog. The switches then reflect whatever listener access is in force at that
     * moment.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setState();
    }
// 弹出dialog 提示
    private void showDialog(){
        // show() is called before getWindow() and setContentView(). AlertDialog installs its own
        // layout when first shown, so content set on the window earlier would be replaced.
        final AlertDialog mDialog = new AlertDialog.Builder(MessageNotifcationActivity.this).create();
        mDialog.show();
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);//底部
        window.setWindowAnimations(R.style.popupAnimation);
        View view = View.inflate(MessageNotifcationActivity.this, R.layout.msg_notice_dialog, null);
        // Both buttons are looked up on the inflated view before it becomes the window content at
        // the end of this method; the listeners stay attached after setContentView.
        TextView sure_tv = view.findViewById(R.id.message_noti_setting);
        TextView cannel_tv = view.findViewById(R.id.dialog_cancel);
        sure_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback passed to SzosPermissionHelper.request is empty, and the dialog is
                // dismissed right after the request, without waiting for a result. The switches
                // are brought up to date only when setState next runs, for example in onResume.
                SzosPermissionHelper.request(MessageNotifcationActivity.this, SzosPermissionHelper.Scene.NOTIFICATION_LISTENER, result -> {

    });
                mDialog.dismiss();
            }
        });
        cannel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling turns the master switch off and lets setState re-derive everything.
                // Because access is still missing, setState writes false for NOTICE_STATE, reads
                // that back into isonche, locks the children and greys them.
                mDialog.dismiss();
                message_noti_sw.setOpened(false);
                setState();

            }
        });
        window.setContentView(view);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Touches outside the dialog are ignored, but setCancelable(true) still lets the back key
        // close it. That path runs neither button listener, so the master switch and NOTICE_STATE
        // stay as toggleToOn left them until setState next runs.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(true);
    }
    //校验是否保存状态
    public void setState(){
        // Called from onResume and from the dialog's cancel button. This first step writes false
        // for the master key whenever listener access is missing; when access is present, the
        // stored value stays as the user set it. notificationListenerEnable() is evaluated again
        // for the argument, and in this branch it gives false.
        if(!notificationListenerEnable()){
            PreferencesUtils.setMsgNoiceState(MessageNotifcationActivity.this, PreferencesUtils.NOTICE_STATE,
                    notificationListenerEnable());

        }
        // isonche is reloaded before any switch moves, so setisclick and the colour branch below
        // both use the stored master state rather than whatever the switch happened to show.
        isonche=PreferencesUtils.getMeeasgNoiceState(MessageNotifcationActivity.this,
                PreferencesUtils.NOTICE_STATE, PreferencesUtils.Mesg_STAGE);
        Log.e("isonche",isonche+"");
        message_noti_sw.toggleSwitch(PreferencesUtils.getMeeasgNoiceState(MessageNotifcationActivity.this,
                PreferencesUtils.NOTICE_STATE, PreferencesUtils.Mesg_STAGE));

        // Each child's position is restored from its own preference even when the master is off.
        // The master affects only touchability and colours further down.
        wech_e_noti_sw.toggleSwitch(PreferencesUtils.getWechNoiceState(MessageNotifcationActivity.this,
                PreferencesUtils.WECH_NOICE_STATE, PreferencesUtils.WHCH_STAGE));
        qq_noti_sw.toggleSwitch(PreferencesUtils.getQQNoiceState(MessageNotifcationActivity.this,
                PreferencesUtils.QQ_NOICE_STATE, PreferencesUtils.QQ_STAGE));
        tw_noti_sw.toggleSwitch(PreferencesUtils.getTWNoiceState(MessageNotifcationActivity.this,
                PreferencesUtils.TWITTER_NOICE_STATE, PreferencesUtils.TW_STAGE));
        gmail_noti_sw.toggleSwitch(PreferencesUtils.getGmailoiceState(MessageNotifcationActivity.this,
                PreferencesUtils.GMAIL_NOICE_STATE, PreferencesUtils.GMAIL_STAGE));
        instagram_noti_sw.toggleSwitch(PreferencesUtils.getINNoiceState(MessageNotifcationActivity.this,
                PreferencesUtils.INSTAGRAM_NOICE_STATE, PreferencesUtils.INSTAGRAM_STAGE));
        ohter_sw.toggleSwitch(PreferencesUtils.getOhterNoiceState(MessageNotifcationActivity.this,
                PreferencesUtils.ORDE_NOICE_STATE, PreferencesUtils.OHTER_STAGE));//ohter
        info_sw.toggleSwitch(PreferencesUtils.getINFONoiceState(MessageNotifcationActivity.this,
                PreferencesUtils.MESSAGE_NOICE_STATE,PreferencesUtils.INFO_STAGE));
        facebook_switch.toggleSwitch(PreferencesUtils.getSharedPreferencesBooleanKey(MessageNotifcationActivity.this,PreferencesUtils.FACEBOOK_SWITCH));
        whatspp_switch.toggleSwitch(PreferencesUtils.getSharedPreferencesBooleanKey(MessageNotifcationActivity.this,PreferencesUtils.WHATSPP_WITCH));

        // setisclick runs before recolouring, and both steps use the same isonche value.
        setisclick(isonche);

        // Master off: every child gets switch_bg_color with a white fourth colour, matching the
        // master's toggleToOff. Master on: each child gets orange or switch_of_bg according to its
        // stored state, matching the master's toggleToOn.
        if(isonche==false){
            wech_e_noti_sw.setColor(getResources().getColor(R.color.switch_bg_color), getResources().getColor(R.color.switch_bg_color),
                    getResources().getColor(R.color.switch_bg_color), getResources().getColor(R.color.white));
            qq_noti_sw.setColor(getResources().getColor(R.color.switch_bg_color), getResources().getColor(R.color.switch_bg_color),
                    getResources().getColor(R.color.switch_bg_color), getResources().getColor(R.color.white));
            info_sw.setColor(getResources().getColor(R.color.switch_bg_color), getResources().getColor(R.color.switch_bg_color),
                    getResources().getColor(R.color.switch_bg_color), getResources().getColor(R.color.white));
            gmail_noti_sw.setColor(getResources().getColor(R.color.switch_bg_color), getResources().getColor(R.color.switch_bg_color),
                    getResources().getColor(R.color.switch_bg_color), getResources().getColor(R.color.white));
            instagram_noti_sw.setColor(getResources().getColor(R.color.switch_bg_color), getResources().getColor(R.color.switch_bg_color),
                    getResources().getColor(R.color.switch_bg_color), getResources().getColor(R.color.white));
            ohter_sw.setColor(getResources().getColor(R.color.switch_bg_color), getResources().getColor(R.color.switch_bg_color),
                    getResources().getColor(R.color.switch_bg_color), getResources().getColor(R.color.white));
            tw_noti_sw.setColor(getResources().getColor(R.color.switch_bg_color), getResources().getColor(R.color.switch_bg_color),
                    getResources().getColor(R.color.switch_bg_color), getResources().getColor(R.color.white));
            facebook_switch.setColor(getResources().getColor(R.color.switch_bg_color), getResources().getColor(R.color.switch_bg_color),
                    getResources().getColor(R.color.switch_bg_color), getResources().getColor(R.color.white));
            whatspp_switch.setColor(getResources().getColor(R.color.switch_bg_color), getResources().getColor(R.color.switch_bg_color),
                    getResources().getColor(R.color.switch_bg_color), getResources().getColor(R.color.white));
        }else{
            if(PreferencesUtils.getWechNoiceState(MessageNotifcationActivity.this,
                    PreferencesUtils.WECH_NOICE_STATE,PreferencesUtils.WHCH_STAGE)){
                wech_e_noti_sw.setColor(getResources().getColor(R.color.orange),
                        getResources().getColor(R.color.switch_bg_color),
                        getResources().getColor(R.color.switch_bg_color), getResources().getColor(R.color.white));
            }else{
                wech_e_noti_sw.setColor(getResources().getColor(R.color.switch_of_bg), getResources().getColor(R.color.switch_of_bg),
                        getResources().getColor(R.color.switch_of_bg), getResources().getColor(R.color.white));
            }
            if(PreferencesUtils.getQQNoiceState(MessageNotifcationActivity.this,PreferencesUtils.QQ_NOICE_STATE,
                    PreferencesUtils.QQ_STAGE)){
                qq_noti_sw.setColor(getResources().getColor(R.color.orange),
                        getResources().getColor(R.color.orange),
                        getResources().getColor(R.color.orange), getResources().getColor(R.color.orange));
            }else{
                qq_noti_sw.setColor(getResources().getColor(R.color.switch_of_bg), getResources().getColor(R.color.switch_of_bg),
                        getResources().getColor(R.color.switch_of_bg), getResources().getColor(R.color.white));
            }
            if(PreferencesUtils.getINFONoiceState(MessageNotifcationActivity.this,
                    PreferencesUtils.MESSAGE_NOICE_STATE,PreferencesUtils.INFO_STAGE)){
                info_sw.setColor(getResources().getColor(R.color.orange),
                        getResources().getColor(R.color.orange),
                        getResources().getColor(R.color.orange), getResources().getColor(R.color.white));
            }else{
                info_sw.setColor(getResources().getColor(R.color.switch_of_bg), getResources().getColor(R.color.switch_of_bg),
                        getResources().getColor(R.color.switch_of_bg), getResources().getColor(R.color.white));
            }
            if(PreferencesUtils.getGmailoiceState(MessageNotifcationActivity.this,
                    PreferencesUtils.GMAIL_NOICE_STATE, PreferencesUtils.GMAIL_STAGE)){
                gmail_noti_sw.setColor(getResources().getColor(R.color.orange),
                        getResources().getColor(R.color.orange),
                        getResources().getColor(R.color.orange), getResources().getColor(R.color.orange));
            }else{
                gmail_noti_sw.setColor(getResources().getColor(R.color.switch_of_bg), getResources().getColor(R.color.switch_of_bg),
                        getResources().getColor(R.color.switch_of_bg), getResources().getColor(R.color.white));
            }
            if(PreferencesUtils.getINNoiceState(MessageNotifcationActivity.this,
                    PreferencesUtils.INSTAGRAM_NOICE_STATE,PreferencesUtils.INSTAGRAM_STAGE)){
                instagram_noti_sw.setColor(getResources().getColor(R.color.orange),
                        getResources().getColor(R.color.orange),
                        getResources().getColor(R.color.orange), getResources().getColor(R.color.orange));
            }else{
                instagram_noti_sw.setColor(getResources().getColor(R.color.switch_of_bg), getResources().getColor(R.color.switch_of_bg),
                        getResources().getColor(R.color.switch_of_bg), getResources().getColor(R.color.white));
            }
            if(PreferencesUtils.getOhterNoiceState(MessageNotifcationActivity.this,PreferencesUtils.ORDE_NOICE_STATE,
                    PreferencesUtils.OHTER_STAGE)){
                ohter_sw.setColor(getResources().getColor(R.color.orange),
                        getResources().getColor(R.color.orange),
                        getResources().getColor(R.color.orange), getResources().getColor(R.color.orange));
            }else{
                ohter_sw.setColor(getResources().getColor(R.color.switch_of_bg),
                        getResources().getColor(R.color.switch_of_bg),
                        getResources().getColor(R.color.switch_of_bg), getResources().getColor(R.color.white));
            }
            if(PreferencesUtils.getTWNoiceState(MessageNotifcationActivity.this,PreferencesUtils.TWITTER_NOICE_STATE,
                    PreferencesUtils.TW_STAGE)){
                tw_noti_sw.setColor(getResources().getColor(R.color.orange),
                        getResources().getColor(R.color.orange),
                        getResources().getColor(R.color.orange), getResources().getColor(R.color.orange));
            }else{
                tw_noti_sw.setColor(getResources().getColor(R.color.switch_of_bg), getResources().getColor(R.color.switch_of_bg),
                        getResources().getColor(R.color.switch_of_bg), getResources().getColor(R.color.white));
            }
            if(PreferencesUtils.getSharedPreferencesBooleanKey(MessageNotifcationActivity.this,PreferencesUtils.FACEBOOK_SWITCH)){
                facebook_switch.setColor(getResources().getColor(R.color.orange),
                        getResources().getColor(R.color.orange),
                        getResources().getColor(R.color.orange), getResources().getColor(R.color.orange));
            }else{
                facebook_switch.setColor(getResources().getColor(R.color.switch_of_bg), getResources().getColor(R.color.switch_of_bg),
                        getResources().getColor(R.color.switch_of_bg), getResources().getColor(R.color.white));
            }
            if(PreferencesUtils.getSharedPreferencesBooleanKey(MessageNotifcationActivity.this,PreferencesUtils.WHATSPP_WITCH)){
                whatspp_switch.setColor(getResources().getColor(R.color.orange),
                        getResources().getColor(R.color.orange),
                        getResources().getColor(R.color.orange), getResources().getColor(R.color.orange));
            }else{
                whatspp_switch.setColor(getResources().getColor(R.color.switch_of_bg), getResources().getColor(R.color.switch_of_bg),
                        getResources().getColor(R.color.switch_of_bg), getResources().getColor(R.color.white));
            }
        }

    }

    /**
     * Passes the flag to setTouch on all nine child switches; wech_e_noti_sw alone also has
     * View.setEnabled set to the same value. The master switch is not touched, so it stays
     * operable while the children are locked.
     */
    public void setisclick(boolean touch){
        wech_e_noti_sw.setTouch(touch);
        qq_noti_sw.setTouch(touch);
        tw_noti_sw.setTouch(touch);
        gmail_noti_sw.setTouch(touch);
        instagram_noti_sw.setTouch(touch);
        ohter_sw.setTouch(touch);
        info_sw.setTouch(touch);
        wech_e_noti_sw.setEnabled(touch);
        facebook_switch.setTouch(touch);
        whatspp_switch.setTouch(touch);
    }

    /**
     * Tries the notification-listener settings action first. If no activity handles it, falls back
     * to an explicit component in the com.android.settings package with a fragment extra.
     * FLAG_ACTIVITY_NEW_TASK allows a non-activity context to start either one. Returns true once
     * either start succeeds, and false for a null context or when the fallback fails. The first
     * attempt catches only ActivityNotFoundException, so other exceptions from it reach the
     * caller.
     */
    private boolean gotoNotificationAccessSettingUI(Context context) {
        boolean success = false;
        if (context == null) {
            return success;
        }

        try {
            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

            success = true;
        } catch (ActivityNotFoundException e) {

            try {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                ComponentName cn = new ComponentName(
                        "com.android.settings",
                        "com.android.settings.Settings$NotificationAccessSettingsActivity");

                intent.setComponent(cn);
                intent.putExtra(":settings:show_fragment", "NotificationAccessSettings");

                context.startActivity(intent);

                success = true;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return success;
    }

    /**
     * Dispatches on the clicked view's id, but the switch has no cases, so any click that reaches
     * here has no effect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
        }
    }
}
