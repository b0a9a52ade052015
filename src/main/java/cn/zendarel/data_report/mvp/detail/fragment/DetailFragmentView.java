/*
 * Fills the detail page widgets from one report. It sets the name, date and description, and lists
 * the authors horizontally through an adapter that is created once and reused. The experience line
 * stays hidden unless the text it is given is not blank.
 */
package cn.zendarel.data_report.mvp.detail.fragment;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zendarel.data_report.adapter.DetailViewAdapter;
import cn.zendarel.data_report.bean.DataDetailBean;
import cn.zendarel.data_report.bean.LayoutManagerUtils;

import com.zendarel.impression.R;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.impression.view.ExpandableLayout;

import java.util.List;

public class DetailFragmentView implements DetailView {

    Activity activity;
    TextView tvTrainName;
    TextView tvUserDate;
    TextView tvUserExperience;
    TextView tvReportCreate;
    RecyclerView reportList;
    ExpandableLayout simpleIntroLayout;
    LinearLayout createLayout;
    View divider;
    /**
     * Created on the first report that has authors, then reused on later calls.
     */
    DetailViewAdapter authorAdapter;

    public DetailFragmentView(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.sol_fragment_detail;
    }

    @Override
    public void initView(View rootView) {

        tvTrainName = (TextView) rootView.findViewById(R.id.sol_tv_simple_train);
        tvUserDate = (TextView) rootView.findViewById(R.id.sol_tv_user_date);
        tvUserExperience = (TextView) rootView.findViewById(R.id.sol_tv_user_experience);
        // Starts hidden; only showExperience with non-blank text makes it visible.
        tvUserExperience.setVisibility(View.GONE);
        tvReportCreate = (TextView) rootView.findViewById(R.id.sol_tv_report_create);
        simpleIntroLayout = (ExpandableLayout) rootView.findViewById(R.id.sol_simple_introduction);
        reportList = (RecyclerView) rootView.findViewById(R.id.sol_rv_report_list);
        createLayout = (LinearLayout) rootView.findViewById(R.id.sol_ll_main_create);
        divider = rootView.findViewById(R.id.sol_v_fenge);
    }

    @Override
    public void showReportInfo(DataDetailBean.DataBean data) {
        tvTrainName.setText(data.getReportName());
        tvUserDate.setText(data.getReportDate());
        simpleIntroLayout.setText(data.getReportDesc());

        List<DataDetailBean.DataBean.AuthorsBean> authors = data.getAuthors();
        // When the list is null or empty, the creator section and its divider are hidden, and any
        // adapter created earlier keeps its old authors.
        if (authors != null && authors.size() >= 1) {
            if (authorAdapter == null) {
                authorAdapter = new DetailViewAdapter(activity);
                // The layout manager and adapter are attached only once, together with the
                // adapter's creation.
                new LayoutManagerUtils().linearLayoutHori(activity, reportList);
                reportList.setAdapter(authorAdapter);
            }
            // Shown again on each call that has authors, undoing a hide from an earlier empty
            // report.
            createLayout.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            authorAdapter.setAuthors(authors);
        } else {
            createLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
    }

    @Override
    public void showExperience(String package_names) {
        // Hidden first, so blank text clears a line shown by an earlier call.
        tvUserExperience.setVisibility(View.GONE);
        if (TextUtil.isNotBlank(package_names)){
            tvUserExperience.setVisibility(View.VISIBLE);
            tvUserExperience.setText(package_names);
        }
    }
}
