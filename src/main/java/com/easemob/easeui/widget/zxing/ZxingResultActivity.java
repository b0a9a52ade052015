/*
 * Shows the outcome of a scan and lets the user confirm or drop the login. The "success" and
 * "uuid" extras set the icon, texts and button label, and decide what the login button does. When
 * success is true, the button sends the uuid to the result endpoint and finishes with RESULT_OK
 * only on a "SUCCESS" reply; any other reply or a failure finishes with RESULT_CANCELED. The
 * result tells ZxingActivity whether to close: OK ends the scan flow, and CANCELED returns the
 * user to the scanner.
 */
package com.easemob.easeui.widget.zxing;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenbevo.cmss.auth.api.AuthApiService;
import cn.zenbevo.cmss.auth.api.RetryLogin;
import cn.zenbevo.cmss.auth.module.AuthModule;
import cn.zenbevo.cmss.lib.base.AppBaseActivity;
import cn.zenbevo.cmss.lib.network.AppBaseApiCallback;
import cn.zenbevo.cmss.lib.network.AppBaseResponse;
import cn.zenbevo.cmss.lib.network.AppBaseSubscriber;
import cn.zenbevo.cmss.lib.network.RetrofitManager;
import cn.zenbevo.cmss.lib.utils.RxHelper;

import com.easemob.easeui.R;
import com.easemob.easeui.widget.EaseTitleBar;
import com.zendarel.uem.amberio.UEMAgent;

import rx.Subscription;

public class ZxingResultActivity extends AppBaseActivity {

    private ImageView ivResult;
    private TextView tvResult_bold;
    private TextView tvResult;
    private Button btn_login;
    private Button btn_login_cancel;
    private EaseTitleBar toolbar;
    private boolean success;
    /**
     * Null when opened from the decode-failure path; it is read only when success is true.
     */
    private String uuid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zxing_result);
        // Must run before setListener, because the listeners use the views assigned in initView.
        initView();

        setListener();
    }

    private void setListener() {
        toolbar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                // Back returns CANCELED, so the scanner stays open and the user can scan again.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                // Only the success state contacts the server, with the uuid of the scanned code.
                if (success) {
                    Subscription subscription = RetrofitManager.getInstance()
                            .getApiService(AuthModule.getInstance().mPlatformBaseUrl, AuthApiService.class)
                            .getZxingResult(uuid)
                            .retryWhen(new RetryLogin())
                            .compose(RxHelper.<AppBaseResponse>applySchedulers())
                            .subscribe(new AppBaseSubscriber(new AppBaseApiCallback<AppBaseResponse>() {
                                @Override
                                public void onSuccess1(String code, String msg) {
                                    if (msg.equals("SUCCESS")) {
                                        // OK also closes ZxingActivity, so the user leaves the
                                        // scan flow after logging in.
                                        setResult(RESULT_OK);
                                        finish();
                                        Toast.makeText(getActivity(), R.string.zxing_login_success, Toast.LENGTH_SHORT).show();
                                    } else {
                                        setResult(RESULT_CANCELED);
                                        finish();
                                        Toast.makeText(getActivity(), R.string.zxing_login_failed, Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(String code, String msg) {
                                    super.onFailure(code, msg);
                                    // Unlike the scanner, any non-empty code here shows the
                                    // server's msg, including "0" or non-numeric codes; only an
                                    // empty code gets the generic text.
                                    if (code.equals("100501")) {
                                        Toast.makeText(getActivity(), R.string.zxing_expire, Toast.LENGTH_SHORT).show();
                                    } else if (code.length() > 0) {
                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(getActivity(), R.string.zxing_login_failed, Toast.LENGTH_SHORT).show();
                                    }
                                    // Every failure finishes with CANCELED, which sends the user
                                    // back to the scanner.
                                    setResult(RESULT_CANCELED);
                                    finish();
                                }
                            }));
                    addSubscription(subscription);

                } else {
                    // In the failure state the button only closes this screen, and the scanner
                    // stays open.
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        });
        btn_login_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                // Cancel returns RESULT_OK, not CANCELED, so ZxingActivity finishes as well and
                // the user leaves scanning entirely.
                setResult(RESULT_OK);
                finish();
            }
        });

    }

    private void initView() {
        // Defaults to false when the extra is missing, which shows the failure state.
        success = getIntent().getBooleanExtra("success", false);
        uuid = getIntent().getStringExtra("uuid");
        toolbar = (EaseTitleBar) findViewById(R.id.title_bar);

        ivResult = (ImageView) findViewById(R.id.iv_zxing_result);
        tvResult_bold = (TextView) findViewById(R.id.tv_zxing_result_bold);
        tvResult = (TextView) findViewById(R.id.tv_zxing_result);
        btn_login = (Button) findViewById(R.id.btn_zxing_login);
        btn_login_cancel = (Button) findViewById(R.id.btn_zxing_login_cancel);

        // Icon, headline, detail text and button label all follow the same success flag that
        // decides the button's action.
        if (success) {
            ivResult.setImageResource(R.drawable.ic_zxing_result_true);
            tvResult_bold.setText(R.string.zxing_result_success);
            tvResult.setText(R.string.zxing_result_detail);
            btn_login.setText(R.string.zxing_login_start);
        } else {
            ivResult.setImageResource(R.drawable.ic_zxing_result_false);
            tvResult_bold.setText(R.string.zxing_result_failed);
            tvResult.setText(R.string.zxing_result_detail_failde);
            btn_login.setText(R.string.zxing_login_failde);
        }
    }

}
