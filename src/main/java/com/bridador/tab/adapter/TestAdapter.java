/*
 * Shows one colored bar per Test entry in a RecyclerView. Each row is inflated from test_item,
 * tinted by the entry's color type, and given a width equal to the entry's share of the screen
 * width, measured against a total fixed at construction.
 */
package com.bridador.tab.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bridador.tab.R;
import com.bridador.tab.bean.Test;
import com.bridador.tab.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class TestAdapter extends RecyclerView.Adapter<TestAdapter.TestHolder> {
    private List<Test> Test_list;
    /**
     * This is the denominator for every row's width, so rows whose lengths add up to it together
     * span the screen width.
     */
    private int Total_Number;
    private Context mContext;
    public TestAdapter(Context mContext, ArrayList<Test> list,int total_Number) {
        this.mContext = mContext;
        this.Test_list = list;
        Total_Number = total_Number;
    }

    @NonNull
    @Override
    public TestHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.test_item, parent, false);
        TestHolder testHolder = new TestHolder(inflate);
        return testHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull TestHolder holder, int position) {
        // Color types 0 to 3 map to four color resources. Any other value sets nothing, so a
        // recycled holder keeps the background of the row it showed before.
        if (Test_list.get(position).getColor_Type() == 0){
            holder.Test_item_view.setBackgroundColor(mContext.getColor(R.color.rapid_eye_bg));
        }else if (Test_list.get(position).getColor_Type() == 1){
            holder.Test_item_view.setBackgroundColor(mContext.getColor(R.color.shallw_sleep));
        }else if (Test_list.get(position).getColor_Type() == 2){
            holder.Test_item_view.setBackgroundColor(mContext.getColor(R.color.deep_sleep_bg));
        }else if (Test_list.get(position).getColor_Type() == 3){
            holder.Test_item_view.setBackgroundColor(mContext.getColor(R.color.result_point_color));
        }
        // Integer math, multiplying before dividing: a 1080 px screen, length 30 and total 120
        // give 1080*30/120 = 270 px. A total of zero throws ArithmeticException.
        setLinearLayout(holder.Test_item_ll,ScreenUtils.getScreenWidth(mContext)*Test_list.get(position).getColor_length()/Total_Number);

    }
    /**
     * Edits the container's current layout params in place, with width set to size and height to a
     * fixed 600 px. It then reassigns them so the view lays out again.
     */
    private void setLinearLayout(LinearLayout ll, int size) {
        ViewGroup.LayoutParams layoutParams = ll.getLayoutParams();
        layoutParams.width = size;
        layoutParams.height = 600;
        ll.setLayoutParams(layoutParams);
    }


    @Override
    public int getItemCount() {
        return Test_list.size();
    }



    /**
     * Looks up both views once per inflated row, so binding needs no findViewById calls.
     */
    public class TestHolder extends RecyclerView.ViewHolder {
        private View Test_item_view;
        private LinearLayout Test_item_ll;

        public TestHolder(@NonNull View itemView) {
            super(itemView);
            Test_item_view = itemView.findViewById(R.id.test_item_view);
            Test_item_ll = itemView.findViewById(R.id.test_item_ll);
        }
    }
}
