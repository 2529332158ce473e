/*
 * Keeps a TextureView's measured size at a set width-to-height ratio. setAspectRatio stores the
 * ratio and asks for a new layout only when the ratio changes. onMeasure then scales one side of
 * the size from the parent's specs to match the ratio. Until both ratio values are nonzero, the
 * view just takes the sizes from the specs.
 */
package com.bridador.tab.camera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * TextureView that can be adjusted to a specified aspect ratio.
 */
public class AutoFitTextureView extends TextureView {

    private int mRatioWidth = 0;
    private int mRatioHeight = 0;

    public AutoFitTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AutoFitTextureView(Context context) {
        this(context, null);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 设置宽高比
     *
     * @param width  相机输出宽度
     * @param height 相机要输出应用程序使用的高度
     */
    public void setAspectRatio(int width, int height) {
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        if (mRatioWidth == width && mRatioHeight == height) {
            // 宽高比未变化，无需重新布局
            return;
        }
        mRatioWidth = width;
        mRatioHeight = height;
        // 对应我们比例的一个新的宽度和高度
        requestLayout();
    }

    /**
     * 通过此方法等比例缩放相机添加宽度和高度
     *
     * @param widthMeasureSpec  width
     * @param heightMeasureSpec height
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // A zero in either part also means no ratio is set, and this check keeps the divisions
        // below from dividing by zero.
        if (0 == mRatioWidth || 0 == mRatioHeight) {
            setMeasuredDimension(width, height);
        } else {
            // 添加纵横比
            if (width > height * mRatioWidth / mRatioHeight) {
                // Example with ratio 4:3 and specs of 1080 by 600: 600*4/3 is 800, and 1080
                // exceeds it, so the size becomes 1080 by 810. Integer division truncates any
                // remainder.
                setMeasuredDimension(width, width * mRatioHeight / mRatioWidth);
            } else {
                setMeasuredDimension(height * mRatioWidth / mRatioHeight, height);
            }
        }
    }

}
