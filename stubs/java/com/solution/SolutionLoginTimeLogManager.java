package com.solution;

/**
 * Stand-in for the host app's solution module (not served): the times, in seconds, of the steps
 * of a start (app start, sign-in button, sign-in begin and end, main tab shown) that the host logs,
 * and whether the slow-start notice was shown.
 */
public final class SolutionLoginTimeLogManager {

    private static final SolutionLoginTimeLogManager INSTANCE = new SolutionLoginTimeLogManager();

    public double appStartTime;
    public double loginBtnClickTime;
    public double xueTangLoginBeginTime;
    public double xueTangLoginEndTime;
    public double mainTabShowTime;
    public boolean hasShowAlert;

    private SolutionLoginTimeLogManager() {
    }

    public static SolutionLoginTimeLogManager getInstance() {
        return INSTANCE;
    }
}
