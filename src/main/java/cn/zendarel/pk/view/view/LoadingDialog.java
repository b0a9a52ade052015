/*
 * Full-screen, non-cancelable loading dialog built around a LoadingView. showWithMessage stores a
 * callback and a minimum display time, then shows the dialog; show starts the animation. Each
 * animation repeat reaches onRepeat and is passed to callback.onTick together with the message
 * view. The cancel button hands off to callback.onCancel. dismiss can hold the dialog open until
 * the minimum time has passed, and the dismiss listener stops the LoadingView.
 */
package cn.zendarel.pk.view.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import cn.zendarel.pk.util.BackgroundTask;
import cn.zendarel.pk.util.PkLog;
import cn.zendarel.tsg.pk.R;

import com.zendarel.uem.amberio.UEMAgent;

public class LoadingDialog extends Dialog implements LoadingView.OnTermListener
{

    private LoadingCallback callback;

    private LoadingView loadingView;

    private long startTime,minDuration;

    private TextView messageText;

    public LoadingDialog(Context context) {
    	this(context,R.style.Pk_Loadinng_Dialog);
    }

    public LoadingDialog(Context context,int theme) {
        super(context, R.style.Pk_Loadinng_Dialog);
        // -1 means no minimum, so dismiss closes at once until showWithMessage sets a value.
        this.minDuration = -1;
        this.initView(context);
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Stops the animation and recycles the LoadingView's bitmaps once the dialog is
				// gone.
				if(loadingView != null){
					loadingView.dismiss();
				}
			}
		});
    }

    private void initView(Context context){
    	try {
			View view = LayoutInflater.from(context).inflate(R.layout.mg_pk_view_loading, null);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			addContentView(view, layoutParams);
			this.bindViews(view);
			this.setCancelable(false);
			this.setCanceledOnTouchOutside(false);
			getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} catch (Exception e) {
			PkLog.logException(e);
		}
    }

    private void bindViews(View view)
    {
        loadingView = (LoadingView) view.findViewById(R.id.mg_pk_lv);
        messageText = (TextView) view.findViewById(R.id.mg_pk_loading_iv);
        // Looked up on the dialog rather than on view; this works because initView adds the
        // content view before bindViews runs.
        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UEMAgent.onClick(v);
				if(callback != null){
                    // The field is cleared before onCancel, so onRepeat stops ticking and a second
                    // tap cannot cancel twice. With no callback the button does nothing.
                    LoadingCallback cancelled = callback;
                    callback = null;
                    cancelled.onCancel();
                    dismiss();
                }
			}
		});
        loadingView.setOnTermListener(this);
    }

    public void showWithMessage(final String message , long minDuration, final LoadingCallback callback) {
    	try {
    		this.callback = callback;
    		this.startTime = System.currentTimeMillis();
    		this.minDuration = minDuration;
    		// A null or empty message hides the text view instead of showing an empty line.
    		if(TextUtils.isEmpty(message)){
    			messageText.setVisibility(View.GONE);
    		}else{
    			messageText.setVisibility(View.VISIBLE);
    			messageText.setText(message);
    		}
    		show();
		} catch (Exception e) {PkLog.logException(e);}
    }

    @Override
    public void dismiss() {
    	// Only a minimum above 1000 ms is enforced. E.g. minDuration 3000 with 1200 ms elapsed
    	// leaves 1800 ms, so a BackgroundTask sleeps that long before closing. A minDuration of
    	// 1000 or -1 closes at once.
    	if(minDuration > 1000){
    		final long duration = minDuration - (System.currentTimeMillis() - startTime);
    		if(duration > 0){
        		 // keep the dialog visible until the minimum duration has passed
        		 new BackgroundTask<Long, Long>(duration) {
        			 @Override
        			 public Long process(Long param) {
        				 try {
							Thread.sleep(duration);
						} catch (InterruptedException e) {}
        				 return 0l;
        			 }
        			 @Override
        			 public void deliver(Long result) {
        				 callback = null;
        				 // Calls Dialog.dismiss directly, so this override's timing check does not
        				 // run again.
        				 LoadingDialog.super.dismiss();
        			 }
        		}.start();
    		}else{
    			callback = null;
        		super.dismiss();
    		}
    	}else{
        	callback = null;
    		super.dismiss();
    	}
    }
    
    public interface LoadingCallback {
        void onTick(TextView targetTV , int counter);
        /**取消操作*/
        void onCancel();
    }

	@Override
	public void onRepeat(int counter) {
		// counter is LoadingView's repeat value, running 1, 2, 3, 4, 1, and so on. Ticks continue
		// until callback is cleared by cancel or dismiss.
		if(callback != null){
			callback.onTick(messageText, counter);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void show() {
		super.show();
		try {
			getWindow().setGravity(Gravity.CENTER);
			loadingView.start();
		} catch (Exception e) {PkLog.logException(e);}
	}
}
