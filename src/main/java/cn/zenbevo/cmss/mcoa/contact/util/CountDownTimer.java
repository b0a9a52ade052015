/*
 * Runs a task once after a fixed delay. Each countDown call restarts the delay, so only the last
 * call of a quick burst fires.
 */
package cn.zenbevo.cmss.mcoa.contact.util;

public class CountDownTimer {
    private android.os.CountDownTimer countDownTimer = null;
    private TodoTask todoTask = null;
    /**
     * Delay in milliseconds; 300 unless the constructor gets a positive value.
     */
    private long downTime = 300;

    public CountDownTimer(long countTime, TodoTask todoTask){
        if(countTime > 0){
            downTime = countTime;
        }
        this.todoTask = todoTask;
    }

    public void countDown() {
        // Cancelling the pending timer first means a repeat call within the delay postpones the
        // task instead of running it twice.
        if(countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer  = new android.os.CountDownTimer(downTime, 10) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // The boolean returned by doTask is ignored.
                todoTask.doTask();
            }
        };
        countDownTimer.start();
    }

    public interface TodoTask{
        boolean doTask();
    }
}
