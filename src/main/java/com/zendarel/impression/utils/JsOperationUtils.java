/*
 * Acts as the object a WebView page calls into: each @JavascriptInterface method takes a JSON
 * string from page script, parses it with Gson into a bean, and then starts an activity, posts an
 * EventBus event or shows a dialog. Several calls also leave state behind, namely the upload image
 * id and type, the page id and the date-picker id, which the hosting screen reads later through
 * the getters. requestCalendar only forwards its JSON to the StringCallback given at construction,
 * while setJsDatePicker, which script cannot call, parses calendar JSON and shows the date dialog.
 */
package com.zendarel.impression.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.zendarel.frame.util.ActivityNavigator;
import com.zendarel.frame.util.EventBusManager;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.impression.bean.CalendarVal;
import com.zendarel.impression.bean.control.UpdateCmd;
import com.zendarel.impression.bean.h5bean.JsBookBrowser;
import com.zendarel.impression.bean.h5bean.JsCalendarBean;
import com.zendarel.impression.bean.h5bean.JsLoadingBean;
import com.zendarel.impression.bean.h5bean.JsPicBean;
import com.zendarel.impression.bean.h5bean.JsTitleBean;
import com.zendarel.impression.bean.h5bean.JsUploadPicBean;
import com.zendarel.impression.bean.h5bean.TopPageType;
import com.zendarel.impression.callback.StringCallback;
import com.zendarel.impression.dialog.CalendarDialog;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.event.H5IsTopPageEvent;
import com.zendarel.impression.event.SetTitleEvent;
import com.zendarel.impression.mvp.presenter.PicPreviewPresenter;
import com.zendarel.solution.ApplicationService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class JsOperationUtils {
    private Activity mActivity;
    private StringCallback mJsDateListener;//将选择器选择的时间传递给js
    private String mPage;//用于标识页面

    public JsOperationUtils(Activity activity, StringCallback listener) {
        this.mActivity = activity;
        // The listener may be null; requestCalendar then ignores calls.
        this.mJsDateListener = listener;

    }

    @JavascriptInterface
    public void goBack() {
        // Finishing the activity is how page script leaves this screen.
        mActivity.finish();
    }

    @JavascriptInterface
    public void previewImages(String bean) {
        Gson gson = new Gson();
        JsPicBean obj = gson.fromJson(bean, JsPicBean.class);
        List<String> pics = obj.urls;
        // The cast holds because Gson fills a List field with an ArrayList by default; "pic_urls"
        // and "pic_index" are the Bundle keys the preview screen receives.
        ArrayList<String> strings = (ArrayList<String>) pics;
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("pic_urls", strings);
        bundle.putInt("pic_index", obj.index);
        ActivityNavigator.startActivity(PicPreviewPresenter.class, mActivity, bundle);
    }

    @JavascriptInterface
    public void requestUploadImage(String bean) {
        Gson gson = new Gson();
        JsUploadPicBean uploadPicBean = gson.fromJson(bean, JsUploadPicBean.class);
        // A new helper is created on every request, and the id and type stored next stay in the
        // fields until the following request, readable through getImgId and getUpdateType.
        mPickPhotoHelper = new PickPhotoHelper(mActivity);
        mPickPhotoHelper.pickPhoto();
        mImgId = uploadPicBean.id;
        mUpdateType = uploadPicBean.type;
    }

    @JavascriptInterface
    public void dial(String phone) {
        AndroidUtils.forwardPhone(mActivity, phone);
    }

    //获取用户token（存放在文件中）
    @JavascriptInterface
    public String getSPMSToken() {
        // Reads the "user-sessionid" entry from the cache named "file_main" and hands it back to
        // page script as a string.
        return InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main").getString("user-sessionid");
    }

    @JavascriptInterface
    public void updateNoticeNumber() {
        EventBusManager.getInstance().post(new UpdateCmd(2));
    }

    public static final int BUG_UPDATE_TYPE = 0;//故障更新
    public static final int FEEDBACK_UPDATE_TYPE = 1;//反馈更新
    /**
     * Holds the type from the last upload request exactly as sent; it is not checked against the
     * two constants above.
     */
    private int mUpdateType;
    //选择图片的id值
    private String mImgId;
    //选择相片并上传工具类
    private PickPhotoHelper mPickPhotoHelper;
    /**
     * Created on the first showLoading call and reused after that.
     */
    private LoadingDialog mLoadingDialog;

    public String getImgId() {
        return mImgId;
    }

    public int getUpdateType() {
        return mUpdateType;
    }

    @JavascriptInterface
    public void requestCalendar(String bean) {
        if (mJsDateListener != null) {
            // The JSON string is passed on unparsed.
            mJsDateListener.onTextSelected(bean);
        }
    }

    @JavascriptInterface
    public void isTopPage(String bean) {
        Gson gson = new Gson();
        // Gson returns null for a null or empty string, so such calls post no event.
        TopPageType obj = gson.fromJson(bean, TopPageType.class);
        if (obj != null) {
            EventBusManager.getInstance().post(new H5IsTopPageEvent(obj.type));
        }
    }

    //打开选择时间框
    private String mUuid;//区别是不是h5中打开的日期选择框

    public void setJsDatePicker(String data, CalendarDialog.CalendarSelectListener listener) {
        Gson gson = new Gson();
        // Each call overwrites the id saved by the previous one, so getUuid always reflects the
        // most recent picker request.
        JsCalendarBean obj = gson.fromJson(data, JsCalendarBean.class);
        setUuid(AndroidUtils.getString(obj.id));
        String maxDate = AndroidUtils.getString(obj.maxDate);
        String minDate = AndroidUtils.getString(obj.minDate);
        String type = AndroidUtils.getString(obj.type);
        CalendarVal calendarVal = new CalendarVal();//日历选择器的对象

        CalendarDialog dialog = null;

        //日历选择器类型
        calendarVal.type = 101;

        dialog = new CalendarDialog(mActivity, listener);

        // minDate wins when both bounds are present. Dates are split on "-" into year, month and
        // day, and the month is lowered by one to Calendar's zero-based form, so a month part of
        // "3" becomes 2; fewer than three parts or non-digits throw. With minDate future dates are
        // disabled, with maxDate they are enabled, and with neither the dialog starts today with
        // future dates disabled.
        if (TextUtil.isNotBlank(minDate)) {//根据minDate来
            String[] minDates = minDate.split("-");
            calendarVal.startYear = Integer.parseInt(minDates[0]);   //年
            calendarVal.startMonth = Integer.parseInt(minDates[1]) - 1; //月
            calendarVal.startDay = Integer.parseInt(minDates[2]);      //日
            dialog.setFutureSelectable(false);
        } else if (TextUtil.isNotBlank(maxDate)) {//根据maxDate来
            String[] maxDates = maxDate.split("-");
            calendarVal.startYear = Integer.parseInt(maxDates[0]);   //年
            calendarVal.startMonth = Integer.parseInt(maxDates[1]) - 1; //月
            calendarVal.startDay = Integer.parseInt(maxDates[2]);      //日
            dialog.setFutureSelectable(true);
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendarVal.startYear = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is already zero-based, so unlike the parsed branches no subtraction
            // is needed.
            calendarVal.startMonth = calendar.get(Calendar.MONTH);
            calendarVal.startDay = calendar.get(Calendar.DATE);
            dialog.setFutureSelectable(false);//设置未来日期不可用
        }

        dialog.setCalendarVal(calendarVal);
        dialog.show();

    }

    public String getUuid() {
        return mUuid;
    }

    public void setUuid(String uuid) {
        this.mUuid = uuid;
    }

    //设置页头
    @JavascriptInterface
    public void requestResetHeader(String option) {
        Gson gson = new Gson();
        JsTitleBean obj = gson.fromJson(option, JsTitleBean.class);
        if (obj != null) {
            // The page id is kept for getPage, and the title goes to whatever listens for
            // SetTitleEvent.
            mPage = obj.page;
            EventBusManager.getInstance().post(new SetTitleEvent(obj.title));
        }


    }

    public String getPage() {
        return mPage;
    }


    @JavascriptInterface
    public void openURL(String bookBrowser) {
        Gson gson = new Gson();
        JsBookBrowser obj = gson.fromJson(bookBrowser, JsBookBrowser.class);
        if (obj != null) {
            // The URL is handed to whichever app handles ACTION_VIEW for it; if none does,
            // startActivity throws ActivityNotFoundException.
            Uri uri = Uri.parse(obj.url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mActivity.startActivity(intent);
        }
    }

    @JavascriptInterface
    public void showLoading(String bean) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(mActivity);
        }
        Gson gson = new Gson();
        JsLoadingBean jsLoading = gson.fromJson(bean, JsLoadingBean.class);
        if (jsLoading != null) {
            // The showing check keeps repeated calls from reopening the dialog; a null or empty
            // bean leaves it hidden.
            if (!mLoadingDialog.isShowing()) {
                mLoadingDialog.show(jsLoading.text);
            }
        }
    }

    @JavascriptInterface
    public void hideLoading() {
        // Does nothing when no dialog was ever created or it is already hidden.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
