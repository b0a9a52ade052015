/*
 * Renders one question-type row. initView caches the type-name and count views from the row
 * layout, and bindData writes each bean's type name and number into them. The count passes through
 * textOrDefault, which swaps in the localized no-data string when the text is null or empty per
 * TextUtil.isEmpty.
 */
package cn.zendarel.garnet_data.adapter.bas;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.zendarel.garnet_data.bean.bas.experience_test.ExperienceQuestionBean;

import com.zendarel.frame.view.recyclerview.ItemRenderer;
import com.zendarel.impression.R;
import com.zendarel.impression.utils.TextUtil;

public class BasQuestionDetailAdapter implements ItemRenderer<ExperienceQuestionBean> {

    private Context mContext;
    private TextView typeNameView;
    private TextView countView;

    public BasQuestionDetailAdapter(Context mContext) {
        this.mContext = mContext;
    }
    @Override
    public int getLayoutId() {
        return R.layout.sol_view_question_detail_content;
    }

    @Override
    public void initView(View view) {
        typeNameView = (TextView) view.findViewById(R.id.sol_bas_tv_left_type_name);
        countView = (TextView) view.findViewById(R.id.sol_bas_tv_item_type_count_title);
    }

    @Override
    public void setUp() {

    }

    @Override
    public void bindData(ExperienceQuestionBean item, int position) {
        typeNameView.setText(item.getTypeName());
        // Concatenating with an empty string turns the number into text before the empty check in
        // textOrDefault.
        countView.setText(textOrDefault((item.getNum() + "")));
    }

    /**
     * Returns str unchanged unless it is null or empty, so only the count view can show the
     * fallback string.
     */
    private String textOrDefault(String str) {
        return str == null || TextUtil.isEmpty(str) ? mContext.getString(R.string.sol_bas_str_data_null) : str;
    }
}
