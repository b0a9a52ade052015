/*
 * Shows one scheduled message's details: recipient name, push type, time, text, and two attachment
 * lists. Data arrives in two passes. getExtInfo, run from initView, fills the name, text and
 * attachments from the launching intent's extras. Every onResume then asks NetManager for the
 * record under the intent's "id" and overwrites the views and lists with the server copy. Both
 * passes sort attachments into the two lists that the adapters hold by reference. The loaded
 * record feeds the edit button, and playUrl reuses one MediaPlayer that onDestroy releases.
 */
package com.easemob.easeui.timing.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenbevo.cmss.lib.utils.PromptUtils;
import cn.zenbevo.cmss.lib.utils.gson.GsonUtils;

import com.easemob.easeui.R;
import com.easemob.easeui.model.CustomContactsUser;
import com.easemob.easeui.timing.api.NetManager;
import com.easemob.easeui.timing.listener.TimingListener;
import com.easemob.easeui.timing.ui.adapter.TimingElseAdapter;
import com.easemob.easeui.timing.ui.adapter.TimingPhotosAdapter;
import com.easemob.easeui.timing.ui.bean.ExtInfo;
import com.easemob.easeui.timing.ui.bean.TimingListBean;
import com.easemob.easeui.timing.utils.TimingUtils;
import com.easemob.easeui.timing.view.CustomLinearLayoutManager;
import com.easemob.easeui.ui.custom.activities.BaseActivity;
import com.easemob.easeui.utils.EaseUserUtils;
import com.google.gson.JsonObject;
import com.zendarel.uem.amberio.UEMAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TimingDetailActivity extends BaseActivity {

    private RelativeLayout mRLTitle;
    private TextView mTVName;
    private LinearLayout mBack;
    private ImageView mIVEdit;
    private RecyclerView mRecyclerViewPhoto;
    private RecyclerView mMRecyclerViewElse;
    private TextView mTVType;
    private TextView mTVTime;
    private TextView mTVPosition;
    private TextView mTVContent;
    private MediaPlayer mediaPlayer;
    private TimingPhotosAdapter mTimingPhotosAdapter;
    /**
     * Held by mTimingPhotosAdapter by reference, so refill it in place and notify; assigning a new
     * list would leave the adapter showing the old one.
     */
    public List<String> mPhotosArrayList = new ArrayList<>();
    private TimingElseAdapter mTimingElseAdapter;
    public List<String> mElseArrayList = new ArrayList<>();
    /**
     * Set only by a successful getDetail reply; it stays null until then, which makes the edit
     * button do nothing.
     */
    private TimingListBean.ListBean mListBean;
    private int mId;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentId () {
        return R.layout.activity_timing_detail;
    }

    @Override
    protected void bindView () {
        mBack = (LinearLayout) findViewById(R.id.ll_cancel);
        mIVEdit = (ImageView) findViewById(R.id.iv_edit);
        mTVName = (TextView) findViewById(R.id.tv_name);
        mTVPosition = (TextView) findViewById(R.id.tv_position);
        mTVType = (TextView) findViewById(R.id.tv_type);
        mTVTime = (TextView) findViewById(R.id.tv_time);
        mTVContent = (TextView) findViewById(R.id.tv_content);
        mRLTitle = (RelativeLayout) findViewById(R.id.rl_title);
        mRecyclerViewPhoto = (RecyclerView) findViewById(R.id.rv_photos);
        mMRecyclerViewElse = (RecyclerView) findViewById(R.id.rv_else);
    }

    @Override
    protected void initData () {
        // Defaults to -1 when the extra is absent, and that value is still sent to getDetail
        // unchanged.
        mId = getIntent().getIntExtra("id", -1);

    }

    @Override
    protected void initEvent () {

        // mBack and mIVEdit come from bindView, so that must have run first or these calls fail on
        // null.
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                UEMAgent.onClick(v);
                TimingDetailActivity.this.finish();
            }
        });

        mIVEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                UEMAgent.onClick(v);
                Intent intent = new Intent(TimingDetailActivity.this,
                        TimingEditActivity.class);
                Bundle bundle = new Bundle();
                // Before the first successful getDetail a tap is ignored; afterwards the editor
                // receives the whole record as the "info" extra.
                if (mListBean != null) {
                    bundle.putSerializable("info", mListBean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        });
    }

    @Override
    protected void initView () {
        // Both adapters must exist before getExtInfo, because it calls notifyDataSetChanged on
        // them.
        setPhotosAdapter();
        setElseAdapter();
        mTimingPhotosAdapter.setEditEnable(false);
        mTimingElseAdapter.setEditEnable(false);

        getExtInfo();
    }

    private void setPhotosAdapter () {
        LinearLayoutManager linearManager = new LinearLayoutManager(this);
        mRecyclerViewPhoto.setLayoutManager(linearManager);
        linearManager.setOrientation(OrientationHelper.HORIZONTAL);
        mTimingPhotosAdapter = new TimingPhotosAdapter(this, mPhotosArrayList);
        mRecyclerViewPhoto.setAdapter(mTimingPhotosAdapter);
    }

    private void setElseAdapter () {
        CustomLinearLayoutManager customLinearLayoutManager = new CustomLinearLayoutManager(this);
        customLinearLayoutManager.setScrollEnabled(false);
        mMRecyclerViewElse.setLayoutManager(customLinearLayoutManager);
        customLinearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mTimingElseAdapter = new TimingElseAdapter(this, mElseArrayList);
        mMRecyclerViewElse.setAdapter(mTimingElseAdapter);
    }


    private void getExtInfo () {
        // Prefills from intent extras; each one is optional, and an empty one leaves its view
        // untouched.
        String extInfo = getIntent().getStringExtra("extInfo");
        String from = getIntent().getStringExtra("from");
        String content = getIntent().getStringExtra("content");
        if (!TextUtils.isEmpty(from)) {
            // The sender key is looked up to show a nickname until the server reply replaces it
            // with the target employee's name.
            CustomContactsUser user = EaseUserUtils.getUserInfo(from);
            String name = user.getNick();
            mTVName.setText(name);
        }
        if (!TextUtils.isEmpty(content)) {
            mTVContent.setText(content);
        }

        if (!TextUtils.isEmpty(extInfo)) {
            mPhotosArrayList.clear();
            mElseArrayList.clear();
            // If parsing yields no entries, both lists stay empty after the clears above, and the
            // adapters are not notified.
            List<ExtInfo> infoList = TimingUtils.getInstance().getListByGson(extInfo);
            if (infoList.size() > 0) {
                for (int i = 0; i < infoList.size(); i++) {
                    String fileType = infoList.get(i).getFileType();
                    // Type "1" goes to the photo row, "2" to the other list, and any other value
                    // is dropped; for example, types 1,2,1 give two photos and one other entry.
                    if (fileType.equals("1")) {
                        mPhotosArrayList.add(infoList.get(i).getUri());
                    } else if (fileType.equals("2")) {
                        mElseArrayList.add(infoList.get(i).getUri());
                    }
                }
                mTimingPhotosAdapter.notifyDataSetChanged();
                mTimingElseAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onResume () {
        super.onResume();
        // Runs on every resume, so the record is fetched again each time this screen returns to
        // the foreground, including after TimingEditActivity.
        NetManager.getInstance().getDetail(mId, new TimingListener() {
            @Override
            public void success (JsonObject jsonObject) {
                // The record sits under "messageInfo" and is converted through its string form
                // into a ListBean.
                JsonObject object = jsonObject.getAsJsonObject("messageInfo");
                TimingListBean.ListBean bean = GsonUtils.getInstance().getGson().fromJson(object.toString(), TimingListBean.ListBean.class);
                if (bean != null) {
                    mListBean = bean;
                    CustomContactsUser user = EaseUserUtils.getEmployeeById(TimingDetailActivity.this, Integer.valueOf(bean.getTargetId()));
                    mTVName.setText(user.getName());
                    // pushType 4 selects the first label and the blue header; every other value
                    // gets the second label and the green header.
                    mTVType.setText(bean.getPushType() == 4 ? "会话" : "短信");
                    mRLTitle.setBackgroundResource(bean.getPushType() == 4 ? R.drawable.bg_timing_blue : R.drawable.bg_timing_green);
                    String time = TimingListActivity.timeStampToString(bean.getPushTime());
                    mTVTime.setText(time);
                    mTVContent.setText(bean.getContent());

                    if (bean != null) {
                        // Server attachments replace whatever getExtInfo loaded. If getExtInfo
                        // returns null, both lists end up empty, and the adapters are still
                        // notified.
                        mPhotosArrayList.clear();
                        mElseArrayList.clear();
                        List<ExtInfo> infoList = bean.getExtInfo();
                        if (infoList != null) {
                            for (int i = 0; i < infoList.size(); i++) {
                                String fileType = infoList.get(i).getFileType();
                                if (fileType.equals("1")) {
                                    mPhotosArrayList.add(infoList.get(i).getUri());
                                } else if (fileType.equals("2")) {
                                    mElseArrayList.add(infoList.get(i).getUri());
                                }
                            }
                        }
                        mTimingPhotosAdapter.notifyDataSetChanged();
                        mTimingElseAdapter.notifyDataSetChanged();
                    }


                }

            }

            @Override
            public void fail (String errormsg) {
                // The views keep whatever getExtInfo set; only a toast with the server's message
                // appears.
                PromptUtils.showToast(TimingDetailActivity.this, errormsg);
            }

            @Override
            public void error () {
                PromptUtils.showToast(TimingDetailActivity.this, "获取数据失败");
            }
        });
    }

    public void playUrl (String videoUrl) {

        // One player is reused across calls; reset returns it to the idle state that setDataSource
        // requires, so a new URL can follow an earlier one.
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            mediaPlayer.reset();
            mediaPlayer.setDataSource(videoUrl);

            // prepare is synchronous and blocks the calling thread until the source is ready.
            mediaPlayer.prepare();  //进入就绪状态
            mediaPlayer.start();  //播放
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy () {
        // Releasing frees the player's native resources; nulling it makes any later playUrl build
        // a new player instead of touching a released one.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
}
