/*
 * Renders one row of a contact or reason list whose layout depends on the type passed to the
 * constructor (0, 1 or 2). `initView` must run before `bindData`, because `bindData` uses the view
 * references it caches. For each of the three types, `bindData` sets the visibility of all eight
 * switchable views before filling text, so the row's look depends only on the type, the position
 * and the bean. A click anywhere on the container reports the bound bean and position to the
 * listener.
 */
package cn.zendarel.spms.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zendarel.spms.bean.OperationContactsBean;

import com.zendarel.frame.view.recyclerview.ItemRenderer;
import com.zendarel.impression.R;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.uem.amberio.UEMAgent;

public class OperationContactItem implements ItemRenderer<OperationContactsBean> {
    private Context context;
    private ItemClickListener<OperationContactsBean> listener;

    private ViewGroup containerView;
    private TextView reasonView;
    private TextView ipView;
    private ImageView chooseStateView;
    private View chooseContainer;
    private ImageView arrowView;
    private TextView experienceView;
    private View ipTitleLayout;
    private View ipLine;
    private OperationContactsBean item;
    /**
     * Fixed at construction and read on every bind. A value other than 0, 1 or 2 leaves all views
     * as inflated, sets no text and only installs the click handler.
     */
    private int listType = 0;

    public OperationContactItem(Context context, ItemClickListener listener, int type) {
        this.context = context;
        this.listener = listener;
        this.listType = type;

    }

    @Override
    public int getLayoutId() {
        return R.layout.sol_item_operation_third_list;
    }

    @Override
    public void initView(View view) {
        containerView = (ViewGroup) view.findViewById(R.id.sol_ll_operation_third_list_container);
        reasonView = (TextView) view.findViewById(R.id.sol_tv_operation_third_list_reason);
        chooseStateView = (ImageView) view.findViewById(R.id.sol_img_operation_third_list_choose_state);
        chooseContainer = view.findViewById(R.id.sol_ll_operation_third_list_choose_container);
        arrowView = (ImageView) view.findViewById(R.id.sol_img_operation_third_list_arrow);
        ipView = (TextView) view.findViewById(R.id.sol_tv_operation_third_list_ip);
        ipTitleLayout = (View) view.findViewById(R.id.sol_ll_operation_third_list_ip_title);
        ipLine = (View) view.findViewById(R.id.sol_view_operation_third_list_ip_line);
        experienceView = (TextView) view.findViewById(R.id.sol_tv_operation_third_list_experience);
    }

    @Override
    public void setUp() {

    }

    @Override
    public void bindData(final OperationContactsBean data, final int position) {

        item = data;
        switch (listType) {
            case 0:
                chooseContainer.setVisibility(View.VISIBLE);
                reasonView.setVisibility(View.VISIBLE);
                // The check mark is hidden first and shown below only for selected beans, so a
                // reused row never keeps an earlier check.
                chooseStateView.setVisibility(View.GONE);
                experienceView.setVisibility(View.GONE);
                arrowView.setVisibility(View.GONE);
                ipView.setVisibility(View.GONE);
                ipTitleLayout.setVisibility(View.GONE);
                ipLine.setVisibility(View.GONE);

                reasonView.setText(item.troubleReasonValue);
                if (item.isSelected) {
                    chooseStateView.setVisibility(View.VISIBLE);
                }

                break;
            case 1:
                chooseContainer.setVisibility(View.VISIBLE);
                reasonView.setVisibility(View.GONE);
                arrowView.setVisibility(View.VISIBLE);
                chooseStateView.setVisibility(View.GONE);
                experienceView.setVisibility(View.VISIBLE);
                ipView.setVisibility(View.GONE);
                ipTitleLayout.setVisibility(View.GONE);
                ipLine.setVisibility(View.GONE);
                // Draws the separator line above every experience row except the first.
                if (position > 0) ipLine.setVisibility(View.VISIBLE);
                // Caps the experience text at 15 characters plus "...". For example, a
                // 20-character text shows its first 15 characters followed by "...", 18 characters
                // in all, while a text of 15 characters or fewer is shown whole.
                String experience = AndroidUtils.getString(item.troubleExperience).length() > 15 ? (AndroidUtils.
                        getString(item.troubleExperience.substring(0, 15) + "...")) : AndroidUtils.getString
                        (item.troubleExperience);
                experienceView.setText(experience);
                break;
            case 2:
                chooseContainer.setVisibility(View.VISIBLE);
                arrowView.setVisibility(View.GONE);
                // INVISIBLE keeps the check mark's layout space, so the text beside it does not
                // shift when the selection changes.
                chooseStateView.setVisibility(View.INVISIBLE);
                experienceView.setVisibility(View.GONE);
                reasonView.setVisibility(View.VISIBLE);
                ipView.setVisibility(View.VISIBLE);
                ipTitleLayout.setVisibility(View.GONE);
                ipLine.setVisibility(View.GONE);
                // The IP header and its line appear only on the first row, where they act as a
                // column title for the rows below.
                if (position == 0) {
                    ipTitleLayout.setVisibility(View.VISIBLE);
                    ipLine.setVisibility(View.VISIBLE);
                }
                // In this mode the reason view shows the numeric id, and the IP view shows the
                // reason value, or "--" when that value is empty.
                reasonView.setText(String.valueOf(item.troubleReasonId));
                ipView.setText(getString(item.troubleReasonValue));
                if (item.isSelected) {
                    chooseStateView.setVisibility(View.VISIBLE);
                }
                break;
        }

        // A new listener is attached on every bind, so a click always reports the data and
        // position from the latest bind.
        containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                if (listener != null) {
                    listener.onItemClick(data, position);
                }
            }
        });
    }

    /**
     * Turns empty text into the "--" placeholder so a cell never shows blank.
     */
    private String getString(String value) {
        return TextUtil.isEmpty(value) ? "--" : value;
    }
}
