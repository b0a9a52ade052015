/*
 * Gives a view press feedback by animating its padding, and reports clicks through ClickListener.
 * A touch-down registers and runs the shrink action (id 1), which animates the padding from inset
 * down to 0. A touch-up or cancel registers the expand action (id 3), which animates it back to
 * inset. The actions SparseArray passes control between the two. If shrink is still running at
 * touch-up, its last frames run the queued expand; otherwise touch-up runs expand at once.
 */
package cn.zendarel.pk.view.ui;

import android.animation.ValueAnimator;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class PressHelper {
    private View mView;
    private ClickListener listener;
    private int inset;
    private SparseArray<PressAction> actions;
    /**
     * Set on touch-down and cleared only when the expand animation reaches inset. attach installs
     * a touch listener only while this is false.
     */
    private boolean pressed =false;
    private long pressStartTime;
    private long lastClickTime;
    public interface ClickListener{
        void clicked();
    }

    /**
     * 动画的回调接口
     */
    abstract class PressAction implements Runnable{
        /**
         * Key under which the action is stored in actions: 1 for shrink, 3 for expand.
         */
        public int actionId;
        public PressAction(int id){
            this.actionId=id;
        }

        public int getActionId(){
            return actionId;
        }
    }

    private void addShrinkAction() {
        PressAction shrinkAction=new ShrinkAction(this, 1);
        actions.put(shrinkAction.getActionId(),shrinkAction);
    }

    final void shrink(){
        ValueAnimator animator = ValueAnimator.ofFloat(inset, 0);
        animator.setDuration(250);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                float value=(Float)animation.getAnimatedValue();
                // Near the end of the shrink (value at most 0.02), the shrink action is dropped so
                // touch-up can tell it finished. An expand queued by an earlier touch-up then
                // starts.
                if (value<=0.02f){
                    actions.remove(1);
                    if (actions.get(3)!=null){
                        actions.get(3).run();
                    }
                }
                mView.setPadding((int)value,(int)value,(int)value,(int)value);
            }
        });
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    private void addExpandAction(){
        PressAction action=new ExpandAction(this, 3);
        actions.put(action.getActionId(),action);
    }

    final void expand(){
        ValueAnimator animator = ValueAnimator.ofFloat(0, inset);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                float size=(Float)animation.getAnimatedValue();
                // Within 0.02 of inset counts as finished: the press ends and the expand action is
                // removed.
                if (Math.abs(size-inset)<=0.02f){
                    pressed=false;
                    actions.remove(3);
                }
                mView.setPadding((int)size,(int)size,(int)size,(int)size);
            }
        });
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    public void attach(View targetView, ClickListener listener){
        this.mView=targetView;
        this.listener=listener;
        if (!pressed){
            targetView.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    // 如果上次执行的时间距离此刻小于1秒的话,跳过
                    long curr=System.currentTimeMillis();
                    // Every touch event within 1000 ms of the last delivered click is consumed
                    // without effect, so a tap right after a click does nothing.
                    if ((curr-lastClickTime)<1000){
                        return true;
                    }
                    switch (event.getAction()&MotionEvent.ACTION_MASK){
                        case MotionEvent.ACTION_DOWN:{
                            pressed=true;
                            addShrinkAction();

                            pressStartTime=System.currentTimeMillis();
                            //执行按下动画
                            actions.get(1).run();
                            break;
                        }
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:{

                            float x=event.getX();
                            float y=event.getY();
                            // Any earlier expand is replaced. It runs now only if shrink has
                            // already removed itself; otherwise shrink's last frames will run it.
                            actions.remove(3);
                            if (actions.get(1)==null){
                                addExpandAction();
                                actions.get(3).run();
                            }else{
                                addExpandAction();
                            }
                            // Only an ACTION_UP inside the view's bounds is a click; for example,
                            // x = -3 is outside. CANCEL only restores the padding.
                            if ((event.getAction()&MotionEvent.ACTION_MASK)==MotionEvent.ACTION_UP&&PressHelper.this.listener!=null&&x>=0&&x<=v.getWidth()&&y>=0&&y<=v.getHeight()){
                                lastClickTime=curr;
                                PressHelper.this.listener.clicked();
                            }
                            break;
                        }
                    }
                    return true;
                }
            });
        }
    }

    public PressHelper(int inset){
        this.inset=inset;
        actions=new SparseArray<>();
    }

    public boolean isBusy(){
        // Busy while pressed, and for 500 ms after the last touch-down even once pressed has
        // cleared.
        return pressed||(System.currentTimeMillis()-pressStartTime)<500;
    }
}
