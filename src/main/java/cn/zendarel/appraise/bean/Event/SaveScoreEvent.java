/*
 * Wraps a score-submit request so it can travel as one event object.
 */
package cn.zendarel.appraise.bean.Event;

import cn.zendarel.appraise.bean.AppraiseSubmitScoreRequest;

public class SaveScoreEvent {
    public AppraiseSubmitScoreRequest appraiseSubmitScoreRequest;
    public SaveScoreEvent(AppraiseSubmitScoreRequest appraiseSubmitScoreRequest){
        this.appraiseSubmitScoreRequest=appraiseSubmitScoreRequest;
    }
}
