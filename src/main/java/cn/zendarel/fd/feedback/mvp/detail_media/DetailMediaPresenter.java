/*
 * Holds the selection state for the preview screen: the list of chosen items and two adapters, one
 * for the horizontal strip of chosen items and one for the full-size pager. The activity creates
 * it, calls initPagerAdapter, optionally setSelectedMedia, then initMediaAdapter; adapters reach
 * the screen through the DetailMediaView methods. removeSelectedAt tells the OnRemoveListener
 * before dropping an item so the activity can clear that item's flag, and onVideoClick opens a
 * video's file.
 */
package cn.zendarel.fd.feedback.mvp.detail_media;

import cn.zendarel.fd.app.base.adapter.HeaderFooterAdapter;
import cn.zendarel.fd.app.base.adapter.ItemBinder;
import cn.zendarel.fd.feedback.adapter.MediaFolderHolder;
import cn.zendarel.fd.feedback.adapter.MediaFolderPagerAdapter;
import cn.zendarel.fd.feedback.bean.MediaFolderBean;
import cn.zendarel.fd.feedback.helper.FileOpenUtil;
import cn.zendarel.fd.feedback.mvp.base.AbstractBaseActivity;
import cn.zendarel.fd.feedback.mvp.base.BasePresenter2;
import cn.zendarel.fd.log.Logger2;

import java.util.ArrayList;
import java.util.List;

public class DetailMediaPresenter extends BasePresenter2<DetailMediaView>
        implements MediaFolderPagerAdapter.OnVideoClickListener {
    /**
     * Chosen items; getSelectedMedia creates it when null, initPagerAdapter replaces it with an
     * empty list, and setSelectedMedia swaps in the caller's list.
     */
    private ArrayList<MediaFolderBean> selectedMedia;
    private HeaderFooterAdapter<MediaFolderBean> pagerAdapter;//adapter_select  多选后的图片集合
    private MediaFolderPagerAdapter mediaAdapter;
    private OnRemoveListener listener;

    public DetailMediaPresenter(AbstractBaseActivity activity, DetailMediaView view) {
        super(activity, view);
    }

    /**
     * 获取adapter
     */
    public HeaderFooterAdapter<MediaFolderBean> getSelectedAdapter() {
        return pagerAdapter;
    }

    /**
     * 获取 集合
     */
    public ArrayList<MediaFolderBean> getSelectedMedia() {
        // Lazily creates an empty list, so callers get a list rather than null.
        try {
            if (selectedMedia == null) {
                selectedMedia = new ArrayList<>();
            }
            return selectedMedia;
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return selectedMedia;
    }

    public interface OnRemoveListener {
        void onRemoved(MediaFolderBean bean);
    }

    public void setListener(OnRemoveListener listener) {
        this.listener = listener;
    }

    /**
     * 设置选中图片得集合
     */
    public void setSelectedMedia(ArrayList<MediaFolderBean> selectedMedia) {
        this.selectedMedia = selectedMedia;
    }

    /**
     * 初始化VP 中adapter
     */
    public void initMediaAdapter(List<MediaFolderBean> list) {
        // Only the first call builds the pager adapter and sends it to the view; later calls
        // ignore the new list.
        try {
            if (mediaAdapter == null) {
                mediaAdapter = new MediaFolderPagerAdapter(getActivity(), list);
                view.setPagerAdapter(mediaAdapter);
                mediaAdapter.setListener(this);
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    /**
     * 移除某一张图片
     */
    public void removeSelectedAt(final int position) {
        // The listener is told first, while the item is still at position; the strip only shows
        // the removal if its adapter holds this same list.
        try {
            if (null != listener) {
                listener.onRemoved(selectedMedia.get(position));
            }
            selectedMedia.remove(position);
            pagerAdapter.notifyDataSetChanged();
            view.showSelectedCount(selectedMedia.size());
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    @Override
    public void onStart() {
    }

    /**
     * 点击视频控件回调
     */
    @Override
    public void onVideoClick(MediaFolderBean mediaFolderBean, int position) {
        try {
            FileOpenUtil.openFile(mediaFolderBean.path, getActivity());
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    /**
     * 初始化选中列表得adapter
     */
    public void initPagerAdapter() {
        // The first call starts a fresh empty list and binds the strip adapter to it, each row
        // bound by a MediaFolderHolder given this presenter; later calls rebind the adapter to
        // whatever list is current.
        try {
            if (pagerAdapter == null) {
                selectedMedia = new ArrayList<>();
                pagerAdapter = new HeaderFooterAdapter<MediaFolderBean>(selectedMedia) {

                    @Override
                    public ItemBinder<MediaFolderBean> createBinder(Object type) {
                        return new MediaFolderHolder(DetailMediaPresenter.this);
                    }
                };
                view.setRecyclerAdapter(pagerAdapter);
            } else {
                pagerAdapter.setItems(selectedMedia);
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }
}
