/*
 * Expands schedule records into per-day entries and returns the entries of the next three days
 * that have any. parseScheduleEntitiesFromObject turns a JSON array into ScheduleEntity objects.
 * getSchedulesInThreeDays splits each entity across the days it spans and adds repeat occurrences
 * up to an end bound. The two add helpers file every copy under a yyyy-MM-dd key in mListTreeMap.
 * Each day's list is then sorted by ScheduleEntityComparator, and filterListTreeMap flattens the
 * first three non-empty days from today into header and item rows. The maps belong to the single
 * shared instance and are cleared at the start of every getSchedulesInThreeDays call.
 */
package cn.zenbevo.cmss.mcoa.contact.processor;

import android.content.Context;

import cn.zenbevo.cmss.lib.utils.CalendarHelper;
import cn.zenbevo.cmss.lib.utils.DateUtils;
import cn.zenbevo.cmss.lib.utils.JsonUtils;
import cn.zenbevo.cmss.mcoa.contact.entity.ScheduleShowEntity;
import cn.zenbevo.cmss.mcoa.contact.module.ContactModule;
import cn.zenbevo.cmss.mcoa.model.CalendarItemModel;
import cn.zenbevo.cmss.mcoa.model.ScheduleEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleProcessor {
    /**
     * Builds the day key from a group time. Zero-padded yyyy-MM-dd strings compare in date order,
     * so iterating the TreeMaps visits days chronologically.
     */
    private final SimpleDateFormat FORMAT_YYYY_MM_DD = new SimpleDateFormat("yyyy-MM-dd");
    private final SimpleDateFormat FORMAT_YEAR_MONTH = new SimpleDateFormat("yyyy年MM月");

    private Context mContext;
    /**
     * Per-day models looked up by the same date key. When a model exists for a day that receives a
     * schedule, its schedule flag is set to true.
     */
    private TreeMap<String, CalendarItemModel> calendarTreeMap = new TreeMap<String, CalendarItemModel>();
    /**
     * Maps a day key to the entities shown on that day. The add helpers fill it and
     * filterListTreeMap reads it, and it holds only the current call's data because
     * getSchedulesInThreeDays clears it first.
     */
    private TreeMap<String, List<ScheduleEntity>> mListTreeMap = new TreeMap<String, List<ScheduleEntity>>();
    private static ScheduleProcessor mScheduleProcessor;
    /**
     * Orders the entities within one day's list; it is applied after all days are filled.
     */
    private Comparator mComparator = new ScheduleEntityComparator();

    /**
     * Takes the application context from ContactModule's instance, which is read once when the
     * singleton is first built.
     */
    private ScheduleProcessor() {
        mContext = ContactModule.getInstance().mApplication;
    }

    /**
     * Lazily creates the one instance under the class lock, so every caller shares the same maps
     * and formatters.
     */
    public static synchronized ScheduleProcessor getInstance() {
        if (mScheduleProcessor == null)
            mScheduleProcessor = new ScheduleProcessor();
        return mScheduleProcessor;
    }

    /**
     * Returns an empty list for a null or empty array. Otherwise it makes one entity per element
     * in array order, and getJSONObject throws JSONException if an element is not an object.
     */
    public List<ScheduleEntity> parseScheduleEntitiesFromObject(JSONArray array) throws JSONException {
        List<ScheduleEntity> list = new ArrayList<ScheduleEntity>();
        if (null == array || array.length() <= 0) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.getJSONObject(i);
            ScheduleEntity entity = new ScheduleEntity();
            // The id is read as an int and stored as its string form, so a missing id becomes "0".
            entity.setId(String.valueOf(JsonUtils.getJsonIntValue("id", 0, jsonObject)));
            entity.setCode(JsonUtils.getJsonStringValue("code", "", jsonObject));
            entity.setUserId(JsonUtils.getJsonIntValue("userId", 0, jsonObject));
            entity.setDelFlag(JsonUtils.getJsonIntValue("delFlag", 0, jsonObject));
            entity.setSynFlag(JsonUtils.getJsonIntValue("synFlag", 0, jsonObject));
            entity.setTitle(JsonUtils.getJsonStringValue("title", "", jsonObject));
            entity.setDescription(JsonUtils.getJsonStringValue("description", "", jsonObject));
            entity.setScheduleStartTime(JsonUtils.getJsonLongValue("scheduleStartTime", 0L, jsonObject));
            entity.setScheduleStopTime(JsonUtils.getJsonLongValue("scheduleStopTime", 0L, jsonObject));
            entity.setLocation(JsonUtils.getJsonStringValue("location", "", jsonObject));
            entity.setLongitude(JsonUtils.getJsonIntValue("longitude", 0, jsonObject));
            entity.setLatitude(JsonUtils.getJsonIntValue("latitude", 0, jsonObject));
            entity.setWholeDay(JsonUtils.getJsonIntValue("wholeDay", 0, jsonObject));
            // Unlike the other fields, a missing repeat start or stop time defaults to the current
            // time rather than zero.
            entity.setRepeatStartTime(JsonUtils.getJsonLongValue("repeatStartTime", System.currentTimeMillis(), jsonObject));
            entity.setRepeatStopTime(JsonUtils.getJsonLongValue("repeatStopTime", System.currentTimeMillis(), jsonObject));
            entity.setShowStatus(JsonUtils.getJsonIntValue("showStatus", 0, jsonObject));
            entity.setRepeatStatus(JsonUtils.getJsonIntValue("repeatStatus", 0, jsonObject));
            entity.setEndRepeat(JsonUtils.getJsonIntValue("endRepeat", 0, jsonObject));
            // The JSON key warnStatus feeds the remind status, and below smsRemind feeds the
            // message remind flag, so the JSON names differ from the setters.
            entity.setRemindStatus(JsonUtils.getJsonIntValue("warnStatus", 0, jsonObject));
            entity.setUrl(JsonUtils.getJsonStringValue("url", "", jsonObject));
            entity.setEventId(JsonUtils.getJsonLongValue("eventId", 0L, jsonObject));
            entity.setPublicFlag(JsonUtils.getJsonIntValue("publicFlag", 0, jsonObject));
            entity.setMessageRemindFlag(JsonUtils.getJsonIntValue("smsRemind", 0, jsonObject));
            entity.setEmailRemindFlag(JsonUtils.getJsonIntValue("emailRemind", 0, jsonObject));
            list.add(entity);
        }
        return list;
    }

    /**
     * Rebuilds both maps from srcList, then returns header and item rows for up to three upcoming
     * days. An entity spanning several days yields one copy per day. A repeating entity also
     * yields copies for later occurrences, each placed by its scheduleGroupTime.
     */
    public List<ScheduleShowEntity> getSchedulesInThreeDays(List<ScheduleEntity> srcList) {
        this.calendarTreeMap.clear();
        this.mListTreeMap.clear();
        for (ScheduleEntity srcEntity : srcList) {
            int repeatStatus = srcEntity.getRepeatStatus();
            long startTime = srcEntity.getScheduleStartTime();
            long stopTime = srcEntity.getScheduleStopTime();
            long repeatStopTime = srcEntity.getRepeatStopTime();
            // A diffDay of zero sends the entity down the single-day branch. Any other value makes
            // diffDay + 1 day copies.
            int diffDay = CalendarHelper.getDiffDayByTimeStamp(srcEntity.getScheduleStartTime(), srcEntity.getScheduleStopTime());
            if (diffDay != 0) {
                // 跨天
                List<ScheduleEntity> crossList = new ArrayList<>();
                // 第 i 天出现该提醒
                for (int i = 0; i <= diffDay; i++) {
                    // Each day gets srcEntity.clone(), and the accross type and group time set
                    // below go on that clone.
                    ScheduleEntity newActivity = srcEntity.clone();
                    // 标记开始天 跨天显示
                    if (i == 0) {
                        newActivity.setAccrossType(0);
                        // 结束天
                    } else if (diffDay == i) {
                        newActivity.setAccrossType(1);
                    } else {
                        newActivity.setAccrossType(-1);
                    }
                    // Places copy i exactly i days after the start. For diffDay 2 this gives three
                    // copies with accross types 0, -1 and 1 at start, start + 1 day and start + 2
                    // days.
                    newActivity.setScheduleGroupTime(i * 86400000L + startTime);
                    crossList.add(newActivity);
                }
                // The first occurrence's days are filed before any repeats. crossList is then
                // reused as the template for each repeated occurrence.
                for (ScheduleEntity addEntity : crossList) {
                    addScheduleEntity(addEntity, calendarTreeMap);
                }
                // 0 表示不重复
                if (repeatStatus != 0) {
                    // 获得重复提醒结束节点
                    int diffDays = 0, diffMonths = 0, diffYears = 0;
                    // An endRepeat of 1 bounds repeats by repeatStopTime. Any other value uses a
                    // bound computed from stopTime below.
                    if (1 == srcEntity.getEndRepeat()) {
                        diffDays = CalendarHelper.getDiffDayByTimeStamp(startTime, repeatStopTime);
                        diffMonths = CalendarHelper.getDiffMonthByTimeStampForCalc(startTime, repeatStopTime);
                        diffYears = CalendarHelper.getDiffYearByTimeStamp(startTime, repeatStopTime);
                    } else {
                        // 未指定截止时间：按重复类型从结束时间向后顺延若干年
                        Calendar tempEndTime = CalendarHelper.getCalendarByMilliseconds(stopTime);
                        // The bound is addDay whole years after stopTime. That is 2 years for
                        // daily and workday, 5 for weekly, 20 for monthly and 100 for yearly, and
                        // 2 for any other status.
                        int addDay = 2;
                        switch (repeatStatus) {
                            case 1: // 每天
                                addDay = 2;
                                break;
                            case 2: // 每周
                                addDay = 5 * 1;
                                break;
                            case 3: // 每月
                                addDay = 10 * 2;
                                break;
                            case 4: // 每年
                                addDay = 10 * 10;
                                break;
                            case 5: // 工作日
                                addDay = 2;
                                break;
                        }
                        // Adds years, not days, despite the variable name. The day, month and year
                        // differences from startTime to this bound then limit the loops below.
                        tempEndTime.add(Calendar.YEAR, addDay);
                        long tempEndTimeMillis = tempEndTime.getTimeInMillis();
                        diffDays = CalendarHelper.getDiffDayByTimeStamp(startTime, tempEndTimeMillis);
                        diffMonths = CalendarHelper.getDiffMonthByTimeStampForCalc(startTime, tempEndTimeMillis);
                        diffYears = CalendarHelper.getDiffYearByTimeStamp(startTime, tempEndTimeMillis);
                    }
                    // 添加相对应重复结束的天数 跨天
                    switch (repeatStatus) {
                        case 1: // 每天
                            // Occurrence i shifts each day j of the template by i + j days. With a
                            // two-day template, i = 1 files days start + 1 and start + 2, and i =
                            // 2 files start + 2 and start + 3.
                            for (int i = 1; i <= diffDays; i++) {
                                for (int j = 0; j < crossList.size(); j++) {
                                    ScheduleEntity entity = crossList.get(j).clone();
                                    entity.setScheduleGroupTime((i + j) * 86400000L + startTime);
                                    addScheduleEntity(entity, calendarTreeMap);
                                }
                            }
                            break;
                        case 2: // 每周
                            // Occurrences fall every seventh day up to diffDays. Day j of each
                            // occurrence is j days after it, so a two-day event at i = 7 fills
                            // start + 7 and start + 8.
                            for (int i = 7; i <= diffDays; i += 7) {
                                for (int j = 0; j < crossList.size(); j++) {
                                    ScheduleEntity entity = crossList.get(j).clone();
                                    entity.setScheduleGroupTime((i + j) * 86400000L + startTime);
                                    addScheduleEntity(entity, calendarTreeMap);
                                }
                            }
                            break;
                        case 3: // 每月
                            // Each occurrence is startTime plus i calendar months, and Calendar
                            // clamps the day of month. A start on the 31st moved one month into a
                            // 30-day month lands on the 30th, and the template days follow at
                            // one-day steps.
                            for (int i = 1; i <= diffMonths; i++) {
                                for (int j = 0; j < crossList.size(); j++) {
                                    ScheduleEntity entity = crossList.get(j);
                                    Calendar tempStartCalendar = CalendarHelper.getCalendarByMilliseconds(startTime);
                                    tempStartCalendar.add(Calendar.MONTH, i);
                                    ScheduleEntity tempEntity = entity.clone();
                                    tempEntity.setScheduleGroupTime(tempStartCalendar.getTimeInMillis() + j * 86400000L);
                                    addScheduleEntity(tempEntity, calendarTreeMap);
                                }
                            }
                            break;
                        case 4: // 每年
                            // Same as the monthly case with whole years. A start on 29 February
                            // moved to a non-leap year lands on 28 February.
                            for (int i = 1; i <= diffYears; i++) {
                                for (int j = 0; j < crossList.size(); j++) {
                                    ScheduleEntity entity = crossList.get(j);
                                    Calendar tempStartCalendar = CalendarHelper.getCalendarByMilliseconds(startTime);
                                    tempStartCalendar.add(Calendar.YEAR, i);
                                    ScheduleEntity tempEntity = entity.clone();
                                    tempEntity.setScheduleGroupTime(tempStartCalendar.getTimeInMillis() + j * 86400000L);
                                    addScheduleEntity(tempEntity, calendarTreeMap);
                                }
                            }
                            break;
                        case 5: // 工作日
                            for (int i = 1; i <= diffDays; i++) {
                                for (int j = 0; j < crossList.size(); j++) {
                                    ScheduleEntity entity = crossList.get(j);
                                    Calendar tempStartCalendar = CalendarHelper.getCalendarByMilliseconds(startTime);
                                    tempStartCalendar.add(Calendar.DAY_OF_YEAR, i);
                                    // When the shifted start falls on Saturday or Sunday, break
                                    // leaves the j loop, so none of that occurrence's days are
                                    // filed.
                                    if (tempStartCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || tempStartCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                                        break;
                                    }
                                    ScheduleEntity tempEntity = entity.clone();
                                    tempEntity.setScheduleGroupTime(tempStartCalendar.getTimeInMillis() + j * 86400000L);
                                    addScheduleEntity(tempEntity, calendarTreeMap);
                                }
                            }
                            break;
                    }
                }
            } else {
                // 当天事件
                addScheduleEntityUncrossDay(srcEntity, calendarTreeMap);
                // The non-repeating occurrence was filed just above under its start day. For a
                // repeating entity the copies below are clones of srcEntity, which already holds
                // the group time set by addScheduleEntityUncrossDay.
                if (repeatStatus != 0) {
                    // 重复
                    // 获得重复天数 依赖时间差（日期差异） 以及 是否有指定截止时间
                    int diffDays = 0, diffMonths = 0, diffYears = 0;
                    if (1 == srcEntity.getEndRepeat()) {
                        // The same bound rules as the multi-day branch apply here. With endRepeat
                        // 1 and a daily repeat ending 5 days after the start, diffDays is 5 and
                        // five extra copies are made.
                        diffDays = CalendarHelper.getDiffDayByTimeStamp(startTime, repeatStopTime);
                        diffMonths = CalendarHelper.getDiffMonthByTimeStampForCalc(startTime, repeatStopTime);
                        diffYears = CalendarHelper.getDiffYearByTimeStamp(startTime, repeatStopTime);
                    } else {
                        // 未指定截止时间：按重复类型从结束时间向后顺延若干年
                        Calendar tempEndTime = CalendarHelper.getCalendarByMilliseconds(stopTime);
                        int addDay = 2;
                        switch (repeatStatus) {
                            case 1: // 每天
                                addDay = 2;
                                break;
                            case 2: // 每周
                                addDay = 5 * 1;
                                break;
                            case 3: // 每月
                                addDay = 10 * 2;
                                break;
                            case 4: // 每年
                                addDay = 10 * 10;
                                break;
                            case 5: // 工作日
                                addDay = 2;
                                break;
                        }
                        // The bound is again addDay years after stopTime. For a daily entity with
                        // no end, this spans roughly two years of daily copies.
                        tempEndTime.add(Calendar.YEAR, addDay);
                        long tempEndTimeMillis = tempEndTime.getTimeInMillis();
                        diffDays = CalendarHelper.getDiffDayByTimeStamp(startTime, tempEndTimeMillis);
                        diffMonths = CalendarHelper.getDiffMonthByTimeStampForCalc(startTime, tempEndTimeMillis);
                        diffYears = CalendarHelper.getDiffYearByTimeStamp(startTime, tempEndTimeMillis);
                    }
                    switch (repeatStatus) {
                        case 1: // 每天
                            for (int i = 1; i <= diffDays; i++) {
                                ScheduleEntity entity = srcEntity.clone();
                                // Copy i sits exactly i days after the start, keeping the same
                                // time of day in milliseconds.
                                entity.setScheduleGroupTime(i * 86400000L + startTime);
                                addScheduleEntity(entity, calendarTreeMap);
                            }
                            break;
                        case 2: // 每周
                            for (int i = 7; i <= diffDays; i += 7) {
                                ScheduleEntity entity = srcEntity.clone();
                                entity.setScheduleGroupTime(i * 86400000L + startTime);
                                addScheduleEntity(entity, calendarTreeMap);
                            }
                            break;
                        case 3: // 每月
                            for (int i = 1; i <= diffMonths; i++) {
                                // The month shift starts from the original start time for every i
                                // rather than chaining, so a clamped day such as the 30th does not
                                // carry into later months.
                                Calendar calendar = CalendarHelper.getCalendarByMilliseconds(srcEntity.getScheduleStartTime());
                                calendar.add(Calendar.MONTH, i);
                                ScheduleEntity entity = srcEntity.clone();
                                entity.setScheduleGroupTime(calendar.getTimeInMillis());
                                addScheduleEntity(entity, calendarTreeMap);
                            }
                            break;
                        case 4: // 每年
                            for (int i = 1; i <= diffYears; i++) {
                                Calendar calendar = CalendarHelper.getCalendarByMilliseconds(srcEntity.getScheduleStartTime());
                                calendar.add(Calendar.YEAR, i);
                                ScheduleEntity entity = srcEntity.clone();
                                entity.setScheduleGroupTime(calendar.getTimeInMillis());
                                addScheduleEntity(entity, calendarTreeMap);
                            }
                            break;
                        case 5: // 工作日
                            for (int i = 1; i <= diffDays; i++) {
                                Calendar calendar = CalendarHelper.getCalendarByMilliseconds(srcEntity.getScheduleStartTime());
                                calendar.add(Calendar.DAY_OF_YEAR, i);
                                // Weekend days are skipped with continue, so the loop goes on to
                                // the next weekday.
                                if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                                    continue;
                                }
                                ScheduleEntity entity = srcEntity.clone();
                                entity.setScheduleGroupTime(calendar.getTimeInMillis());
                                addScheduleEntity(entity, calendarTreeMap);
                            }
                            break;
                    }
                }
            }
        }
        // Each day's list is sorted only after every occurrence of every source entity has been
        // added, so entities from different sources interleave by the comparator.
        Iterator<String> itdStrings = mListTreeMap.keySet().iterator();
        while (itdStrings.hasNext()) {
            String dateKey = itdStrings.next();
            Collections.sort(mListTreeMap.get(dateKey), mComparator);
        }
        // Every model in calendarTreeMap gets its schedule flag from whether its day has a list,
        // which also sets false for days with none.
        Iterator<String> itdCalendas = calendarTreeMap.keySet().iterator();
        while (itdCalendas.hasNext()) {
            String dateKey = itdCalendas.next();
            CalendarItemModel calendarItemModel = calendarTreeMap.get(dateKey);
            calendarItemModel.setSchedule(mListTreeMap.get(dateKey) != null);
        }
        // The returned rows cover at most three days. Both maps stay filled on the instance until
        // the next call.
        return filterListTreeMap(mListTreeMap);
    }

    /**
     * Walks the keys in date order and keeps days whose midnight timestamp is at or after today's.
     * It stops taking days once three non-empty ones are taken. With schedules two days ago,
     * today, tomorrow, in five days and in nine days, the rows cover today, tomorrow and five days
     * out, so gaps between days are kept.
     */
    private List<ScheduleShowEntity> filterListTreeMap(TreeMap<String, List<ScheduleEntity>> mListTreeMap) {
        List<ScheduleShowEntity> filterE = new ArrayList<>();
        String today = DateUtils.formatDate(System.currentTimeMillis());
        // Formatting now and parsing it back gives the timestamp of today's date as DateUtils
        // reads it, to compare against each key parsed the same way.
        long timesTamp = DateUtils.getTimeTamp(today);
        if (null != mListTreeMap && mListTreeMap.size() > 0) {
            Set<String> tempStrSet = mListTreeMap.keySet();
            int tempCount = 0;
            for (String subString : tempStrSet) {
                // Past keys are passed over without counting. Once tempCount reaches 3, later keys
                // are still visited but none are added.
                if (DateUtils.getTimeTamp(subString) >= timesTamp && tempCount < 3) {
                    List<ScheduleEntity> tempE = mListTreeMap.get(subString);
                    if (null != tempE && tempE.size() > 0) {
                        tempCount++;
                        ScheduleShowEntity showEntity = new ScheduleShowEntity();
                        // 0: 日期标题
                        showEntity.setType(0);
                        // A header row carries only the date string and a null entity.
                        showEntity.setDateStr(subString);
                        showEntity.setScheduleEntity(null);
                        filterE.add(showEntity);
                        for (ScheduleEntity t : tempE) {
                            ScheduleShowEntity showEntity1 = new ScheduleShowEntity();
                            // 1: 日程内容
                            showEntity1.setType(1);
                            // An item row repeats the date string of its header and follows it in
                            // the day's sorted order.
                            showEntity1.setDateStr(subString);
                            showEntity1.setScheduleEntity(t);
                            filterE.add(showEntity1);
                        }
                    }
                }
            }
        }
        return filterE;
    }

    /**
     * Files the entity under the day of its scheduleGroupTime. It flags the matching calendar
     * model if one exists, then appends to that day's list, creating the list on first use.
     * Callers must set the group time beforehand.
     */
    private void addScheduleEntity(ScheduleEntity entity, TreeMap<String, CalendarItemModel> calendarTreeMap) {
        long time = entity.getScheduleGroupTime();
        // The key comes from the group time, not the start time, so repeated and multi-day copies
        // land on their own days.
        String key = FORMAT_YYYY_MM_DD.format(CalendarHelper.getCalendarByMilliseconds(time).getTime());
        List<ScheduleEntity> ss = mListTreeMap.get(key);
        CalendarItemModel calendarItemModel = calendarTreeMap.get(key);
        if (null != calendarItemModel) {
            calendarItemModel.setSchedule(true);
        }
        // A list is created holding this one entity, so every list in mListTreeMap has at least
        // one entry.
        if (ss == null) {
            List<ScheduleEntity> temp = new ArrayList<>();
            temp.add(entity);
            mListTreeMap.put(key, temp);
        } else {
            ss.add(entity);
        }
    }

    /**
     * Unlike addScheduleEntity, this one sets the group time from the start time itself before
     * filing. It changes the passed entity rather than a copy.
     */
    private void addScheduleEntityUncrossDay(ScheduleEntity entity, TreeMap<String, CalendarItemModel> calendarTreeMap) {
        // This assignment is what places a single-day entity on its start day. The daily and
        // weekly clones in the caller also start from this value.
        entity.setScheduleGroupTime(entity.getScheduleStartTime());
        long time = entity.getScheduleGroupTime();
        String key = FORMAT_YYYY_MM_DD.format(CalendarHelper.getCalendarByMilliseconds(time).getTime());
        List<ScheduleEntity> ss = mListTreeMap.get(key);
        CalendarItemModel calendarItemModel = calendarTreeMap.get(key);
        if (null != calendarItemModel) {
            calendarItemModel.setSchedule(true);
        }
        if (ss == null) {
            List<ScheduleEntity> temp = new ArrayList<>();
            temp.add(entity);
            mListTreeMap.put(key, temp);
        } else {
            ss.add(entity);
        }
    }

    /**
     * Orders entities by the getHHMMMillis value of their start time, smallest first, while the
     * date part comes from the day key.
     */
    private static class ScheduleEntityComparator implements Comparator<ScheduleEntity> {

        @Override
        public int compare(ScheduleEntity scheduleEntity, ScheduleEntity t1) {
            // The result is the difference of the two values, negative when the first entity comes
            // earlier.
            return CalendarHelper.getHHMMMillis(scheduleEntity.getScheduleStartTime())
                    - CalendarHelper.getHHMMMillis(t1.getScheduleStartTime());
        }
    }
}
