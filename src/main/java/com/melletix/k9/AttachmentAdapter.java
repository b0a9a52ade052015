/*
 * Adapts a list of attachment entries into RecyclerView rows that show an icon, a name and a size.
 * The framework's untyped bind callback casts the holder to MyViewHolder and hands it to the typed
 * overload, which fills the row and wires the icon click. Clicks are reported to the listener as
 * the row's position, so the caller resolves the attachment from its own list.
 */
package com.melletix.k9;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenbevo.cmss.lib.utils.image.ImageLoader;

import com.melletix.k9.activity.util.AttachmentClickListener;
import com.melletix.k9.activity.util.AttachmentEntity;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;

public class AttachmentAdapter extends RecyclerView.Adapter {
    private ArrayList<AttachmentEntity> mAttachmentList;
    private Context mContext;
    private AttachmentClickListener mAttachmentClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever builds MyViewHolder instances.
        UEMAgent.addRecyclerViewClick(holder);
        onBindViewHolder((MyViewHolder) holder, position);
    }

    public AttachmentAdapter(Context context, ArrayList<AttachmentEntity> list, AttachmentClickListener listener){
        // The caller's list object itself is kept, not a copy, so the caller's later changes to it
        // are what this adapter shows.
        mAttachmentList = list;
        mContext=context;
        mAttachmentClickListener=listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 获取layout布局的view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_attachment, parent, false);
        return new MyViewHolder(view);
    }

    public void onBindViewHolder(MyViewHolder holder, final int position) {
        UEMAgent.addRecyclerViewClick(holder);
        // An in-memory bitmap wins; only entries without one fall back to loading from the file
        // URI.
        if(mAttachmentList.get(position).getBitmap()!=null) {
            holder.mAttachmentIcon.setImageBitmap(mAttachmentList.get(position).getBitmap());
        }else {
            ImageLoader.loadImage(holder.mAttachmentIcon, mAttachmentList.get(position).getFileUri());
        }
        holder.mAttachmentName.setText(mAttachmentList.get(position).getName());
        // The size is printed as a plain number, so a size of 2048 shows as "2048" with no unit.
        holder.mAttachmentSize.setText(String.valueOf(mAttachmentList.get(position).getFileSize()));
        // A fresh listener is set on each bind, capturing the position passed to this bind.
        holder.mAttachmentIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                mAttachmentClickListener.onAttachmentClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mAttachmentList.size();
    }

    /**
     * Looks up the row's three views once per inflated row so that rebinding only sets their
     * contents.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView mAttachmentIcon;
        TextView mAttachmentName,mAttachmentSize;

        public MyViewHolder(View view) {
            super(view);

            mAttachmentIcon=(ImageView)view.findViewById(R.id.iv_attachment_icon);
            mAttachmentName=(TextView)view.findViewById(R.id.tv_attachment_name);
            mAttachmentSize=(TextView)view.findViewById(R.id.tv_attachment_size);

        }
    }

}
