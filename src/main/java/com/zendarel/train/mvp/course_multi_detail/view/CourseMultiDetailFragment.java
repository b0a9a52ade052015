/*
 * Fragment that lists a course's files through CourseDetailListView and a MultiDetailAdapter,
 * moves the selected mark among main files, and reports the user's choices to a Listener set by
 * the host. initData builds the item list from the arguments, registers the completion callback
 * with CourseMultiDetailPresenter, and then creates the adapter, which needs mView from
 * createView. Taps and play completions both edit the isSelected flags in the shared items list in
 * place and then push that same list back into the adapter.
 */
package com.zendarel.train.mvp.course_multi_detail.view;

import android.os.Bundle;

import com.zendarel.train.adapter.MultiDetailAdapter;
import com.zendarel.impression.presenter.LazyFragmentPresenter;
import com.zendarel.train.bean.CourseMultiListAdapterBean;
import com.zendarel.train.mvp.course_multi_detail.CourseMultiDetailPresenter;

import java.util.ArrayList;
import java.util.List;

public class CourseMultiDetailFragment extends LazyFragmentPresenter<CourseDetailView> {
    /**
     * Class simple name; newInstance also uses it as the argument key for its string.
     */
    public static final String TAG = CourseMultiDetailFragment.class.getSimpleName();

    /**
     * Host callback; it may be null, so every call through it is guarded.
     */
    private Listener listener;

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    public CourseDetailView createView() {
        return new CourseDetailListView();
    }

    private List<CourseMultiListAdapterBean> items;
    private MultiDetailAdapter adapter;

    public static CourseMultiDetailFragment newInstance(String s) {
        CourseMultiDetailFragment fragment = new CourseMultiDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TAG,s);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData(Bundle bundle, Bundle savedInstanceState) {
        // Starts empty, so the adapter always gets a non-null list even without arguments or list
        // data.
        items = new ArrayList<>();
        if(bundle != null){
            // When the arguments hold a "list_data" list, it replaces the empty one.
            List<CourseMultiListAdapterBean> listData = bundle.getParcelableArrayList("list_data");
            if(listData != null){
                items = listData;
            }
        }
        // Registers completeListener through a static setter on CourseMultiDetailPresenter, so
        // play completions advance the selection in this list.
        CourseMultiDetailPresenter.setCompleteListener(completeListener); //记录课件播放完成情况
        initAdapter();
    }

    private void initAdapter() {
        // The adapter gets the same list object that the listeners later mutate, and updateData is
        // called after each change.
        adapter = new MultiDetailAdapter(getActivity(),items);
        mView.setAdapter(adapter);
        adapter.setItemClickListener(itemClickListener);
    }

    /**
     * Advances playback to the following entry. It finds the first main file that is selected and,
     * only if the item right after it is also a main file, moves the selection there and asks the
     * listener to play it. With [main A selected, main B, private C], B becomes selected and
     * onCourseSelected gets B's fileId; with [main A selected, private C], nothing changes. Either
     * way the loop stops at the first selected main file.
     */
    CourseMultiDetailPresenter.OnCompleteListener completeListener =
            new CourseMultiDetailPresenter.OnCompleteListener() {
                @Override
                public void onComplete() {
                    for (int i=0; i < items.size(); i++){
                        CourseMultiListAdapterBean bean = items.get(i);
                        if(bean.isMainFile && bean.isSelected){
                            if(i + 1 < items.size() && items.get(i + 1).isMainFile){
                                items.get(i).isSelected = false;
                                items.get(i + 1).isSelected = true;
                                CourseMultiListAdapterBean nextMainFile = items.get(i + 1);
                                adapter.updateData(items);
                                if(listener != null){
                                    listener.onCourseSelected(nextMainFile.fileId); //播放完成之后，自动播放数据列表中的下一个主文件
                                }
                            }
                            break;
                        }
                    }
                }
            };
    /**
     * Handles a tap on a list entry. A main file becomes the only selected entry and is either
     * played or reported as a checked file, while a private file is reported without changing any
     * selection.
     */
    MultiDetailAdapter.OnFileClickListener itemClickListener =
            new MultiDetailAdapter.OnFileClickListener() {
                @Override
                public void onFileClick(int position, CourseMultiListAdapterBean item) {
                    //点击主文件，切换列表中主文件的选中状态，并自动播放被选中的课件
                    if(item.isMainFile){
                        for (int i=0; i < items.size(); i++){
                            CourseMultiListAdapterBean itemBean = items.get(i);
                            // Clears every other entry, private files included, so after a
                            // main-file tap only the tapped position stays selected.
                            if(position == i && items.get(i).isMainFile){
                                itemBean.isSelected = true;
                            }else{
                                itemBean.isSelected = false;
                            }
                        }
                        adapter.updateData(items);
                        // Only fileType 2 goes to onCourseSelected; any other main file goes to
                        // onFileCheckChanged with isPrivateFile false.
                        if(item.fileType == 2){
                            //播放课件
                            if(listener != null){
                                listener.onCourseSelected(item.fileId);
                            }
                        }else{
                            //点击的主文件不是课件，再次刷新下文件
                            if(listener != null){
                                listener.onFileCheckChanged(item.fileId,false);
                            }
                        }
                    }else{
                        //点击的是私有文件
                        if(listener != null){
                            // isPrivateFile is true here because the tapped entry is not a main
                            // file.
                            listener.onFileCheckChanged(item.fileId,true);
                        }
                    }
                }
            };

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks to the host: onCourseSelected gets the fileId of a main file to play, and
     * onFileCheckChanged gets the fileId with true for non-main files and false for main files
     * whose fileType is not 2.
     */
    public interface Listener{
        void onCourseSelected(String id);
        void onFileCheckChanged(String fileId,boolean isPrivateFile);
    }
}
