/*
 * Shows group files one per row, with name, formatted size, last-update date and an icon chosen by
 * file type. Each row's child views are cached in a ViewHolder tag, so recycled rows skip the
 * lookups.
 */
package com.easemob.easeui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.easeui.R;
import com.easemob.easeui.model.GroupFileBean;
import com.easemob.easeui.utils.FileIconHelper;
import com.easemob.easeui.utils.StringUtils;
import com.easemob.easeui.utils.TimeUtils;

import java.util.ArrayList;

/**
 * 群文件Adapter
 */
public class GroupFilesAdapter extends BasicAdapter<GroupFileBean> {
    public GroupFilesAdapter(Context context, ArrayList<GroupFileBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_group_file, null);
            holder = new ViewHolder();
            holder.mImageView = (ImageView) view.findViewById(R.id.iv_file_image);
            holder.mTVFileName = (TextView) view.findViewById(R.id.tv_file_name);
            holder.mTVFileSize = (TextView) view.findViewById(R.id.tv_file_size);
            holder.mTVFileDate = (TextView) view.findViewById(R.id.tv_date);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        GroupFileBean bean = getItem(position);
        if (bean != null) {
            holder.mTVFileName.setText(bean.getFileName());
            // Size and update time arrive as strings and go through StringUtils.getLongSafely
            // before formatting.
            holder.mTVFileSize.setText(StringUtils.getKBDataSize(StringUtils.getLongSafely(bean.getSize())));
            // The date shows only month and day.
            holder.mTVFileDate.setText(TimeUtils.millisToStringDate(StringUtils.getLongSafely(bean.getUdpateTime()), "MM-dd"));
            // The icon is looked up from the file name's suffix, so the name alone decides the
            // type.
            holder.mImageView.setImageResource(FileIconHelper.getResIdForFileType(StringUtils.getFileSuffix(bean.getFileName())));
        }

        return view;
    }

    /**
     * The four child views, found once per inflated row.
     */
    class ViewHolder {
        ImageView mImageView;
        TextView mTVFileName;
        TextView mTVFileSize;
        TextView mTVFileDate;
    }
}
