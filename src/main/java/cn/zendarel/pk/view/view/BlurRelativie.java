/*
 * RelativeLayout subclass that adds nothing beyond passing each of the three standard constructor
 * forms to its superclass, so it lays out and behaves like a plain RelativeLayout.
 */
package cn.zendarel.pk.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class BlurRelativie extends RelativeLayout{
	
	///////////////////////////////////////////////////////////////////////////
	// Constructor Methods 
	///////////////////////////////////////////////////////////////////////////

	public BlurRelativie(final Context context) {
        super(context);
	}
	
	public BlurRelativie(final Context context, final AttributeSet attrs) {
        super(context, attrs);
	}

	public BlurRelativie(final Context context, 
			final AttributeSet attrs, 
			final int defStyle) {
        super(context, attrs, defStyle);
	}
}
