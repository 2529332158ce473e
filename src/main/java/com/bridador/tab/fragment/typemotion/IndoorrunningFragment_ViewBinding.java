/*
 * Fills the five annotated view fields of IndoorrunningFragment from its inflated layout and later
 * clears them. ButterKnife.bind in the fragment creates this object, which finds each view by id
 * and casts it to the field's type. unbind nulls its target reference and the fragment's fields,
 * so calling it twice throws.
 */
package com.bridador.tab.fragment.typemotion;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridador.tab.R;
import com.bridador.tab.view.MarqueTextView;

public class IndoorrunningFragment_ViewBinding implements Unbinder {
  private IndoorrunningFragment target;

  public IndoorrunningFragment_ViewBinding(IndoorrunningFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the field, if the id is absent
    // from the layout or the view has another type.
    target.runing_walk_start = Utils.findRequiredViewAsType(source, R.id.runing_walk_start, "field 'runing_walk_start'", ImageView.class);
    target.type_title_tv = Utils.findRequiredViewAsType(source, R.id.type_title_tv, "field 'type_title_tv'", MarqueTextView.class);
    target.min_txt = Utils.findRequiredViewAsType(source, R.id.min_txt, "field 'min_txt'", TextView.class);
    target.target_tx = Utils.findRequiredViewAsType(source, R.id.target_tx, "field 'target_tx'", TextView.class);
    target.target_rl = Utils.findRequiredViewAsType(source, R.id.target_rl, "field 'target_rl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    IndoorrunningFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.runing_walk_start = null;
    target.type_title_tv = null;
    target.min_txt = null;
    target.target_tx = null;
    target.target_rl = null;
  }
}
