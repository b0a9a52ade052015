/*
 * Adapts the inherited WeeklyProjectAdapter's work-detail list to the index page: view type 0 rows
 * show a numbered work item, and every other type is a project title row. Holders attach click and
 * long-click handlers only when a listener is already registered. On a click they map their
 * adapter position through findGroupRange before calling that listener. viewMode 0 adds a progress
 * percentage to work items, and showArrow adds a right arrow to title rows.
 */
package cn.zendarel.weekreport.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zendarel.weekreport.bean.WeeklyProjectContent;
import cn.zendarel.weekreport.bean.WeeklyWorkDetail;
import cn.zendarel.weekreport.wdiget.AutoEndTextView;

import com.zendarel.impression.R;
import com.zendarel.impression.utils.DisplayUtil;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;
import java.util.Locale;

/**
 * 目录页 适配带顶栏的时间日志项目栏
 */

public class WeekReportIndexAdapter extends WeeklyProjectAdapter {

    private int viewMode;
    /**
     * False unless the four-argument constructor is used.
     */
    private boolean showArrow;

    public WeekReportIndexAdapter(Context context , List<WeeklyProjectContent> contents , int viewMode) {
        super(context , contents);
        this.viewMode = viewMode;
    }

    public WeekReportIndexAdapter(Context context , List<WeeklyProjectContent> contents, int viewMode, boolean
            showArrow) {
        super(context , contents);
        this.viewMode = viewMode;
        this.showArrow = showArrow;
    }

    /**
     * Type 0 inflates the child row and any other type inflates the title layout; the holder reads
     * viewMode and showArrow once, at construction.
     */
    public ProjectItemViewHolder createItemViewHolder(ViewGroup parent , int viewType) {
        View viewItem;
        if (viewType == 0) {
            viewItem = LayoutInflater.from(mContext).inflate(R.layout.sol_item_week_report_index_this_week_child , parent , false);
        } else {
            viewItem = LayoutInflater.from(mContext).inflate(R.layout.sol_item_week_report_index_project_title , parent , false);
        }
        return new ProjectItemViewHolder(viewItem , viewType , viewMode, showArrow);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent , int viewType) {
        return createItemViewHolder(parent , viewType);
    }

    class ProjectItemViewHolder extends WorkDetailViewHolder implements View.OnClickListener,
            View.OnLongClickListener {
        private TextView indexView;
        private AutoEndTextView contentView;
        private View topLine;
        private View bottomLine;
        private int viewMode;

        ProjectItemViewHolder(View viewItem , int viewType, int viewMode, boolean showArrow) {
            super(viewItem , viewType);
            this.viewMode = viewMode;
            // Handlers are attached only if a listener exists when this holder is built; holders
            // created earlier never get them.
            if (getListener() != null) {
                viewItem.setOnClickListener(this);
                viewItem.setOnLongClickListener(this);
            }

            // Title rows share this holder class, so their child views stay null, and
            // bindWorkDetail guards on type.
            if (viewType != 1) {
                indexView = (TextView) viewItem.findViewById(R.id.sol_tv_item_week_index_this_child_index);
                contentView = (AutoEndTextView) viewItem.findViewById(R.id.sol_tv_item_week_index_this_child_content);
                topLine = viewItem.findViewById(R.id.sol_v_weekly_edit_child_top_line);
                bottomLine = viewItem.findViewById(R.id.sol_v_weekly_edit_child_bottom_line);
            } else {
                if (showArrow) {
                    Drawable arrow =
                            mContext.getResources().getDrawable(R.mipmap.sol_icon_arrow_right_weekly);
                    // setCompoundDrawables uses the drawable's own bounds, so they are first set
                    // to a 12dp square.
                    arrow.setBounds(0 , 0 , DisplayUtil.dip2px(mContext , 12) ,
                            DisplayUtil.dip2px(mContext , 12));
                    ((TextView) viewItem).setCompoundDrawables(null , null , arrow , null);
                }
            }
        }

        @Override
        public void bindWorkDetail(WeeklyWorkDetail weeklyWorkDetail , int position , int index , int len) {
            if (this.type == 0) {
                contentView.setText(weeklyWorkDetail.getWorkContent());
                if (viewMode == 0) {
                    // Progress is shown as a percentage suffix, e.g. 40 becomes "40%"; the doubled
                    // percent sign is the escape in the format string.
                    contentView.setEndText(String.format(Locale.SIMPLIFIED_CHINESE , "%d%%" , weeklyWorkDetail
                            .getProgress()));
                }
                indexView.setText(String.format(Locale.SIMPLIFIED_CHINESE , "%d" , index + 1));
                // Both lines are reset to visible first because holders are recycled. Then the
                // first item hides its top line and the last item hides its bottom line, so a
                // group with len 1 shows neither.
                topLine.setVisibility(View.VISIBLE);
                bottomLine.setVisibility(View.VISIBLE);
                if (index == 0) {
                    topLine.setVisibility(View.GONE);
                }
                if (index == len - 1) {
                    bottomLine.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void bindTitle(String title) {
            if (this.type == 1) {
                ((TextView) itemView).setText(title);
            }
        }

        @Override
        public void onClick(View v) {
            UEMAgent.onClick(v);
            if (getListener() != null) {
                // A click passes only the first element of the range array; a long click passes
                // elements 1 and 2, followed by 0.
                int[] pos = findGroupRange(getAdapterPosition());
                getListener().onChildSelected(pos[0]);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            UEMAgent.onLongClick(v);
            if (getListener() != null) {
                int[] pos = findGroupRange(getAdapterPosition());
                return getListener().onChildLongClick(v , pos[1] , pos[2] , pos[0]);
            }
            return false;
        }
    }
}
