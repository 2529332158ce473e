/*
 * ButterKnife binding for IdoorSportFragment. The constructor finds each of the seven annotated
 * views in the inflated layout by id and assigns it, cast to its type, to the matching fragment
 * field; unbind clears them all again.
 */
package com.bridador.tab.fragment.typemotion;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.bridador.tab.R;
import com.bridador.tab.view.MarqueTextView;

public class IdoorSportFragment_ViewBinding implements Unbinder {
   private IdoorSportFragment target;

    /**
     * findRequiredViewAsType throws when an id is missing or the view has another class, so the
     * layout must hold all seven ids with matching types.
     */
    @UiThread
    public IdoorSportFragment_ViewBinding(IdoorSportFragment target, View source) {
        this.target = target;
        target.runing_walk_start = Utils.findRequiredViewAsType(source, R.id.runing_walk_start, "field 'runing_walk_start'", ImageView.class);
        target.type_title_tv = Utils.findRequiredViewAsType(source, R.id.type_title_tv, "field 'type_title_tv'", MarqueTextView.class);
        target.min_txt = Utils.findRequiredViewAsType(source, R.id.min_txt, "field 'min_txt'", TextView.class);
        target.target_tx = Utils.findRequiredViewAsType(source, R.id.target_tx, "field 'target_tx'", TextView.class);
        target.target_rl = Utils.findRequiredViewAsType(source, R.id.target_rl, "field 'target_rl'", LinearLayout.class);
        target.mapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'mapView'", MapView.class);
        target.linear = Utils.findRequiredViewAsType(source, R.id.line2, "field 'linear'", LinearLayout.class);
    }

    /**
     * Drops the target first and throws on a second call. After unbinding, mapView is null, as it
     * is after onDestroy.
     */
    @Override
    public void unbind() {
        IdoorSportFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.runing_walk_start = null;
        target.type_title_tv = null;
        target.min_txt = null;
        target.target_tx = null;
        target.target_rl = null;
        target.mapView = null;
        target.linear = null;
    }
}
