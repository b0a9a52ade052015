/*
 * Keeps one in-memory weekly report draft and a separate list of receivers. It stores both as JSON
 * files in the app's external files directory and exchanges them with the report service. Class
 * initialisation restores both from disk. The editing methods then append content or receivers, or
 * merge dates from a fetched report, all through two static fields that every method reads and
 * writes directly. saveCache writes the files and then uploads the report as a draft, while
 * fetchReport pulls the server draft and lets DraftSubscriber copy its content into the cached
 * report before handing it to the caller.
 */
package cn.zendarel.weekreport.mvp.cache;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.zendarel.weekreport.api.WeekReportService;
import cn.zendarel.weekreport.api.WeekReportSubscriber;
import cn.zendarel.weekreport.bean.ResponseLastWeekly;
import cn.zendarel.weekreport.bean.WeeklyDraftBean;
import cn.zendarel.weekreport.bean.WeeklyItemDetail;
import cn.zendarel.weekreport.bean.WeeklyProjectContent;
import cn.zendarel.weekreport.bean.WeeklyUserInfoSort;
import cn.zendarel.weekreport.validation.WeeklyDateUtils;
import cn.zendarel.weekreport.mvp.presenter.WeeklyMainPresenter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zendarel.frame.http.HttpError;
import com.zendarel.impression.R;
import com.zendarel.impression.utils.ToastUtils;
import com.zendarel.solution.ApplicationService;
import com.zendarel.solution.IApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public final class WeeklyReportCache {
   /**
    * The single shared instance, assigned in the static block just before the cache files are
    * loaded.
    */
   public static final WeeklyReportCache INSTANCE;

   /**
    * The report being edited. It stays null until it is loaded from disk, created on demand, or
    * set from a fetched draft.
    */
   @Nullable
   private static WeeklyItemDetail currentReport;
   /**
    * Receivers kept apart from the report. They are persisted to their own file, and mergeReport
    * moves them into the report when a week rolls over.
    */
   @Nullable
   private static LinkedList<WeeklyItemDetail.ReceiveUserInfo> receiveUsers;

   private WeeklyReportCache() {
   }

   /**
    * Static accessor that DraftSubscriber uses to reach the shared report. The cache argument is
    * not read.
    */
   @Nullable
   public static final WeeklyItemDetail getReport(WeeklyReportCache cache) {
      return currentReport;
   }

   public static final void setReport(WeeklyReportCache cache, @Nullable WeeklyItemDetail report) {
      currentReport = report;
   }

   /**
    * Returns the shared list itself, so callers that change it change the cached state.
    */
   @Nullable
   public final LinkedList<WeeklyItemDetail.ReceiveUserInfo> getReceiveUsers() {
      return receiveUsers;
   }

   /**
    * Delegates straight to fetchReport; the response reaches the subscriber through
    * DraftSubscriber.
    */
   public final void loadReport(@NotNull Context context, @NotNull String sessionId, @NotNull WeekReportSubscriber<WeeklyItemDetail> subscriber) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      Intrinsics.checkParameterIsNotNull(sessionId, "sessionId");
      Intrinsics.checkParameterIsNotNull(subscriber, "subscriber");
      this.fetchReport(context, sessionId, subscriber);
   }

   /**
    * Lazily creates an empty report on first need, so callers after this always see a non-null
    * currentReport.
    */
   @NotNull
   public final WeeklyItemDetail getOrCreateReport() {
      WeeklyItemDetail report = currentReport;
      if(report == null) {
         currentReport = new WeeklyItemDetail();
         report = currentReport;
         if(report == null) {
            Intrinsics.throwNpe();
         }
      }

      return report;
   }

   /**
    * Judged on the cached report's end date. Calling it with no report cached creates an empty one
    * as a side effect.
    */
   public final boolean isEndDatePassed() {
      return WeeklyDateUtils.isDatePassed(this.getOrCreateReport().getEnd_date());
   }

   /**
    * Merges a freshly fetched week into the cached report. The dates and project list are always
    * replaced, while content and receivers are kept unless the week has just rolled over. With
    * nothing cached, the argument object itself becomes the cached report.
    */
   public final void mergeReport(@NotNull WeeklyItemDetail data) {
      Intrinsics.checkParameterIsNotNull(data, "data");
      WeeklyItemDetail report = currentReport;
      if(report != null) {
         boolean old = false;
         // Evaluated before the dates are overwritten, so old describes the previous week. It is
         // true when that week has no dates or has already ended, and a later rollover is then
         // suppressed.
         if(report.getStart_date() != null && report.getEnd_date() != null && !INSTANCE.isEndDatePassed()) {
            old = false;
         } else {
            old = true;
         }

         // For example, if the cached end date is in the future and data carries an end date
         // already past, old stays false and the check below triggers the rollover.
         report.setStart_date(data.getStart_date());
         report.setEnd_date(data.getEnd_date());
         report.setProject_list(data.getProject_list());
         // Once the new end date has passed, next week's plan becomes the current week's content
         if(!old && INSTANCE.isEndDatePassed()) {
            report.setCurrent_week_details(report.getNext_week_details());
            report.setReceive_list(receiveUsers);
            receiveUsers = new LinkedList();
            report.setNext_week_details(new ArrayList());
         }
      } else {
         // No copy is made, so later edits through this cache also change the caller's data
         // object.
         currentReport = data;
      }

   }

   /**
    * Appends to next week's list. The fast path returns once the append is done; otherwise the
    * list is created first.
    */
   public final void addNextWeekContent(@NotNull WeeklyProjectContent weekReportContent) {
      Intrinsics.checkParameterIsNotNull(weekReportContent, "weekReportContent");
      WeeklyItemDetail report = currentReport;
      if(report != null) {
         List nextWeekDetails = report.getNext_week_details();
         if(nextWeekDetails != null) {
            Boolean added = nextWeekDetails.add(weekReportContent);
            if(added != null) {
               added.booleanValue();
               return;
            }
         }
      }

      // Reached when the report or its list is missing. A fresh list is attached only if a report
      // exists.
      WeeklyItemDetail detail = currentReport;
      if(detail != null) {
         detail.setNext_week_details(new ArrayList());
      }

      List details = null;
      detail = currentReport;
      if(detail != null) {
         details = detail.getNext_week_details();
      }

      // With no cached report there is no list to add to, so this throws a NullPointerException;
      // callers must create or load a report first.
      if(details == null) {
         Intrinsics.throwNpe();
      }

      details.add(weekReportContent);
   }

   /**
    * Same contract as addNextWeekContent: the list is created only when absent, and an absent
    * report ends in a NullPointerException.
    */
   public final void addCurrentWeekContent(@NotNull WeeklyProjectContent weekReportContent) {
      Intrinsics.checkParameterIsNotNull(weekReportContent, "weekReportContent");
      WeeklyItemDetail report = currentReport;
      if((report != null?report.getCurrent_week_details():null) == null) {
         WeeklyItemDetail detail = currentReport;
         if(detail != null) {
            detail.setCurrent_week_details(new ArrayList());
         }

         detail = currentReport;
         if(detail == null) {
            Intrinsics.throwNpe();
         }

         detail.getCurrent_week_details().add(weekReportContent);
      } else {
         WeeklyItemDetail detail = currentReport;
         if(detail == null) {
            Intrinsics.throwNpe();
         }

         detail.getCurrent_week_details().add(weekReportContent);
      }

   }

   /**
    * Appends all given users to the shared receiver list without removing duplicates. It returns
    * true only when this call had to create the list.
    */
   public final boolean addReceivers(@NotNull List<? extends WeeklyItemDetail.ReceiveUserInfo> receiverUserInfo) {
      Intrinsics.checkParameterIsNotNull(receiverUserInfo, "receiverUserInfo");
      boolean created = false;
      LinkedList<WeeklyItemDetail.ReceiveUserInfo> users = receiveUsers;
      if(users != null) {
         users.addAll(receiverUserInfo);
      } else {
         receiveUsers = new LinkedList();
         LinkedList<WeeklyItemDetail.ReceiveUserInfo> newUsers = receiveUsers;
         if(newUsers != null) {
            newUsers.addAll(receiverUserInfo);
         }

         created = true;
      }

      return created;
   }

   /**
    * Removes projects whose work contents are null or empty from both week lists in place. The
    * iterators' remove avoids a ConcurrentModificationException.
    */
   public final void removeEmptyProjects() {
      WeeklyItemDetail report = currentReport;
      if(report != null) {
         List details = report.getCurrent_week_details();
         if(details != null) {
            Iterator iterator = details.iterator();

            while(iterator.hasNext()) {
               WeeklyProjectContent content = (WeeklyProjectContent)iterator.next();
               // A null element makes this Kotlin check throw an IllegalStateException instead of
               // being skipped.
               Intrinsics.checkExpressionValueIsNotNull(content, "weekProject");
               if(content.getWorkContents() == null || content.getWorkContents().size() == 0) {
                  iterator.remove();
               }
            }
         }

         details = report.getNext_week_details();
         if(details != null) {
            Iterator nextIterator = details.iterator();

            while(nextIterator.hasNext()) {
               WeeklyProjectContent content = (WeeklyProjectContent)nextIterator.next();
               Intrinsics.checkExpressionValueIsNotNull(content, "weekProject");
               if(content.getWorkContents() == null || content.getWorkContents().size() == 0) {
                  nextIterator.remove();
               }
            }
         }
      }

   }

   /**
    * Replaces the report's own receive list, leaving the separate receiveUsers list untouched. It
    * returns true even when no report is cached and nothing was set.
    */
   public final boolean setReceivers(@NotNull List<? extends WeeklyItemDetail.ReceiveUserInfo> sendToList) {
      Intrinsics.checkParameterIsNotNull(sendToList, "sendToList");
      WeeklyItemDetail report = currentReport;
      if(report != null) {
         report.setReceive_list((List)sendToList);
      }

      return true;
   }

   /**
    * Both files sit under the weekReport folder of the app's external files directory. Gson's
    * default compact output keeps each value on one line, which loadCache relies on by reading
    * only the first line.
    */
   public final void saveCache(@NotNull Context context) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      File reportCache = new File(context.getExternalFilesDir("weekReport"), "weekReportCache.data");
      File lastSendCache = new File(context.getExternalFilesDir("weekReport"), "weekReportLastSendCache.data");
      FileWriter fw = null;
      FileWriter fwp = null;

      try {
         Gson gson = new Gson();
         WeeklyItemDetail report = currentReport;
         if(report != null) {
            // The update time is stamped on the shared report object, so the uploaded draft
            // carries it too.
            report.setUpdateTimeDate(new Date());
         }

         // Each file is written only when its value is non-null, so a file written earlier stays
         // on disk when the value is now null.
         if(currentReport != null) {
            fw = new FileWriter(reportCache);
            fw.write(gson.toJson(currentReport));
         }

         if(receiveUsers != null) {
            fwp = new FileWriter(lastSendCache);
            fwp.write(gson.toJson(receiveUsers));
         }
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         if(fwp != null) {
            try {
               fwp.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }

         if(fw != null) {
            try {
               fw.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }

      }

      // The upload runs whether or not the local write succeeded.
      INSTANCE.uploadReport();
   }

   /**
    * Sends the report as JSON under data, together with a sessionId value taken from the model's
    * getStartMonth. No request is made when no report is cached.
    */
   private final void uploadReport() {
      HashMap<String, String> map = new HashMap<>();
      WeeklyReportModel model = WeeklyReportModel.getInstance();
      Intrinsics.checkExpressionValueIsNotNull(model, "WeeklyIndexModel.getInstance()");
      String sessionId = model.getStartMonth();
      Intrinsics.checkExpressionValueIsNotNull(sessionId, "WeeklyIndexModel.getInstance().spmsSessionId");
      map.put("sessionId", sessionId);
      WeeklyItemDetail report = currentReport;
      if(report != null) {
         String json = (new Gson()).toJson(report);
         Intrinsics.checkExpressionValueIsNotNull(json, "Gson().toJson(it)");
         map.put("data", json);
         WeekReportService.getInstance().execute(WeekReportService.getInstance().getApi().saveDraft(map), new SaveSubscriber());
      }

   }

   /**
    * The caller's subscriber is wrapped, so it receives the merged cached report rather than the
    * raw server JSON.
    */
   public final void fetchReport(@NotNull Context context, @NotNull String sessionId, @NotNull WeekReportSubscriber<WeeklyItemDetail> subscriber) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      Intrinsics.checkParameterIsNotNull(sessionId, "sessionId");
      Intrinsics.checkParameterIsNotNull(subscriber, "subscriber");
      WeekReportService.getInstance().execute(WeekReportService.getInstance().getApi().getDraft(sessionId), new DraftSubscriber(subscriber));
   }

   /**
    * Restores both cache files written by saveCache. A missing report file returns early, which
    * leaves both fields as they were and also skips the receiver file.
    */
   public final void loadCache(@NotNull Context context) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      File reportCache = new File(context.getExternalFilesDir("weekReport"), "weekReportCache.data");
      File lastSendCache = new File(context.getExternalFilesDir("weekReport"), "weekReportLastSendCache.data");
      BufferedReader reader = null;
      BufferedReader bufferedReader = null;

      try {
         if(!reportCache.exists()) {
            return;
         }

         reader = new BufferedReader(new InputStreamReader(new FileInputStream(reportCache)));
         // Only the first line is read, which matches the single-line JSON that saveCache writes.
         String reportLine = reader.readLine();
         if(!TextUtils.isEmpty(reportLine)) {
            currentReport = new Gson().fromJson(reportLine, WeeklyItemDetail.class);
         }

         // An empty line leaves the report null, so a blank report is created in its place. If
         // parsing throws, the catch below leaves the previous value.
         if(currentReport == null) {
            currentReport = new WeeklyItemDetail();
         }

         if(lastSendCache.exists()) {
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(lastSendCache)));
            String usersLine = bufferedReader.readLine();
            if(!TextUtils.isEmpty(usersLine)) {
               WeeklyItemDetail.ReceiveUserInfo[] infos = new Gson().fromJson(usersLine, WeeklyItemDetail.ReceiveUserInfo[].class);
               Intrinsics.checkExpressionValueIsNotNull(infos, "Gson().fromJson<Array<We\u2026iveUserInfo>::class.java)");
               // Arrays.asList gives a fixed-size list, so it is copied into a LinkedList that
               // addReceivers can grow.
               receiveUsers = new LinkedList<>(Arrays.asList(infos));
               Log.i("fas", "dfsa");
            }
         }
      } catch (IOException e) {
         e.printStackTrace();
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         if(reader != null) {
            try {
               reader.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }

         if(bufferedReader != null) {
            try {
               bufferedReader.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }

      }

   }

   /**
    * Resets the report in place without replacing it. The content lists are cleared rather than
    * dropped, so anyone holding them sees them empty. The project list, update time, type and
    * receiveUsers are left as they are.
    */
   public final void clearReport() {
      WeeklyItemDetail report = currentReport;
      if(report != null) {
         List details = report.getCurrent_week_details();
         if(details != null) {
            details.clear();
         }

         details = report.getNext_week_details();
         if(details != null) {
            details.clear();
         }

         report.setStart_date(null);
         report.setEnd_date(null);
         report.setAdvice(null);
         report.setCreate_user_id(null);
         report.setCreate_user_name(null);
         report.setCreate_user_nick_name(null);
         report.setIs_current_week(false);
         report.setReceive_list(null);
      }

   }

   /**
    * Passes the caller's subscriber straight through; the cached state is not touched.
    */
   public final void fetchLastWeekly(@NotNull String sessionId, @NotNull String userId, @NotNull WeekReportSubscriber<ResponseLastWeekly> subscriber) {
      Intrinsics.checkParameterIsNotNull(sessionId, "sessionId");
      Intrinsics.checkParameterIsNotNull(userId, "userId");
      Intrinsics.checkParameterIsNotNull(subscriber, "subscriber");
      WeekReportService.getInstance().execute(WeekReportService.getInstance().getApi().getLastWeekly(sessionId, userId), subscriber);
   }

   /**
    * sessionId may be null and is forwarded as is; the result goes directly to the subscriber.
    */
   public final void fetchUserSort(@Nullable String sessionId, @NotNull String type, @NotNull WeekReportSubscriber<List<WeeklyUserInfoSort>> subscriber) {
      Intrinsics.checkParameterIsNotNull(type, "type");
      Intrinsics.checkParameterIsNotNull(subscriber, "subscriber");
      WeekReportService.getInstance().execute(WeekReportService.getInstance().getApi().getUserInfoSort(sessionId, type), subscriber);
   }

   /**
    * Plain request wrapper; the fetched projects are not stored in this cache.
    */
   public final void fetchProjects(@NotNull String userId, @NotNull String sessionId, @NotNull WeekReportSubscriber<List<WeeklyProjectContent>> subscriber) {
      Intrinsics.checkParameterIsNotNull(userId, "userId");
      Intrinsics.checkParameterIsNotNull(sessionId, "sessionId");
      Intrinsics.checkParameterIsNotNull(subscriber, "subscriber");
      WeekReportService.getInstance().execute(WeekReportService.getInstance().getApi().getProjects(userId, sessionId), subscriber);
   }

   /**
    * Sends the same map shape as uploadReport, but with the caller's session id and the submit
    * endpoint.
    */
   public final void submitReport(@NotNull String spmsSessionId, @NotNull WeekReportSubscriber<String> subscriber) {
      Intrinsics.checkParameterIsNotNull(spmsSessionId, "spmsSessionId");
      Intrinsics.checkParameterIsNotNull(subscriber, "subscriber");
      HashMap<String, String> map = new HashMap<>();
      map.put("sessionId", spmsSessionId);
      WeeklyItemDetail report = currentReport;
      // With no cached report, no request is sent and the subscriber is never called.
      if(report != null) {
         String json = (new Gson()).toJson(report);
         Intrinsics.checkExpressionValueIsNotNull(json, "Gson().toJson(it)");
         map.put("data", json);
         WeekReportService.getInstance().execute(WeekReportService.getInstance().getApi().submitWeekly(map), subscriber);
      }

   }

   static {
      WeeklyReportCache instance = new WeeklyReportCache();
      INSTANCE = instance;
      // Restore the locally cached report on first use
      IApp service = ApplicationService.getService();
      Intrinsics.checkExpressionValueIsNotNull(service, "ApplicationService.getService()");
      Application application = service.getApplication();
      Intrinsics.checkExpressionValueIsNotNull(application, "ApplicationService.getService().application");
      // This runs inside class initialisation, so the first thread that touches this class
      // performs the file reads.
      instance.loadCache(application);
   }

   /**
    * Handles the draft upload started by saveCache. The tip is shown only when the presenter's
    * current role is staff.
    */
   public static final class SaveSubscriber extends WeekReportSubscriber<Object> {
      SaveSubscriber() {
      }

      @Override
      protected void onSuccess(@Nullable Object response) {
         if("staff".equals(WeeklyMainPresenter.currentRole)) {
            IApp app = ApplicationService.getService();
            Intrinsics.checkExpressionValueIsNotNull(app, "ApplicationService.getService()");
            ToastUtils.showShortToast(app.getApplication(), R.string.sol_save_weekly_tip);
         }

      }

      /**
       * Upload errors are ignored, and the local file written by saveCache stays the only saved
       * copy.
       */
      @Override
      public void onError(@Nullable HttpError error) {
      }
   }

   /**
    * Adapts the raw draft response into the cached report before notifying the wrapped subscriber.
    * Start and completion events are forwarded as well.
    */
   public static final class DraftSubscriber extends WeekReportSubscriber {
      /**
       * The caller's subscriber that finally receives the cached report.
       */
      final WeekReportSubscriber delegate;

      @Override
      public void onSuccess(Object o) {
         this.applyDraft((JsonObject)o);
      }

      /**
       * Reads update_time, type and the weekly_report object from the response. It then copies the
       * current and next week content, the receive list and the type into the cached report,
       * creating one if needed. The dates and project list in the cache are not replaced.
       */
      protected void applyDraft(@Nullable JsonObject response) {
         try {
            String responseText = response != null?response.toString():null;
            JSONObject json = new JSONObject(responseText);
            // getString and getJSONObject throw when a key is missing; the catch below rethrows
            // that unchecked.
            String updateTime = json.getString("update_time");
            JSONObject info = json.getJSONObject("weekly_report");
            String type = json.getString("type");
            Gson gson = new Gson();
            String infoStr = info != null?info.toString():null;
            WeeklyDraftBean bean = gson.fromJson(infoStr, WeeklyDraftBean.class);
            Intrinsics.checkExpressionValueIsNotNull(bean, "data");
            bean.setUpdate_time(updateTime);
            // The top-level type overrides any type parsed inside weekly_report, and that value is
            // what reaches the cached report.
            bean.setType(type);
            if(WeeklyReportCache.getReport(WeeklyReportCache.INSTANCE) == null) {
               WeeklyReportCache.setReport(WeeklyReportCache.INSTANCE, new WeeklyItemDetail());
            }

            WeeklyItemDetail detail = WeeklyReportCache.getReport(WeeklyReportCache.INSTANCE);
            if(detail != null) {
               detail.setCurrent_week_details(bean.getCurrent_week_details());
            }

            detail = WeeklyReportCache.getReport(WeeklyReportCache.INSTANCE);
            if(detail != null) {
               detail.setNext_week_details(bean.getNext_week_details());
            }

            detail = WeeklyReportCache.getReport(WeeklyReportCache.INSTANCE);
            if(detail != null) {
               detail.setReceive_list(bean.getReceive_list());
            }

            detail = WeeklyReportCache.getReport(WeeklyReportCache.INSTANCE);
            if(detail != null) {
               detail.setType(bean.getType());
            }

            // The delegate receives the shared cached object itself, not a copy of the bean.
            this.delegate.dispatchSuccess(WeeklyReportCache.getReport(WeeklyReportCache.INSTANCE));
         } catch (Throwable e) {
            throw rethrow(e);
         }

      }

      /**
       * A failed fetch is reported as success with the local report, creating an empty one if none
       * is cached, so callers never see the HTTP error.
       */
      @Override
      public void onError(@Nullable HttpError error) {
         if(WeeklyReportCache.getReport(WeeklyReportCache.INSTANCE) == null) {
            WeeklyReportCache.setReport(WeeklyReportCache.INSTANCE, new WeeklyItemDetail());
         }

         this.delegate.dispatchSuccess(WeeklyReportCache.getReport(WeeklyReportCache.INSTANCE));
      }

      /**
       * The wrapper's own completion handling runs first, then the delegate's.
       */
      @Override
      public void onCompleted() {
         super.onCompleted();
         this.delegate.onCompleted();
      }

      /**
       * The wrapper starts before the delegate is notified.
       */
      @Override
      public void onStart() {
         super.onStart();
         this.delegate.onStart();
      }

      DraftSubscriber(WeekReportSubscriber subscriber) {
         this.delegate = subscriber;
      }

      // Rethrows checked exceptions without declaring them
      private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
         // The unchecked cast lets the original throwable propagate unchanged. The
         // RuntimeException return type only allows callers to write throw rethrow(e).
         throw (T) thrown;
      }
   }
}
