/*
 * Holds typed references to the views of the task web page layout so callers need no lookups by
 * id. Both inflate variants build the layout and pass its root to bind. bind finds each required
 * child by id, throws a NullPointerException naming the first id that is absent, and then calls
 * the private constructor with all the references. The root itself must be a FrameLayout, because
 * it serves both as the binding root and as the taskWebRoot field. All fields are final and set
 * once, so a binding stays tied to the one view tree it was made from.
 */
package cn.lanbefen.tasksdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.lanbefen.tasksdk.R;

import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * 任务 WebView 页面视图绑定.
 */
public final class ActivityTaskWebBinding implements ViewBinding {
    /**
     * Root of the bound tree, returned by getRoot; bind stores the same object here and in
     * taskWebRoot.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final SwitchMaterial debugLogPanelSwitch;

    @NonNull
    public final LinearLayout errorLayout;

    @NonNull
    public final TextView errorMessage;

    @NonNull
    public final TextView errorTitle;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final Button retryButton;

    /**
     * Not looked up by id: bind assigns the root view itself here, so this always equals rootView.
     */
    @NonNull
    public final FrameLayout taskWebRoot;

    @NonNull
    public final WebView webView;

    /**
     * Only bind calls this, after every lookup has succeeded, so no argument is null here.
     */
    private ActivityTaskWebBinding(@NonNull FrameLayout rootView,
                                   @NonNull ConstraintLayout container,
                                   @NonNull SwitchMaterial debugLogPanelSwitch,
                                   @NonNull LinearLayout errorLayout,
                                   @NonNull TextView errorMessage,
                                   @NonNull TextView errorTitle,
                                   @NonNull ProgressBar progressBar,
                                   @NonNull Button retryButton,
                                   @NonNull FrameLayout taskWebRoot,
                                   @NonNull WebView webView) {
        this.rootView = rootView;
        this.container = container;
        this.debugLogPanelSwitch = debugLogPanelSwitch;
        this.errorLayout = errorLayout;
        this.errorMessage = errorMessage;
        this.errorTitle = errorTitle;
        this.progressBar = progressBar;
        this.retryButton = retryButton;
        this.taskWebRoot = taskWebRoot;
        this.webView = webView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Same as inflate(inflater, null, false): the new tree is returned detached, with no parent.
     */
    @NonNull
    public static ActivityTaskWebBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTaskWebBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // The inflater is never asked to attach, so the returned view is the layout root rather
        // than the parent; parent only lets the root's layout attributes resolve.
        View root = inflater.inflate(R.layout.activity_task_web, parent, false);
        // Attaching is done by hand after inflation, so parent must be non-null whenever
        // attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTaskWebBinding bind(@NonNull View rootView) {
        // The id variable is reused for every lookup so each error message names the exact id that
        // failed; checks run in a fixed order and stop at the first missing view.
        int id = R.id.container;
        ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
        if (container == null) {
            // getResourceName turns the numeric id into its readable resource name for the
            // message.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.debugLogPanelSwitch;
        SwitchMaterial debugLogPanelSwitch = ViewBindings.findChildViewById(rootView, id);
        if (debugLogPanelSwitch == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.errorLayout;
        LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
        if (errorLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.errorMessage;
        TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
        if (errorMessage == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.errorTitle;
        TextView errorTitle = ViewBindings.findChildViewById(rootView, id);
        if (errorTitle == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.progressBar;
        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
        if (progressBar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.retryButton;
        Button retryButton = ViewBindings.findChildViewById(rootView, id);
        if (retryButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        // The child lookup searches only below the root, so the root is taken by a cast instead; a
        // root that is not a FrameLayout throws ClassCastException here.
        FrameLayout taskWebRoot = (FrameLayout) rootView;
        id = R.id.webView;
        WebView webView = ViewBindings.findChildViewById(rootView, id);
        if (webView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        // rootView and taskWebRoot end up as the same instance in the new binding.
        return new ActivityTaskWebBinding((FrameLayout) rootView, container, debugLogPanelSwitch,
                errorLayout, errorMessage, errorTitle, progressBar, retryButton, taskWebRoot,
                webView);
    }
}
