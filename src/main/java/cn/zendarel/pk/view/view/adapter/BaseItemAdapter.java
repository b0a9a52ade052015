/*
 * Common base for the RecyclerView adapters. It holds the context, an inflater, the item list, a
 * click listener and an image-loading listener for subclasses to fill. It counts a null list as
 * empty, and reports each bound holder to UEMAgent.
 */
package cn.zendarel.pk.view.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.zendarel.pk.image.FadeInLoadingListener;
import cn.zendarel.pk.listener.ItemClickListener;

import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;

public class BaseItemAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected FadeInLoadingListener imageListener;
    protected List<T> items;
    protected ItemClickListener itemClickListener;
    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * The inflater is built once from the given context and used by subclasses in their
     * onCreateViewHolder.
     */
    protected BaseItemAdapter(Context context, List<T> items) {
        this.mContext = context;
        this.items = items;
        this.mInflater = LayoutInflater.from(this.mContext);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return null == this.items?0:this.items.size();
    }

    /**
     * Returns no holder, so every subclass has to override this. PhotoFolderAdapter and
     * PhotoGridAdapter both do.
     */
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    /**
     * Subclass overrides that do not call super skip this report; neither PhotoFolderAdapter nor
     * PhotoGridAdapter calls it.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

         UEMAgent.addRecyclerViewClick(holder);//操作收集埋点

    }
}
