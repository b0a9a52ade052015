/*
 * Drives the health-score index screen, whose view has a three-part option header and a filter
 * panel. initData sets the view's texts and listeners and hands it a BasDataPresenter model. It
 * also creates Bas2OptionHeaderControl, which supplies all three option lists and handles reset
 * and confirm. onOptionSelected reacts to a pick in one list: it sets the title to that item,
 * clears the selection in the other two lists and, for positions 0 and 1, runs a view action.
 */
package cn.zendarel.garnet_data.mvp.bas.presenter.second;

import android.os.Bundle;

import cn.zendarel.garnet_data.bean.bas.control.Bas2OptionHeaderControl;
import cn.zendarel.garnet_data.mvp.bas.model.BasDataPresenter;
import cn.zendarel.garnet_data.mvp.bas.view.contract.panel.ThreeItemOptionView;
import cn.zendarel.garnet_data.mvp.bas.view.second.BasSecondIndexFragment;

import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.R;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.impression.view.option.OptionItem;
import com.zendarel.impression.view.option.three_item_option.OptionCallback;
import com.zendarel.impression.view.option.three_item_option.OptionHeaderClickListener;
import com.zendarel.impression.view.option.three_item_option.OptionListProvider;

public class BasSecondIndexPresenter extends MiguBasePresenter implements OptionHeaderClickListener, OptionCallback {

    /**
     * Created in initData, so getOptionProvider, reset and confirm see null if they are called
     * before it.
     */
    Bas2OptionHeaderControl optionHeaderControl;
    BasDataPresenter model;

    @Override
    public MvpView createView() {
        return newIndexView();
    }

    public ThreeItemOptionView newIndexView() {
        return new BasSecondIndexFragment<>(this);
    }

    @Override
    public int getToolbarId() {
        return R.id.sol_toolbar;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        setTitle(getString(R.string.sol_bas3_healthy_score));

        ((ThreeItemOptionView) mView).setSubtitle(getString(R.string.sol_bas3_healthy_score));
        ((ThreeItemOptionView) mView).setHint(getString(R.string.sol_bas2_kpi_target));
        ((ThreeItemOptionView) mView).setFilterTitle(getString(R.string.sol_bas2_business_target));
        ((ThreeItemOptionView) mView).setOptionListener(this);
        ((ThreeItemOptionView) mView).setOnOptionHeaderClickListener(this);

        // The model goes to the view. The presenter itself never calls it.
        model = new BasDataPresenter(lifecycle);
        ((ThreeItemOptionView) mView).setModel(model);

        optionHeaderControl = new Bas2OptionHeaderControl(this);
        ((ThreeItemOptionView) mView).showFilterPanel();


    }

    @Override
    public void onLeftClick() {
    }

    @Override
    public void onMiddleClick() {
    }


    @Override
    public void onRightClick() {
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * reset and confirm are passed straight to the header control, which owns the option lists.
     */
    @Override
    public void reset() {
        optionHeaderControl.reset();
    }

    @Override
    public void confirm(int state) {
        optionHeaderControl.confirm(state);
    }

    @Override
    public void onOptionSelected(int id, int position) {
        // Id 1002 reads the left list, 3002 the middle one and 2002 the right one. Any other id
        // does nothing.
        switch (id) {

            case 1002:
                setTitle(optionHeaderControl.getLeftOptionList().get(position).getDisplay());
                //重置中级和右级菜单
                for (OptionItem i : optionHeaderControl.getMiddleOptionList()) i.selected = false;
                for (OptionItem i : optionHeaderControl.getRightOptionList()) i.selected = false;
                // Positions other than 0 and 1 only change the title and clear the other two
                // lists.
                switch (position) {
                    case 0:
                        ((ThreeItemOptionView) mView).showFilterPanel();
                        break;
                    case 1:
                        ((ThreeItemOptionView) mView).hideFilterPanel();
                        break;
                }
                break;
            case 3002:
                setTitle(optionHeaderControl.getMiddleOptionList().get(position).getDisplay());
                //重置左级和右级菜单
                for (OptionItem i : optionHeaderControl.getLeftOptionList()) i.selected = false;
                for (OptionItem i : optionHeaderControl.getRightOptionList()) i.selected = false;
                switch (position) {
                    case 0:
                        ((ThreeItemOptionView) mView).clearFilters();
                        break;
                    case 1: {
                        ((ThreeItemOptionView) mView).expandOptions();
                        break;
                    }
                }
                break;
            case 2002:
                setTitle(optionHeaderControl.getRightOptionList().get(position).getDisplay());
                //重置中级和左级菜单
                for (OptionItem i : optionHeaderControl.getMiddleOptionList()) i.selected = false;
                for (OptionItem i : optionHeaderControl.getLeftOptionList()) i.selected = false;
                switch (position) {
                    case 0:
                        ((ThreeItemOptionView) mView).collapseOptions();
                        break;
                    case 1: {
                        ((ThreeItemOptionView) mView).refreshOptions();
                        break;
                    }
                }
                break;
        }
    }

    @Override
    public OptionListProvider getOptionProvider() {
        return optionHeaderControl;
    }

    @Override
    public void onBackPressed() {
        // Back is consumed while the option list is expanded. Only when it is collapsed does the
        // activity handle back.
        if (!((ThreeItemOptionView) mView).isOptionExpanded())
            super.onBackPressed();
    }



}
