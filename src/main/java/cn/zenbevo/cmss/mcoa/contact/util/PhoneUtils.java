/*
 * Looks up employees by exact short number or mobile in a background query and hands the matches
 * to a listener. startQuery builds the selection text and creates a new AsyncQueryHandler for each
 * call. The handler runs the query against the employee URI and, in onQueryComplete, turns each
 * cursor row into a ContactEmployeeInfo before calling the listener.
 */
package cn.zenbevo.cmss.mcoa.contact.util;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import cn.zenbevo.cmss.mcoa.contact.entity.ContactEmployeeInfo;
import cn.zenbevo.cmss.mcoa.contact.listener.ContactQueryListener;
import cn.zenbevo.cmss.mcoa.contact.module.ContactConstants;
import cn.zenbevo.cmss.mcoa.contact.processor.ContactSqlLiteProcessor;

import java.util.ArrayList;
import java.util.List;

public class PhoneUtils {

    private Context mContext;
    public static final int TOKEN = 1111; //用来区分不同的任务
    public static final String SHORT_NUM = "short_num";
    public static final String MOBILE = "mobile";
    /**
     * Row cap, applied by appending a LIMIT clause to the sort order.
     */
    public static final int SEARCH_SIZE = 200;

    private class ContactAsyncQueryHandler extends AsyncQueryHandler {
        private ContactQueryListener callbackListener;
        private String content = "";

        private ContactAsyncQueryHandler(ContentResolver cr, ContactQueryListener listener, String content) {
            super(cr);
            this.callbackListener = listener;
            this.content = content;
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            // The listener always gets a list, empty when the cursor is null or has no rows. The
            // cursor is closed before the callback.
            List<ContactEmployeeInfo> resultList = new ArrayList<>();
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    ContactEmployeeInfo employeeInfo = ContactSqlLiteProcessor.getInstance().getEmployeeFromCursor(cursor);
                    resultList.add(employeeInfo);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            callbackListener.queryFinished(resultList);
        }
    }

    public PhoneUtils(Context context) {
        mContext = context;
    }

    /**
     * Doubles single quotes and puts a slash before [, ], %, &, _, ( and ), for a LIKE pattern
     * that uses slash as its escape character. Slashes are doubled first, so the added slashes are
     * not doubled again. For example, 50%_a becomes 50/%/_a, and null gives an empty string.
     */
    public String escapeSqliteContent(String content) {
        if (content == null) {
            return "";
        }

        return content.replace("/", "//").replace("'", "''").replace("[", "/[")
                .replace("]", "/]").replace("%", "/%").replace("&", "/&")
                .replace("_", "/_").replace("(", "/(").replace(")", "/)");
    }

    public void startQuery(String content, ContactQueryListener listener) {
        // Only single quotes are doubled here, e.g. O'Neil becomes O''Neil, because the value is
        // placed inside quotes in the selection text.
        String escapedQueryString = content == null ? "" : content.replace("'", "''");
        ContactAsyncQueryHandler handler = new ContactAsyncQueryHandler(mContext.getContentResolver(), listener, escapedQueryString);
        // Any exception while starting the query is swallowed, and the listener is then not
        // called.
        try {
            // The selection is (short_num = 'x') OR (mobile = 'x'). Results are sorted by name and
            // capped at SEARCH_SIZE rows through the sort-order argument.
            StringBuffer sqlQuery = new StringBuffer();
            // Null or empty input returns without querying, so the listener is never called in
            // that case.
            if (escapedQueryString == null || escapedQueryString.length() <= 0) {
                return;
            }
            // 按短号或手机号精确匹配
            sqlQuery.append("( " + SHORT_NUM + " = '" + escapedQueryString + "')")
                    .append(" OR ")
                    .append("( " + MOBILE + " = '" + escapedQueryString + "')");

            //先取消已经存在的查询任务
            handler.cancelOperation(TOKEN);
            //执行查询任务
            handler.startQuery(TOKEN, //用来区分不同的Query任务和Query结果
                    null, //这个Cookie会被带到onQueryComplete里。如果不需要，可以填null
                    ContactConstants.Database.EMPLOYEE_URI, //Uri
                    null, //Projection
                    sqlQuery.toString(), // Selection
                    null, //Selection Arguments
                    "name limit " + SEARCH_SIZE); //sortOrder
        } catch (Exception e) {
        }
    }
}
