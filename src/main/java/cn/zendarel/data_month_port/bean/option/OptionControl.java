/*
 * Keeps two lists of selectable options, channels and types, and tracks which entry of each is
 * selected. The constructor fills the type list with three resource-string defaults, selects the
 * first, and publishes itself in INSTANCE; initChannels and initTypes later replace the lists from
 * supplied data. Edits go into each bean's pending flag: reset copies committed into pending
 * before editing, and confirm copies pending back. save stores id, display and parent of every
 * option as JSON in an InstanceCache entry, and restory rebuilds both lists from it with no
 * selection restored.
 */
package cn.zendarel.data_month_port.bean.option;

import android.content.Context;

import com.zendarel.frame.log.Logs;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.impression.R;
import com.zendarel.solution.ApplicationService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OptionControl {


    /**
     * Null until the first constructor runs. Each new instance overwrites it, so it holds the most
     * recently created one.
     */
    public static OptionControl INSTANCE = null;

    public OptionControl(Context context) {
        init(context);
        // Assigned after init, so the type list is already filled when the instance becomes
        // reachable here.
        INSTANCE = this;
    }

    public interface OnGetControlCallback {
        void onStart();

        void onFail();

        void onSuccess(OptionControl option);
    }

    private List<BaseOptionBean> mChannelList = new ArrayList<>();
    private List<BaseOptionBean> mTypeList = new ArrayList<>();

    private void init(Context context) {
        // The channel list stays empty until initChannels or restory fills it.
        mChannelList.clear();
        mTypeList.clear();
        mTypeList.add(new OptionSingleBean(0, context.getResources().getString(R.string.sol_dmr_phone)));
        mTypeList.add(new OptionSingleBean(1, context.getResources().getString(R.string.sol_dmr_kr)));
        mTypeList.add(new OptionSingleBean(2, context.getResources().getString(R.string.sol_dmr_all)));

        // The default ids 0, 1 and 2 equal their list positions, which matters because
        // setSelectedType compares against position, not id.
        mTypeList.get(0).setSelected(true);
    }

    public void initChannels(List<OptionChannel> channelList){
        // A null list leaves the current channels untouched, while an empty list clears them.
        if(channelList != null){
            mChannelList.clear();
            for(int i = 0;i < channelList.size();i++){
                OptionChannel sInfo = channelList.get(i);
                // Selected when the type is 0, or when the list has exactly one entry. For types
                // [0,3], only the first is selected; for [5], it is selected; for [2,3], none is.
                // With two type-0 entries both are selected, and getSelectedChannel returns the
                // earlier one.
                boolean bSelect = sInfo.type == 0?true:channelList.size() == 1;
                // The bean's id is the channel type, not its position in the list.
                OptionSingleBean  optionSingleBean = new OptionSingleBean(sInfo.type, sInfo.name);
                optionSingleBean.setSelected(bSelect);
                mChannelList.add(optionSingleBean);
            }
        }
    }

    public void initTypes(List<OptionType> typeList){
        if(typeList != null){
            mTypeList.clear();
            for(int i = 0;i < typeList.size();i++){
                OptionType sInfo = typeList.get(i);
                // Same rule as for channels: type 0, or a single-entry list, starts selected.
                boolean bSelect = sInfo.type == 0?true:typeList.size() == 1;
                OptionSingleBean  optionSingleBean = new OptionSingleBean(sInfo.type, sInfo.name);
                optionSingleBean.setSelected(bSelect);
                mTypeList.add(optionSingleBean);
            }
        }
    }

    /**
     * Run before editing pending flags, so that each edit starts from the committed state and a
     * cancelled edit leaves nothing behind.
     */
    public void reset(){
        for(int i = 0;i < mChannelList.size();i++){
            mChannelList.get(i).init();
        }
        for(int i = 0;i < mTypeList.size();i++){
            mTypeList.get(i).init();
        }
    }

    /**
     * Makes every pending flag the committed one; the getSelected methods see edits only after
     * this call.
     */
    public void confirm() {
        for(int i = 0;i < mChannelList.size();i++){
            mChannelList.get(i).commit();
        }
        for(int i = 0;i < mTypeList.size();i++){
            mTypeList.get(i).commit();
        }
    }

    /**
     * Returns the live internal list, so changes made by the caller change this object's state.
     */
    public List<BaseOptionBean> getChannelList() {
        return mChannelList;
    }

    public List<BaseOptionBean> getTypeList() {
        return mTypeList;
    }

    /**
     * Returns the first option whose committed flag is set, or null if the list is empty or none
     * is selected.
     */
    public BaseOptionBean getSelectedChannel(){
        if (mChannelList != null) {
            for(int i = 0;i < mChannelList.size();i++){
                BaseOptionBean baseOptionBean = mChannelList.get(i);
                if (baseOptionBean.isSelected()) {
                    return baseOptionBean;
                }
            }
        }
        return null;
    }

    public BaseOptionBean getSelectedType() {
        if (mTypeList != null) {
            for(int i = 0;i < mTypeList.size();i++){
                BaseOptionBean baseOptionBean = mTypeList.get(i);
                if (baseOptionBean.isSelected()) {
                    return baseOptionBean;
                }
            }
        }
        return null;
    }

    /**
     * The argument is compared with list position, not bean id. After initTypes with types [2,5],
     * setSelectedType(5) matches no position and leaves every type unselected; any out-of-range
     * value does the same.
     */
    public void setSelectedType(int id) {
        if (mTypeList != null) {
            for(int i = 0;i < mTypeList.size();i++){
                BaseOptionBean baseOptionBean = mTypeList.get(i);
                baseOptionBean.setSelected(id == i);
            }
        }
    }

    /**
     * First clears each entry, then sets the one whose list position equals the argument; an
     * out-of-range value leaves none selected.
     */
    public void setSelectedChannel(int id) {
        if (mChannelList != null) {
            for(int i = 0;i < mChannelList.size();i++){
                BaseOptionBean baseOptionBean = mChannelList.get(i);
                baseOptionBean.setSelected(false);
                if (id == i) {
                    baseOptionBean.setSelected(true);
                }
            }
        }
    }

    /**
     * Writes both lists under "option_channel" and "option_type". Any exception is logged and
     * nothing is stored.
     */
    public void save(){
        try {
            JSONObject jsonObject = new JSONObject();

            JSONArray channelArray = new JSONArray();

            List<BaseOptionBean> channelList = getChannelList();
            if(channelList!=null){
                for(int i = 0;i < channelList.size();i++){
                    channelArray.put(channelList.get(i).toJson());
                }
            }

            jsonObject.put("option_channel", channelArray);

            JSONArray typeArray = new JSONArray();
            List<BaseOptionBean> typeList = getTypeList();
            if(typeList!=null){
                for(int i = 0;i < typeList.size();i++){
                    typeArray.put(typeList.get(i).toJson());
                }
            }
            jsonObject.put("option_type", typeArray);

            // restory reads back from the same cache name and key.
            InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "option_key")
                    .putString("option_key", jsonObject.toString());
        } catch (Exception e) {
            Logs.logE(e);
        }
    }

    /**
     * Clears both lists before reading. Returns true when nothing threw, including when no stored
     * string exists, in which case both lists are left empty. On a parse error it returns false
     * with the lists filled only up to the failing item.
     */
    public boolean restory(){
        boolean ret = false;
        mChannelList.clear();
        mTypeList.clear();
        try {
            String jsonContent = InstanceCache.getOrCreate(
                    ApplicationService.getService().getApplication(), "option_key")
                    .getString("option_key");
            if (jsonContent != null) {
                JSONObject jsonObject = new JSONObject(jsonContent);
                // getJSONArray throws if the key is missing; the catch below then returns false.
                JSONArray channelArray = jsonObject.getJSONArray("option_channel");
                for(int i = 0; i< channelArray.length(); i++){
                    JSONObject jo = channelArray.getJSONObject(i);
                    // Restored entries are CommonBean with both flags false, so getSelectedChannel
                    // returns null until a selection is set.
                    mChannelList.add(createBean(jo));
                }
                JSONArray jsonArray = jsonObject.getJSONArray("option_type");
                for(int i = 0; i< jsonArray.length(); i++){
                    JSONObject jo = jsonArray.getJSONObject(i);
                    mTypeList.add(createBean(jo));
                }
            }
            ret = true;
        } catch (Exception e) {
            Logs.logE(e);
        }

        return ret;
    }

    /**
     * Throws JSONException if display, id or parent is missing or of the wrong type, which makes
     * restory fail.
     */
    private BaseOptionBean createBean(JSONObject jo) throws JSONException {
        String display = jo.getString("display");
        int id = jo.getInt("id");
        int parent = jo.getInt("parent");
        CommonBean sb = new CommonBean(id, display);
        sb.setParent(parent);
        return sb;
    }
}
