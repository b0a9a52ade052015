/*
 * Opens a swipeable gallery of pictures whose URLs come from the intent's "pic_urls" list,
 * starting at "pic_index". initData creates one PicPreviewFragment per URL in the list given to
 * FragmentListAdapter, then hands the adapter to the view and jumps to the start page. For URLs
 * [a, b, c] and index 2, three pages are built and the third is shown first.
 */
package com.zendarel.impression.mvp.presenter;

import android.os.Build;
import android.os.Bundle;

import com.zendarel.impression.R;
import com.zendarel.impression.adapter.FragmentListAdapter;
import com.zendarel.impression.mvp.view.PicPreviewFragment;
import com.zendarel.impression.mvp.view.PicPreviewView;
import com.zendarel.impression.mvp.view.PicPreviewViewImpl;
import com.zendarel.impression.presenter.MiguBasePresenter;

import java.util.ArrayList;
import java.util.List;

public class PicPreviewPresenter extends MiguBasePresenter<PicPreviewView> {

    private List<String> picUrls;
    private List<PicPreviewFragment> pageFragments;

    private int startIndex = 0;
    private FragmentListAdapter pagerAdapter;

    @Override
    public PicPreviewView createView() {
        return new PicPreviewViewImpl();
    }

    @Override
    public void initData(Bundle bundle) {
        // setStatusBarColor exists only from API 21 (Lollipop), so older devices keep the default
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int color = getResources().getColor(R.color.sol_colorPrimary);
            getWindow().setStatusBarColor(color);
        }
        pageFragments = new ArrayList<PicPreviewFragment>();
        // Fragments are added to pageFragments after this call; the adapter reaches the view only
        // after the loop below has finished.
        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(),pageFragments);
        Bundle extras = getIntent().getExtras();
        if (extras!=null) {
            picUrls = extras.getStringArrayList("pic_urls");
            // getInt returns 0 when the key is missing, so the gallery then opens on the first
            // picture.
            startIndex = extras.getInt("pic_index");

        }
        // With no extras or no URL list, the adapter is set with no pages.
        if (picUrls != null) {
            for (int i = 0;i< picUrls.size();i++){
                PicPreviewFragment picPreviewFragment = new PicPreviewFragment();
                picPreviewFragment.setPicUrl(picUrls.get(i));
                pageFragments.add(picPreviewFragment);
            }
        }
        mView.setAdapter(pagerAdapter);
        mView.setCurrentIndex(startIndex);

    }

}
