/*
 * Renders one cell of an attachment grid in one of two states: an added image or video, or an
 * empty add slot. The constructor builds only the 95dp square root, initView adds the child views
 * to it, and bindItem switches their visibility and content for each item. initView must run
 * before bindItem, because bindItem uses the children that initView creates. Taps on the delete
 * button go to the OnDeleteListener given to setListener. Cell clicks go to this object through
 * getListener, and subclasses supply onItemClick. Every step catches and logs its own exceptions.
 */
package cn.zendarel.fd.feedback.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zendarel.fd.app.base.adapter.ItemBinder;
import cn.zendarel.fd.app.base.util.BitmapLoader;
import cn.zendarel.fd.app.base.util.DensityUtil;
import cn.zendarel.fd.app.base.util.LayoutUtil;
import cn.zendarel.fd.app.base.util.StringUtils2;
import cn.zendarel.fd.feedback.bean.UpdateFileBean;
import cn.zendarel.fd.feedback.config.ColorConstants;
import cn.zendarel.fd.feedback.view.ClearView;
import cn.zendarel.fd.feedback.view.CrossView;
import cn.zendarel.fd.image.ImageLoadManager;
import cn.zendarel.fd.image.ImageSource;
import cn.zendarel.fd.log.Logger2;

import com.zendarel.uem.amberio.UEMAgent;

import java.util.Locale;

/**
 * Declared abstract because onItemClick from ItemClickListener is not implemented here, so each
 * subclass decides what a tap on the cell does.
 */
public abstract class AddFdImageItem extends ItemBinder<UpdateFileBean> implements ItemBinder.ItemClickListener<UpdateFileBean> {

    /**
     * RL root - RL content (crossView, thumbnail, editLabel, videoMarkLayout) - deleteView(ClearView)
     */
    private Context mContext;
    /**
     * Created in the constructor and returned by getRootView; initView adds contentLayout and
     * deleteView to it.
     */
    private RelativeLayout rootLayout;
    /**
     * Inset 5dp on every side inside rootLayout; its background is transparent for an added item
     * and a dashed outline for an empty slot.
     */
    private RelativeLayout contentLayout;
    private ImageView thumbnail;
    private TextView editLabel;
    private LinearLayout videoMarkLayout;
    private TextView durationView;
    private CrossView crossView;
    private ClearView deleteView;
    /**
     * Overwritten on every bindItem and read by the delete click handler only when the click
     * happens.
     */
    private int pos;
    private OnDeleteListener deleteListener;
    private UpdateFileBean boundData;

    /**
     * Receives the currently bound item and its position when the delete button is tapped.
     */
    public interface OnDeleteListener {
        void onDelete(UpdateFileBean item, int pos);
    }

    /**
     * Builds only the root container. If this throws, rootLayout stays null and the exception is
     * logged, so the later calls that use it fail and log too.
     */
    public AddFdImageItem(Context context) {
        try {
            this.mContext = context;

            rootLayout = new RelativeLayout(mContext);
            int w = LayoutUtil.dp(mContext, 95);
            RelativeLayout.LayoutParams rl_rootParams = LayoutUtil.relativeParams(w, w);
            // The 20dp bottom margin separates this cell from the row below it.
            rl_rootParams.bottomMargin = LayoutUtil.dp(mContext, 20);
            rootLayout.setLayoutParams(rl_rootParams);
        } catch (Exception e) {
            Logger2.logException(e);
        }

    }

    @Override
    public ItemClickListener<UpdateFileBean> getListener() {
        // Returning this sends cell clicks to this object's onItemClick and onItemLongClick.
        return this;
    }

    @Override
    public void initView(View root) {
        try {
            LinearLayout.LayoutParams ll_params;
            RelativeLayout.LayoutParams rl_params;
            // The 20dp size is shared by the cross icon, the delete icon and the height of both
            // bottom strips.
            int iconW = LayoutUtil.dp(mContext, 20);

            contentLayout = new RelativeLayout(mContext);
            rl_params = LayoutUtil.relativeParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rl_params.bottomMargin = LayoutUtil.dp(mContext, 5);
            rl_params.topMargin = LayoutUtil.dp(mContext, 5);
            rl_params.leftMargin = LayoutUtil.dp(mContext, 5);
            rl_params.rightMargin = LayoutUtil.dp(mContext, 5);
            rootLayout.addView(contentLayout, rl_params);

            crossView = new CrossView(mContext);
            rl_params = LayoutUtil.relativeParams(iconW, iconW);
            rl_params.addRule(RelativeLayout.CENTER_IN_PARENT);
            crossView.setColor(ColorConstants.COLOR_18);
            contentLayout.addView(crossView, rl_params);

            // Added after crossView so it would cover the cross; bindItem shows only one of the
            // two at a time.
            thumbnail = new ImageView(mContext);
            rl_params = LayoutUtil.relativeParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            contentLayout.addView(thumbnail, rl_params);

            /* *
             * 编辑图片
             */
            editLabel = new TextView(mContext);
            editLabel.setText("编辑图片");
            editLabel.setTextColor(Color.WHITE);
            editLabel.setGravity(Gravity.CENTER);
            editLabel.setTextSize(12.0f);
            editLabel.setBackgroundColor(ColorConstants.COLOR_9);
            rl_params = LayoutUtil.relativeParams(ViewGroup.LayoutParams.MATCH_PARENT, iconW);
            rl_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            contentLayout.addView(editLabel, rl_params);

            /* *
             * 视频时长
             */
            videoMarkLayout = new LinearLayout(mContext);
            videoMarkLayout.setOrientation(LinearLayout.HORIZONTAL);
            videoMarkLayout.setGravity(Gravity.CENTER_VERTICAL);
            videoMarkLayout.setBackgroundColor(ColorConstants.COLOR_9);
            rl_params = LayoutUtil.relativeParams(ViewGroup.LayoutParams.MATCH_PARENT, iconW);
            rl_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            ImageView videoLabel = new ImageView(mContext);
            ll_params = LayoutUtil.linearParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int padding = LayoutUtil.dp(mContext, 5);
            videoLabel.setPadding(padding, padding, padding, padding);
            // A play icon with 5dp padding sits to the left of the duration text.
            videoLabel.setImageBitmap(BitmapLoader.loadBitmap(mContext, "images/home_page/mgfd_icon_play_video.png"));
            videoMarkLayout.addView(videoLabel, ll_params);

            durationView = new TextView(mContext);
            ll_params = LayoutUtil.linearParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            durationView.setGravity(Gravity.CENTER_VERTICAL);
            durationView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9.0f);
            durationView.setTextColor(Color.WHITE);
            videoMarkLayout.addView(durationView, ll_params);
            contentLayout.addView(videoMarkLayout, rl_params);
            videoMarkLayout.setVisibility(View.GONE);

            /* *
             * 删除
             */
            deleteView = new ClearView(mContext);
            deleteView.setColor(ColorConstants.COLOR_1);
            rl_params = LayoutUtil.relativeParams(iconW, iconW);
            rl_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rootLayout.addView(deleteView, rl_params);
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    public void setListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }

    @Override
    public void bindItem(UpdateFileBean data, int pos) {
        try {
            boundData = data;
            this.pos = pos;
            if (data != null && data.isAdded) {

                contentLayout.setBackgroundColor(Color.TRANSPARENT);

                deleteView.setVisibility(View.VISIBLE);
                // A fileType that is neither VIDEO nor IMAGE leaves both strips as the previous
                // bind left them.
                if (data.fileType == UpdateFileBean.VIDEO) {// video
                    videoMarkLayout.setVisibility(View.VISIBLE);
                    // The duration is in milliseconds: minutes = duration / 60000 and seconds =
                    // duration / 1000 % 60. For example, 125000 gives "02:05". Minutes do not wrap
                    // into hours, so 3600000 shows "60:00".
                    durationView.setText(String.format(Locale.getDefault(), "%02d:%02d", data.duration / 60000, data.duration / 1000 % 60));
                    editLabel.setVisibility(View.GONE);
                } else if (data.fileType == UpdateFileBean.IMAGE) {
                    videoMarkLayout.setVisibility(View.GONE);
                    editLabel.setVisibility(View.VISIBLE);
                }

                // An edited copy, if its path has any non-whitespace character, is shown in place
                // of the original file.
                if (StringUtils2.hasNonWhitespace(data.editImgUrl)) {
                    ImageLoadManager.getInstance().load(ImageSource.FILE.toPath(data.editImgUrl)).into(thumbnail);
                } else {
                    ImageLoadManager.getInstance().load(ImageSource.FILE.toPath(data.imgUrl)).into(thumbnail);
                }
                thumbnail.setVisibility(View.VISIBLE);
                crossView.setVisibility(View.GONE);

                // The listener reads boundData and pos when clicked, so it reports the most recently
                // bound item.
                deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UEMAgent.onClick(v);
                        if (deleteListener != null) {
                            deleteListener.onDelete(boundData, AddFdImageItem.this.pos);
                        }
                    }
                });
            } else {
                // The empty slot gets a grey dashed outline, 0.6dp wide, with 3dp dashes and 6dp
                // gaps, on a transparent fill.
                GradientDrawable shape = new GradientDrawable();
                shape.setColor(Color.TRANSPARENT);
                shape.setStroke(DensityUtil.dpToPx(contentLayout.getContext(), 0.6f), 0xffc6c6c6, DensityUtil.dpToPx(contentLayout.getContext(), 3), DensityUtil.dpToPx(contentLayout.getContext(), 6));
                // Below API 16 the outline is skipped and contentLayout keeps whatever background
                // it had before.
                if (Build.VERSION.SDK_INT >= 16) {
                    contentLayout.setBackground(shape);
                }

                crossView.setVisibility(View.VISIBLE);

                thumbnail.setVisibility(View.GONE);
                videoMarkLayout.setVisibility(View.GONE);
                editLabel.setVisibility(View.GONE);

                // Empty slots have no delete button, so onDelete is reported only for added items.
                deleteView.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            Logger2.logException(e);
        }

    }

    @Override
    public View getRootView() {
        return rootLayout;
    }

    @Override
    public void setup() {

    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public boolean onItemLongClick(UpdateFileBean data, int position) {
        // Returning false leaves long presses unconsumed.
        return false;
    }
}
