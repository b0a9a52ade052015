package cn.zendarel.garnet_data.bean.bas.experience_test;

import java.util.List;

public class ExperienceTestThrendDataBean {
    private String companyName;
    private List<String> date;
    private List<Integer> solved;
    private List<Integer> unsolved;
    private List<Float> solvedRate;
    private List<String> firstToLast;

    public String getCompanyName() {
        return companyName;
    }

    public List<String> getDate() {
        return date;
    }

    public List<Integer> getSolved() {
        return solved;
    }

    public List<Integer> getUnsolved() {
        return unsolved;
    }

    public List<Float> getSolvedRate() {
        return solvedRate;
    }

    public List<String> getFirstToLast() {
        return firstToLast;
    }
}
