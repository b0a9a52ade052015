/*
 * Builds Android StateListDrawable and ColorStateList objects that show one drawable or color
 * while a view is in a chosen ViewState and a default otherwise. Every builder turns the ViewState
 * into a single android state attribute through getStateArray. It adds that entry first and the
 * empty-state default last, because the first matching entry wins and an empty set matches any
 * state. createImageStateDrawable gets its two images from BitmapLoader, while
 * createMultiStateDrawable accepts any number of StateDrawable pairs.
 */
package cn.zendarel.fd.app.base.drawable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;

import cn.zendarel.fd.app.base.util.BitmapLoader;
import cn.zendarel.fd.log.Logger2;

/**
 * <p>
 * 状态Drawable工厂 ，创建状态Drawable
 */

public class StateDrawableFactory {


    /**
     * 创建状态Drawable
     * @param normalDrawable normal状态Drawable
     * @param pressDrawable  press状态Drawable
     */
    public static Drawable createStateDrawable(Drawable normalDrawable, Drawable pressDrawable,ViewState state){
        StateListDrawable stateDrawable = null;
        try {
            stateDrawable = new StateListDrawable();
            int[] array = getStateArray(state);
            // The state entry must come before the empty-state entry. Otherwise the default would
            // match every state and pressDrawable would never show.
            stateDrawable.addState(array, pressDrawable);
            array = new int[0];
            stateDrawable.addState(array, normalDrawable);
            // Fade durations are set only above API level 10; both fades last 500 ms here.
            if(Build.VERSION.SDK_INT > 10){
                stateDrawable.setEnterFadeDuration(500);
                stateDrawable.setExitFadeDuration(500);
            }
            // Bounds come from normalDrawable's intrinsic size, which is -1 for drawables that
            // have none. A null normalDrawable throws here, and the catch block then returns null.
            stateDrawable.setBounds(new Rect(0, 0, normalDrawable.getIntrinsicWidth(), normalDrawable.getIntrinsicHeight()));
        } catch (Exception e) {
        	Logger2.logException(e);
            // Callers must handle a null result on any failure.
            stateDrawable = null;
        }
        return stateDrawable;
    }

    public static StateListDrawable createImageStateDrawable(Context context,String normalImage,String pressImage,ViewState state){
        StateListDrawable stateDrawable = null;
        try {
            stateDrawable = new StateListDrawable();
            Rect bounds=null;
            // The press image is loaded first. Its bitmap is wrapped and added under the state's
            // attribute, despite the local name normalDrawable.
            Bitmap pressBitmap =BitmapLoader.loadBitmap(context,pressImage);
            if(pressBitmap!=null){
                bounds = new Rect(0, 0, pressBitmap.getWidth(), pressBitmap.getHeight());
                BitmapDrawable normalDrawable = new BitmapDrawable(pressBitmap);
                int[] array = getStateArray(state);
                stateDrawable.addState(array, normalDrawable);
            }
            Bitmap normalBitmap =BitmapLoader.loadBitmap(context,normalImage);
            if(normalBitmap!=null){
                // The normal bitmap's size replaces the press size. For example, a 100x40 press
                // image and a 120x40 normal image end with bounds 0,0,120,40.
                bounds = new Rect(0, 0, normalBitmap.getWidth(), normalBitmap.getHeight());
                BitmapDrawable normalDrawable = new BitmapDrawable(normalBitmap);
                int[] array=new int[0];
                stateDrawable.addState(array, normalDrawable);
            }
            if(bounds!=null){
                stateDrawable.setBounds(bounds);
            }

            if(Build.VERSION.SDK_INT > 10){
                // This builder uses a shorter 300 ms fade.
                stateDrawable.setEnterFadeDuration(300);
                stateDrawable.setExitFadeDuration(300);
            }
        } catch (Exception e) {
        	Logger2.logException(e);
            // Unlike the other two builders, a failure here returns an empty StateListDrawable
            // rather than null.
            stateDrawable =new StateListDrawable();
        }
        return stateDrawable;
    }

    /**
     * 创建多级状态Drawable
     */
    public static StateListDrawable createMultiStateDrawable(Drawable normalDrawable,StateDrawable... states){
        StateListDrawable stateDrawable = null;
        try {
            stateDrawable = new StateListDrawable();
            // Entries keep array order, so an earlier pair wins when several states apply at once.
            // For example, PRESS listed before SELECTED shows the pressed drawable on a view that
            // is both. A null array element throws and makes the method return null.
            for (int i = 0; i < states.length; i++) {
                StateDrawable drawable=states[i];
                stateDrawable.addState(getStateArray(drawable.state), drawable.drawable);
            }
            // The default goes last so that it only matches when no listed state does.
            stateDrawable.addState(new int[0], normalDrawable);

            if(Build.VERSION.SDK_INT > 10){
                stateDrawable.setEnterFadeDuration(500);
                stateDrawable.setExitFadeDuration(500);
            }
            stateDrawable.setBounds(new Rect(0, 0, normalDrawable.getIntrinsicWidth(), normalDrawable.getIntrinsicHeight()));
        } catch (Exception e) {
        	Logger2.logException(e);
            stateDrawable = null;
        }
        return stateDrawable;
    }

    /**
     * Matches by comparing ids and falls back to state_pressed for any other id. A null state
     * throws NullPointerException; the drawable builders catch it, but it propagates out of
     * createColorStateList.
     */
    private static int[] getStateArray(ViewState state){

        if(state.getId() == ViewState.PRESS.getId()){
            return new int[] { android.R.attr.state_pressed };
        }else if(state.getId() == ViewState.CHECKED.getId()){
            return new int[] { android.R.attr.state_checked };
        }else if(state.getId() == ViewState.SELECTED.getId()){
            return new int[] { android.R.attr.state_selected };
        }else if(state.getId() == ViewState.ENABLED.getId()){
            return new int[] { android.R.attr.state_enabled };
        }else if(state.getId() == ViewState.FOCUS.getId()){
            return new int[] { android.R.attr.state_focused };
        }else{
            return new int[] { android.R.attr.state_pressed };
        }
    }
    /**
     * getStateArray matches on these ids, 0 to 4.
     */
    public enum ViewState{
        PRESS(0),CHECKED(1),SELECTED(2),ENABLED(3),FOCUS(4);
        final int id;

        ViewState(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }
    /**
     * Pairs a drawable with the state that shows it, for createMultiStateDrawable.
     */
    public static class  StateDrawable{
        public Drawable drawable;
        public ViewState state;

        public StateDrawable(Drawable drawable, ViewState state) {
            this.drawable = drawable;
            this.state = state;
        }
    }

    /**
     * 创建颜色状态
     * @param normalColor normal状态颜色
     * @param stateColor  state状态颜色
     * @param state state状态
     */
    public static ColorStateList createColorStateList(int normalColor, int stateColor,ViewState state){
        // Colors line up with the states array by index. Index 0 gives stateColor for the state
        // attribute, and index 1 gives normalColor for the empty default set, which matches
        // everything else.
        int[] colors = new int[] { stateColor,normalColor };
        int[] array = getStateArray(state);
        int[][] states = new int[2][];
        states[0] = array;
        states[1] = new int[0];
        return new ColorStateList(states, colors);
    }

}
