/*
 * LinearLayout whose child layout params carry percent info read from XML attributes, with
 * measuring and layout adjustment handed to a PercentHelper bound to this view. During measure the
 * helper receives the incoming specs first, with the height replaced when the parent is a
 * ScrollView. The normal LinearLayout measure then runs, and runs once more if the helper asks for
 * it. After the standard layout pass the helper adjusts the result.
 */
package com.de.rocket.ue.layout;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.de.rocket.activity.PercentHelper;

public class PercentLinearLayout extends  LinearLayout{

    /**
     * One helper per layout, built around this view and used by both onMeasure and onLayout.
     */
    private PercentHelper mHelper = new PercentHelper(this);

    public PercentLinearLayout(Context context) {
        this(context, null);
    }

    public PercentLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Returning this class's params is what lets children inflated from XML carry percent
        // info.
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The helper runs only after the superclass has finished its own layout of the children.
        mHelper.adjustLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        final int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        // The copied specs equal the incoming ones unless the ScrollView branch below replaces the
        // height.
        int tmpHeightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, heightMode);

        final int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int tmpWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(widthSize, widthMode);

        // Inside a ScrollView the height is unbounded, so percentages are based on the content/screen height
        if (heightMode == MeasureSpec.UNSPECIFIED && getParent() != null && getParent() instanceof ScrollView) {
            Context ctx = getContext();
            int height;
            // An Activity context gives the content view's current measured height; any other
            // context falls back to the screen height from the helper.
            if(ctx instanceof Activity){
                View content = ((Activity) ctx).findViewById(android.R.id.content);
                height = content.getMeasuredHeight();
            }else {
                 height = PercentHelper.getScreenHeight(getContext());
            }
            // Mode stays UNSPECIFIED and only the size changes, e.g. a content view measured at
            // 1800 px yields an unspecified spec of size 1800.
            tmpHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, heightMode);
        }
        // Only the helper sees the adjusted specs; the superclass still measures with the original
        // ones.
        mHelper.measure(tmpWidthMeasureSpec, tmpHeightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // A second superclass pass runs only when the helper reports, after the first pass, that
        // one is needed.
        if (mHelper.needsRemeasure()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }


    }

    /**
     * Only the XML constructor fills the percent info; the other constructors leave it null.
     */
    public static class LayoutParams extends LinearLayout.LayoutParams implements PercentHelper.PercentParams {
        private PercentHelper.PercentInfo mPercentLayoutInfo;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            mPercentLayoutInfo = PercentHelper.createInfo(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        @Override
        public PercentHelper.PercentInfo getPercentLayoutInfo() {
            return mPercentLayoutInfo;
        }

        @Override
        protected void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr) {
            // Loading of the base width and height attributes goes through the helper instead of
            // the default behaviour.
            PercentHelper.loadBaseAttributes(this, a, widthAttr, heightAttr);
        }
    }

}
