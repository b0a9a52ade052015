/*
 * Drives a member search list with an optional search-history block above the results. With
 * history present, a title row comes first only while the keyword is empty, then up to six history
 * rows, then the members. getItemCount, getItemViewType, onBindViewHolder and toMemberIndex share
 * this offset arithmetic, so a change to one must be mirrored in the others. searchType picks the
 * member row's behaviour: "01" toggles a focus flag from the icon, "04" sends row clicks to the
 * item click listener, and "02" or any other code toggles an ack flag and notifies
 * OnAckChangeListener.
 */
package cn.zendarel.weekreport.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.zendarel.weekreport.bean.WeeklyUserInfo;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zendarel.impression.R;
import com.zendarel.impression.utils.DisplayUtil;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;
import java.util.Locale;

public class MemberSearchAdapter extends RecyclerView.Adapter {

    /**
     * View type codes returned by getItemViewType and switched on when rows are created and bound;
     * any type other than 1 or 2 is built as a member row.
     */
    private static final int TYPE_HISTORY = 1;
    private static final int TYPE_CONTENT = 3;
    private static final int TYPE_HISTORY_CONTENT = 2;
    String TAG = getClass().getSimpleName();
    private List<WeeklyUserInfo> members;
    private LayoutInflater inflater;
    private Context context;
    /**
     * History entries shown above the results; setSearchHistory trims the passed list in place, so
     * the caller's list also loses entries past the sixth.
     */
    private List<WeeklyUserInfo> searchHistory;
    /**
     * An empty or null keyword means browsing mode: the history title row is shown, and every
     * later position shifts by one.
     */
    private String searchKeyword;
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * Must be non-null, because it is used in a String switch, which throws NullPointerException
     * on null.
     */
    private String searchType;
    private OnAckChangeListener ackListener;

    /**
     * RecyclerView calls this overload, which forwards to the BaseViewHolder overload; the cast
     * holds because onCreateViewHolder only returns BaseViewHolder instances.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UEMAgent.addRecyclerViewClick(holder);
        onBindViewHolder((BaseViewHolder) holder , position);
    }

    public MemberSearchAdapter(Context context, String searchType) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.searchType = searchType;
    }

    public void setAckListener(OnAckChangeListener listener) {
        this.ackListener = listener;
    }

    public void setSearchKeyword(String key) {
        this.searchKeyword = key;
        // The keyword decides whether the title row exists, and with it every row's position, so
        // the whole list is rebound.
        notifyDataSetChanged();
    }

    public void setSearchHistory(List<WeeklyUserInfo> searchHistory) {
        this.searchHistory = searchHistory;
        // 最大记录六条
        while (this.searchHistory.size() > 6) {
            // Drops entries from the end until six remain, e.g. eight entries lose the seventh and
            // eighth; a null argument throws on the size() call.
            this.searchHistory.remove(this.searchHistory.size()-1);
        }
        Log.i(TAG, "setSearchHistory.size: " + this.searchHistory.size());
        notifyDataSetChanged();
    }

    public List<WeeklyUserInfo> getSearchHistory() {
        return searchHistory;
    }

    public void setMembers(List<WeeklyUserInfo> members) {
        this.members = members;
        Log.i(TAG, "setMembers.size:: " + members.size());
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        BaseViewHolder holder;
        View v;
        switch (viewType) {
            case TYPE_HISTORY_CONTENT:
                // 搜索历史，选项
                v = inflater.inflate(R.layout.sol_item_search_history , parent ,false);
                holder = new BaseViewHolder(v);
                // The listener gets the raw adapter position with a null parent and id 0; with an
                // empty keyword, position 1 is the first history entry.
                holder.itemView.setOnClickListener(view -> onHistoryItemClick(holder , view));
                Log.i(TAG, "onCreate: viewType== 2");
                break;
            case TYPE_HISTORY:
                // 搜索历史标题
                TextView title = new TextView(context);
                title.setTextSize(TypedValue.COMPLEX_UNIT_DIP , 15);
                title.setTextColor(ContextCompat.getColor(context , R.color.sol_text_font_99));
                int height = DisplayUtil.dip2px(context , 35);
                title.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , height));
                title.setGravity(Gravity.CENTER_VERTICAL);
                title.setText(R.string.sol_search_history);
                holder = new BaseViewHolder(title);
                Log.i(TAG, "onCreate: viewType== 1");
                break;
            default:
                final boolean focusMode;
                switch (searchType) {
                    case "01":
                        focusMode = true;
                        break;
                    case "02":
                        focusMode = false;
                        break;
                    case "04":
                    default:
                        focusMode = false;
                        break;
                }

                if (focusMode) {
                    // 查询关注成员
                    v = inflater.inflate(R.layout.sol_item_search_focus , parent ,false);
                    holder = new BaseViewHolder(v);
                    // In this mode only the icon toggles focus; the row itself gets no click
                    // listener.
                    holder.setOnClickListener(R.id.sol_iv_item_weekly_search, view -> {
                        toggleFocus(holder , view);
                    });
                    Log.i(TAG, "onCreate: viewType→searchType→TYPE_FOCUS== " + searchType);
                } else {
                    switch (searchType) {
                        case "04":
                            v = inflater.inflate(R.layout.sol_item_search_focus , parent ,false);
                            holder = new BaseViewHolder(v);
                            // Here the icon's visibility is changed through setGone, and the whole
                            // row becomes the click target instead of the icon.
                            holder.setGone(R.id.sol_iv_item_weekly_search , false);
                            holder.itemView.setOnClickListener(view -> onFocusItemClick(holder , view));
                            Log.i(TAG, "onCreate: viewType→searchType→TYPE_HISTORY== " + searchType);
                            break;
                        case "02":
                        default:
                            v = inflater.inflate(R.layout.sol_item_search_focus , parent ,false);
                            holder = new BaseViewHolder(v);
                            holder.setOnClickListener(R.id.sol_iv_item_weekly_search, view -> toggleAck(holder , view));
                            Log.i(TAG, "onCreate: viewType→searchType→default== " + searchType);
                            break;
                    }
                }
                break;
        }

        return holder;
    }

    private void onHistoryItemClick(BaseViewHolder holder , View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(null , v , holder.getAdapterPosition() , 0);
        }
    }

    private void onFocusItemClick(BaseViewHolder holder , View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(null , v , holder.getAdapterPosition() , 0);
        }
    }

    /**
     * Flips the member's focus flag and redraws only this holder's icon, without notifying the
     * adapter; e.g. with three history rows and an empty keyword, position 5 maps to member 1.
     */
    private void toggleFocus(BaseViewHolder holder , View v) {
        int position = toMemberIndex(holder.getAdapterPosition());

        boolean focussed = !members.get(position).isFocus_flag();
        members.get(position).setFocus_flag(focussed);
        holder.setImageResource(R.id.sol_iv_item_weekly_search ,
                focussed ? R.mipmap.sol_icon_weekly_focus : R.mipmap.sol_icon_weekly_unfocus);
    }

    /**
     * Works like toggleFocus but for the ack flag. The listener receives the adapter position, not
     * the member index, and the two differ whenever history rows are shown.
     */
    private void toggleAck(BaseViewHolder holder , View v) {
        int position = holder.getAdapterPosition();

        int index = toMemberIndex(position);
        boolean selected = !members.get(index).isAck_flag();
        members.get(index).setAck_flag(selected);
        holder.setImageResource(R.id.sol_iv_item_weekly_search ,
                selected ? R.mipmap.sol_icon_selected_weekly : R.mipmap.sol_icon_unselected_weekly);
        if (ackListener != null) {
            ackListener.onAckChanged(position , selected);
        }
    }

    /**
     * Removes the title row (only when the keyword is empty) and the history rows from an adapter
     * position; without history, the position is returned unchanged. It mirrors the member branch
     * of onBindViewHolder.
     */
    private int toMemberIndex(int position) {
        if (searchHistory != null && searchHistory.size() != 0) {
            return position - (TextUtils.isEmpty(searchKeyword) ? 1 : 0) - searchHistory.size();
        }
        return position;
    }

    /**
     * Binds by view type; TYPE_HISTORY needs no binding because its text is fixed when the row is
     * created.
     */
    public void onBindViewHolder(BaseViewHolder holder , int position) {
        UEMAgent.addRecyclerViewClick(holder);
        int index;
        switch (getItemViewType(position)) {
            case TYPE_HISTORY_CONTENT:
                // 搜索历史
                index = position
                        - (TextUtils.isEmpty(searchKeyword)?1:0);
                // Only the title row comes before the history entries, so with an empty keyword
                // position 1 maps to entry 0; with a keyword, position 0 maps to entry 0.
                WeeklyUserInfo weeklyUserInfo = searchHistory.get(index);
                holder.setText(R.id.sol_tv_item_search_history_name, weeklyUserInfo.getUser_name());
                if (!TextUtils.isEmpty(weeklyUserInfo.getUser_nick_name())) {
                    holder.setText(R.id.sol_tv_item_search_history_nick, String.format("(%s)" , weeklyUserInfo.getUser_nick_name()));
                } else {
                    holder.setText(R.id.sol_tv_item_search_history_nick, "");
                }
                Log.i(TAG, "onBind：TYPE_HISTORY_CONTENT：weeklyUserInfo==" + weeklyUserInfo.toString()
                        + "\nindex===" + (position - (TextUtils.isEmpty(searchKeyword)?1:0)));
                break;
            case TYPE_CONTENT:
                // 成员项
                index = position;
                if (searchHistory != null && searchHistory.size() != 0) {
                    index = position
                            - (TextUtils.isEmpty(searchKeyword) ? 1 : 0) // 历史记录标题项
                            - searchHistory.size(); // 搜索历史项
                }
                WeeklyUserInfo weeklyUserInfos = members.get(index);
                // Joins the name and an optional nickname, e.g. name A with nickname B gives
                // "A(B)", and a missing nickname adds nothing.
                String s = String.format(Locale.SIMPLIFIED_CHINESE , "%s%s" , weeklyUserInfos.getUser_name() ,
                        TextUtils.isEmpty(weeklyUserInfos.getUser_nick_name()) ? "" :
                                String.format("(%s)" , weeklyUserInfos.getUser_nick_name()));
                holder.setText(R.id.sol_tv_item_weekly_search_name, s)
                        .setText(R.id.sol_tv_item_weekly_search_title, weeklyUserInfos.getFirstName());
                Log.i(TAG, "onBind：TYPE_CONTENT：weeklyUserInfo==" + weeklyUserInfos.toString());
                // 仅搜索中显示标题
                if (TextUtils.isEmpty(searchKeyword)) {
                    holder.setGone(R.id.sol_tv_item_weekly_search_title, true);
                } else {
                    holder.setGone(R.id.sol_tv_item_weekly_search_title, false);
                }
                // 成员状态变化
                updateItemIcon(holder , searchType , weeklyUserInfos);
                break;
        }
    }

    /**
     * Icons are redrawn from the stored flags on every bind because holders are recycled; "04" and
     * unrecognised codes leave the icon untouched.
     */
    private void updateItemIcon(BaseViewHolder holder , String searchType , WeeklyUserInfo weeklyUserInfo) {
        switch (searchType) {
            case "01":
                holder.setImageResource(R.id.sol_iv_item_weekly_search,
                        weeklyUserInfo.isFocus_flag() ? R.mipmap.sol_icon_weekly_focus : R.mipmap.sol_icon_weekly_unfocus);
                Log.i(TAG, "checkMembers：" + searchType + "：weeklyUserInfo==" + weeklyUserInfo.toString());
                break;
            case "02":
                holder.setImageResource(R.id.sol_iv_item_weekly_search,
                        weeklyUserInfo.isAck_flag() ? R.mipmap.sol_icon_selected_weekly : R.mipmap.sol_icon_unselected_weekly);
                Log.i(TAG, "checkMembers：" + searchType + "：weeklyUserInfo==" + weeklyUserInfo.toString());
                break;
            case "04":
                break;
        }
    }

    /**
     * Counts the history rows, plus one title row when the keyword is empty, then the members;
     * e.g. 3 history entries and 5 members give 9 rows, or 8 rows with a keyword.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        if (searchHistory != null && searchHistory.size() != 0) {

            count += searchHistory.size(); // 历史搜索记录
            count += TextUtils.isEmpty(searchKeyword) ? 1 : 0; // 搜索历史标题
        }

        count += members != null ? members.size() : 0;
        return count;
    }

    /**
     * With 3 history entries and an empty keyword, position 0 is the title, positions 1 to 3 are
     * history, and position 4 onward are members.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0 && searchHistory != null
                && searchHistory.size() > 0 && TextUtils.isEmpty(searchKeyword)) {
            return TYPE_HISTORY;
        }

        if (searchHistory != null && searchHistory.size() > 0)
            if (position < searchHistory.size() + (TextUtils.isEmpty(searchKeyword) ? 1 : 0))
                return TYPE_HISTORY_CONTENT;

        return TYPE_CONTENT;
    }

    /**
     * Serves both history rows and "04" member rows, and both report the same raw adapter
     * position.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    public String getSearchKeyword() {
        return searchKeyword;
    }

    public interface OnAckChangeListener {
        /**
         * 设置该成员是否被选中
         * @param position 成员位置
         * @param selected 是否选中
         */
        public void onAckChanged(int position, boolean selected);
    }

}
