/*
 * Connects CloudMusicFragment's RecyclerView field to its view in the layout and clears it again.
 * The constructor looks the view up by id and casts it, and it fails if the view is missing.
 * unbind nulls the field, and a second unbind throws IllegalStateException.
 */
package com.bridador.tab.ui.music.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridador.tab.R;

public class CloudMusicFragment_ViewBinding implements Unbinder {
  private CloudMusicFragment target;

  public CloudMusicFragment_ViewBinding(CloudMusicFragment target, View source) {
    this.target = target;

    target.cloudmusic_rlist = Utils.findRequiredViewAsType(source, R.id.cloudmusic_rlist, "field 'cloudmusic_rlist'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CloudMusicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cloudmusic_rlist = null;
  }
}
