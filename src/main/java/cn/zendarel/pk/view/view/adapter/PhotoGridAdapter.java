/*
 * Grid adapter for the photos of a folder, where each cell is a center-cropped thumbnail loaded
 * from bean.path. A tap appends the tapped bean to the list returned by
 * ImageFolderManager.getImages(), unless it is already there, then forwards the position to the
 * ItemClickListener. clear() drops this adapter's reference to that list.
 */
package cn.zendarel.pk.view.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.zendarel.pk.image.DisplayOptionsFactory;
import cn.zendarel.pk.image.FadeInLoadingListener;
import cn.zendarel.pk.image.ImageFolderManager;
import cn.zendarel.pk.img.MGImageLoader;
import cn.zendarel.pk.img.core.download.MGImageDownloader;
import cn.zendarel.pk.util.PkLog;
import cn.zendarel.pk.view.bean.ImageFolderBean;
import cn.zendarel.tsg.pk.R;

import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;

public class PhotoGridAdapter extends BaseItemAdapter<ImageFolderBean, RecyclerView.ViewHolder> {
    private List<ImageFolderBean> selectedList;

    public PhotoGridAdapter(Context context, List<ImageFolderBean> list) {
        super(context, list);
        this.imageListener = new FadeInLoadingListener();
        // Taken once at construction. Taps add to this list object rather than to the grid's
        // items.
        this.selectedList = ImageFolderManager.getInstance().getImages();
    }

    /**
     * Does nothing without a click listener. The bean is recorded before the listener runs, so the
     * listener can already find it in the list.
     */
    private void selectItem(int position,View view) {
        if(this.itemClickListener != null) {
            try {
                // An image already in the list is not appended again. After clear() the
                // check throws, is logged, and the listener is not called.
                if (!this.selectedList.contains(this.items.get(position))) {
                    this.selectedList.add( this.items.get(position));
                }
                this.itemClickListener.onItemClick(view, position);
            } catch (Exception e) {
                PkLog.logException(e);
            }
        }

    }

    private void loadThumbnail(ImageView imageView, ImageFolderBean bean) {

        try {
            // Crop mode is set before each load, so recycled cells always crop. Load errors are
            // logged instead of breaking the bind.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            MGImageLoader.getInstance().displayImage(MGImageDownloader.Scheme.FILE.wrap(bean.path), imageView, DisplayOptionsFactory.createDisplayOptions(R.mipmap.mg_pk_default_pic), this.imageListener);
        } catch (Exception e) {
            PkLog.logException(e);
        }
    }


    /**
     * The position is captured when the row is bound, so the tap uses that value rather than the
     * holder's position at tap time.
     */
    private void bindClick(View itemView,final int adpPosition) {
        itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                UEMAgent.onClick(view);
                selectItem(adpPosition,view);
            }
        });
    }

    public void clear() {
        this.selectedList = null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        try {

            PhotoGridAdapter.GridHolder holder = (PhotoGridAdapter.GridHolder)viewHolder;
            ImageFolderBean bean = this.items.get(position);
            // Each bind writes the holder's adapter position into the bean itself.
            bean.position = holder.getAdapterPosition();
            this.loadThumbnail(holder.imageView, bean);
            // Each bind installs a new listener, replacing the old one, so a recycled cell points
            // at its current item. Because GridHolder declares its own itemView field, this is the
            // pk_photo_item child and not the holder's root view.
            this.bindClick(holder.itemView, holder.getAdapterPosition() );
        } catch (Exception e) {
            PkLog.logException(e);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.mInflater.inflate(R.layout.mg_pk_photo_grid_item, parent, false);
        return new PhotoGridAdapter.GridHolder(view);
    }

    /**
     * Its itemView field hides RecyclerView.ViewHolder.itemView and refers to the pk_photo_item
     * child view.
     */
    private class GridHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public ImageView imageView;

        public GridHolder(View view) {
            super(view);
            this.itemView = view.findViewById(R.id.pk_photo_item);
            this.imageView = (ImageView)view.findViewById(R.id.mg_pk_photo_item_iv);
        }
    }
}
