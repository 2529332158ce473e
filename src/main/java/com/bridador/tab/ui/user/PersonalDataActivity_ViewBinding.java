/*
 * Connects the views of a PersonalDataActivity layout to that activity's fields and later clears
 * them again. The constructor looks each view up by id under a root view, casts it to the field's
 * type and assigns it. unbind drops the activity reference first and then nulls every field, so
 * the bindings can be cleared just once.
 */
package com.bridador.tab.ui.user;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridador.tab.R;

public class PersonalDataActivity_ViewBinding implements Unbinder {

    /**
     * The activity whose fields are filled; it is null after unbind, which is how a second unbind
     * is detected.
     */
    private PersonalDataActivity target;


    /**
     * Uses the window's decor view as the search root, so the activity's content view must already
     * be set when this runs.
     */
    public PersonalDataActivity_ViewBinding(PersonalDataActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PersonalDataActivity_ViewBinding(PersonalDataActivity target, View source) {
        this.target = target;

        // Each lookup must find a view with this id and of the given class, otherwise ButterKnife
        // throws, and the quoted text names the field in that error message. The order of these
        // assignments has no effect.
        target.user_height_tx = Utils.findRequiredViewAsType(source, R.id.user_height_tx, "field 'user_height_tx'", TextView.class);
        target.user_gender_tx = Utils.findRequiredViewAsType(source, R.id.user_gender_tx, "field 'user_gender_tx'", TextView.class);
        target.user_weight_tx = Utils.findRequiredViewAsType(source, R.id.user_weight_tx, "field 'user_weight_tx'", TextView.class);
        target.user_birthday_tx = Utils.findRequiredViewAsType(source, R.id.user_birthday_tx, "field 'user_birthday_tx'", TextView.class);
        target.user_sex_rl = Utils.findRequiredViewAsType(source, R.id.user_sex_rl, "field 'user_sex_rl'", RelativeLayout.class);
        target.data_birth_rl = Utils.findRequiredViewAsType(source, R.id.data_birth_rl, "field 'data_birth_rl'", RelativeLayout.class);
        target.height_rl = Utils.findRequiredViewAsType(source, R.id.height_rl, "field 'height_rl'", RelativeLayout.class);
        target.user_weight_rl = Utils.findRequiredViewAsType(source, R.id.user_weight_rl, "field 'user_weight_rl'", RelativeLayout.class);
        target.userinfo_retun_iv = Utils.findRequiredViewAsType(source, R.id.userinfo_retun_iv, "field 'userinfo_retun_iv'", ImageButton.class);

        target.persona_conte_rl = Utils.findRequiredViewAsType(source, R.id.persona_conte_rl, "field 'persona_conte_rl'", LinearLayout.class);
        target.not_nout = Utils.findRequiredViewAsType(source, R.id.not_nout, "field 'not_nout'", LinearLayout.class);
        target.errer_tips_tx = Utils.findRequiredViewAsType(source, R.id.errer_tips_tx, "field 'errer_tips_tx'", TextView.class);
        target.errer_tips_iv = Utils.findRequiredViewAsType(source, R.id.errer_tips_iv, "field 'errer_tips_iv'", ImageView.class);


    }

    @Override
    public void unbind() {
        PersonalDataActivity target = this.target;
        // A second call lands here because the first one set target to null just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.user_height_tx = null;
        target.user_gender_tx = null;
        target.user_weight_tx = null;
        target.user_birthday_tx = null;
        target.user_sex_rl = null;
        target.data_birth_rl = null;
        target.height_rl = null;
        target.user_weight_rl = null;
        target.userinfo_retun_iv = null;

        target.persona_conte_rl = null;
        target.not_nout = null;
        target.errer_tips_tx = null;
        target.errer_tips_iv = null;


    }
}
