/*
 * Pairs a caliber id with its display name.
 */
package cn.zendarel.garnet_data.bean.amber;

/**
 * 口径
 * 
 *
 */
public class Caliber {

    /**
     * 口径id
     */
    public int caliberId;

    public String caliberName;

}
