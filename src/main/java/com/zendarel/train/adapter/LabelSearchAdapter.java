/*
 * Lists courses found by a label search. Each LabelCourseBean becomes a row with name, release
 * date, cover image and a flag icon. Tapping a row opens the course detail screen with the course
 * id taken from the item's content URL. The list is supplied through setList, and onBindViewHolder
 * registers the holder with UEMAgent before delegating to bindItem.
 */
package com.zendarel.train.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zendarel.impression.R;
import com.zendarel.impression.view.widgets.RoundImageView;
import com.zendarel.train.bean.LabelCourseBean;
import com.zendarel.train.mvp.course_multi_detail.CourseMultiDetailPresenter;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;

public class LabelSearchAdapter extends RecyclerView.Adapter<LabelSearchAdapter.LabelViewHolder> {
    private List<LabelCourseBean> list;
    private Context context;

    public LabelSearchAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only swaps the reference, so the caller must refresh the adapter. It must also be called
     * before the count is read, since getItemCount uses list.size() directly.
     */
    public void setList(List<LabelCourseBean> list) {
        this.list = list;
    }

    @Override
    public LabelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public LabelViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new LabelViewHolder(LayoutInflater.from(context).inflate(R.layout.sol_adapter_product_test, parent, false));
    }

    public void bindItem(LabelViewHolder holder, final int position) {
        holder.titleView.setText(list.get(position).getCourseName());
        // The flag is shown for multi-course type 0 or 1 and hidden for any other value. Both
        // branches set visibility because rows are recycled.
        if (list.get(position).getMultiCourseType() == 1 || list.get(position).getMultiCourseType() == 0) {
            holder.flagView.setVisibility(View.VISIBLE);
        } else {
            holder.flagView.setVisibility(View.GONE);
        }

        // Glide bound to the application context follows the app lifecycle rather than an
        // activity's. The source image is cached on disk, cropped to fill the view, and the
        // placeholder shows until the image arrives.
        Glide.with(context.getApplicationContext()).load(list.get(position).getCourseCoverPic()).
                placeholder(R.mipmap.sol_ic_migu_image_holder).diskCacheStrategy(DiskCacheStrategy.SOURCE).centerCrop().dontAnimate().into(holder.coverView);

        holder.dateView.setText(list.get(position).getReleaseDate());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                // The course id comes from the course_id query parameter of the content URL, so a
                // URL ending in ?course_id=42 passes "42". The position sent is the one captured
                // at bind time.
                final Uri uri = Uri.parse(list.get(position).getContentURL());
                Intent intent = new Intent(context, CourseMultiDetailPresenter.class);
                intent.putExtra("train_course_multi_type", list.get(position).getMultiCourseType());
                intent.putExtra("TRAIN_COURSE_FIRST_CATEGORY_ID", uri.getQueryParameter("course_id"));
                intent.putExtra("LIST_ITEM_POSITION", position);
                intent.putExtra("PRONAME_IMAGE_URL", list.get(position).getCourseCoverPic());
                context.startActivity(intent);
            }
        });


    }

    @Override
    public void onBindViewHolder(LabelViewHolder holder, int position) {
        UEMAgent.addRecyclerViewClick(holder);
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class LabelViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView dateView;
        private RoundImageView coverView;
        private ImageView flagView;

        public LabelViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView
                    .findViewById(R.id.tvVideoTestItemTitle);
            coverView = (RoundImageView) itemView
                    .findViewById(R.id.ivProductTestIcon);
            dateView = (TextView) itemView
                    .findViewById(R.id.tvVideoTestItemDate);
            flagView = (ImageView) itemView.findViewById(R.id.ivVideoFlag);

        }
    }
}
