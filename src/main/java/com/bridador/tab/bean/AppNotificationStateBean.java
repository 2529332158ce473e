/*
 * Keeps the on/off notification choices as one row of the ActiveAndroid table
 * "appNotificationState". Each @Column field becomes a boolean column, and the Model base class
 * supplies the save and load calls. The class is also Serializable, so a whole instance can be
 * passed between components through Java serialization. The accessors only read and write fields
 * and check nothing. A change reaches the table only when the Model's save is called.
 */
package com.bridador.tab.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

/**
 * The table name is fixed here, so renaming it points the class at a new, empty table.
 */
@Table(name = "appNotificationState")
public class AppNotificationStateBean extends Model implements Serializable {
    /**
     * Stored like the per-source flags below, but read through isNotifcatSwitch rather than a get
     * method, and left out of toString.
     */
    @Column
    private boolean notifcatSwitch;
    /**
     * Each boolean column holds one on/off flag per message source, from calls through SMS to the
     * social apps below. A new instance starts with all flags false, because Java booleans default
     * to false.
     */
    @Column
    private boolean inCallState;
    @Column
    private boolean smsState;
    @Column
    private boolean qqState;
    @Column
    private boolean weChatState;
    @Column
    private boolean faceBookState;
    @Column
    private boolean twitterState;
    @Column
    private boolean whatIsAppState;
    @Column
    private boolean skypeState;
    @Column
    private boolean instagramState;
    @Column
    private boolean linkedinState;

    public boolean isNotifcatSwitch() {
        return notifcatSwitch;
    }

    public void setNotifcatSwitch(boolean notifcatSwitch) {
        this.notifcatSwitch = notifcatSwitch;
    }

    public boolean getInCallState() {
        return inCallState;
    }

    public void setInCallState(boolean inCallState) {
        this.inCallState = inCallState;
    }

    public boolean getSmsState() {
        return smsState;
    }

    public void setSmsState(boolean smsState) {
        this.smsState = smsState;
    }

    public boolean getQqState() {
        return qqState;
    }

    public void setQqState(boolean qqState) {
        this.qqState = qqState;
    }

    public boolean getWeChatState() {
        return weChatState;
    }

    public void setWeChatState(boolean weChatState) {
        this.weChatState = weChatState;
    }

    public boolean getFaceBookState() {
        return faceBookState;
    }

    public void setFaceBookState(boolean faceBookState) {
        this.faceBookState = faceBookState;
    }

    public boolean getTwitterState() {
        return twitterState;
    }

    public void setTwitterState(boolean twitterState) {
        this.twitterState = twitterState;
    }

    public boolean getWhatIsAppState() {
        return whatIsAppState;
    }

    public void setWhatIsAppState(boolean whatIsAppState) {
        this.whatIsAppState = whatIsAppState;
    }

    public boolean getSkypeState() {
        return skypeState;
    }

    public void setSkypeState(boolean skypeState) {
        this.skypeState = skypeState;
    }

    public boolean getInstagramState() {
        return instagramState;
    }

    public void setInstagramState(boolean instagramState) {
        this.instagramState = instagramState;
    }

    public boolean getLinkedinState() {
        return linkedinState;
    }

    public void setLinkedinState(boolean linkedinState) {
        this.linkedinState = linkedinState;
    }

    @Override
    public String toString() {
        // Gives the per-source flags in declaration order; notifcatSwitch is not in the text.
        return "AppNotificationStateBean{" +
                "inCallState=" + inCallState +
                ", smsState=" + smsState +
                ", qqState=" + qqState +
                ", weChatState=" + weChatState +
                ", faceBookState=" + faceBookState +
                ", twitterState=" + twitterState +
                ", whatIsAppState=" + whatIsAppState +
                ", skypeState=" + skypeState +
                ", instagramState=" + instagramState +
                ", linkedinState=" + linkedinState +
                '}';
    }
}
