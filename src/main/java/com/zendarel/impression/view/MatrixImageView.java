/*
 * Shows an image that can be zoomed with a double tap or a pinch and dragged once zoomed, and a
 * single tap closes a given activity. One TouchListener receives every touch and forwards it to a
 * GestureDetector whose listener calls back into that same instance, so both paths edit one
 * working matrix. mMatrix holds the base matrix captured whenever an image is set, and the zoom
 * checks, double-tap reset and release snapping all compare against it. setActivity must be called
 * before a single tap is confirmed.
 */
package com.zendarel.impression.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class MatrixImageView extends ImageView {
    /**
     * Base matrix copied from the image matrix when a drawable or bitmap is set. Its x scale is
     * the reference for the zoomed state.
     */
    private Matrix mMatrix=new Matrix();

    private GestureDetector mGestureDetector;

    /**
     * Unscaled image size derived from the base matrix. The drag clamps multiply it by the current
     * scale.
     */
    private float imageWidth;
    private float imageHeight;
    
    private Activity mActivity;

    public MatrixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TouchListener touchListener=new TouchListener();
        setOnTouchListener(touchListener);
        mGestureDetector=new GestureDetector(getContext(),new GestureListener(touchListener));

        setBackgroundColor(0xFF000000);

        setScaleType(ScaleType.FIT_CENTER);
    }

    //////////////////////////////////////////////gesture detector///////////////////////////////
    private class GestureListener extends GestureDetector.SimpleOnGestureListener{
        private final TouchListener touchListener;
        public GestureListener(TouchListener touchListener) {
            super();
            this.touchListener=touchListener;
        }

        @Override
        public boolean onDown(MotionEvent event)
        {
            // Returning true for the down event makes onTouch report it handled, so the view keeps
            // getting the rest of the gesture and taps and double taps can be recognised.
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent event)
        {
            touchListener.toggleZoom();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e){
            return super.onSingleTapUp(e);
        }

        @Override
        public void onLongPress(MotionEvent e){
            super.onLongPress(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY){
            return super.onScroll(e1,e2,distanceX,distanceY);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY){
            return super.onFling(e1,e2,velocityX,velocityY);
        }

        @Override
        public void onShowPress(MotionEvent e){
            super.onShowPress(e);
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e){
            return super.onDoubleTapEvent(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Fires only for a tap with no second tap after it, so zooming with a double tap
            // doesn't close the activity.
            touchListener.finishActivity(mActivity);
            return super.onSingleTapConfirmed(e);
        }
    }

    ////////////////////////////////////////////touch listener///////////////////////////////////////////////////////
    public class TouchListener implements OnTouchListener
    {
        // The maximum level of zoom
        float maxScale=6;

        /**
         * Factor applied to the base matrix by a double tap, around the view centre.
         */
        float doubleTapScale=2;

        // Only perform image tracking when the size is exceeded
        private final double TRACK_DPI_DISTANCE=10;

        // The touch mode code
        private int mMode=0;

        // Touch mode code constants
        private final int MODE_DRAG=1;

        private final int MODE_PINCH_ZOOM=2;

        /**
         * Set on touch-down for a CENTER image. In this mode moves do nothing, and a second finger
         * returns early without reaching the gesture detector.
         */
        private final int MODE_PREPARE=3;

        // The copy matrix
        private Matrix mCurrentMatrix=new Matrix();

        // The last point pressed
        private PointF lastPoint=new PointF();

        // The last distance
        private float lastPinchDistance;

        @Override
        public boolean onTouch(View view, MotionEvent event)
        {
            boolean ifHandled=false;
            switch (event.getActionMasked()){

                case MotionEvent.ACTION_DOWN:
                    // Each gesture starts as a drag from this point; prepareDrag may turn it into
                    // MODE_PREPARE.
                    mMode=MODE_DRAG;
                    lastPoint.set(event.getX(),event.getY());
                    prepareDrag();
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Releasing snaps back to the base matrix only if the image was shrunk below
                    // it; a zoomed-in image stays zoomed.
                    resetToBaseMatrix();
                    break;

                case MotionEvent.ACTION_MOVE:
                    if(mMode==MODE_PINCH_ZOOM){
                        zoomImage(event);
                    }
                    else if(mMode==MODE_DRAG){
                        dragImage(event);
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    if(mMode==MODE_PREPARE){
                        return true;
                    }
                    mMode=MODE_PINCH_ZOOM;
                    // The starting finger gap is recorded so the first zoom step is a ratio within
                    // this gesture.
                    lastPinchDistance=pinchDistance(event);
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    // The mode stays MODE_PINCH_ZOOM after a finger lifts, so later one-finger
                    // moves go to zoomImage, which ignores them, until the next touch-down.
                    break;
            }
            // Every other event also reaches the gesture detector, whose result becomes the return
            // value.
            ifHandled=mGestureDetector.onTouchEvent(event);
            return ifHandled;
        }

        public void toggleZoom()
        {
            // Any scale other than the base counts as zoomed and resets to the base; otherwise the
            // base is doubled. Example: base x scale 0.5 becomes 1.0, and a pinched 3.0 returns to
            // 0.5.
            float targetScale=isZoomed()?1:doubleTapScale;

            mCurrentMatrix.set(mMatrix);
            mCurrentMatrix.postScale(targetScale,targetScale,getWidth()/2,getHeight()/2);

            setImageMatrix(mCurrentMatrix);
        }

        public void dragImage(MotionEvent event)
        {
            // A drag is only permitted when the image has been enlarged
            if (!isZoomed())
                return;
            // The offset is measured from the last point that moved the image, so small moves add
            // up: three 4-pixel steps give 12 > 10 and translate all 12 at once.
            float deltaX=event.getX()-lastPoint.x;
            float deltaY=event.getY()-lastPoint.y;

            double distance=Math.sqrt(deltaX*deltaX+deltaY*deltaY);

            // Only update the screen if the drag exceeds the TRACK_DPI_DISTANCE
            if(distance<=TRACK_DPI_DISTANCE)
                return;

            lastPoint.set(event.getX(),event.getY());
            // Starts from the matrix now shown, so each drag builds on earlier zooms and drags.
            mCurrentMatrix.set(getImageMatrix());

            float[] values=new float[9];
            mCurrentMatrix.getValues(values);

            deltaX=clampTranslateX(values,deltaX);
            deltaY=clampTranslateY(values,deltaY);

            mCurrentMatrix.postTranslate(deltaX,deltaY);

            setImageMatrix(mCurrentMatrix);
        }

        // Detect if the picture is enlarged
        private boolean isZoomed()
        {

            float[] values=new float[9]; // 所有九个元素的数组
            getImageMatrix().getValues(values);
            float scale=values[Matrix.MSCALE_X];

            mMatrix.getValues(values);

            // Only the x scale is compared, and exactly, so any pinch step counts as zoomed.
            return scale!=values[Matrix.MSCALE_X];
        }

        private float clampTranslateY(float[] values,float deltaY)
        {
            float viewHeight=getHeight();

            // Example: imageHeight 400 at scale 2 is 800 tall in a 480 view, so MTRANS_Y stays
            // within [-320, 0]; at -300, a delta of -40 is cut to -20. An image shorter than the
            // view can't move vertically.
            if(imageHeight*values[Matrix.MSCALE_Y]<viewHeight){
                deltaY=0;
            }
            else if(values[Matrix.MTRANS_Y]+deltaY>0){
                deltaY=-values[Matrix.MTRANS_Y];
            }
            else if(values[Matrix.MTRANS_Y]+deltaY<-(imageHeight*values[Matrix.MSCALE_Y]-viewHeight)){
                deltaY=-(imageHeight*values[Matrix.MSCALE_Y]-viewHeight)-values[Matrix.MTRANS_Y];
            }

            return deltaY;
        }

        private float clampTranslateX(float[] values,float deltaX)
        {
            float viewWidth=getWidth();

            // Same rule sideways: no movement when the scaled width is below the view width,
            // otherwise the image's edges can't move inside the view's edges.
            if(imageWidth*values[Matrix.MSCALE_X]<viewWidth){
                deltaX=0;
            }
            else if(values[Matrix.MTRANS_X]+deltaX>0){
                deltaX=-values[Matrix.MTRANS_X];
            }
            else if(values[Matrix.MTRANS_X]+deltaX<-(imageWidth*values[Matrix.MSCALE_X]-viewWidth)){
                deltaX=-(imageWidth*values[Matrix.MSCALE_X]-viewWidth)-values[Matrix.MTRANS_X];
            }

            return deltaX;
        }

        private void zoomImage(MotionEvent event)
        {
            if(event.getPointerCount()<2)
                return;

            // The threshold is checked against the finger gap itself, so fingers closer than 10
            // pixels don't zoom.
            float distance=pinchDistance(event);

            // Only move when there exceeds TRACK_DPI_DISTANCE
            if(distance<=TRACK_DPI_DISTANCE)
                return;

            // Scale the transform matrix based on the distance between the two pickup points
            float pinchScale=distance/lastPinchDistance;

            // Updated every step so scaling compounds: gaps 200, 220, 242 give two steps of 1.1.
            lastPinchDistance=distance;

            mCurrentMatrix.set(getImageMatrix());

            float[] values=new float[9];
            mCurrentMatrix.getValues(values);

            scaleImage(pinchScale,values);

            setImageMatrix(mCurrentMatrix);
        }

        private float scaleImage(float pinchScale,float[] values)
        {
            // Caps the result at maxScale: a scale of 5 with step 1.5 would reach 7.5, so the step
            // becomes 1.2 for a final 6. There is no lower cap; shrinking below the base is undone
            // on release.
            if(values[Matrix.MSCALE_X]*pinchScale>maxScale){
                pinchScale=maxScale/values[Matrix.MSCALE_X];
            }

            mCurrentMatrix.postScale(pinchScale,pinchScale,getWidth()/2,getHeight()/2);

            return pinchScale;
        }

        private void resetToBaseMatrix()
        {
            if(isScaledDown()){
                mCurrentMatrix.set(mMatrix);
                setImageMatrix(mCurrentMatrix);
            }
        }

        private boolean isScaledDown()
        {
            float[] values=new float[9];
            getImageMatrix().getValues(values);
            float scale=values[Matrix.MSCALE_X];

            mMatrix.getValues(values);

            return scale<values[Matrix.MSCALE_X];
        }

        private void prepareDrag()
        {
            // setImageMatrix only takes effect in MATRIX scale type, so the view switches to it on
            // touch; a CENTER image enters MODE_PREPARE instead and can't be dragged or pinched.
            if(getScaleType()!=MatrixImageView.ScaleType.CENTER)
                setScaleType(MatrixImageView.ScaleType.MATRIX);
            else
                mMode=MODE_PREPARE;
        }

        private float pinchDistance(MotionEvent event)
        {
            // Uses pointer indices 0 and 1; any further fingers are ignored.
            float x=event.getX(1)-event.getX(0);
            float y=event.getY(1)-event.getY(0);

            return (float)Math.sqrt(x*x+y*y);
        }

        public void finishActivity(Activity mActivity)
        {
            mActivity.finish();
        }
    }

    ///////////////////////////////////////////////////matrix image///////////////////////////////////////////////
    public void setActivity(Activity activity){
        mActivity=activity;
    }

    @Override
    public void setImageDrawable(Drawable drawable){
        super.setImageDrawable(drawable);
        // Called from the parent constructor before fields are initialised.
        if(mMatrix==null)
            return;
        // The matrix in effect after the new image is set becomes the base for zooming and resets.
        mMatrix.set(getImageMatrix());

        float[] values=new float[9];
        mMatrix.getValues(values);
        // Treats the image as filling the view's width with equal top and bottom margins: a
        // 1080×1920 view at scale 1.5 with MTRANS_Y 300 gives 720 wide and (1920 − 600) / 1.5 =
        // 880 high.
        imageWidth=getWidth()/values[Matrix.MSCALE_X];
        imageHeight=(getHeight()-2*values[Matrix.MTRANS_Y])/values[Matrix.MSCALE_Y];
    }

    @Override
    public void setImageBitmap(Bitmap bitmap){
        super.setImageBitmap(bitmap);
        // Same capture as setImageDrawable, so the base and image size follow whichever setter was
        // used last.
        mMatrix.set(getImageMatrix());

        float[] values=new float[9];
        mMatrix.getValues(values);
        imageWidth=getWidth()/values[Matrix.MSCALE_X];
        imageHeight=(getHeight()-2*values[Matrix.MTRANS_Y])/values[Matrix.MSCALE_Y];
    }
}
