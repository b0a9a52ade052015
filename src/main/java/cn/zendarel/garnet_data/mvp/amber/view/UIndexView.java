/*
 * Four-panel index view. initView finds four top panels and, inside each one, a title, a subtitle
 * and a cell TextView that share the same ids across panels. The setters write their first to
 * fourth arguments to panels 1 to 4 in order. Cell texts also control visibility, so a panel whose
 * cell text is empty shows no cell.
 */
package cn.zendarel.garnet_data.mvp.amber.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zendarel.impression.R;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.utils.TextUtil;

public class UIndexView implements UIndexContract {
    private View topPanel1, topPanel2, topPanel3, topPanel4;
    private TextView cellText1, cellText2, cellText3, cellText4;
    private TextView titleText1, titleText2, titleText3, titleText4;
    private TextView subTitleText1, subTitleText2, subTitleText3, subTitleText4;
    private Context mContext;
    private LoadingDialog mLoadingDialog;

    public UIndexView(Context context) {
        mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.sol_udpg_index_activity;
    }

    @Override
    public void initView(View root) {
        topPanel1 = root.findViewById(R.id.sol_main_top_1);
        topPanel2 = root.findViewById(R.id.sol_main_top_2);
        topPanel3 = root.findViewById(R.id.sol_main_top_3);
        topPanel4 = root.findViewById(R.id.sol_main_top_4);

        // Each lookup searches inside its own panel rather than root; root.findViewById would
        // return the same first match for all four, because the child ids are identical.
        titleText1 = (TextView) topPanel1.findViewById(R.id.sol_udpg_main_top_title);
        titleText2 = (TextView) topPanel2.findViewById(R.id.sol_udpg_main_top_title);
        titleText3 = (TextView) topPanel3.findViewById(R.id.sol_udpg_main_top_title);
        titleText4 = (TextView) topPanel4.findViewById(R.id.sol_udpg_main_top_title);

        subTitleText1 = (TextView) topPanel1.findViewById(R.id.sol_udpg_main_top_sub);
        subTitleText2 = (TextView) topPanel2.findViewById(R.id.sol_udpg_main_top_sub);
        subTitleText3 = (TextView) topPanel3.findViewById(R.id.sol_udpg_main_top_sub);
        subTitleText4 = (TextView) topPanel4.findViewById(R.id.sol_udpg_main_top_sub);

        cellText1 = (TextView) topPanel1.findViewById(R.id.sol_udpg_main_top_cell);
        cellText2 = (TextView) topPanel2.findViewById(R.id.sol_udpg_main_top_cell);
        cellText3 = (TextView) topPanel3.findViewById(R.id.sol_udpg_main_top_cell);
        cellText4 = (TextView) topPanel4.findViewById(R.id.sol_udpg_main_top_cell);
    }

    @Override
    public void setSubTitles(String s1, String s2, String s3, String s4) {
        subTitleText1.setText(s1);
        subTitleText2.setText(s2);
        subTitleText3.setText(s3);
        subTitleText4.setText(s4);
    }

    @Override
    public void setTitles(String s1, String s2, String s3, String s4, String green, String amber, String yellow, String red) {
        titleText1.setText(s1);
        titleText2.setText(s2);
        titleText3.setText(s3);
        titleText4.setText(s4);
    }

    @Override
    public void setCells(String text1, String text2, String text3, String text4) {
        // Each cell is handled the same way: text that TextUtil.isEmpty accepts as non-empty makes
        // the cell VISIBLE and sets it, otherwise the cell goes GONE with its old text left in
        // place. For example, if only text2 counts as empty, cell 2 is hidden while cells 1, 3 and
        // 4 show their texts.
        if (!TextUtil.isEmpty(text1)) {
            // Visibility is set in both branches because a cell hidden by an earlier call must be
            // shown again when it later receives text.
            cellText1.setVisibility(View.VISIBLE);
            cellText1.setText(text1);
        }
        else {
            cellText1.setVisibility(View.GONE);
        }

        if (!TextUtil.isEmpty(text2)) {
            cellText2.setVisibility(View.VISIBLE);
            cellText2.setText(text2);
        }
        else {
            cellText2.setVisibility(View.GONE);
        }

        if (!TextUtil.isEmpty(text3)) {
            cellText3.setVisibility(View.VISIBLE);
            cellText3.setText(text3);
        }
        else {
            cellText3.setVisibility(View.GONE);
        }

        if (!TextUtil.isEmpty(text4)) {
            cellText4.setVisibility(View.VISIBLE);
            cellText4.setText(text4);
        }
        else {
            cellText4.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismissLoading() {
        // Does nothing unless a dialog exists and is showing.
        if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
