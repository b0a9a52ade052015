/*
 * Builds the personal profile page: it inflates the layout, fills the header from the local
 * employee record saved under the stored user id, loads activity, fan and follow counts from the
 * platform API, and routes taps to local activities or community web pages. refreshUI runs at the
 * end of onCreateView and again on every onResume, so it only runs after all view fields are
 * bound. It starts the count request first and then redraws the header synchronously. The
 * mCommunityDataLoading flag is set and cleared by the request callbacks, and a new request is
 * skipped while it is set. Most taps also log a click event that carries the stored email.
 */
package cn.zenbevo.cmss.mcoa.me.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenbevo.cmss.auth.api.RetryLogin;
import cn.zenbevo.cmss.lib.network.AppBaseApiCallback;
import cn.zenbevo.cmss.lib.network.AppBaseSubscriber;
import cn.zenbevo.cmss.lib.network.RetrofitManager;
import cn.zenbevo.cmss.lib.statistics.StatisticsHelper;
import cn.zenbevo.cmss.lib.utils.PromptUtils;
import cn.zenbevo.cmss.lib.network.AppBaseResponse;
import cn.zenbevo.cmss.lib.utils.RxHelper;
import cn.zenbevo.cmss.lib.utils.SPUtils;
import cn.zenbevo.cmss.lib.utils.ScreenUtils;
import cn.zenbevo.cmss.lib.utils.image.ImageLoader;
import cn.zenbevo.cmss.mcoa.Config;
import cn.zenbevo.cmss.mcoa.R;
import cn.zenbevo.cmss.mcoa.api.AppApiService;
import cn.zenbevo.cmss.mcoa.app.BaseFragment;
import cn.zenbevo.cmss.mcoa.community.CommunityHelper;
import cn.zenbevo.cmss.mcoa.contact.entity.ContactEmployeeInfo;
import cn.zenbevo.cmss.mcoa.contact.entity.ContactOrganizationInfo;
import cn.zenbevo.cmss.mcoa.contact.processor.ContactSqlLiteProcessor;
import cn.zenbevo.cmss.mcoa.helper.BadgerHelper;
import cn.zenbevo.cmss.mcoa.me.crop.CropMainActivity;
import cn.zenbevo.cmss.mcoa.setting.SettingActivity;
import cn.zenbevo.cmss.mcoa.setting.SwitchAccountActivity;

import com.google.gson.JsonObject;
import com.zendarel.uem.amberio.UEMAgent;

/**
 * Acts as the shared click listener for every row bound in onCreateView except the black list row,
 * which gets its own anonymous listener.
 */
public class NewMeFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Its scroll listener decides whether mTopBarView is visible.
     */
    private NestedScrollView mScrollView;
    /**
     * Compact bar that is shown once the page has scrolled past a 56dp threshold and hidden again
     * below it.
     */
    private TextView mTopBarView;
    private ImageView mTopImageView;
    private ImageView mHeadImageView;
    private TextView mNickNameTextView;
    private TextView mSignatureTextView;
    private TextView mActivityTextView;
    private TextView mFansTextView;
    private TextView mSubscriberTextView;
    private TextView mMyWelfareView;
    private View mBadgerView;

    /**
     * Re-read from the local contact database on each refreshUI call and null when no record
     * matches the stored user id. isBelongToMiguWenhua dereferences it, so that method may only
     * run while this is non-null.
     */
    private ContactEmployeeInfo mEmployeeInfo;

    /**
     * Raw name from the record, which can be the literal text "null"; refreshUI blanks that case
     * before display.
     */
    private String mUserName;

    /**
     * True from onBegin until onSuccess, onFailure or onEnd. getCommunityData skips a new request
     * while it is set, so repeated resumes do not stack requests.
     */
    private boolean mCommunityDataLoading = false;

    /**
     * Stores the argument in the fragment arguments under the key "args1", which Android keeps
     * when it re-creates the fragment.
     */
    public static NewMeFragment newInstance(String param1) {
        NewMeFragment fragment = new NewMeFragment();
        Bundle args = new Bundle();
        args.putString("args1", param1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Starts the asynchronous count request, then fills the header from the database, so the
     * counts arrive later through the callback. With no record only the name and signature are
     * cleared, and the images, badge and welfare row keep whatever state they last had.
     */
    public void refreshUI() {
        getCommunityData();
        mEmployeeInfo = ContactSqlLiteProcessor.getInstance().getEmployeeById(getUserId());
        if (mEmployeeInfo == null) {
            mNickNameTextView.setText("");
            mSignatureTextView.setText("");
        } else {
            mUserName = mEmployeeInfo.getName();
            // The literal string "null" becomes empty here so it is not printed in the name
            // suffix.
            String ee = "null".equals(mUserName) ? "" : mUserName;
            String aa = mEmployeeInfo.getIntroduction();

            mSignatureTextView.setText(aa);

            SpannableStringBuilder ss = new SpannableStringBuilder();

            // If the trimmed nickname is empty, only the plain name is shown without spans.
            // Otherwise the text is the nickname followed by the formatted me_user_name suffix.
            String vv = mEmployeeInfo.getNickName().trim();
            if (TextUtils.isEmpty(vv)) {
                mNickNameTextView.setText(mEmployeeInfo.getName());
            } else {
                ss.append(vv);
                // Example: with nickname "Tom" and name "Li", ss holds "Tom" followed by
                // me_user_name formatted with "Li", so the spans below cover index 3 through the
                // end.
                ss.append(String.format(getString(R.string.me_user_name), ee));
                //用户名字设置成白色
                ForegroundColorSpan whiteSpan = new ForegroundColorSpan(Color.parseColor("#ffffff"));
                // The span starts at the nickname length, so only the appended name part turns
                // white. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
                ss.setSpan(whiteSpan, vv.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                //用户名字设置一号字体
                TextAppearanceSpan wordSizeSpan = new TextAppearanceSpan(getActivity(), R.style.nick_style);
                // Uses the same range as the colour span, so the nickname keeps the view's own
                // text appearance and only the suffix takes nick_style.
                ss.setSpan(wordSizeSpan, vv.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mNickNameTextView.setText(ss);
            }
            //设置图片
            ImageLoader.loadImage(mTopImageView, mEmployeeInfo.getTopBgUrl(), R.drawable.ic_me_default_background);
            // Each load pairs the record's URL with a default drawable resource for that view.
            ImageLoader.loadImage(mHeadImageView, mEmployeeInfo.getAvatarUrl(), R.drawable.ic_contact_employee_male);

            // Badge visibility is recomputed on every refresh, so a change made while another
            // screen was in front shows up on resume.
            boolean showVal = BadgerHelper.showForMeFragment(getActivity());
            mBadgerView.setVisibility(showVal ? View.VISIBLE : View.GONE);

            // The welfare row is visible only when isBelongToMiguWenhua returns true; it is hidden
            // otherwise.
            mMyWelfareView.setVisibility(isBelongToMiguWenhua() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Requests the counts from the platform base URL. RetryLogin drives retryWhen on failure, and
     * applySchedulers sets the threads used. The callback writes the results straight into the
     * three count views, so those views must already be bound.
     */
    private void getCommunityData() {
        if (!mCommunityDataLoading) {
            RetrofitManager.getInstance().getApiService(Config.getMCOAPlatformBaseUrl(), AppApiService.class)
                    .getCommunityData()
                    .retryWhen(new RetryLogin()).compose(RxHelper.<AppBaseResponse<JsonObject>>applySchedulers())
                    .subscribe(new AppBaseSubscriber(new AppBaseApiCallback<JsonObject>() {

                        @Override
                        public void onBegin() {
                            super.onBegin();
                            // The flag is set here rather than before subscribe, so the guard
                            // takes effect only once the subscriber has begun.
                            mCommunityDataLoading = true;
                        }

                        @Override
                        public void onSuccess(JsonObject ret) {
                            super.onSuccess(ret);
                            mCommunityDataLoading = false;
                            // Each of the keys dynamics, fans and attentions is read from the
                            // response and shown as text. For example, {"fans":12} displays "12"
                            // in the fans view.
                            mActivityTextView.setText(ret.get("dynamics").getAsString());
                            mFansTextView.setText(ret.get("fans").getAsString());
                            mSubscriberTextView.setText(ret.get("attentions").getAsString());
                        }

                        @Override
                        public void onFailure(String code, String msg) {
                            super.onFailure(code, msg);
                            mCommunityDataLoading = false;
                            // On failure all three counts reset to "0" and the server message
                            // appears as a short toast.
                            mActivityTextView.setText("0");
                            mFansTextView.setText("0");
                            mSubscriberTextView.setText("0");
                            PromptUtils.showToastShort(getActivity(), msg);
                        }

                        @Override
                        public void onEnd() {
                            super.onEnd();
                            // Cleared here as well, so the flag is reset on whichever completion
                            // path runs.
                            mCommunityDataLoading = false;
                        }
                    }));
        }
    }

    /**
     * Community page URLs, each built as the community base URL, a slash and a fixed path; for a
     * base B this gives "B/views/dynamic_fabulous.html". They are computed once when the fragment
     * object is created, so a later change to the base URL does not reach an existing instance.
     */
    private String mSupportUrl = String.format("%s/%s", Config.getCommunityBaseUrl(), "views/dynamic_fabulous.html");
    private String mHistoryUrl = String.format("%s/%s", Config.getCommunityBaseUrl(), "views/myBrowsingHistory.html");
    private String mDraftUrl = String.format("%s/%s", Config.getCommunityBaseUrl(), "views/myDraft.html");
    private String mRecycleUrl = String.format("%s/%s", Config.getCommunityBaseUrl(), "views/recycle.html");
    private String mBlackListUrl = String.format("%s/%s", Config.getCommunityBaseUrl(), "views/blackList.html");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_me_new, container, false);
        mScrollView = (NestedScrollView) view.findViewById(R.id.scroll_view);
        mTopBarView = (TextView) view.findViewById(R.id.tv_top_bar);
        mTopImageView = (ImageView) view.findViewById(R.id.iv_top);
        mHeadImageView = (ImageView) view.findViewById(R.id.iv_head);
        mNickNameTextView = (TextView) view.findViewById(R.id.tv_nick_name);
        mSignatureTextView = (TextView) view.findViewById(R.id.tv_signature);
        mActivityTextView = (TextView) view.findViewById(R.id.tv_activity_count);
        mFansTextView = (TextView) view.findViewById(R.id.tv_fans_count);
        mMyWelfareView = (TextView) view.findViewById(R.id.view_my_welfare);
        mSubscriberTextView = (TextView) view.findViewById(R.id.tv_subscriber_count);
        mBadgerView = view.findViewById(R.id.view_badger);

        // Each of these views dispatches to onClick, which switches on the view id.
        view.findViewById(R.id.iv_switch_account).setOnClickListener(this);
        view.findViewById(R.id.view_activity).setOnClickListener(this);
        view.findViewById(R.id.view_fans).setOnClickListener(this);
        view.findViewById(R.id.view_subscriber).setOnClickListener(this);
        view.findViewById(R.id.view_my_album).setOnClickListener(this);
        view.findViewById(R.id.view_my_disk).setOnClickListener(this);
        view.findViewById(R.id.view_my_welfare).setOnClickListener(this);
        view.findViewById(R.id.view_my_integral).setOnClickListener(this);
        view.findViewById(R.id.view_my_collection).setOnClickListener(this);
        view.findViewById(R.id.view_my_support).setOnClickListener(this);
        view.findViewById(R.id.view_my_history).setOnClickListener(this);
        view.findViewById(R.id.view_my_draft).setOnClickListener(this);
        view.findViewById(R.id.view_my_recycle).setOnClickListener(this);
        view.findViewById(R.id.view_setting).setOnClickListener(this);
        view.findViewById(R.id.tv_signature).setOnClickListener(this);
        mHeadImageView.setOnClickListener(this);
        mTopImageView.setOnClickListener(this);

        // This row has its own listener, so it records the UEM click and opens its page but logs
        // no statistics event, unlike the rows handled in onClick.
        view.findViewById(R.id.view_black_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);//为了知道哪个按钮触发了点击事件

                // Passes a title and URL to loginToLoadUrl in the same way as the community rows
                // in onClick.
                CommunityHelper.loginToLoadUrl(getActivity(), "我的黑名单", mBlackListUrl);
            }
        });


        // Recomputes the threshold as ScreenUtils.dp2px of 56 on each scroll event. At or beyond
        // that offset the bar shows, and below it the bar is hidden.
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY >= ScreenUtils.dp2px(getActivity(), 56)) {
                    mTopBarView.setVisibility(View.VISIBLE);
                } else {
                    mTopBarView.setVisibility(View.GONE);
                }
            }
        });

        // The first fill happens only after every view field above is assigned, because refreshUI
        // and its callbacks write to them.
        refreshUI();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on each resume reloads the record and counts, so data changed while another
        // screen was in front appears on return.
        refreshUI();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private String getUserId() {
        // Reads the id stored under "userId" in shared preferences, falling back to an empty
        // string; the cast assumes a string was stored.
        return (String) SPUtils.get(getActivity(), "userId", "");
    }

    /**
     * Built at instance creation from the same base URL as the other community page fields.
     */
    private String mActivityUrl = String.format("%s/%s", Config.getCommunityBaseUrl(), "views/dynamic.html");
    private String mFansUrl = String.format("%s/%s", Config.getCommunityBaseUrl(), "views/myFans.html");
    private String mSubscriberUrl = String.format("%s/%s", Config.getCommunityBaseUrl(), "views/myfollow.html");
    private String mAlbumUrl = String.format("%s/%s", Config.getCommunityBaseUrl(), "views/myAlbum.html");
    private String mDiskUrl = String.format("%s/%s", Config.getCommunityBaseUrl(), "views/skydrive.html");
    private String mIntegralUrl = String.format("%s/%s", Config.getCommunityBaseUrl(), "views/integral_index.html");
    private String mWelfareUrl = String.format("%s/%s", Config.getCommunityBaseUrl(), "views/card_list.html");
    private String mCollectionUrl = String.format("%s/%s", Config.getCommunityBaseUrl(), "views/myCollect.html");

    @Override
    public void onClick(View view) {
        UEMAgent.onClick(view);//为了知道哪个按钮触发了点击事件
        // Community rows open their page through loginToLoadUrl with a title, then log a
        // click_event whose map holds the stored email, "2", the row label, the page label "我" and
        // the label again. Settings, avatar, background and account switching open local
        // activities instead.
        switch (view.getId()) {
            case R.id.iv_switch_account:
                // 切换账号
                startActivity(new Intent(getActivity(), SwitchAccountActivity.class));
                break;
            case R.id.iv_head:
                // 修改头像
                startActivity(new Intent(getActivity(), CropMainActivity.class).putExtra(CropMainActivity.SET_MODE, CropMainActivity.SET_PHOTO));
                break;
            case R.id.iv_top:
                // 修改背景
                startActivity(new Intent(getActivity(), CropMainActivity.class).putExtra(CropMainActivity.SET_MODE, CropMainActivity.SET_TOP_BG));
                break;
            case R.id.tv_signature:
                //编辑
                startActivity(new Intent(getActivity(), MeEditActivity.class));
                // The event map takes the stored email, which defaults to an empty string,
                // together with fixed labels for this entry.
                StatisticsHelper.getInstance().onEventAmber(getActivity(), "click_event",
                        StatisticsHelper.getInstance().getClickMap((String) SPUtils.get(getActivity(), "email", ""),
                                "2", "编辑", "我", "编辑"));
                break;
            case R.id.view_activity:
                // 我的动态
                CommunityHelper.loginToLoadUrl(getActivity(), "我的动态", mActivityUrl);
                StatisticsHelper.getInstance().onEventAmber(getActivity(), "click_event",
                        StatisticsHelper.getInstance().getClickMap((String) SPUtils.get(getActivity(), "email", ""),
                                "2", "我的动态", "我", "我的动态"));
                break;
            case R.id.view_fans:
                // 我的粉丝
                CommunityHelper.loginToLoadUrl(getActivity(), "我的粉丝", mFansUrl);
                StatisticsHelper.getInstance().onEventAmber(getActivity(), "click_event",
                        StatisticsHelper.getInstance().getClickMap((String) SPUtils.get(getActivity(), "email", ""),
                                "2", "我的粉丝", "我", "我的粉丝"));
                break;
            case R.id.view_subscriber:
                // 我的好友
                CommunityHelper.loginToLoadUrl(getActivity(), "我的好友", mSubscriberUrl);
                StatisticsHelper.getInstance().onEventAmber(getActivity(), "click_event",
                        StatisticsHelper.getInstance().getClickMap((String) SPUtils.get(getActivity(), "email", ""),
                                "2", "我的好友", "我", "我的好友"));
                break;
            case R.id.view_my_album:
                // 我的专辑
                CommunityHelper.loginToLoadUrl(getActivity(), "我的专辑", mAlbumUrl);
                StatisticsHelper.getInstance().onEventAmber(getActivity(), "click_event",
                        StatisticsHelper.getInstance().getClickMap((String) SPUtils.get(getActivity(), "email", ""),
                                "2", "我的专辑", "我", "我的专辑"));
                break;
            case R.id.view_my_disk:
                // 我的网盘
                CommunityHelper.loginToLoadUrl(getActivity(), "我的网盘", mDiskUrl);
                StatisticsHelper.getInstance().onEventAmber(getActivity(), "click_event",
                        StatisticsHelper.getInstance().getClickMap((String) SPUtils.get(getActivity(), "email", ""),
                                "2", "我的网盘", "我", "我的网盘"));
                break;
            case R.id.view_my_welfare:
                // 我的福利
                CommunityHelper.loginToLoadUrl(getActivity(), "我的福利", mWelfareUrl);
                StatisticsHelper.getInstance().onEventAmber(getActivity(), "click_event",
                        StatisticsHelper.getInstance().getClickMap((String) SPUtils.get(getActivity(), "email", ""),
                                "2", "我的福利", "我", "我的福利"));
                break;
            case R.id.view_my_integral:
                // 我的积分
                CommunityHelper.loginToLoadUrl(getActivity(), "我的积分", mIntegralUrl);
                StatisticsHelper.getInstance().onEventAmber(getActivity(), "click_event",
                        StatisticsHelper.getInstance().getClickMap((String) SPUtils.get(getActivity(), "email", ""),
                                "2", "我的积分", "我", "我的积分"));
                break;
            case R.id.view_my_collection:
                // 我的收藏
                CommunityHelper.loginToLoadUrl(getActivity(), "我的收藏", mCollectionUrl);
                StatisticsHelper.getInstance().onEventAmber(getActivity(), "click_event",
                        StatisticsHelper.getInstance().getClickMap((String) SPUtils.get(getActivity(), "email", ""),
                                "2", "我的收藏", "我", "我的收藏"));
                break;
            case R.id.view_my_support:
                // 我的赞
                CommunityHelper.loginToLoadUrl(getActivity(), "我的赞", mSupportUrl);
                StatisticsHelper.getInstance().onEventAmber(getActivity(), "click_event",
                        StatisticsHelper.getInstance().getClickMap((String) SPUtils.get(getActivity(), "email", ""),
                                "2", "我的赞", "我", "我的赞"));
                break;
            case R.id.view_my_history:
                // 浏览记录
                CommunityHelper.loginToLoadUrl(getActivity(), "浏览记录", mHistoryUrl);
                StatisticsHelper.getInstance().onEventAmber(getActivity(), "click_event",
                        StatisticsHelper.getInstance().getClickMap((String) SPUtils.get(getActivity(), "email", ""),
                                "2", "浏览记录", "我", "浏览记录"));
                break;
            case R.id.view_my_draft:
                // 草稿箱
                CommunityHelper.loginToLoadUrl(getActivity(), "草稿箱", mDraftUrl);
                StatisticsHelper.getInstance().onEventAmber(getActivity(), "click_event",
                        StatisticsHelper.getInstance().getClickMap((String) SPUtils.get(getActivity(), "email", ""),
                                "2", "草稿箱", "我", "草稿箱"));
                break;
            case R.id.view_my_recycle:
                // 回收站
                CommunityHelper.loginToLoadUrl(getActivity(), "回收站", mRecycleUrl);
                StatisticsHelper.getInstance().onEventAmber(getActivity(), "click_event",
                        StatisticsHelper.getInstance().getClickMap((String) SPUtils.get(getActivity(), "email", ""),
                                "2", "回收站", "我", "回收站"));
                break;
            case R.id.view_setting:
                // 设置
                startActivity(new Intent(getActivity(), SettingActivity.class));
                StatisticsHelper.getInstance().onEventAmber(getActivity(), "click_event",
                        StatisticsHelper.getInstance().getClickMap((String) SPUtils.get(getActivity(), "email", ""),
                                "2", "设置", "我", "设置"));
                break;
        }
    }

    private boolean isBelongToMiguWenhua() {
        // Looks up the employee's department, then that department's parent. It returns true only
        // when the parent exists and its id equals 782686165, and any missing lookup returns
        // false. refreshUI calls it only in the branch where mEmployeeInfo is non-null, which this
        // first line requires.
        ContactOrganizationInfo orgInfo = ContactSqlLiteProcessor.getInstance().getOrganizationByOrgId(mEmployeeInfo.getDepartmentId());
        if (orgInfo != null) {
            int parentId = orgInfo.getParentId();
            orgInfo = ContactSqlLiteProcessor.getInstance().getOrganizationByOrgId(parentId);
            if (orgInfo != null && 782686165 == orgInfo.getId()) {
                return true;
            }
        }
        return false;
    }

}
