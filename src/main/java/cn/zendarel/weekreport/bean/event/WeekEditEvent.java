/*
 * Has no fields; an instance carries meaning only through its type.
 */
package cn.zendarel.weekreport.bean.event;

public class WeekEditEvent {
    /*
    周周报，编辑了内容
     */
    public WeekEditEvent() {
    }


}
