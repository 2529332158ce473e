/*
 * Looks up the start button and the watch image of PairedGuidanceActivity by resource id, assigns
 * them to the activity's fields, and sets them to null on unbind.
 */
package com.bridador.tab.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridador.tab.R;

public class PairedGuidanceActivity_ViewBinding implements Unbinder {
  private PairedGuidanceActivity target;

  public PairedGuidanceActivity_ViewBinding(PairedGuidanceActivity target) {
    // The one-argument form searches the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PairedGuidanceActivity_ViewBinding(PairedGuidanceActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // field name is put in the error message.
    target.start_scan = Utils.findRequiredViewAsType(source, R.id.start_scan_btn, "field 'start_scan'", Button.class);
    target.watch_iv = Utils.findRequiredViewAsType(source, R.id.watch_iv, "field 'watch_iv'", ImageView.class);
  }

  @Override
  public void unbind() {
    PairedGuidanceActivity target = this.target;
    // The target is set to null first, so a second unbind throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.start_scan = null;
    target.watch_iv = null;
  }
}
