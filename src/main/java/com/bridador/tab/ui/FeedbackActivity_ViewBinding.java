/*
 * Fills the six view fields that FeedbackActivity marks with @BindView, looking each id up under a
 * source view and checking its class, and nulls them again in unbind. ButterKnife.bind(this) in
 * FeedbackActivity.onCreate reaches this class.
 */
package com.bridador.tab.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridador.tab.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // Uses the decor view as the root, so it works only after setContentView has run;
    // FeedbackActivity binds right after that call.
    this(target, target.getWindow().getDecorView());
  }

  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    target.feedback_break_btn = Utils.findRequiredViewAsType(source, R.id.feedback_break_btn, "field 'feedback_break_btn'", ImageButton.class);
    target.function_suggestion = Utils.findRequiredViewAsType(source, R.id.function_suggestion, "field 'function_suggestion'", Button.class);
    target.performance_issues = Utils.findRequiredViewAsType(source, R.id.performance_issues, "field 'performance_issues'", Button.class);
    target.feedback_content_edit = Utils.findRequiredViewAsType(source, R.id.feedback_content_edit, "field 'feedback_content_edit'", EditText.class);
    target.phone_edit = Utils.findRequiredViewAsType(source, R.id.phone_edit, "field 'phone_edit'", EditText.class);
    target.Submitfeedback_btn = Utils.findRequiredViewAsType(source, R.id.Submitfeedback_btn, "field 'Submitfeedback_btn'", Button.class);
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    // Unbinding twice throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedback_break_btn = null;
    target.function_suggestion = null;
    target.performance_issues = null;
    target.feedback_content_edit = null;
    target.phone_edit = null;
    target.Submitfeedback_btn = null;
  }
}
