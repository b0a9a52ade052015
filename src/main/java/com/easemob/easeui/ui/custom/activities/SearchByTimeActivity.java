/*
 * Lets the user pick a start date and an end date and opens ChatDetailActivity for the
 * conversation named by the extras, limited to that millisecond range. The chosen dates live only
 * as formatted text in the two TextViews. Each picker and the save click parse that text back
 * through getTimeTamp, which is the inverse of getDateShow.
 */
package com.easemob.easeui.ui.custom.activities;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenbevo.cmss.lib.widget.DateTimePickerDialog;

import com.easemob.easeui.R;
import com.zendarel.uem.amberio.UEMAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SearchByTimeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIVEditCancel;
    private ImageView mIVEditSave;
    /**
     * The text shown here, in the getDateShow pattern, is the only place the chosen dates are
     * stored.
     */
    private TextView mTVStartTime, mTVEndTime;
    private RelativeLayout mRLStartTime;
    private RelativeLayout mRLEndTime;
    private ImageView mSave;
    private String mUserName;
    private boolean mIsGroup;

    @Override
    protected int getContentId() {
        return R.layout.activity_search_by_time;
    }

    @Override
    protected void bindView() {
        mIVEditCancel = (ImageView) findViewById(R.id.iv_custom_edit_cancel);
        mIVEditSave = (ImageView) findViewById(R.id.iv_custom_edit_save);
        mTVStartTime = (TextView) findViewById(R.id.tv_start_time);
        mTVEndTime = (TextView) findViewById(R.id.tv_end_time);
        mRLStartTime = (RelativeLayout) findViewById(R.id.rl_start_time);
        mRLEndTime = (RelativeLayout) findViewById(R.id.rl_end_time);
        mSave = (ImageView) findViewById(R.id.iv_custom_edit_save);

        // Both dates start as today, so saving without picking covers the current day.
        mTVStartTime.setText(getDateShow(System.currentTimeMillis()));
        mTVEndTime.setText(getDateShow(System.currentTimeMillis()));

        mIVEditCancel.setOnClickListener(this);
        mIVEditSave.setOnClickListener(this);
        mRLStartTime.setOnClickListener(this);
        mRLEndTime.setOnClickListener(this);
        mSave.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        mUserName = getIntent().getStringExtra("username");
        mIsGroup = getIntent().getBooleanExtra("isGroup", false);
    }

    @Override
    public void onClick(View view) {
        UEMAgent.onClick(view);
        if (R.id.iv_custom_edit_cancel == view.getId()) {
            finish();
        } else if (R.id.iv_custom_edit_save == view.getId()) {
            long start = getTimeTamp(mTVStartTime.getText().toString());
            // Adds 86,400,000 ms, one day, to the end date's local midnight, which makes the end
            // date inclusive. Picking the same day for both gives a range that runs from that
            // day's midnight to the next midnight.
            long end = getTimeTamp(mTVEndTime.getText().toString()) + 24 * 60 * 60 * 1000;
            Intent intent = new Intent(this, ChatDetailActivity.class);
            intent.putExtra("startTime", start);
            intent.putExtra("endTime", end);
            intent.putExtra("username", mUserName);
            intent.putExtra("isGroup", mIsGroup);
            startActivity(intent);
        } else if (R.id.rl_start_time == view.getId()) {
            // The picker opens at the date now shown, and onPick writes the new date back as text.
            DateTimePickerDialog.show(getFragmentManager(), DateTimePickerDialog.DateTimeType.DATE_ONLY,
                    getTimeTamp(mTVStartTime.getText().toString()), true, new DateTimePickerDialog.OnDateTimePickListener() {
                        @Override
                        public void onPick(long date) {
                            mTVStartTime.setText(getDateShow(date));
                        }
                    });
        } else if (R.id.rl_end_time == view.getId()) {
            DateTimePickerDialog.show(getFragmentManager(), DateTimePickerDialog.DateTimeType.DATE_ONLY,
                    getTimeTamp(mTVEndTime.getText().toString()), true, new DateTimePickerDialog.OnDateTimePickListener() {
                        @Override
                        public void onPick(long date) {
                            mTVEndTime.setText(getDateShow(date));
                        }
                    });
        }
    }

    private String getDateShow(long data) {
        // Formatting uses the default locale and time zone, so after parsing, a date maps to local
        // midnight.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        return format.format(data);
    }

    private long getTimeTamp(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        Date dataTime = null;
        try {
            dataTime = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Text that can't be parsed gives 0, the epoch, instead of throwing.
        return dataTime != null ? dataTime.getTime() : 0;
    }
}
