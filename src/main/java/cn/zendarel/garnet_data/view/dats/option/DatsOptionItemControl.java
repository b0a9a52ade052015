/*
 * Sets up five top-level tabs for the filter and gives each one a company option and a product
 * option. initMap first lets the parent class initialise. It then replaces the key list and tab
 * map with new empty collections, adds one anonymous entry per tab, and registers the option items
 * for each tab id. Finally it marks the currently selected tab.
 */
package cn.zendarel.garnet_data.view.dats.option;

import android.content.Context;

import com.zendarel.impression.R;
import com.zendarel.impression.view.option.filter_option.bean.FilterAbstractItem;
import com.zendarel.impression.view.option.filter_option.bean.FilterOptionItemControl;

import java.util.ArrayList;
import java.util.HashMap;

public class DatsOptionItemControl extends FilterOptionItemControl {

    public DatsOptionItemControl(Context context) {
        super(context);
    }

    @Override
    protected void initMap() {
        // This runs before the reassignments below, so anything the parent put into mKeyList or
        // mTabOptionMap is dropped and only these five tabs remain.
        super.initMap();

        mKeyList = new ArrayList<>();
        mTabOptionMap = new HashMap<>();

        // tab 1
        mKeyList.add(new FilterAbstractItem() {
            @Override
            public String display() {
                return mContext.getResources().getString(R.string.sol_main_tab_user_center);
            }

            @Override
            public String parent() {
                return "";
            }

            @Override
            public String getId() {
                return "USER_CENTER";
            }
        });

        // tab 2
        mKeyList.add(new FilterAbstractItem() {
            @Override
            public String display() {
                return mContext.getResources().getString(R.string.sol_main_tab_pay);
            }

            @Override
            public String parent() {
                return "";
            }

            @Override
            public String getId() {
                return "FIRST_PAY";
            }
        });

        // tab 3
        mKeyList.add(new FilterAbstractItem() {
            @Override
            public String display() {
                return mContext.getResources().getString(R.string.sol_main_tab_faq);
            }

            @Override
            public String parent() {
                return "";
            }

            @Override
            public String getId() {
                return "USER_FAQ";
            }
        });

        // tab 4
        mKeyList.add(new FilterAbstractItem() {
            @Override
            public String display() {
                return mContext.getResources().getString(R.string.sol_main_tab_im);
            }

            @Override
            public String parent() {
                return "";
            }

            @Override
            public String getId() {
                return "IM";
            }
        });

        // tab 5
        mKeyList.add(new FilterAbstractItem() {
            @Override
            public String display() {
                return mContext.getResources().getString(R.string.sol_main_tab_first_ability);
            }

            @Override
            public String parent() {
                return "";
            }

            @Override
            public String getId() {
                return "FIRST_ABILITY";
            }
        });

        // These ids repeat the getId() strings above as literals, so renaming a tab means changing
        // both places. Every tab gets the same company and product labels and both flags set to
        // true. The selection step afterwards needs mKeyList already filled, and
        // mCurrentSelectIndex must lie between 0 and 4, or get throws IndexOutOfBoundsException.
        initItem("USER_CENTER", mContext.getString(R.string.sol_company), mContext.getString(R.string.sol_product), true, true);
        initItem("FIRST_PAY", mContext.getString(R.string.sol_company), mContext.getString(R.string.sol_product), true, true);
        initItem("USER_FAQ", mContext.getString(R.string.sol_company), mContext.getString(R.string.sol_product), true, true);
        initItem("IM", mContext.getString(R.string.sol_company), mContext.getString(R.string.sol_product), true, true);
        initItem("FIRST_ABILITY", mContext.getString(R.string.sol_company), mContext.getString(R.string.sol_product), true, true);

        // 初始化选中
        mKeyList.get(mCurrentSelectIndex).setSelected(true);

    }
}
