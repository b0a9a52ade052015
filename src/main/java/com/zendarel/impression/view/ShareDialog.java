/*
 * Shows a bottom-anchored share sheet offering two targets in a grid, Wechat chat and Wechat
 * Moments. The constructor inflates the layout and stores the link and image path, and initViews
 * then builds the grid items and window settings. A tap on a grid item checks the Wechat client,
 * builds ShareParams from the fields set so far, hands them to ShareSDK and then closes the
 * dialog. setShareTitle and setShareText therefore have to be called before the user picks a
 * target. The dialog registers itself as the platform listener for share results.
 */
package com.zendarel.impression.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zendarel.impression.R;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.impression.view.adapter.ShareAdapter;
import com.zendarel.impression.view.widgets.ExpandableHeightGridView;
import com.zendarel.impression.view.widgets.ShareItem;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 分享弹出条
 */
public class ShareDialog extends Dialog implements View.OnClickListener,
		android.widget.AdapterView.OnItemClickListener, PlatformActionListener {
	private Context mContext;
	private String shareUrl; // 分享链接
	private String shareText; // 分享内容
	private String shareTitle; 
	private String imagePath; // 分享图片地址

	public ShareDialog(Context context, String url, String imagePath) {
		super(context, R.style.sol_share_dialog);
		// The content view is set before initViews so its findViewById calls can find the layout's
		// views.
		super.setContentView(R.layout.sol_dialog_share);
		mContext = context;
		this.shareUrl = url;
		this.imagePath = imagePath;
		initViews(); // 初始化
	}

	protected void initViews() {
		LinearLayout allLayout = (LinearLayout) this
				.findViewById(R.id.sol_all_layout);
		
		int width = AndroidUtils.getScreenWidthByContext(this.getContext());  
		
		// Stretches the sheet to the full screen width; the height follows its content.
		allLayout.setLayoutParams(new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT));
		
		Button cancleButton = (Button) this
				.findViewById(R.id.sol_cancel_share_btn);
		cancleButton.setOnClickListener(this);
		ExpandableHeightGridView gridView = (ExpandableHeightGridView) this
				.findViewById(R.id.sol_grid_share);
		// Expanded mode lets the grid be as tall as all its items.
		gridView.setExpanded(true);
		// The order of these items fixes the positions handled in onItemClick: 0 is Wechat chat, 1
		// is Moments.
		List<ShareItem> shareItems = new ArrayList<ShareItem>();
		shareItems.add(new ShareItem(R.mipmap.sol_ssdk_oks_classic_wechat,
				mContext.getString(R.string.sol_ssdk_wechat)));
		shareItems.add(new ShareItem(R.mipmap.sol_ssdk_wechatmoments,
				mContext.getString(R.string.sol_ssdk_wechat_moments)));
		ShareAdapter adapter = new ShareAdapter(mContext, shareItems);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		// A tap outside the sheet then dismisses it, as the cancel button does.
		this.setCanceledOnTouchOutside(true);
		Window win = this.getWindow();
		win.setGravity(Gravity.BOTTOM);
		win.setWindowAnimations(R.style.sol_dialog_show_up_anim);
	}

	@Override
	public void onClick(View v) {
        // Passes the click to UEMAgent before handling it.
        UEMAgent.onClick(v);
        if (v.getId() == R.id.sol_cancel_share_btn) {
			this.dismiss();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

        UEMAgent.onItemClick(this, parent, view, position, id);
        switch (position) {
		case 0: // 微信
			// The Moments case below checks the same Wechat platform client; when the check fails,
			// only a toast is shown.
			if (ShareSDK.getPlatform(Wechat.NAME).isClientValid()) {
				shareToWechat(); // 微信
			} else {
				Toast.makeText(mContext, mContext.getResources().getString(R.string.sol_wechat_not_install), Toast.LENGTH_SHORT).show();
			}
			break;
		case 1: // 朋友圈
			if (ShareSDK.getPlatform(Wechat.NAME).isClientValid()) {
				shareToWechatMoments();
			} else {
				Toast.makeText(mContext, mContext.getResources().getString(R.string.sol_wechat_not_install), Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
		// Runs for every position, so the dialog closes whether sharing began, the client was
		// missing or the position was unknown.
		this.dismiss();
	}

	private void shareToWechat() {
		Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
		wechat.setPlatformActionListener(this);
		Platform.ShareParams wechat_sp = new Platform.ShareParams();
        // Shared as a web page: a blank title falls back to the app name and blank text to an
        // empty string, and the link is set only when one was given.
        wechat_sp.setShareType(Platform.SHARE_WEBPAGE);
        wechat_sp.setTitle(valueOrDefault(shareTitle,mContext.getString(R.string.app_name)));
        wechat_sp.setText(valueOrDefault(shareText,""));
        wechat_sp.setImagePath(imagePath);
		if (!TextUtil.isEmpty(shareUrl)) {
			wechat_sp.setUrl(shareUrl);
		}
		// The result comes back through this dialog's onComplete, onError or onCancel callbacks.
		wechat.share(wechat_sp);
	}

	private void shareToWechatMoments() {
		Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
		wechatMoments.setPlatformActionListener(this);
		Platform.ShareParams timeline = new Platform.ShareParams();
        timeline.setShareType(Platform.SHARE_WEBPAGE);
        timeline.setTitle(valueOrDefault(shareTitle,mContext.getString(R.string.app_name)));
        timeline.setText(valueOrDefault(shareText,""));
        // Uses the same title, text, image path and link as the chat share; only the platform
        // differs.
        timeline.setImagePath(imagePath);
		if (!TextUtil.isEmpty(shareUrl)) {
			timeline.setUrl(shareUrl);
		}
		wechatMoments.share(timeline);
	}


    /**
     * Returns defaultV whenever TextUtil.isNotBlank rejects value, and value itself otherwise.
     */
    private String valueOrDefault(String value,String defaultV){
        if (!TextUtil.isNotBlank(value)) return defaultV;
        else return value;
    }

	/**
	 * 分享
	 */
	@Override
	public void onComplete(Platform platform, int arg1,
			HashMap<String, Object> arg2) {
	}

	@Override
	public void onError(Platform platform, int arg1, Throwable arg2) {

	}

	@Override
	public void onCancel(Platform platform, int arg1) {

	}

	/**
	 * Read only when a share is built, so a change takes effect on the next tap without rebuilding
	 * the dialog.
	 */
	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}


	public void setShareText(String shareText) {
		this.shareText = shareText;
	}

}
