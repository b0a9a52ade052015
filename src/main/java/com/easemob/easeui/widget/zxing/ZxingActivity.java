/*
 * Hosts a QR scanning fragment with a torch toggle, and checks login codes with the server. A
 * decoded code that contains the login marker is sent to the scan endpoint; on a "SUCCESS" reply
 * ZxingResultActivity opens with success true and the code as uuid (request 1). A code that cannot
 * be decoded opens the same screen with success false (request 2). A rejected or unsupported code
 * shows a toast and swaps in a new capture fragment so scanning continues. Any RESULT_OK coming
 * back closes this screen.
 */
package com.easemob.easeui.widget.zxing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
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
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import rx.Subscription;

public class ZxingActivity extends AppBaseActivity {

    private EaseTitleBar toolbar;
    private ImageView ivLight;
    private TextView tvLight;
    /**
     * Mirrors the torch state in the icon and label; each tap flips it.
     */
    private boolean isOpen = false;
    private CaptureFragment captureFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zxing);
        captureFragment = new CaptureFragment();
        CodeUtils.setFragmentArgs(captureFragment, R.layout.fragment_zxing_camera);
        // analyzeCallback is already set here because field initializers run when the object is
        // built, before onCreate.
        captureFragment.setAnalyzeCallback(analyzeCallback);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();

        toolbar = (EaseTitleBar) findViewById(R.id.title_bar);
        toolbar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                finish();
            }
        });
        ivLight = (ImageView) findViewById(R.id.iv_zxing_light);
        tvLight = (TextView) findViewById(R.id.tv_zxing_light);
        ivLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                if (!isOpen) {
                    CodeUtils.isLightEnable(true);
                    ivLight.setImageResource(R.drawable.zxing_scan_light_on);
                    tvLight.setText(R.string.zxing_close_light);
                    isOpen = true;
                } else {
                    CodeUtils.isLightEnable(false);
                    isOpen = false;
                    ivLight.setImageResource(R.drawable.zxing_scan_light_off);
                    tvLight.setText(R.string.zxing_open_light);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK closes the scanner, whatever the request code. The result screen returns
        // OK after a successful login and from its cancel button, so both end the scan flow; a
        // canceled result keeps this screen open.
        if (RESULT_OK == resultCode) {
            finish();
        }
    }


    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            Intent intent = new Intent(ZxingActivity.this, ZxingResultActivity.class);
            // Only codes containing this marker reach the server; any other code restarts scanning
            // with a not-supported toast.
            if (result.contains("miguqrlogin-")) {
                Subscription subscription = RetrofitManager.getInstance()
                        .getApiService(AuthModule.getInstance().mPlatformBaseUrl, AuthApiService.class)
                        .getZxingScan(result)
                        .retryWhen(new RetryLogin())
                        .compose(RxHelper.<AppBaseResponse>applySchedulers())
                        .subscribe(new AppBaseSubscriber(new AppBaseApiCallback<AppBaseResponse>() {
                            @Override
                            public void onSuccess1(String code, String msg) {
                                // The screen changes only when msg is exactly "SUCCESS". The full
                                // decoded string is passed as uuid so the result screen can
                                // confirm the login with it.
                                if (msg.equals("SUCCESS")) {
                                    intent.putExtra("success", true);
                                    intent.putExtra("uuid", result);
                                    startActivityForResult(intent, 1);
                                }
                            }

                            @Override
                            public void onFailure(String code, String msg) {
                                super.onFailure(code, msg);
                                // "100501" shows the expiry message. A positive numeric code such
                                // as "403" shows the server's msg. An empty, zero, negative or
                                // non-numeric code shows the generic failure text.
                                if (code.equals("100501")) {
                                    Toast.makeText(getActivity(), R.string.zxing_expire, Toast.LENGTH_SHORT).show();
                                } else if (code.length() > 0 && isPositiveCode(code)) {
                                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getActivity(), R.string.zxing_login_failed, Toast.LENGTH_SHORT).show();
                                }
                                // Restarts scanning after every failure, whichever toast was
                                // shown.
                                initFragment();
                            }
                        }));
                // Hands the request to the base activity's subscription tracking.
                addSubscription(subscription);
            } else {
                initFragment();
                Toast.makeText(getActivity(), R.string.zxing_login_failed_not_support, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onAnalyzeFailed() {
            // No uuid is added on this path, and the result screen reads it only when success is
            // true.
            Intent intent = new Intent(ZxingActivity.this, ZxingResultActivity.class);
            intent.putExtra("success", false);
            startActivityForResult(intent, 2);
        }
    };

    /**
     * "403" parses to 403 and returns true. "0" and "-1" return false. "abc" and "" throw
     * NumberFormatException and also return false.
     */
    private static boolean isPositiveCode(String code) {
        try {
            return Integer.parseInt(code) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Replaces the current fragment with a new one set up the same way as in onCreate; this is how
     * scanning resumes after a rejected code.
     */
    private void initFragment() {
        captureFragment = new CaptureFragment();
        CodeUtils.setFragmentArgs(captureFragment, R.layout.fragment_zxing_camera);
        captureFragment.setAnalyzeCallback(analyzeCallback);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();
    }
}
