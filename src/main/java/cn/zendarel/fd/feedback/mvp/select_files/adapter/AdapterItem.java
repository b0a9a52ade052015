/*
 * Builds a selectable image cell as stacked views: a center-cropped thumbnail preset with a
 * default picture, a hidden centered badge, a translucent overlay and a hidden top-right check
 * box, each drawn above the ones added before it. Clicking the check box flips the checked flag,
 * lets a CheckListener veto a change to checked, then redraws the box from the flag. setChecked
 * sets the flag without consulting the listener, while clicks elsewhere on the cell go to the
 * listener that setItemClickListener installs.
 */
package cn.zendarel.fd.feedback.mvp.select_files.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zendarel.fd.app.base.util.BitmapLoader;
import cn.zendarel.fd.app.base.util.DensityUtil;
import cn.zendarel.fd.app.base.util.LayoutUtil;
import cn.zendarel.fd.feedback.config.ColorConstants;
import cn.zendarel.fd.feedback.view.CheckBoxView;
import cn.zendarel.fd.image.ImageLoadManager;
import cn.zendarel.fd.image.ImageSource;
import cn.zendarel.fd.log.Logger2;

import com.zendarel.uem.amberio.UEMAgent;

public class AdapterItem extends RelativeLayout implements View.OnClickListener {
    
    private ImageView thumbnail;
    private ImageView badge;
    private CheckBoxView checkBox;
    /**
     * Single source of truth for the check state; updateCheckBox copies it into checkBox after
     * every change.
     */
    private boolean checked;
    private CheckListener checkListener;

    public interface CheckListener {
        /**
         * Receives the state a click has just flipped to; the return value only matters when that
         * state is checked, where false undoes the change.
         */
        boolean onCheckChanged(boolean isChecked);
    }

    public AdapterItem(Context context) {
        this(context, null);
    }

    public AdapterItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdapterItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    private void updateCheckBox() {
        try {
            if (checked) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        } catch (Exception ex) {
        	Logger2.logException(ex);
        }
    }

    private void init(Context context) {
        // thumbnail
        thumbnail = new ImageView(context);
        // One try covers thumbnail, badge and overlay, so a failure part way leaves the later
        // views unadded and badge possibly null, which the null checks below tolerate.
        try {
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams params = LayoutUtil.relativeParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(thumbnail, params);
            thumbnail.setImageBitmap(BitmapLoader.loadBitmap(context,
            		 "images/common/mgfd_default_pic.jpg"));
            
            // badge
            badge = new ImageView(context);
            badge.setScaleType(ImageView.ScaleType.FIT_CENTER);
            params = LayoutUtil.relativeParams(
                    DensityUtil.dpToPx(context, 50), DensityUtil.dpToPx(context, 40));
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(badge, params);
            badge.setVisibility(View.GONE);
            
            // translucent overlay
			TextView bg = new TextView(context);
			// Added after thumbnail and badge, so this tint draws over both.
			bg.setBackgroundColor(0x30000000);
			addView(bg, LayoutUtil.relativeParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            
        } catch (Exception ex) {
            Logger2.logException(ex);
        }

        // check box
		checkBox = new CheckBoxView(context);
		try {
			int checkSize 		= DensityUtil.dpToPx(context, 20);
			int checkMargin = DensityUtil.dpToPx(context, 8);
			checkBox.setColor(ColorConstants.CHECKBOX_COLOR);
			LayoutParams params = LayoutUtil.relativeParams(checkSize, checkSize);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			// Margins only on top and right, so with ALIGN_PARENT_RIGHT the 20dp box sits 8dp in
			// from the top-right corner.
			params.setMargins(0, checkMargin, checkMargin, 0);
			addView(checkBox, params);
			checkBox.setVisibility(View.GONE);
		} catch (Exception ex) {
			Logger2.logException(ex);
		}
		// Syncs the new box with the initial unchecked flag; the box stays hidden until
		// showCheckBox is called.
		updateCheckBox();
		if (checkBox != null)
		{
			checkBox.setOnClickListener(this);
		}
    }

	public void showCheckBox()
	{
		if (checkBox != null)
		{
			checkBox.setVisibility(View.VISIBLE);
		}
	}
    
    public void hideBadge() {
        if (badge != null) {
            badge.setVisibility(View.GONE);
        }
    }

    public boolean isBadgeShown() {
        if (badge != null) {
            // A badge that was never created reports true.
            return badge.getVisibility() == View.VISIBLE;
        } else {
            return true;
        }
    }

    public void loadImage(String filePath) {
        ImageLoadManager.getInstance().load(ImageSource.FILE.toPath(filePath))
                .into(thumbnail);
    }
    
    
    @Override
    public void onClick(View v) {
    	
    	UEMAgent.onClick(v);
    	
        try {
            // Example: an unchecked item whose listener returns false becomes checked here, the
            // veto resets it to false, and the box stays unchecked; when unchecking, the return
            // value is ignored.
            if (checked) {
                checked = false;
            } else {
                checked = true;
            }

            if (checkListener != null) {
                boolean ret = checkListener.onCheckChanged(checked);
                if (checked && !ret) {
                    checked = false;
                }
            }
        } catch (Exception ex) {
            // If the listener throws, the flipped value is kept and still shown by updateCheckBox
            // below.
            Logger2.logException(ex);
        }

        updateCheckBox();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,int bottom) {
    	super.onLayout(changed, left, top, right, bottom);
    	
    	// Queues a redraw after every layout pass, whether or not the bounds changed.
    	postInvalidate();
    }

    public void setCheckListener(CheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        updateCheckBox();
    }
    
	public void setItemClickListener(View.OnClickListener clickListener) {
		setOnClickListener(clickListener);
	}
    
    
}
