package com.bridador.tab.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.bridador.tab.R;
import com.bridador.tab.view.CustomSlideToUnlockView;
import com.bridador.tab.view.LongPressToFinishButton;
import com.bridador.tab.view.MarqueTextView;
import com.bridador.tab.view.MyProgressBar;

/**
 * Binds each annotated view field by id and clears them on unbind. A missing view or a wrong type
 * fails at bind time, before onCreate uses any field.
 */
public class StartMoementActivityGoogle_ViewBinding implements Unbinder {
  private StartMoementActivityGoogle target;

  public StartMoementActivityGoogle_ViewBinding(StartMoementActivityGoogle target) {
    this(target, target.getWindow().getDecorView());
  }

  public StartMoementActivityGoogle_ViewBinding(StartMoementActivityGoogle target, View source) {
    this.target = target;

    target.bot_time_tv = Utils.findRequiredViewAsType(source, R.id.bot_time_tv, "field 'bot_time_tv'", TextView.class);
    target.walk_top_tl = Utils.findRequiredViewAsType(source, R.id.walk_top_tl, "field 'walk_top_tl'", LinearLayout.class);
    target.start_walk_iv = Utils.findRequiredViewAsType(source, R.id.start_walk_iv, "field 'start_walk_iv'", ImageView.class);
    target.stop_walk_iv = Utils.findRequiredViewAsType(source, R.id.stop_walk_iv, "field 'stop_walk_iv'", ImageView.class);
    target.unlock_iv = Utils.findRequiredViewAsType(source, R.id.unlock_iv, "field 'unlock_iv'", ImageButton.class);
    target.sound_iv = Utils.findRequiredViewAsType(source, R.id.sound_iv, "field 'sound_iv'", ImageView.class);
    target.bootm_uitl_tx = Utils.findRequiredViewAsType(source, R.id.bootm_uitl_tx, "field 'bootm_uitl_tx'", TextView.class);
    target.pakc_bom_iv = Utils.findRequiredViewAsType(source, R.id.pakc_bom_iv, "field 'pakc_bom_iv'", ImageButton.class);
    target.spread_iv = Utils.findRequiredViewAsType(source, R.id.spread_top_iv, "field 'spread_iv'", ImageButton.class);
    target.sprot_desc_tx = Utils.findRequiredViewAsType(source, R.id.sprot_desc_tx, "field 'sprot_desc_tx'", TextView.class);
    target.connet_rl = Utils.findRequiredViewAsType(source, R.id.connet_rl, "field 'connet_rl'", LinearLayout.class);
    target.roud_unit_tx = Utils.findRequiredViewAsType(source, R.id.roud_unit_tx, "field 'roud_unit_tx'", TextView.class);
    target.re_desc_tx = Utils.findRequiredViewAsType(source, R.id.re_desc_tx, "field 're_desc_tx'", TextView.class);
    target.unit_num_tx = Utils.findRequiredViewAsType(source, R.id.unit_num_tx, "field 'unit_num_tx'", TextView.class);
    target.mysbar = Utils.findRequiredViewAsType(source, R.id.mysbar, "field 'mysbar'", ProgressBar.class);
    target.calore_num_tx = Utils.findRequiredViewAsType(source, R.id.calore_num_tx, "field 'calore_num_tx'", TextView.class);
    target.sprorts_bottom_kilometer_tx = Utils.findRequiredViewAsType(source, R.id.sprorts_bottom_kilometer_tx, "field 'sprorts_bottom_kilometer_tx'", TextView.class);
    target.motion_unit = Utils.findRequiredViewAsType(source, R.id.motion_unit, "field 'motion_unit'", TextView.class);
    target.long_ent_tx = Utils.findRequiredViewAsType(source, R.id.long_ent_tx, "field 'long_ent_tx'", MarqueTextView.class);
    target.long_end_ben = Utils.findRequiredViewAsType(source, R.id.long_end_ben, "field 'long_end_ben'", LongPressToFinishButton.class);
    target.distance_bar = Utils.findRequiredViewAsType(source, R.id.distance_bar, "field 'distance_bar'", MyProgressBar.class);
    target.unit_desc_tx = Utils.findRequiredViewAsType(source, R.id.unit_desc_tx, "field 'unit_desc_tx'", TextView.class);
    target.walk_btm_rl = Utils.findRequiredViewAsType(source, R.id.walk_btm_rl, "field 'walk_btm_rl'", LinearLayout.class);
    target.bmapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'bmapView'", MapView.class);
    target.sport_bg_iv = Utils.findRequiredViewAsType(source, R.id.sport_bg_iv, "field 'sport_bg_iv'", ImageView.class);
    target.google_map = Utils.findRequiredViewAsType(source, R.id.google_map, "field 'google_map'", LinearLayout.class);
    target.exercise_time_desc_tv = Utils.findRequiredViewAsType(source, R.id.exercise_time_desc_tv, "field 'exercise_time_desc_tv'", TextView.class);
    target.exercise_time_tv = Utils.findRequiredViewAsType(source, R.id.exercise_time_tv, "field 'exercise_time_tv'", TextView.class);
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.adContainer, "field 'adContainer'", FrameLayout.class);
    target.slide_to_unlock = Utils.findRequiredViewAsType(source, R.id.slide_to_unlock, "field 'slide_to_unlock'", CustomSlideToUnlockView.class);
  }

  @Override
  public void unbind() {
    StartMoementActivityGoogle target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bot_time_tv = null;
    target.walk_top_tl = null;
    target.start_walk_iv = null;
    target.stop_walk_iv = null;
    target.unlock_iv = null;
    target.sound_iv = null;
    target.bootm_uitl_tx = null;
    target.pakc_bom_iv = null;
    target.spread_iv = null;
    target.sprot_desc_tx = null;
    target.connet_rl = null;
    target.roud_unit_tx = null;
    target.re_desc_tx = null;
    target.unit_num_tx = null;
    target.mysbar = null;
    target.calore_num_tx = null;
    target.sprorts_bottom_kilometer_tx = null;
    target.motion_unit = null;
    target.long_ent_tx = null;
    target.long_end_ben = null;
    target.distance_bar = null;
    target.unit_desc_tx = null;
    target.walk_btm_rl = null;
    target.bmapView = null;
    target.sport_bg_iv = null;
    target.google_map = null;
    target.exercise_time_desc_tv = null;
    target.exercise_time_tv = null;
    target.adContainer = null;
    target.slide_to_unlock = null;
  }
}
