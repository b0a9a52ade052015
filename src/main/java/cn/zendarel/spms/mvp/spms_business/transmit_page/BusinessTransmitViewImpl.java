/*
 * Binds the transmit screen's widgets from its layout and applies the state the presenter asks
 * for. initView looks up each widget once and sets fixed configuration: a vertical linear list,
 * pull-down refresh turned off so only load-more remains, and the empty view's no-data text taken
 * from a string resource. All other methods read or change those cached fields, so they work on
 * null until initView has run.
 */
package cn.zendarel.spms.mvp.spms_business.transmit_page;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendarel.impression.R;
import com.zendarel.impression.view.EmptyErrorView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BusinessTransmitViewImpl implements BusinessTransmitView {

    private RecyclerView recyclerView;
    private EditText editText;
    private ImageView deleteButtonImage;
    private TextView cancelText;
    private Button submitButton ;
    private SmartRefreshLayout refreshLayout;
    private EmptyErrorView emptyErrorView;


    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_business_requiremnet_transmit;
    }

    @Override
    public void initView(View contentView) {

        editText = (EditText) contentView.findViewById(R.id.sol_etv_business_requiremnet_transmit);
        deleteButtonImage = (ImageView)contentView.findViewById(R.id.sol_img_business_requiremnet_transmit_delete);
        cancelText = (TextView)contentView.findViewById(R.id.sol_tv_business_requiremnet_transmit_cancel) ;
        recyclerView = (RecyclerView)contentView.findViewById(R.id.sol_rcv_business_requiremnet_transmit);
        // The list needs a layout manager before an adapter can lay out rows; a
        // LinearLayoutManager built from the list's context stacks them vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        submitButton = (Button)contentView.findViewById(R.id.sol_btn_business_requiremnet_transmit_submit);
        refreshLayout = (SmartRefreshLayout)contentView.findViewById(R.id.sol_srl_business_requirement_list);
        // Only load-more is used here, since setRefreshListener attaches an OnLoadmoreListener, so
        // pull-down refresh is switched off.
        refreshLayout.setEnableRefresh(false);
        emptyErrorView = (EmptyErrorView)contentView.findViewById(R.id.sol_emp_business_transmit);
        String nodataStr = emptyErrorView.getContext().getResources().getString(R.string.sol_no_chart_data);
        emptyErrorView.setNodataStr(nodataStr);
    }

    @Override
    public void setClickListeners(View.OnClickListener listener) {
        deleteButtonImage.setOnClickListener(listener);
        cancelText.setOnClickListener(listener);
        submitButton.setOnClickListener(listener);
    }

    @Override
    public EditText getEditText() {
        return editText;
    }


    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void setSubmitEnabled(boolean isSubmitEnabled) {
        submitButton.setEnabled(isSubmitEnabled);
        submitButton.setClickable(isSubmitEnabled);
        if (isSubmitEnabled){
            submitButton.setTextColor(ContextCompat.getColor(submitButton.getContext(), R.color.sol_white));
        }else {
            submitButton.setTextColor(ContextCompat.getColor(submitButton.getContext(), R.color.sol_text_font_99));
        }
    }

    @Override
    public void setDeleteVisible(boolean isVisible) {
        // Hiding uses GONE rather than INVISIBLE, so the delete icon gives up its space in the
        // layout.
        if(isVisible){
            deleteButtonImage.setVisibility(View.VISIBLE);
        }else {
            deleteButtonImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void setRefreshListener(com.scwang.smartrefresh.layout.listener.OnLoadmoreListener refreshListener) {
       refreshLayout.setOnLoadmoreListener(refreshListener);
    }

    @Override
    public EmptyErrorView getEmptyView() {
        return emptyErrorView;
    }
    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }
}
