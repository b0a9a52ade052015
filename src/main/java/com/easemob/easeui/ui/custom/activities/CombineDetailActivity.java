/*
 * Shows the messages bundled inside one combined chat message and opens each one in a viewer
 * suited to its type. initData looks the message up by the "msg_id" intent extra, parses its
 * "combine_content" attribute from JSON into a list of CollectionBean, and wraps that list in a
 * CombineMessageAdapter. initView then labels the date span and attaches the adapter. A tap is
 * routed by message type to a map, image, video or file screen. Local copies are named from the
 * item's message id and the file's base name, so a file already on disk is opened instead of
 * fetched.
 */
package com.easemob.easeui.ui.custom.activities;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.easeui.R;
import com.easemob.easeui.adapter.CombineMessageAdapter;
import com.easemob.easeui.model.AddressBean;
import com.easemob.easeui.model.CollectionBean;
import com.easemob.easeui.model.FileBean;
import com.easemob.easeui.ui.EaseBaiduMapActivity;
import com.easemob.easeui.ui.EaseShowBigImageActivity;
import com.easemob.easeui.ui.EaseShowVideoActivity;
import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.easeui.utils.StringUtils;
import com.easemob.easeui.utils.TimeUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.FileUtils;
import com.zendarel.uem.amberio.UEMAgent;

import java.io.File;
import java.util.ArrayList;

public class CombineDetailActivity extends BaseActivity {
    ListView list;
    TextView title;
    TextView timeSum;
    /**
     * Starts as an empty list so that initView's size check still works when initData exits early
     * without parsing.
     */
    ArrayList<CollectionBean> mList = new ArrayList<>();
    CombineMessageAdapter mAdapter;

    private EMMessage message;
    private String msg_id;

    @Override
    protected int getContentId() {
        return R.layout.activity_combine_detail;
    }

    @Override
    protected void bindView() {
        super.bindView();
        list = (ListView) findViewById(R.id.list);
        title = (TextView) findViewById(R.id.title);
        timeSum = (TextView) findViewById(R.id.time_sum);
    }

    @Override
    protected void initData() {
        super.initData();
        msg_id = getIntent().getStringExtra("msg_id");

        message = EMClient.getInstance().chatManager().getMessage(msg_id);

        // A blank id and an id the chat manager does not know both close the screen with a toast.
        // The return keeps the rest of setup from touching a null message.
        if (TextUtils.isEmpty(msg_id) || message == null) {
            Toast.makeText(this, "消息不存在", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // The bundled items arrive as a JSON array in this attribute. A missing attribute yields
        // the empty default and is treated like a missing message.
        String content = message.getStringAttribute("combine_content", "");
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "消息不存在", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        Log.d("Hawk", "content : " + content);
        // The TypeToken keeps the generic element type, so Gson builds CollectionBean objects
        // rather than untyped maps.
        mList = new Gson().fromJson(content, new TypeToken<ArrayList<CollectionBean>>() {
        }.getType());
        mAdapter = new CombineMessageAdapter(CombineDetailActivity.this, mList);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UEMAgent.onItemClick(this, parent, view, position, id);
                // The item comes from the adapter, so it is the CollectionBean shown in the tapped
                // row.
                CollectionBean data = (CollectionBean) parent.getItemAtPosition(position);
                if (null != data) {
                    String content = data.getMessageContent();
                    // Items without content are ignored, because every branch below parses this
                    // string.
                    if (!TextUtils.isEmpty(content)) {
                        Gson gson = new Gson();
                        Intent intent;
                        // Type 1 opens the map, 2 the image viewer, 3 the video player and 5 the
                        // file flow. Any other type does nothing.
                        switch (data.getMessageType()) {
                            case 1:
                                if (!TextUtils.isEmpty(data.getMessageContent())) {
                                    Gson gson1 = new Gson();
                                    // For this type the content is a JSON address with latitude,
                                    // longitude and address text, which the map screen reads from
                                    // the extras.
                                    AddressBean addressBean = gson1.fromJson(data.getMessageContent(), AddressBean.class);
                                    if (addressBean != null) {
                                        intent = new Intent(CombineDetailActivity.this, EaseBaiduMapActivity.class);
                                        intent.putExtra("latitude", addressBean.getLatitude());
                                        intent.putExtra("longitude", addressBean.getLongitude());
                                        intent.putExtra("address", addressBean.getAddress());
                                        startActivity(intent);
                                    }
                                }
                                break;
                            case 2:
                                intent = new Intent(CombineDetailActivity.this, EaseShowBigImageActivity.class);
                                FileBean fileBean = gson.fromJson(content, FileBean.class);
                                String remoteFile = fileBean.getPath();
                                // The cached copy sits under the image base path as
                                // messageId_baseName. For example, id m1 and file name dir/a.png
                                // give m1_a.png, so two items with the same file name never share
                                // a cache file.
                                String localFile = StringUtils.getBaseImgPath() + data.getMessageId() + "_" + localFileName(fileBean.getFileName());
                                File file = new File(localFile);
                                // An existing file is passed as a file Uri. Otherwise the viewer
                                // gets the remote path plus the local path to save to.
                                if (file.exists()) {
                                    Uri uri = Uri.fromFile(file);
                                    intent.putExtra("uri", uri);
                                    intent.putExtra("fileName", data.getFileName());
                                } else {
                                    intent.putExtra("remotepath", remoteFile);
                                    intent.putExtra("localAddress", localFile);
                                    intent.putExtra("fileName", data.getFileName());
                                }

                                startActivity(intent);
                                break;
                            case 3:
                                intent = new Intent(CombineDetailActivity.this, EaseShowVideoActivity.class);
                                FileBean fileBean1 = gson.fromJson(content, FileBean.class);
                                // The video screen always receives both the remote and the local
                                // path, whether or not the local file exists yet.
                                String localFileVedio = StringUtils.getBaseFilePath() + data.getMessageId() + "_" + localFileName(fileBean1.getFileName());
                                intent.putExtra("remotepath", fileBean1.getPath());
                                intent.putExtra("localpath", localFileVedio);
                                startActivity(intent);
                                break;
                            case 5:
                                FileBean fileBean2 = gson.fromJson(content, FileBean.class);

                                // Gson returns null when the content is the JSON literal null, so
                                // this check protects the getters below.
                                if (null == fileBean2) {
                                    Toast.makeText(CombineDetailActivity.this, "文件不存在", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                String localFile1 = StringUtils.getBaseFilePath() + data.getMessageId() + "_" + localFileName(fileBean2.getFileName());
                                // A copy already under the file base path is opened directly, and
                                // no download screen is shown.
                                if (fileDownloaded(localFile1)) {
                                    doOpen(localFile1);
                                    return;
                                }
                                Intent intent1 = new Intent(CombineDetailActivity.this, DownloadFileActivity.class);
                                intent1.putExtra("title", "文件");
                                intent1.putExtra("fileName", fileBean2.getFileName());
                                // The size is converted with getLongSafely before it is handed on
                                // as a long extra.
                                intent1.putExtra("size", StringUtils.getLongSafely(fileBean2.getSize()));
                                intent1.putExtra("localPath", localFile1);
                                intent1.putExtra("shareSecret", fileBean2.getShareSecret());
                                intent1.putExtra("remotePath", fileBean2.getPath());
                                startActivity(intent1);
                                break;
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();

        // The first and last items' updateTime bound the span. Two items on the same day show one
        // date, and items on different days show "start ~ end". An empty list leaves the label
        // untouched.
        if (mList.size() > 0) {
            String start = TimeUtils.getDateYMD(StringUtils.getLongSafely(mList.get(0).getUpdateTime()));
            String end = TimeUtils.getDateYMD(StringUtils.getLongSafely(mList.get(mList.size() - 1).getUpdateTime()));

            if (start.equals(end)) {
                timeSum.setText(start);
            } else {
                timeSum.setText(start + " ~ " + end);
            }
        }
        // Uses the adapter built in initData. If initData returned early, mAdapter is still null
        // here.
        list.setAdapter(mAdapter);
    }

    public void back(View v) {
        finish();
    }

    /**
     * Keeps only the last path segment, so docs/report.pdf becomes report.pdf. A null name is
     * returned as null.
     */
    private static String localFileName(String fileName) {
        return fileName == null ? null : new File(fileName).getName();
    }

    private boolean fileDownloaded(String localFile) {
        File file = new File(localFile);
        return file != null && file.exists();
    }

    /**
     * When a save class is registered, the path goes to that screen and this activity closes.
     * Otherwise FileUtils.openFile opens the file directly.
     */
    private void doOpen(String fileName) {
        File file = new File(fileName);
        if (EaseUserUtils.getYunPanSaveClass() != null) {
            Intent yunpanIntent = new Intent(this, EaseUserUtils.getYunPanSaveClass());
            yunpanIntent.putExtra("filePath", fileName);
            startActivity(yunpanIntent);
            finish();
        } else {
            FileUtils.openFile(file, this);
        }
    }
}
