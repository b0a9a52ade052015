package cn.zendarel.garnet_data.bean.bas.experience_test;

import java.util.List;

public class ExperienceTestThrendDataBean {
    private String companyName;
    private List<Object> date;
    private List<Object> solved;
    private List<Object> unsolved;
    private List<Object> solvedRate;
    private List<Object> firstToLast;

    public String getCompanyName() {
        return companyName;
    }

    public List<Object> getDate() {
        return date;
    }

    public List<Object> getSolved() {
        return solved;
    }

    public List<Object> getUnsolved() {
        return unsolved;
    }

    public List<Object> getSolvedRate() {
        return solvedRate;
    }

    public List<Object> getFirstToLast() {
        return firstToLast;
    }
}
