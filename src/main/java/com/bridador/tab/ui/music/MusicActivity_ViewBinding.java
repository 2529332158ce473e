/*
 * ButterKnife binder that fills the seven @BindView fields of MusicActivity from its view tree,
 * looked up by ID with type checks, and sets them back to null on unbind.
 */
package com.bridador.tab.ui.music;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridador.tab.R;

public class MusicActivity_ViewBinding implements Unbinder {
  private MusicActivity target;

  /**
   * Uses the window's decor view as the root, so it works only after setContentView, as in
   * onCreate.
   */
  @UiThread
  public MusicActivity_ViewBinding(MusicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MusicActivity_ViewBinding(MusicActivity target, View source) {
    this.target = target;

    // Each lookup throws if the ID is missing or has the wrong type, and the quoted field name
    // appears in the error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.music_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.pathTv = Utils.findRequiredViewAsType(source, R.id.pathTv, "field 'pathTv'", TextView.class);
    target.add_music_rbtn = Utils.findRequiredViewAsType(source, R.id.add_music_rbtn, "field 'add_music_rbtn'", RadioButton.class);
    target.formet_sd_btn = Utils.findRequiredViewAsType(source, R.id.formet_sd_btn, "field 'formet_sd_btn'", RadioButton.class);
    target.delet_music_rbtn = Utils.findRequiredViewAsType(source, R.id.delet_music_rbtn, "field 'delet_music_rbtn'", RadioButton.class);
    target.many_add_music_rbtn = Utils.findRequiredViewAsType(source, R.id.many_add_music_rbtn, "field 'many_add_music_rbtn'", RadioButton.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.pathTv = null;
    target.add_music_rbtn = null;
    target.formet_sd_btn = null;
    target.delet_music_rbtn = null;
    target.many_add_music_rbtn = null;
    target.title = null;
  }
}
