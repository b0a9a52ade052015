/*
 * Drives the take-a-number screen. initData registers the presenter as click listener, then
 * loadProjectInfo fetches the project brief; if the brief already holds a number, takeNumber
 * fetches its details at once. A tap on the offer button locks further taps, starts the ripple and
 * calls takeNumber, and a runnable posted 1500 ms later shows the outcome. The response callbacks
 * and that runnable share errorCode, errorMessage, offerNumResult and outcomeWaiting, so whichever
 * of the two finishes last presents the outcome and unlocks the button.
 */
package cn.zendarel.appraise.mvp.offer_num_index;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.zendarel.appraise.bean.AppraiseGMInfoBean;
import cn.zendarel.appraise.bean.OfferNumResult;
import cn.zendarel.appraise.http.AppraiseRepo;

import com.zendarel.frame.mvp.MvpView;
import com.zendarel.frame.util.NetworkUtils2;
import com.zendarel.impression.R;
import com.zendarel.impression.http.ApiException;
import com.zendarel.impression.http.HttpCallback;
import com.zendarel.impression.http.NetworkHelper;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.uem.amberio.UEMAgent;

import org.jetbrains.annotations.NotNull;

public class OfferNumIndexPresenter extends MiguBasePresenter implements View.OnClickListener{

    /**
     * Number from the project brief; it stays 0 unless the brief reported a positive one, and
     * while it is 0 takeNumber leaves the display of results to the outcome runnable.
     */
    int projectNumber;
    /**
     * Created in initData with the calling thread's looper; the tap path posts its delayed outcome
     * to it.
     */
    Handler handler;
    AlertDialog contactDialog;
    /**
     * False from a tap until the outcome runnable sees a response; taps in between only get a
     * toast.
     */
    boolean requestEnabled;
    /**
     * Outcome of the latest takeNumber response: 200 on success, otherwise the ApiException code.
     * It is 0 until a response arrives and is cleared before each number request from a tap.
     */
    int errorCode = 0;
    String errorMessage;
    OfferNumResult offerNumResult;
    /**
     * Latest posted outcome runnable; the response callbacks run it directly when it fired too
     * early.
     */
    Runnable outcomeRunnable;
    /**
     * Set only by the outcome runnable when it fires before any response, telling the callbacks to
     * run it themselves.
     */
    boolean outcomeWaiting;
    @Override
    public MvpView createView() {
        return createOfferNumView();
    }

    public OfferNumIndexView createOfferNumView() {
        return new OfferNumIndexViewImpl();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ((OfferNumIndexView)mView).setOnClickListener(this);
        ((OfferNumIndexView)mView).setTitle("确认信息");
        // loadProjectInfo may call takeNumber itself when the brief already carries a number.
        loadProjectInfo();
        handler = new Handler();
        // The handler already exists by the time taps are accepted, because the tap path posts to
        // it.
        requestEnabled = true;
    }


    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        if(v.getId() == R.id.sol_offer_num_button) {
            if (!requestEnabled) {
                Toast.makeText(this, "你的操作太频繁了，请稍后再试~", Toast.LENGTH_LONG).show();
                return;
            }
            ((OfferNumIndexView)mView).startRipple();
            requestEnabled = false;
            // Clearing the shared outcome state keeps an earlier request's code or waiting flag
            // from being taken as this request's.
            errorCode = 0;
            outcomeWaiting = false;
            takeNumber();
            // The outcome is shown 1500 ms after the tap, or when the response lands if it is
            // later. The runnable reads errorCode and offerNumResult as they stand then. Codes
            // 1202, 610 and 1203 show the server message, 200 shows the result, -1001 a network
            // toast, and anything else a generic failure toast.
            handler.postDelayed(outcomeRunnable = new Runnable() {
                @Override
                public void run() {
                    // Example: if the response arrives at 600 ms, errorCode is already set when
                    // this runs at 1500 ms, and the outcome shows then. If it arrives at 2300 ms,
                    // errorCode is still 0 here, so the runnable marks itself waiting and returns,
                    // and the callback runs it again at 2300 ms.
                    if(errorCode == 0) {
                        outcomeWaiting = true;
                        return;
                    }
                    outcomeWaiting = false;
                    // The button unlocks only once a real outcome is in hand.
                    requestEnabled = true;
                    if(errorCode == 1202 || errorCode == 610 || errorCode == 1203) {
                        Toast.makeText(OfferNumIndexPresenter.this, errorMessage, Toast.LENGTH_LONG).show();
                    } else if(errorCode == 200) {
                        ((OfferNumIndexView)mView).setTitle("取号结果");
                        ((OfferNumIndexView)mView).setOfferResult(offerNumResult);
                    } else if(errorCode == -1001) {
                        Toast.makeText(OfferNumIndexPresenter.this, "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(OfferNumIndexPresenter.this, "取号失败，请稍后再试", Toast.LENGTH_LONG).show();
                    }
                }
            }, 1500);
        } else if(v.getId() == R.id.sol_tv_btn_refresh_error_empty) {
            loadProjectInfo();
        } else if(v.getId() == R.id.sol_appraise_tel) {
            showContactDialog();
        }
    }

    private void showContactDialog() {
        contactDialog = new AlertDialog.Builder(this).create();
        View contactView = View.inflate(this, R.layout.sol_dialog_appriase, null);
        TextView tv = (TextView) contactView.findViewById(R.id.sol_appriase_tel);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                // ACTION_DIAL opens the dialer with the number filled in rather than placing the
                // call.
                Intent i = new Intent(Intent.ACTION_DIAL);
                Uri uri = Uri.parse("tel:" + "12345678900");
                i.setData(uri);
                startActivity(i);
            }
        });
        contactDialog.setView(contactView);
        contactDialog.show();
        // The window is sized after show(), at 150 dp high by 220 dp wide converted to pixels.
        WindowManager.LayoutParams windowParams = contactDialog.getWindow().getAttributes();
        windowParams.height = AndroidUtils.dp2px(150);
        windowParams.width = AndroidUtils.dp2px(220);
        contactDialog.getWindow().setAttributes(windowParams);

    }

    @Override
    public int getToolbarId() {
        return R.id.sol_toolbar;
    }

    private void loadProjectInfo() {
        AppraiseRepo.api().myProjectBrief().compose(NetworkHelper.bindToLifecycle(lifecycle)).subscribe(new HttpCallback<AppraiseGMInfoBean>() {
            @Override
            public void onResult(final AppraiseGMInfoBean appraiseGMInfoBean) {
                ((OfferNumIndexView)mView).showError(false);
                ((OfferNumIndexView)mView).setProjectInfo(appraiseGMInfoBean);
                // A positive number means one was already taken. takeNumber then fetches its
                // details, and the projectNumber > 0 check in its success handler pushes them to
                // the view at once.
                if(appraiseGMInfoBean.getNumber() > 0) {
                    projectNumber = appraiseGMInfoBean.getNumber();
                    takeNumber();
                    ((OfferNumIndexView)mView).setTitle("取号结果");
                } else {
                    ((OfferNumIndexView)mView).setTitle("确认信息");
                }
            }
            @Override
            public void onFailure(@NotNull ApiException e) {
                ((OfferNumIndexView)mView).showError(true);
                // The failure code picks the panel content: 610 gives the network error, 1202 or
                // 1203 the empty state, and anything else goes to setLoading with whether a
                // connection is up.
                if(e.getCode() == 610) {
                    ((OfferNumIndexView)mView).showNetworkError();
                } else if(e.getCode() == 1202 || e.getCode() == 1203) {
                    ((OfferNumIndexView)mView).showEmpty();
                } else {
                    ((OfferNumIndexView)mView).setLoading(NetworkUtils2.isNetworkConnected(getApplicationContext()));
                }
            }
        });
    }

    private void takeNumber() {
        AppraiseRepo.api().takeNumber().compose(NetworkHelper.bindToLifecycle(lifecycle)).subscribe(new HttpCallback<OfferNumResult>() {
            @Override
            public void onResult(OfferNumResult offerNumResult) {
                errorCode = 200;
                OfferNumIndexPresenter.this.offerNumResult = offerNumResult;
                // Once projectNumber is positive it stays so, so results of later taps also reach
                // the view here as well as through the outcome runnable.
                if(projectNumber > 0) {
                    ((OfferNumIndexView)mView).setOfferResult(OfferNumIndexPresenter.this.offerNumResult);
                }
                // outcomeWaiting is only ever set by a posted runnable, so outcomeRunnable is
                // non-null whenever it is run from here.
                if(outcomeWaiting) {
                    outcomeRunnable.run();
                }
            }
            @Override
            public void onFailure(@NotNull ApiException e) {
                errorCode = e.getCode();
                errorMessage = e.getMessage();
                if(outcomeWaiting) {
                    outcomeRunnable.run();
                }
            }
        });
    }

}
