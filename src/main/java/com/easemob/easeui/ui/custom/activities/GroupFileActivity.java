/*
 * Shows the shared files of one group, fetched from the server, and lets the user search, open or
 * download, and delete them, or pick a new image or file to hand back to the caller. onCreate
 * reads the group id, binds the views, wires the listeners and then calls getData, which fetches
 * on an IO thread and passes the list to refreshList on the main thread. Typing in the search box
 * filters into a separate list, and clearing it restores the full one; mShownList always points at
 * whichever list the adapter is showing, because row positions from clicks index into it. A tap
 * either opens the local copy or starts DownloadFileActivity. A long press by the group owner or
 * the uploader leads through a confirm dialog to a server delete and a refetch. The popup menu
 * starts a picker, and onActivityResult returns the chosen Uri with a type extra through setResult
 * before finishing.
 */
package com.easemob.easeui.ui.custom.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.easeui.R;
import com.easemob.easeui.adapter.GroupFilesAdapter;
import com.easemob.easeui.api.APIService;
import com.easemob.easeui.api.ResponseBean;
import com.easemob.easeui.api.RetrofitClient;
import com.easemob.easeui.model.GroupFileBean;
import com.easemob.easeui.ui.EaseBaseActivity;
import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.easeui.utils.IMHelper;
import com.easemob.easeui.utils.StringUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.util.FileUtils;
import com.zendarel.uem.amberio.UEMAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupFileActivity extends EaseBaseActivity {
    EditText mEditText;
    ImageView mIVRight;
    ListView mListView;
    View mEmptyView;
    String groupId;
    GroupFilesAdapter mGroupFilesAdapter;
    PopupWindow popupWindow;
    /**
     * Last list received from the server; refreshList replaces this reference rather than changing
     * its contents, and deletes index into it.
     */
    ArrayList<GroupFileBean> mFileBeanArrayList =new ArrayList<>();
    // The list the adapter currently shows, either the full list or a search result.
    ArrayList<GroupFileBean> mShownList = mFileBeanArrayList;
    /**
     * The two request codes let onActivityResult tell an image-picker result from a file-picker
     * result.
     */
    private static final int REQUEST_CODE_LOCAL = 3;//相册
    private static final int REQUEST_CODE_SELECT_FILE = 12;
    android.app.AlertDialog dialog;
    /**
     * Put into the "type" extra of the returned Intent so the caller knows whether the picked Uri
     * is an image or a file.
     */
    public static final int FILE_TYPE_IMAGE = 1000;
    public static final int FILE_TYPE_FILE = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_file);
        // Read before getData runs, because both the fetch and the long-press owner lookup are
        // keyed by it.
        groupId=getIntent().getStringExtra("groupId");
        initView();
        initEvent();
        getData();

    }
    private void initView() {
        mEditText= (EditText) findViewById(R.id.et_search);
        mIVRight= (ImageView) findViewById(R.id.iv_right);
        mListView= (ListView) findViewById(R.id.lv_files);
        mEmptyView=findViewById(R.id.view_empty);

        // The adapter starts on the empty initial list; later content is swapped in through
        // refresh.
        mGroupFilesAdapter=new GroupFilesAdapter(this,mFileBeanArrayList);
        mListView.setAdapter(mGroupFilesAdapter);
    }

    private void initEvent() {

        mIVRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                showPopUp(v);
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UEMAgent.onItemClick(this, parent, view, position, id);
                // The row position is used as the index into the list the adapter shows.
                GroupFileBean bean =mShownList.get(position);


                if(bean==null){
                    Toast.makeText(GroupFileActivity.this,"文件不存在",Toast.LENGTH_SHORT).show();
                    return;
                }

                String basePath = StringUtils.getBaseFilePath();
                // Local file name is the uuid, an underscore and the file name, e.g. base
                // "/x/files/", uuid "a1", name "r.pdf" gives "/x/files/a1_r.pdf", so same-named
                // files with different uuids get different paths.
                String localPath = basePath + bean.getUuid() +"_"+bean.getFileName();
                // The file name comes from the server, so a path that resolves outside the base
                // folder (for example through ".." segments) is refused.
                if (!isInsideFolder(basePath, localPath)) {
                    Toast.makeText(GroupFileActivity.this,"文件不存在",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Existence alone decides whether the file is opened in place or fetched through
                // the download screen.
                boolean downloaded = fileDownloaded(localPath);

                if (downloaded) {
                    doOpen(localPath);
                } else {

                    Intent intent = new Intent(GroupFileActivity.this, DownloadFileActivity.class);
                    intent.putExtra("title","文件");
                    intent.putExtra("fileName", bean.getFileName());
                    intent.putExtra("size", StringUtils.getLongSafely(bean.getSize()));
                    intent.putExtra("localPath", localPath);
                    intent.putExtra("shareSecret", bean.getShareSecret());
                    intent.putExtra("remotePath", bean.getReomteAddress());
                    startActivity(intent);
                }
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                UEMAgent.onItemLongClick(this, parent, view, position, id);
                // The group comes from the IM SDK's local data; if it is not found, the press does
                // nothing but is still consumed by returning true.
                EMGroup group=EMClient.getInstance().groupManager().getGroup(groupId);

                if(group!=null){
                    GroupFileBean bean = mShownList.get(position);
                    // Deleting is allowed only when the current user is the group owner or the
                    // user who uploaded this file.
                    if(!IMHelper.getInstance().getCurrentUsernName().equals(group.getOwner())&&
                            !IMHelper.getInstance().getCurrentUsernName().equals( bean.getUploadLoginName())){
                        Toast.makeText(GroupFileActivity.this,"只有群主或者文件上传者才可以删除文件记录",Toast.LENGTH_SHORT).show();
                        return true;
                    }

                    // The dialog needs an index into the full list, because deleteOneGroupFile
                    // reads from it. Search results hold the same bean objects, so indexOf finds
                    // this row's entry even while a filter is active.
                    showDeleteDialog(mFileBeanArrayList.indexOf(bean));
                }
                return true;
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text filters the list on the trimmed query; empty text restores the
                // full list.
                if(s.length()>0){
                    doQuery(s.toString().trim());
                }else{

                    clearResults();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void clearResults() {
        // Resetting the alias keeps click positions in step with the unfiltered rows the adapter
        // now shows.
        mShownList = mFileBeanArrayList;
        mGroupFilesAdapter.refresh( mFileBeanArrayList);
    }

    private void doQuery(String s) {
        // Filtering works on a copy so that removals never touch the full list; removing through
        // the iterator avoids a ConcurrentModificationException.
        ArrayList<GroupFileBean> list =new ArrayList<>();
        list.addAll(mFileBeanArrayList);
        for(Iterator<GroupFileBean> itr=list.iterator();itr.hasNext();){
            GroupFileBean item=itr.next();
            if(!item.match(s)){
                   itr.remove();
            }

        }
        mShownList = list;
        mGroupFilesAdapter.refresh(list);
    }

    /**
     * Canonical paths resolve ".." and links before comparing. The prefix always ends with a
     * separator, so "/data/files2/x" does not count as inside "/data/files". Any IOException
     * returns false, which the caller treats as a missing file.
     */
    private boolean isInsideFolder(String basePath, String filePath) {
        try {
            String base = new File(basePath == null ? "" : basePath).getCanonicalPath();
            String target = new File(filePath).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    private boolean fileDownloaded(String filePath) {
        File locaFile = new File(filePath);
        if (locaFile != null && locaFile.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * If EaseUserUtils provides a save activity class, the path is handed to it and this screen
     * closes; otherwise the file is opened directly through the SDK's FileUtils.
     */
    private void doOpen(String localPath) {
        File file = new File(localPath);
        if(EaseUserUtils.getYunPanSaveClass()!=null){
            Intent intent =new Intent(this, EaseUserUtils.getYunPanSaveClass());
            intent.putExtra("filePath",localPath);
            startActivity(intent);
            finish();
        }else {
            FileUtils.openFile(file, this);
        }
    }

    /**
     * The position is an index into mFileBeanArrayList, not into the shown list.
     */
    private void showDeleteDialog(final int position) {
        dialog = new android.app.AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_confirm, null);
        // show() comes before setContentView because AlertDialog installs its own layout when
        // first shown, which would replace a view set earlier.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        dialog.getWindow().setContentView(view);
        // Clearing these flags lets the dialog window take input focus and the soft keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        TextView textView = (TextView) view.findViewById(R.id.textView);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);

        textView.setText("确定删除选中的群文件记录?");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                deleteOneGroupFile(position);
                dialog.dismiss();
            }
        });
        //取消事件
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends the group id, the uploader name and the remote address of the entry at this index in
     * the full list. The request runs on an IO thread and its callbacks run on the main thread. A
     * loading dialog is shown on start and dismissed on completion or error.
     */
    private void deleteOneGroupFile(int position) {
        GroupFileBean itemMessage=mFileBeanArrayList.get(position);
        RetrofitClient.builderRetrofit().create(APIService.class).deleteGroupFile(groupId
                , itemMessage.getUploadLoginName(), itemMessage.getReomteAddress())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResponseBean<String>>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog();
            }
            @Override
            public void onCompleted() {
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();
                Toast.makeText(GroupFileActivity.this,"删除失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(ResponseBean<String> stringResponseBean) {
                if(stringResponseBean.isSuccess()){
                    Toast.makeText(GroupFileActivity.this,"删除成功",Toast.LENGTH_SHORT).show();
                    // After a successful delete, the list is fetched again instead of removing the
                    // row locally, so the screen matches the server.
                    getData();
                }else{
                    Toast.makeText(GroupFileActivity.this,"删除失败",Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Builds a popup below the anchor: the go_s_chat entry picks any file and the go_m_chat entry
     * picks an image.
     */
    private void showPopUp(View parent) {
        View popView = View.inflate(this,R.layout.pop_menu_for_file,null);

        int widthPop = getResources().getDimensionPixelSize(R.dimen.pop_window_width);
        int heightPop = getResources().getDimensionPixelSize(R.dimen.pop_window_height);

        View sChatView = popView.findViewById(R.id.go_s_chat);
        View mChatView = popView.findViewById(R.id.go_m_chat);

        sChatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                selectFileFromLocal();
            }
        });

        mChatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                selectPicFromLocal();
            }
        });
        popupWindow = new PopupWindow(popView,widthPop,heightPop);
        //是否具有获取焦点的能力
        popupWindow.setFocusable(true);

        //点击外部是否消失
        popupWindow.setOutsideTouchable(true);

        // A background drawable is set because, on older platform versions, a popup without one
        // does not dismiss on outside taps even with setOutsideTouchable.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        //获取屏幕上某点的坐标
        int[] positon = new int[2];
        parent.getLocationOnScreen(positon);

        popupWindow.showAsDropDown(parent);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-null data Intent with a non-null Uri produces setResult and finish; otherwise
        // the screen stays open.
        if ((requestCode == REQUEST_CODE_LOCAL)) { // 发送本地图片
            if (data != null) {
               Uri selectedImage = data.getData();
                if (selectedImage != null) {
                    // The picker's own Intent is returned to the caller with the type added, so
                    // its Uri is passed through unchanged.
                    data.putExtra("type", FILE_TYPE_IMAGE);
                    setResult(RESULT_OK,data);
                    finish();
                }
            }
        }else if(requestCode==REQUEST_CODE_SELECT_FILE){
            if (data != null) {

                Uri uri = data.getData();
                if (uri != null) {
                    data.putExtra("type", FILE_TYPE_FILE);
                    setResult(RESULT_OK,data);
                    finish();
                }

            }
        }
    }
    /**
     * 选择图片
     *
     */
    protected void selectPicFromLocal() {
        Intent intent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");

        } else {
            intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        }
        startActivityForResult(intent, REQUEST_CODE_LOCAL);
    }

    /**
     * 选择文件
     *
     */
    protected void selectFileFromLocal() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");//无类型限制
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        // With no app to handle the chooser, the exception is swallowed and nothing happens.
        try {
            startActivityForResult(Intent.createChooser(intent, getString(R.string.select_files)), REQUEST_CODE_SELECT_FILE);
        } catch (ActivityNotFoundException ex) {

        }
    }
    /**
     * On error only the loading dialog is dismissed, so the list keeps its previous contents.
     */
    private void getData() {

        RetrofitClient.builderRetrofit().create(APIService.class).getGroupFilesByGroupId(groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResponseBean<ArrayList<GroupFileBean>>>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog();
            }
            @Override
            public void onCompleted() {
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();

            }

            @Override
            public void onNext(ResponseBean<ArrayList<GroupFileBean>> responseBean) {
                // A response that is not successful leaves the current list untouched.
                if(responseBean.isSuccess()){

                    refreshList(responseBean.getData());
                }
            }
        });
    }

    private void refreshList(ArrayList<GroupFileBean> data) {
        if(data!=null){
            // Replacing both references drops any active search filter from the adapter, even
            // though the search text stays in the box.
            mFileBeanArrayList=data;
            mShownList = mFileBeanArrayList;
            mGroupFilesAdapter.refresh(mFileBeanArrayList);
            if(data.size()>0){
                mEmptyView.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            }else {
                mEmptyView.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            }

        }else {
            // A null list shows the empty view only when the adapter has nothing to display, so
            // rows from an earlier load stay visible.
            if(mGroupFilesAdapter!=null&&mGroupFilesAdapter.getCount()==0){
                mEmptyView.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            }
        }
    }
}
