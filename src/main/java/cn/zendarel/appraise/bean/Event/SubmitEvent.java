/*
 * Event holding a category number and a submit flag, both constructor-set.
 */
package cn.zendarel.appraise.bean.Event;

public class SubmitEvent {
    public int assessCategory =0;
    public boolean submit =false;

    public SubmitEvent(int assessCategory, boolean submit) {
        this.assessCategory = assessCategory;
        this.submit = submit;
    }
}
