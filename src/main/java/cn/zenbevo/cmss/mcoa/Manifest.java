package cn.zenbevo.cmss.mcoa;

/**
 * Automatically generated file. DO NOT MODIFY.
 *
 * Helper class to inherit constants from other packages
 * without having to resolve them as constant expressions.
 */
@SuppressWarnings("all")
public final class Manifest {
  public final static class permission {
    public static final String DELETE_MESSAGES="cn.zendarel.moa.permission.DELETE_MESSAGES";
    public static final String READ_ATTACHMENT="cn.zendarel.moa.permission.READ_ATTACHMENT";
    public static final String READ_MESSAGES="cn.zendarel.moa.permission.READ_MESSAGES";
    public static final String REMOTE_CONTROL="cn.zendarel.moa.permission.REMOTE_CONTROL";
    public static final String moa="getui.permission.GetuiService.cn.migu.moa";
  }
}
