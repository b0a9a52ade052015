/*
 * Plugs the app's contact database into the mail module by registering a contacts provider with
 * EmailInterfaceHelper. It also keeps a local table of frequent mail contacts in step with the
 * server. Lookups run synchronous ContentResolver queries on the employee or frequent-contact URI
 * and map rows to ContactEntity through the two cursor mappers. Sending to the server first merges
 * new addresses into the local table, then uploads the whole table. Fetching from the server
 * clears the local table and refills it from the response. Network calls go through Retrofit with
 * RetryLogin and the shared RxHelper schedulers.
 */
package cn.zenbevo.cmss.mcoa.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cn.zenbevo.cmss.auth.api.RetryLogin;
import cn.zenbevo.cmss.lib.network.AppBaseApiCallback;
import cn.zenbevo.cmss.lib.network.AppBaseSubscriber;
import cn.zenbevo.cmss.lib.network.RetrofitManager;
import cn.zenbevo.cmss.lib.utils.OkHttpUtils;
import cn.zenbevo.cmss.lib.utils.RxHelper;
import cn.zenbevo.cmss.mcoa.Config;
import cn.zenbevo.cmss.mcoa.app.Constant;
import cn.zenbevo.cmss.mcoa.contact.api.ContactApiService;
import cn.zenbevo.cmss.mcoa.contact.module.ContactConstants;

import com.melletix.k9.ContactEntity;
import com.melletix.k9.activity.util.EmailInterfaceHelper;
import com.melletix.k9.mail.Address;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.RequestBody;

public class MCOAEmailHelper {

    /**
     * Created lazily by getInstance and reused afterwards; the class keeps no other state.
     */
    private static MCOAEmailHelper mInstance;

    public static MCOAEmailHelper getInstance() {
        if (null == mInstance) {
            mInstance = new MCOAEmailHelper();
        }
        return mInstance;
    }

    /**
     * The mail module's contact lookups and frequent-contact syncing have nothing behind them
     * until this method registers the providers.
     */
    public void initEmailProvider() {
        EmailInterfaceHelper.getInstance().setContactsProvider(new EmailInterfaceHelper.CustomContactsProvider() {

            @Override
            public ArrayList<ContactEntity> queryEmployeeByEmail(Context context, String content) {
                ArrayList<ContactEntity> employeeList = new ArrayList<>();
                Cursor cursor = null;
                // Null or empty input returns an empty list without querying.
                if (content == null || content.length() <= 0) {
                    return employeeList;
                }
                StringBuffer sqlQuery = new StringBuffer();
                // Both patterns are bound as arguments, so quotes in the input need no escaping,
                // but a % or _ in the input still acts as a LIKE wildcard. For input Li, the
                // arguments are li% for email and Li% for name.
                sqlQuery.append("( email like ?)")
                        .append(" OR ")
                        .append("(name like ? )");
                // 按邮箱或姓名前缀匹配
                cursor = context.getContentResolver().query(
                        ContactConstants.Database.EMPLOYEE_URI,
                        null,
                        sqlQuery.toString(),
                        new String[]{content.toLowerCase() + "%", content + "%"},
                        null);

                if (null != cursor) {
                    // A fresh cursor sits before the first row, so moveToNext alone visits every
                    // row.
                    while (cursor.moveToNext()) {
                        ContactEntity employeeInfo = getEmployeeFromCursor(cursor);
                        employeeList.add(employeeInfo);
                    }
                    cursor.close();
                }
                return employeeList;
            }

            @Override
            public ArrayList<ContactEntity> queryFrequentEmployeeByEmailOrName(Context context, String content) {
                ArrayList<ContactEntity> employeeList = new ArrayList<>();
                Cursor cursor = null;
                if (content == null || content.length() <= 0) {
                    return employeeList;
                }
                StringBuffer sqlQuery = new StringBuffer();
                sqlQuery.append("( email like ?)")
                        .append(" OR ")
                        .append("(name like ? )");
                // 按邮箱或姓名前缀匹配
                cursor = context.getContentResolver().query(
                        Constant.Contact.FREQUENT_CONTACT_EMAIL_URI,
                        null,
                        sqlQuery.toString(),
                        new String[]{content + "%", content + "%"},
                        null);

                if (null != cursor) {
                    while (cursor.moveToNext()) {
                        ContactEntity employeeInfo = getFrequentEmployeeFromCursor(cursor);
                        employeeList.add(employeeInfo);
                    }
                    cursor.close();
                }
                return employeeList;
            }

            @Override
            public void updateFrequentContactsFromServer(Context context, String userEmail) {
                RetrofitManager.getInstance().getApiService(Config.getMCOAPlatformBaseUrl(), ContactApiService.class).getMailFrequentContact(userEmail)
                        .retryWhen(new RetryLogin())
                        .compose(RxHelper.applySchedulers())
                        .subscribe(new AppBaseSubscriber(new AppBaseApiCallback<JsonObject>() {
                            @Override
                            public void onSuccess(JsonObject jsonObject) {
                                try {
                                    // Converts the Gson object to org.json through its string
                                    // form, then takes the body array. A missing body or a parse
                                    // error is only printed, and the local table stays as it was.
                                    JSONObject jObject = new JSONObject(jsonObject.toString());
                                    JSONArray jsonArray = jObject.getJSONArray("body");
                                    updateLocalFrequentContactFromServer(context, jsonArray);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(String code, String msg) {
                                super.onFailure(code, msg);
                            }
                        }));
            }

            @Override
            public void updateFrequentContactsToServer(Context context, String userEmail, List<Address> frequentPeople) {
                addFrequentContactsToLocal(context, frequentPeople);
                JSONObject param = new JSONObject();
                JSONObject jObject;
                JSONArray mailAccountList = new JSONArray();
                List<ContactEntity> employeeList = new ArrayList<>();
                Cursor cursor = context.getContentResolver().query(
                        Constant.Contact.FREQUENT_CONTACT_EMAIL_URI,
                        null,
                        null,
                        null,
                        null);
                try {
                    // Request body: hostAddress, plus mailAccountList, which holds one object with
                    // interAddress and interName per local row.
                    param.put("hostAddress", userEmail);
                    // With a null cursor, the mailAccountList key is left out and only hostAddress
                    // is sent.
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            ContactEntity employeeInfo = getFrequentEmployeeFromCursor(cursor);
                            employeeList.add(employeeInfo);
                            jObject = new JSONObject();
                            jObject.put("interAddress", employeeInfo.getEmail());
                            jObject.put("interName", employeeInfo.getName());
                            mailAccountList.put(jObject);
                        }
                        param.put("mailAccountList", mailAccountList);
                        cursor.close();
                    }
                } catch (Exception e) {
                    // A JSON error here stops the method before any request is made.
                    e.printStackTrace();
                    return;
                }
                // The server's reply is not used; failures go to the base callback.
                RequestBody body = RequestBody.create(OkHttpUtils.getMediaTypeJson(), param.toString());
                RetrofitManager.getInstance().getApiService(Config.getMCOAPlatformBaseUrl(), ContactApiService.class).getUpdateMailFrequentContact(body)
                        .retryWhen(new RetryLogin())
                        .compose(RxHelper.applySchedulers())
                        .subscribe(new AppBaseSubscriber(new AppBaseApiCallback<JsonObject>() {
                            @Override
                            public void onSuccess(JsonObject jsonObject) {
                            }

                            @Override
                            public void onFailure(String code, String msg) {
                                super.onFailure(code, msg);
                            }
                        }));
            }

            @Override
            public ContactEntity getEmployeeByEmail(Context context, String email) {

                Cursor cursor = null;
                ContactEntity employeeInfo = null;
                if (email == null || email.length() <= 0) {
                    return employeeInfo;
                }
                cursor = context.getContentResolver().query(
                        ContactConstants.Database.EMPLOYEE_URI,
                        null,
                        "email = ? AND main_account_flag = ? ",
                        new String[]{email, String.valueOf(1)},
                        null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    employeeInfo = getEmployeeFromCursor(cursor);
                    cursor.moveToNext();
                }
                if (null != cursor) {
                    cursor.close();
                }
                return employeeInfo;
            }
        });
        EmailInterfaceHelper.getInstance().setFreContactReportProvider(new EmailInterfaceHelper.FreContactReportProvider() {
            @Override
            public void FreContactReport(Context context, ArrayList<String> mailIdList) {
            }
        });
    }

    /**
     * Inserts one row for each address that has an email and passes isOkToStorage. A missing
     * display name is stored as an empty string. An insert that throws is printed, and the loop
     * moves on to the next address.
     */
    private void addFrequentContactsToLocal(Context context, List<Address> frequentPeople) {
        String contactEmail;
        String contactName;

        if (frequentPeople == null || frequentPeople.size() <= 0) {
            return;
        }
        for (Address address : frequentPeople) {
            contactName = address.getPersonal();
            contactEmail = address.getAddress();
            if (contactEmail == null || TextUtils.isEmpty(contactEmail) || !isOkToStorage(context, contactEmail)) {
                continue;
            }
            try {
                ContentValues values = new ContentValues();
                if (contactName == null || TextUtils.isEmpty(contactName)) {
                    contactName = "";
                }
                values.put("name", contactName);
                values.put("email", contactEmail);
                context.getContentResolver().insert(Constant.Contact.FREQUENT_CONTACT_EMAIL_URI, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isOkToStorage(Context context, String contactEmail) {
        int atIndex = contactEmail.lastIndexOf("@");
        String domain = atIndex >= 0 ? contactEmail.substring(atIndex, contactEmail.length()) : "";
        return !isEmailAlreadyExistInLocal(context, contactEmail) && !domain.contains("@zendarel.cn") && !domain.contains("@szrj.com");
    }

    /**
     * Exact match on the email column; returns false when the query returns no cursor.
     */
    private boolean isEmailAlreadyExistInLocal(Context context, String email) {
        Cursor cursor = null;
        boolean isExist = false;
        cursor = context.getContentResolver().query(
                Constant.Contact.FREQUENT_CONTACT_EMAIL_URI,
                null,
                "email=?",
                new String[]{email},
                null);
        if (cursor != null) {
            isExist = cursor.getCount() > 0;
            cursor.close();
        }
        return isExist;
    }

    /**
     * Reads twelve columns by name from the employee row. user_level goes through
     * Integer.parseInt, which throws on a null or non-numeric value.
     */
    private ContactEntity getEmployeeFromCursor(Cursor cursor) {

        int userId = cursor.getInt(cursor.getColumnIndex("id"));
        String userName = cursor.getString(cursor.getColumnIndex("name"));
        String userNickname = cursor.getString(cursor.getColumnIndex("nick_name"));
        String loginName = cursor.getString(cursor.getColumnIndex("login_name"));
        String userEmail = cursor.getString(cursor.getColumnIndex("email"));
        String userMobile = cursor.getString(cursor.getColumnIndex("mobile"));
        String userPosition = cursor.getString(cursor.getColumnIndex("position"));
        String userAvatar = cursor.getString(cursor.getColumnIndex("avatar_url"));
        String nameFirstLetter = cursor.getString(cursor.getColumnIndex("name_first_letter"));
        String phoneNum = cursor.getString(cursor.getColumnIndex("short_num"));
        String orgName = cursor.getString(cursor.getColumnIndex("department_name"));
        String userLevel = cursor.getString(cursor.getColumnIndex("user_level"));

        ContactEntity employeeInfo = new ContactEntity();
        employeeInfo.setId(userId);
        employeeInfo.setLoginName(loginName);
        employeeInfo.setName(userName);
        employeeInfo.setNickName(userNickname);
        employeeInfo.setEmail(userEmail);
        employeeInfo.setMobile(userMobile);
        employeeInfo.setPosition(userPosition);
        employeeInfo.setAvatarUrl(userAvatar);
        employeeInfo.setAvatarUrl(userAvatar);
        employeeInfo.setNameFirstLetter(nameFirstLetter);
        employeeInfo.setShortNum(phoneNum);
        employeeInfo.setOrgName(orgName);
        employeeInfo.setUserLevel(Integer.parseInt(userLevel));
        return employeeInfo;
    }

    private ContactEntity getFrequentEmployeeFromCursor(Cursor cursor) {
        // Maps only id, name and email, the columns read from frequent-contact rows.
        int userId = cursor.getInt(cursor.getColumnIndex("id"));
        String userName = cursor.getString(cursor.getColumnIndex("name"));
        String userEmail = cursor.getString(cursor.getColumnIndex("email"));

        ContactEntity employeeInfo = new ContactEntity();
        employeeInfo.setId(userId);
        employeeInfo.setName(userName);
        employeeInfo.setEmail(userEmail);
        return employeeInfo;
    }

    private void updateLocalFrequentContactFromServer(Context context, JSONArray jArray) {
        // A null or empty array leaves the local table untouched. Otherwise every local row is
        // deleted before the inserts, so the table ends up matching the server list, minus any
        // items that fail.
        if (jArray != null && jArray.length() > 0) {
            context.getContentResolver().delete(Constant.Contact.FREQUENT_CONTACT_EMAIL_URI, null, null);
            for (int i = 0; i < jArray.length(); i++) {
                try {
                    JSONObject item = jArray.getJSONObject(i);
                    ContentValues values;
                    values = new ContentValues();
                    // getString throws JSONException when a key is missing; that item is skipped
                    // and the loop continues. Empty values are stored as empty strings.
                    String interName = item.getString("interName");
                    String interAddress = item.getString("interAddress");
                    if (TextUtils.isEmpty(interName)) {
                        interName = "";
                    }
                    values.put("name", interName);
                    if (TextUtils.isEmpty(interAddress)) {
                        interAddress = "";
                    }
                    values.put("email", interAddress);
                    context.getContentResolver().insert(Constant.Contact.FREQUENT_CONTACT_EMAIL_URI, values);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
