package com.bridador.tab.ui.watch;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridador.tab.R;

/**
 * Assigns LargeTransferTestActivity's bound views (the processor-less form of its @BindView fields).
 */
public class LargeTransferTestActivity_ViewBinding implements Unbinder {
    private LargeTransferTestActivity target;

    public LargeTransferTestActivity_ViewBinding(LargeTransferTestActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LargeTransferTestActivity_ViewBinding(LargeTransferTestActivity target, View source) {
        this.target = target;
        target.music_list = Utils.findRequiredViewAsType(source, R.id.local_music_list, "field 'music_list'", RecyclerView.class);
        target.clound_music_list = Utils.findRequiredViewAsType(source, R.id.clound_music_list, "field 'clound_music_list'", RecyclerView.class);
        target.add_misic_ibtn = Utils.findRequiredViewAsType(source, R.id.add_misic_ibtn, "field 'add_misic_ibtn'", ImageButton.class);
        target.Search_music_edit = Utils.findRequiredViewAsType(source, R.id.Search_music_edit, "field 'Search_music_edit'", EditText.class);
        target.bar_clound = Utils.findRequiredViewAsType(source, R.id.bar_clound, "field 'bar_clound'", RelativeLayout.class);
        target.bar_day = Utils.findRequiredViewAsType(source, R.id.bar_day, "field 'bar_day'", RelativeLayout.class);
        target.sd_remainingspace = Utils.findRequiredViewAsType(source, R.id.sd_remainingspace, "field 'sd_remainingspace'", TextView.class);
        target.add_music_return_btn = Utils.findRequiredViewAsType(source, R.id.add_music_return_btn, "field 'add_music_return_btn'", ImageButton.class);
        target.mIvDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'mIvDelete'", ImageView.class);
    }

    @Override
    public void unbind() {
        LargeTransferTestActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.music_list = null;
        target.clound_music_list = null;
        target.add_misic_ibtn = null;
        target.Search_music_edit = null;
        target.bar_clound = null;
        target.bar_day = null;
        target.sd_remainingspace = null;
        target.add_music_return_btn = null;
        target.mIvDelete = null;
    }
}
