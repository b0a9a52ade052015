/*
 * Backs a RecyclerView of photos, given as url strings in a caller-owned list. Each row loads its
 * image with Glide, center-cropped, showing a placeholder until the image arrives. In edit mode a
 * delete icon removes the photo and rebinds all rows. Tapping a photo opens
 * EasePhotoViewPagerActivity on a copy of all urls, starting at the tapped one.
 */
package com.easemob.easeui.timing.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.easemob.easeui.R;
import com.easemob.easeui.ui.custom.activities.EasePhotoViewPagerActivity;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

public class TimingPhotosAdapter extends RecyclerView.Adapter<TimingPhotosAdapter.PhotoViewHolder> {

    /**
     * Public, and held by reference: addPhoto, deletes and getListData all change or return the
     * list object the caller passed in.
     */
    public List<String> datas = null;
    private Context mContext;
    /**
     * Defaults to false, so delete icons stay hidden until setEditEnable(true) is followed by a
     * rebind.
     */
    private boolean mEditEnable;

    public TimingPhotosAdapter(Context context, List<String> datas) {
        this.datas = datas;
        this.mContext = context;
    }

    /**
     * Null or empty urls are skipped. This does not notify, so the caller must trigger a rebind to
     * show the new photo.
     */
    public void addPhoto(String photoUrl) {
        if (!TextUtils.isEmpty(photoUrl)) {
            datas.add(photoUrl);
        }
    }

    public List<String> getListData() {
        return datas;
    }

    public void setEditEnable(boolean mEditEnable) {
        this.mEditEnable = mEditEnable;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timing_photo,
                parent, false);
        return new PhotoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder viewHolder, final int position) {
        UEMAgent.addRecyclerViewClick(viewHolder);
        Glide.with(mContext).load(datas.get(position)).centerCrop().placeholder(R.drawable.ic_chat_timing_message).into(viewHolder.mPhoto);

        if (mEditEnable) {
            viewHolder.mDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    // Removes by the holder's current adapter position, then rebinds everything so
                    // the stored positions line up again.
                    int current = viewHolder.getAdapterPosition();
                    // Besides an unbound holder, this also skips an index that is past the end of
                    // the list.
                    if (datas != null && current != RecyclerView.NO_POSITION && current < datas.size()) {
                        datas.remove(current);
                        notifyDataSetChanged();
                    }
                }
            });
        }
        // 编辑模式下显示
        viewHolder.mDelete.setVisibility(mEditEnable ? View.VISIBLE : View.GONE);

        //查看大图
        viewHolder.mPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                // The urls are copied into a new ArrayList so the viewer gets its own list; an
                // empty datas gives an empty copy.
                ArrayList<String> urls;
                urls = new ArrayList<>();
                if (datas != null && datas.size() > 0) {
                    for (int i = 0; i < datas.size(); i++) {
                        urls.add(datas.get(i));
                    }
                }
                // mContext must be an Activity, or this cast throws ClassCastException; position
                // is the bind-time index of the tapped photo.
                EasePhotoViewPagerActivity.startWith(((Activity) mContext), urls, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Holds the image view and its delete icon from the photo item layout.
     */
    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView mPhoto;
        public ImageView mDelete;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            mPhoto = (ImageView) itemView.findViewById(R.id.iv);
            mDelete = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }
}
