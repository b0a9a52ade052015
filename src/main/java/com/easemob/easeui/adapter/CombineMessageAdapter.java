/*
 * Fills list rows for a series of collected messages, each a CollectionBean. getView inflates a
 * row only when no recycled view is given, keeps its child views in a ViewHolder stored as the
 * view tag, and hands the item to setData. setData shows the sender's nick, formatted time and
 * round avatar, hides the avatar when the previous item has the same sender, then makes one of six
 * content layouts visible according to the message type and fills it, parsing the message content
 * as JSON for image, location, video and file items.
 */
package com.easemob.easeui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.easeui.R;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.model.AddressBean;
import com.easemob.easeui.model.CollectionBean;
import com.easemob.easeui.model.FileBean;
import com.easemob.easeui.utils.EaseSmileUtils;
import com.easemob.easeui.utils.EaseUserUtils;
import cn.zendarel.worldcup.utils.GlideCircleTransform;
import com.easemob.easeui.utils.StringUtils;
import com.easemob.easeui.utils.TimeUtils;
import com.google.gson.Gson;
import com.hyphenate.util.DateUtils;
import com.hyphenate.util.TextFormater;

import java.util.ArrayList;

public class CombineMessageAdapter extends BasicAdapter<CollectionBean> {

    public CombineMessageAdapter(Context context, ArrayList<CollectionBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Recycled rows keep the tag set on their first inflation here, so the cast in the else
        // branch relies on every row coming from this branch.
        if(convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_combine_msg, null);
            holder = new ViewHolder();
            findView(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CollectionBean collectionBean = getItem(position);
        // A null item leaves the row showing whatever it was last bound to.
        if(collectionBean != null) {
            setData(holder, collectionBean, position);
        }

        return convertView;
    }

    private void setData(ViewHolder holder, CollectionBean collectionBean, int position) {

        // The sender's display name and avatar come from the user lookup by login name, not from
        // the collected item itself.
        EaseUser easeUser = EaseUserUtils.getUserInfo(collectionBean.getLoginName());
        holder.mTVName.setText(easeUser.getNick());

        // updateTime is a string of milliseconds turned into a long before formatting, then shown
        // to the minute as year-month-day hour:minute.
        holder.mTVDate.setText(TimeUtils.millisToStringDate(StringUtils.getLongSafely(collectionBean.getUpdateTime()), "yyyy-MM-dd HH:mm"));

        // Sex code 2 picks the female placeholder and any other value the male one; it shows until
        // the avatar loads, and the loaded image is cropped to a circle.
        Glide.with(mContext).load(easeUser.getAvatar()).transform(new GlideCircleTransform(mContext)).placeholder(easeUser.getSex() == 2 ? R.drawable.icon_female : R.drawable.icon_male).into(holder.mIVAvatar);

        // Consecutive items from one sender show a single avatar, and INVISIBLE rather than GONE
        // keeps the avatar's space so the rest of the row stays aligned. When getItem returns null
        // for the previous position, the avatar stays visible.
        CollectionBean previous = getItem(position - 1);
        if(previous != null) {
            String lastAccount = previous.getLoginName();
            String account = collectionBean.getLoginName();
            if(lastAccount.equals(account)) {
                holder.mIVAvatar.setVisibility(View.INVISIBLE);
            } else {
                holder.mIVAvatar.setVisibility(View.VISIBLE);
            }
        } else {
            holder.mIVAvatar.setVisibility(View.VISIBLE);
        }

        Gson gson = new Gson();
        // Type codes: 0 text, 1 location, 2 image, 3 video, 4 voice, 5 file. Each case sets all
        // six layouts because rows are recycled; a code outside 0 to 5 changes none of them, so
        // the row keeps the layouts of whatever it showed before.
        switch (collectionBean.getMessageType()) {

            // TEXT
            case 0:
                holder.mLLText.setVisibility(View.VISIBLE);
                holder.mLLFile.setVisibility(View.GONE);
                holder.mLLImage.setVisibility(View.GONE);
                holder.mLLLocation.setVisibility(View.GONE);
                holder.mLLVideo.setVisibility(View.GONE);
                holder.mLLVoice.setVisibility(View.GONE);

                // The content goes through EaseSmileUtils into a Spannable, set with the SPANNABLE
                // buffer type so its spans are kept.
                Spannable span = EaseSmileUtils.getSmiledText(mContext, collectionBean.getMessageContent());
                holder.mTVText.setText(span, TextView.BufferType.SPANNABLE);
                break;

            // IMAGE
            case 2:
                holder.mLLText.setVisibility(View.GONE);
                holder.mLLFile.setVisibility(View.GONE);
                holder.mLLImage.setVisibility(View.VISIBLE);
                holder.mLLLocation.setVisibility(View.GONE);
                holder.mLLVideo.setVisibility(View.GONE);
                holder.mLLVoice.setVisibility(View.GONE);

                // Image content is JSON for a FileBean; its path is loaded with a white
                // placeholder shown until the image arrives.
                FileBean fileBean = gson.fromJson(collectionBean.getMessageContent(), FileBean.class);
                Glide.with(mContext).load(fileBean.getPath()).placeholder(R.color.white).into(holder.mIVImage);
                break;

            // LOCATION
            case 1:
                holder.mLLText.setVisibility(View.GONE);
                holder.mLLFile.setVisibility(View.GONE);
                holder.mLLImage.setVisibility(View.GONE);
                holder.mLLLocation.setVisibility(View.VISIBLE);
                holder.mLLVideo.setVisibility(View.GONE);
                holder.mLLVoice.setVisibility(View.GONE);

                // Gson yields null for empty content, in which case the check below leaves the
                // previous address text in place.
                AddressBean addressBean = gson.fromJson(collectionBean.getMessageContent(), AddressBean.class);
                if(addressBean != null) {
                    holder.mTVAddress.setText(addressBean.getAddress());
                }
                break;

            // VOICE
            case 4:
                // Voice rows only show their layout; nothing from the item's content is bound.
                holder.mLLText.setVisibility(View.GONE);
                holder.mLLFile.setVisibility(View.GONE);
                holder.mLLImage.setVisibility(View.GONE);
                holder.mLLLocation.setVisibility(View.GONE);
                holder.mLLVideo.setVisibility(View.GONE);
                holder.mLLVoice.setVisibility(View.VISIBLE);
                break;

            // VIDEO
            case 3:
                holder.mLLText.setVisibility(View.GONE);
                holder.mLLFile.setVisibility(View.GONE);
                holder.mLLImage.setVisibility(View.GONE);
                holder.mLLLocation.setVisibility(View.GONE);
                holder.mLLVideo.setVisibility(View.VISIBLE);
                holder.mLLVoice.setVisibility(View.GONE);

                FileBean videobean = gson.fromJson(collectionBean.getMessageContent(), FileBean.class);

                Glide.with(mContext).load(videobean.getThumbnailAddress()).placeholder(R.color.white).into(holder.mIVVideo);
                // Empty duration and size strings count as 0 before Integer.valueOf; non-numeric
                // text throws NumberFormatException.
                holder.mTextViewLength.setText(DateUtils.toTime(Integer.valueOf(TextUtils.isEmpty(videobean.getDuration()) ? "0" : videobean.getDuration())));
                String size = TextFormater.getDataSize(Integer.valueOf(TextUtils.isEmpty(videobean.getSize()) ? "0" : videobean.getSize()));
                holder.mTextViewSize.setText(size);
                break;

            // FILE
            case 5:
                holder.mLLText.setVisibility(View.GONE);
                holder.mLLFile.setVisibility(View.VISIBLE);
                holder.mLLImage.setVisibility(View.GONE);
                holder.mLLLocation.setVisibility(View.GONE);
                holder.mLLVideo.setVisibility(View.GONE);
                holder.mLLVoice.setVisibility(View.GONE);

                FileBean filebean = gson.fromJson(collectionBean.getMessageContent(), FileBean.class);
                holder.mTVFileName.setText(filebean.getFileName());

                // File size is parsed as a long, so sizes beyond the int range used for video
                // still parse; an empty size shows as 0.
                long filesize = Long.parseLong(TextUtils.isEmpty(filebean.getSize()) ? "0" : filebean.getSize());
                holder.mTVFileSize.setText(StringUtils.getKBDataSize(filesize));
                break;
        }

    }

    /**
     * Runs once per inflated row; each cast must match the view type in item_combine_msg, for
     * example ll_video is a RelativeLayout while the other content containers are LinearLayouts.
     */
    private void findView(ViewHolder holder, View contentView) {
        holder.mIVAvatar = (ImageView) contentView.findViewById(R.id.avatar);
        holder.mTVName = (TextView) contentView.findViewById(R.id.tv_name);
        holder.mTVDate = (TextView) contentView.findViewById(R.id.tv_date);

        holder.mLLImage = (LinearLayout) contentView.findViewById(R.id.ll_image);
        holder.mIVImage = (ImageView) contentView.findViewById(R.id.iv_image);

        holder.mLLLocation = (LinearLayout) contentView.findViewById(R.id.ll_location);
        holder.mTVAddress = (TextView) contentView.findViewById(R.id.tv_address);

        holder.mLLVideo = (RelativeLayout) contentView.findViewById(R.id.ll_video);
        holder.mIVVideo = (ImageView) contentView.findViewById(R.id.iv_video);
        holder.mTextViewSize = (TextView) contentView.findViewById(R.id.chatting_size_iv);
        holder.mTextViewLength = (TextView) contentView.findViewById(R.id.chatting_length_iv);

        holder.mLLVoice = (LinearLayout) contentView.findViewById(R.id.ll_voice);

        holder.mLLFile = (LinearLayout) contentView.findViewById(R.id.ll_file);
        holder.mTVFileName = (TextView) contentView.findViewById(R.id.tv_file_name);
        holder.mTVFileSize = (TextView) contentView.findViewById(R.id.tv_file_size);

        holder.mLLText = (LinearLayout) contentView.findViewById(R.id.ll_text);
        holder.mTVText = (TextView) contentView.findViewById(R.id.tv_text);
    }

    /**
     * Caches the row's child views, grouped by content layout, so binding a recycled row needs no
     * further view lookups.
     */
    class ViewHolder {
        /*
        头像
         */
        ImageView mIVAvatar;
        /*
        姓名
         */
        TextView mTVName;
        /*
        时间
         */
        TextView mTVDate;

        /*
        图片布局
         */
        LinearLayout mLLImage;
        ImageView mIVImage;

        /*
        位置布局
         */
        LinearLayout mLLLocation;
        TextView mTVAddress;

        /*
        视频布局
         */
        RelativeLayout mLLVideo;
        ImageView mIVVideo;
        TextView mTextViewLength;
        TextView mTextViewSize;

        /*
        语音布局
         */
        LinearLayout mLLVoice;

        /*
        文件布局
         */
        LinearLayout mLLFile;
        TextView mTVFileName;
        TextView mTVFileSize;

        /*
        文本布局
         */
        LinearLayout mLLText;
        TextView mTVText;
    }
}
