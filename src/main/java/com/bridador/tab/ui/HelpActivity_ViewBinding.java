/*
 * Fills HelpActivity's nine RadioButton fields from the layout when ButterKnife.bind runs, and
 * nulls them on unbind. Each lookup throws if its id is absent or not a RadioButton, so the help
 * layout must contain all nine. unbind may run only once; a second call throws
 * IllegalStateException because target is already cleared.
 */
package com.bridador.tab.ui;

import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridador.tab.R;

public class HelpActivity_ViewBinding implements Unbinder {
  private HelpActivity target;

  public HelpActivity_ViewBinding(HelpActivity target) {
    // The one-argument form searches the window's decor view, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public HelpActivity_ViewBinding(HelpActivity target, View source) {
    this.target = target;

    target.getting_started_rdbtn = Utils.findRequiredViewAsType(source, R.id.getting_started_rdbtn, "field 'getting_started_rdbtn'", RadioButton.class);
    target.basice_rdbtn = Utils.findRequiredViewAsType(source, R.id.basice_rdbtn, "field 'basice_rdbtn'", RadioButton.class);
    target.sports_health_rdbtn = Utils.findRequiredViewAsType(source, R.id.sports_health_rdbtn, "field 'sports_health_rdbtn'", RadioButton.class);
    target.ble_call_rdbtn = Utils.findRequiredViewAsType(source, R.id.ble_call_rdbtn, "field 'ble_call_rdbtn'", RadioButton.class);
    target.msg_prompt_rdbtn = Utils.findRequiredViewAsType(source, R.id.msg_prompt_rdbtn, "field 'msg_prompt_rdbtn'", RadioButton.class);
    target.alarm_clock_rdbtn = Utils.findRequiredViewAsType(source, R.id.alarm_clock_rdbtn, "field 'alarm_clock_rdbtn'", RadioButton.class);
    target.update_rdbtn = Utils.findRequiredViewAsType(source, R.id.update_rdbtn, "field 'update_rdbtn'", RadioButton.class);
    target.maintenance_rdbtn = Utils.findRequiredViewAsType(source, R.id.maintenance_rdbtn, "field 'maintenance_rdbtn'", RadioButton.class);
    target.move_questions_rdbtn = Utils.findRequiredViewAsType(source, R.id.move_questions_rdbtn, "field 'move_questions_rdbtn'", RadioButton.class);
  }

  @Override
  public void unbind() {
    // Copies target into a local before clearing the field, so the nulling below still reaches the
    // activity.
    HelpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.getting_started_rdbtn = null;
    target.basice_rdbtn = null;
    target.sports_health_rdbtn = null;
    target.ble_call_rdbtn = null;
    target.msg_prompt_rdbtn = null;
    target.alarm_clock_rdbtn = null;
    target.update_rdbtn = null;
    target.maintenance_rdbtn = null;
    target.move_questions_rdbtn = null;
  }
}
