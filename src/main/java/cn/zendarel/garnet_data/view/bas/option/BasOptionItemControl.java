/*
 * Registers the filter tabs and their two sub-items for the option views in this package. initMap
 * fills mKeyList with seven top-level keys, each with an empty parent and a display name that is
 * read from string resources whenever display() is called. It then calls initItem once per key,
 * passing a company label, a product or display-method label, and two flags. Last, it marks the
 * key at mCurrentSelectIndex as selected. The id strings are the keys BasFilterOptionView uses for
 * its lookups and that BasLineChartAdapter compares its category against.
 */
package cn.zendarel.garnet_data.view.bas.option;

import android.content.Context;

import com.zendarel.impression.R;
import com.zendarel.impression.view.option.filter_option.bean.FilterAbstractItem;
import com.zendarel.impression.view.option.filter_option.bean.FilterOptionItemControl;

import java.util.ArrayList;
import java.util.HashMap;

public class BasOptionItemControl extends FilterOptionItemControl {

    public BasOptionItemControl(Context context) {
        super(context);
    }

    @Override
    protected void initMap() {
        // Both collections are created afresh, so each call to initMap starts from an empty key
        // list and map rather than adding to earlier ones.
        mKeyList = new ArrayList<>();
        mTabOptionMap = new HashMap<>();
        // The order of additions is the list order that mCurrentSelectIndex indexes into, so index
        // 0 selects DAILYTREND.
        mKeyList.add(new FilterAbstractItem() {
            @Override
            public String parent() {
                return "";
            }

            @Override
            public String getId() {
                return "DAILYTREND";
            }

            @Override
            public String display() {
                return mContext.getResources().getString(R.string.sol_bas_daily_trend);
            }
        });


        mKeyList.add(new FilterAbstractItem() {
            @Override
            public String parent() {
                return "";
            }

            @Override
            public String getId() {
                return "STRATEGIC";
            }

            @Override
            public String display() {
                return mContext.getResources().getString(R.string.sol_strategic_metrics);
            }
        });


        mKeyList.add(new FilterAbstractItem() {
            @Override
            public String parent() {
                return "";
            }

            @Override
            public String getId() {
                return "EMPHASIS_CLIENT";
            }

            @Override
            public String display() {
                return mContext.getResources().getString(R.string.sol_emphasis_client);
            }
        });


        mKeyList.add(new FilterAbstractItem() {
            @Override
            public String parent() {
                return "";
            }

            @Override
            public String getId() {
                return "FULL_CALIBER";
            }

            @Override
            public String display() {
                return mContext.getResources().getString(R.string.sol_bas2_platform_all_pro);
            }
        });


        mKeyList.add(new FilterAbstractItem() {
            @Override
            public String parent() {
                return "";
            }

            @Override
            public String getId() {
                return "ACTIVE_CLASS";
            }

            @Override
            public String display() {
                return mContext.getResources().getString(R.string.sol_bas_active_class);
            }
        });


        mKeyList.add(new FilterAbstractItem() {
            @Override
            public String parent() {
                return "";
            }

            @Override
            public String getId() {
                return "PAY_TYPE";
            }

            @Override
            public String display() {
                return mContext.getResources().getString(R.string.sol_bas_pay_type);
            }
        });

        // This is the seventh key, at index 6, so mCurrentSelectIndex must stay between 0 and 6
        // for the selection below.
        mKeyList.add(new FilterAbstractItem() {
            @Override
            public String parent() {
                return "";
            }

            @Override
            public String getId() {
                return "MONTHLY_ORDER_TYPE";
            }

            @Override
            public String display() {
                return mContext.getResources().getString(R.string.sol_bas_monthly_order_type);
            }
        });

        // Each call passes the key, then the company label and the second label, then two flags.
        // DAILYTREND, STRATEGIC and EMPHASIS_CLIENT pair company with product.
        initItem("DAILYTREND", mContext.getString(R.string.sol_bas_company), mContext.getString(R.string.sol_bas_product), true, true);
        initItem("STRATEGIC", mContext.getString(R.string.sol_bas_company), mContext.getString(R.string.sol_bas_product), true, true);
        initItem("EMPHASIS_CLIENT", mContext.getString(R.string.sol_bas_company), mContext.getString(R.string.sol_bas_product), true, true);
        // FULL_CALIBER and MONTHLY_ORDER_TYPE are the only keys passed false for both flags.
        initItem("FULL_CALIBER", mContext.getString(R.string.sol_bas_company), mContext.getString(R.string.sol_bas_product), false, false);
        // ACTIVE_CLASS and PAY_TYPE use the display-method label in place of product, matching the
        // position-1 entries their BasFilterOptionView setters build.
        initItem("ACTIVE_CLASS", mContext.getString(R.string.sol_bas_company), mContext.getString(R.string.sol_bas_display_method), true, true);
        initItem("PAY_TYPE", mContext.getString(R.string.sol_bas_company), mContext.getString(R.string.sol_bas_display_method), true, true);
        initItem("MONTHLY_ORDER_TYPE", mContext.getString(R.string.sol_bas_company), mContext.getString(R.string.sol_bas_display_method), false, false);
        // This step runs last because it reads the filled mKeyList; an index outside 0 to 6 makes
        // ArrayList.get throw IndexOutOfBoundsException.
        mKeyList.get(mCurrentSelectIndex).setSelected(true);
    }
}
