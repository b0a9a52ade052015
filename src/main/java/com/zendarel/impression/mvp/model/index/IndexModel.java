/*
 * Lazily created singleton that serves the index list as an RxJava Observable. The list is built
 * locally with one fixed entry, and no network or storage is touched.
 */
package com.zendarel.impression.mvp.model.index;

import com.zendarel.impression.bean.DataIndexBean;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class IndexModel {
    // 单例
    private static volatile IndexModel instance;

    private IndexModel() {
    }

    public static IndexModel getInstance() {
        if (instance == null) {
            synchronized (IndexModel.class) {
                if (instance == null) {
                    instance = new IndexModel();
                }
            }
        }
        return instance;
    }

    public Observable<List<DataIndexBean>> getDataIndexList() {
        // just(0) only seeds the chain, and the 0 passed to map as page is ignored. map runs
        // through the trampoline scheduler on the subscribing thread, and the result is delivered
        // on the Android main thread.
        return Observable.just(0)
                .observeOn(Schedulers.trampoline())
                .map(new Func1<Integer, List<DataIndexBean>>() {
                    @Override
                    public List<DataIndexBean> call(Integer page) {
                        return createDefaultIndexList();
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }

    private List<DataIndexBean> createDefaultIndexList() {
        // Each subscription builds a new one-element list.
        List<DataIndexBean> indexList = new ArrayList<>();
        indexList.add(new DataIndexBean("Solution1.0.0版本功能介绍", "2018-03-15"));
        return indexList;
    }

}
