/*
 * One page of the picture gallery. onCreateView inflates the layout, and onActivityCreated finds
 * the MatrixImageView, gives it the host activity and loads picUrl into it with Glide. setPicUrl
 * must be called before onActivityCreated, or Glide receives a null URL. The hidden, pause, resume
 * and visibility callbacks are reported to UEMAgent after the framework call.
 */
package com.zendarel.impression.mvp.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.zendarel.impression.R;
import com.zendarel.impression.view.MatrixImageView;
import com.zendarel.uem.amberio.UEMAgent;

public class PicPreviewFragment extends Fragment{

    private String picUrl;
    private MatrixImageView imageView;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // A null parent means the root's layout attributes from the XML are not applied when
        // inflating.
        return inflater.inflate(R.layout.sol_fragment_picpreview, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        imageView = (MatrixImageView) getView().findViewById(R.id.sol_pre_img);
        imageView.setActivity(getActivity());
        // Glide.with(this) ties the image request to this fragment's lifecycle.
        Glide.with(this)
                .load(picUrl)
                .into(imageView);
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        UEMAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        UEMAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        UEMAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        UEMAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
