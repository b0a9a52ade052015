/*
 * Header item for the fixture list, holding only an image URL.
 */
package cn.zendarel.worldcup.bean;

public class WorldCupFixtureHeader {

    public String imgUrl;
}
