/*
 * Rewrites the banner table on a background thread from a JSON array of banners. It deletes every
 * stored banner, queues one insert operation per array element and applies the queue as a single
 * content-provider batch, then posts a successful BANNER_DOWNLOAD WorkEvent. The insert queue is
 * instance state filled by insertBanners and emptied by executeAppsDo, so these two must run in
 * that order.
 */
package cn.zenbevo.cmss.mcoa.work.processor;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import cn.zenbevo.cmss.lib.utils.JsonUtils;
import cn.zenbevo.cmss.mcoa.work.bean.WorkConstants;
import cn.zenbevo.cmss.mcoa.work.listener.WorkEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * banner 数据异步更新，并发送消息
 *
 */
public class BannerParseTarsk extends  AsyncTask<Void,Void,Boolean>{

    private JSONArray mBannerArray;
    private Context mContext;
    private ArrayList<ContentProviderOperation> mInsertBanners = new ArrayList<>();

    public BannerParseTarsk(Context context,JSONArray bannerArray){
        mContext = context;
        mBannerArray = bannerArray;
    }
    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            updateBannerDataBase(mBannerArray);
        }catch (Exception e){
            e.printStackTrace();
            // When an exception escapes the delete or insert steps, the success event is skipped
            // and false is returned; onPostExecute ignores the result either way.
            return false;
        }
        return true;
    }
    @Override
    protected void onPostExecute(Boolean result) {
    }

    private void updateBannerDataBase(JSONArray bannerArray) {
        // The delete runs outside the batch, so the table stays empty from this call until the
        // batch is applied.
        deleteBanners();
        insertBanners(bannerArray);
        EventBus.getDefault().post(new WorkEvent(WorkEvent.BANNER_DOWNLOAD, true));
    }

    /**
     * 将banner data 插入数据库
     *
     * @param mJSonArray
     */
    private void insertBanners(JSONArray mJSonArray) {
        ContentValues cv = null;
        // A null or empty array queues nothing, but executeAppsDo still runs, which leaves the
        // table empty after the delete.
        if (null != mJSonArray && 0 < mJSonArray.length()) {
            for (int i = 0; i < mJSonArray.length(); i++) {
                cv = new ContentValues();
                try {
                    JSONObject mJsonObject = mJSonArray.getJSONObject(i);
                    // id is required: a missing id throws JSONException, and only that element is
                    // skipped while the rest are still queued.
                    cv.put("id", mJSonArray.getJSONObject(i).getString("id"));
                    cv.put("pic_name", JsonUtils.getJsonStringValue("picName", "", mJsonObject));
                    cv.put("pic_description", JsonUtils.getJsonStringValue("description", "", mJsonObject));
                    cv.put("pic_url", JsonUtils.getJsonStringValue("picOriginUrl", "", mJsonObject));
                    cv.put("link_url", JsonUtils.getJsonStringValue("picLinkUrl", "", mJsonObject));
                    mInsertBanners.add(ContentProviderOperation.newInsert(WorkConstants.DataBase.WORK_CENTER_CMCC_BANNER_URL).withValues(cv).build());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        executeAppsDo();
    }
    /**
     * 删除数据表里的banner数据
     */
    private void deleteBanners() {
        mContext.getContentResolver().delete(WorkConstants.DataBase.WORK_CENTER_CMCC_BANNER_URL, null, null);
    }

    /**
     * 批量提交操作
     */
    public void executeAppsDo() {
        ContentResolver resolver = mContext.getContentResolver();
        try {
            // Exceptions from the batch are caught here, and the queue is cleared afterwards in
            // either case, so a reused instance starts empty.
            resolver.applyBatch(WorkConstants.DataBase.AUTHORITY, mInsertBanners);
        } catch (Exception e) {
        }
        mInsertBanners.clear();
    }
}
