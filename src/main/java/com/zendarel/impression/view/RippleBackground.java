/*
 * Draws a stack of concentric circles in the centre of the layout and animates them into an
 * expanding, fading ripple. parseAttributes reads the styled attributes and builds the shared
 * Paint. It also adds rippleAmount RippleCircle children and wires three animators per circle into
 * one AnimatorSet, and startRipple relies on that set and those circles. startRipple shows the
 * circles and plays the set. The animating flag is set there and cleared by the set's end
 * listener, so it tells callers whether a run is in progress. Each RippleCircle reads strokeWidth
 * and paint from the outer view when it draws.
 */
package com.zendarel.impression.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.zendarel.impression.R;

import java.util.ArrayList;

public class RippleBackground extends RelativeLayout {
	private Paint paint;
	private int rippleColor;
	private float strokeWidth;
	private float radius;
	private int duration;
	private int rippleAmount;
	private AnimatorSet animatorSet;
	private LayoutParams layoutParams;
	private ArrayList<Animator> animators;
	private ArrayList<RippleCircle> circles=new ArrayList<RippleBackground.RippleCircle>();
	private int delay;
	private float scale;
	private int type;
	/**
	 * Passed to every animator as its repeat count, so with the default of 1 each animator plays
	 * twice in RESTART mode.
	 */
	private int repeatCount=1;
	
	public RippleBackground(Context context) {
		super(context);
	}
	
	public RippleBackground(Context context, AttributeSet attrs) {
		super(context, attrs);
		parseAttributes(context,attrs);
	}
	
	public RippleBackground(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		parseAttributes(context,attrs);
	}
	
	private void parseAttributes(Context context, AttributeSet attrs) {
		// In the layout editor nothing is parsed and no circles are added.
		if(!isInEditMode()){
			if(attrs==null){
				throw new IllegalArgumentException("Attributes should be provided to this view,");
			}
			
			TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.sol_RippleBackground);
			rippleColor=typedArray.getColor(R.styleable.sol_RippleBackground_sol_rb_color, getResources().getColor(R.color.sol_rippelColor));
			strokeWidth=typedArray.getDimension(R.styleable.sol_RippleBackground_sol_rb_strokeWidth, getResources().getDimension(R.dimen.sol_rippleStrokeWidth));
			radius=typedArray.getDimension(R.styleable.sol_RippleBackground_sol_rb_radius, getResources().getDimension(R.dimen.sol_rippleRadius));
			duration=typedArray.getInt(R.styleable.sol_RippleBackground_sol_rb_duration, 3000);
			rippleAmount=typedArray.getInt(R.styleable.sol_RippleBackground_sol_rb_rippleAmount, 6);
			scale=typedArray.getFloat(R.styleable.sol_RippleBackground_sol_rb_scale,6f);
			type=typedArray.getInt(R.styleable.sol_RippleBackground_sol_rb_type, 0);
			typedArray.recycle();
			
			// Staggers the circles evenly across one run: with the default 3000 ms and 6 ripples,
			// each circle starts 500 ms after the previous one.
			delay=duration/rippleAmount;
			
			paint=new Paint();
			paint.setAntiAlias(true);
			// Type 0 draws filled discs, so the stroke width is zeroed to keep it out of the view
			// size and the drawn radius below.
			if(type == 0){ // fill
				strokeWidth = 0;
				paint.setStyle(Paint.Style.FILL);
			} else {  //stroke
				paint.setStyle(Paint.Style.STROKE);
			}
			paint.setColor(rippleColor);
			
			// Every circle shares the same square, centred params, sized to the radius plus the
			// stroke on each side; a 64 px radius and 2 px stroke give a 132 px square.
			layoutParams=new LayoutParams((int)(2*(radius+strokeWidth)), (int)(2*(radius+strokeWidth)));
			layoutParams.addRule(CENTER_IN_PARENT,TRUE);
			
			animatorSet=new AnimatorSet();
			// The set's duration is applied to each child animator, so every circle grows and
			// fades over the same span and only the start delays differ.
			animatorSet.setDuration(duration);
			animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
			
			animators=new ArrayList<Animator>();
			for(int i=0;i<rippleAmount;i++){
				RippleCircle ripple=new RippleCircle(getContext());
				addView(ripple,layoutParams);
				circles.add(ripple);
				
				// Scaling runs from 1 up to scale while alpha goes from opaque to fully
				// transparent, so each circle fades as it grows.
				final ObjectAnimator scaleXAnimator=ObjectAnimator.ofFloat(ripple, "ScaleX", 1.0f,scale);
				scaleXAnimator.setRepeatCount(repeatCount);
				scaleXAnimator.setRepeatMode(ObjectAnimator.RESTART);
				scaleXAnimator.setStartDelay(delay*i);
				animators.add(scaleXAnimator);
				
				final ObjectAnimator scaleYAnimator=ObjectAnimator.ofFloat(ripple, "ScaleY", 1.0f, scale);
				scaleYAnimator.setRepeatCount(repeatCount);
				scaleYAnimator.setRepeatMode(ObjectAnimator.RESTART);
				scaleYAnimator.setStartDelay(delay*i);
				animators.add(scaleYAnimator);
				
				final ObjectAnimator alphaAnimator=ObjectAnimator.ofFloat(ripple, "Alpha", 1.0f, 0f);
				alphaAnimator.setRepeatCount(repeatCount);
				alphaAnimator.setRepeatMode(ObjectAnimator.RESTART);
				alphaAnimator.setStartDelay(delay*i);
				animators.add(alphaAnimator);
				
			}
			
			animatorSet.playTogether(animators);
			animatorSet.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					// Cleared only when the whole set finishes, that is after the last-delayed
					// circle completes its repeats.
					animating=false;
				}
			});
		}
	}
	
	public void setRippleRepeatCount(int count) {
		this.repeatCount=count;
		// Updates the animators already built; when none exist, as in edit mode, only the stored
		// value changes.
		if(animators!=null){
			for(Animator animator:animators){
				((ObjectAnimator)animator).setRepeatCount(count);
			}
		}
	}
	
	public void startRipple(){
		if(isAnimating()){
			// Ending a running set first restarts the ripple from the beginning; end fires the
			// listener, which clears animating before it is set again below.
			animatorSet.end();
		}
		// Circles are created invisible, so they only appear once a ripple is started.
		for(RippleCircle ripple:circles){
			ripple.setVisibility(View.VISIBLE);
		}
		animating=true;
		animatorSet.start();
	}
	
	private boolean animating=false;
	public boolean isAnimating() {
		return animating;
	}
	
	private class RippleCircle extends View {
		public RippleCircle(Context context){
			super(context);
			setVisibility(View.INVISIBLE);
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			// Uses half the shorter side as both centre and outer radius, then pulls the circle in
			// by strokeWidth so a stroked ring stays inside the view: a 132 px view with a 2 px
			// stroke gets centre (66, 66) and radius 64.
			int width=Math.min(getWidth(), getHeight())/2;
			canvas.drawCircle(width, width, width-strokeWidth, paint);
		}
		
	}

}
