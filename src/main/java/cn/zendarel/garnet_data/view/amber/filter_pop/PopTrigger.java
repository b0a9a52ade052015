/*
 * A compact LinearLayout shows the current option's text with an arrow and, when tapped, drops a
 * list of BaseOptionBean entries below its button. setOptions appends the options and shows the
 * first one's display text. The first tap builds TriggerPopup lazily, sized from the width that
 * onLayout recorded. Picking a row notifies the OnItemSelectListener, copies the choice into the
 * trigger text and closes the list. Closing the list puts the down arrow back, and tapping while
 * the list is open closes it.
 */
package cn.zendarel.garnet_data.view.amber.filter_pop;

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

import cn.zendarel.garnet_data.view.amber.option.control.bean.BaseOptionBean;

import com.zendarel.impression.R;
import com.zendarel.impression.utils.DisplayUtil;
import com.zendarel.impression.view.ExpendListView;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

public class PopTrigger extends LinearLayout implements View.OnClickListener {

    private TextView triggerText;
    private View triggerButton;

    private TriggerPopup popup;
    private List<BaseOptionBean> mDataList;
    private OnItemSelectListener itemListener;
    /**
     * Size recorded in onLayout. mWidth sets the popup's width when the popup is first built.
     */
    private int mWidth;
    private int mHeight;

    public interface OnItemSelectListener {
        void onOptionSelected(View v, BaseOptionBean bean);
    }

    public PopTrigger(Context context) {
        this(context, null);
    }

    public PopTrigger(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopTrigger(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        init(context);
    }

    private void init(Context context) {
        View view = inflate(context, R.layout.sol_view_pop_triggle, this);
        triggerText = (TextView) view.findViewById(R.id.sol_triggerTv);
        triggerButton = view.findViewById(R.id.sol_triggleBtn);
        mDataList = new ArrayList<>();
        setOnClickListener(this);
    }

    /**
     * Call this only after layout, because TriggerPopup reads mWidth in its constructor. The width
     * is fixed when the popup is built, so later resizes of this view don't reach the popup.
     */
    private void initPopup(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.sol_udpg_trigger_pop, null);
        popup = new TriggerPopup(view);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                triggerText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sol_white_action_arraw_down, 0);
            }
        });
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(getResources().getDrawable(R.drawable.sol_triggle_pop_bg));
        triggerButton.setBackgroundResource(R.drawable.sol_shape_udpg_popbutton);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The size is stored only while the stored one looks unset (width under 100 px or height
        // under 10 px). Example: a first pass of 0x0 is stored, and a later 320x48 pass replaces
        // it because 0 < 100. After that, 320 and 48 pass both checks, so later layouts keep
        // 320x48.
        if (mWidth < 100 || mHeight < 10) {
            mWidth = right - left;
            mHeight = bottom - top;
        }
    }

    public void setOptions(List<BaseOptionBean> list, OnItemSelectListener listener) {
        this.itemListener = listener;
        // The list is appended, not replaced, so a second call adds duplicates after the first
        // set. The listener is always replaced. An empty list leaves the trigger text as it was.
        mDataList.addAll(list);
        if (mDataList.size() > 0) {
            triggerText.setText(mDataList.get(0).getDisplay());
        }
    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        // The popup is built on the first tap, after layout has given mWidth a value.
        if (popup == null) {
            initPopup(getContext());
        }
        if (popup.isShowing()) {
            popup.dismiss();
        } else {
            // The same mDataList reference goes to the adapter, so the adapter and this view share
            // one list.
            popup.showDropDown(triggerButton, mDataList);
            triggerText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sol_white_action_arraw_up, 0);
        }
    }

    class TriggerPopup extends PopupWindow {

        private ExpendListView listView;

        public TriggerPopup(View contentView) {
            // The popup is 10 dp wider than this view. Example: mWidth 300 at density 2 gives 320
            // px. The height wraps the list.
            super(contentView, mWidth + DisplayUtil.dip2px(getContext(), 10), ViewGroup.LayoutParams.WRAP_CONTENT);
            bindList(contentView);
        }

        private TriggerAdapter adapter;

        private void bindList(View contentView) {
            listView = (ExpendListView) contentView.findViewById(R.id.sol_exList);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    /**插桩代码**/
                    UEMAgent.onItemClick(this, parent, view, position, id);
                    // The trigger text changes only when a listener is set and the row has a bean,
                    // so with no listener the displayed choice stays as it was.
                    BaseOptionBean bean = adapter.getOptionAt(position);
                    if (itemListener != null && bean != null) {
                        itemListener.onOptionSelected(PopTrigger.this, bean);
                        triggerText.setText(bean.getDisplay());
                    }
                    // The popup closes on every row tap, and its dismiss listener resets the
                    // arrow.
                    dismiss();
                }
            });
        }

        public void showDropDown(View anchor, List<BaseOptionBean> beanList) {
            // The negative offsets shift the popup 5 dp left and 5 dp up from the button's
            // lower-left corner.
            super.showAsDropDown(anchor,
                    -DisplayUtil.dip2px(getContext(), 5),
                    -DisplayUtil.dip2px(getContext(), 5));
            // The adapter is created on the first show. After that, updateData swaps in the passed
            // list and notifies the list view.
            if (adapter == null) {
                adapter = new TriggerAdapter(beanList);
                listView.setAdapter(adapter);
            } else {
                adapter.updateData(beanList);
            }
        }

        private class TriggerAdapter extends BaseAdapter {

            private List<BaseOptionBean> dataList;

            @Override
            public Object getItem(int position) {
                return getOptionAt(position);
            }

            public TriggerAdapter(List<BaseOptionBean> beanList) {
                this.dataList = beanList;
            }

            public void updateData(List<BaseOptionBean> beanList) {
                this.dataList = beanList;
                notifyDataSetChanged();
            }

            @Override
            public int getCount() {
                // A null list counts as empty, so the list view shows no rows instead of failing.
                return dataList == null ? 0 : dataList.size();
            }

            public BaseOptionBean getOptionAt(int index) {
                return dataList.get(index);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.sol_item_trigger_pop_list, null);
                }
                BaseOptionBean bean = getOptionAt(position);
                TextView view = (TextView) convertView;
                view.setText(bean.getDisplay());
                return convertView;
            }
        }
    }
}
