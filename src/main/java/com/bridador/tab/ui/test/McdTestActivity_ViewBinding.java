/*
 * Binds McdTestActivity's annotated view fields by looking up each id in a source view and casting
 * it to the field's type. unbind nulls those fields and forgets the activity, so the bindings can
 * be cleared only once.
 */
package com.bridador.tab.ui.test;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridador.tab.R;

public class McdTestActivity_ViewBinding implements Unbinder {
  private McdTestActivity target;

  public McdTestActivity_ViewBinding(McdTestActivity target) {
    // Uses the window's decor view as the source, so setContentView must have run before this
    // constructor.
    this(target, target.getWindow().getDecorView());
  }

  public McdTestActivity_ViewBinding(McdTestActivity target, View source) {
    this.target = target;

    target.wirte_edit = Utils.findRequiredViewAsType(source, R.id.wirte_edit, "field 'wirte_edit'", EditText.class);
    target.read_edit = Utils.findRequiredViewAsType(source, R.id.read_edit, "field 'read_edit'", EditText.class);
    target.send_btn = Utils.findRequiredViewAsType(source, R.id.send_btn, "field 'send_btn'", Button.class);
    target.cler_btn = Utils.findRequiredViewAsType(source, R.id.cler_btn, "field 'cler_btn'", Button.class);
    target.delete_ben = Utils.findRequiredViewAsType(source, R.id.delete_ben, "field 'delete_ben'", Button.class);
  }

  @Override
  public void unbind() {
    McdTestActivity target = this.target;
    // A second unbind call fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wirte_edit = null;
    target.read_edit = null;
    target.send_btn = null;
    target.cler_btn = null;
    target.delete_ben = null;
  }
}
