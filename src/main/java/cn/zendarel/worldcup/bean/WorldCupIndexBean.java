/*
 * Pairs a displayed category name with its type code.
 */
package cn.zendarel.worldcup.bean;

public class WorldCupIndexBean {

    //显示的种类名称
    public String firstLevelName;
    //种类名称对应的typeCode
    public String typeCode;


    public WorldCupIndexBean(String firstLevelName, String typeCode) {
        this.firstLevelName = firstLevelName;
        this.typeCode = typeCode;
    }

    /**
     * Both values print inside quotes, so a null field shows as 'null' in the output.
     */
    @Override
    public String toString() {
        return "WorldCupIndexBean{" +
                "firstLevelName='" + firstLevelName + '\'' +
                ", typeCode='" + typeCode + '\'' +
                '}';
    }
}
