/*
 * Shows how the answers to one video experience test question split across categories, as a
 * sortable list and as a pie chart. initData reads the question title, show type and test data
 * from the intent extras and builds five category entries, or six for "big_video". It then binds
 * the header click, calls refreshList and calls showPieChart, in that order. refreshList sorts a
 * copy of mDataList with the comparator that sortControl selects. showList writes the sorted
 * result back into mDataList, and refreshAdapter creates or updates the adapter. showPieChart
 * reads mDataList after that first sort, so its slices follow the sorted order.
 */
package cn.zendarel.garnet_data.mvp.bas.presenter.experience_test;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cn.zendarel.garnet_data.adapter.bas.BasQuestionDetailAdapter;
import cn.zendarel.garnet_data.adapter.bas.PieChartAdapter;
import cn.zendarel.garnet_data.bean.bas.control.PieCharValue;
import cn.zendarel.garnet_data.bean.bas.control.SortControl;
import cn.zendarel.garnet_data.bean.bas.experience_test.ExperienceQuestionBean;
import cn.zendarel.garnet_data.bean.bas.experience_test.ExperienceTestDataBean;
import cn.zendarel.garnet_data.comparator.ExperienceQuestionComparator;
import cn.zendarel.garnet_data.mvp.bas.view.contract.BasQuestionDetailContract;
import cn.zendarel.garnet_data.mvp.bas.view.impl.BasQuestionDetailView;

import com.github.mikephil.charting_old.charts.PieChart;
import com.zendarel.frame.log.Logs;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.frame.view.recyclerview.DividerItemDecoration;
import com.zendarel.frame.view.recyclerview.HeaderFooterAdapter;
import com.zendarel.frame.view.recyclerview.ItemRenderer;
import com.zendarel.impression.R;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 视频体验测试 问题详情 bas
 */
public class BasQuestionDetailPresenter extends MiguBasePresenter {
    /**
     * Created on the first refreshAdapter call and reused after that, with only its data updated.
     */
    private HeaderFooterAdapter<ExperienceQuestionBean> mAdapter;
    /**
     * Holds the entries in their current display order; showList replaces its contents in place
     * after each sort.
     */
    private List<ExperienceQuestionBean> mDataList;
    /**
     * Stays null until the first refreshList, which sets it to index 0, descending; toggleSort
     * changes that same object.
     */
    private SortControl sortControl;
    private String questionTitle;
    private String mType;
    /**
     * Supplies both the per-category counts and the total that the pie chart's 90% cutoff is
     * measured against.
     */
    private ExperienceTestDataBean testData;


    @Override
    public int getToolbarId() {
        return R.id.sol_toolbar;
    }

    @Override
    public MvpView createView() {
        return createView14();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Without extras mDataList stays null, so refreshList and the pie-data part of
        // showPieChart do nothing.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mType = bundle.getString("show_type");
            questionTitle = bundle.getString("question_title");
            setTitle(getString(R.string.sol_bas_experience_test_question_title,questionTitle));
            testData = (ExperienceTestDataBean) bundle.getSerializable("question_data");
            mDataList = new ArrayList<>();
            // Entries are added in a fixed category order, and that order lasts only until the
            // first sort.
            mDataList.add(new ExperienceQuestionBean(getResources().getString(R.string.sol_bas_experience_test_question_gongneng), testData.getGongneng()));
            mDataList.add(new ExperienceQuestionBean(getResources().getString(R.string.sol_bas_experience_test_question_yunying), testData.getYunying()));
            mDataList.add(new ExperienceQuestionBean(getResources().getString(R.string.sol_bas_experience_test_question_yemian), testData.getYemian()));
            mDataList.add(new ExperienceQuestionBean(getResources().getString(R.string.sol_bas_experience_test_question_tiyan), testData.getTiyan()));
            mDataList.add(new ExperienceQuestionBean(getResources().getString(R.string.sol_bas_experience_test_question_wuxiao), testData.getWuxiao()));
            // Only "big_video" adds the sixth "other" category, so the list holds either 5 or 6
            // entries.
            if (mType.equals("big_video")) {
                mDataList.add(new ExperienceQuestionBean(getResources().getString(R.string.sol_bas_experience_test_question_other), testData.getOther()));

            }
        }
        ((BasQuestionDetailContract) mView).setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        ((BasQuestionDetailContract) mView).addDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.sol_shape_divider_horizontal)));
        // refreshList must run before showPieChart, because it leaves mDataList sorted and the
        // chart reads slices in that order.
        bindListeners();
        refreshList();
        showPieChart();

    }

    public BasQuestionDetailContract createView14() {
        return new BasQuestionDetailView(this);
    }





    private void bindListeners() {


        ((BasQuestionDetailContract) mView).setQuestionCountClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                // Only the count title toggles the sort; any other view that shares this listener
                // still re-sorts with the settings unchanged.
                if (v.getId() == R.id.sol_bas_ll_item_question_count_title) {
                    toggleSort(0);
                }
                refreshList();

            }
        });
    }

    private void refreshList() {
        if (mDataList != null) {
            if (sortControl == null) {
                sortControl = new SortControl(0, SortControl.SORT_DESC);
                updateSortIndicator();
            }

            try {
                // Sorting a copy leaves mDataList untouched if the comparator throws, since the
                // exception is only logged before showList runs.
                List<ExperienceQuestionBean> dataList = new ArrayList<>();
                dataList.addAll(mDataList);
                List<ExperienceQuestionBean> sortedList = sortList(dataList, sortControl.sortIndex, sortControl.sortType);

                showList(sortedList);
            } catch (Exception e) {
                Logs.logE(e);

            }
        }
    }

    /**
     * Sorts the given list in place and returns that same list, or null for null input.
     */
    private List<ExperienceQuestionBean> sortList(List<ExperienceQuestionBean> source, int index, int type) {
        List<ExperienceQuestionBean> sorted = source;
        if (sorted != null) {
            ExperienceQuestionComparator fc = new ExperienceQuestionComparator(index, type);
            Collections.sort(sorted, fc);

        }
        return sorted;
    }


    private void showList(List<ExperienceQuestionBean> list) {
        if (list != null) {
            if (mDataList == null) {
                mDataList = new ArrayList<ExperienceQuestionBean>();
            }
            // Locks on the list object itself while its contents are swapped.
            synchronized (mDataList) {
                mDataList.clear();
                mDataList.addAll(list);
            }
            refreshAdapter();
        }
    }

    /**
     * Choosing the current index flips the direction, and choosing another index resets it to
     * descending. For index 0: DESC, then ASE after one click, then DESC again.
     */
    public void toggleSort(int index) {
        try {
            if (sortControl.sortIndex == index) {
                if (sortControl.sortType == SortControl.SORT_ASE) {
                    sortControl.sortType = SortControl.SORT_DESC;
                } else {
                    sortControl.sortType = SortControl.SORT_ASE;
                }
            } else {
                sortControl.sortIndex = index;
                sortControl.sortType = SortControl.SORT_DESC;
            }
            updateSortIndicator();
        } catch (Exception e) {
            Logs.logE(e);
        }
    }

    private void updateSortIndicator() {
        // Only index 0 has an arrow, so sort states for other indexes change nothing on screen.
        if (sortControl != null && sortControl.sortIndex == 0) {
            if (sortControl.sortType == SortControl.SORT_DESC) {
                ((BasQuestionDetailContract) mView).showDescendingArrow();
            } else {
                ((BasQuestionDetailContract) mView).showAscendingArrow();

            }
        }
    }


    /**
     * setAdapter is called on every refresh, whether the adapter was just created or only updated.
     */
    private void refreshAdapter() {
        if (mAdapter != null) {
            mAdapter.updateData(mDataList);
        } else {
            mAdapter = new HeaderFooterAdapter<ExperienceQuestionBean>(mDataList) {
                @Override
                public Object getItemViewType(ExperienceQuestionBean o) {
                    // Every item maps to the single type "0", so every row is drawn by a
                    // BasQuestionDetailAdapter.
                    return resolveViewType(o);
                }

                public Object resolveViewType(ExperienceQuestionBean viewModel) {
                    // single view type
                    return "0";
                }

                @Override
                public ItemRenderer<ExperienceQuestionBean> getItemView(Object type) {

                    return new BasQuestionDetailAdapter(BasQuestionDetailPresenter.this);

                }


            };
        }
        ((BasQuestionDetailContract) mView).setAdapter(mAdapter);

    }

    public void showPieChart() {
        PieChart pieChart = ((BasQuestionDetailContract) mView).getPieChart();
        // Slices carry the raw counts rather than percentages.
        pieChart.setUsePercentValues(false);

        if (mDataList != null) {
            // Parallel arrays of label and count, indexed like mDataList.
            String[] xData = new String[mDataList.size()];
            Integer[] yData = new Integer[mDataList.size()];

            for (int i = 0; i < mDataList.size(); i++) {
                xData[i] = mDataList.get(i).getTypeName();
                yData[i] = mDataList.get(i).getNum();
            }
            // Seven colours are cycled by i % color.length, so a seventh or later entry reuses
            // earlier colours.
            int[] color = {
                    getResources().getColor(R.color.sol_histogram_color_0),
                    getResources().getColor(R.color.sol_histogram_color_1),
                    getResources().getColor(R.color.sol_histogram_color_2),
                    getResources().getColor(R.color.sol_histogram_color_3),
                    getResources().getColor(R.color.sol_histogram_color_4),
                    getResources().getColor(R.color.sol_histogram_color_5),
                    getResources().getColor(R.color.sol_histogram_color_6)

            };
            List<PieCharValue> yData2 = new ArrayList<>();
            // The total comes from testData and is not recomputed from the counts.
            int total = testData.getTotal();
            // once 90% of the total is shown, the rest goes into a single "其他" slice
            int notComputeCount = 0;
            for (int i = 0; i < yData.length && i < xData.length; i++) {
                // The check runs before adding, so the entry that crosses 90% is still drawn on
                // its own. With total 100 and counts 50, 30, 15, 5, the running sum goes 50, 80,
                // 95, and the fourth entry becomes "其他" with 100-95=5. If total is 0, 0/0f is NaN,
                // the comparison is false, and every entry is drawn.
                if ((notComputeCount / (float) total) >= 0.9f) {
                    // The "其他" value is the total minus the running sum, not the sum of the
                    // remaining entries.
                    PieCharValue pieCharValue = new PieCharValue("其他", total - notComputeCount, color[i % color.length]);
                    yData2.add(pieCharValue);
                    break;
                } else {
                    PieCharValue pieCharValue = new PieCharValue(xData[i], yData[i], color[i % color.length]);
                    yData2.add(pieCharValue);
                    notComputeCount += yData[i];
                }
            }

            // PieChartAdapter draws the collected slices onto the chart from the view.
            PieChartAdapter adpter = new PieChartAdapter(yData2);
            adpter.render(pieChart);
        }

    }


}
