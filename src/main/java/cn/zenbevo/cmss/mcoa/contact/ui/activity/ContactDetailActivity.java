/*
 * Shows one employee's contact card and turns its number, email and chat rows into call, SMS, mail
 * and chat actions. onCreate resolves the employee from the launching intent, and if none is found
 * it finishes before any layout is set. Otherwise it loads the contact config, finds the views,
 * and runs bindData. bindData decides which rows are visible, and onClick and showDialDialog later
 * read that row visibility to choose a number. Calls and SMS go through sendMessageOrCall. If the
 * runtime permission is missing, it stores the pending intent in fields so
 * onRequestPermissionsResult can start it once the permission is granted.
 */
package cn.zenbevo.cmss.mcoa.contact.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenbevo.cmss.lib.statistics.StatisticsHelper;
import cn.zenbevo.cmss.lib.utils.PromptUtils;
import cn.zenbevo.cmss.lib.utils.SPUtils;
import cn.zenbevo.cmss.lib.utils.gson.GsonUtils;
import cn.zenbevo.cmss.lib.utils.image.ImageLoader;
import cn.zenbevo.cmss.mcoa.contact.R;
import cn.zenbevo.cmss.mcoa.contact.entity.ContactConfig;
import cn.zenbevo.cmss.mcoa.contact.entity.ContactEmployeeInfo;
import cn.zenbevo.cmss.mcoa.contact.entity.ContactOrganizationInfo;
import cn.zenbevo.cmss.mcoa.contact.entity.LeaderInfoFields;
import cn.zenbevo.cmss.mcoa.contact.entity.LeaderInfoViewCondition;
import cn.zenbevo.cmss.mcoa.contact.entity.UserInfoFields;
import cn.zenbevo.cmss.mcoa.contact.module.ContactModule;
import cn.zenbevo.cmss.mcoa.contact.processor.ContactSqlLiteProcessor;
import cn.zenbevo.cmss.mcoa.model.SelectedEmp;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

public class ContactDetailActivity extends ContactBaseActivity implements View.OnClickListener {

    private ImageView mBack, mPhoto;
    private TextView mCorporation, mOrgName, mName, mMobile, mLandline, mShortNumber, mEmail, mInstruction, mContactId;

    /**
     * Obtained in initVariables. Every call and SMS path checks its SIM state first and shows a
     * toast instead of acting when the SIM is not ready.
     */
    private TelephonyManager mTelephonyManager;
    /**
     * Pending intent action and URI, saved by sendMessageOrCall when it has to ask for a
     * permission, and replayed by onRequestPermissionsResult.
     */
    private String mCallType = "", mCallAction = "";
    private LinearLayout mLayoutMobile, mLayoutLandline, mLayoutShortNumber, mLayoutEmail, mLayoutEmailTop,
            mMessageTop, mImNews, mLayoutPhoneCall, mLayoutContactId;

    private int mContactLever = 0;

    private RelativeLayout mTopBgLayout;
    /**
     * Set only by getIntentData. onCreate finishes when it is still null, so every later method
     * can dereference it without a check.
     */
    private ContactEmployeeInfo mContactInfo;
    /**
     * Login name read from per-user encrypted preferences. initViews compares it with the
     * contact's login name to decide whether the chat button is enabled.
     */
    private String mCurrentLoginName;

    /**
     * Any of these may stay null when no config is stored. Every visibility check in bindData
     * tests them for null first and then hides the row.
     */
    private ContactConfig mContactConfig;
    private UserInfoFields mUserInfoFields;
    private LeaderInfoFields mLeaderInfoFields;
    private LeaderInfoViewCondition mLeaderInfoViewCondition;
    private long mCurrentTime = 0;
    /**
     * True when the launching intent carries fromEmail. It switches the back icon to a close icon,
     * disables the chat button, and makes the email buttons close the screen instead of opening
     * mail.
     */
    private boolean mIsFromEmail = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
        // The order matters here: every step in the else branch assumes mContactInfo is set, and
        // getShowControlData must run before bindData because bindData reads the config fields.
        if (mContactInfo == null) {
            finish();
        } else {
            setContentView(R.layout.activity_contact_detail);
            initVariables();
            getShowControlData();
            initViews();
            bindData();
        }
    }

    /**
     * Fills mContactInfo from one of three inputs: an email recipient, a Parcelable employee, or a
     * lookup by login name or user number. It may leave mContactInfo null, and onCreate then
     * closes the screen.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        // From email, a record is always produced: a database match if one exists, otherwise a
        // bare object holding only the name and address. The card therefore opens even for
        // recipients outside the directory.
        if (intent.getBooleanExtra("fromEmail", false)) {
            mIsFromEmail = true;
            String fromName = intent.getStringExtra("recipientName");
            String fromEmail = intent.getStringExtra("recipientEmail");

            mContactInfo = ContactSqlLiteProcessor.getInstance().getEmployeeByNameAndEmail(fromName, fromEmail);
            if (mContactInfo == null) {
                mContactInfo = new ContactEmployeeInfo();
                mContactInfo.setName(fromName);
                mContactInfo.setEmail(fromEmail);
            }

        } else {
            // In this branch the intent is expected to carry extras, and a Parcelable contactInfo
            // takes precedence over username and userNo.
            Bundle extras = intent.getExtras();
            ContactEmployeeInfo employeeInfo = extras.getParcelable("contactInfo");
            if (employeeInfo != null) {
                mContactInfo = employeeInfo;
            } else {
                // This placeholder name is used in the toast when neither the username key nor the
                // userNo key is present.
                String hintName = "该用户";
                if (extras.containsKey("username")) {//登录用户信息
                    hintName = extras.getString("username");
                    // The admin login name is never looked up, so mContactInfo stays null and the
                    // screen shows the toast and then closes.
                    if (!"admin".equalsIgnoreCase(hintName)) {
                        mContactInfo = ContactSqlLiteProcessor.getInstance().getEmployeeByNameAndEmail(hintName, null);
                    }
                } else if (extras.containsKey("userNo")) {//其他用户信息
                    // The user number is used directly as the employee id for the lookup, with "0"
                    // as the default when the key holds no value.
                    hintName = extras.getString("userNo", "0");
                    mContactInfo = ContactSqlLiteProcessor.getInstance().getEmployeeById(hintName);
                }
                // Reached with a null contact for an admin name, an unknown login name or number,
                // or missing keys. The toast names whatever was used as the hint, and onCreate
                // then finishes.
                if (mContactInfo == null) {
                    PromptUtils.showToastShort(getActivity(), TextUtils.concat("无法查看", hintName, "详情"));
                }
            }
        }
    }

    /**
     * The contact is guaranteed non-null here because onCreate only calls this in the branch where
     * mContactInfo was found.
     */
    private void initVariables() {
        mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        mContactLever = mContactInfo.getUserLevel();
    }

    /**
     * Reads the display rules from the local database. If no config is stored, all three rule
     * fields stay null, and bindData hides the name suffix, position, introduction, all number
     * rows and the email row.
     */
    private void getShowControlData() {
        mContactConfig = ContactSqlLiteProcessor.getInstance().getContactConfig();
        if (mContactConfig != null) {
            mUserInfoFields = mContactConfig.getUserInfoFields();
            mLeaderInfoFields = mContactConfig.getLeaderInfoFields();
            mLeaderInfoViewCondition = mContactConfig.getLeaderInfoViewCondition();
        }
    }

    /**
     * Binds views and click listeners but sets no contact data. Row visibility is decided later in
     * bindData, so onClick must not be reachable before bindData has run.
     */
    private void initViews() {

        mBack = (ImageView) this.findViewById(R.id.iv_contact_detail_back);
        // The close icon is shown for the email entry path, where the email buttons also finish
        // the screen.
        mBack.setBackgroundResource(mIsFromEmail ? R.drawable.ic_close : R.drawable.ic_back);
        mBack.setOnClickListener(this);

        mTopBgLayout = (RelativeLayout) this.findViewById(R.id.fl_top_bg);
        mPhoto = (ImageView) this.findViewById(R.id.iv_contact_detail_photo);
        mCorporation = (TextView) this.findViewById(R.id.tv_contact_detail_company);
        mOrgName = (TextView) this.findViewById(R.id.tv_contact_detail_department);
        mName = (TextView) this.findViewById(R.id.tv_contact_detail_nickname);

        mLayoutPhoneCall = (LinearLayout) this.findViewById(R.id.ll_contact_detail_phone);
        mLayoutPhoneCall.setOnClickListener(this);
        mLayoutContactId = (LinearLayout) this.findViewById(R.id.ll_contact_detail_id);
        mContactId = (TextView) this.findViewById(R.id.tv_contact_detail_id);
        mLayoutMobile = (LinearLayout) this.findViewById(R.id.ll_contact_detail_mobile_number);
        mLayoutMobile.setOnClickListener(this);
        mLayoutLandline = (LinearLayout) this.findViewById(R.id.ll_contact_detail_landline);
        mLayoutLandline.setOnClickListener(this);
        mLayoutShortNumber = (LinearLayout) this.findViewById(R.id.ll_contact_detail_short_number);
        mLayoutShortNumber.setOnClickListener(this);
        mLayoutEmailTop = (LinearLayout) this.findViewById(R.id.ll_contact_detail_email_send);
        mLayoutEmailTop.setOnClickListener(this);
        mLayoutEmail = (LinearLayout) this.findViewById(R.id.ll_contact_detail_email);
        mLayoutEmail.setOnClickListener(this);

        mMobile = (TextView) this.findViewById(R.id.tv_contact_detail_mobile);
        mLandline = (TextView) this.findViewById(R.id.tv_contact_detail_landline);
        mShortNumber = (TextView) this.findViewById(R.id.tv_contact_detail_shortnumber);
        mEmail = (TextView) this.findViewById(R.id.tv_contact_detail_email);

        mMessageTop = (LinearLayout) this.findViewById(R.id.ll_contact_detail_message_top);
        mMessageTop.setOnClickListener(this);

        mImNews = (LinearLayout) this.findViewById(R.id.ll_im_news);
        mImNews.setOnClickListener(this);

        mInstruction = (TextView) this.findViewById(R.id.tv_contact_introduction);
        mInstruction.setOnClickListener(this);

        mCurrentLoginName = (String) SPUtils.getEncryptByUser(this, "im_login_username", "");
        new LinearLayoutManager(this).setOrientation(RecyclerView.VERTICAL);

        // Chat is enabled unless the screen was opened from email or the contact's login name
        // equals the current login (case-insensitive). An empty stored login name also enables it.
        if (!mIsFromEmail && (TextUtils.isEmpty(mCurrentLoginName) || mContactInfo == null || !mCurrentLoginName.equalsIgnoreCase(mContactInfo.getLoginName()))) {
            setTopIconStatus(R.id.ll_im_news, true);
        } else {
            setTopIconStatus(R.id.ll_im_news, false);
        }

        addWaterMarkView();
    }

    /**
     * Overlays the watermark layout on the frame layer. Any inflation or lookup failure is caught
     * and printed, so the card still shows without the watermark.
     */
    private void addWaterMarkView() {
        try {
            View waterView = LayoutInflater.from(this).inflate(R.layout.view_contact_watermark, null);
            FrameLayout waterLayer = (FrameLayout) findViewById(R.id.fl_water_layer);
            waterLayer.addView(waterView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides each field's text and visibility from the contact plus the config rules, then
     * enables the top action icons from the resulting row visibility. Because onClick and
     * showDialDialog read these visibilities later, this method is the single source of truth for
     * which numbers may be used.
     */
    private void bindData() {
        // A custom ViewTarget is used because the image is applied as the background of a
        // RelativeLayout rather than set on an ImageView.
        Glide.with(this).load(mContactInfo.getTopBgUrl()).into(new ViewTarget<View, GlideDrawable>(mTopBgLayout) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                this.view.setBackground(resource.getCurrent());
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                // A failed load, including a missing URL, falls back to a bundled background
                // drawable so the header is never left blank.
                this.view.setBackground(ContactDetailActivity.this.getResources().getDrawable(R.drawable.ic_me_bg_4));
            }
        });

        // The placeholder is chosen by sex code: 2 selects the female icon and every other value
        // selects the male icon.
        ImageLoader.loadImage(mPhoto, mContactInfo.getAvatarUrl(),
                2 == mContactInfo.getUserSex() ? R.drawable.ic_contact_employee_female : R.drawable.ic_contact_employee_male, true);

        //工号
        mContactId.setText(mContactInfo.getUserNo());
        // The employee-number row is hidden when the number is null or empty.
        mLayoutContactId.setVisibility(!TextUtils.isEmpty(mContactInfo.getUserNo()) ? View.VISIBLE : View.GONE);
        // A nickname flag of 0 means the nickname is shown, with the real name appended in
        // parentheses. Otherwise, or when there is no nickname, only the name is shown in a dark
        // colour.
        if (null != mUserInfoFields && mUserInfoFields.getNickname() == 0 && !TextUtils.isEmpty(mContactInfo.getNickName())) {
            String nickName = mContactInfo.getNickName();
            String nickNameAndName = nickName + " (" + mContactInfo.getName() + ")";
            SpannableString spannable = new SpannableString(nickNameAndName);
            // The colour and size spans cover only the appended part. For example, nickname "Sam"
            // and name "Li" give "Sam (Li)", so both spans run from index 3 to 8 and " (Li)" is
            // drawn in grey at 14dp while "Sam" keeps the view's style.
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#525C66")), nickName.length(), nickNameAndName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannable.setSpan(new AbsoluteSizeSpan(14, true), nickName.length(), nickNameAndName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mName.setText(spannable);
        } else {
            mName.setText(mContactInfo.getName());
            mName.setTextColor(Color.parseColor("#151515"));
        }

        //集团和部门
        if (2 == mContactInfo.getUserLevel()) {
            mCorporation.setText(mContactInfo.getDepartmentName());
            mOrgName.setVisibility(View.GONE);
        } else {
            // The company line shows the parent organization of the contact's department. It is
            // hidden when either the department or its parent is missing from the database, or
            // when the parent's name is empty.
            ContactOrganizationInfo mOrganizationInfo = ContactSqlLiteProcessor.getInstance().
                    getOrganizationByOrgId(mContactInfo.getDepartmentId());
            if (mOrganizationInfo != null) {
                int parentId = mOrganizationInfo.getParentId();
                ContactOrganizationInfo parentOrgInfo = ContactSqlLiteProcessor.getInstance().
                        getOrganizationByOrgId(parentId);
                if (null != parentOrgInfo && !TextUtils.isEmpty(parentOrgInfo.getOrgName())) {
                    mCorporation.setText(parentOrgInfo.getOrgName());
                } else {
                    mCorporation.setVisibility(View.GONE);
                }
            } else {
                mCorporation.setVisibility(View.GONE);
            }
            // The department line prefers the organization name looked up by orgId and falls back
            // to the department name. It is hidden when both are empty.
            String orgNotFullName = ContactSqlLiteProcessor.getInstance()
                    .getOrgFullNameByOrgId(mContactInfo.getOrgId());
            mOrgName.setText(TextUtils.isEmpty(orgNotFullName) ? mContactInfo.getDepartmentName() : orgNotFullName);
            mOrgName.setVisibility(TextUtils.isEmpty(mOrgName.getText()) ? View.GONE : View.VISIBLE);
        }

        //职位
        if (null != mUserInfoFields && mUserInfoFields.getPosition() == 0) {
            // The position is trimmed, and the placeholder text 暂无 is removed from it wherever it
            // appears.
            String pos = TextUtils.isEmpty(mContactInfo.getPosition()) ? "" : mContactInfo.getPosition().trim().replaceAll("暂无", "");
            // When the department line is showing, the position is appended after two spaces, for
            // example "Sales" and "Manager" give "Sales  Manager". Otherwise the line is made
            // visible with the position alone.
            boolean orgShown = mOrgName.getVisibility() == View.VISIBLE;
            if (orgShown) {
                String tempOrgId = mOrgName.getText().toString() + "  " + pos;
                mOrgName.setText(tempOrgId);
            } else {
                mOrgName.setVisibility(View.VISIBLE);
                mOrgName.setText(pos);
            }
        }

        //简介
        mInstruction.setText(mContactInfo.getIntroduction());
        // The introduction shows only when its flag is 0 and the text is non-empty. Its click
        // opens the full text in another screen.
        mInstruction.setVisibility(null != mUserInfoFields && mUserInfoFields.getNicknameDetail() == 0
                && !TextUtils.isEmpty(mContactInfo.getIntroduction()) ? View.VISIBLE : View.GONE);
        // Numbers are trimmed first, so whitespace-only values count as empty. The literal text
        // "null" in any letter case is also treated as empty.
        String mobileStr = TextUtils.isEmpty(mContactInfo.getMobile()) ? "" : mContactInfo.getMobile().trim();
        // A number row is visible only if the user-field flag is 0 and the value is real. For
        // level 2 contacts it additionally needs either the leader-field flag set to 1 or the
        // viewer's own level listed in the view condition.
        if (null != mUserInfoFields && mUserInfoFields.getMobile() == 0 && !mobileStr.equals("") && !mobileStr.equalsIgnoreCase("null")) {
            // Non-level-2 contacts skip the extra rules and show the row whenever the user-field
            // check passed.
            if (mContactInfo.getUserLevel() == 2) {
                if (null != mLeaderInfoFields && mLeaderInfoFields.getMobile() == 1) {
                    mLayoutMobile.setVisibility(View.VISIBLE);
                    mMobile.setText(mobileStr);
                } else if (null != mLeaderInfoViewCondition && mLeaderInfoViewCondition.getUserLevel().contains(getCurrentUserLever())) {
                    mLayoutMobile.setVisibility(View.VISIBLE);
                    mMobile.setText(mobileStr);
                } else {
                    mLayoutMobile.setVisibility(View.GONE);
                }
            } else {
                mLayoutMobile.setVisibility(View.VISIBLE);
                mMobile.setText(mobileStr);
            }

        } else {
            mLayoutMobile.setVisibility(View.GONE);
        }
        // Landline follows the same three-step rule as mobile: user-field flag, real value, then
        // the extra level 2 checks.
        String LandlineStr = TextUtils.isEmpty(mContactInfo.getLandLine()) ? "" : mContactInfo.getLandLine().trim();
        if (null != mUserInfoFields && mUserInfoFields.getLandline() == 0 && !LandlineStr.equals("") && !LandlineStr.equalsIgnoreCase("null")) {
            if (mContactInfo.getUserLevel() == 2) {
                if (null != mLeaderInfoFields && mLeaderInfoFields.getLandline() == 1) {
                    mLayoutLandline.setVisibility(View.VISIBLE);
                    mLandline.setText(LandlineStr);
                } else if (null != mLeaderInfoViewCondition && mLeaderInfoViewCondition.getUserLevel().contains(getCurrentUserLever())) {
                    mLayoutLandline.setVisibility(View.VISIBLE);
                    mLandline.setText(LandlineStr);
                } else {
                    mLayoutLandline.setVisibility(View.GONE);
                }
            } else {
                mLayoutLandline.setVisibility(View.VISIBLE);
                mLandline.setText(LandlineStr);
            }
        } else {
            mLayoutLandline.setVisibility(View.GONE);
        }
        // Short number uses the same rule again, with its own flags in both field sets.
        String shortNumStr = TextUtils.isEmpty(mContactInfo.getShortNum()) ? "" : mContactInfo.getShortNum().trim();
        if (null != mUserInfoFields && mUserInfoFields.getShortNum() == 0 && !shortNumStr.equals("") && !shortNumStr.equalsIgnoreCase("null")) {
            if (mContactInfo.getUserLevel() == 2) {
                if (null != mLeaderInfoFields && mLeaderInfoFields.getShortNum() == 1) {
                    mLayoutShortNumber.setVisibility(View.VISIBLE);
                    mShortNumber.setText(shortNumStr);
                } else if (null != mLeaderInfoViewCondition && mLeaderInfoViewCondition.getUserLevel().contains(getCurrentUserLever())) {
                    mLayoutShortNumber.setVisibility(View.VISIBLE);
                    mShortNumber.setText(shortNumStr);
                } else {
                    mLayoutShortNumber.setVisibility(View.GONE);
                }
            } else {
                mLayoutShortNumber.setVisibility(View.VISIBLE);
                mShortNumber.setText(shortNumStr);
            }
        } else {
            mLayoutShortNumber.setVisibility(View.GONE);
        }
        // The top call button is enabled when at least one of the three number rows ended up
        // visible. It must run after all three rows are decided.
        setTopIconStatus(R.id.ll_contact_detail_phone, mLayoutShortNumber.getVisibility() == View.VISIBLE || mLayoutMobile.getVisibility() == View.VISIBLE
                || mLayoutLandline.getVisibility() == View.VISIBLE);
        // SMS is offered only for the mobile number, so the message button follows the mobile row
        // alone.
        setTopIconStatus(R.id.ll_contact_detail_message_top, mLayoutMobile.getVisibility() == View.VISIBLE);

        // Email applies the same visibility rule, but also enables or disables the top send-mail
        // button in each branch together with the row.
        String emailStr = TextUtils.isEmpty(mContactInfo.getEmail()) ? "" : mContactInfo.getEmail().trim();
        if (null != mUserInfoFields && mUserInfoFields.getEmail() == 0 && !emailStr.equals("") && !emailStr.equalsIgnoreCase("null")) {
            if (mContactInfo.getUserLevel() == 2) {
                if (null != mLeaderInfoFields && mLeaderInfoFields.getEmail() == 1) {
                    setTopIconStatus(R.id.ll_contact_detail_email_send, true);
                    mLayoutEmail.setVisibility(View.VISIBLE);
                    mEmail.setText(emailStr);
                } else if (null != mLeaderInfoViewCondition && mLeaderInfoViewCondition.getUserLevel().contains(getCurrentUserLever())) {
                    setTopIconStatus(R.id.ll_contact_detail_email_send, true);
                    mLayoutEmail.setVisibility(View.VISIBLE);
                    mEmail.setText(emailStr);
                } else {
                    setTopIconStatus(R.id.ll_contact_detail_email_send, false);
                    mLayoutEmail.setVisibility(View.GONE);
                }
            } else {
                setTopIconStatus(R.id.ll_contact_detail_email_send, true);
                mLayoutEmail.setVisibility(View.VISIBLE);
                mEmail.setText(emailStr);
            }
        } else {
            setTopIconStatus(R.id.ll_contact_detail_email_send, false);
            mLayoutEmail.setVisibility(View.GONE);
        }
    }

    /**
     * Every tap is first reported to the UEM agent, then dispatched by view id. Call paths check
     * the SIM state and show a toast instead of dialling when it is not ready.
     */
    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        int id = v.getId();
        if (id == R.id.ll_contact_detail_phone) {//拨打电话
            // The dial dialog is shown when any two or more of the mobile, short-number and
            // landline rows are visible. With exactly one visible row, that number is dialled
            // directly; for example, mobile plus landline opens the dialog, while landline alone
            // dials it.
            if (mLayoutMobile.getVisibility() == View.VISIBLE && mLayoutShortNumber.getVisibility() == View.VISIBLE ||
                    mLayoutMobile.getVisibility() == View.VISIBLE && mLayoutLandline.getVisibility() == View.VISIBLE
                    || mLayoutShortNumber.getVisibility() == View.VISIBLE && mLayoutLandline.getVisibility() == View.VISIBLE) {
                showDialDialog();
            } else if (mLayoutMobile.getVisibility() == View.VISIBLE) {
                if (mTelephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                    sendMessageOrCall(Intent.ACTION_CALL, "tel:" + mMobile.getText());
                } else {
                    Toast.makeText(this, "请确保SIM卡已插入", Toast.LENGTH_SHORT).show();
                }
            } else if (mLayoutShortNumber.getVisibility() == View.VISIBLE) {
                if (mTelephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                    sendMessageOrCall(Intent.ACTION_CALL, "tel:" + mShortNumber.getText());
                } else {
                    Toast.makeText(this, "请确保SIM卡已插入", Toast.LENGTH_SHORT).show();
                }
            } else if (mLayoutLandline.getVisibility() == View.VISIBLE) {
                if (mTelephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                    sendMessageOrCall(Intent.ACTION_CALL, "tel:" + mLandline.getText());
                } else {
                    Toast.makeText(this, "请确保SIM卡已插入", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (id == R.id.ll_contact_detail_mobile_number) {//电话号码
            if (mTelephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                sendMessageOrCall(Intent.ACTION_CALL, "tel:" + mMobile.getText());
            } else {
                Toast.makeText(this, "请确保SIM卡已插入", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.tv_contact_introduction) {//简介查看
            Intent intent = new Intent(this, ContactInstructionActivity.class);
            intent.putExtra("contactInstruction", mContactInfo.getIntroduction());
            startActivity(intent);
        } else if (id == R.id.ll_contact_detail_short_number) {//短号
            if (mTelephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                sendMessageOrCall(Intent.ACTION_CALL, "tel:" + mShortNumber.getText());
            } else {
                Toast.makeText(this, "请确保SIM卡已插入", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.ll_contact_detail_landline) {//固话
            if (mTelephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                sendMessageOrCall(Intent.ACTION_CALL, "tel:" + mLandline.getText());
            } else {
                Toast.makeText(this, "请确保SIM卡已插入", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.ll_contact_detail_email//Email
                || id == R.id.ll_contact_detail_email_send) {
            // In the email entry path, both email buttons close the screen instead of opening the
            // mail module.
            if (!mIsFromEmail) {
                // The address is taken from the visible text view as a guard, but the contact's
                // stored email is what gets sent to the mail screen.
                if (!TextUtils.isEmpty(mEmail.getText().toString().trim())) {
                    try {
                        // The mail screen receives a one-element list serialized as JSON together
                        // with entry type 2. Any failure during serialization or routing is caught
                        // and printed, so the tap does nothing instead of crashing.
                        SelectedEmp emp = new SelectedEmp();
                        emp.id = mContactInfo.getId();
                        emp.name = mContactInfo.getName();
                        emp.email = mContactInfo.getEmail();
                        List<SelectedEmp> data = new ArrayList<>();
                        data.add(emp);
                        ARouter.getInstance()
                                .build("/mail/main")
                                .withInt("enter_type", 2)
                                .withString("emp_from_contact", GsonUtils.getInstance().getGson().toJson(data))
                                .navigation();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                finish();
            }
        } else if (id == R.id.ll_contact_detail_message_top) {//短信
            if (mTelephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                sendMessageOrCall(Intent.ACTION_SENDTO, "smsto:" + mMobile.getText());
            } else {
                Toast.makeText(this, "请确保SIM卡已插入", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.ll_im_news) {
            //IM聊天
            if (null != mContactInfo && !TextUtils.isEmpty(mContactInfo.getLoginName())) {
                ContactModule.getInstance().gotoSingleChat(this, mContactInfo.getLoginName());
            }
        } else if (id == R.id.iv_contact_detail_back) {
            finish();
        }

    }

    /**
     * Reports this page to the statistics helper under a fixed page title, and is paired with the
     * pause report below.
     */
    @Override
    protected void onResume() {
        super.onResume();
        StatisticsHelper.getInstance().activityPageOnResume(this, "通讯录详情页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsHelper.getInstance().activityPageOnPause(this);
    }

    /**
     * Sets one of the four top action buttons to full opacity and enabled, or to half opacity and
     * disabled. Ids other than those four are ignored.
     */
    private void setTopIconStatus(int id, boolean isEnable) {

        if (id == R.id.ll_contact_detail_phone) {
            if (isEnable) {
                mLayoutPhoneCall.setAlpha(1f);
                mLayoutPhoneCall.setEnabled(true);
            } else {
                mLayoutPhoneCall.setAlpha(0.5f);
                mLayoutPhoneCall.setEnabled(false);
            }
        } else if (id == R.id.ll_im_news) {
            if (isEnable) {
                mImNews.setAlpha(1f);
                mImNews.setEnabled(true);
            } else {
                mImNews.setAlpha(0.5f);
                mImNews.setEnabled(false);
            }
        } else if (id == R.id.ll_contact_detail_message_top) {
            if (isEnable) {
                mMessageTop.setAlpha(1f);
                mMessageTop.setEnabled(true);
            } else {
                mMessageTop.setAlpha(0.5f);
                mMessageTop.setEnabled(false);
            }
        } else if (id == R.id.ll_contact_detail_email_send) {
            if (isEnable) {
                mLayoutEmailTop.setAlpha(1f);
                mLayoutEmailTop.setEnabled(true);
            } else {
                mLayoutEmailTop.setAlpha(0.5f);
                mLayoutEmailTop.setEnabled(false);
            }
        }

    }

    private void refreshCollectStatus() {
        if (System.currentTimeMillis() - mCurrentTime < 500) {
            return;
        }
        mCurrentTime = System.currentTimeMillis();

        mContactInfo.setMarkStar(!mContactInfo.isMarkStar());
        ContactSqlLiteProcessor.getInstance().updateCollectState(mContactInfo.getId(), mContactInfo.isMarkStar());
    }

    /**
     * 拨打电话或发送短信动作
     */
    private void sendMessageOrCall(String callType, String callAction) {
        // The SIM state is checked again here because dialog listeners and direct callers may
        // reach this method. Any exception, such as no app handling the intent, is caught and
        // printed.
        try {
            if (mTelephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                if (callType.equals(Intent.ACTION_CALL)) {
                    // With the permission granted, the intent starts at once. Otherwise request
                    // code 17 is used for CALL_PHONE and 18 for SEND_SMS, and the action and URI
                    // are saved for onRequestPermissionsResult.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) ==
                            PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent();
                        intent.setAction(callType);
                        intent.setData(Uri.parse(callAction));
                        startActivity(intent);
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE},
                                17
                        );
                        // Only the most recent denied request is remembered, so a second request
                        // before the result arrives replaces the first pending action.
                        mCallType = callType;
                        mCallAction = callAction;
                    }
                } else {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS) ==
                            PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent();
                        intent.setAction(callType);
                        intent.setData(Uri.parse(callAction));
                        startActivity(intent);
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.SEND_SMS},
                                18
                        );
                        mCallType = callType;
                        mCallAction = callAction;
                    }
                }
            } else {
                Toast.makeText(this, "请确保SIM卡已插入", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 拨打电话弹出对话框
     */
    public void showDialDialog() {
        // Builds a new dialog on each call. Its rows are hidden to match whichever number rows are
        // hidden on the main card, so only the numbers bindData allowed are offered.
        final Dialog dialog = new Dialog(this, R.style.commonPromptBottomDialogStyle);
        dialog.setContentView(R.layout.dialog_contact_dial);
        Window window = dialog.getWindow();
        LinearLayout layoutMobile = (LinearLayout) window.findViewById(R.id.ll_contact_detail_dial_mobile);
        LinearLayout layoutShortNum = (LinearLayout) window.findViewById(R.id.ll_contact_detail_dial_short_number);
        LinearLayout layoutLandline = (LinearLayout) window.findViewById(R.id.ll_contact_detail_dial_landline);
        Button button = (Button) window.findViewById(R.id.btn_attachment_cancel);
        TextView dialogMobile = (TextView) window.findViewById(R.id.tv_dialog_contact_detail_mobile);
        TextView dialogShortNum = (TextView) window.findViewById(R.id.tv_dialog_contact_detail_shortnumber);
        TextView dialogLandline = (TextView) window.findViewById(R.id.tv_dialog_contact_detail_landline);

        // The dialog text is recomputed from the contact, trimmed as in bindData, while the click
        // handlers below dial the text shown on the main card's views.
        if (mLayoutMobile.getVisibility() == View.VISIBLE) {
            String mobileStr = TextUtils.isEmpty(mContactInfo.getMobile()) ? "" : mContactInfo.getMobile().trim();
            dialogMobile.setText(mobileStr);
        } else {
            layoutMobile.setVisibility(View.GONE);
        }
        if (mLayoutShortNumber.getVisibility() == View.VISIBLE) {
            String shortNumStr = TextUtils.isEmpty(mContactInfo.getShortNum()) ? "" : mContactInfo.getShortNum().trim();
            dialogShortNum.setText(shortNumStr);
        } else {
            layoutShortNum.setVisibility(View.GONE);
        }
        if (mLayoutLandline.getVisibility() == View.VISIBLE) {
            String LandLineStr = TextUtils.isEmpty(mContactInfo.getLandLine()) ? "" : mContactInfo.getLandLine().trim();
            dialogLandline.setText(LandLineStr);
        } else {
            layoutLandline.setVisibility(View.GONE);
        }

        // The window is made full width, with its vertical offset set to the display height, and a
        // tap outside closes it.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = getWindowManager().getDefaultDisplay().getHeight();
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // Each row reuses the SIM check and sendMessageOrCall. The dialog stays open after a dial
        // starts, and only the cancel button or an outside tap dismisses it.
        layoutMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                //点击电话按钮
                if (mTelephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                    sendMessageOrCall(Intent.ACTION_CALL, "tel:" + mMobile.getText());
                } else {
                    Toast.makeText(ContactDetailActivity.this, "请确保SIM卡已插入", Toast.LENGTH_SHORT).show();
                }
            }
        });


        layoutShortNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                //短号
                if (mTelephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                    sendMessageOrCall(Intent.ACTION_CALL, "tel:" + mShortNumber.getText());
                } else {
                    Toast.makeText(ContactDetailActivity.this, "请确保SIM卡已插入", Toast.LENGTH_SHORT).show();
                }

            }
        });


        layoutLandline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                //固话
                if (mTelephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                    sendMessageOrCall(Intent.ACTION_CALL, "tel:" + mLandline.getText());
                } else {
                    Toast.makeText(ContactDetailActivity.this, "请确保SIM卡已插入", Toast.LENGTH_SHORT).show();
                }
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                //点击取消
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each case replays the action saved by sendMessageOrCall when the matching request code
        // comes back granted. A denial, or an empty result when the request is interrupted, does
        // nothing.
        switch (requestCode) {
            case 17: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent();
                    intent.setAction(mCallType);
                    intent.setData(Uri.parse(mCallAction));
                    startActivity(intent);
                }
                break;
            }

            case 18: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent();
                    intent.setAction(mCallType);
                    intent.setData(Uri.parse(mCallAction));
                    startActivity(intent);
                }
                break;
            }

        }
    }

    /**
     * Looks up the signed-in user's level from the stored user id. It returns 0 when no employee
     * matches, so a viewer missing from the database only passes a view condition that lists level
     * 0.
     */
    private int getCurrentUserLever() {
        String currentUserId = (String) SPUtils.get(this, "userId", "");
        ContactEmployeeInfo currentUserInfo = ContactSqlLiteProcessor.getInstance().getEmployeeById(currentUserId);
        return currentUserInfo == null ? 0 : currentUserInfo.getUserLevel();
    }
}
