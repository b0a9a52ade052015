package cn.zendarel.weekreport.bean;

public class WeeklyUserInfoSort {
}
