/*
 * Fills a grid with picture attachments from a caller-owned list and reports taps to a
 * PicClickListener. Each cell reuses a ViewHolder stored in the view tag. An in-memory bitmap is
 * shown directly, and otherwise Glide loads the file URI.
 */
package cn.zenbevo.cmss.mcoa.me.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.zenbevo.cmss.mcoa.R;
import cn.zenbevo.cmss.mcoa.me.entity.PicEntity;
import cn.zenbevo.cmss.mcoa.me.listener.PicClickListener;

import com.bumptech.glide.Glide;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;

public class GridViewAdapter extends BaseAdapter {

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 附件列表
     */
    private ArrayList<PicEntity> mAttachmentList;
    private LayoutInflater mInflater;//得到一个LayoutInfilater对象用来导入布局  
    private PicClickListener mAttachmentClickListener;

    /**
     * 构造函数 初始化信息
     *
     * @param context            上下文
     * @param attachmentList     附件列表
     * @param attachmentListener 附件监听
     */
    public GridViewAdapter(Context context, ArrayList<PicEntity> attachmentList,
                           PicClickListener attachmentListener) {
        mContext = context;
        mAttachmentList = attachmentList;
        mInflater = LayoutInflater.from(mContext);
        mAttachmentClickListener = attachmentListener;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return mAttachmentList.get(position);
    }

    @Override
    public int getCount() {
        return mAttachmentList.size();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled cells keep their ViewHolder in the tag, so the image view is looked up only
        // when a cell is first inflated.
        final ViewHolder holder;
        if (convertView == null) {
            //根据自定义的Item布局加载布局  
            convertView = mInflater.inflate(R.layout.item_pic_background, null);
            holder = new ViewHolder();
            holder.mPic = (ImageView) convertView.findViewById(R.id.iv_attachment_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PicEntity attachment = mAttachmentList.get(position);
        if (attachment.getBitmap() != null) {
            // Clearing any Glide request on a recycled view stops an earlier async load from later
            // overwriting the bitmap set here.
            Glide.clear(holder.mPic);
            holder.mPic.setImageBitmap(attachment.getBitmap());
        } else {
            // 加载缩略图
            Glide.with(mContext).load(attachment.getFileUri()).into(holder.mPic);
        }
        // 图片监听
        holder.mPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                mAttachmentClickListener.onAttachmentClick(null, position);
            }
        });

        return convertView;
    }

    public final class ViewHolder {
        ImageView mPic;
    }
}
