package cn.zenbevo.cmss.lib.widget.tablayout;

/**
 * 描述：包含文字、选中和未选中图标
 */
public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
