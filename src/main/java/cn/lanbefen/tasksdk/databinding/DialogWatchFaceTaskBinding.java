/*
 * Gives typed access to the watch face task dialog layout: a close icon, two text-based action
 * buttons, and title, subtitle, balance and price text views. The inflate variants create the tree
 * and hand its root to bind. bind finds each child by id in a fixed order, throws a
 * NullPointerException naming the first id not found, and only then builds the binding. The root
 * must be a FrameLayout; it is cast only when the constructor is called, after every child lookup
 * has passed.
 */
package cn.lanbefen.tasksdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.lanbefen.tasksdk.R;

/**
 * 表盘任务弹窗视图绑定.
 */
public final class DialogWatchFaceTaskBinding implements ViewBinding {
    /**
     * Held privately and exposed only through getRoot; no public field refers to the root.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView btnClose;

    /**
     * Declared as TextView rather than Button; bind assigns whatever view carries this id, and a
     * view of an incompatible type fails with ClassCastException at that assignment.
     */
    @NonNull
    public final TextView btnPrimary;

    @NonNull
    public final TextView btnSecondary;

    @NonNull
    public final TextView tvBalanceLabel;

    @NonNull
    public final TextView tvBalanceValue;

    @NonNull
    public final TextView tvPriceSuffix;

    @NonNull
    public final TextView tvPriceValue;

    @NonNull
    public final TextView tvSubtitle;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private, so instances come only from bind, which passes views it has already checked for
     * null.
     */
    private DialogWatchFaceTaskBinding(@NonNull FrameLayout rootView,
                                       @NonNull ImageView btnClose,
                                       @NonNull TextView btnPrimary,
                                       @NonNull TextView btnSecondary,
                                       @NonNull TextView tvBalanceLabel,
                                       @NonNull TextView tvBalanceValue,
                                       @NonNull TextView tvPriceSuffix,
                                       @NonNull TextView tvPriceValue,
                                       @NonNull TextView tvSubtitle,
                                       @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.btnPrimary = btnPrimary;
        this.btnSecondary = btnSecondary;
        this.tvBalanceLabel = tvBalanceLabel;
        this.tvBalanceValue = tvBalanceValue;
        this.tvPriceSuffix = tvPriceSuffix;
        this.tvPriceValue = tvPriceValue;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogWatchFaceTaskBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for a detached tree: no parent is given and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogWatchFaceTaskBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // The inflater never attaches here; parent, if given, only lets the root's layout
        // attributes resolve, and the returned view is the layout root.
        View root = inflater.inflate(R.layout.dialog_watch_face_task, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, since it is dereferenced here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogWatchFaceTaskBinding bind(@NonNull View rootView) {
        // The id variable is reassigned before each lookup so the failure message below reports
        // the id that was just searched.
        int id = R.id.btnClose;
        ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
        if (btnClose == null) {
            // Uses the resource name rather than the raw number, so the message shows which view
            // the layout lacks.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.btnPrimary;
        TextView btnPrimary = ViewBindings.findChildViewById(rootView, id);
        if (btnPrimary == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.btnSecondary;
        TextView btnSecondary = ViewBindings.findChildViewById(rootView, id);
        if (btnSecondary == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.tvBalanceLabel;
        TextView tvBalanceLabel = ViewBindings.findChildViewById(rootView, id);
        if (tvBalanceLabel == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.tvBalanceValue;
        TextView tvBalanceValue = ViewBindings.findChildViewById(rootView, id);
        if (tvBalanceValue == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.tvPriceSuffix;
        TextView tvPriceSuffix = ViewBindings.findChildViewById(rootView, id);
        if (tvPriceSuffix == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.tvPriceValue;
        TextView tvPriceValue = ViewBindings.findChildViewById(rootView, id);
        if (tvPriceValue == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.tvSubtitle;
        TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
        if (tvSubtitle == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.tvTitle;
        TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvTitle == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        // The FrameLayout cast happens here, after all lookups, so a root of another type throws
        // ClassCastException only once every child has been found.
        return new DialogWatchFaceTaskBinding((FrameLayout) rootView, btnClose, btnPrimary,
                btnSecondary, tvBalanceLabel, tvBalanceValue, tvPriceSuffix, tvPriceValue,
                tvSubtitle, tvTitle);
    }
}
