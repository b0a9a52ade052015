/*
 * Renders one selected media item on the detail-media screen: a square thumbnail with a remove
 * button in its top-right corner. The constructor builds an 82dp root using the presenter's
 * activity, initView adds the thumbnail and button, and bindItem loads the file and remembers the
 * position. Tapping the button calls presenter.removeSelectedAt with that position. Taps on the
 * cell itself do nothing.
 */
package cn.zendarel.fd.feedback.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.zendarel.fd.app.base.adapter.ItemBinder;
import cn.zendarel.fd.app.base.util.LayoutUtil;
import cn.zendarel.fd.feedback.bean.MediaFolderBean;
import cn.zendarel.fd.feedback.config.ColorConstants;
import cn.zendarel.fd.feedback.mvp.detail_media.DetailMediaPresenter;
import cn.zendarel.fd.feedback.view.ClearView;
import cn.zendarel.fd.feedback.view.FdRelativePercent;
import cn.zendarel.fd.image.ImageLoadManager;
import cn.zendarel.fd.image.ImageSource;
import cn.zendarel.fd.log.Logger2;

import com.zendarel.uem.amberio.UEMAgent;

public class MediaFolderHolder extends ItemBinder<MediaFolderBean> {

    /**
     * Taken from the presenter in the constructor and used as the context for every view in this
     * cell.
     */
    private Activity mActivity;
    private DetailMediaPresenter presenter;
    private LinearLayout rootLayout;
    private ImageView thumbView;
    private ClearView checkView;
    /**
     * Set by bindItem and read by the remove handler when the click happens, so it always refers
     * to the last bound position.
     */
    private int pos;

    /**
     * A null presenter throws inside the try; the exception is logged and rootLayout is left null.
     */
    public MediaFolderHolder(DetailMediaPresenter presenter) {
        try {
            this.presenter = presenter;
            this.mActivity = this.presenter.getActivity();
            this.rootLayout = new LinearLayout(mActivity);
            int w = LayoutUtil.dp(mActivity, 82);
            LinearLayout.LayoutParams ll_rootLayout = LayoutUtil.linearParams(w, w);
            int padding = LayoutUtil.dp(mActivity, 1);
            rootLayout.setPadding(padding, padding, padding, padding);
            rootLayout.setBackgroundColor(Color.TRANSPARENT);
            rootLayout.setOrientation(LinearLayout.VERTICAL);
            this.rootLayout.setLayoutParams(ll_rootLayout);
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    @Override
    public ItemClickListener<MediaFolderBean> getListener() {
        // Builds a new listener on every call; it ignores taps and does not consume long presses.
        return new ItemClickListener<MediaFolderBean>() {
            @Override
            public void onItemClick(MediaFolderBean data, int position) {
                return;
            }

            @Override
            public boolean onItemLongClick(MediaFolderBean data, int position) {
                return false;
            }
        };
    }

    @Override
    public void initView(View root) {
        try {
            FdRelativePercent rl_percent = new FdRelativePercent(mActivity);
            // A ratio of 1.0 is passed to setHeightPercentWidth on this FdRelativePercent
            // container.
            rl_percent.setHeightPercentWidth(1.0f);
            int padding = LayoutUtil.dp(mActivity, 2);
            LinearLayout.LayoutParams ll_percent = LayoutUtil.linearParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rl_percent.setPadding(padding, padding, padding, padding);
            rl_percent.setBackgroundColor(Color.TRANSPARENT);
            rootLayout.addView(rl_percent, ll_percent);

            // The 68dp thumbnail is centred in 76dp of content: 82dp, minus 1dp root padding per
            // side (80), minus 2dp padding per side (76). That leaves a 4dp gap around it.
            int w = LayoutUtil.dp(mActivity, 68);
            thumbView = new ImageView(mActivity);
            RelativeLayout.LayoutParams rl_thumbParams = LayoutUtil.relativeParams(w, w);
            thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            rl_thumbParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            rl_percent.addView(thumbView, rl_thumbParams);

            checkView = new ClearView(mActivity);
            checkView.setColor(ColorConstants.COLOR_17);
            int iconW = LayoutUtil.dp(mActivity, 22);
            RelativeLayout.LayoutParams rl_checkParams = LayoutUtil.relativeParams(iconW, iconW);
            // The 22dp button is pinned to the top-right and is larger than the 4dp gap, so it
            // overlaps the thumbnail's corner.
            rl_checkParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            padding = LayoutUtil.dp(mActivity, 1);
            checkView.setPadding(padding, padding, padding, padding);
            rl_percent.addView(checkView, rl_checkParams);
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    @Override
    public void bindItem(MediaFolderBean data, int position) {
        try {
            // The position is stored only after the load call returns; if the call throws, for
            // example on null data, pos keeps its previous value.
            ImageLoadManager.getInstance().load(ImageSource.FILE.toPath(data.path)).into(thumbView);
            this.pos = position;
        } catch (Exception e) {
            Logger2.logException(e);
        }
        // The listener is set outside the try block, so the button stays wired even when loading
        // the image failed.
        checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                try {
                    // Exceptions thrown while removing are logged, not passed on.
                    presenter.removeSelectedAt(pos);
                } catch (Exception e){
                    Logger2.logException(e);
                }
            }
        });
    }

    @Override
    public void setup() {

    }

    @Override
    public View getRootView() {
        return rootLayout;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }
}
