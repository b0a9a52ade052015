package cn.zenbevo.cmss.mcoa.contact.module;

import android.net.Uri;

public final class ContactConstants {

    private ContactConstants() {
    }

    /** The contact tables: the contact provider's, and the frequent contacts of the app provider. */
    public static final class Database {
        private static final String PACKAGE = ContactModule.getInstance().mApplication.getPackageName();
        private static final Uri CONTACT_URI = Uri.parse("content://" + PACKAGE + ".contact.provider");
        private static final Uri APP_URI = Uri.parse("content://" + PACKAGE + ".provider");

        public static final Uri EMPLOYEE_URI = Uri.withAppendedPath(CONTACT_URI, "tb_employee");
        public static final Uri ORGANIZATION_URI = Uri.withAppendedPath(CONTACT_URI, "tb_organization");
        public static final Uri CONTACT_CONFIG_URI = Uri.withAppendedPath(CONTACT_URI, "tb_contact_config");
        public static final Uri FREQUENT_CONTACT_URI = Uri.withAppendedPath(APP_URI, "tb_frequent_contact");
    }
}
