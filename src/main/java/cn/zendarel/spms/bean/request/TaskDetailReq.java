/*
 * Holds the id of one task, reached directly or through its getter and setter.
 */
package cn.zendarel.spms.bean.request;

/**
 * 任务ID
 */
public class TaskDetailReq {

    public int taskId;

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }
}
