/*
 * Wires the views of an inflated layout into a HeathlyFragment's fields and clears them again. The
 * constructor looks up each view by resource id inside the given root and stores it on the
 * fragment, cast to the field's type. unbind then nulls the same 31 fields. The target reference
 * is the shared state: the constructor sets it and the first unbind clears it, so the two run in
 * that order and unbind runs at most once.
 */
package com.bridador.tab.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridador.tab.R;
import com.bridador.tab.view.DialProgress;
import com.bridador.tab.view.StepArcView;

/**
 * Implements ButterKnife's Unbinder, so the object returned by ButterKnife.bind can release these
 * references through unbind.
 */
public class HeathlyFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being filled in; it is null once unbind has run, and that null is what marks the
     * bindings as cleared.
     */
    private HeathlyFragment target;

    /**
     * source is the root view that is searched. Every lookup is required, so a missing id or a
     * view of another type fails construction with an exception carrying the quoted field
     * description. Fields assigned before the failing lookup stay set.
     */
    public HeathlyFragment_ViewBinding(HeathlyFragment target, View source) {
        this.target = target;

        // These two lookups return the app's own DialProgress and StepArcView widgets, so the
        // layout must hold those classes, or subclasses of them, under these ids.
        target.mWaveProgress = Utils.findRequiredViewAsType(source, R.id.dial_progress_bar, "field 'mWaveProgress'", DialProgress.class);
        target.mArcProView = Utils.findRequiredViewAsType(source, R.id.cc, "field 'mArcProView'", StepArcView.class);
        target.health_rl = Utils.findRequiredViewAsType(source, R.id.health_life_rl, "field 'health_rl'", RelativeLayout.class);
        target.blood_ox_rl = Utils.findRequiredViewAsType(source, R.id.blood_ox_rl, "field 'blood_ox_rl'", RelativeLayout.class);
        target.sleep_rl = Utils.findRequiredViewAsType(source, R.id.sleep_rl, "field 'sleep_rl'", RelativeLayout.class);
        target.heart_rate_rl = Utils.findRequiredViewAsType(source, R.id.heart_rate_rl, "field 'heart_rate_rl'", RelativeLayout.class);
        target.edit_card = Utils.findRequiredViewAsType(source, R.id.edit_card, "field 'edit_card'", TextView.class);
        target.heart_num_tx = Utils.findRequiredViewAsType(source, R.id.heart_num_tx, "field 'heart_num_tx'", TextView.class);
        target.herat_time_tx = Utils.findRequiredViewAsType(source, R.id.herat_time_tx, "field 'herat_time_tx'", TextView.class);
        target.distance_tx = Utils.findRequiredViewAsType(source, R.id.distance_tx, "field 'distance_tx'", TextView.class);
        target.heat_tx = Utils.findRequiredViewAsType(source, R.id.heat_tx, "field 'heat_tx'", TextView.class);
        target.sleep_iv_rl = Utils.findRequiredViewAsType(source, R.id.sleep_iv_rl, "field 'sleep_iv_rl'", LinearLayout.class);
        target.sleep_hour_num = Utils.findRequiredViewAsType(source, R.id.sleep_hour_num, "field 'sleep_hour_num'", TextView.class);
        target.sleep_min_num = Utils.findRequiredViewAsType(source, R.id.sleep_min_num, "field 'sleep_min_num'", TextView.class);
        target.sleep_time_tx = Utils.findRequiredViewAsType(source, R.id.sleep_time_tx, "field 'sleep_time_tx'", TextView.class);
        target.sleep_no_iv = Utils.findRequiredViewAsType(source, R.id.sleep_no_iv, "field 'sleep_no_iv'", ImageView.class);
        target.sleep_content_rl = Utils.findRequiredViewAsType(source, R.id.sleep_content_rl, "field 'sleep_content_rl'", LinearLayout.class);
        target.bod_current_num_tx = Utils.findRequiredViewAsType(source, R.id.bod_current_num_tx, "field 'bod_current_num_tx'", TextView.class);
        target.bolld_oxygen_non = Utils.findRequiredViewAsType(source, R.id.bolld_oxygen_non, "field 'bolld_oxygen_non'", ImageView.class);
        target.boold_rl = Utils.findRequiredViewAsType(source, R.id.boold_rl, "field 'boold_rl'", LinearLayout.class);
        target.heart_quxin = Utils.findRequiredViewAsType(source, R.id.heart_quxin, "field 'heart_quxin'", ImageView.class);
        target.heart_rate_non = Utils.findRequiredViewAsType(source, R.id.heart_rate_non, "field 'heart_rate_non'", ImageView.class);
        target.blood_desc_text_tx = Utils.findRequiredViewAsType(source, R.id.blood_desc_text_tx, "field 'blood_desc_text_tx'", TextView.class);
        target.sport_type_tx = Utils.findRequiredViewAsType(source, R.id.sport_type_tx, "field 'sport_type_tx'", TextView.class);
        target.sport_time_tx = Utils.findRequiredViewAsType(source, R.id.sport_time_tx, "field 'sport_time_tx'", TextView.class);
        target.sports_kilometers_tx = Utils.findRequiredViewAsType(source, R.id.sports_kilometers_tx, "field 'sports_kilometers_tx'", TextView.class);
        target.motiondata_rl = Utils.findRequiredViewAsType(source, R.id.motiondata_rl, "field 'motiondata_rl'", LinearLayout.class);
        target.motiondata_iv = Utils.findRequiredViewAsType(source, R.id.motiondata_iv, "field 'motiondata_iv'", ImageView.class);
        // The ad slots are required ids like the rest, so removing either from the layout breaks
        // binding for the whole fragment.
        target.adMrecContainer = Utils.findRequiredViewAsType(source, R.id.adMrecContainer, "field 'adMrecContainer'", FrameLayout.class);
        target.adContainer = Utils.findRequiredViewAsType(source, R.id.adContainer, "field 'adContainer'", FrameLayout.class);
        target.heart_botm_rl = Utils.findRequiredViewAsType(source, R.id.heart_botm_rl, "field 'heart_botm_rl'", LinearLayout.class);
    }

    /**
     * Drops every view reference so the fragment no longer holds views after its layout goes away.
     */
    @Override
    public void unbind() {
        HeathlyFragment target = this.target;
        // A second call finds target already null and throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the guard above trips on any later call; the local copy is
        // still used to null each field.
        this.target = null;

        // Mirrors the constructor one to one, so a field added there must be nulled here too, or
        // the fragment keeps a stale view after unbinding.
        target.mWaveProgress = null;
        target.mArcProView = null;
        target.health_rl = null;
        target.blood_ox_rl = null;
        target.sleep_rl = null;
        target.heart_rate_rl = null;
        target.edit_card = null;
        target.heart_num_tx = null;
        target.herat_time_tx = null;
        target.distance_tx = null;
        target.heat_tx = null;
        target.sleep_iv_rl = null;
        target.sleep_hour_num = null;
        target.sleep_min_num = null;
        target.sleep_time_tx = null;
        target.sleep_no_iv = null;
        target.sleep_content_rl = null;
        target.bod_current_num_tx = null;
        target.bolld_oxygen_non = null;
        target.boold_rl = null;
        target.heart_quxin = null;
        target.heart_rate_non = null;
        target.blood_desc_text_tx = null;
        target.sport_type_tx = null;
        target.sport_time_tx = null;
        target.sports_kilometers_tx = null;
        target.motiondata_rl = null;
        target.motiondata_iv = null;
        target.adMrecContainer = null;
        target.adContainer = null;
        target.heart_botm_rl = null;
    }
}
