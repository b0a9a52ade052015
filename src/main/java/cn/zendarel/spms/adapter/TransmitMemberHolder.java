/*
 * Renders one member in a pick-a-member list as an ItemRenderer, using the contact row layout.
 * initView hides the avatar block, starts the selection tick invisible and shows the nickname and
 * company lines. bindData fills the names and company from the bean, shows the tick and divider
 * according to the bean's isSelected and isLastData flags, and forwards row clicks with the bean
 * and position.
 */
package cn.zendarel.spms.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zendarel.spms.bean.response.BusinessTransmitMemberRespBean;

import com.zendarel.frame.view.recyclerview.ItemRenderer;
import com.zendarel.impression.R;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.uem.amberio.UEMAgent;

public class TransmitMemberHolder implements ItemRenderer<BusinessTransmitMemberRespBean.TransmitMemberRespBeanResult> {

    private ImageView icon, selectedIcon;
    private TextView innerNameView,completedNameView,nickNameView;
    private ViewGroup container;
    private View leftImageContainer;
    /**
     * Holds the last bound bean. It is overwritten on each bind.
     */
    private BusinessTransmitMemberRespBean.TransmitMemberRespBeanResult item;

    private Context mContext;
    private View divider;

    private ItemRenderer.ItemClickListener<BusinessTransmitMemberRespBean.TransmitMemberRespBeanResult> listener;
    private TextView companyView;

    /**
     * The raw listener is stored in a typed field without a check. It may be null, in which case
     * clicks are ignored.
     */
    public TransmitMemberHolder(Context context, ItemRenderer.ItemClickListener listener) {
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        // Shares the contact row layout. initView hides or shows its parts to suit this list.
        return R.layout.sol_item_operation_contact;
    }


    @Override
    public void initView(View itemView) {
        icon = (ImageView) itemView.findViewById(R.id.sol_img_operation_contact);
        innerNameView = (TextView) itemView.findViewById(R.id.sol_tv_operation_contact_name_inner);
        completedNameView = (TextView) itemView.findViewById(R.id.sol_tv_operation_contact_name_completed);
        container = (ViewGroup) itemView.findViewById(R.id.sol_ll_operation_contact_container);
        leftImageContainer = itemView.findViewById(R.id.sol_rl_left_img_container);
        // The avatar block is removed, so only the text and the selection tick remain.
        leftImageContainer.setVisibility(View.GONE);
        selectedIcon = (ImageView) itemView.findViewById(R.id.sol_img_current_selected);
        // INVISIBLE rather than GONE, so the row keeps the same width whether or not it is
        // selected.
        selectedIcon.setVisibility(View.INVISIBLE);
        divider = itemView.findViewById(R.id.sol_view_divider_line);
        nickNameView = (TextView) itemView.findViewById(R.id.sol_tv_operation_contact_nick_name);
        companyView = (TextView) itemView.findViewById(R.id.sol_tv_operation_contact_company);
        nickNameView.setVisibility(View.VISIBLE);
        companyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setUp() {

    }

    @Override
    @SuppressLint("StringFormatMatches")
    public void bindData(final BusinessTransmitMemberRespBean.TransmitMemberRespBeanResult data, final int position) {
        item = data;

        // The last item hides its divider. Every other item shows it, which also resets recycled
        // rows.
        if (data.isLastData) {

            divider.setVisibility(View.GONE);
        } else {

            divider.setVisibility(View.VISIBLE);
        }

        if (data.isSelected) {
            selectedIcon.setVisibility(View.VISIBLE);
        } else {
            selectedIcon.setVisibility(View.INVISIBLE);
        }

        completedNameView.setText(AndroidUtils.getString(item.userName));
        // A blank nickname clears the text rather than leaving the line of a recycled row
        // unchanged.
        if(TextUtil.isNotBlank(item.nickName)){
            nickNameView.setText(String.format(mContext.getString(R.string.sol_business_nickname), item.nickName));
        }else{
            nickNameView.setText("");
        }
        companyView.setText(formatCompany(item.companyName, item.departmentName));
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
                if (listener != null) {
                    listener.onItemClick(data, position);
                }
            }
        });
    }

    /**
     * When both parts are non-blank, they are joined by four spaces; for example, "A" and "B" give
     * "A    B". Otherwise each part goes through AndroidUtils.getString and the results are
     * concatenated directly.
     */
    private String formatCompany(String companyName, String departmentName) {
        String company;
        if (TextUtil.isNotBlank(companyName) && TextUtil.isNotBlank(departmentName)) {
            company = companyName + "    " + departmentName;
        } else {
            company = AndroidUtils.getString(companyName) + AndroidUtils.getString(departmentName);
        }
        return company;
    }

}
