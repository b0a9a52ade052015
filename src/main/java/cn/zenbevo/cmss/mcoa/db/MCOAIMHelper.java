/*
 * Connects the EaseUI chat library to the app's local contact data and screens. initUIProvider
 * registers two anonymous providers on the EaseUI singleton. The contacts provider answers
 * organization and employee lookups by querying the contact content provider; keyword search
 * instead runs raw SQL on the ciphered contact database. The activity provider maps chat features
 * to app activity classes. Cursor rows become CustomContactsDepart and CustomContactsUser objects
 * through the two public mapping methods at the end. Two paths read ContactConfig's
 * controlled-organization sets: the organization listing hides sub-organizations from some users,
 * and getCustomContactsUsers merges child-organization employees into a parent's list.
 */
package cn.zenbevo.cmss.mcoa.db;

import android.content.Context;
import android.database.Cursor;

import cn.zenbevo.cmss.lib.utils.SPUtils;
import cn.zenbevo.cmss.mcoa.app.IMAttachmentPreviewActivity;
import cn.zenbevo.cmss.mcoa.app.MCOAApplication;
import cn.zenbevo.cmss.mcoa.community.CommunityTransitActivity;
import cn.zenbevo.cmss.mcoa.community.EaseTransitActivity;
import cn.zenbevo.cmss.mcoa.contact.db.ContactProvider;
import cn.zenbevo.cmss.mcoa.contact.entity.ContactConfig;
import cn.zenbevo.cmss.mcoa.contact.entity.ContactEmployeeInfo;
import cn.zenbevo.cmss.mcoa.contact.entity.ContactOrganizationInfo;
import cn.zenbevo.cmss.mcoa.contact.module.ContactConstants;
import cn.zenbevo.cmss.mcoa.contact.processor.ContactSqlLiteProcessor;
import cn.zenbevo.cmss.mcoa.contact.ui.activity.ContactDetailActivity;
import cn.zenbevo.cmss.mcoa.main.MainActivity;
import cn.zenbevo.cmss.mcoa.memory.MemoryTransitActivity;

import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.model.CustomContacts;
import com.easemob.easeui.model.CustomContactsDepart;
import com.easemob.easeui.model.CustomContactsUser;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Stateless apart from the shared instance; each method reads the database and configuration
 * afresh on every call.
 */
public class MCOAIMHelper {

    private static MCOAIMHelper mInstance;

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static MCOAIMHelper getInstance() {
        if (mInstance == null) {
            mInstance = new MCOAIMHelper();
        }
        return mInstance;
    }

    /**
     * Each call builds fresh anonymous providers and hands them to EaseUI, replacing whatever was
     * registered before. None of the lookups below work until this has run.
     */
    public void initUIProvider() {
        EaseUI.getInstance().setContactsProvider(new EaseUI.CustomContactsProvider() {
            @Override
            public CustomContacts getContacts(Context context) {
                return null;
            }

            @Override
            public ArrayList<CustomContactsDepart> getOrganizationByParentId(Context context, int parentId) {
                // Fetches the direct children of parentId that have show_flag 0, ordered by
                // org_order and then id. A null cursor yields an empty list instead of null.
                Cursor orgCursor = context.getContentResolver().query(
                        ContactConstants.Database.ORGANIZATION_URI,
                        null,
                        "parent_id= ? AND show_flag = ? ",
                        new String[]{String.valueOf(parentId), "0"},
                        "org_order , id ASC");

                ArrayList<CustomContactsDepart> depList = new ArrayList<CustomContactsDepart>();
                if (orgCursor != null) {
                    while (orgCursor.moveToNext()) {
                        CustomContactsDepart organization = getOrganizationFromCursor(orgCursor);
                        depList.add(organization);
                    }
                    orgCursor.close();
                }

                // The signed-in user's id comes from shared preferences, defaulting to an empty
                // string. The employee record decides whether the controlled-organization filter
                // below applies; if no employee is found, nothing is filtered.
                String userId = (String) SPUtils.get(MCOAApplication.getInstance(), "userId", "");
                ContactEmployeeInfo employee =
                        ContactSqlLiteProcessor.getInstance().getEmployeeById(userId);

                ContactConfig contactConfig =
                        ContactSqlLiteProcessor.getInstance().getContactConfig();

                // Users outside the allowed view organizations do not see controlled sub-organizations
                if (depList != null && contactConfig != null && employee != null) {
                    // Filtering happens only when parentId is in inControllOrg and the user's org
                    // is absent from controllOrgViewCondition. Example: parentId 5 is controlled
                    // and the user's org 12 is not in the view set, with children of org_type 0, 1
                    // and 2; only the type 0 child is kept. If any config piece is null, the full
                    // list is returned.
                    if (contactConfig.getControllOrg() != null
                            && contactConfig.getControllOrg().inControllOrg != null
                            && contactConfig.getControllOrg().inControllOrg.contains(parentId)) {
                        if (contactConfig.getControllOrg().controllOrgViewCondition != null
                                && !contactConfig.getControllOrg().controllOrgViewCondition
                                .contains(employee.getOrgId())) {
                            // Removal goes through the iterator so the list can shrink while it is
                            // being walked without a ConcurrentModificationException.
                            Iterator<CustomContactsDepart> iterator = depList.iterator();
                            while (iterator.hasNext()) {
                                CustomContactsDepart organization = iterator.next();
                                if (organization.getOrgType() > 0) {
                                    iterator.remove();
                                }
                            }
                        }
                    }
                }

                return depList;
            }

            @Override
            public ArrayList<CustomContactsUser> getEmployeeByOrgId(Context context, int orgId) {
                // The result can include employees of child organizations as well as orgId's own
                // staff; see getCustomContactsUsers.
                return getCustomContactsUsers(context, orgId);
            }

            @Override
            public CustomContactsUser getEmployeeById(Context context, int id) {
                CustomContactsUser employee = null;
                // Only the first matching row is mapped. With no match, or a null cursor, the
                // result is null.
                Cursor cursor = context.getContentResolver().query(ContactConstants.Database.EMPLOYEE_URI, null,
                        "id = ?", new String[] {String.valueOf(id)}, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        employee = getEmployeeFromCursor(cursor);
                    }
                    cursor.close();
                }
                return employee;
            }

            @Override
            public CustomContactsDepart getOrganizationByOrgId(Context context, int orgId) {
                CustomContactsDepart organization = null;
                // Unlike getOrganizationFromCursor, this mapping does not read parent_id, so
                // setParentId is never called on the result. It does attach the organization's
                // user list, which means a second query per call.
                Cursor orgCursor = context.getContentResolver().query(
                        ContactConstants.Database.ORGANIZATION_URI,
                        null,
                        "id = ?",
                        new String[] {String.valueOf(orgId)},
                        null);
                if (orgCursor != null) {
                    if (orgCursor.moveToFirst()) {
                        int id = orgCursor.getInt(orgCursor.getColumnIndex("id"));
                        String name = orgCursor.getString(orgCursor.getColumnIndex("org_name"));
                        String code = orgCursor.getString(orgCursor.getColumnIndex("org_code"));
                        int type = orgCursor.getInt(orgCursor.getColumnIndex("org_type"));

                        organization = new CustomContactsDepart();
                        organization.setId(id);
                        organization.setOrgName(name);
                        organization.setOrgCode(code);
                        organization.setOrgType(type);
                        organization.setUserList(getCustomContactsUsers(context, id));
                    }
                    orgCursor.close();
                }
                return organization;
            }

            @Override
            public CustomContactsDepart getOrganizationByOrgName(Context context, String orgName) {
                CustomContactsDepart organization = null;
                // Names are matched exactly; if several organizations share a name, only the first
                // row returned is used. The result carries its parent id and its user list.
                Cursor contactsCursor = context.getContentResolver().query(
                        ContactConstants.Database.ORGANIZATION_URI,
                        null,
                        "org_name = ?",
                        new String[] {orgName},
                        null);
                if (contactsCursor != null) {
                    if (contactsCursor.moveToFirst()) {
                        int id = contactsCursor.getInt(contactsCursor.getColumnIndex("id"));
                        int pId = contactsCursor.getInt(contactsCursor.getColumnIndex("parent_id"));
                        String name = contactsCursor.getString(contactsCursor.getColumnIndex("org_name"));
                        String code = contactsCursor.getString(contactsCursor.getColumnIndex("org_code"));
                        int type = contactsCursor.getInt(contactsCursor.getColumnIndex("org_type"));

                        organization = new CustomContactsDepart();
                        organization.setId(id);
                        organization.setParentId(pId);
                        organization.setOrgName(name);
                        organization.setOrgCode(code);
                        organization.setOrgType(type);
                        organization.setUserList(getCustomContactsUsers(context, id));
                    }
                    contactsCursor.close();
                }
                return organization;
            }

            @Override
            public CustomContactsDepart getOrganizationByUserName(Context context, String usercode) {
                CustomContactsDepart organization = null;
                // Reads every employee row with this login name and looks up each row's
                // organization. The result is the organization of the last row whose org_type is 0
                // or less. Example: rows for orgs 3 (type 1) and 7 (type 0) give org 7. If no row
                // qualifies, the result is null.
                Cursor contactsCursor = context.getContentResolver()
                        .query(ContactConstants.Database.EMPLOYEE_URI, null,
                                "login_name = ? ",
                                new String[] {String.valueOf(usercode)}, null);
                // getCount guards the loop. The close below runs separately so that an empty but
                // non-null cursor is still closed.
                if (contactsCursor != null && contactsCursor.getCount() > 0) {
                    while (contactsCursor.moveToNext()) {
                        int orgId = contactsCursor.getInt(contactsCursor.getColumnIndex("org_id"));
                        CustomContactsDepart org = getOrganizationByOrgId(context, orgId);
                        if (org != null && org.getOrgType() <= 0) {
                            organization = getOrganizationByOrgId(context, orgId);
                        }
                    }
                }
                if (contactsCursor != null) {
                    contactsCursor.close();
                }
                return organization;
            }

            @Override
            public CustomContactsUser getEmployeeByName(Context context, String name) {
                CustomContactsUser employee = null;
                // A null name returns null without touching the database.
                if (name != null) {
                    Cursor cursor = context.getContentResolver()
                            .query(ContactConstants.Database.EMPLOYEE_URI, null,
                                    "login_name = ?", new String[] {name}, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            employee = getEmployeeFromCursor(cursor);
                        }
                        cursor.close();
                    }
                }
                return employee;
            }

            @Override
            public CustomContactsUser getEmployeeByNameAndUserId(Context context, String name, String userId) {
                CustomContactsUser employee = null;
                if (name != null) {
                    // Unlike getEmployeeByName, this query only matches employees whose is_virtual
                    // is 0.
                    Cursor cursor = context.getContentResolver()
                            .query(ContactConstants.Database.EMPLOYEE_URI, null,
                                    "login_name = ? AND is_virtual = ? ",
                                    new String[] {name, "0"}, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            employee = getEmployeeFromCursor(cursor);
                        }
                        cursor.close();
                    }
                }
                return employee;
            }

            @Override
            public ArrayList<CustomContactsUser> queryEmployeeByName(Context context, String key) {
                ArrayList<CustomContactsUser> cmssUserList = new ArrayList<CustomContactsUser>();

                // A null or empty key skips the query and returns an empty list.
                if (key != null && key.length() > 0) {
                    StringBuffer sqlBuffer = new StringBuffer();
                    // Single quotes are stripped so the key cannot leave the LIKE literals
                    key = key.replace("'", "");
                    // The table and column names are written into the SQL by hand, so they must
                    // stay in step with the contact schema. Employees join to organizations on
                    // department_id, while getCustomContactsUsers filters by org_id.
                    sqlBuffer.append("SELECT E.* FROM ").append("tb_employee").append(" E");
                    sqlBuffer.append(" LEFT JOIN ").append("tb_organization").append(" O");
                    sqlBuffer.append(" ON E.").append("department_id").append("=O.").append("id");
                    sqlBuffer.append(" WHERE");
                    sqlBuffer.append(" E.").append("show_flag").append("=0");
                    sqlBuffer.append(" AND");
                    sqlBuffer.append(" E.").append("is_virtual").append("=0");
                    sqlBuffer.append(" AND");
                    // Because the join is LEFT, an employee with no matching organization gets a
                    // NULL O.show_flag. This condition then drops that employee from the results.
                    sqlBuffer.append(" O.").append("show_flag").append("=0");
                    sqlBuffer.append(" AND ");
                    // The key is matched as a substring in six columns. Only the first-letter
                    // column is compared against the lowercased key. Example: key "Li" tests name
                    // LIKE '%Li%' but name_first_letter LIKE '%li%'.
                    sqlBuffer.append(
                            "(( E.name like '%" + key + "%')");
                    sqlBuffer.append(" OR ");
                    sqlBuffer.append(
                            "( E.nick_name like '%" + key + "%')");
                    sqlBuffer.append(" OR ");
                    sqlBuffer.append(
                            "( E.login_name like '%" + key + "%')");
                    sqlBuffer.append(" OR ");
                    sqlBuffer.append(
                            "( E.short_num like '%" + key + "%')");
                    sqlBuffer.append(" OR ");
                    sqlBuffer.append(
                            "( E.name_first_letter like '%" + key.toLowerCase() + "%')");
                    sqlBuffer.append(" OR ");
                    sqlBuffer.append(
                            "( E.mobile like '%" + key + "%'))");

                    // Matches are ordered by user_order and then user_no, and at most 200 rows are
                    // returned.
                    sqlBuffer.append(" ORDER BY E.").append("user_order").append(
                            ",E.").append("user_no").append(" ASC");
                    sqlBuffer.append(" LIMIT 200");

                    // This bypasses the content resolver and opens the contact database with
                    // ContactProvider's cipher key, because the joined query is passed as raw SQL.
                    // The finally block closes the cursor even if row mapping throws, for example
                    // on a non-numeric user_level.
                    Cursor cursor = ContactProvider.setupContactDateBase()
                            .getReadableDatabase(ContactProvider.CONTACT_CIPHER_KEY)
                            .rawQuery(sqlBuffer.toString(), null);
                    if (cursor != null) {
                        try {
                            while (cursor.moveToNext()) {
                                cmssUserList.add(getEmployeeFromCursor(cursor));
                            }
                        } finally {
                            cursor.close();
                        }
                    }
                }

                return cmssUserList;

            }

            @Override
            public int getTopId(Context context) {
                // Always reports 0 as the top organization id.
                return 0;
            }

            @Override
            public Class<?> getUserProfileClass() {
                // Profile screen class handed to EaseUI. getUserIdKey below supplies the key name
                // "username" that goes with it.
                return ContactDetailActivity.class;
            }

            @Override
            public String getUserIdKey() {
                return "username";
            }
        });

        // Maps each chat feature to an app activity class. The features that return null have no
        // activity registered here.
        EaseUI.getInstance().setMainActivityProvider(new EaseUI.MainActivityProvider() {
            @Override
            public Class<?> getMainActivity() {
                return MainActivity.class;
            }

            @Override
            public Class<?> getNoteSaveActivity() {
                return null;
            }

            @Override
            public Class<?> getNoteActivity() {
                return null;
            }

            @Override
            public Class<?> getYunpanSaveActivity() {
                return IMAttachmentPreviewActivity.class;
            }

            @Override
            public Class<?> getYunpanActivity() {
                return null;
            }

            @Override
            public Class<?> getCommunityActivity() {
                return CommunityTransitActivity.class;
            }

            @Override
            public Class<?> getMemoryActivity() {
                return MemoryTransitActivity.class;
            }

            @Override
            public Class<?> getEaseActivity() {
                return EaseTransitActivity.class;
            }

            @Override
            public Class<?> getEmailActivity() {
                return null;
            }

            @Override
            public Class<?> getNoteIndexActivity() {
                return null;
            }

            @Override
            public Class<?> getYunpanIndexActivity() {
                return null;
            }
        });
    }

    /**
     * Collects orgId's own employees ordered by user_order and user_no, with no show_flag or
     * is_virtual filter. If orgId is in inControllOrg, it also appends employees of the
     * organizations that ContactSqlLiteProcessor returns for orgId as parent. Example: controlled
     * org 5 with children 8 and 9 yields org 5's staff followed by those of 8 and 9.
     */
    private ArrayList<CustomContactsUser> getCustomContactsUsers(Context context, int orgId) {
        Cursor contactsCursor = context.getContentResolver().query(
                ContactConstants.Database.EMPLOYEE_URI,
                null,
                "org_id = ?",
                new String[] {String.valueOf(orgId)},
                "user_order , user_no ASC");
        ArrayList<CustomContactsUser> cmssUserList = new ArrayList<CustomContactsUser>();
        if (contactsCursor != null) {
            while (contactsCursor.moveToNext()) {
                cmssUserList.add(getEmployeeFromCursor(contactsCursor));
            }
            contactsCursor.close();
        }

        // Child organizations are fetched on every call, even when orgId is not controlled and the
        // list goes unused.
        ArrayList<ContactOrganizationInfo> allChildOrgs =
                ContactSqlLiteProcessor.getInstance().getOrganizationByParentId(orgId);

        ContactConfig contactConfig =
                ContactSqlLiteProcessor.getInstance().getContactConfig();

        // Controlled organizations also list the employees of their child organizations
        if (contactConfig != null
                && contactConfig.getControllOrg() != null
                && contactConfig.getControllOrg().inControllOrg != null
                && contactConfig.getControllOrg().inControllOrg.contains(orgId)) {
            // An empty child list, or no employees in the children, leaves the direct-employee
            // list unchanged.
            if (allChildOrgs != null && allChildOrgs.size() > 0) {
                ArrayList<ContactEmployeeInfo> allChildEmps =
                        ContactSqlLiteProcessor.getInstance().getEmpByOrgs(allChildOrgs);
                if (allChildEmps != null && allChildEmps.size() > 0) {
                    addEmps(cmssUserList, allChildEmps);
                }
            }
        }

        return cmssUserList;
    }

    /**
     * Appends the converted employees after the existing entries, with no re-sorting and no
     * duplicate check. userLevel is copied as it is, while the cursor path parses it from text.
     */
    private void addEmps(ArrayList<CustomContactsUser> cmssUserList, ArrayList<ContactEmployeeInfo> allChildEmps) {
        for (ContactEmployeeInfo employee : allChildEmps) {
            // The same fields as getEmployeeFromCursor, with the department name stored as the
            // user's org name.
            CustomContactsUser user = new CustomContactsUser();
            user.setId(employee.getId());
            user.setLoginName(employee.getLoginName());
            user.setName(employee.getName());
            user.setNickName(employee.getNickName());

            user.setEmail(employee.getEmail());
            user.setMobile(employee.getMobile());
            user.setPosition(employee.getPosition());
            user.setAvatarUrl(employee.getAvatarUrl());
            user.setNameFirstLetter(employee.getNameFirstLetter());
            user.setShortNum(employee.getShortNum());
            user.setOrgName(employee.getDepartmentName());
            user.setUserLevel(employee.getUserLevel());
            cmssUserList.add(user);
        }
    }

    /**
     * Maps the current cursor row without moving the cursor. It sets parent id but attaches no
     * user list, so organizations listed by parent carry no employees.
     */
    public CustomContactsDepart getOrganizationFromCursor(Cursor orgCursor) {
        int id = orgCursor.getInt(orgCursor.getColumnIndex("id"));
        int pId = orgCursor.getInt(orgCursor.getColumnIndex("parent_id"));
        String name = orgCursor.getString(orgCursor.getColumnIndex("org_name"));
        String code = orgCursor.getString(orgCursor.getColumnIndex("org_code"));
        int type = orgCursor.getInt(orgCursor.getColumnIndex("org_type"));

        CustomContactsDepart organization = new CustomContactsDepart();
        organization.setId(id);
        organization.setParentId(pId);
        organization.setOrgName(name);
        organization.setOrgCode(code);
        organization.setOrgType(type);
        return organization;
    }

    /**
     * Expects the employee columns named below on the current row. getColumnIndex returns -1 for a
     * missing column, and reading that index fails rather than giving null.
     */
    public CustomContactsUser getEmployeeFromCursor(Cursor cursor) {
        int id = cursor.getInt(cursor.getColumnIndex("id"));
        String name = cursor.getString(cursor.getColumnIndex("name"));
        String nickName = cursor.getString(cursor.getColumnIndex("nick_name"));
        String loginName = cursor.getString(cursor.getColumnIndex("login_name"));

        String email = cursor.getString(cursor.getColumnIndex("email"));
        String mobile = cursor.getString(cursor.getColumnIndex("mobile"));
        String position = cursor.getString(cursor.getColumnIndex("position"));
        String avatarUrl = cursor.getString(cursor.getColumnIndex("avatar_url"));
        String nameFirstLetter = cursor.getString(cursor.getColumnIndex("name_first_letter"));
        String shortNum = cursor.getString(cursor.getColumnIndex("short_num"));
        String departmentName = cursor.getString(cursor.getColumnIndex("department_name"));
        String userLevel = cursor.getString(cursor.getColumnIndex("user_level"));
        CustomContactsUser user = new CustomContactsUser();
        user.setId(id);
        user.setLoginName(loginName);
        user.setName(name);
        user.setNickName(nickName);

        user.setEmail(email);
        user.setMobile(mobile);
        user.setPosition(position);
        user.setAvatarUrl(avatarUrl);
        user.setNameFirstLetter(nameFirstLetter);
        user.setShortNum(shortNum);
        user.setOrgName(departmentName);
        // user_level is stored as text and parsed here. A null or non-numeric value throws
        // NumberFormatException, which aborts the whole lookup or search that called this.
        user.setUserLevel(Integer.parseInt(userLevel));
        return user;
    }

}
