/*
 * Tags fragment root views with identifying keys and turns fragment visibility into sub-page start
 * and end calls on PageTracker. Each public method takes an Object and runs the same steps for a
 * support-library fragment or, for anything else, a framework Fragment cast. initFragment writes
 * the tags once the view exists and starts a sub-page if the fragment is already showing.
 * updateFragmentVisibility and onFragmentVisible first rebuild any missing tags, then start or end
 * the sub-page. Enter and exit debounces keep separate name/time pairs in unsynchronized static
 * fields shared by all fragments.
 */
package com.zendarel.uem.amberio.collection;

import android.app.Fragment;
import android.view.View;

import com.zendarel.uem.amberio.nps.npspage.PageTracker;

public final class FragmentTracker {

    /**
     * Time of the last accepted page enter; paired with currentPageName, so only a repeat of the
     * same key within 500 ms is dropped.
     */
    private static long lastPageTime = 0;
    /**
     * Exit-side counterparts of the enter fields, kept apart so an enter and an exit for the same
     * key do not suppress each other.
     */
    private static long lastEventTime = 0;
    /**
     * Starts empty; keys from buildKey always contain an underscore, so the first enter always
     * differs and passes.
     */
    private static String currentPageName = "";
    private static String currentEventName = "";

    /**
     * Joins the two class names with an underscore. For example, activity com.a.MainActivity and
     * fragment com.a.HomeFragment give "com.a.MainActivity_com.a.HomeFragment". A null name is
     * appended as the text "null".
     */
    private static String buildKey(String activityName, String fragmentName) {
        StringBuffer b = new StringBuffer();
        b.append(activityName).append("_").append(fragmentName);
        return b.toString();
    }

    /**
     * Starts a sub-page, passing the key as all three arguments. A call is dropped only when its
     * key equals the last accepted key and fewer than 500 ms have passed. For example, enter A at
     * t=0 passes, enter A at t=300 is dropped, and enter B at t=300 passes and becomes the new
     * reference.
     */
    private static void trackPageEnter(Fragment fragment, String pageInfo) {
        if (pageInfo != null) {
            // 防抖动：避免在500ms内重复记录相同的页面进入事件
            if (!pageInfo.equals(FragmentTracker.currentPageName) ||
                    System.currentTimeMillis() - FragmentTracker.lastPageTime >= 500) {

                FragmentTracker.currentPageName = pageInfo;
                FragmentTracker.lastPageTime = System.currentTimeMillis();

                fragment.getView();
                if (fragment != null) {
                    PageTracker.getInstance().startSubPage(pageInfo, pageInfo, pageInfo);
                    return;
                }
            }
        }
    }

    // android.support.v4.app.Fragment 重载版本
    private static void trackPageEnter(android.support.v4.app.Fragment fragment, String pageInfo) {
        if (pageInfo != null) {
            // 防抖动：避免在500ms内重复记录相同的页面进入事件
            if (!pageInfo.equals(FragmentTracker.currentPageName) ||
                    System.currentTimeMillis() - FragmentTracker.lastPageTime >= 500) {

                FragmentTracker.currentPageName = pageInfo;
                FragmentTracker.lastPageTime = System.currentTimeMillis();

                fragment.getView();
                if (fragment != null) {
                    PageTracker.getInstance().startSubPage(pageInfo, pageInfo, pageInfo);
                    return;
                }
            }
        }
    }

    /**
     * Writes four tags onto the fragment's root view and starts a sub-page when the fragment is
     * not hidden and its user-visible hint is set. getActivity() is dereferenced before the view
     * check, so the fragment must be attached. If the view is still null, nothing is written and
     * no sub-page starts; the visibility methods rebuild the tags later.
     */
    public static void initFragment(Object fragmentObj) {
        if (fragmentObj instanceof android.support.v4.app.Fragment) {
            android.support.v4.app.Fragment v4Fragment = (android.support.v4.app.Fragment) fragmentObj;
            String activityName = v4Fragment.getActivity().getClass().getName();
            String fragmentName = v4Fragment.getClass().getName();
            String simpleName = v4Fragment.getClass().getSimpleName();

            if (v4Fragment.getView() != null) {
                // 存储 Activity名 _ Fragment名
                v4Fragment.getView().setTag(100990721, buildKey(activityName, fragmentName));
                // The same key goes under a second tag id. In this file the first id supplies the
                // page key for enter and exit calls, while the second is only recreated when
                // absent.
                v4Fragment.getView().setTag(100990724, buildKey(activityName, fragmentName));

                // 存储 Fragment简单类名
                v4Fragment.getView().setTag(100990722, simpleName);

                // 标记为 Fragment 视图
                v4Fragment.getView().setTag(100990723, Boolean.valueOf(true));

                // 如果Fragment已经可见，立即记录页面进入
                if (!v4Fragment.isHidden() && v4Fragment.getUserVisibleHint()) {
                    trackPageEnter(v4Fragment, buildKey(activityName, fragmentName));
                    return;
                }
            }
        } else {
            // Any non-support object lands here, including null, since instanceof is false for
            // null; null then throws at getActivity().
            Fragment fragment = (Fragment) fragmentObj;
            String activityName = fragment.getActivity().getClass().getName();
            String fragmentName = fragment.getClass().getName();
            String simpleName = fragment.getClass().getSimpleName();

            if (fragment.getView() != null) {
                // 存储 Activity名 _ Fragment名
                fragment.getView().setTag(100990721, buildKey(activityName, fragmentName));
                fragment.getView().setTag(100990724, buildKey(activityName, fragmentName));

                // 存储 Fragment简单类名
                fragment.getView().setTag(100990722, simpleName);

                // 标记为 Fragment 视图
                fragment.getView().setTag(100990723, Boolean.valueOf(true));

                // 如果Fragment已经可见，立即记录页面进入
                if (!fragment.isHidden() && fragment.getUserVisibleHint()) {
                    trackPageEnter(fragment, buildKey(activityName, fragmentName));
                    return;
                }
            }
        }
    }

    /**
     * Starts the fragment's sub-page when visible is true and ends it otherwise, but only while
     * the fragment is resumed and has a view. A toggle outside the resumed state is ignored.
     * Missing tags are rebuilt first, so this works even when initFragment ran before the view
     * existed.
     */
    public static void updateFragmentVisibility(Object fragmentObj, boolean visible) {
        if (fragmentObj instanceof android.support.v4.app.Fragment) {
            android.support.v4.app.Fragment fragment = (android.support.v4.app.Fragment) fragmentObj;
            // 仅在Fragment处于Resumed状态时处理
            if (fragment.isResumed()) {
                View fragmentView = fragment.getView();
                if (fragmentView != null) {
                    // The key is read back from the view rather than rebuilt, so enter and exit
                    // match on whatever was stored; a non-String tag under this id would throw
                    // ClassCastException.
                    String pageKey = (String) fragmentView.getTag(100990721);
                    if (pageKey == null) {
                        String activityName = fragment.getActivity().getClass().getName();
                        String fragmentName = fragment.getClass().getName();
                        pageKey = buildKey(activityName, fragmentName);
                        fragmentView.setTag(100990721, pageKey);

                        // The simple name and fragment flag are written only together with a
                        // missing page key; an existing page key leaves them untouched.
                        String simpleName = fragment.getClass().getSimpleName();
                        fragment.getView().setTag(100990722, simpleName);
                        fragment.getView().setTag(100990723, Boolean.valueOf(true));
                    }

                    String tag = (String) fragmentView.getTag(100990724);
                    // Checked independently of the page key, so a view carrying only the first tag
                    // gets the second one added here.
                    if (tag == null) {
                        String activityName = fragment.getActivity().getClass().getName();
                        String fragmentName = fragment.getClass().getName();
                        tag = buildKey(activityName, fragmentName);
                        fragmentView.setTag(100990724, tag);
                    }

                    if (visible) {
                        trackPageEnter(fragment, pageKey);
                    } else {
                        // 记录页面退出事件
                        trackPageVisit(fragment, pageKey);
                    }
                    return;
                }
            }
        } else {
            // Same steps for framework fragments.
            Fragment fragment = (Fragment) fragmentObj;
            // 仅在Fragment处于Resumed状态时处理
            if (fragment.isResumed()) {
                View fragmentView = fragment.getView();
                if (fragmentView != null) {
                    String pageKey = (String) fragmentView.getTag(100990721);
                    if (pageKey == null) {
                        String activityName = fragment.getActivity().getClass().getName();
                        String fragmentName = fragment.getClass().getName();
                        pageKey = buildKey(activityName, fragmentName);
                        fragmentView.setTag(100990721, pageKey);

                        String simpleName = fragment.getClass().getSimpleName();
                        fragment.getView().setTag(100990722, simpleName);
                        fragment.getView().setTag(100990723, Boolean.valueOf(true));
                    }

                    String tag = (String) fragmentView.getTag(100990724);
                    if (tag == null) {
                        String activityName = fragment.getActivity().getClass().getName();
                        String fragmentName = fragment.getClass().getName();
                        tag = buildKey(activityName, fragmentName);
                        fragmentView.setTag(100990724, tag);
                    }

                    if (visible) {
                        trackPageEnter(fragment, pageKey);
                    } else {
                        // 记录页面退出事件
                        trackPageVisit(fragment, pageKey);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Ends the sub-page with its own 500 ms debounce. For example, exits for A at t=0 and t=200
     * call endSubPage once, while an enter for A in between is judged by the enter pair and still
     * passes.
     */
    private static void trackPageVisit(Fragment fragment, String pageInfo) {
        if (pageInfo != null) {
            // 防抖动机制：避免重复记录相同的页面事件
            if (!pageInfo.equals(FragmentTracker.currentEventName) ||
                    System.currentTimeMillis() - FragmentTracker.lastEventTime >= 500) {

                // The state is set before the null check, so a null fragment still uses up the
                // window without ending the sub-page.
                FragmentTracker.currentEventName = pageInfo;
                FragmentTracker.lastEventTime = System.currentTimeMillis();

                if (fragment == null) {
                    return;
                }

                PageTracker.getInstance().endSubPage(pageInfo);
                return;
            }
        }
    }

    // android.support.v4.app.Fragment 重载版本
    private static void trackPageVisit(android.support.v4.app.Fragment fragment, String pageInfo) {
        if (pageInfo != null) {
            // 防抖动机制：避免重复记录相同的页面事件
            if (!pageInfo.equals(FragmentTracker.currentEventName) ||
                    System.currentTimeMillis() - FragmentTracker.lastEventTime >= 500) {

                FragmentTracker.currentEventName = pageInfo;
                FragmentTracker.lastEventTime = System.currentTimeMillis();

                if (fragment == null) {
                    return;
                }

                PageTracker.getInstance().endSubPage(pageInfo);
                return;
            }
        }
    }

    /**
     * Ends the fragment's sub-page when it is showing. Unlike updateFragmentVisibility, it does
     * not require the resumed state and never starts a sub-page. Missing tags are rebuilt in the
     * same way first.
     */
    public static void onFragmentVisible(Object fragmentObj) {
        if (fragmentObj instanceof android.support.v4.app.Fragment) {
            android.support.v4.app.Fragment fragment = (android.support.v4.app.Fragment) fragmentObj;
            // 仅当Fragment可见且用户可感知时记录事件
            if (fragment.isHidden() || !fragment.getUserVisibleHint()) {
                return;
            }

            View fragmentView = fragment.getView();
            if (fragmentView != null) {
                String pageKey = (String) fragmentView.getTag(100990721);
                if (pageKey == null) {
                    String activityName = fragment.getActivity().getClass().getName();
                    String fragmentName = fragment.getClass().getName();
                    pageKey = buildKey(activityName, fragmentName);
                    fragmentView.setTag(100990721, pageKey);

                    String simpleName = fragment.getClass().getSimpleName();
                    fragment.getView().setTag(100990722, simpleName);
                    fragment.getView().setTag(100990723, Boolean.valueOf(true));
                }

                String tag = (String) fragmentView.getTag(100990724);
                if (tag == null) {
                    String activityName = fragment.getActivity().getClass().getName();
                    String fragmentName = fragment.getClass().getName();
                    tag = buildKey(activityName, fragmentName);
                    fragmentView.setTag(100990724, tag);
                }

                // Goes through the shared exit debounce, so an exit for the same key within 500 ms
                // of an earlier accepted exit is dropped.
                trackPageVisit(fragment, pageKey);
            }
        } else {
            // Framework-fragment branch; a null argument lands here and throws at isHidden().
            Fragment fragment = (Fragment) fragmentObj;
            // 仅当Fragment可见且用户可感知时记录事件
            if (fragment.isHidden() || !fragment.getUserVisibleHint()) {
                return;
            }

            View fragmentView = fragment.getView();
            if (fragmentView != null) {
                String pageKey = (String) fragmentView.getTag(100990721);
                if (pageKey == null) {
                    String activityName = fragment.getActivity().getClass().getName();
                    String fragmentName = fragment.getClass().getName();
                    pageKey = buildKey(activityName, fragmentName);
                    fragmentView.setTag(100990721, pageKey);

                    String simpleName = fragment.getClass().getSimpleName();
                    fragment.getView().setTag(100990722, simpleName);
                    fragment.getView().setTag(100990723, Boolean.valueOf(true));
                }

                String tag = (String) fragmentView.getTag(100990724);
                if (tag == null) {
                    String activityName = fragment.getActivity().getClass().getName();
                    String fragmentName = fragment.getClass().getName();
                    tag = buildKey(activityName, fragmentName);
                    fragmentView.setTag(100990724, tag);
                }

                trackPageVisit(fragment, pageKey);
            }
        }
    }
}
