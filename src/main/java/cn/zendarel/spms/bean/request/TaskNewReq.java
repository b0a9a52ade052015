/*
 * Collects the fields sent to create a task: title, status, processor, urgency, expected time,
 * public flag, copy recipients and attachment ids. Copy recipients can be set as a whole list or
 * added one at a time, and the list is created only when the first one is added.
 */
package cn.zendarel.spms.bean.request;

import com.zendarel.impression.bean.Ccs;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务新建结构体
 */

public class TaskNewReq {
    public String title;//": "string",//任务标题，例如”给WPS申请印章“
    public int status	;//": 0,//任务状态
    public int processorid	;//": 0,//处理工号
    public String processorname;//": "string",//处理人用户名
    /**
     * Stored as given; no check ties the value to the codes in the comment.
     */
    public int urgently;//": 0,//紧急状态 0; 紧急 1,加急 2,常规
    public String expectedtime;//": "string",//期望完成时间
    public int ispublic;//": 0//是否对外公开 1是 2否
    /**
     * Stays null until setTaskccs or addCcs is called.
     */
    public List<Ccs> taskccs; //抄送
    public List<String> taskattachments;//附件id列表

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProcessorid() {
        return processorid;
    }

    public void setProcessorid(int processorid) {
        this.processorid = processorid;
    }

    public String getProcessorname() {
        return processorname;
    }

    public void setProcessorname(String processorname) {
        this.processorname = processorname;
    }

    public int getUrgently() {
        return urgently;
    }

    public void setUrgently(int urgently) {
        this.urgently = urgently;
    }

    public String getExpectedtime() {
        return expectedtime;
    }

    public void setExpectedtime(String expectedtime) {
        this.expectedtime = expectedtime;
    }

    public int getIspublic() {
        return ispublic;
    }

    public void setIspublic(int ispublic) {
        this.ispublic = ispublic;
    }

    public List<Ccs> getTaskccs() {
        return taskccs;
    }

    /**
     * Stores the caller's list; a later addCcs appends to that same list and fails if the caller's
     * list cannot be modified.
     */
    public void setTaskccs(List<Ccs> taskccs) {
        this.taskccs = taskccs;
    }

    public List<String> getTaskattachments() {
        return taskattachments;
    }

    public void setTaskattachments(List<String> taskattachments) {
        this.taskattachments = taskattachments;
    }

    /**
     * Creates the list on first use. Two calls on a new object leave a list of two entries, in
     * call order.
     */
    public void addCcs(Ccs ccs) {
        if(taskccs == null) {
            taskccs = new ArrayList<>();
        }

        taskccs.add(ccs);
    }

    /**
     * Sets the list to null instead of emptying it, so getTaskccs returns null afterwards and the
     * next addCcs starts a new list.
     */
    public void clearCcs() {
        taskccs = null;
    }
}
