/*
 * Starts activities named by module strings. Each full overload maps the module name to a class
 * name through SchemeRouter, loads that class with Class.forName, and passes the class, the caller
 * and the extras to ActivityNavigator. A ClassNotFoundException reaches the caller. The short
 * overloads pass null extras to the full ones.
 */
package com.zendarel.impression.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zendarel.frame.log.Logs;
import com.zendarel.frame.util.ActivityNavigator;
import com.zendarel.impression.SchemeRouter;

public class ModuleIntentUtil {

    public static void toActivity(String  moduleName, Activity sourceActivity) throws ClassNotFoundException {
        toActivity(moduleName, sourceActivity, null);
    }
    public static void toActivity(String  moduleName, Fragment sourceFragment) throws ClassNotFoundException {
        toActivity(moduleName, sourceFragment, null);
    }
    public static void toActivity(String  moduleName, Context sourceContext) throws ClassNotFoundException {
        toActivity(moduleName, sourceContext, null);
    }
    public static void toActivityForSingle(String moduleName, Context context) throws ClassNotFoundException {
        toActivityForSingle(moduleName, context, null);
    }

    /**
     * Unlike toActivity(String, Context, Bundle), this Context variant goes through plain
     * startActivity.
     */
    public static void toActivityForSingle(String moduleName, Context context, Bundle extras) throws ClassNotFoundException {
        Class<?> targetClass = Class.forName(moduleToClassName(moduleName));
        ActivityNavigator.startActivity(targetClass, context, extras);
    }
    public static void toActivity(String moduleName, Activity context, Bundle extras) throws ClassNotFoundException {
        Class<?> targetClass = Class.forName(moduleToClassName(moduleName));
        ActivityNavigator.startActivity(targetClass, context, extras);
    }
    public static void toActivity(String moduleName, Fragment fragment, Bundle extras) throws ClassNotFoundException {
        Class<?> targetClass = Class.forName(moduleToClassName(moduleName));
        ActivityNavigator.startActivity(targetClass, fragment, extras);
    }
    /**
     * Java picks overloads by static type, so this one is chosen only when the argument is typed
     * as Context, not Activity. It calls startActivityNewTask, unlike the Activity and Fragment
     * overloads.
     */
    public static void toActivity(String  moduleName, Context context, Bundle extras) throws ClassNotFoundException {
        Class<?> targetClass = Class.forName(moduleToClassName(moduleName));
        ActivityNavigator.startActivityNewTask(targetClass, context, extras);
    }
    public static void toActivityForResult(String  moduleName, Activity context, int requestCode) throws ClassNotFoundException {
        toActivityForResult(moduleName, context, null, requestCode);
    }
    public static void toActivityForResult(String  moduleName, Fragment fragment, int requestCode) throws ClassNotFoundException {
        toActivityForResult(moduleName, fragment, null, requestCode);
    }
    public static void toActivityForResult(String  moduleName, Context context, int requestCode) throws ClassNotFoundException {
        toActivityForResult(moduleName, context, null, requestCode);
    }
    public static void toActivityForResult(String moduleName, Activity context, Bundle extras, int requestCode) throws ClassNotFoundException {
        Class<?> targetClass = Class.forName(moduleToClassName(moduleName));
        ActivityNavigator.startActivityForResult(targetClass, context, extras, requestCode);
    }
    public static void toActivityForResult(String moduleName, Fragment fragment, Bundle extras, int requestCode) throws ClassNotFoundException {
        Class<?> targetClass = Class.forName(moduleToClassName(moduleName));
        ActivityNavigator.startActivityForResult(targetClass, fragment, extras, requestCode);
    }
    /**
     * Chosen only for a caller typed as Context; the request code then goes to ActivityNavigator's
     * Context overload.
     */
    public static void toActivityForResult(String moduleName, Context context, Bundle extras, int requestCode) throws ClassNotFoundException {
        Class<?> targetClass = Class.forName(moduleToClassName(moduleName));
        ActivityNavigator.startActivityForResult(targetClass, context, extras, requestCode);
    }

    public static String moduleToClassName(String moduleName) {
        // Logs each lookup under the same value as LogConfig.LOG_TAG_PROJECT, then returns
        // whatever name SchemeRouter holds for the module.
        Logs.logI("MIGU === >>", "scheme => " + moduleName);
        return SchemeRouter.getInstance().getPresenterName(moduleName);
    }
}
