package com.bridador.tab.group;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Draws each group's title above the group's first row of a GroupRecyclerAdapter. */
public class GroupItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint background = new Paint();
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GroupItemDecoration() {
        background.setColor(Color.parseColor("#F2F2F2"));
        text.setColor(Color.parseColor("#333333"));
    }

    private static Object title(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        if (position == RecyclerView.NO_POSITION || !(parent.getAdapter() instanceof GroupRecyclerAdapter)) return null;
        return ((GroupRecyclerAdapter<?, ?>) parent.getAdapter()).getGroupTitle(position);
    }

    private static int height(RecyclerView parent) {
        return (int) (36 * parent.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.set(0, title(view, parent) != null ? height(parent) : 0, 0, 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int h = height(parent);
        text.setTextSize(h * 0.45f);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Object title = title(child, parent);
            if (title == null) continue;
            c.drawRect(parent.getPaddingLeft(), child.getTop() - h, parent.getWidth() - parent.getPaddingRight(),
                    child.getTop(), background);
            c.drawText(title.toString(), parent.getPaddingLeft() + h / 3f, child.getTop() - h / 3f, text);
        }
    }
}
