/*
 * Holds the preferences key where UpdateModule records whether a newer version exists.
 */
package cn.zenbevo.cmss.update.module;

/**
 * Desc : 更新模块公共常量
 */
public final class UpdateConstants {

    public static final String SP_KEY_HAS_UPDATE = "has_update";

}
