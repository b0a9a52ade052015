/*
 * Adapter listing local image folders. Each row shows the folder name, a formatted photo count,
 * and a thumbnail loaded from bean.path as a file URI, with a default placeholder and a shared
 * fade-in listener. A row tap is reported to UEMAgent, then passed on with the holder's current
 * adapter position to the ItemClickListener set on the base class.
 */
package cn.zendarel.pk.view.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zendarel.pk.image.DisplayOptionsFactory;
import cn.zendarel.pk.image.FadeInLoadingListener;
import cn.zendarel.pk.img.MGImageLoader;
import cn.zendarel.pk.img.core.download.MGImageDownloader;
import cn.zendarel.pk.util.PkLog;
import cn.zendarel.pk.view.bean.ImageFolderBean;
import cn.zendarel.tsg.pk.R;

import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;

/**
 * 本地图片文件夹的数据源
 */
public class PhotoFolderAdapter extends BaseItemAdapter<ImageFolderBean, RecyclerView.ViewHolder> {
    public PhotoFolderAdapter(Context context, List<ImageFolderBean> list) {
        super(context, list);
        // One listener instance is shared by every row's image load.
        this.imageListener = new FadeInLoadingListener();
    }


    private void onItemClicked(PhotoFolderAdapter.FolderHolder holder, View view) {
        // Reads the adapter position at tap time, so the position reflects any moves since the row
        // was bound. itemClickListener is non-null here because the tap listener is attached only
        // when it was set.
        this.itemClickListener.onItemClick(view, holder.getAdapterPosition());
    }

    public PhotoFolderAdapter.FolderHolder createFolderHolder(ViewGroup parent, int viewType) {
        View view = this.mInflater.inflate(R.layout.mg_pk_photo_folder_item, parent, false);
        return new PhotoFolderAdapter.FolderHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        try {
            final PhotoFolderAdapter.FolderHolder holder = (PhotoFolderAdapter.FolderHolder)viewHolder;
            ImageFolderBean bean = (ImageFolderBean)this.items.get(position);
            holder.nameView.setText(bean.fileName);
            // The mg_pk_photo_num string is used as a format pattern, with pisNum as its only
            // argument.
            holder.countView.setText(String.format(this.mContext.getResources().getString(R.string.mg_pk_photo_num), new Object[]{Integer.valueOf(bean.pisNum)}));
            MGImageLoader.getInstance().displayImage(MGImageDownloader.Scheme.FILE.wrap(bean.path), holder.iconView, DisplayOptionsFactory.createDisplayOptions(R.mipmap.mg_pk_default_pic), this.imageListener);
            // The tap listener is attached only if a click listener exists at bind time. A
            // listener set later affects rows bound from then on.
            if(this.itemClickListener != null) {
                holder.contentView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        UEMAgent.onClick(view);
                        PhotoFolderAdapter.this.onItemClicked(holder, view);
                    }
                });
            }
        } catch (Exception e) {
            // Errors, such as a holder of another class or a position outside the list, are
            // logged, and the row keeps whatever it showed before.
            PkLog.logException(e);
        }
    }

    // 重写
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaces the base class's version, which supplies no holder.
        return this.createFolderHolder(parent, viewType);
    }

    /**
     * Looks up the row's child views once per inflated row, so binding only sets their content.
     */
    protected class FolderHolder extends RecyclerView.ViewHolder {
        public View contentView;
        public TextView nameView;
        public TextView countView;
        public ImageView iconView;

        public FolderHolder(View view) {
            super(view);
            this.nameView = (TextView) view.findViewById(R.id.mg_pk_file_name_tv);
            this.countView = (TextView)view.findViewById(R.id.mg_pk_pic_num_tv);
            this.iconView = (ImageView)view.findViewById(R.id.mg_pk_iv_icon);
            this.contentView = view.findViewById(R.id.mg_pk_folder_item_cont);
        }
    }
}
