package cn.zendarel.garnet_data.bean.bas.experience_test;

/** One question type of the experience test and how many problems it counts. */
public class ExperienceQuestionBean {
    private final String typeName;
    private final int num;

    public ExperienceQuestionBean(String typeName, int num) {
        this.typeName = typeName;
        this.num = num;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getNum() {
        return num;
    }
}
