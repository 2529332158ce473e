package com.bridador.tab.ui.othr;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridador.tab.R;

/**
 * Assigns DialMarketActivity's bound views (the processor-less form of its @BindView fields).
 */
public class DialMarketActivity_ViewBinding implements Unbinder {
    private DialMarketActivity target;

    public DialMarketActivity_ViewBinding(DialMarketActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DialMarketActivity_ViewBinding(DialMarketActivity target, View source) {
        this.target = target;
        target.dial_marker_recycler_view = Utils.findRequiredViewAsType(source, R.id.dial_marker_recycler_view, "field 'dial_marker_recycler_view'", RecyclerView.class);
        target.errer_tips_tx = Utils.findRequiredViewAsType(source, R.id.errer_tips_tx, "field 'errer_tips_tx'", TextView.class);
        target.watch_retun_iv = Utils.findRequiredViewAsType(source, R.id.watch_retun_iv, "field 'watch_retun_iv'", ImageButton.class);
    }

    @Override
    public void unbind() {
        DialMarketActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.dial_marker_recycler_view = null;
        target.errer_tips_tx = null;
        target.watch_retun_iv = null;
    }
}
