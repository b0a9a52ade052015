/*
 * A ViewPager adapter that shows one full-size page per MediaFolderBean. Each page loads a
 * thumbnail from the item's file path and shows a centred play icon only for videos. Tapping the
 * icon on a video reports the item and its index to OnVideoClickListener. Pages are built fresh in
 * instantiateItem and removed in destroyItem, and each page view is its own key object.
 */
package cn.zendarel.fd.feedback.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.zendarel.fd.app.base.util.BitmapLoader;
import cn.zendarel.fd.app.base.util.LayoutUtil;
import cn.zendarel.fd.feedback.bean.MediaFolderBean;
import cn.zendarel.fd.image.ImageLoadManager;
import cn.zendarel.fd.image.ImageSource;

import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;

public class MediaFolderPagerAdapter extends PagerAdapter {

    /**
     * The caller's list is held by reference, so getCount and the click handlers read its current
     * contents.
     */
    private List<MediaFolderBean> folders;
    private Context mContext;
    private OnVideoClickListener listener;

    public MediaFolderPagerAdapter(Context context, List<MediaFolderBean> folders) {
        this.folders = folders;
        this.mContext = context;
    }

    public void setListener(OnVideoClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view returned by instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages.
        return folders == null ? 0 : folders.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        RelativeLayout rl_root = new RelativeLayout(mContext);
        rl_root.setBackgroundColor(Color.TRANSPARENT);
        rl_root.setLayoutParams(LayoutUtil.relativeParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView thumb = new ImageView(mContext);
        rl_root.addView(thumb, LayoutUtil.relativeParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageLoadManager.getInstance().load(ImageSource.FILE.toPath(folders.get(position).path)).into(thumb);

        ImageView playIcon = new ImageView(mContext);
        playIcon.setImageBitmap(BitmapLoader.loadBitmap(mContext, "images/detail_media/mgfd_icon_video_play.png"));
        // Non-video items hide the icon; the click handler checks isVideo again when the tap
        // happens.
        playIcon.setVisibility(folders.get(position).isVideo ? View.VISIBLE : View.GONE);
        playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                if (listener != null && folders.get(position).isVideo)
                    listener.onVideoClick(folders.get(position), position);
            }
        });
        RelativeLayout.LayoutParams rl_playParams = LayoutUtil.relativeParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rl_playParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rl_root.addView(playIcon, rl_playParams);

        container.addView(rl_root);
        return rl_root;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }

    public interface OnVideoClickListener {
        void onVideoClick(MediaFolderBean item, int position);
    }
}
