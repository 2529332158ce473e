/*
 * Binds MusicFragment's six view fields to the inflated layout by id and clears them again;
 * ButterKnife.bind in onCreateView is what runs this constructor.
 */
package com.bridador.tab.fragment;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridador.tab.R;

public class MusicFragment_ViewBinding implements Unbinder {
    private MusicFragment target;

    /**
     * Each lookup throws if the id is missing or the view is of another type, naming the field in
     * the message.
     */
    public MusicFragment_ViewBinding(MusicFragment target, View source) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.music_recyclerview, "field 'recyclerView'", RecyclerView.class);//音乐列表

        target.pathTv = Utils.findRequiredViewAsType(source, R.id.pathTv, "field 'pathTv'", TextView.class);//目录路径

        target.add_music_rbtn = Utils.findRequiredViewAsType(source, R.id.add_music_rbtn, "field 'add_music_rbtn'", RadioButton.class);//添加音乐按钮

        target.formet_sd_btn = Utils.findRequiredViewAsType(source, R.id.formet_sd_btn, "field 'formet_sd_btn'", RadioButton.class);//格式化按钮

        target.delet_music_rbtn = Utils.findRequiredViewAsType(source, R.id.delet_music_rbtn, "field 'delet_music_rbtn'", RadioButton.class);//删除音乐

        target.many_add_music_rbtn = Utils.findRequiredViewAsType(source, R.id.many_add_music_rbtn, "field 'many_add_music_rbtn'", RadioButton.class);//多文件添加

    }

    @Override
    public void unbind() {
        MusicFragment target = this.target;
        // Unbinding works once; the target is dropped first, so a second call throws instead of
        // clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;

        target.pathTv = null;

        target.add_music_rbtn = null;

        target.formet_sd_btn = null;

        target.delet_music_rbtn = null;

        target.many_add_music_rbtn = null;

    }
}
