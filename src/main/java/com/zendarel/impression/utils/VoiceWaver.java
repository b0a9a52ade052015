/*
 * Draws a voice-level animation: several sine waves across the view, pinned to the centre line at
 * both edges by a bell curve and scaled by a smoothed amplitude. Construction reads XML
 * attributes, then builds one stroke Paint per wave. onSizeChanged stores the size and peak height
 * that onDraw needs. Callers feed levels through update, which shifts the phase, blends the new
 * level into amplitude and invalidates, so each call advances the animation by one frame. Wave
 * index 0 is the main wave and is painted last, so it sits on top.
 */
package com.zendarel.impression.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.zendarel.impression.R;

import java.util.ArrayList;

public class VoiceWaver extends View {
    private static final int DEFAULT_WAVES_NUM = 5;
    /**
     * Wave colours as ARGB ints, picked by wave index and reused cyclically when there are more
     * than four waves.
     */
    private static final int[] COLORS = {-15349099, -15610669, -15043862, -7853581};

    private Path path;

    public float frequency = 1.5f;
    public float density = 1f;
    public float phaseShift = -0.25f;
    public float phase = 0;
    public float maxAmplitude = 0f;
    /**
     * Guards onDraw against re-entry while the single shared path is being rebuilt.
     */
    private boolean drawlock = false;

    private ArrayList<Paint> paintsArray = new ArrayList<Paint>();

    private int ViewWidth = 0;
    private int ViewHeight = 0;

    private float ViewMid = 0f; // Width / 2


    /**
     * Starts at 0.01 and is multiplied into every wave's height; update changes it.
     */
    public float amplitude = 0.01f; // Scalar
    private int mLineWidth;

    private int mStartColor;
    private int mEndColor;
    private int numberOfWaves = DEFAULT_WAVES_NUM;

    public VoiceWaver(Context context) {
        this(context, null);
    }

    public VoiceWaver(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public VoiceWaver(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes must be read before init, because init builds one Paint per numberOfWaves and
        // sizes strokes from mLineWidth. Without attrs, both keep their field defaults of 5 waves
        // and width 0.
        initAttrs(context, attrs);
        init();
        postInvalidate();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.sol_VoiceWaver);
        mLineWidth = obtainStyledAttributes.getDimensionPixelOffset(R.styleable.sol_VoiceWaver_sol_wLineHeight, dip2px(context, 3f));
        numberOfWaves = obtainStyledAttributes.getInteger(R.styleable.sol_VoiceWaver_sol_waveCount, DEFAULT_WAVES_NUM);
        mStartColor = obtainStyledAttributes.getColor(R.styleable.sol_VoiceWaver_sol_wStartColor, 0xffffffff);
        mEndColor = obtainStyledAttributes.getColor(R.styleable.sol_VoiceWaver_sol_wEndColor, 0xff0000ff);
        obtainStyledAttributes.recycle();
    }

    private void init() {
        // Init the Paints
        for (int i = 0; i < numberOfWaves; i++) {
            // Stroke alpha progression from 0.333333 to 1. Hardcoded for now.
            float strokeAlpha = Math.min(1.0f, (1.0f - (float) i / numberOfWaves) / 3.0f * 2.0f + (1.0f / 3.0f));

            if (i == 0) { // Main wave!
                Paint tempPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                tempPaint.setColor(generalColor(mStartColor, mEndColor, i, numberOfWaves));
                tempPaint.setStrokeWidth(generalLineHeight(mLineWidth, 0.6f, i, numberOfWaves));
                tempPaint.setStyle(Paint.Style.STROKE);
                paintsArray.add(tempPaint);
            } else { // All other waves
                Paint tempPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                tempPaint.setColor(generalColor(mStartColor, mEndColor, i, numberOfWaves));
                // Secondary waves get half of the alpha ramp. With 5 waves, index 1 gives 0.8*2/3
                // + 1/3 ≈ 0.867, times 0.5 times 255 ≈ 110. The main wave keeps its colour's own
                // alpha.
                tempPaint.setAlpha((int) (strokeAlpha * 1.0f * 0.5 * 255.0));
                tempPaint.setStrokeWidth(generalLineHeight(mLineWidth, 0.6f, i, numberOfWaves));
                tempPaint.setStyle(Paint.Style.STROKE);
                paintsArray.add(tempPaint);
            }
        }

        path = new Path();
    }

    private float generalLineHeight(float startLineH, float endLineH, int index, int count) {
        // Steps the width linearly from startLineH at index 0 to endLineH at index count-1. For
        // example, 9px over 5 waves drops 2.1px each time, giving 9, 6.9, 4.8, 2.7 and 0.6.
        return count <= 1 ? startLineH : startLineH - (startLineH - endLineH) / (count - 1) * index;
    }

    private int generalColor(int startColor, int endColor, int index, int count) {
        // Picks the colour by cycling through COLORS with the wave index.
        return COLORS[index % COLORS.length];
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        ViewWidth = w;
        ViewHeight = h;

        ViewMid = ViewWidth / 2f;

        // Peak deflection from the centre line is 4px short of half the height, so a wave with an
        // amplitude factor of 1 stays inside the view.
        maxAmplitude = ViewHeight / 2.0f - 4.0f;
        Log.v("Waver", "width=" + ViewWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // We draw multiple sinewaves, with Amplitude modulation (like recorded via AM radio :-) ).
        float xpos, ypos;
        // xpos: xposition in the loop, and also (domain) parameter for the sinus.
        if (!drawlock) {
            drawlock = true;
            // Start the loop!
            for (int waveNumber = (numberOfWaves - 1); waveNumber >= 0; waveNumber--) {

                // Scales each wave by its index. Wave 0 gets 1.5-0.5 = 1.0; with 5 waves, wave 4
                // gets 0.3-0.5 = -0.2, so later waves are smaller and can be inverted.
                float waveModulator = (1.0f - (float) waveNumber / numberOfWaves) * 1.5f;
                waveModulator -= 0.5f;

                float thisAmplitude = amplitude * waveModulator;

                // Reset the Path
                path.reset();

                xpos = 0f;

                // Samples every density pixels and runs one step past the right edge, so the last
                // point reaches ViewWidth.
                while (xpos < (ViewWidth + density)) {

                    double scaling = -Math.pow(xpos / ViewMid - 1.0f, 2.0) + 1.0; // bell curve transformation function

                    // The bell factor is 0 at both edges and 1 at ViewMid, so every wave starts
                    // and ends on ViewHeight/2. phase moves the sine between frames.
                    ypos = ((float) (scaling * maxAmplitude * thisAmplitude * Math.sin(6.282 * (xpos / ViewWidth) * frequency + phase) + ViewHeight / 2.0));

                    // Only the first sample starts the path; the rest join it with lines.
                    if (xpos == 0f) {
                        path.moveTo(xpos, ypos);
                    } else {
                        path.lineTo(xpos, ypos);
                    }
                    xpos += density;
                }
                // Set the paint and draw the path!
                Paint tempPaint = paintsArray.get(waveNumber);
                canvas.drawPath(path, tempPaint);
            }
            drawlock = false;
        }
    }


    public void update(int value, boolean stop) {

        if (!stop) {
            if (getVisibility() == GONE) {
                setVisibility(VISIBLE);
            }
        }

        // The level is scaled by 1000 and floored at 0.01 before it is normalised.
        float db = value * 1000;
        db = db < 0.01f ? 0.01f : db;

        // Every call, stopping or not, moves the phase by phaseShift, and this is what animates
        // the waves.
        phase += phaseShift;
        if (stop) {
            final float MAX_DB = 51805.5336f;
            float current = amplitude;
            // Each pass halves the gap between amplitude and 0.01, invalidating and setting GONE
            // as it goes, until amplitude is no longer above 0.01.
            while (current > 0.01f) {
                current = (current + 0.01f) / 2;
                amplitude = current;
                invalidate();
                setVisibility(GONE);
            }
        } else {
            final float MAX_DB = 51805.5336f;
            float current = amplitude;
            // Averages the normalised level with the previous amplitude to smooth out jumps. For
            // example, value 26 gives 26000/51805.5336 ≈ 0.502; from 0.01, the new amplitude is ≈
            // 0.256.
            amplitude = (Math.max(db / MAX_DB, 0.01f) + current) / 2;
            invalidate();
        }
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating so the result rounds; 3dp at density 1.5 is 4.5, which
        // becomes 5px.
        return (int) (scale * dpValue + 0.5f);
    }
}
