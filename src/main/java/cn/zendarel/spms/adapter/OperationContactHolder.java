/*
 * Renders one contact row as an ItemRenderer: a cycling avatar image level, a short name inside
 * the avatar, the full name beside it, and a click that is forwarded with the bound bean and
 * position. initView must cache the views before bindData runs.
 */
package cn.zendarel.spms.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zendarel.spms.bean.OperationContactBean;

import com.zendarel.frame.view.recyclerview.ItemRenderer;
import com.zendarel.impression.R;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OperationContactHolder implements ItemRenderer<OperationContactBean> {

    private ImageView icon;
    private TextView innerNameView,completedNameView;
    private ViewGroup container;
    /**
     * Holds the last bound bean. It is overwritten on each bindData call.
     */
    private OperationContactBean item;

    private Context context;

    private ItemRenderer.ItemClickListener<OperationContactBean> listener;

    /**
     * The raw listener is stored in a typed field without a check. It may be null, in which case
     * clicks are ignored.
     */
    public OperationContactHolder(Context context, ItemRenderer.ItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.sol_item_operation_contact;
    }


    @Override
    public void initView(View itemView) {
        icon = (ImageView) itemView.findViewById(R.id.sol_img_operation_contact);
        innerNameView = (TextView) itemView.findViewById(R.id.sol_tv_operation_contact_name_inner);
        completedNameView = (TextView) itemView.findViewById(R.id.sol_tv_operation_contact_name_completed);
        container = (ViewGroup) itemView.findViewById(R.id.sol_ll_operation_contact_container);
    }

    @Override
    public void setUp() {

    }

    @Override
    public void bindData(final OperationContactBean data, final int position) {
        item = data;
        // Image levels cycle through 1 to 8. Both branches give position % 8 + 1 for non-negative
        // positions; for example, position 3 gives level 4 and position 10 gives level 3.
        if (position < 8) {
            icon.setImageLevel(position + 1);
        } else {
            icon.setImageLevel(position % 8 + 1);
        }
        // The avatar shows the shortened form from getName, and the full name is shown unchanged
        // next to it.
        innerNameView.setText(getName(item.userName));
        completedNameView.setText(item.userName);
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
     * 获取头像中显示的简短名字
     */
    private String getName(String name) {
        // A blank name becomes "--". Only the first character decides how the name is shortened.
        if (TextUtil.isNotBlank(name)) {
            Pattern pattern = Pattern.compile("[a-zA-Z]");
            Matcher matcherHeadLetter = pattern.matcher(name.substring(0, 1));

            pattern = Pattern.compile("[\u4e00-\u9fa5]");
            Matcher matcherHeadChinese = pattern.matcher(name.substring(0, 1));

            // A name starting with a Latin letter becomes that letter in upper case, so "alice"
            // gives "A".
            if (matcherHeadLetter.matches()) {
                name = name.substring(0, 1).toUpperCase();
            } else if (matcherHeadChinese.matches()) {

                // A name starting with a CJK ideograph and longer than two characters keeps its
                // last two characters. For example, a three-character name drops its first
                // character. Names of one or two characters stay as they are.
                if (name.length() > 2) {
                    name = name.substring(name.length() - 2, name.length());
                }
            } else {
                // Any other first character is handled the same way as the CJK branch: only the
                // last two characters are kept.
                if (name.length() > 2) {
                    name = name.substring(name.length() - 2, name.length());
                }
            }
        } else {
            name = "--";
        }
        return name;
    }
}
