/*
 * Parses a contact-sync response body on a background thread, writes its organizations and
 * employees into the encrypted contact database, then reports a result message to the listener on
 * the UI thread. doInBackground reads the update time and config and passes the config on. It then
 * turns the addressbook array, through getContactFromJSON, into an organization array and an
 * employee Vector. Both are applied inside one transaction, organizations first and then
 * employees, and each record's delFlag picks replace (0) or delete (1). onPostExecute saves the
 * update time only when doInBackground returned true.
 */
package cn.zenbevo.cmss.mcoa.contact.processor;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.util.SparseArray;

import cn.zenbevo.cmss.lib.utils.JsonUtils;
import cn.zenbevo.cmss.mcoa.contact.db.ContactProvider;
import cn.zenbevo.cmss.mcoa.contact.entity.ContactEmployeeInfo;
import cn.zenbevo.cmss.mcoa.contact.entity.ContactOrganizationInfo;
import cn.zenbevo.cmss.mcoa.contact.listener.OnLoadFinishedListener;

import java.util.List;
import java.util.Vector;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通讯录数据解析异步类
 */
public class ContactDataParseTask extends AsyncTask<Void, Void, Boolean>{

    private Context mContext;
    private OnLoadFinishedListener mLoadListener;
    /**
     * Opened in the constructor with the provider's cipher key, so the open runs on whichever
     * thread creates the task rather than in doInBackground.
     */
    private SQLiteDatabase mContactDb;
    private JSONObject mJsonObjectBody;
    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask runs the two in that order.
     */
    private Long mUpdateTime;

    public ContactDataParseTask(Context context, JSONObject jsonObjectBody, OnLoadFinishedListener listener) {
        mContext = context;
        mJsonObjectBody = jsonObjectBody;
        mContactDb = ContactProvider.setupContactDateBase().getWritableDatabase(ContactProvider.CONTACT_CIPHER_KEY);
        mLoadListener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // The current time is passed as the default, so a body without lastUpdateTime still yields
        // a time to save after success.
        mUpdateTime = JsonUtils.getJsonLongValue("lastUpdateTime", System.currentTimeMillis(), mJsonObjectBody);
        JSONArray jsonArray = null;
        JSONObject jsonObject = null;
        // A missing addressbook or config leaves that value null; config is still handed on below.
        try {
            jsonObject =  mJsonObjectBody.optJSONObject("config");
            jsonArray = mJsonObjectBody.getJSONArray("addressbook");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ContactSqlLiteProcessor.getInstance().setContactConfig(mContactDb, jsonObject );

        // A null or empty addressbook skips all table writes but still falls through to return
        // true, so the new update time is saved.
        if (null != jsonArray && jsonArray.length() > 0) {
            SparseArray<Object> sArray;
            try {
                // getContactFromJSON returns null on a JSONException; sArray.get(0) then throws a
                // NullPointerException, which the catch below turns into false.
                sArray = getContactFromJSON(jsonArray);
                // Slot 0 holds the organization array and slot 1 the employee Vector, as put by
                // getContactFromJSON; both casts are unchecked.
                ContactOrganizationInfo[] orgInfos = (ContactOrganizationInfo[]) sArray.get(0);
                Vector<ContactEmployeeInfo> empVector = (Vector<ContactEmployeeInfo>) sArray.get(1);

                // Both updates share one transaction: if any write throws,
                // setTransactionSuccessful is skipped, endTransaction rolls every change back, and
                // the exception reaches the outer catch.
                mContactDb.beginTransaction();
                try {
                    // Organizations go first because updateEmployeeOrgName rewrites
                    // department_name on existing employee rows; employees replaced afterwards
                    // carry the name from their own record.
                    updateOrganizationsDataBase(orgInfos);
                    updateContactsDataBase(empVector);
                    mContactDb.setTransactionSuccessful();
                } finally {
                    mContactDb.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // A task cancelled through AsyncTask.cancel never reaches this method, so its listener
        // gets no message from it.
        if (result) {
            ContactSqlLiteProcessor.getInstance().setLastUpdateTime(String.valueOf(mUpdateTime));
            mLoadListener.onFinished("数据更新成功");
        } else {
            mLoadListener.onFinished("数据更新失败");
        }
    }

    /**
     * Returns a two-slot SparseArray: one organization per addressbook element, in order, and one
     * Vector with the employees of every userList appended in order. A JSONException from any
     * required field (id, parentId, delFlag, orgOrder, orgName, orgCode, or an employee's id,
     * name, email) drops the whole result to null. A ClassCastException from a non-object element
     * is not caught here and reaches doInBackground's catch.
     */
    public SparseArray<Object> getContactFromJSON(JSONArray jsonArray) {
        SparseArray<Object> array=null;
        ContactOrganizationInfo[] orgArray=null;
        try {
            int length = jsonArray.length();
            array =new SparseArray<Object>(2);
            orgArray =new ContactOrganizationInfo[length];
            List<ContactEmployeeInfo> vector=new Vector<ContactEmployeeInfo>();
            for (int index = 0; index < length; index++) {
                ContactOrganizationInfo info =new ContactOrganizationInfo();
                JSONArray jArrayChild=null;
                JSONObject jObject=(JSONObject)jsonArray.get(index);

                info.setId(jObject.getInt("id"));
                info.setParentId(jObject.getInt("parentId"));
                info.setDelFlag(jObject.getInt("delFlag"));
                info.setOrgOrder(jObject.getInt("orgOrder"));
                info.setOrgName(jObject.getString("orgName"));
                info.setOrgCode(jObject.getString("orgCode"));
                // Optional fields are read through JsonUtils with an explicit default, so their
                // absence does not abort parsing.
                info.setOrgType(JsonUtils.getJsonIntValue("orgType", 0, jObject));
                info.setShowFlag(JsonUtils.getJsonIntValue("showFlag",0,jObject));
                // A missing or non-array userList is swallowed, leaving jArrayChild null and
                // setHasEmployee uncalled for this organization.
                try{
	                jArrayChild = jObject.getJSONArray("userList");
                }catch (Exception e) {
                }

                if(null != jArrayChild){
	                int jLength = jArrayChild.length();
	                //当部门下的userList数据为空时，即部门下无员工
	                if( jLength > 0){
		                // Example: a userList of three objects sets hasEmployee true and appends
		                // three employees; an empty list sets it false.
		                info.setHasEmployee(true);
		                //遍历员工
		                for(int myindex=0;myindex<jLength;myindex++){
			                ContactEmployeeInfo empInfo =new ContactEmployeeInfo();
			                //取得员工内容
			                JSONObject jObjectChild=(JSONObject)jArrayChild.get(myindex);
			                
			                
			                empInfo.setId(jObjectChild.getInt("id"));
			                empInfo.setName(jObjectChild.getString("name"));
			                empInfo.setEmail(jObjectChild.getString("email"));
			                empInfo.setNickName(JsonUtils.getJsonStringValue("nickname", "", jObjectChild));
			                empInfo.setIntroduction(JsonUtils.getJsonStringValue("nicknameDetail", "",jObjectChild));
			                empInfo.setBirthDate(JsonUtils.getJsonStringValue("birthdate", "", jObjectChild));
			                empInfo.setLandLine(JsonUtils.getJsonStringValue("landline", "", jObjectChild));
			                empInfo.setLoginName(JsonUtils.getJsonStringValue("loginName", "", jObjectChild));
			                empInfo.setDelFlag(JsonUtils.getJsonIntValue("delFlag", 0, jObjectChild));
			                empInfo.setUserNo(JsonUtils.getJsonStringValue("userNo", "", jObjectChild));
			                empInfo.setMobile(JsonUtils.getJsonStringValue("mobile", "", jObjectChild));
			                empInfo.setPosition(JsonUtils.getJsonStringValue("position", "", jObjectChild));
			                empInfo.setUserLevel(JsonUtils.getJsonIntValue("userLevel",0,jObjectChild));
			                empInfo.setAvatarUrl(JsonUtils.getJsonStringValue("avatarUrl", "",jObjectChild));
			                empInfo.setTopBgUrl(JsonUtils.getJsonStringValue("bgUrl", "",jObjectChild));
			                empInfo.setSeatNumber(JsonUtils.getJsonStringValue("seatNum", "",jObjectChild));
			                empInfo.setUserOrder(JsonUtils.getJsonIntValue("userOrder", 0,jObjectChild));
			                empInfo.setNameSpell(JsonUtils.getJsonStringValue("nameSpell", "",jObjectChild));
			                empInfo.setNameFirstLetter(JsonUtils.getJsonStringValue("nameFirstLetter", "",jObjectChild));
			                empInfo.setShortNum(JsonUtils.getJsonStringValue("shortNum", "",jObjectChild));
			                // These two defaults, 3 and 1, differ from the 0 used for the other
			                // optional ints.
			                empInfo.setUserSex(JsonUtils.getJsonIntValue("userSex", 3, jObjectChild));
			                empInfo.setIsVirtual(JsonUtils.getJsonIntValue("isVirtual",0,jObjectChild));
			                empInfo.setMainAccountFlag(JsonUtils.getJsonIntValue("mainAccountFlag",1,jObjectChild));	                
			                // The department name comes from the employee's own orgName key, not
			                // from the enclosing organization, and departmentId is read separately
			                // from orgId.
			                empInfo.setDepartmentName(JsonUtils.getJsonStringValue("orgName", "",jObjectChild));
			                empInfo.setDepartmentId(JsonUtils.getJsonIntValue("departmentId",0,jObjectChild));
			                empInfo.setShowFlag(JsonUtils.getJsonIntValue("showFlag", 0, jObjectChild));
			                // orgId is taken from the enclosing organization, so an employee
			                // listed under two organizations yields two entries that differ only
			                // in orgId.
			                empInfo.setOrgId(jObject.getInt("id"));
			                //取得员工内容结束
			                vector.add(empInfo);
		                }
		                //遍历员工结束
	                }else{
	                	info.setHasEmployee(false);
	                }
                }
                // Every element fills a slot, including those with no userList, so the array
                // length equals the addressbook length.
                orgArray[index]=info;
            }
            array.put(0, orgArray);
            array.put(1, vector);
        }catch (JSONException e) {
            e.printStackTrace();
            // The caller treats this null as a failure through the NullPointerException traced in
            // doInBackground.
            array =null;
        }
        return array;
    }

    /**
     * Handles each organization by delFlag: 0 replaces the row and then renames matching
     * employees, 1 deletes the row but leaves its employees in place, and any other value is
     * ignored. A null context or array writes nothing.
     */
    private void updateOrganizationsDataBase(ContactOrganizationInfo[] orgInfos) {
        if(mContext == null || orgInfos == null){
            return;
        }

        for (int i = 0; i < orgInfos.length; i++) {
            switch (orgInfos[i].getDelFlag()) {
            case 0:// 0-插入数据/1-删除
                replaceOrganization(orgInfos[i]);
                updateEmployeeOrgName(orgInfos[i]);
                break;
            case 1:
                deleteOrganization(orgInfos[i]);
                break;
            default:
                break;
            }
        }
    }

    /**
     * A null or empty Vector writes nothing; otherwise delFlag 0 replaces and 1 deletes, and other
     * values are skipped, in the order the employees were parsed.
     */
    private void updateContactsDataBase(Vector<ContactEmployeeInfo> empVector) {
        int size = 0;
        if (null == empVector) {
            size = 0;
        } else {
            size = empVector.size();
        }
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                switch (empVector.get(i).getDelFlag()) {
                case 0:// 0-插入数据/1-删除
                    replaceEmployee(empVector.get(i));
                    break;
                case 1:
                    deleteEmployee(empVector.get(i));
                    break;
                default:
                    break;
                }
            }
        }
    }

    private void updateEmployeeOrgName(ContactOrganizationInfo org) {
        ContentValues values = new ContentValues();
        values.put("department_name", org.getOrgName());
        // Every employee row whose department_id equals this organization's id gets the new name;
        // the id is concatenated into the clause with no bind arguments.
        mContactDb.update("tb_employee", values, "department_id=" + org.getId(), null);
    }

    private void replaceOrganization(ContactOrganizationInfo info) {
        // SQLite REPLACE deletes any row that conflicts on a unique key and inserts this one, so
        // columns not set in the values fall back to their defaults.
        mContactDb.replace("tb_organization", null, getOrgInsertValue(info));
    }

    private void deleteOrganization(ContactOrganizationInfo info) {
        mContactDb.delete("tb_organization", "id=?", new String[] { String.valueOf(info.getId()) });
    }

    private void replaceEmployee(ContactEmployeeInfo info) {
        mContactDb.replace("tb_employee", null, getEmpInsertValue(info));
    }

    /**
     * Matching on both id and org_id removes only this organization's copy of the employee.
     */
    private void deleteEmployee(ContactEmployeeInfo info) {
        mContactDb.delete(
                "tb_employee",
                "id=? AND org_id=?",
                new String[] { String.valueOf(info.getId()), String.valueOf(info.getOrgId()) });
    }

    private ContentValues getOrgInsertValue(ContactOrganizationInfo info) {
        ContentValues values = new ContentValues();
        values.put("id", info.getId());
        values.put("parent_id", info.getParentId());
        values.put("org_order", info.getOrgOrder());
        values.put("org_name", info.getOrgName());
        values.put("org_code", info.getOrgCode());
        values.put("org_type", info.getOrgType());
        values.put("show_flag", info.getShowFlag());
        // The boolean is stored as 1 or 0.
        values.put("org_has_employee", info.isHasEmployee() ? 1 : 0);
        return values;
    }

    /**
     * JSON keys and column names differ for some fields; for example, nicknameDetail is held as
     * introduction and stored as nick_name_detail, and bgUrl ends up in top_bg_url.
     */
    private ContentValues getEmpInsertValue(ContactEmployeeInfo info) {
        ContentValues values = new ContentValues();
        values.put("id", info.getId());
        values.put("name", info.getName());
        values.put("nick_name", info.getNickName());
        values.put("nick_name_detail", info.getIntroduction());
        values.put("birthdate", info.getBirthDate());
        values.put("landline", info.getLandLine());
        values.put("email", info.getEmail());
        values.put("login_name", info.getLoginName());
        values.put("user_no", info.getUserNo());
        values.put("mobile", info.getMobile());
        values.put("position", info.getPosition());
        values.put("user_level", info.getUserLevel());
        values.put("avatar_url", info.getAvatarUrl());
        values.put("top_bg_url", info.getTopBgUrl());
        values.put("seat_number", info.getSeatNumber());
        values.put("user_order", info.getUserOrder());
        values.put("name_spell", info.getNameSpell());
        values.put("name_first_letter", info.getNameFirstLetter());
        values.put("short_num", info.getShortNum());
        values.put("user_sex",info.getUserSex());
        values.put("is_virtual", info.getIsVirtual());
        values.put("main_account_flag", info.getMainAccountFlag());
        values.put("show_flag", info.getShowFlag());
        values.put("org_id",info.getOrgId());
        values.put("department_name",info.getDepartmentName());
        values.put("department_id", info.getDepartmentId());
        return values;

    }
}
