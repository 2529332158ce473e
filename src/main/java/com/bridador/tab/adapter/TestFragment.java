/*
 * Builds a fragment that carries its index in the arguments Bundle under the key "index". Once the
 * view exists, onViewCreated reads the index back and shows "fragment-" followed by it in the text
 * view.
 */
package com.bridador.tab.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class TestFragment extends Fragment {

    private View mView;
    private TextView mTextView;

    /**
     * Storing the index through setArguments, not in a field, keeps it when the system recreates
     * the fragment.
     */
    public static TestFragment newInstance(int index) {
        TestFragment testFragment = new TestFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        testFragment.setArguments(bundle);
        return testFragment;
    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int index = getArguments().getInt("index");
        mTextView.setText("fragment-" + index);

    }
}
