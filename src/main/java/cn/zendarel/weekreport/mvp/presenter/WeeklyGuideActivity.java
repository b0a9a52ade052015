/*
 * Full-screen, animation-free overlay that steps through guide hints, one per tap on the "know"
 * view. start opens it for a result and passes the screen y of the name hint. onCreate stretches
 * the window, finds the views and picks the first hint from the model's role: role "02" starts at
 * step 1 (check hint), and any other role starts at step 2 (slide hint). Each tap hides every
 * hint, increments step and shows the hint for the new step. Step 4 places the name hint at the
 * given y, or finishes when y is 0, and any later step finishes. Back is ignored, so tapping
 * through is the only way out.
 */
package cn.zendarel.weekreport.mvp.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;

import cn.zendarel.weekreport.mvp.cache.WeeklyReportModel;

import com.zendarel.impression.R;
import com.zendarel.uem.amberio.UEMAgent;

public class WeeklyGuideActivity extends android.support.v7.app.AppCompatActivity {

    private View checkView;
    private View slideView;
    private View moreView;
    private View knowView;
    private View nameView;
    /**
     * Starts at 1 and is raised to 2 in findViews for roles other than "02".
     */
    private int step = 1;
    /**
     * Top margin in pixels for the name hint; 0 means the name step is skipped.
     */
    private int yInScreen;

    public static void start(Activity activity, int nameYInScreen, int requestCode) {
        activity.startActivityForResult(new Intent(activity, WeeklyGuideActivity.class)
                                      .putExtra("nameYInScreen", nameYInScreen),
                                  requestCode);
        // Disables the opening animation; finish does the same for closing.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sol_activity_weekly_guide);
        yInScreen = getIntent().getIntExtra("nameYInScreen", 0);
        // Makes the window fill the screen so the overlay covers the whole caller.
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
        findViews();
        bindListeners();

    }



    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    private void bindListeners() {
        knowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                hideAllGuides();
                // step is incremented before the switch. Example for role "02": taps go 2 slide, 3
                // more, 4 name (or finish when y is 0), then 5 finishes. Other roles begin at 2,
                // so their first tap shows the more hint.
                step++;
                switch (step) {
                    case 1:
                        checkView.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        slideView.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        moreView.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        if (yInScreen == 0) {
                            finish();
                            return;
                        }
                        // This cast requires nameView's parent to be a ConstraintLayout.
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) nameView
                                .getLayoutParams();
                        // Aligns the hint's top with the name's y on screen, as passed in by the
                        // caller.
                        layoutParams.topMargin = yInScreen;
                        nameView.setLayoutParams(layoutParams);
                        nameView.setVisibility(View.VISIBLE);
                        break;
                    default:
                        finish();
                        break;
                }
            }
        });
    }

    private void findViews() {
        knowView = findViewById(R.id.sol_iv_weekly_guide_know);
        checkView = findViewById(R.id.sol_iv_weekly_guide_check);
        moreView = findViewById(R.id.sol_iv_weekly_guide_more);
        slideView = findViewById(R.id.sol_iv_weekly_guide_slide);
        nameView = findViewById(R.id.sol_iv_weekly_guide_name);
        // Only role "02" starts on the check hint; every other role skips it and starts on the
        // slide hint.
        if (!"02".equals(WeeklyReportModel.getInstance().getRole().getRole())) {
            step++;
            slideView.setVisibility(View.VISIBLE);
        } else {
            checkView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears every hint before each step, so exactly one is visible afterwards or none when
     * finishing.
     */
    private void hideAllGuides() {
        slideView.setVisibility(View.GONE);
        checkView.setVisibility(View.GONE);
        moreView.setVisibility(View.GONE);
        nameView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // back key is ignored while the guide is shown
    }
}
