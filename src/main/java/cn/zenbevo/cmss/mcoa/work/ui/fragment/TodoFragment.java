/*
 * Builds the to-do variant of the pending list view, using the same layout and setup order as the
 * to-read fragment.
 */
package cn.zenbevo.cmss.mcoa.work.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.zenbevo.cmss.mcoa.work.R;

/**
 * The type 待办.
 */
public class TodoFragment extends PendBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pend, container, false);
        initVariables();
        initTopTittles();
        // TYPE_TO_DO becomes the status sent with every list request from this fragment.
        initViews(view, TYPE_TO_DO);
        return view;
    }

}
