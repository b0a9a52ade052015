/*
 * Reads and writes the contact directory: organizations, employees, frequent contacts and two
 * settings rows. Most methods go through the application's ContentResolver using URIs from
 * ContactConstants.Database, while queryTargetContact opens the encrypted database directly with
 * the provider's cipher key and setContactConfig writes to a database handle the caller supplies.
 * Every lookup turns rows into entities through the shared mappers getEmployeeFromCursor,
 * getOrganizationFromCursor and getFrequentContactFromCursor. Each method that opens a cursor
 * closes it before returning. The single instance captures ContactModule's application when it is
 * created, so that module must be set up before the first getInstance call.
 */
package cn.zenbevo.cmss.mcoa.contact.processor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cn.zenbevo.cmss.mcoa.contact.db.ContactProvider;
import cn.zenbevo.cmss.mcoa.contact.entity.ContactConfig;
import cn.zenbevo.cmss.mcoa.contact.entity.ContactEmployeeInfo;
import cn.zenbevo.cmss.mcoa.contact.entity.ContactOrganizationInfo;
import cn.zenbevo.cmss.mcoa.contact.entity.FrequentContactInfo;
import cn.zenbevo.cmss.mcoa.contact.entity.FrequentContacts;
import cn.zenbevo.cmss.mcoa.contact.module.ContactConstants;
import cn.zenbevo.cmss.mcoa.contact.module.ContactModule;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONObject;

public class ContactSqlLiteProcessor {

    /**
     * Set once in the constructor and never reassigned; every ContentResolver call in this class
     * goes through it.
     */
    private Context mContext;

    private static ContactSqlLiteProcessor mInstance;

    /**
     * Creates the instance on the first call and hands back the same object afterwards.
     */
    public static ContactSqlLiteProcessor getInstance() {
        if (mInstance == null) {
            mInstance = new ContactSqlLiteProcessor();
        }
        return mInstance;
    }

    /**
     * If ContactModule's application is still null at this point, mContext stays null for the life
     * of the singleton and every resolver-based method throws a NullPointerException.
     */
    private ContactSqlLiteProcessor() {
        mContext = ContactModule.getInstance().mApplication;
    }

    /**
     * Returns visible child organizations (show_flag 0) of the given parent, sorted by org_order
     * and then by id. It returns null rather than an empty list when nothing matches, so callers
     * must check for null.
     */
    public ArrayList<ContactOrganizationInfo> getOrganizationByParentId(
            int parentOrgId) {
        ArrayList<ContactOrganizationInfo> orgList = null;
        String selection = "parent_id= ? AND show_flag = ? ";
        String[] selectionArgs = { String.valueOf(parentOrgId), "0" };
        // ASC applies only to id; org_order takes SQLite's default, which is also ascending.
        String sortOrder = "org_order , id ASC";
        Cursor cursor = mContext.getContentResolver().query(
                ContactConstants.Database.ORGANIZATION_URI, null,
                selection, selectionArgs, sortOrder);
        if (cursor != null && cursor.getCount() > 0) {
            orgList = new ArrayList<ContactOrganizationInfo>();
            while (cursor.moveToNext()) {
                ContactOrganizationInfo contactOrganizationInfo = getOrganizationFromCursor(cursor);
                orgList.add(contactOrganizationInfo);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return orgList;
    }


    /**
     * Returns visible employees of one organization, sorted by user_order and then by user_no.
     * Like getOrganizationByParentId, it gives null when there are no rows.
     */
    public ArrayList<ContactEmployeeInfo> getEmployeeByOrgId(int orgId) {
        ArrayList<ContactEmployeeInfo> employeeInfoList = null;
        String selection = "org_id= ? AND show_flag = ? ";
        String[] selectionArgs = { String.valueOf(orgId), "0" };
        String sortOrder = "user_order , user_no ASC";
        Cursor cursor = mContext.getContentResolver().query(
                ContactConstants.Database.EMPLOYEE_URI, null, selection,
                selectionArgs, sortOrder);
        if (cursor != null && cursor.getCount() > 0) {
            employeeInfoList = new ArrayList<ContactEmployeeInfo>();
            while (cursor.moveToNext()) {
                ContactEmployeeInfo employeeInfo = getEmployeeFromCursor(cursor);
                employeeInfoList.add(employeeInfo);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return employeeInfoList;
    }


    /**
     * Searches seven employee columns for a substring. A row is kept only when the employee is
     * visible and not virtual and the joined department row is visible. Because O.show_flag=0 sits
     * in WHERE, an employee with no matching organization row yields NULL there and is dropped
     * despite the LEFT JOIN. A null or empty term returns an empty list, never null.
     */
    public List<ContactEmployeeInfo> queryTargetContact(final String target) {
        List<ContactEmployeeInfo> contactEmployeeInfos = new ArrayList<ContactEmployeeInfo>();
        if (target == null || target.length() <= 0) {
            return contactEmployeeInfos;
        }
        // The term is bound as a parameter; LIKE wildcards in it are matched literally
        final String pattern = "%" + escapeLike(target) + "%";
        // Only name_first_letter is matched against the lower-cased term; the other six columns
        // use it as typed. For example, target "Zh" gives pattern "%Zh%" and lowerPattern "%zh%".
        final String lowerPattern = "%" + escapeLike(target.toLowerCase()) + "%";
        StringBuffer sb = new StringBuffer();
        // Table and column names are fixed literals. Only the user's term reaches SQL, and it does
        // so through the bound selectionArgs.
        sb.append("SELECT E.* FROM ").append("tb_employee").append(" E");
        sb.append(" LEFT JOIN ").append("tb_organization").append(" O");
        sb.append(" ON E.").append("department_id").append("=O.").append("id");
        sb.append(" WHERE");
        sb.append(" E.").append("show_flag").append("=0");
        sb.append(" AND");
        sb.append(" E.").append("is_virtual").append("=0");
        sb.append(" AND");
        sb.append(" O.").append("show_flag").append("=0");
        sb.append(" AND ");
        sb.append("(");


        // The Java text '\\' becomes ESCAPE '\' in SQL, the same escape character escapeLike
        // inserts.
        sb.append("( E.name like ? ESCAPE '\\')").append(" OR ");
        sb.append("( E.nick_name like ? ESCAPE '\\')").append(" OR ");
        sb.append("( E.login_name like ? ESCAPE '\\')").append(" OR ");
        sb.append("( E.short_num like ? ESCAPE '\\')").append(" OR ");
        sb.append("( E.name_first_letter like ? ESCAPE '\\')").append(" OR ");
        sb.append("( E.mobile like ? ESCAPE '\\')").append(" OR ");
        sb.append("( E.email like ? ESCAPE '\\')");
        sb.append(")");
        // Argument order must follow the seven placeholders above. lowerPattern is fifth because
        // name_first_letter is the fifth condition.
        String[] selectionArgs = { pattern, pattern, pattern, pattern, lowerPattern, pattern, pattern };

        sb.append(" ORDER BY E.").append("user_order").append(",");
        sb.append("E.").append("user_no").append(" ASC");
        // The cap of 200 applies after sorting, so the first 200 rows by user_order and user_no
        // are kept.
        sb.append(" LIMIT 200");
        // Bypasses the ContentResolver. Only the cursor is closed below; the database object
        // returned here is left as it is.
        SQLiteDatabase sqLiteDatabase = ContactProvider.setupContactDateBase().getReadableDatabase(ContactProvider.CONTACT_CIPHER_KEY);
        Cursor cursor = sqLiteDatabase.rawQuery(sb.toString(), selectionArgs);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ContactEmployeeInfo employeeInfo = getEmployeeFromCursor(cursor);
                contactEmployeeInfos.add(employeeInfo);
            }
            cursor.close();
        }
        return contactEmployeeInfos;
    }

    /**
     * Backslash must be escaped first. Done later, it would also double the backslashes just added
     * before % and _. Trace: 5%_\ becomes 5%_\\, then 5\%_\\, then 5\%\_\\.
     */
    private static String escapeLike(String value) {
        return value.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
    }

    /**
     * Returns the first non-virtual employee row with this id, or null. With no org filter, which
     * row comes first when an id has several rows is up to the provider's default order.
     */
    public ContactEmployeeInfo getEmployeeById(String id) {
        ContactEmployeeInfo info = null;
        String selection = "id = ? AND is_virtual = ? ";
        String[] selectionArgs = { String.valueOf(id), String.valueOf(0) };
        Cursor cursor = mContext.getContentResolver().query(ContactConstants.Database.EMPLOYEE_URI,
                null, selection, selectionArgs, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            info = getEmployeeFromCursor(cursor);
            cursor.moveToNext();
        }
        if (cursor != null) {
            cursor.close();
        }
        return info;
    }

    /**
     * Matches login_name exactly, with no visibility or virtual filter, and returns the first row
     * or null.
     */
    public ContactEmployeeInfo getEmployeeByLoginName(String loginName) {
        ContactEmployeeInfo info = null;
        String selection = "login_name = ? ";
        String[] selectionArgs = { String.valueOf(loginName) };
        Cursor cursor = mContext.getContentResolver().query(ContactConstants.Database.EMPLOYEE_URI,
                null, selection, selectionArgs, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            info = getEmployeeFromCursor(cursor);
            cursor.moveToNext();
        }
        if (cursor != null) {
            cursor.close();
        }
        return info;
    }

    /**
     * Matches on both id and org_id. getMyOrganizationsById reads several rows for one id, one per
     * org_id, and this overload selects the row for a single organization.
     */
    public ContactEmployeeInfo getEmployeeById(int id, int orgId) {
        ContactEmployeeInfo info = null;
        String selection = "id = ? AND org_id = ?";
        String[] selectionArgs = { String.valueOf(id), String.valueOf(orgId) };
        Cursor cursor = mContext.getContentResolver().query(ContactConstants.Database.EMPLOYEE_URI,
                null, selection, selectionArgs, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            info = getEmployeeFromCursor(cursor);
            cursor.moveToNext();
        }
        if (cursor != null) {
            cursor.close();
        }
        return info;
    }

    /**
     * When email is null or empty, name is compared with login_name instead of name. Otherwise
     * name and email must both match exactly. moveToFirst returning false covers an empty cursor,
     * so null comes back when nothing matches.
     */
    public ContactEmployeeInfo getEmployeeByNameAndEmail(String name, String email) {
        ContactEmployeeInfo info = null;
        Cursor cursor = null;
        if (TextUtils.isEmpty(email)) {
            String selection = "login_name = ?";
            String[] selectionArgs = {name};
            cursor = mContext.getContentResolver().query(ContactConstants.Database.EMPLOYEE_URI, null,
                    selection, selectionArgs, null);
        } else {
            String selection = "name = ? AND email=?";
            String[] selectionArgs = {name, email};
            cursor = mContext.getContentResolver().query(ContactConstants.Database.EMPLOYEE_URI, null,
                    selection, selectionArgs, null);
        }
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                info = getEmployeeFromCursor(cursor);
            }
            cursor.close();
        }
        return info;
    }

    /**
     * No show_flag filter is applied, so hidden organizations are returned too;
     * getOrgFullNameByOrgId relies on this when walking parents.
     */
    public ContactOrganizationInfo getOrganizationByOrgId(int orgId) {
        ContactOrganizationInfo contactOrganizationInfo = null;
        String selection = "id = ? ";
        String[] selectionArgs = { String.valueOf(orgId) };
        Cursor cursor = mContext.getContentResolver().query(
                ContactConstants.Database.ORGANIZATION_URI, null, selection,
                selectionArgs, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            contactOrganizationInfo = getOrganizationFromCursor(cursor);
            cursor.moveToNext();
        }
        if (cursor != null) {
            cursor.close();
        }
        return contactOrganizationInfo;
    }

    /**
     * Builds a "|"-joined path of organization names. It starts at the given organization and
     * follows parent ids upward, collecting each organization until it reaches parent 0 or an id
     * with no row. Returns "" when orgId has no row.
     */
    public String getOrgFullNameByOrgId(int orgId) {
        ArrayList<ContactOrganizationInfo> orgList = new ArrayList<>();
        String orgFullName = "";
        ContactOrganizationInfo contactOrganizationInfo = getOrganizationByOrgId(orgId);
        if (contactOrganizationInfo != null) {
            orgList.add(contactOrganizationInfo);
            int parrentOrgId = contactOrganizationInfo.getParentId();
            while (parrentOrgId != 0) {
                ContactOrganizationInfo parrentOrgObj = getOrganizationByOrgId(parrentOrgId);
                if (parrentOrgObj != null) {
                    parrentOrgId = parrentOrgObj.getParentId();
                    orgList.add(parrentOrgObj);
                } else {
                    parrentOrgId = 0;
                }
            }
            // The two topmost organizations are left out of the full name
            for (int i = orgList.size() - 3; i >= 0; i--) {
                if (i == 0) {
                    orgFullName = orgFullName + orgList.get(i).getOrgName();
                } else {
                    orgFullName = orgFullName + orgList.get(i).getOrgName() + "|";
                }
            }
        }
        return orgFullName;
    }

    /**
     * Collects the organization of every employee row sharing this id, keeping those whose
     * org_type is 0 or below. Organizations that no longer exist are skipped. Returns null when
     * the employee has no rows, and possibly an empty list when every organization is filtered
     * out.
     */
    public ArrayList<ContactOrganizationInfo> getMyOrganizationsById(int id) {
        ArrayList<ContactOrganizationInfo> orgList = null;
        String selection = "id = ?";
        String[] selectionArgs = { String.valueOf(id) };
        Cursor cursor = mContext.getContentResolver().query(ContactConstants.Database.EMPLOYEE_URI,
                null, selection, selectionArgs, null);
        if (cursor != null && cursor.getCount() > 0) {
            orgList = new ArrayList<ContactOrganizationInfo>();
            while (cursor.moveToNext()) {
                ContactOrganizationInfo org = getOrganizationByOrgId(cursor.getInt(cursor
                        .getColumnIndex("org_id")));
                if (org != null && org.getOrgType() <= 0) {
                    orgList.add(getOrganizationByOrgId(cursor.getInt(cursor
                            .getColumnIndex("org_id"))));
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return orgList;
    }

    /**
     * Lists frequent contacts as full employee entities and copies each one's star flag. Each
     * table row triggers its own getEmployeeById query, so virtual or missing employees are
     * skipped. Returns null when the table is empty, and an empty list when every row was skipped.
     */
    public ArrayList<ContactEmployeeInfo> getFrequentContact() {
        ArrayList<ContactEmployeeInfo> employeeInfoList = null;
        String selection = null;
        String[] selectionArgs = null;
        // Only weight is descending. mark_star uses the default ascending order, so rows with 0
        // come before rows with 1.
        String sortOrder = "mark_star , weight DESC";
        Cursor cursor = mContext.getContentResolver().query(
                ContactConstants.Database.FREQUENT_CONTACT_URI, null, selection,
                selectionArgs, sortOrder);
        if (cursor != null && cursor.getCount() > 0) {
            employeeInfoList = new ArrayList<ContactEmployeeInfo>();
            while (cursor.moveToNext()) {
                FrequentContactInfo frequentContactInfo = getFrequentContactFromCursor(cursor);
                ContactEmployeeInfo employeeInfo = getEmployeeById(String.valueOf(frequentContactInfo
                        .getContactsId()));
                if (employeeInfo == null) {
                    continue;
                }
                employeeInfo.setMarkStar(frequentContactInfo.getMarkStar());
                employeeInfoList.add(employeeInfo);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return employeeInfoList;
    }

    /**
     * 更新常用联系人列表
     */
    public void setFrequentContact(FrequentContacts frequentContactsList){
        // A null wrapper or an empty list leaves the table untouched. Otherwise every existing row
        // is deleted first and each entry is inserted, so afterwards the table holds exactly the
        // given contacts.
        if(frequentContactsList == null){
            return;
        }
        if(frequentContactsList.contactsList == null || frequentContactsList.contactsList.size() == 0){
            return;
        }
        mContext.getContentResolver().delete(ContactConstants.Database.FREQUENT_CONTACT_URI, null, null);
        for (FrequentContactInfo frequentContactInfo : frequentContactsList.contactsList) {
            ContentValues cv = new ContentValues();
            cv.put("id",frequentContactInfo.getContactsId());
            // The boolean is stored as 1 or 0 to match the == 1 test in
            // getFrequentContactFromCursor.
            cv.put("mark_star",frequentContactInfo.getMarkStar()? 1 : 0);
            cv.put("weight",frequentContactInfo.getWeight());
            mContext.getContentResolver().insert(ContactConstants.Database.FREQUENT_CONTACT_URI,cv);
        }

    }

    /**
     * Writes through the caller's database handle, not the resolver; the caller owns that handle
     * and keeps it open. replace deletes any row that conflicts on a unique key before inserting,
     * which keeps at most one settings row per unique name. A null json writes nothing.
     */
    public void setContactConfig(SQLiteDatabase db, JSONObject json){
        if(json == null){
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("name","contact_config");
        cv.put("condition",json.toString());
        db.replace("tb_contact_config", null, cv);
    }
    /**
     * Reads the "contact_config" row and parses its condition text with Gson. Returns null when
     * there is no row. Text that is not valid JSON makes Gson throw.
     */
    public ContactConfig getContactConfig(){
        ContactConfig contactConfig = null;
        String selection = "name = ?";
        String[] selectionArgs = { "contact_config" };
        Cursor cursor = mContext.getContentResolver().query(
                ContactConstants.Database.CONTACT_CONFIG_URI, null, selection,
                selectionArgs, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            String json = cursor.getString(cursor.getColumnIndex("condition"));
            contactConfig = new Gson().fromJson(json,ContactConfig.class);
        }
        if (cursor != null) {
            cursor.close();
        }
        return contactConfig;
    }

    /**
     * Returns 0 when no row exists. The value is stored as text, so Long.valueOf throws
     * NumberFormatException if it is null or not a decimal integer.
     */
    public long getLastUpdateTime(){
        long update_time =0;
        String selection = "name = ?";
        String[] selectionArgs = { "last_update_time" };
        Cursor cursor = mContext.getContentResolver().query(ContactConstants.Database.CONTACT_CONFIG_URI, null,
                selection,selectionArgs, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            update_time = Long.valueOf(cursor.getString(cursor.getColumnIndex("condition")));
            cursor.moveToNext();
        }
        if (cursor != null) {
            cursor.close();
        }
        return update_time;
    }
    /**
     * Deleting before inserting keeps a single "last_update_time" row. The string is stored
     * unchecked, and getLastUpdateTime can only read it back if it is a decimal long.
     */
    public void setLastUpdateTime(String update_time){
        String whereClause = "name = ?";
        String[] whereArgs = { "last_update_time" };
        mContext.getContentResolver().delete(ContactConstants.Database.CONTACT_CONFIG_URI,whereClause,whereArgs);
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", "last_update_time");
        contentValues.put("condition", update_time);
        mContext.getContentResolver().insert(ContactConstants.Database.CONTACT_CONFIG_URI, contentValues);
    }



    /**
     * The cursor must carry all seven columns, because getColumnIndex returns -1 for a missing one
     * and the getter then fails. org_has_employee maps to true only when it is exactly 1.
     */
    private ContactOrganizationInfo getOrganizationFromCursor(Cursor cursor) {
        ContactOrganizationInfo contactOrganizationInfo = new ContactOrganizationInfo();
        int orgId = cursor.getInt(cursor.getColumnIndex("id"));
        int parentId = cursor
                .getInt(cursor.getColumnIndex("parent_id"));
        String orgName = cursor.getString(cursor
                .getColumnIndex("org_name"));
        String orgCode = cursor.getString(cursor
                .getColumnIndex("org_code"));
        int orgType = cursor.getInt(cursor
                .getColumnIndex("org_type"));
        int hasEmployee = cursor.getInt(cursor
                .getColumnIndex("org_has_employee"));
        int showFlag = cursor.getInt(cursor
                .getColumnIndex("show_flag"));

        contactOrganizationInfo.setId(orgId);
        contactOrganizationInfo.setParentId(parentId);
        contactOrganizationInfo.setOrgName(orgName);
        contactOrganizationInfo.setOrgCode(orgCode);
        contactOrganizationInfo.setOrgType(orgType);
        contactOrganizationInfo.setHasEmployee(hasEmployee == 1 ? true : false);
        contactOrganizationInfo.setShowFlag(showFlag);
        return contactOrganizationInfo;
    }

    /**
     * 获得员工职位名称
     */
    public String getContactPosition(int id) {
        // Appends the position from each row with this id, each followed by two spaces. Two rows
        // "Engineer" and "Lead" give "Engineer  Lead  ". With no rows the result is the empty
        // string.
        StringBuilder stringBuilder = new StringBuilder("");
        Cursor cursor = mContext.getContentResolver().query(
                ContactConstants.Database.EMPLOYEE_URI,
                new String[]{"position"},
                "id=?",
                new String[]{String.valueOf(id)},
                null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String contactPosition = cursor.getString(cursor
                        .getColumnIndex("position"));
                stringBuilder.append(contactPosition).append("  ");
            }
            cursor.close();
        }
        return stringBuilder.toString();
    }

    /**
     * 获得员工部门名称
     */
    public String getContactDepartmentName(int id) {
        // Works like getContactPosition but reads department_name, one entry plus two spaces per
        // row.
        StringBuilder stringBuilder = new StringBuilder("");
        Cursor cursor = mContext.getContentResolver().query(
                ContactConstants.Database.EMPLOYEE_URI,
                new String[]{"department_name"},
                "id=?",
                new String[]{String.valueOf(id)},
                null);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String contactDepartmentName = cursor.getString(cursor
                        .getColumnIndex("department_name"));
                stringBuilder.append(contactDepartmentName).append("  ");
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return stringBuilder.toString();
    }

    /**
     * Toggles the star and moves weight by 100 so that starred contacts rank higher. For an
     * existing row with weight 35, starring sets 1 and 135, and unstarring then sets 0 and 35.
     * When no row exists, the employee is inserted starred with weight 100.
     */
    public void updateCollectState(int id, boolean collectState) {
        FrequentContactInfo frequentContact = getFrequentContact(id);
        if(frequentContact != null){
            ContentValues contentValues = new ContentValues();
            contentValues.put("mark_star", collectState? 1:0);
            contentValues.put("weight", collectState? frequentContact.getWeight() + 100 : frequentContact.getWeight() - 100);
            String where = "id=?";
            String[] args = new String[]{String.valueOf(id)};
            mContext.getContentResolver().update(ContactConstants.Database.FREQUENT_CONTACT_URI,contentValues,where,args);
        }else{
            //将此员工加入常用联系人表
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", id);
            contentValues.put("mark_star", 1);
            contentValues.put("weight", 100);
            mContext.getContentResolver().insert(ContactConstants.Database.FREQUENT_CONTACT_URI,contentValues);
        }
    }

    /**
     * On a fresh cursor, positioned before the first row, moveToNext lands on the first row.
     * Returns that row mapped, or null when the id is not in the table.
     */
    public FrequentContactInfo getFrequentContact(int userId) {
        FrequentContactInfo frequentContactInfo = null;
        String selection = "id=?";
        String[] selectionArgs = new String[]{String.valueOf(userId)};
        Cursor cursor = mContext.getContentResolver().query(
                ContactConstants.Database.FREQUENT_CONTACT_URI, null, selection,selectionArgs, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToNext();
            frequentContactInfo = getFrequentContactFromCursor(cursor);
        }
        if (cursor != null) {
            cursor.close();
        }
        return frequentContactInfo;
    }
    /**
     * Public so code with its own cursor can reuse it. The cursor needs every column read here,
     * which is why queryTargetContact selects E.*. nick_name_detail is stored as the introduction.
     */
    public ContactEmployeeInfo getEmployeeFromCursor(Cursor cursor){
        ContactEmployeeInfo employeeInfo = new ContactEmployeeInfo();
        int id = cursor.getInt(cursor.getColumnIndex("id"));
        String name = cursor.getString(cursor
                .getColumnIndex("name"));
        String email = cursor.getString(cursor
                .getColumnIndex("email"));
        String loginName = cursor.getString(cursor
                .getColumnIndex("login_name"));
        String mobile = cursor.getString(cursor
                .getColumnIndex("mobile"));
        String position = cursor.getString(cursor
                .getColumnIndex("position"));
        String avatarUrl = cursor.getString(cursor
                .getColumnIndex("avatar_url"));
        String topBgUrl = cursor.getString(cursor
                .getColumnIndex("top_bg_url"));
        // An empty or null top_bg_url falls back to a default image. Its base comes from the
        // "moa.server" system property when set, otherwise a fixed base, and a fixed file path is
        // appended.
        if (TextUtils.isEmpty(topBgUrl)) {
            topBgUrl = System.getProperty("moa.server", "http://203.0.113.10:9081") + "/file/v1/files/addressbook2018010217565663271r172B";
        }
        String seat = cursor.getString(cursor
                .getColumnIndex("seat_number"));
        String nameFirstLetter = cursor.getString(cursor
                .getColumnIndex("name_first_letter"));
        String shortNum = cursor.getString(cursor
                .getColumnIndex("short_num"));
        String departmentName = cursor.getString(cursor
                .getColumnIndex("department_name"));
        int departmentId = cursor.getInt(cursor
                .getColumnIndex("department_id"));
        String userLevel = cursor.getString(cursor
                .getColumnIndex("user_level"));
        int orgId = cursor.getInt(cursor
                .getColumnIndex("org_id"));
        int userSex = cursor.getInt(cursor
                .getColumnIndex("user_sex"));
        int isVirtual = cursor.getInt(cursor
                .getColumnIndex("is_virtual"));
        int mainAccountFlag = cursor.getInt(cursor
                .getColumnIndex("main_account_flag"));
        String userNo = cursor
                .getString(cursor.getColumnIndex("user_no"));
        String nickName = cursor.getString(cursor.getColumnIndex("nick_name"));
        String nickNameDetail = cursor.getString(cursor.getColumnIndex("nick_name_detail"));
        String birthdate = cursor.getString(cursor.getColumnIndex("birthdate"));
        String landLine = cursor.getString(cursor.getColumnIndex("landline"));

        employeeInfo.setId(id);
        employeeInfo.setName(name);
        employeeInfo.setNickName(nickName);
        employeeInfo.setIntroduction(nickNameDetail);
        employeeInfo.setBirthDate(birthdate);
        employeeInfo.setLandLine(landLine);
        employeeInfo.setEmail(email);
        employeeInfo.setLoginName(loginName);
        employeeInfo.setMobile(mobile);
        employeeInfo.setPosition(position);
        employeeInfo.setAvatarUrl(avatarUrl);
        employeeInfo.setTopBgUrl(topBgUrl);
        employeeInfo.setSeatNumber(seat);
        employeeInfo.setNameFirstLetter(nameFirstLetter);
        employeeInfo.setShortNum(shortNum);
        employeeInfo.setDepartmentName(departmentName);
        employeeInfo.setDepartmentId(departmentId);
        // user_level is read as text, so Integer.parseInt throws NumberFormatException when it is
        // null or not numeric, and the whole mapping fails.
        employeeInfo.setUserLevel(Integer.parseInt(userLevel));
        employeeInfo.setOrgId(orgId);
        employeeInfo.setUserSex(userSex);
        employeeInfo.setIsVirtual(isVirtual);
        employeeInfo.setMainAccountFlag(mainAccountFlag);
        employeeInfo.setUserNo(userNo);
        return employeeInfo;

    }
    /**
     * Sets one column to a string value on every employee row with this id. Because org_id is not
     * filtered, all organization rows of that employee change. Returns the resolver's count of
     * updated rows. column goes in as a ContentValues key, not a bound argument.
     */
    public int updateSingle(int id, String column, String value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        String selection = "id = ? ";
        String[] selectionArgs = {String.valueOf(id)};
        return mContext.getContentResolver().update(ContactConstants.Database.EMPLOYEE_URI, values, selection, selectionArgs);
    }

    /**
     * The id column holds the employee id, which getFrequentContact and getFrequentContact's
     * callers use as the contacts id.
     */
    public FrequentContactInfo getFrequentContactFromCursor(Cursor cursor){
        FrequentContactInfo frequentContactInfo = new FrequentContactInfo();
        int contactsId = cursor.getInt(cursor.getColumnIndex("id"));
        int markStarInt = cursor.getInt(cursor.getColumnIndex("mark_star"));
        int weight = cursor.getInt(cursor.getColumnIndex("weight"));
        frequentContactInfo.setContactsId(contactsId);
        frequentContactInfo.setMarkStar(markStarInt == 1? true : false);
        frequentContactInfo.setWeight(weight);
        return frequentContactInfo;
    }

    /**
     * 查询所选组织（组织类型为 0）下的员工
     */
    public ArrayList<ContactEmployeeInfo> getEmpByOrgs(ArrayList<ContactOrganizationInfo> chooseOrganizations) {
        // Only organizations of type 0 enter the filter, and their integer ids are written into
        // the clause directly, with no bound arguments. Ids 5 (type 0), 7 (type 1) and 9 (type 0)
        // produce "org_id= 5 OR org_id= 9". A null list throws. Returns null when no type-0
        // organization is given or no visible employee matches.
        ArrayList<ContactEmployeeInfo> contactByOrgs = null;
        StringBuffer whereClause = new StringBuffer();
        for (int i = 0; i < chooseOrganizations.size(); i++) {
            if (chooseOrganizations.get(i).getOrgType() == 0) {
                if (whereClause.length() > 0) {
                    whereClause.append(" OR ");
                }
                whereClause.append("org_id").append("= ")
                        .append(chooseOrganizations.get(i).getId());
            }
        }
        if (!TextUtils.isEmpty(whereClause)) {
            // The parentheses make show_flag apply to the whole OR group. The example becomes
            // "(org_id= 5 OR org_id= 9) AND show_flag = 0"; without them, SQL's precedence would
            // attach the flag only to the last id.
            whereClause.insert(0, "(").append(")");
            whereClause.append(" AND show_flag = 0");
            String sortOrder = "user_order , user_no ASC";
            Cursor cursor = mContext.getContentResolver().query(ContactConstants.Database.EMPLOYEE_URI, null, String.valueOf(whereClause), null, sortOrder);
            if (cursor != null && cursor.getCount() > 0) {
                contactByOrgs = new ArrayList<ContactEmployeeInfo>();
                while (cursor.moveToNext()) {
                    ContactEmployeeInfo employeeInfo = getEmployeeFromCursor(cursor);
                    contactByOrgs.add(employeeInfo);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return contactByOrgs;
    }



}
