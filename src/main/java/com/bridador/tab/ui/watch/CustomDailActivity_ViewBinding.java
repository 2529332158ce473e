/*
 * Butter Knife binding that finds two buttons, an image view and a text view in the
 * CustomDailActivity layout, stores them in the activity's fields, and clears them again in
 * unbind.
 */
package com.bridador.tab.ui.watch;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridador.tab.R;

//自定义表盘

public class CustomDailActivity_ViewBinding implements Unbinder {

    private CustomDailActivity target;

    public CustomDailActivity_ViewBinding(CustomDailActivity target) {
        // The one-argument form searches the whole window, using its decor view as the root.
        this(target, target.getWindow().getDecorView());
    }

    public CustomDailActivity_ViewBinding(CustomDailActivity target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing or the view has another type, so the layout must
        // contain all four views.
        target.take_picture_btn = Utils.findRequiredViewAsType(source, R.id.take_picture_btn, "field 'take_picture_btn'", Button.class);
        target.photo_album_btn = Utils.findRequiredViewAsType(source, R.id.photo_album_btn, "field 'photo_album_btn'", Button.class);
        target.custom_bg_iv = Utils.findRequiredViewAsType(source, R.id.custom_bg_iv, "field 'custom_bg_iv'", ImageView.class);
        target.fat_size_tx = Utils.findRequiredViewAsType(source, R.id.fat_size_tx, "field 'fat_size_tx'", TextView.class);
    }

    @Override
    public void unbind() {
        CustomDailActivity target = this.target;
        // A second unbind throws. The target reference is cleared before the fields are nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.take_picture_btn = null;
        target.photo_album_btn = null;
        target.custom_bg_iv = null;
        target.fat_size_tx = null;
    }
}
