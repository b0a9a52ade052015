/*
 * Shows the current user's saved collection items in a list, filters them live from a search box,
 * and opens a detail screen for a tapped item. Data comes from a network request in initData.
 * refreshList post-processes the result into the backing list mCollectionBeanArrayList. The search
 * box's listener either filters a copy of that list or restores it, and every path updates
 * mShownList alongside the adapter so that click positions resolve against the rows on screen.
 * Returning from the detail screen with isRefresh set repeats the request.
 */
package com.easemob.easeui.ui.custom.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.easeui.R;
import com.easemob.easeui.adapter.MyCollectionAdapter;
import com.easemob.easeui.api.APIService;
import com.easemob.easeui.api.ResponseBean;
import com.easemob.easeui.api.RetrofitClient;
import com.easemob.easeui.model.CollectionBean;
import com.easemob.easeui.model.PageBean;
import com.easemob.easeui.ui.EaseBaseActivity;
import com.easemob.easeui.utils.IMHelper;
import com.easemob.easeui.utils.StringUtils;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.Iterator;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Describe: 我的收藏
 */

public class MyCollectionActivity extends EaseBaseActivity {

    TextView mTitle;

    EditText mEditText;

    ListView mListView;

    MyCollectionAdapter mMyCollectionAdapter;

    /**
     * Backing list of every item loaded from the server. Searches filter copies of it, and
     * refreshList either replaces it with the response list or empties it in place.
     */
    ArrayList<CollectionBean> mCollectionBeanArrayList = new ArrayList<>();

    /**
     * List currently handed to the adapter, so row positions map to the right item.
     */
    private ArrayList<CollectionBean> mShownList = mCollectionBeanArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);

        // initView must run before initData, because the request's callbacks refresh the adapter
        // that initView creates.
        initView();
        initEvent();
        initData();
    }

    private void initEvent() {

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UEMAgent.onItemClick(this, parent, view, position, id);
                Intent intent = new Intent(MyCollectionActivity.this, CollectionDetailActivity.class);
                Bundle bundle = new Bundle();
                // Reads from mShownList rather than the backing list, so while a filter is applied
                // the tapped row's own item is sent, not the item at that index in the full list.
                bundle.putSerializable("collectionBean", mShownList.get(position));
                intent.putExtras(bundle);
                // Request code 1 is the value onActivityResult checks before deciding to reload.
                startActivityForResult(intent, 1);
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text filters on its trimmed form. Emptying the box restores the
                // full list.
                if (s.length() > 0) {
                    doQuery(s.toString().trim());
                } else {
                    clearResults();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void clearResults() {
        mShownList = mCollectionBeanArrayList;
        mMyCollectionAdapter.refresh(mCollectionBeanArrayList);
    }

    private void doQuery(String s) {
        // Filters a copy so the backing list stays complete and clearing the search can restore
        // it. Removal goes through the iterator, because removing from the list inside a for-each
        // over it would throw ConcurrentModificationException.
        ArrayList<CollectionBean> list = new ArrayList<>();
        list.addAll(mCollectionBeanArrayList);
        Iterator<CollectionBean> it = list.iterator();
        while (it.hasNext()) {
            CollectionBean collectionBean = it.next();
            if (!collectionBean.match(s)) {
                it.remove();
            }
        }
        mShownList = list;
        mMyCollectionAdapter.refresh(list);
    }

    private void initView() {
        mEditText = (EditText) findViewById(R.id.et_search);
        mTitle = (TextView) findViewById(R.id.title);

        mListView = (ListView) findViewById(R.id.lv_collection);
        mMyCollectionAdapter = new MyCollectionAdapter(MyCollectionActivity.this, mCollectionBeanArrayList, IMHelper.getInstance().getCurrentUsernName());
        mListView.setAdapter(mMyCollectionAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (data != null) {
                // A null result intent or a missing extra counts as no change, so the list reloads
                // only when the detail screen returns isRefresh true.
                boolean isRefresh = data.getBooleanExtra("isRefresh", false);
                if (isRefresh) {
                    initData();
                }
            }
        }
    }

    private void initData() {
        // Runs the request on the io scheduler and delivers callbacks on the main thread, where
        // the adapter and dialogs can be touched. The loading dialog shows from onStart until
        // completion or error.
        RetrofitClient.builderRetrofit().create(APIService.class).getCollectionList(IMHelper.getInstance().getCurrentUsernName()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResponseBean<PageBean<CollectionBean>>>() {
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
                // On failure only the dialog is closed, and the list keeps whatever it showed
                // before.
                dismissLoadingDialog();
            }

            @Override
            public void onNext(ResponseBean<PageBean<CollectionBean>> responseBeanPageBean) {
                refreshList(responseBeanPageBean.getData().getTList());
            }
        });
    }

    private void refreshList(ArrayList<CollectionBean> collectionBeanArrayList) {
        if (collectionBeanArrayList != null && collectionBeanArrayList.size() > 0) {
            // A non-empty response replaces the backing list wholesale rather than appending to
            // it.
            this.mCollectionBeanArrayList = collectionBeanArrayList;
            for (CollectionBean collectionBean : mCollectionBeanArrayList) {
                if (!TextUtils.isEmpty(collectionBean.getMessageId())) {
                    // Only items with a message id get a local path. Type 2 uses the image
                    // directory and types 5 and 3 use the file directory, both as id, hyphen, file
                    // name. For example, id m1 with file a.jpg and type 2 gives the base image
                    // path followed by m1-a.jpg. Other types keep their existing local address.
                    if (collectionBean.getMessageType() == 2) {
                        //本地图片地址为消息ID+图片名称 放在抽象出来的图片路径下
                        collectionBean.setLocalAddress(StringUtils.getBaseImgPath() + collectionBean.getMessageId() + "-" + collectionBean.getFileName());
                    } else if (collectionBean.getMessageType() == 5 || collectionBean.getMessageType() == 3) {
                        collectionBean.setLocalAddress(StringUtils.getBaseFilePath() + collectionBean.getMessageId() + "-" + collectionBean.getFileName());
                    }
                }
            }
            mShownList = this.mCollectionBeanArrayList;
            mMyCollectionAdapter.refresh(this.mCollectionBeanArrayList);
        } else {
            // A null or empty response clears the current list in place instead of replacing it,
            // so the screen shows no rows.
            this.mCollectionBeanArrayList.clear();
            mShownList = this.mCollectionBeanArrayList;
            mMyCollectionAdapter.refresh(this.mCollectionBeanArrayList);
        }
    }

    @Override
    public void back(View view) {
        super.back(view);
    }

}
