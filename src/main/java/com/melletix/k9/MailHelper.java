package com.melletix.k9;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.melletix.k9.activity.MailEnterActivity;
import com.melletix.k9.activity.MessageCompose;
import com.melletix.k9.activity.Search;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;

/**
 * The mail part's entry: whether the user's account is signed in (mAuthed), whether new mail is
 * notified, and opening the mail screens. enter type 99 signs in quietly and opens nothing.
 */
public class MailHelper {
    /** The application, for work that runs outside any screen. */
    public static Application app;
    private static MailHelper instance;

    public boolean mAuthed;
    public boolean mNewMailNotification;

    public static synchronized MailHelper getInstance() {
        if (instance == null) {
            instance = new MailHelper();
        }
        return instance;
    }

    public void init(Application application) {
        app = application;
    }

    /** The default account is saved and signed in: mail can be written from now on (shares offer it). */
    public static void setServicesEnabled(Context context) {
        if (app == null) {
            app = (Application) context.getApplicationContext();
        }
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, MessageCompose.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * Opens the inbox of the default account; a contact's mail (type 2) or a shared attachment opens the
     * writing instead, with the recipients (a JSON list of the contacts' emails) or the file filled in. The mail entry
     * screen, having handed on, closes.
     */
    public void enterMail(Context context, int type, String attachmentSubject, String attachmentPath, String selectedEmp) {
        if (type == 99) {
            return;
        }
        Intent intent = new Intent(context, Search.class);
        if (type == 2 || !TextUtils.isEmpty(attachmentPath)) {
            intent = new Intent(context, MessageCompose.class).setAction(Intent.ACTION_SEND);
            if (!TextUtils.isEmpty(attachmentPath)) {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(attachmentPath)))
                        .putExtra(Intent.EXTRA_SUBJECT, attachmentSubject);
            }
            try {
                JSONArray emps = new JSONArray(TextUtils.isEmpty(selectedEmp) ? "[]" : selectedEmp);
                String[] to = new String[emps.length()];
                for (int i = 0; i < to.length; i++) {
                    to[i] = emps.getJSONObject(i).optString("email");
                }
                intent.putExtra(Intent.EXTRA_EMAIL, to);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (context instanceof MailEnterActivity) {
            ((MailEnterActivity) context).finish();
        }
    }
}
