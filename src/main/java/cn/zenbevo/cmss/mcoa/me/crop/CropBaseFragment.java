package cn.zenbevo.cmss.mcoa.me.crop;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A page of the crop screen: its layout, views and events, and the two ways to get a picture. */
public abstract class CropBaseFragment extends Fragment {

    protected final String TAG = getClass().getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getContentViewId(), container, false);
        initViews(view);
        initEvents();
        return view;
    }

    public String getFragmentName() {
        return getClass().getSimpleName();
    }

    protected abstract int getContentViewId();

    public abstract void initViews(View view);

    public abstract void initEvents();

    /** Takes a photo with the camera (after the permissions were granted). */
    public abstract void selectByTakingPhoto();

    /** Picks a picture from the gallery (after the permissions were granted). */
    public abstract void selectByGallery();
}
