/*
 * Binds five views of a FirmwareUpdateActivity, including the project's UpdateProgressView, into
 * its fields by id and nulls them on unbind. A missing id or a wrong class raises
 * IllegalStateException during binding.
 */
package com.bridador.tab.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridador.tab.R;
import com.bridador.tab.view.UpdateProgressView;

public class FirmwareUpdateActivity_ViewBinding implements Unbinder {
  private FirmwareUpdateActivity target;

  public FirmwareUpdateActivity_ViewBinding(FirmwareUpdateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FirmwareUpdateActivity_ViewBinding(FirmwareUpdateActivity target, View source) {
    this.target = target;

    // Field progressBar is bound to the id circleProgressBar, not to an id of its own name, and
    // the view there must be an UpdateProgressView.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.circleProgressBar, "field 'progressBar'", UpdateProgressView.class);
    target.version_num_tv = Utils.findRequiredViewAsType(source, R.id.version_num_tv, "field 'version_num_tv'", TextView.class);
    target.version_decs_tx = Utils.findRequiredViewAsType(source, R.id.version_decs_tx, "field 'version_decs_tx'", TextView.class);
    target.btn_upgrade = Utils.findRequiredViewAsType(source, R.id.btn_upgrade, "field 'btn_upgrade'", Button.class);
    target.firmware_updeat_iv = Utils.findRequiredViewAsType(source, R.id.firmware_updeat_iv, "field 'firmware_updeat_iv'", ImageView.class);
  }

  @Override
  public void unbind() {
    FirmwareUpdateActivity target = this.target;
    // A repeat unbind fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.version_num_tv = null;
    target.version_decs_tx = null;
    target.btn_upgrade = null;
    target.firmware_updeat_iv = null;
  }
}
