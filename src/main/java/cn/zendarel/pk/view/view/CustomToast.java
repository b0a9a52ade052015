/*
 * Builds and shows a toast that spans the display width, with message text and colors taken from a
 * ToastType. Instances come only from createWithResId or createWithText. Each runs the private
 * constructor, whose initToast inflates the layout, binds the message TextView and applies the
 * window animation by reflection, and then sets the text and colors. show() displays the toast
 * only if initialization got as far as creating it.
 */
package cn.zendarel.pk.view.view;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.zendarel.pk.util.PkLog;
import cn.zendarel.tsg.pk.R;

import java.lang.reflect.Field;

public class CustomToast {
    private Context mContext;
    private View toastView;
    private Toast toast;
    private TextView messageView;

    /**
     * Looks up the platform's internal status_bar_height dimension id by reflection and converts
     * it to pixels for this context. Any failure is printed and leaves the result at 0, so callers
     * then apply no offset.
     */
    public static int getStatusBarHeight(Context context) {
        int height = 0;

        try {
            Class dimenClass = Class.forName("com.android.internal.R$dimen");
            Object dimenInstance = dimenClass.newInstance();
            int resId = Integer.parseInt(dimenClass.getField("status_bar_height").get(dimenInstance).toString());
            height = context.getResources().getDimensionPixelSize(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return height;
    }

    /**
     * Private, so every instance passes through a factory, which sets the text right after
     * initialization.
     */
    private CustomToast(Context context) {
       initToast(context);
    }

    public static CustomToast createWithResId(Context context, int resId, CustomToast.ToastType toastType) {
        CustomToast customToast = new CustomToast(context);
        customToast.setTextFromResId(context, resId, toastType);
        return customToast;
    }

    public static CustomToast createWithText(Context context, String text, CustomToast.ToastType toastType) {
        CustomToast customToast = new CustomToast(context);
        customToast.setTextAndStyle(text, toastType);
        return customToast;
    }

    /**
     * With a null context nothing is assigned and toast stays null, so show() does nothing.
     * Exceptions during setup are logged, not thrown, which can leave a partly built toast.
     */
    private void initToast(Context context) {
        if(null != context) {
            this.mContext = context;

            try {
                this.toast = new Toast(context);
                int statusBarHeight = getStatusBarHeight(context);
                // Both the offset and the margin are negative by the status bar height: pixels for
                // the offset, a fraction of screen height for the margin. For example, a 72 px bar
                // on a 1920 px screen gives a margin of -72/1920 = -0.0375.
                this.toast.setGravity(55, 0, -statusBarHeight);
                this.toast.setMargin(0.0F, -statusBarHeight / (float)context.getResources().getDisplayMetrics().heightPixels);
                this.toastView = LayoutInflater.from(context).inflate(R.layout.mg_pk_view_toast, null);
                WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
                Display display = windowManager.getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                // The width is the display width in pixels read just above, so the toast view is
                // as wide as the screen.
                android.view.WindowManager.LayoutParams params = new android.view.WindowManager.LayoutParams(size.x, -2);
                this.toastView.setLayoutParams(params);
                this.toast.setView(this.toastView);
                // Must run after inflation, because setTextAndStyle writes to the messageView
                // bound here.
                this.bindViews(this.toastView);
                this.setWindowAnimations(this.toast, R.style.Pk_Toast_Animation);
                this.toast.getView().setSystemUiVisibility(1024);

            } catch (Exception e) {
                PkLog.logException(e);
            }
        }
    }

    /**
     * Resolves the string from the context's resources, then applies it exactly as createWithText
     * would.
     */
    private void setTextFromResId(Context context, int resId, CustomToast.ToastType toastType) {
        String text = context.getResources().getString(resId);
        this.setTextAndStyle(text, toastType);
    }

    /**
     * Both colors come from the chosen ToastType: the background goes on the whole inflated view,
     * the text color on the message only.
     */
    private void setTextAndStyle(String text, CustomToast.ToastType toastType) {
        this.messageView.setText(text);
        this.toastView.setBackgroundColor(toastType.getBgColor());
        this.messageView.setTextColor(toastType.getTextColor());
    }

    private void bindViews(View view) {
        this.messageView = (TextView) view.findViewById(R.id.mg_pk_toast_tv);
    }

    // sets the toast window animation through the hidden TN params
    public void setWindowAnimations(Toast toast, int windowAnimations) {
        try {
            Field tnField = toast.getClass().getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object tn = tnField.get(toast);
            Field paramsField = tn.getClass().getDeclaredField("mParams");
            paramsField.setAccessible(true);
            android.view.WindowManager.LayoutParams params = (android.view.WindowManager.LayoutParams)paramsField.get(tn);
            params.windowAnimations = windowAnimations;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    public void show() {
        // Guards against a null context, or a failure before the Toast object was created.
        if(null != this.toast) {
            this.toast.show();
        }

    }

    /**
     * Each constant packs a type code with a background color and a text color as ARGB ints. All
     * three share the same text color value.
     */
    public enum ToastType {
        ERROR(-1, -855674511, -1),
        RIGHT(1, -14627210, -1),
        DEFAULT(0, -16711681, -1);
        final int type;
        final int bgColor;
        final int textColor;

        private ToastType( int type, int bgColor, int textColor) {
            this.type = type;
            this.bgColor = bgColor;
            this.textColor = textColor;
        }

        public int getBgColor() {
            return this.bgColor;
        }

        public int getTextColor() {
            return this.textColor;
        }
    }
}
