package cn.zendarel.appraise.bean;

public class AppriaseBeginBean {
}
