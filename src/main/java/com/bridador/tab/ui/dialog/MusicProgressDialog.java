/*
 * Shows a progress dialog as a DialogFragment pinned to the bottom of the screen, driven by a
 * serializable Builder that holds the texts, colours, progress value and size fractions.
 * Builder.create() attaches itself to a new instance. onCreateView takes a Builder from the
 * arguments bundle when one is stored under KEY_DIALOG_PARAM, binds the views and fills them
 * through updateView. onStart and configuration changes call configure to size and style the
 * window. The isShow flag is set by show and onResume and cleared by dismiss, onDismiss and the
 * destroy callbacks. The cancel text only notifies its listener; closing the dialog is left to the
 * caller.
 */
package com.bridador.tab.ui.dialog;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bridador.tab.R;

import java.io.Serializable;

public class MusicProgressDialog extends DialogFragment {

    /**
     * 对话框参数key
     */
    public static final String KEY_DIALOG_PARAM = "dialog_param";

    /**
     * 进度条
     */
    private ProgressBar pbProgress;

    /**
     * 进度描述
     */
    private TextView tvTitle;

    /**
     * 提示语
     */
    private TextView tvTips;

    private TextView canal;

    private TextView schedule_tips;

    /**
     * 对话框构造器
     */
    private Builder mBuilder;

    /**
     * 当前对话框是否显示
     */
    private boolean isShow = false;

    /**
     * Notified when the cancel text is tapped; the dialog itself stays open until dismissed.
     */
    private Builder.dialogButtonClick buttonCancelClick;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_music_progress, container, false);
        pbProgress = root.findViewById(R.id.pb_upgrade_progress);
        tvTitle = root.findViewById(R.id.tv_upgrade_progress_title);
        tvTips = root.findViewById(R.id.tv_upgrade_progress_tips);
        canal = root.findViewById(R.id.clean_music_tx);
        schedule_tips = root.findViewById(R.id.schedule_tips);

        canal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonCancelClick != null) {
                    buttonCancelClick.buttonCancelClick();
                }
            }
        });


        // getDialog() is null when the fragment is not shown as a dialog, and the no-title request
        // is skipped then.
        if(getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        // create() assigns mBuilder directly without setting arguments, so only a Builder placed
        // in the arguments bundle is available again if the framework recreates the fragment
        // through its no-arg constructor.
        if(getArguments() != null) {
            Builder builder = (Builder) getArguments().getSerializable(KEY_DIALOG_PARAM);
            if(builder != null) {
                mBuilder = builder;
            }
        }

        // mBuilder may still be null here, in which case updateView returns without touching the
        // views.
        this.updateView(mBuilder);
        return root;
    }

    public void setDialogOnClickListener(Builder.dialogButtonClick listener) {
        buttonCancelClick = listener;
    }
    @Override
    public void onStart() {
        super.onStart();
        /*
         * 修改自定义布局对话框样式
         */
        this.configure(mBuilder);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e("onConfigurationChanged","onConfiguration");
        // Recomputes the pixel size from the new display metrics, so a width fraction of 0.8 is
        // scaled against the new screen width after rotation.
        this.configure(mBuilder);
    }

    /**
     * 对话框是否显示
     *
     * @return true 显示
     */
    public boolean isShow() {
        return isShow;
    }

    /**
     * 获取对话框构造器 builder
     */
    public Builder getBuilder() {
        return mBuilder;
    }

    /**
     * 更新布局数据
     *
     * @param builder 建造器
     */
    public void updateView(@Nullable Builder builder) {
        if (builder == null) {
            return;
        }

        // Each view is updated only when the view exists and the matching Builder field is set, so
        // a call made before onCreateView just stores the Builder in mBuilder.
        if(tvTitle != null) {
            if(builder.getProgressText() != null) {
                tvTitle.setText(builder.getProgressText());
            }

            // progressTextColor is a colour resource id resolved through getResources(); 0 or
            // below means unset and keeps the layout colour.
            if(builder.getProgressTextColor() > 0) {
                tvTitle.setTextColor(getResources().getColor(builder.getProgressTextColor()));
            }
        }

        // setProgress clamps to 0..100 and the field defaults to 0, so this check passes for any
        // Builder, and a Builder with no progress set puts the bar at 0.
        if((pbProgress != null) && (builder.getProgress() >= 0)) {
            pbProgress.setProgress(builder.getProgress());
        }

        if(tvTips != null) {
            if(builder.getTips() != null) {
                tvTips.setText(builder.getTips());
            }

            // Unlike progressTextColor, tipsColor is a raw color value used directly. A value of
            // 0 means unset and is skipped.
            if(builder.getTipsColor() != 0) {
                tvTips.setTextColor(builder.getTipsColor());
            }

            // The schedule text is written only when tvTips was found, because this check sits
            // inside the tvTips block.
            if (builder.getScheduleText() != null) {
                schedule_tips.setText(builder.getScheduleText());
            }
        }

        // Kept so that later configure calls and getBuilder see the latest values.
        this.mBuilder = builder;
    }

    private void configure(Builder builder) {
        // Nothing can be styled until both the dialog and its window exist.
        if (this.getDialog() == null) {
            return;
        }

        Window window = this.getDialog().getWindow();
        if (window == null) {
            return;
        }

        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.dimAmount = 0.5f;
        // Adds the dim flag to the existing flags instead of replacing them; dimAmount 0.5 darkens
        // what lies behind by half.
        attributes.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // A positive fraction is scaled by the screen size: width 0.8 on a 1080 px wide screen
        // gives (int)(0.8 × 1080) = 864 px. A fraction of 0 (the default) or a null Builder falls
        // back to WRAP_CONTENT.
        attributes.width = builder != null && builder.getWidth() > 0 ? (int) (builder.getWidth() * this.getScreenWidth()) : WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.height = builder != null && builder.getHeight() > 0 ? (int) (builder.getHeight() * this.getScreenHeight()) : WindowManager.LayoutParams.WRAP_CONTENT;

        //设置对话框的背景
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.text_transparent)));

        //去除根布局背景
        View view = window.getDecorView();
        // Clears the decor root background as well, so only the inflated layout draws a
        // background.
        View rootView = view.getRootView();
        rootView.setBackgroundColor(Color.TRANSPARENT);

        window.setAttributes(attributes);

        //是否可返回取消
        this.setCancelable(builder != null && builder.isCancel());
    }

    private void setShow(boolean show) {
        this.isShow = show;
    }

    /**
     * 获取屏幕宽
     *
     * @return 屏幕宽 px
     */
    private int getScreenWidth() {
        // With no attached Context the size is 0, so any positive fraction in configure yields 0
        // px.
        if(this.getContext() == null) {
            return 0;
        }
        return this.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取屏幕高
     *
     * @return 屏幕高 px
     */
    private int getScreenHeight() {
        if(this.getContext() == null) {
            return 0;
        }
        return this.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The flag is set before the transaction commits, so isShow() reports true before the
        // dialog actually appears.
        this.setShow(true);

        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        // commitAllowingStateLoss lets show run after the host has saved its state instead of
        // throwing, but the add can be lost if that saved state is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the flag again when the fragment resumes without having gone through show, for
        // example after the framework recreates it.
        if(!isShow) {
            setShow(true);
        }
    }

    @Override
    public void dismiss() {
        setShow(false);
        // The state-loss-tolerant variant lets dismiss run after the host has saved its state.
        super.dismissAllowingStateLoss();
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // Every teardown path clears the flag, so isShow ends up false however the dialog goes
        // away.
        setShow(false);
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroyView() {
        setShow(false);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        setShow(false);
        super.onDestroy();
    }

    /**
     * 对话框构造器
     */
    public static class Builder implements Serializable {

        /**
         * Text for the schedule_tips view; it is set either with setScheduleText or with the
         * chainable setScheduleData.
         */
        private String scheduleText;
        public String getScheduleText() {
            return scheduleText;
        }

        public void setScheduleText(String scheduleText) {
            this.scheduleText = scheduleText;
        }

        /**
         * 宽度比列 0.0f ~ 1.0f
         */
        private float width;

        public float getWidth() {
            return width;
        }

        /**
         * Out-of-range values are clamped: -0.2 becomes 0.0, which configure treats as
         * WRAP_CONTENT, and 1.5 becomes 1.0, the full screen width.
         */
        public Builder setWidth(float width) {
            if(width < 0.0f) {
                width = 0.0f;
            }

            if(width > 1.0f) {
                width = 1.0f;
            }

            this.width = width;
            return this;
        }

        /**
         * 高度比列 0.0f ~ 1.0f
         */
        private float height;

        public float getHeight() {
            return height;
        }

        /**
         * Clamped like the width; 1.0 makes the dialog as tall as the screen.
         */
        public Builder setHeight(float height) {
            if(height < 0.0f) {
                height = 0.0f;
            }

            if(height > 1.0f) {
                height = 1.0f;
            }

            this.height = height;
            return this;
        }

        /**
         * 是否点击后退键取消对话框和触摸边界取消对话框
         */
        private boolean cancel;

        public boolean isCancel() {
            return cancel;
        }

        public Builder setCancel(boolean cancel) {
            this.cancel = cancel;
            return this;
        }


        /**
         * Same effect as setScheduleText, but it returns the Builder for chaining.
         */
        public Builder setScheduleData(String scheduleText) {
            this.scheduleText = scheduleText;
            return this;
        }

        /**
         * 进度描述
         */
        private String progressText;

        public String getProgressText() {
            return progressText;
        }

        public Builder setProgressText(String progressText) {
            this.progressText = progressText;
            return this;
        }

        /**
         * 进度描述字体颜色 R.color....
         */
        private int progressTextColor;

        public int getProgressTextColor() {
            return progressTextColor;
        }

        /**
         * Expects a colour resource id, not a colour value; updateView resolves it and ignores
         * values of 0 or below.
         */
        public Builder setProgressTextColor(int progressTextColor) {
            this.progressTextColor = progressTextColor;
            return this;
        }

        /**
         * 进度 0 ~ 100
         */
        private int progress;

        public int getProgress() {
            return progress;
        }

        /**
         * Clamped to 0..100, so 150 is stored as 100 and -5 as 0, and updateView never passes an
         * out-of-range value to the bar.
         */
        public Builder setProgress(int progress) {
            if(progress < 0) {
                progress = 0;
            }

            if(progress > 100) {
                progress = 100;
            }

            this.progress = progress;
            return this;
        }

        /**
         * 提示语
         */
        private String tips;

        public String getTips() {
            return tips;
        }

        public Builder setTips(String tips) {
            this.tips = tips;
            return this;
        }

        /**
         * 提示语字体颜色值
         */
        private int tipsColor;

        public int getTipsColor() {
            return tipsColor;
        }

        /**
         * Expects a raw colour value rather than a resource id; updateView sets it on the tips
         * text as given.
         */
        public Builder setTipsColor(int tipsColor) {
            this.tipsColor = tipsColor;
            return this;
        }


        /**
         * Stores this Builder in the new dialog's field directly; nothing is put into the
         * arguments bundle.
         */
        public MusicProgressDialog create() {
            MusicProgressDialog dialog = new MusicProgressDialog();
            dialog.mBuilder = this;
            return dialog;
        }

        @Override
        public String toString() {
            return "Builder{" +
                    "width=" + width +
                    ", height=" + height +
                    ", cancel=" + cancel +
                    ", progressText='" + progressText + '\'' +
                    ", progressTextColor=" + progressTextColor +
                    ", progress=" + progress +
                    ", tips='" + tips + '\'' +
                    ", tipsColor=" + tipsColor +
                    '}';
        }

        public interface dialogButtonClick {
            void buttonCancelClick();
        }
    }
}
