package cn.zendarel.weekreport.bean;

public class WeeklyDraftBean {
}
