/*
 * Binds the FeedbackPic list to grid tiles and forwards taps back to the owning screen through
 * FeedbackPicClickListener. It holds the caller's list object itself, so the caller's changes
 * appear after notifyDataSetChanged.
 */
package cn.zenbevo.cmss.mcoa.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.zenbevo.cmss.mcoa.R;

import com.bumptech.glide.Glide;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;

public class PicGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * This is the list object the caller passed in; the adapter reads it but never changes it.
     */
    private ArrayList<FeedbackPic> mPicList;
    private FeedbackPicClickListener mPicClickListener;

    public PicGridViewAdapter(Context context, ArrayList<FeedbackPic> mPicList, FeedbackPicClickListener picClickListener) {
        this.mContext = context;
        this.mPicList = mPicList;
        this.mInflater = LayoutInflater.from(mContext);
        this.mPicClickListener = picClickListener;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public Object getItem(int i) {
        return mPicList.get(i);
    }

    @Override
    public int getCount() {
        return mPicList.size();
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Each row is inflated once and its two image views are cached in a ViewHolder tag, so
        // recycled rows skip findViewById.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_inspect_attachment, null);
            viewHolder = new ViewHolder();
            viewHolder.mPic = view.findViewById(R.id.iv_attachment_icon);
            viewHolder.mPicRemove = view.findViewById(R.id.iv_attachment_remove);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        FeedbackPic feedbackPic = mPicList.get(position);
        // The add tile shows a fixed drawable, and every other entry is loaded by Glide from its
        // file path.
        if (feedbackPic.getType() == FeedbackActivity.PIC_ADD) {
            Glide.with(mContext).load(Integer.valueOf(R.drawable.ic_pic_add)).into(viewHolder.mPic);
        } else {
            Glide.with(mContext).load(feedbackPic.getFilePath()).into(viewHolder.mPic);
        }
        // The last position, where the add tile sits, never shows a remove icon.
        viewHolder.mPicRemove.setVisibility(position == mPicList.size() - 1 ? View.GONE : View.VISIBLE);
        // Listeners are set again on every bind so that a recycled row reports its current
        // position; the view argument handed to the listener is always null.
        viewHolder.mPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                mPicClickListener.onPicClick(null, position);
            }
        });
        viewHolder.mPicRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                mPicClickListener.onPicRemove(null, position);
            }
        });
        return view;
    }

    public final class ViewHolder {
        ImageView mPic;
        ImageView mPicRemove;
    }
}
