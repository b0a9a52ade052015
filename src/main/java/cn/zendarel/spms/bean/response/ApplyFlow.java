/*
 * Plain holder for an application number and a name, with getters, setters and a toString that
 * quotes both values.
 */
package cn.zendarel.spms.bean.response;

public class ApplyFlow {


    private String applyNo;
    private String name;

    public String getApplyNo() {
        return applyNo;
    }

    public String getName() {
        return name;
    }

    public void setApplyNo(String applyNo) {
        this.applyNo = applyNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "ApplyFlow{" +
                "applyNo='" + applyNo + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
