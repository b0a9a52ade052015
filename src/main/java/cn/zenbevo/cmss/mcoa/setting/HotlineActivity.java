/*
 * Shows a support hotline screen and lets the user dial it. onCreate gets the telephony service,
 * wires the views and then requests the hotline data; a successful response fills an introduction,
 * the number and a detail text. The call button reads the number back from its text view, so it
 * can only dial once that view has text. Before dialling it checks the SIM state and the
 * CALL_PHONE permission, and when the permission has to be requested, onRequestPermissionsResult
 * completes the same call.
 */
package cn.zenbevo.cmss.mcoa.setting;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenbevo.cmss.auth.api.RetryLogin;
import cn.zenbevo.cmss.lib.network.AppBaseApiCallback;
import cn.zenbevo.cmss.lib.network.AppBaseSubscriber;
import cn.zenbevo.cmss.lib.network.RetrofitManager;
import cn.zenbevo.cmss.lib.utils.RxHelper;
import cn.zenbevo.cmss.mcoa.Config;
import cn.zenbevo.cmss.mcoa.R;
import cn.zenbevo.cmss.mcoa.api.AppApiService;
import cn.zenbevo.cmss.mcoa.app.BaseActivity;

import com.google.gson.JsonObject;
import com.zendarel.uem.amberio.UEMAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotlineActivity extends BaseActivity {

    private ImageView mBackView;
    private Button mCallHotline;
    private TextView mHotlineInstruction, mHotlineNumber, mHotlineDetail;
    private TelephonyManager mTelephonyManager;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult to
     * recognise this request's answer.
     */
    private final int REQUEST_CODE_CALL_HOTLINE = 0x0011;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotline);
        // The call button listener reads mTelephonyManager, so it must be set here before any
        // click can arrive.
        initVariables();
        initViews();

        getHotlineData();
    }

    private void initVariables() {
        mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    }

    private void initViews() {
        mCallHotline = (Button) findViewById(R.id.btn_call_hotline);
        mBackView = (ImageView) findViewById(R.id.iv_back);

        mHotlineInstruction = (TextView) findViewById(R.id.tv_hotline_instruction);
        mHotlineNumber = (TextView) findViewById(R.id.tv_hotline_number);
        mHotlineDetail = (TextView) findViewById(R.id.tv_hotline_detail);

        mBackView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                finish();
            }
        });

        mCallHotline.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                // An empty or blank number, such as before the request has returned or after a
                // parse failure, makes the click do nothing.
                if (!TextUtils.isEmpty(mHotlineNumber.getText().toString().trim())) {
                    // Any SIM state other than ready, for example absent or locked, shows a toast
                    // asking the user to make sure a SIM card is inserted, and no call is made.
                    if (mTelephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                        if (ContextCompat.checkSelfPermission(HotlineActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:" + mHotlineNumber.getText().toString().trim()));
                            startActivity(intent);
                        } else {
                            // No call is placed at this point; the dial happens in
                            // onRequestPermissionsResult only if the user grants the permission.
                            ActivityCompat.requestPermissions(HotlineActivity.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_CALL_HOTLINE);
                        }
                    } else {
                        Toast.makeText(HotlineActivity.this, "请确保SIM卡已插入", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked because only one permission is requested; an empty
        // results array, which Android delivers when the request is cancelled, is ignored.
        if (requestCode == REQUEST_CODE_CALL_HOTLINE && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + mHotlineNumber.getText().toString().trim()));
                startActivity(intent);
            }
        }
    }

    private void getHotlineData() {
        // Builds the API service for the platform base url, re-subscribes through RetryLogin when
        // it signals a retry, applies RxHelper's schedulers, and subscribes with the callback
        // wrapped in AppBaseSubscriber.
        RetrofitManager.getInstance().getApiService(Config.getMCOAPlatformBaseUrl(), AppApiService.class)
                .getHotlineData()
                .retryWhen(new RetryLogin())
                .compose(RxHelper.applySchedulers())
                .subscribe(new AppBaseSubscriber(new AppBaseApiCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject hotlineInfoJson) {
                        super.onSuccess(hotlineInfoJson);
                        try {
                            // Converts the Gson hotlineInfo member to an org.json object by
                            // serialising it to text and parsing it again, so the org.json getters
                            // below can be used.
                            JSONObject hotlineInfoObj = new JSONObject(hotlineInfoJson.get("hotlineInfo").getAsJsonObject().toString());

                            // getString and getJSONArray throw JSONException when a key is
                            // missing, which skips every view update below.
                            final String introduction = hotlineInfoObj.getString("introduction");
                            final String hotline = hotlineInfoObj.getString("hotline");
                            JSONArray hotlineDetailObj = hotlineInfoObj.getJSONArray("hotlineDetail");

                            StringBuilder hotlineDetail = new StringBuilder();

                            // Joins the entries with newlines and leaves no trailing one. For
                            // example, ["a","b","c"] gives a, b and c on three lines, a single
                            // entry is copied as it is, and an empty array leaves the text empty.
                            if (hotlineDetailObj != null) {
                                if (hotlineDetailObj.length() == 1) {
                                    hotlineDetail.append(hotlineDetailObj.getString(0));
                                } else if (hotlineDetailObj.length() > 1) {
                                    for (int i = 0; i < hotlineDetailObj.length() - 1; i++) {
                                        hotlineDetail.append(hotlineDetailObj.getString(i)).append("\n");
                                    }
                                    hotlineDetail.append(hotlineDetailObj.getString(hotlineDetailObj.length() - 1));
                                }
                            }

                            final StringBuilder finalHotlineDetail = hotlineDetail;

                            // The view updates are posted to the main thread, so they run there
                            // whichever thread the callback arrives on.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mHotlineInstruction.setText(introduction);
                                    mHotlineNumber.setText(hotline);
                                    mHotlineDetail.setText(finalHotlineDetail.toString());
                                }
                            });
                        } catch (JSONException e) {
                            // A parse failure is only printed, and the text views keep whatever
                            // they showed before.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String errCode, String errMsg) {
                        super.onFailure(errCode, errMsg);
                    }
                }));
    }
}
