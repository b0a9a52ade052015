/*
 * Keeps the in-memory user lists behind a user picker and searches them. These are the full user
 * list, the current search results, a focused list drawn from recent history, and flags parallel
 * to the full list. applyUserSelection fills them from grouped input, and searchUsers filters them
 * by an in-order character match. addToRecentHistory, saveSearchHistory and loadSearchHistory keep
 * up to six recent picks in a JSON file under the app's external files directory. All state is
 * static and shared by every caller, and focus and acknowledgement changes are posted to the
 * server through the report service.
 */
package cn.zendarel.weekreport.mvp.cache;

import android.text.TextUtils;

import cn.zendarel.weekreport.api.WeekReportService;
import cn.zendarel.weekreport.api.WeekReportSubscriber;
import cn.zendarel.weekreport.bean.WeeklyUserInfo;
import cn.zendarel.weekreport.bean.WeeklyUserInfoSort;

import com.google.gson.Gson;
import com.zendarel.solution.ApplicationService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public final class WeeklyUserSearch {

    /**
     * Holds the recent picks, newest first; it is filled from the file on first use through
     * getRecentSearchHistory.
     */
    private static LinkedList<WeeklyUserInfo> recentSearchHistory;

    public static final WeeklyUserSearch INSTANCE = new WeeklyUserSearch();

    @NotNull
    private static List<WeeklyUserInfo> allUsers = new ArrayList<>();

    private WeeklyUserSearch() {

    }

    @NotNull
    public final List<WeeklyUserInfo> getAllUsers() {
        // The live static list is returned, so changes made by the caller are seen by every later
        // search.
        return allUsers;
    }

    @NotNull
    public final LinkedList<WeeklyUserInfo> getSearchResults() {
        return searchResults;
    }

    @NotNull
    public final LinkedList<WeeklyUserInfo> getFocusedResults() {
        return focusedResults;
    }

    @NotNull
    public final List<Boolean> getSelectionFlags() {
        return selectionFlags;
    }

    @NotNull
    private static LinkedList<WeeklyUserInfo> searchResults = new LinkedList<>();

    @NotNull
    private static LinkedList<WeeklyUserInfo> focusedResults = new LinkedList<>(INSTANCE.getRecentSearchHistory());

    @NotNull
    private static List<Boolean> selectionFlags = new ArrayList<>();

    public final void applyUserSelection(@NotNull List<WeeklyUserInfoSort> weeklyReportToWhomIndices, @NotNull String searchType, boolean focused) {
        // All three lists are cleared first, so each call replaces the previous selection rather
        // than adding to it.
        allUsers.clear();
        searchResults.clear();
        selectionFlags.clear();
        for (WeeklyUserInfoSort w : weeklyReportToWhomIndices) {
            // Null or empty groups add nothing; in the others the group's number is stored as the
            // first name of the group's first user only, marking where a group starts.
            if (w.getList() != null && w.getList().size() > 0) {
                w.getList().get(0).setFirstName(w.getNumber());
                allUsers.addAll(w.getList());
            }
        }

        // Type 01 records each user's focus flag and 02 their acknowledgement flag; any other type
        // leaves selectionFlags empty.
        switch (searchType) {
            case "01":
                for (WeeklyUserInfo user : allUsers) {
                    selectionFlags.add(user.isFocus_flag());
                }
                break;
            case "02":
                for (WeeklyUserInfo user : allUsers) {
                    selectionFlags.add(user.isAck_flag());
                }
                break;
        }
        //全部标记为已确认
        if (focused) {
            // This runs after the flags are recorded, so selectionFlags keeps the values from
            // before marking.
            markAcknowledged(allUsers);
        }
        searchResults.addAll(allUsers);
    }

    private final void markAcknowledged(List<? extends WeeklyUserInfo> allUsers) {
        for (WeeklyUserInfo allUser : allUsers) {
            allUser.setAck_flag(true);
        }
    }

    @NotNull
    public final LinkedList<WeeklyUserInfo> getRecentSearchHistory() {
        LinkedList<WeeklyUserInfo> history = recentSearchHistory;
        // The history is loaded at most once; loadSearchHistory returns a list on every path, so
        // later calls reuse it.
        if (history == null) {
            //读取最近搜索历史
            recentSearchHistory = INSTANCE.loadSearchHistory();
            history = recentSearchHistory;
        }

        return history;
    }

    //存储最近6个搜索历史
    public final void saveSearchHistory() {
        // Each save overwrites the whole file with the history as one JSON array; IO errors are
        // printed and not passed on.
        if (recentSearchHistory != null) {
            File externalFilesDir = ApplicationService.getService().getApplication().getExternalFilesDir("weekReport");
            File file = new File(externalFilesDir, "weeklySearchHistory.data");
            FileWriter writer = null;
            try {
                writer = new FileWriter(file);
                writer.write(new Gson().toJson(recentSearchHistory));
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closing in finally releases the file handle even when writing fails.
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }

            }
        }
    }

    public final void addToRecentHistory(@NotNull WeeklyUserInfo item) {
        if (recentSearchHistory != null) {
            // Removing before adding moves an existing equal entry to the front instead of
            // duplicating it, and the list is then cut back to six, so a seventh new pick drops
            // the oldest.
            recentSearchHistory.remove(item);
            recentSearchHistory.addFirst(item);
            if (recentSearchHistory.size() > 6) {
                recentSearchHistory.removeLast();
            }
        }

        // The focused list gets the same move to the front but no size limit.
        focusedResults.remove(item);
        focusedResults.addFirst(item);
    }

    //加载最近搜索历史
    @NotNull
    public final LinkedList<WeeklyUserInfo> loadSearchHistory() {
        File externalFilesDir = ApplicationService.getService().getApplication().getExternalFilesDir("weekReport");
        File file = new File(externalFilesDir, "weeklySearchHistory.data");


        BufferedReader reader = null;

        WeeklyUserInfo[] users;
        try {
            // A missing file or an empty first line gives an empty history.
            if (!file.exists()) {
                return new LinkedList<>();
            }

            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            // Only the first line is read; Gson writes the saved array without line breaks, so
            // that one line holds all of it.
            String line = reader.readLine();
            if (TextUtils.isEmpty(line)) {
                return new LinkedList<WeeklyUserInfo>();
            }

            users = new Gson().fromJson(line, WeeklyUserInfo[].class);
            return new LinkedList<>(kotlin.collections.ArraysKt.asList(users));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // Any other failure, including malformed JSON, is printed and falls through to an
            // empty list.
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
        return new LinkedList<WeeklyUserInfo>();
    }

    public final void searchUsers(@NotNull String searchKey, @NotNull String searchType) {
        // Both result lists are cleared at the start of every search.
        searchResults.clear();
        focusedResults.clear();
        // A key that is empty or only whitespace counts as no search; otherwise the untrimmed key
        // is matched, so its spaces must match too.
        if (!TextUtils.isEmpty(searchKey) && kotlin.text.StringsKt.trim(searchKey).toString().length() != 0) {
            // Only type 04 searches the recent history; for other types the focused list stays
            // empty.
            if ("04".equals(searchType)) {
                focusedResults.clear();

                for (WeeklyUserInfo user : getRecentSearchHistory()) {
                    if (INSTANCE.matchesSearchKey(user, searchKey)) {
                        focusedResults.add(user);
                    }
                }

            }

            Collection<WeeklyUserInfo> matched = new ArrayList<>();
            // Matches keep the order of allUsers.
            for (WeeklyUserInfo user : allUsers) {
                if (INSTANCE.matchesSearchKey(user, searchKey)) {
                    matched.add(user);
                }
            }

            for (WeeklyUserInfo user : matched) {
                searchResults.add(user);
            }
        } else {
            // With no key everything is shown: all users, plus the whole history as the focused
            // list.
            searchResults.addAll(allUsers);
            if (recentSearchHistory != null) {
                focusedResults.addAll(recentSearchHistory);
            }
        }

    }

    // Fuzzy match: the key's characters must appear in order in the user name or nick name.
    private final boolean matchesSearchKey(WeeklyUserInfo source, String searchKey) {
        // An empty key matches every user.
        boolean matched = true;
        if (!TextUtils.isEmpty(searchKey)) {
            StringBuilder sb = new StringBuilder();
            // Example: key ab gives ^.*?\Qa\E.*?\Qb\E.*?, which matches xaxb but not ba; quoting
            // makes characters such as dot or star literal.
            sb.append("^.*?");
            int length = searchKey.length();

            for (int i = 0; i < length; ++i) {
                char ch = searchKey.charAt(i);
                sb.append(Pattern.quote(String.valueOf(ch))).append(".*?");
            }

            String regexStr = sb.toString();
            String user_name = source.getUser_name();
            CharSequence userName = user_name;
            // Kotlin's Regex.matches needs the whole name to match, which the leading ^ and
            // trailing .*? allow.
            boolean nameMatched = (new kotlin.text.Regex(regexStr)).matches(userName);
            String user_nick_name = source.getUser_nick_name();
            boolean nickMatched;
            // A null nick name counts as no match, while the user name is always tested.
            if (user_nick_name != null) {
                CharSequence nickName = user_nick_name;
                nickMatched = (new kotlin.text.Regex(regexStr)).matches(nickName);
            } else {
                nickMatched = false;
            }

            matched = nameMatched || nickMatched;
        }

        return matched;
    }

    public final void submitFocusChanges(@NotNull String sessionId, @NotNull List<? extends WeeklyUserInfo> focusChangeList, @NotNull WeekReportSubscriber<Object> subscriber) {
        // Both submit methods send the same map of session id and list, differing only in the API
        // call used.
        HashMap<String, Object> params = new HashMap<>();
        params.put("sessionId", sessionId);
        params.put("list", focusChangeList);
        WeekReportService.getInstance().execute(WeekReportService.getInstance().getApi().postFocusChanges(params), subscriber);
    }

    public final void submitAckChanges(@NotNull String sessionId, @NotNull List<? extends WeeklyUserInfo> focusChangeList, @NotNull WeekReportSubscriber<Object> subscriber) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("sessionId", sessionId);
        params.put("list", focusChangeList);
        WeekReportService.getInstance().execute(WeekReportService.getInstance().getApi().postAckChanges(params), subscriber);
    }
}
