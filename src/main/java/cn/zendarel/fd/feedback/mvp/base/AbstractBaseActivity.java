/*
 * Base activity that builds a screen in a fixed order inside onCreate: window flags, the
 * subclass's content view, the presenter, status bar colour, then the subclass hooks and presenter
 * start. Subclasses supply the content view, presenter and initData, and may override the flag
 * methods to choose full screen, a transparent status bar or dark status bar icons. The IdRegistry
 * gives views built in code stable integer ids looked up by string.
 */
package cn.zendarel.fd.feedback.mvp.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.zendarel.fd.app.base.util.StatusBarUtils;
import cn.zendarel.fd.log.Logger2;

import com.zendarel.feedback.sdk.R;

public abstract class AbstractBaseActivity<T extends BasePresenter2> extends AppCompatActivity {

  protected T presenter;

  protected IdRegistry idRegistry;

  protected boolean isStatusBarTransparent() {
    return false;
  }

  protected boolean isFullScreen() {
    return false;
  }
  public boolean isLightStatusBar() {
    return false;
  }

  protected void onBeforeInit() {
  }

  public abstract View createContentView();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Any exception in setup is logged and the activity is finished, so it is not left open
    // half-built.
    try {
      // Window features must be requested before setContentView, so this comes first.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      if(isFullScreen()) {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
      }
      View view = getWindow().getDecorView();
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if(isLightStatusBar()) {
          view .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
      }
      // Created before createContentView because building views calls getResourceId.
      idRegistry = new IdRegistry();
      View contentView = createContentView();
      setContentView(contentView);
      // Made after the content view, so a subclass's createPresenter can hand adapters to views
      // that already exist.
      presenter = createPresenter();
      if (isStatusBarTransparent()) {
        StatusBarUtils.setTransparent(this);
      } else {
        view.setFitsSystemWindows(true);
        StatusBarUtils.setColor(this, getThemeAttrColor(this, R.attr.colorPrimary), 0);
      }
      // Runs after the status bar colour is set, so a subclass can replace it here.
      onBeforeInit();
      initData(savedInstanceState);
      presenter.onStart();
    }catch (Exception e) {
      Logger2.logException(e);
      finish();
    }
  }

  /**
   * Reads a colour attribute from the current theme; an unset attribute yields 0, any exception
   * yields Color.BLACK, and the array is recycled either way.
   */
  private static int getThemeAttrColor(Context context, int attr) {
    TypedArray array = context.obtainStyledAttributes((AttributeSet) null, new int[]{attr});

    int color;
    try {
     color = array.getColor(0, 0);
      return color;
    } catch (Exception e){
      return Color.BLACK;
    } finally {
      array.recycle();
    }
  }


  public abstract T createPresenter();

  public Integer getResourceId(String resourceIdString) {
    return idRegistry.getId(resourceIdString);
  }

  public abstract void initData(Bundle savedInstanceState);

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The toolbar home button finishes the activity; the item is still passed on to super.
    if (item.getItemId() == android.R.id.home) {
     finish();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
  }

}
