/*
 * Binds a list of World Cup match beans into match rows grouped under sticky section titles.
 * Content rows show the time, team names and logos, scores, penalties and a status label whose
 * look depends on the bean's status code. Title rows show each bean's fieldNumber. getHeaderId
 * turns fieldNumber strings into numeric group ids that the sticky header library compares.
 * Tapping a row opens a detail screen with the bound bean in a Bundle, and items arrive through
 * the inherited addAll and clear.
 */
package cn.zendarel.worldcup.mvp.ball_match_race.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zendarel.worldcup.bean.response.WorldCupMatchesListBean;
import cn.zendarel.worldcup.mvp.cup_match.WorldCupMatchPresenter;
import cn.zendarel.worldcup.utils.GlideCircleTransform;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zendarel.frame.util.ActivityNavigator;
import com.zendarel.impression.R;
import com.zendarel.impression.environment.EnvCenter;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.uem.amberio.UEMAgent;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class MatchAdapter extends ListAdapter2<RecyclerView.ViewHolder, WorldCupMatchesListBean>
    implements StickyRecyclerHeadersAdapter {
    /**
     * Maps each fieldNumber seen to the header id it was first given; entries outlive clear(), so
     * a group keeps its id for the adapter's lifetime.
     */
    private Map<String, Integer> headerIdMap = new HashMap<String, Integer>();
    /**
     * Source of header ids: incrementAndGet makes the first id 1, and each new fieldNumber gets
     * one higher.
     */
    private AtomicInteger headerIdCounter = new AtomicInteger(0);
    private Context mContext;
    private LayoutInflater mInflater;

    public MatchAdapter(Context mContext) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
    }

    public ContentViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout root's params, which is why
        // ContentViewHolder sets MATCH_PARENT width and WRAP_CONTENT height itself.
        return new ContentViewHolder(mInflater.inflate(R.layout.sol_item_content_worldcup_course, null));
    }

    public void bindContentViewHolder(ContentViewHolder viewHolder, int position) {
        items.size();
        WorldCupMatchesListBean bean = getItem(position);
        // The holder keeps the bean so its click handler can pass the match currently bound to the
        // row.
        viewHolder.setMatch(bean);
        viewHolder.timeText.setText(formatDate(bean.matchesDate));
        viewHolder.groupText.setText(getString(bean.matchesStartTime));

        loadTeamLogo(AndroidUtils.getString(bean.hteamPicturePath),viewHolder.topLogo);
        loadTeamLogo(AndroidUtils.getString(bean.vteamPicturePath),viewHolder.bottomLogo);

        viewHolder.topNameText.setText(getString(bean.hteamName));
        viewHolder.bottomNameText.setText(getString(bean.vteamName));

        viewHolder.stateText.setText(
                getStatusText(bean.status));
        // Text colour is reset to the default grey before any status branch, because holders are
        // recycled and an earlier live or guessable row may have changed it.
        viewHolder.stateText.setTextColor(
                mContext.getResources().getColor(R.color.sol_text_font_99));

        // Status 2 gets the live icon and the blue label. The else branch below hides the icon
        // only when status is not 2, so this icon stays visible.
        if (bean.status == 2) {
            viewHolder.stateIcon.setVisibility(View.VISIBLE);
            viewHolder.stateIcon.setImageResource(R.mipmap.sol_worldcup_live);
            viewHolder.stateText.setTextColor(
                    mContext.getResources().getColor(R.color.sol_new_version_blue));
        }

        // Status 1 has no score yet, so both scores show a dash and both penalty texts are hidden.
        if(bean.status == 1){
            viewHolder.topKickText.setVisibility(View.GONE);
            viewHolder.bottomKickText.setVisibility(View.GONE);
            viewHolder.topScoreText.setTextColor(mContext.getResources().getColor(R.color.sol_text_font_99));
            viewHolder.bottomScoreText.setTextColor(mContext.getResources().getColor(R.color.sol_text_font_99));
            viewHolder.topScoreText.setText("-");
            viewHolder.bottomScoreText.setText("-");

            // If either team name is missing, the row stops here with the icon hidden. The date
            // layout is therefore hidden on this path, since the final line is never reached.
            if (TextUtils.isEmpty(bean.hteamName) || TextUtils.isEmpty(bean.vteamName)) {
                viewHolder.stateIcon.setVisibility(View.INVISIBLE);
                viewHolder.dateLayout.setVisibility(View.GONE);
                return;
            }

            // When both names contain a digit, the icon is hidden. Otherwise the icon and label
            // switch to the guess prompt, replacing the status text set above.
            if (TextUtil.hasNumber(bean.hteamName) && TextUtil.hasNumber(bean.vteamName)) {
                viewHolder.stateIcon.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.stateIcon.setVisibility(View.VISIBLE);
                viewHolder.stateIcon.setImageResource(R.mipmap.sol_icon_world_cup_hot_lottery);

                viewHolder.stateText.setText(mContext.getString(R.string.sol_world_cup_guess));
                viewHolder.stateText.setTextColor(mContext.getResources().getColor(R.color.sol_text_prominent));
            }
        }
        else {
            // Every status path sets the icon's visibility, which recycled holders need. Here only
            // status 2 keeps it visible.
            if (bean.status != 2)
                viewHolder.stateIcon.setVisibility(View.INVISIBLE);
            viewHolder.topScoreText.setTextColor(mContext.getResources().getColor(R.color.sol_text_prominent));
            viewHolder.bottomScoreText.setTextColor(mContext.getResources().getColor(R.color.sol_text_prominent));
            viewHolder.topScoreText.setText(getString(bean.hteamGoalNumber));
            viewHolder.bottomScoreText.setText(getString(bean.vteamGoalNumber));

            // Penalty lines appear only when the two counts sum above zero. For example, 4 and 3
            // give 7, so both lines are shown through the shared format string, while 0 and 0 hide
            // them.
            if (bean.homePenalties + bean.awayPenalties > 0) {
                viewHolder.topKickText.setText(String.format(getResString(R.string.sol_worldcup_kick), bean.homePenalties));
                viewHolder.bottomKickText.setText(String.format(getResString(R.string.sol_worldcup_kick), bean.awayPenalties));
                viewHolder.topKickText.setVisibility(View.VISIBLE);
                viewHolder.bottomKickText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.topKickText.setVisibility(View.GONE);
                viewHolder.bottomKickText.setVisibility(View.GONE);
            }
        }

        viewHolder.dateLayout.setVisibility(View.GONE);
    }

    private String getResString(int resIds) {
        return mContext.getString(resIds);
    }

    /**
     * Text that TextUtil.isEmpty reports as empty becomes a single dash, so an empty field still
     * shows a mark.
     */
    private String getString(String text) {
        if (TextUtil.isEmpty(text))
            return "-";

        return text;
    }


    @Override
    public long getHeaderId(int position) {
        // Groups by fieldNumber alone. Non-adjacent items with the same fieldNumber share an id,
        // and because HashMap accepts a null key, all items with a null fieldNumber share one id
        // too.
        WorldCupMatchesListBean bean = getItem(position);
        Integer id = headerIdMap.get(bean.fieldNumber);
        if (id == null) {
            id = headerIdCounter.incrementAndGet();
            headerIdMap.put(bean.fieldNumber, id);
        }
        return id;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createTitleViewHolder(parent);
    }

    /**
     * 创建sticky的viewHolder
     */
    public TitleViewHolder createTitleViewHolder(ViewGroup parent) {
        return new TitleViewHolder(mInflater.inflate(R.layout.sol_item_title_worldcup_course, null));
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // The cast holds because onCreateHeaderViewHolder only returns TitleViewHolder.
            bindTitleViewHolder((TitleViewHolder) viewHolder, position);
    }

    /**
     * 绑定数据
     */
    public void bindTitleViewHolder(TitleViewHolder viewHolder, int position) {
        WorldCupMatchesListBean bean = (WorldCupMatchesListBean) getItem(position);
        // A null fieldNumber leaves the title text as it already was.
        if (bean.fieldNumber != null) {
            viewHolder.titleText.setText(bean.fieldNumber);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createContentViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder creates a ContentViewHolder for every view
            // type.
            bindContentViewHolder((ContentViewHolder) holder, position);
    }


    private String getStatusText(int status) {

        // Maps status 1, 2 and 3 to entries 0, 1 and 2 of the string array, so the array needs at
        // least three entries. Any other status gives an empty label.
        String[] statusArrayString = mContext.getResources().getStringArray(R.array.sol_arr_worldcup_status);
        String statusTxt = "";
        switch (status) {
            case 1:
                statusTxt = statusArrayString[0];
                break;
            case 2:
                statusTxt = statusArrayString[1];
                break;
            case 3:
                statusTxt = statusArrayString[2];
                break;
            default:
                statusTxt = "";
        }

        return statusTxt;
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        RelativeLayout floatTitleLayout;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.sol_tv_title_worldcup_course);
            floatTitleLayout = (RelativeLayout) itemView.findViewById(R.id.sol_rl_float_title);
        }
    }



    /**
     * Static, so it holds no adapter reference; everything the click needs is in the bound bean.
     */
    static class ContentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView timeText;
        TextView groupText;
        ImageView topLogo;
        ImageView bottomLogo;
        TextView topNameText;
        TextView bottomNameText;
        TextView topScoreText;
        TextView bottomScoreText;
        ImageView stateIcon;
        TextView stateText;
        View dividerLine;
        View dateLayout;
        TextView topKickText;
        TextView bottomKickText;

        private WorldCupMatchesListBean match;

        public void setMatch(WorldCupMatchesListBean match) {
            this.match = match;
        }

        public ContentViewHolder(View itemView) {
            super(itemView);
            // The holder itself is the row's click listener, so each tap reaches onClick with the
            // bean last given to setMatch.
            itemView.setOnClickListener(this);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            timeText = (TextView) itemView.findViewById(R.id.sol_tv_content_worldcup_course_time);
            groupText = (TextView) itemView.findViewById(R.id.sol_tv_content_worldcup_course_group);
            topLogo = (ImageView) itemView.findViewById(R.id.sol_img_content_worldcup_course_top);
            bottomLogo = (ImageView) itemView.findViewById(R.id.sol_img_content_worldcup_course_bottom);
            topNameText = (TextView) itemView.findViewById(R.id.sol_tv_content_worldcup_course_name_top);
            bottomNameText = (TextView) itemView.findViewById(R.id.sol_tv_content_worldcup_course_name_bottom);
            topScoreText = (TextView) itemView.findViewById(R.id.sol_tv_content_worldcup_course_score_top);
            bottomScoreText = (TextView) itemView.findViewById(R.id.sol_tv_content_worldcup_course_score_bottom);
            stateIcon = (ImageView) itemView.findViewById(R.id.sol_img_content_worldcup_course_state);
            stateText = (TextView) itemView.findViewById(R.id.sol_tv_content_worldcup_course_state);
            dividerLine = itemView.findViewById(R.id.sol_view_content_worldcup_course_divider_line);
            dateLayout = itemView.findViewById(R.id.sol_rl_content_worldcup_course_date);
            topKickText = (TextView) itemView.findViewById(R.id.sol_tv_content_worldcup_course_score_top_kick);
            bottomKickText = (TextView) itemView.findViewById(R.id.sol_tv_content_worldcup_course_score_bottom_kick);
        }

        @Override
        public void onClick(View v) {
            UEMAgent.onClick(v);
            Bundle bundle = new Bundle();
            // The bean is stored as a Parcelable under intent_match_detail_info; it is null if
            // setMatch was never called on this holder.
            bundle.putParcelable("intent_match_detail_info", match);
            ActivityNavigator.startActivityNewTask(WorldCupMatchPresenter.class, v.getContext(), bundle);
        }
    }

    private String formatDate(String date) {
        // Checks run in this order: null, then a dash test, then emptiness. Null or empty input
        // becomes the fixed placeholder text. A value containing a dash whose trimmed length
        // exceeds seven loses its first five characters, so YYYY-MM-DD hh:mm becomes MM-DD hh:mm.
        // The cut is taken from the untrimmed string, and shorter values pass through unchanged.
        if (date == null) {
            date = "待定";
        } else if (date.contains("-") && date.trim().length() > 7) {
            date = date.substring(5);
        } else if (TextUtil.isEmpty(date)) {
            date = "待定";
        }

        return date;
    }

    public static void loadTeamLogo(String url,final ImageView view) {
        // An empty URL shows the default football image without starting a network load.
        if (TextUtil.isEmpty(url)) {
            view.setImageResource(R.mipmap.sol_football_default);
        } else {
            view.setVisibility(View.VISIBLE);

            String rootUrl = EnvCenter.serverAddress().getAuth().url();
            // Relative paths are prefixed with the auth server root URL from EnvCenter. Anything
            // starting with http, which also covers https, is used as given.
            if (!url.startsWith("http")) {
                url = rootUrl + url;
            }

            // Glide shows the default image while loading and on failure, skips the fade
            // animation, and applies GlideCircleTransform to the result.
            Glide.with(view.getContext())
                .load(url)
                .placeholder(R.mipmap.sol_football_default)
                .error(R.mipmap.sol_football_default)
                .dontAnimate()
                .transform(new BitmapTransformation[]{new GlideCircleTransform(view.getContext(),1617323622,0.6f)})
                .into(view);
        }
    }
}
