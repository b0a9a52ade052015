/*
 * Bridges web-side actions to native Android screens and activity control. The execute method
 * matches the action string and calls a private handler, reading any argument from the first slot
 * of args. openContactDetail navigates to a routed screen, and bringAppToBack either closes the
 * current activity or sends its task to the background. Both work on the activity taken from the
 * plugin's cordova field.
 */
package cordova.chat;

import android.content.DialogInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zendarel.uem.amberio.UEMAgent;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class Chat extends CordovaPlugin {

    DialogInterface.OnClickListener exitClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UEMAgent.onClick(this, dialog, which);
                // Only the positive button finishes the activity; negative, neutral or other
                // values leave it open. Before the check, the click is passed to UEMAgent.
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        cordova.getActivity().finish();
                        break;
                }
            }
        };

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        boolean flag = true;
        if ("chat".equals(action)) {
            openChat();
        } else if ("address".equals(action)) {
            openAddress();
        } else if ("working".equals(action)) {
            openWorking(args.get(0).toString());
        } else if ("myself".equals(action)) {
            openMyself();
        } else if ("removeAllView".equals(action)) {
            removeAllViews();
        } else if ("login".equals(action)) {
            login(args.getString(0), callbackContext);
        } else if ("logout".equals(action)) {
            logout();
        } else if ("bringAppToBack".equals(action)) {
            bringAppToBack();
        } else if ("goContactDetail".equals(action)) {
            openContactDetail(args.getString(0));
        } else {
            flag = false;
        }
        return flag;
    }

    private void openContactDetail(String userNo) {
        // The user number is sent as the "userNo" string extra to the "/contact/detail" route,
        // with the current activity as the navigation context.
        ARouter.getInstance().build("/contact/detail")
                .withString("userNo", userNo)
                .navigation(cordova.getActivity());
    }

    private void openChat() {

    }

    private void openAddress() {

    }

    private void openWorking(String param) {

    }

    private void openMyself() {

    }

    private void removeAllViews() {

    }

    private void login(String options, CallbackContext callbackContext) {

    }

    private void logout() {

    }

    private void bringAppToBack() {
        // Activity finishing and task moves are posted to the UI thread. If the local class name
        // contains "Moment", only that activity is finished. In any other case,
        // moveTaskToBack(true) hides the whole task without destroying it.
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (cordova.getActivity().getLocalClassName().contains("Moment")) {
                    cordova.getActivity().finish();
                } else {
                    cordova.getActivity().moveTaskToBack(true);
                }
            }
        });
    }

}
