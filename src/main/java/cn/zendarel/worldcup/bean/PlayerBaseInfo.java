package cn.zendarel.worldcup.bean;

/**
 * Only playerId is numeric. Age, height and weight are kept as strings and must be parsed before
 * any arithmetic.
 */
public class PlayerBaseInfo {

    //ID
    public int playerId;
    //图片链接
    public String playerPicturePath;
    //中文名
    public String playerZHName;
    //英文名
    public String playerENName;
    //国籍
    public String playerCountry;
    //年龄
    public String playerAge;
    //生日
    public String playerBirthday;
    //身高
    public String playerHeight;
    //体重
    public String playerWeight;
    //岗位
    public String playerTeamPostion;
    //球队
    public String playerTeamName;
    //球员号码
    public String playerTeamNum;
    //脚法习惯
    public String playerHabit;
}
