/*
 * Renders saved messages. Each row shows the sender's avatar, name and save date, an optional
 * label bar, and one content panel chosen by message type. getView reuses rows through a
 * ViewHolder filled by findView. setData then picks the panel: 0 text, 1 location, 2 image, 3
 * video, 4 voice, 5 file. Each of those six types shows exactly one panel and hides the other
 * five, so a recycled row keeps no stale panel.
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
import com.easemob.easeui.utils.EaseSmileUtils;
import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.easeui.utils.FileIconHelper;
import cn.zendarel.worldcup.utils.GlideCircleTransform;
import com.easemob.easeui.utils.StringUtils;
import com.easemob.easeui.utils.TimeUtils;
import com.google.gson.Gson;
import com.hyphenate.util.DateUtils;
import com.hyphenate.util.TextFormater;

import java.util.ArrayList;

/**
 * 我的收藏Adapter
 */
public class MyCollectionAdapter extends BasicAdapter<CollectionBean> {

    private String loginName;

    public MyCollectionAdapter(Context context, ArrayList<CollectionBean> list, String loginName) {
        super(context, list);
        this.loginName = loginName;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_collection, null);
            holder = new ViewHolder();
            findView(holder, view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        CollectionBean bean = getItem(position);
        if (bean != null) {
            // The label bar shows only for a non-empty label name and is hidden otherwise, so a
            // recycled row drops an earlier label.
            if (!TextUtils.isEmpty(bean.getLabelName())) {
                holder.mLLabel.setVisibility(View.VISIBLE);
                holder.mTVLabel.setText(bean.getLabelName());
            } else {
                holder.mLLabel.setVisibility(View.GONE);
            }
            setData(holder, bean);
        }

        return view;
    }

    private void setData(ViewHolder holder, CollectionBean bean) {
        holder.mTVName.setText(bean.getName());
        // Looks up the sender's local user record by login name. Its sex picks the avatar
        // placeholder below, where 2 gives the female icon.
        EaseUser easeUser = EaseUserUtils.getUserInfo(bean.getLoginName());
        // Update time is a string converted with getLongSafely and shown as year-month-day.
        holder.mTVDate.setText(TimeUtils.millisToStringDate(StringUtils.getLongSafely(bean.getUpdateTime()), "yyyy-MM-dd"));
        Glide.with(mContext)
                .load(bean.getHeadImageUrl())
                .transform(new GlideCircleTransform(mContext))
                .placeholder(easeUser.getSex() == 2 ? R.drawable.icon_female : R.drawable.icon_male)
                .into(holder.mIVAvatar);
        Gson gson = new Gson();
        // A null message type becomes -1 and falls to the default branch. That branch changes no
        // panel visibility, so the recycled row's panels stay as they were.
        switch (bean.getMessageType() == null ? -1 : bean.getMessageType()) {
            case 0: // text
                holder.mLLText.setVisibility(View.VISIBLE);
                holder.mLLFile.setVisibility(View.GONE);
                holder.mLLImage.setVisibility(View.GONE);
                holder.mLLLocation.setVisibility(View.GONE);
                holder.mLLVideo.setVisibility(View.GONE);
                holder.mLLVoice.setVisibility(View.GONE);
                // The content goes through EaseSmileUtils.getSmiledText, and the resulting
                // Spannable is set with the SPANNABLE buffer type.
                Spannable span = EaseSmileUtils.getSmiledText(mContext, bean.getMessageContent());
                holder.mTVText.setText(span, TextView.BufferType.SPANNABLE);
                break;
            case 1: // location
                holder.mLLText.setVisibility(View.GONE);
                holder.mLLFile.setVisibility(View.GONE);
                holder.mLLImage.setVisibility(View.GONE);
                holder.mLLLocation.setVisibility(View.VISIBLE);
                holder.mLLVideo.setVisibility(View.GONE);
                holder.mLLVoice.setVisibility(View.GONE);
                // Location content is JSON parsed into an AddressBean. The address is written only
                // when parsing yields an object, because Gson returns null for null or empty
                // input.
                AddressBean addressBean = gson.fromJson(bean.getMessageContent(), AddressBean.class);
                if (addressBean != null) {
                    holder.mTVAddress.setText(addressBean.getAddress());
                }
                break;
            case 2: // image
                holder.mLLText.setVisibility(View.GONE);
                holder.mLLFile.setVisibility(View.GONE);
                holder.mLLImage.setVisibility(View.VISIBLE);
                holder.mLLLocation.setVisibility(View.GONE);
                holder.mLLVideo.setVisibility(View.GONE);
                holder.mLLVoice.setVisibility(View.GONE);
                // The image loads from the bean's address URL, with a default shape shown until it
                // arrives.
                Glide.with(mContext).load(bean.getAddress()).placeholder(R.drawable.def_image_shape).into(holder.mIVImage);
                break;
            case 3: // video
                holder.mLLText.setVisibility(View.GONE);
                holder.mLLFile.setVisibility(View.GONE);
                holder.mLLImage.setVisibility(View.GONE);
                holder.mLLLocation.setVisibility(View.GONE);
                holder.mLLVideo.setVisibility(View.VISIBLE);
                holder.mLLVoice.setVisibility(View.GONE);
                Glide.with(mContext).load(bean.getThumbnailAddress()).placeholder(R.drawable.def_image_shape).into(holder.mIVVideo);
                // Duration and size are decimal strings. An empty duration shows no length, and an
                // empty size counts as 0. A non-numeric value makes Integer.valueOf throw
                // NumberFormatException while binding.
                holder.mTextViewLength.setText(TextUtils.isEmpty(bean.getDuration()) ? "" : DateUtils.toTime(Integer.valueOf(bean.getDuration())));

                String size = TextUtils.isEmpty(bean.getSize()) ? "0" : bean.getSize();
                String sizeText = TextFormater.getDataSize(Integer.valueOf(size));

                holder.mTextViewSize.setText(sizeText);

                break;
            case 4: // voice
                holder.mLLText.setVisibility(View.GONE);
                holder.mLLFile.setVisibility(View.GONE);
                holder.mLLImage.setVisibility(View.GONE);
                holder.mLLLocation.setVisibility(View.GONE);
                holder.mLLVideo.setVisibility(View.GONE);
                // Voice rows only reveal their panel; nothing from the bean is bound to it.
                holder.mLLVoice.setVisibility(View.VISIBLE);
                break;
            case 5: // file
                holder.mLLText.setVisibility(View.GONE);
                holder.mLLFile.setVisibility(View.VISIBLE);
                holder.mLLImage.setVisibility(View.GONE);
                holder.mLLLocation.setVisibility(View.GONE);
                holder.mLLVideo.setVisibility(View.GONE);
                holder.mLLVoice.setVisibility(View.GONE);
                holder.mTVFileName.setText(bean.getFileName());
                // The size goes through getLongSafely and getKBDataSize, the same formatting the
                // group files list uses. The icon follows the file name's suffix.
                holder.mTVFileSize.setText(StringUtils.getKBDataSize(StringUtils.getLongSafely(bean.getSize())));
                holder.mIVFileIcon.setImageResource(FileIconHelper.getResIdForFileType(StringUtils.getFileSuffix(bean.getFileName())));
                break;
            default:
                break;
        }
    }

    /**
     * Looks up every child view once for a newly inflated row. The video panel is a
     * RelativeLayout, while the other panels are LinearLayouts.
     */
    private void findView(ViewHolder holder, View view) {
        holder.mLLabel = (LinearLayout) view.findViewById(R.id.ll_label);
        holder.mTVLabel = (TextView) view.findViewById(R.id.tv_label);
        holder.mIVAvatar = (ImageView) view.findViewById(R.id.avatar);
        holder.mTVName = (TextView) view.findViewById(R.id.tv_name);
        holder.mTVDate = (TextView) view.findViewById(R.id.tv_date);
        holder.mLLImage = (LinearLayout) view.findViewById(R.id.ll_image);
        holder.mIVImage = (ImageView) view.findViewById(R.id.iv_image);
        holder.mLLLocation = (LinearLayout) view.findViewById(R.id.ll_location);
        holder.mTVAddress = (TextView) view.findViewById(R.id.tv_location);
        holder.mLLVideo = (RelativeLayout) view.findViewById(R.id.ll_video);
        holder.mIVVideo = (ImageView) view.findViewById(R.id.iv_video);
        holder.mTextViewSize = (TextView) view.findViewById(R.id.chatting_size_iv);
        holder.mTextViewLength = (TextView) view.findViewById(R.id.chatting_length_iv);
        holder.mLLVoice = (LinearLayout) view.findViewById(R.id.ll_voice);
        holder.mLLFile = (LinearLayout) view.findViewById(R.id.ll_file);
        holder.mTVFileName = (TextView) view.findViewById(R.id.tv_file_name);
        holder.mTVFileSize = (TextView) view.findViewById(R.id.tv_file_size);
        holder.mIVFileIcon = (ImageView) view.findViewById(R.id.file_icon);
        holder.mLLText = (LinearLayout) view.findViewById(R.id.ll_text);
        holder.mTVText = (TextView) view.findViewById(R.id.tv_text);
    }


    /**
     * Fields are grouped by area: the label, the sender header, then the image, location, video,
     * voice, file and text panels.
     */
    class ViewHolder {
        LinearLayout mLLabel;
        TextView mTVLabel;

        ImageView mIVAvatar;
        TextView mTVName;
        TextView mTVDate;

        LinearLayout mLLImage;
        ImageView mIVImage;

        LinearLayout mLLLocation;
        TextView mTVAddress;

        RelativeLayout mLLVideo;
        ImageView mIVVideo;
        TextView mTextViewSize;
        TextView mTextViewLength;

        LinearLayout mLLVoice;

        LinearLayout mLLFile;
        TextView mTVFileName;
        TextView mTVFileSize;
        ImageView mIVFileIcon;

        LinearLayout mLLText;
        TextView mTVText;
    }
}
