/*
 * Describes one compositing layer: its position, width and height rates, resource name and base
 * path, type, index, a useSub flag and per-level y rates. Every field is set through plain
 * setters. type is the value MagicPhotoBean compares with "chin".
 */
package cn.zendarel.pk.view.bean.comic;

import java.util.HashMap;
import java.util.Map;

/**
 * 主要用于确定合成位置，宽高，资源等信息
 */
public class BaseFeatures
{
    /**
     * Protected, so subclasses can read and write these directly without the setters.
     */
    protected float xPos, yPos, widthRate, heightRate;

    private String resName;

    private String resBasePath;

    private int mIndex;

    /**
     * Keyed by level; addYRates merges into it, so a repeated key takes the newer rate.
     */
    private Map<String, Float> yRateMap = new HashMap<>();

    /**
     * 是否使用中间文件
     */
    private boolean useSub;

    /**
     * Copies the entries of the given map; the caller's map itself is not kept.
     */
    public void addYRates(Map<String, Float> yRate)
    {
        yRateMap.putAll(yRate);
    }

    public float getHeightRate()
    {
        return heightRate;
    }

    public int getIndex()
    {
        return mIndex;
    }

    public String getResBasePath()
    {
        return resBasePath;
    }

    public String getResName()
    {
        return resName;
    }

    private String type;

    public String getType()
    {
        return type;
    }

    public float getWidthRate()
    {
        return widthRate;
    }

    /**
     * Returns a boxed Float, so a level never added gives null, and unboxing that into a float
     * throws.
     */
    public Float getYRate(String level)
    {
        return yRateMap.get(level);
    }

    public float getxPos()
    {
        return xPos;
    }

    public float getyPos()
    {
        return yPos;
    }

    public boolean isUseSub()
    {
        return useSub;
    }

    public void setHeightRate(float heightRate)
    {
        this.heightRate = heightRate;
    }

    public void setIndex(int index)
    {
        mIndex = index;
    }

    public void setResBasePath(String resBasePath)
    {
        this.resBasePath = resBasePath;
    }

    public void setResName(String resName)
    {
        this.resName = resName;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public void setUseSub(boolean useSub)
    {
        this.useSub = useSub;
    }

    public void setWidthRate(float widthRate)
    {
        this.widthRate = widthRate;
    }

    public void setxPos(float xPos)
    {
        this.xPos = xPos;
    }

    public void setyPos(float yPos)
    {
        this.yPos = yPos;
    }

    /**
     * Leaves out index, useSub and the y rates.
     */
    @Override
    public String toString()
    {
        return "BaseFeatures{" +
                "xPos=" + xPos +
                ", yPos=" + yPos +
                ", widthRate=" + widthRate +
                ", heightRate=" + heightRate +
                ", resName='" + resName + '\'' +
                ", resBasePath='" + resBasePath + '\'' +
                ", type=" + type +
                '}';
    }
}
