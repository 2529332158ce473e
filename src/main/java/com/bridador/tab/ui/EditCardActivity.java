/*
 * Shows a drag-sortable list of four fixed card entries and lets the user reorder or remove them.
 * initView fills an in-memory list, hands it to a DragSortAdapter, and registers two listeners.
 * These listeners apply each drop or removal to the adapter.
 */
package com.bridador.tab.ui;

import android.os.Bundle;

import com.bridador.tab.R;
import com.bridador.tab.adapter.DragSortAdapter;
import com.bridador.tab.bean.MyJaveBean;
import com.bridador.tab.view.DragSortListView;

import java.util.ArrayList;
import java.util.List;

public class EditCardActivity extends BaseActivity {

    private DragSortListView dragSortListView;
    private DragSortAdapter dragSortAdapter;
    private List<MyJaveBean> list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_card_);
        setTitle("卡片管理");
        initView();

    }

    private void initView() {
        // The onDrop and onRemove fields are set by field initializers when the activity is
        // constructed, so they are already non-null when onCreate calls initView.
        dragSortListView = (DragSortListView) findViewById(R.id.activity_dragsortlistview_listview);
        //拖动监听函数
        dragSortListView.setDropListener(onDrop);

        //删除监听函数
        dragSortListView.setRemoveListener(onRemove);
        list = new ArrayList<>();
        MyJaveBean javeBean1=new MyJaveBean();
        javeBean1.setName("心率");
        MyJaveBean javeBean2=new MyJaveBean();
        javeBean2.setName("睡眠");
        MyJaveBean javeBean3=new MyJaveBean();
        javeBean3.setName("血氧饱和度");
        MyJaveBean javeBean4=new MyJaveBean();
        javeBean4.setName("健康生活");
        list.add(javeBean1);
        list.add(javeBean2);
        list.add(javeBean3);
        list.add(javeBean4);
        dragSortAdapter = new DragSortAdapter(this, list);
        dragSortListView.setAdapter(dragSortAdapter);
        //启用拖动
        dragSortListView.setDragEnabled(true);
    }

    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {

            if (from != to) {
                // Reads the item before removing it, then inserts it at to, so to applies to the
                // list as it is after the removal: with A,B,C,D, drop(0, 2) removes A, giving
                // B,C,D, and inserts it at index 2, giving B,C,A,D.
                MyJaveBean item = (MyJaveBean) dragSortAdapter.getItem(from);
                dragSortAdapter.remove(from);
                dragSortAdapter.insert(item, to);
            }
        }
    };
    private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
        @Override
        public void remove(int which) {
            // Removes the entry at the position the list view reports, through the same adapter
            // that drop uses.
            dragSortAdapter.remove(which);
        }
    };
}
