/*
 * Drives an index screen whose four tabs each pair a start value with an end value, shown on a
 * dashboard progress bar with a unit label and an animated number. initView must run first, since
 * every setter writes to views found there. setSubTitles, setTitles and setCells each fill their
 * list only on the first call, may arrive in any order, and refresh labels from whatever the other
 * lists already hold. selectedIndex, shared by the tab listener, the animation listener and the
 * setters, picks the entries shown. The detail and rank buttons use a custom touch handler; the
 * helper icon uses a plain click.
 */
package cn.zendarel.garnet_data.mvp.amber.view;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zendarel.garnet_data.mvp.amber.presenter.OverviewPresenter;
import cn.zendarel.garnet_data.view.amber.dashboard.MiguDashboardProgressbar;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zendarel.impression.R;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.uem.amberio.UEMAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class IndexViewImpl implements Animator.AnimatorListener, View.OnClickListener, View.OnTouchListener,UIndexExtraContract {
    private MiguDashboardProgressbar dashboard;
    private SegmentTabLayout tabLayout;
    private TextView unitView;
    private TextView dataView;
    private TextView descView;
    private View rootView;
    /**
     * Cleared after a touch gesture opens a screen and set again only in onAnimationEnd. While
     * false, a release outside the button cannot open a screen, but a release inside the button
     * still can.
     */
    private boolean clickable = true;
    /**
     * Set when a single move step travels more than 25 pixels vertically; every ACTION_UP resets
     * it.
     */
    private boolean swiping = false;
    private ArrayList<String> tabNames;
    /**
     * Parsed from the first four setTitles arguments; index i belongs to tab i, as it does in
     * endValues, units and tabNames.
     */
    private List<Double> startValues;
    private List<Double> endValues;
    /**
     * Tab currently shown; starts at 0 and changes only when onTabSelect accepts a position.
     */
    private int selectedIndex;

    private Context mContext;
    private OverviewPresenter presenter;

    private ImageView helperIcon;

    public IndexViewImpl(Context context,OverviewPresenter presenter){
        this.mContext = context;
        this.presenter = presenter;
    }

    @Override
    public int getLayoutId(){
        return R.layout.sol_udpy_indexv2_activity;
    }

    /**
     * Looks up every child view and wires the listeners; the setters and listeners below assume
     * these fields are non-null, so this must run before any of them.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView(View rootView) {
        this.rootView = rootView;
        tabLayout = rootView.findViewById(R.id.sol_tab_udpy_index);
        dashboard = rootView.findViewById(R.id.sol_mdp_dashboard_udpy_index);
        unitView = rootView.findViewById(R.id.sol_tv_unit_udpy_index);
        dataView = rootView.findViewById(R.id.sol_tv_data_udpy_index);
        descView = rootView.findViewById(R.id.sol_tv_desc_udpy_index);
        helperIcon = rootView.findViewById(R.id.sol_iv_helper_udpg_index);


        View detailBtn = rootView.findViewById(R.id.sol_detail_udpy_index);
        View rankBtn = rootView.findViewById(R.id.sol_rank_udpy_index);

        helperIcon.setOnClickListener(this);
        detailBtn.setOnTouchListener(this);
        rankBtn.setOnTouchListener(this);

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A tab tapped before setTitles has run, or one beyond the loaded values, is
                // ignored and selectedIndex stays unchanged.
                if(startValues!=null&&startValues.size()>position
                        &&endValues!=null&&endValues.size()>position) {
                    selectedIndex = position;
                    dashboard.setProgress(endValues.get(position), startValues.get(position));
                    dashboard.setStartText("0");
                    // A missing or empty unit falls back to the tab name alone as the label and a
                    // bare number as the end text.
                    String unit= units!=null&&units.size()>position ? units.get(position) : "";
                    if(TextUtil.isEmpty(unit)){
                        unitView.setText(tabNames.get(position));

                        // The end value is rounded half up to a whole number: 1234.5 shows as
                        // 1235, and 12.49 as 12.
                        dashboard.setEndText(
                                String.format("%s",
                                        "" + new BigDecimal(endValues.get(position)).setScale(0, BigDecimal.ROUND_HALF_UP)));
                    }else{
                        dashboard.setEndText(
                                String.format("%s%s",
                                        "" + new BigDecimal(endValues.get(position)).setScale(0, BigDecimal.ROUND_HALF_UP),
                                        unit));

                        unitView.setText( String.format("%s(%s)",tabNames.get(position),unit));
                    }

                }
            }
            @Override
            public void onTabReselect(int position) {
            }
        });

        // The colour list has a single entry, so the progress bar is drawn in one blue.
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(ContextCompat.getColor(dashboard.getContext(), R.color.sol_video_report_blue_main));
        dashboard.setmProgressColors(colors);

        dashboard.setmAnimationListener(new MiguDashboardProgressbar.OnAnimationListener() {
            @Override
            public void onAnimationUpdate(float progress) {
                // Counts the number up toward the end value with one decimal: an end value of 200
                // at progress 0.5 shows "100.0".
                double dVal = endValues.get(selectedIndex) * progress;
                dataView.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%1.1f", dVal));
            }

            @Override
            public void onAnimationFinish() {
                // When the animation finishes, the text switches to the tab's start value with one
                // decimal, so 87.26 shows "87.3".
                if(startValues!=null) {
                    double dVal = startValues.get(selectedIndex);
                    dataView.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%1.1f", dVal));
                }
            }
        });
    }

    /**
     * Only the first call stores the names and builds the tabs; later calls are ignored. The label
     * includes the unit only if setCells has already run.
     */
    @Override
    public void setSubTitles(String title1, String title2, String title3, String title4) {
        if(tabNames==null){
            tabNames = new ArrayList<>();
            tabNames.add(title1);
            tabNames.add(title2);
            tabNames.add(title3);
            tabNames.add(title4);
            tabLayout.setTabData(new String[]{title1,title2,title3,title4});
            if(units!=null&&units.size()>selectedIndex){
                unitView.setText( String.format("%s(%s)",tabNames.get(selectedIndex),units.get(selectedIndex)));
            }else{
                unitView.setText(tabNames.get(selectedIndex));
            }
        }

    }

    /**
     * All eight arguments must parse as doubles; a null or non-numeric string throws. On the first
     * call, arguments one to four become start values and five to eight become end values, tab by
     * tab. Later calls ignore their arguments and only resend the stored values of the selected
     * tab to the dashboard.
     */
    @Override
    public void setTitles(String title1, String title2, String title3, String title4,String title5, String title6, String title7, String title8) {
        if(startValues!=null&&endValues!=null){
            dashboard.setProgress(endValues.get(selectedIndex),startValues.get(selectedIndex));

        }else {
            startValues = new ArrayList<>();
            startValues.add(Double.parseDouble(title1));
            startValues.add(Double.parseDouble(title2));
            startValues.add(Double.parseDouble(title3));
            startValues.add(Double.parseDouble(title4));
            endValues = new ArrayList<>();
            endValues.add(Double.parseDouble(title5));
            endValues.add(Double.parseDouble(title6));
            endValues.add(Double.parseDouble(title7));
            endValues.add(Double.parseDouble(title8));
            dashboard.setStartText("0");
            // The end text gets a unit suffix only if setCells has already stored units.
            if(units!=null&&units.size()>selectedIndex){
                dashboard.setEndText("" + new BigDecimal(endValues.get(selectedIndex)).setScale(0, BigDecimal.ROUND_HALF_UP)+units.get(selectedIndex));
            }else{
                dashboard.setEndText(""+ new BigDecimal(endValues.get(selectedIndex)).setScale(0, BigDecimal.ROUND_HALF_UP));
            }
            dashboard.setProgress(endValues.get(selectedIndex),startValues.get(selectedIndex));
        }
    }

    @Override
    public void dismissLoading() {
    }

    /**
     * Y at ACTION_DOWN, used to measure the whole gesture on release.
     */
    private float downTouchY;
    /**
     * Y at the previous event, used to measure each single move step.
     */
    private float lastTouchY;
    /**
     * Four units with nulls replaced by empty strings, filled once by setCells.
     */
    private List<String> units;

    /**
     * Returns true for every event, so the button keeps receiving the rest of the gesture after
     * ACTION_DOWN. A release inside the button opens its screen. A release outside opens it only
     * after a fast move step, an upward travel of more than 100 pixels from the down point, and
     * while clickable is true.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTouchY = event.getY();
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:

                float dY = event.getY()-lastTouchY; // 变化量
                lastTouchY = event.getY();
                // Only a single step of more than 25 pixels in either direction counts as a swipe,
                // so a slow drag made of many small steps never does.
                if(dY>25){// 下滑
                    swiping=true;
                }else if(dY<-25){// 上滑
                    swiping=true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Coordinates are relative to the view. All four edges are tested.
                if (event.getX() >= 0 && event.getY() >= 0
                        && event.getX() < v.getMeasuredWidth()
                        && event.getY() < v.getMeasuredHeight()) {// touch on the button_v2
                    int id = v.getId();
                    if (id == R.id.sol_rank_udpy_index) {
                        presenter.openAppDetail(v);
                    } else if (id == R.id.sol_detail_udpy_index) {
                        presenter.OnShowDetail(v);
                    }
                    // After any opened screen, off-button swipes stay blocked until onAnimationEnd
                    // sets clickable again.
                    clickable = false;
                    swiping = false;
                    break;
                }
                if (!clickable) {// already clicked this view, do nothing
                    swiping = false;
                    break;
                }
                // A release outside the button without a fast move step does nothing.
                if(!swiping) {
                    swiping = false;
                    break;
                }
                // Example: a press at y=40 released at y=-80 gives -120 and opens the screen. A
                // release 120 pixels below the press gives 120 and only blocks further swipes.
                // Anything between -100 and 100 does nothing.
                float dY2 = event.getY()-downTouchY; // 变化量
                //下滑超过100，取消点击
                if (dY2 > 100) {
                    clickable = false;
                }else if(dY2<-100){
                    //上滑超过100，触发点击
                    int id = v.getId();
                    if (id == R.id.sol_rank_udpy_index) {
                        presenter.openAppDetail(v);
                    } else if (id == R.id.sol_detail_udpy_index) {
                        presenter.OnShowDetail(v);
                    }
                    clickable = false;
                }
                swiping = false;

                break;
        }
        return true;
    }
    /**
     * Notifies when an animation starts.
     *
     * @param animation The started animation.
     */
    @Override
    public void onAnimationStart(Animator animation) {

    }

    /**
     * Notifies when an animation ends.
     *
     * @param animation The ended animation.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        // Setting clickable here re-enables opening screens by off-button swipes.
        clickable = true;
    }

    /**
     * Notifies when an animation is canceled. A canceled animation is also ended.
     *
     * @param animation The canceled animation.
     */
    @Override
    public void onAnimationCancel(Animator animation) {

    }

    /**
     * Notifies when an animation repeats.
     */
    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void setSummary(String summaryTime) {

        // Prefixes the given time with a fixed label and shows it exactly as passed.
        descView.setText("截止时间:"+summaryTime);
    }

    @Override
    public void onClick(View v) {
        // Reports the click to UEMAgent before routing; the helper icon is the only view routed,
        // and it opens the topic.
        UEMAgent.onClick(v);
        if(v.getId()==R.id.sol_iv_helper_udpg_index){
            presenter.openTopic(v);
        }
    }

    @Override
    public void setCells(String unit1, String unit2, String unit3, String unit4) {
        // Only the first call stores units; later calls change nothing.
        if(units==null){
            units = new ArrayList<>();
            units.add(unit1 == null ? "" : unit1);
            units.add(unit2 == null ? "" : unit2);
            units.add(unit3 == null ? "" : unit3);
            units.add(unit4 == null ? "" : unit4);

            // The display refresh depends on the first unit only: if unit1 is empty, nothing on
            // screen changes, even when the selected tab has a unit.
            if(!TextUtil.isEmpty(unit1)){
                if(endValues!=null&&endValues.size()>selectedIndex){
                    String unit5= units.get(selectedIndex);
                    dashboard.setEndText(
                            String.format("%s%s",
                                    "" + new BigDecimal(endValues.get(selectedIndex)).setScale(0, BigDecimal.ROUND_HALF_UP),
                                    unit5));

                }else{
                    // Before any end values exist, the end text shows 0 followed by the unit.
                    dashboard.setEndText(
                            String.format("%s%s",
                                    "0" ,
                                    units.get(selectedIndex)));

                }

                // Before any tab names exist, the label is the bare unit.
                if(tabNames!=null&&tabNames.size()>selectedIndex){
                    unitView.setText( String.format("%s(%s)",tabNames.get(selectedIndex),units.get(selectedIndex)));
                }else{
                    unitView.setText(units.get(selectedIndex));
                }
            }

        }

    }
}
