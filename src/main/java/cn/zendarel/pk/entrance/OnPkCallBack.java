/*
 * Base class the host app extends to receive PK events. onSaved and replacePortrait must be
 * implemented, while share, buildHandleConfig, mainThemeColor and sdkStopService have defaults.
 */
package cn.zendarel.pk.entrance;

import android.app.Activity;
import android.graphics.Bitmap;

import cn.zendarel.pk.view.bean.HandleConfig;

/**
 * 简介：PK提供给外部的callback接口
 */
public abstract class OnPkCallBack {

  /**
   * 分享接口
   */
  public boolean share(Activity activity, Bitmap bitmap, String pkId) {
    // By default, returns false to report that no sharing was done.
    return false;
  }

  /**
   * 构建Pk的handler
   */
  public HandleConfig buildHandleConfig() {
    return mDefaultConfig;
  }

  /**
   * 主题色，用于替换pk内部的字体颜色
   */
  public int mainThemeColor() {
    // The default is an opaque ARGB value with alpha byte FF.
    return 0xFFFF5F62;
  }

  /**
   * PK服务不可用时的处理
   */
  public void sdkStopService() {

  }

  /**
   * 保存合成图片到图库时的接口
   *
   * @param path
   */
  public abstract void onSaved(String path);

  /**
   * 为您换上PK中，回调
   *
   * @param s
   */
  public abstract void replacePortrait(Bitmap s);

  private HandleConfig mDefaultConfig = new HandleConfig.Builder().build();
}
