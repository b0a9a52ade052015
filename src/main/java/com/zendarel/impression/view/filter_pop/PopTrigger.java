/*
 * Shows the current option text with a dropdown button and, when clicked, toggles a popup list of
 * OptionItems anchored under the button. The popup is built lazily on the first click and sized
 * from the width recorded in onLayout. Its adapter shares mDataList, so what setData stores is
 * what the list shows. Picking a row reports it to the listener given in setData, puts its text on
 * the trigger and closes the popup. The arrow drawable flips up when the popup is shown and back
 * down on every dismiss.
 */
package com.zendarel.impression.view.filter_pop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zendarel.impression.R;
import com.zendarel.impression.utils.DisplayUtil;
import com.zendarel.impression.view.ExpendListView;
import com.zendarel.impression.view.option.OptionItem;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

public class PopTrigger extends LinearLayout implements View.OnClickListener{

    private TriggerPopupWindow popupWindow;
    private List<OptionItem> mDataList;
    private TextView triggerText;
    private View triggerButton;

    /**
     * Size of this view captured in onLayout; only mWidth feeds the popup width.
     */
    private int mWidth;
    private int mHeight;

    public PopTrigger(Context context) {
        this(context,null);
    }

    public PopTrigger(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PopTrigger(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Inflates the layout into this view and registers the view as its own click listener.
     */
    private void init(Context context){
        View view = inflate(context, R.layout.sol_view_pop_triggle, this);
        triggerText = (TextView) view.findViewById(R.id.sol_triggerTv);
        triggerButton = view.findViewById(R.id.sol_triggleBtn);
        mDataList = new ArrayList<>();
        setOnClickListener(this);
    }

    /**
     * Runs on the first click only, so the popup width uses mWidth as it is at that moment and
     * does not follow later layout changes.
     */
    private void createPopup(Context context){
        View contentView = LayoutInflater.from(context).inflate(R.layout.sol_udpg_trigger_pop, null);
        popupWindow = new TriggerPopupWindow(contentView);
        // Every dismissal, whether by row click, a second click or an outside touch, restores the
        // down arrow.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                triggerText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sol_white_action_arraw_down, 0);
            }
        });
        // Focusable and outside-touchable so a touch outside the popup closes it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.sol_triggle_pop_bg));
        triggerButton.setBackgroundResource(R.drawable.sol_shape_udpg_popbutton);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Keeps replacing the size until it reaches at least 100 px wide and 10 px tall, then
        // leaves it alone, e.g. a 0-wide first pass is replaced but a later 300 by 40 pass sticks.
        if(mWidth < 100 || mHeight < 10){
            mWidth = r-l;
            mHeight = b-t;
        }
    }

    /**
     * Copies items into the shared list and shows the first one's text; an empty list leaves the
     * old text in place.
     */
    public void setData(List<OptionItem> items, OnTriggerItemSelectedListener listener){
        this.listener = listener;
        mDataList.clear();
        mDataList.addAll(items);
        if(mDataList.size() > 0)
        triggerText.setText(mDataList.get(0).getDisplay());

    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        if(popupWindow == null){
            createPopup(getContext());
        }
        // A click on an open popup closes it instead of showing it again.
        if(popupWindow.isShowing()){
            popupWindow.dismiss();
        }else{
            popupWindow.showPopup(triggerButton, mDataList);
            triggerText.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.sol_white_action_arraw_up, 0);
        }
    }

    class TriggerPopupWindow extends PopupWindow {

        private  ExpendListView listView;
        private TriggerListAdapter adapter;
        public TriggerPopupWindow(View contentView) {
            // Width is the trigger's recorded width plus 10 dp; the height wraps the list.
            super(contentView, mWidth + DisplayUtil.dip2px(getContext(), 10.0F),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            initListView(contentView);
        }

        private void initListView(View contentView) {
            listView = (ExpendListView) contentView.findViewById(R.id.sol_exList);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    UEMAgent.onItemClick(this, adapterView, view, i, l);
                    OptionItem item = adapter.getItemAt(i);

                    // The trigger text changes only when a listener is set; the popup closes
                    // either way.
                    if (listener != null && item != null) {
                        listener.onItemSelected(PopTrigger.this, item);
                        triggerText.setText(item.getDisplay());
                    }
                    dismiss();
                }
            });
        }

        public void showPopup(View anchor, List<OptionItem> dataList) {
            // Shifted 5 dp left and 5 dp up from the anchor's bottom-left corner.
            super.showAsDropDown(anchor, -DisplayUtil.dip2px(getContext(), 5.0F), -DisplayUtil.dip2px(getContext(), 5.0F));

            // The first show creates the adapter; later shows reuse it and notify it so changes
            // made by setData are redrawn.
            if (adapter == null) {
                adapter = new TriggerListAdapter(dataList);
                listView.setAdapter(adapter);
            } else {
                adapter.setDataList(dataList);
            }
        }

        private class TriggerListAdapter extends BaseAdapter {

            private List<OptionItem> dataList;

            public TriggerListAdapter(List<OptionItem> dataList) {
                this.dataList = dataList;
            }

            public void setDataList(List<OptionItem> dataList) {
                this.dataList = dataList;
                notifyDataSetChanged();
            }

            @Override
            public int getCount() {
                return null == dataList ? 0 : dataList.size();
            }

            public OptionItem getItemAt(int pos) {
                return dataList.get(pos);
            }

            @Override
            public Object getItem(int arg0) {
                return getItemAt(arg0);
            }

            @Override
            public long getItemId(int arg0) {
                // Positions double as row ids.
                return arg0;
            }

            @Override
            public View getView(int arg0, View arg1, ViewGroup arg2) {
                View v = arg1;
                if (null == v) {
                    v = LayoutInflater.from(getContext()).inflate(
                            R.layout.sol_item_trigger_pop_list, null);
                }
                // The row layout's root must be a TextView, since both reused and newly inflated
                // views are cast to one directly.
                TextView name = (TextView) v;

                OptionItem item = getItemAt(arg0);
                name.setText(item.getDisplay());
                return v;
            }

        }
    }

    /**
     * Set by setData and null until then, in which case row clicks only close the popup.
     */
    private OnTriggerItemSelectedListener listener;
    public interface OnTriggerItemSelectedListener {
        void onItemSelected(View trigger, OptionItem item);
    }
}
