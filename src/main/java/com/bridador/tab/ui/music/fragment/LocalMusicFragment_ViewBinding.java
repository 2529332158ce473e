/*
 * Binds LocalMusicFragment's two RecyclerView fields to the views with ids local_music_list and
 * cloudmusic_rlist, and fails if either view is missing or has the wrong type. unbind clears both
 * fields and drops the fragment reference, so calling unbind a second time throws
 * IllegalStateException.
 */
package com.bridador.tab.ui.music.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridador.tab.R;

public class LocalMusicFragment_ViewBinding implements Unbinder {
  private LocalMusicFragment target;

  public LocalMusicFragment_ViewBinding(LocalMusicFragment target, View source) {
    this.target = target;

    target.music_list = Utils.findRequiredViewAsType(source, R.id.local_music_list, "field 'music_list'", RecyclerView.class);
    target.cloudmusic_rlist = Utils.findRequiredViewAsType(source, R.id.cloudmusic_rlist, "field 'cloudmusic_rlist'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LocalMusicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.music_list = null;
    target.cloudmusic_rlist = null;
  }
}
