/*
 * Adapts WorldCupCourseBean matches to an indexed RecyclerView, with a title row for each index
 * group and a content row for each match. IndexableBaseAdapter calls the create methods to inflate
 * each kind of holder and the bind methods to fill them. The content bind reads the match from the
 * bean's WorldCupMatchesListBean and first resets every view it changes conditionally, because
 * holders are reused across matches. The match status chooses between a not-yet-scored layout,
 * with dashes and an optional guessing badge, and a scored layout with goals and penalty counts.
 * Team logos load through the static loadTeamLogo.
 */
package cn.zendarel.worldcup.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zendarel.worldcup.bean.WorldCupCourseBean;
import cn.zendarel.worldcup.bean.response.WorldCupMatchesListBean;
import cn.zendarel.worldcup.utils.GlideCircleTransform;
import cn.zendarel.worldcup.view.indexablerv.IndexableBaseAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zendarel.impression.R;
import com.zendarel.impression.environment.EnvCenter;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.solution.ApplicationService;

/**
 * 赛程的适配器
 */
public class WorldCupFixtureAdapter extends IndexableBaseAdapter<WorldCupCourseBean> {

    /**
     * Created once from the constructor's context and reused for every holder inflation.
     */
    private LayoutInflater mInflater;
    private Context mContext;

    public WorldCupFixtureAdapter(Context mContext) {
        mInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row to itself.
        View view = mInflater.inflate(R.layout.sol_item_title_worldcup_course, parent, false);
        return new TitleViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.sol_item_content_worldcup_course, parent, false);
        return new ContentViewHolder(view);
    }

    /**
     * 绑定数据
     */
    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        TitleViewHolder titleHolder = (TitleViewHolder) holder;
        titleHolder.titleText.setText(indexTitle);
    }

    /**
     * Nothing is cleared here; the content bind resets each view it changes instead.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
    }

    /**
     * 绑定数据
     */
    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, WorldCupCourseBean course) {
        // Sets the default state for a reused holder: badge hidden, divider hidden, lottery flag
        // off, logo backgrounds transparent. Later steps only switch these on, so without this
        // reset a previous match's badge or divider would carry into this row.
        ContentViewHolder contentHolder = (ContentViewHolder) holder;
        contentHolder.stateImage.setVisibility(View.INVISIBLE);
        contentHolder.dividerLine.setVisibility(View.GONE);
        // isLottery is written back to the bean, so after binding it records whether this row
        // showed the guessing badge.
        course.isLottery = false;
        contentHolder.topLogo.setBackgroundColor(mContext.getResources().getColor(R.color.sol_transparent));
        contentHolder.bottomLogo.setBackgroundColor(mContext.getResources().getColor(R.color.sol_transparent));
        if(course.showDivider){
            contentHolder.dividerLine.setVisibility(View.VISIBLE);
        }
        WorldCupMatchesListBean listBean = course.worldCupMatchesListBean;
        // getString turns null or empty fields into a dash so that missing values still render.
        contentHolder.timeText.setText(getString(listBean.matchesStartTime));
        contentHolder.groupText.setText(getString(listBean.fieldNumber));
        // The hteam fields fill the top slot and the vteam fields fill the bottom slot throughout.
        loadTeamLogo(mContext, AndroidUtils.getString(listBean.hteamPicturePath), contentHolder.topLogo);
        loadTeamLogo(mContext, AndroidUtils.getString(listBean.vteamPicturePath), contentHolder.bottomLogo);
        contentHolder.topTeamName.setText(getString(listBean.hteamName));
        contentHolder.bottomTeamName.setText(getString(listBean.vteamName));
        contentHolder.stateText.setText(getStatusText(listBean.status));
        // Grey is the default status colour; only the status 2 case and the status 1 guessing case
        // override it.
        contentHolder.stateText.setTextColor(mContext.getResources().getColor(R.color.sol_text_font_99));
        // Status 2 adds the live icon and blue status text. Its scores are then filled by the else
        // branch below, the same way as status 3.
        if (listBean.status == 2) {
            contentHolder.stateImage.setVisibility(View.VISIBLE);
            contentHolder.stateImage.setImageResource(R.mipmap.sol_worldcup_live);
            contentHolder.stateText.setTextColor(mContext.getResources().getColor(R.color.sol_new_version_blue));
        }
        // Status 1 shows dashes instead of scores and hides both penalty lines. When both team
        // names contain a digit, the row gets no badge and keeps the grey status text. Otherwise
        // the row is marked as a lottery row and shows the guessing icon and guessing text in the
        // prominent colour.
        if (listBean.status == 1) {
            if (TextUtil.hasNumber(listBean.hteamName)
                    && TextUtil.hasNumber(listBean.vteamName)) {
                contentHolder.stateImage.setVisibility(View.INVISIBLE);
            } else {
                course.isLottery = true;
                contentHolder.stateImage.setVisibility(View.VISIBLE);
                contentHolder.stateImage.setImageResource(R.mipmap.sol_icon_world_cup_hot_lottery);
                contentHolder.stateText.setText(ApplicationService.getService().getApplication().getString(R.string.sol_world_cup_guess));
                contentHolder.stateText.setTextColor(ApplicationService.getService().getApplication().getResources().getColor(R.color.sol_text_prominent));
            }
            contentHolder.topScore.setTextColor(ApplicationService.getService().getApplication().getResources().getColor(R.color.sol_text_font_99));
            contentHolder.bottomScore.setTextColor(ApplicationService.getService().getApplication().getResources().getColor(R.color.sol_text_font_99));
            contentHolder.topScore.setText("-");
            contentHolder.bottomScore.setText("-");
            contentHolder.topKickText.setVisibility(View.GONE);
            contentHolder.bottomKickText.setVisibility(View.GONE);
        } else {
            // Status 2 keeps the live icon set above; every other status here hides the badge.
            if (listBean.status != 2) {
                contentHolder.stateImage.setVisibility(View.INVISIBLE);
            }
            contentHolder.topScore.setTextColor(ApplicationService.getService().getApplication().getResources().getColor(R.color.sol_text_prominent));
            contentHolder.bottomScore.setTextColor(ApplicationService.getService().getApplication().getResources().getColor(R.color.sol_text_prominent));
            contentHolder.topScore.setText(getString(listBean.hteamGoalNumber));
            contentHolder.bottomScore.setText(getString(listBean.vteamGoalNumber));
            // The penalty lines appear only when the two counts sum above zero. For example, home
            // 4 and away 3 sum to 7, so both lines show their formatted counts, and a side with 0
            // would still show its 0. With 0 and 0, both lines are hidden.
            if (listBean.homePenalties + listBean.awayPenalties > 0) {
                contentHolder.topKickText.setText(
                        String.format(
                                mContext.getResources().getString(R.string.sol_worldcup_kick),
                                listBean.homePenalties));
                contentHolder.bottomKickText.setText(
                        String.format(
                                mContext.getResources().getString(R.string.sol_worldcup_kick),
                                listBean.awayPenalties));
                contentHolder.topKickText.setVisibility(View.VISIBLE);
                contentHolder.bottomKickText.setVisibility(View.VISIBLE);
            } else {
                contentHolder.topKickText.setVisibility(View.GONE);
                contentHolder.bottomKickText.setVisibility(View.GONE);
            }
        }
        // Hidden first because the holder may have shown a date header for another match. It
        // reappears only for type 1 or 2 matches whose bean sets showDate, showing the date, a
        // space, then the weekday.
        contentHolder.dateLayout.setVisibility(View.GONE);
        if (listBean.type == 1 || listBean.type == 2) {
            if (course.showDate) {
                contentHolder.dateLayout.setVisibility(View.VISIBLE);
                contentHolder.dateText.setText(formatDate(listBean.matchesDate) + " " + AndroidUtils.getString(listBean.weekDay));
            } else {
                contentHolder.dateLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获取状态文本
     */
    private String getStatusText(int status) {
        // Statuses 1, 2 and 3 read array entries 0, 1 and 2, so the array needs at least three
        // entries. Any other status yields an empty string.
        String[] statusTexts = mContext.getResources().getStringArray(R.array.sol_arr_worldcup_status);
        String result = "";
        switch (status) {
            case 1:
                result = statusTexts[0];
                break;
            case 2:
                result = statusTexts[1];
                break;
            case 3:
                result = statusTexts[2];
                break;
        }
        return result;
    }

    /**
     * 日期文本，原样返回
     */
    private String formatDate(String date) {
        return date;
    }

    /**
     * 获取数据，为空时返回 "-"
     */
    private String getString(String str) {
        return TextUtil.isEmpty(str) ? "-" : str;
    }

    /**
     * 加载队徽
     */
    public static void loadTeamLogo(final Context context, String url, ImageView imgView) {
        // An empty url only sets the default image and leaves the view's visibility unchanged. A
        // non-empty url is appended to the EnvCenter auth server address and loaded through
        // GlideCircleTransform, with the default image used both as placeholder and on error.
        if (TextUtil.isEmpty(url)) {
            imgView.setImageResource(R.mipmap.sol_football_default);
        } else {
            imgView.setVisibility(View.VISIBLE);
            String portalAddress = EnvCenter.serverAddress().getAuth().url();
            Glide.with(context).load(portalAddress + url).placeholder(R.mipmap.sol_football_default).error(R.mipmap.sol_football_default)
                    .transform(new BitmapTransformation[]{new GlideCircleTransform(context, 0x60666666, 0.6f)})
                    .into(imgView);
        }
    }

    /**
     * Holds the group header text, which is set from the index title.
     */
    private class TitleViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;

        public TitleViewHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.sol_tv_title_worldcup_course);
        }
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        /**
         * 比赛的时间
         */
        TextView timeText;
        /**
         * 判断是哪一组
         */
        TextView groupText;
        /**
         * 上面的队徽
         */
        ImageView topLogo;
        /**
         * 下面的队徽
         */
        ImageView bottomLogo;
        /**
         * 上面队名
         */
        TextView topTeamName;
        /**
         * 下面队名
         */
        TextView bottomTeamName;
        /**
         * 比分
         */
        TextView topScore;
        /**
         * 比分
         */
        TextView bottomScore;
        /**
         * 直播的状态
         */
        ImageView stateImage;
        /**
         * 直播状态的文本信息 未开赛，全场比赛
         */
        TextView stateText;
        /**
         * 分隔线
         */
        View dividerLine;
        /**
         * 日期的背景布局
         */
        View dateLayout;
        /**
         * 日期
         */
        TextView dateText;
        /**
         * 上面带踢
         */
        TextView topKickText;
        /**
         * 下面带踢
         */
        TextView bottomKickText;

        /**
         * Every view is looked up once here so that each bind only sets values.
         */
        public ContentViewHolder(View view) {
            super(view);
            timeText = (TextView) view.findViewById(R.id.sol_tv_content_worldcup_course_time);
            groupText = (TextView) view.findViewById(R.id.sol_tv_content_worldcup_course_group);
            topLogo = (ImageView) view.findViewById(R.id.sol_img_content_worldcup_course_top);
            bottomLogo = (ImageView) view.findViewById(R.id.sol_img_content_worldcup_course_bottom);
            topTeamName = (TextView) view.findViewById(R.id.sol_tv_content_worldcup_course_name_top);
            bottomTeamName = (TextView) view.findViewById(R.id.sol_tv_content_worldcup_course_name_bottom);
            topScore = (TextView) view.findViewById(R.id.sol_tv_content_worldcup_course_score_top);
            bottomScore = (TextView) view.findViewById(R.id.sol_tv_content_worldcup_course_score_bottom);
            stateImage = (ImageView) view.findViewById(R.id.sol_img_content_worldcup_course_state);
            stateText = (TextView) view.findViewById(R.id.sol_tv_content_worldcup_course_state);
            dividerLine = view.findViewById(R.id.sol_view_content_worldcup_course_divider_line);
            dateLayout = view.findViewById(R.id.sol_rl_content_worldcup_course_date);
            dateText = (TextView) view.findViewById(R.id.sol_tv_content_worldcup_course_date);
            topKickText = (TextView) view.findViewById(R.id.sol_tv_content_worldcup_course_score_top_kick);
            bottomKickText = (TextView) view.findViewById(R.id.sol_tv_content_worldcup_course_score_bottom_kick);
        }
    }
}
