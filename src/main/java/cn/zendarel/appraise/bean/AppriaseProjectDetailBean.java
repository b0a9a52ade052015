package cn.zendarel.appraise.bean;

public class AppriaseProjectDetailBean {
}
