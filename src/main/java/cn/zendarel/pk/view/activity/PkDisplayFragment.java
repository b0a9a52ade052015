/*
 * Shows a rendered cartoon portrait and switches it between a display panel (back, switch and
 * result buttons) and an edit panel (a category gallery, a horizontal material list, a gender
 * button and a watermark switch). Before edit mode opens, checkAndShowResult checks the local
 * material folder and compares saved material and background versions with the server's, and may
 * prompt a ResourceUpdater download whose completion runs the check again. Choosing a material
 * rewrites the features of the singleton's MagicPhotoBean, and refreshFeatures renders them into a
 * bitmap stored back on PkManagerImpl, which the save, set-portrait and share buttons read. The
 * int state, resultShown, sex, currentType and showWatermark fields are shared by the click
 * handlers and animation listeners, and initViews must run before any of them, since they use the
 * view fields it fills.
 */
package cn.zendarel.pk.view.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.MimeTypeMap;
import android.widget.CompoundButton;
import android.widget.Gallery;
import android.widget.ImageView;

import cn.zendarel.pk.entrance.OnPkCallBack;
import cn.zendarel.pk.entrance.PkManagerImpl;
import cn.zendarel.pk.http.HttpManager;
import cn.zendarel.pk.http.HttpMethod;
import cn.zendarel.pk.http.HttpRequest;
import cn.zendarel.pk.http.ResponseCallback;
import cn.zendarel.pk.util.AnimationFactory;
import cn.zendarel.pk.util.BackgroundTask;
import cn.zendarel.pk.util.DialogHelper;
import cn.zendarel.pk.util.EdgeSnapHelper;
import cn.zendarel.pk.util.MediaScanner;
import cn.zendarel.pk.util.NetworkUtils2;
import cn.zendarel.pk.util.PermissionUtil;
import cn.zendarel.pk.util.PkLog;
import cn.zendarel.pk.util.PkUtils;
import cn.zendarel.pk.util.PreferenceHelper;
import cn.zendarel.pk.view.bean.HandleConfig;
import cn.zendarel.pk.view.bean.MagicPhotoBean;
import cn.zendarel.pk.view.bean.SourceLocalInfo;
import cn.zendarel.pk.view.bean.SourceVersionInfo;
import cn.zendarel.pk.view.bean.comic.BaseFeatures;
import cn.zendarel.pk.view.ui.AnimationListenerAdapter;
import cn.zendarel.pk.view.ui.FeatureRenderer;
import cn.zendarel.pk.view.ui.ItemSelectionListener;
import cn.zendarel.pk.view.ui.ResourceUpdater;
import cn.zendarel.pk.view.ui.SwipeDetector;
import cn.zendarel.pk.view.view.BlurRelativie;
import cn.zendarel.pk.view.view.CustomToast;
import cn.zendarel.pk.util.DebouncedClickListener;
import cn.zendarel.pk.view.view.PKSwitchButton;
import cn.zendarel.pk.view.view.adapter.GallerAdapter;
import cn.zendarel.pk.view.view.adapter.SourceAdapter;
import cn.zendarel.tsg.pk.R;

import com.zendarel.uem.amberio.UEMAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PkDisplayFragment extends Fragment{
    // 1001：普通展示，2002：编辑结果展示
    private int state = 1001;
    private View photoFrame, resultContainer, editHandLayout;
    private ImageView comicImage, sexImage, portraitImage, downloadImage, shareImage;
    private RecyclerView editRecycler;
    private Gallery editGallery;
    /**
     * Built once by getOnClickListener and shared by every button, so detaching it from
     * sexSwitchContainer during an animation and attaching it again afterwards keeps the same 800
     * ms throttle.
     */
    private View.OnClickListener clickListener;
    private GallerAdapter galleryAdapter;
    /**
     * Null until refreshFeaturesList first runs after a gallery selection, which is why toggleSex
     * and the swipe callback both check it for null.
     */
    private SourceAdapter featureAdapter;
    private SwipeDetector touchHandler;
    private View backContainer, sexSwitchContainer, switchContainer;
    /**
     * Set from the MagicPhotoBean gender in initViews and flipped by toggleSex; featureAdapter
     * uses it to pick the man or women source map.
     */
    private PkUtils.Gender sex = PkUtils.Gender.MAN;
    private View resultHandLayout;
    private BlurRelativie blurRoot;
    private MediaScanner mediaScanner;
    /**
     * Set only when the optional update prompt is shown, so checkAndShowResult offers an optional
     * update at most once per fragment instance; a mandatory prompt leaves it unchanged and can
     * appear again.
     */
    private boolean updateDialogShown;
    public interface OnBackListener {
        void onBack();
    }

    /**
     * Assigned only by newInstance. A fragment created any other way has a null listener, and
     * back() then does nothing.
     */
    private OnBackListener backListener;
    /**
     * True while the edit panel is the target of the last transition; the swipe callback reads it
     * to decide whether a swipe changes the selected material.
     */
    private AtomicBoolean resultShown = new AtomicBoolean(false);
    /**
     * Material category of the gallery item last selected; refreshFeaturesList passes it to the
     * feature adapter.
     */
    private String currentType;
    private View watermarkContainer;
    private PKSwitchButton watermarkSwitch;
    /**
     * Loaded from the "showWaterMark" preference in initViews and passed to FeatureRenderer on
     * every render, so changing it only takes effect through refreshFeatures.
     */
    private boolean showWatermark = true;
    private View setPortraitContainer;
    private View downloadContainer;
    private View shareContainer;

    /**
     * 点击切换男女按钮后展示切换动画 动画完成后更换图标并恢复此按钮的点击
     */
    private void switchSexIcon() {
        // The icon is swapped only in onAnimationEnd, while the container is out of sight, and
        // restoreSexButton then slides it back in; toggleSex has already removed the click
        // listener, so no second toggle can start mid-animation.
        Animation slideOutToLeft = AnimationFactory.slideOutToLeft(520, new AnimationListenerAdapter() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Codes are compared rather than enum identity, and any gender whose code is not
                // MAN's gets the women icon.
                if (sex.getCode() == PkUtils.Gender.MAN.getCode()) {
                    sexImage.setImageResource(R.mipmap.mg_pk_icon_man);
                } else {
                    sexImage.setImageResource(R.mipmap.mg_pk_icon_wumen);
                }
                restoreSexButton();
            }
        });
        sexSwitchContainer.startAnimation(slideOutToLeft);
    }

    private void restoreSexButton() {
        // On arrival the shared listener is reattached. If the user has left edit mode while the
        // icon was moving (state back at 1001), the button is hidden again, so it is visible only
        // in edit mode.
        Animation slideInFromLeft = AnimationFactory.slideInFromLeft(520, new AnimationListenerAdapter() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                sexSwitchContainer.setOnClickListener(getOnClickListener());
                sexSwitchContainer.clearAnimation();
                if (state == 1001) {
                    sexSwitchContainer.setVisibility(View.GONE);
                }
            }
        });
        sexSwitchContainer.startAnimation(slideInFromLeft);
    }

    private void toggleResultView() {
        // Because state is only ever 1001 or 2002, each call takes one of the two branches and
        // moves to the opposite panel.
        if (state == 2002) {
            hideResult();
        } else if (state == 1001) {
            checkAndShowResult();
        }
    }

    /**
     * 结果界面退出动画
     */
    private void hideResult() {

        try{
            // Clicks on the gender button are cut off while it slides out; the listener returns in
            // the end callback of the bottom slide.
            sexSwitchContainer.setOnClickListener(null);
            resultShown.set(false);

            // The state flips before any animation runs, so the next debounced tap on a panel
            // button heads for edit mode even if this exit animation is still playing.
            state = 1001;

            Animation rightOutRight = AnimationFactory.slideOutToRight(520, null);
            Animation leftOutRight = AnimationFactory.slideOutToLeft(520, null);

            // Only this 400 ms slide has a listener. When it ends it clears the 520 ms side slides
            // still in progress, hides all three edit views and chains showResultHand, so the
            // display panel enters only after the edit panel has left.
            Animation topOutRight = AnimationFactory.slideOutToBottom(400, new AnimationListenerAdapter() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    editHandLayout.clearAnimation();
                    resultContainer.clearAnimation();
                    sexSwitchContainer.clearAnimation();
                    editHandLayout.setVisibility(View.GONE);
                    resultContainer.setVisibility(View.GONE);
                    sexSwitchContainer.setVisibility(View.GONE);

                    sexSwitchContainer.setOnClickListener(getOnClickListener());
                    showResultHand();
                }
            });

            // The views are made visible before starting the animations, because a GONE view is
            // not drawn and its slide-out would not be seen.
            resultContainer.setVisibility(View.VISIBLE);
            editHandLayout.setVisibility(View.VISIBLE);
            sexSwitchContainer.setVisibility(View.VISIBLE);
            resultContainer.startAnimation(rightOutRight);
            editHandLayout.startAnimation(topOutRight);
            sexSwitchContainer.startAnimation(leftOutRight);

            // The watermark switch is shown only long enough to fade out and ends as GONE;
            // showResult runs the matching fade-in.
            watermarkContainer.setVisibility(View.VISIBLE);
            Animation watermarkAnimation = AnimationFactory.fadeOut(400, new AnimationListenerAdapter() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    watermarkContainer.setVisibility(View.GONE);
                    watermarkContainer.clearAnimation();
                }
            });
            watermarkContainer.startAnimation(watermarkAnimation);
        }catch (Exception e){
            PkLog.logException(e);
        }
    }

    private void showResultHand() {
        try {
            // The back button enters from the left and the switch button from the right, whatever
            // the local variable names say; both take 520 ms against 400 ms for the bottom slide.
            Animation slideInRight = AnimationFactory.slideInFromLeft(520, null);
            Animation slideInLeft = AnimationFactory.slideInFromRight(520, null);

            Animation slideInTop = AnimationFactory.slideInFromBottom(400, new AnimationListenerAdapter() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Hides the edit views again as the display panel starts moving, in case
                    // something made them visible after hideResult's end callback.
                    editHandLayout.setVisibility(View.GONE);
                    resultContainer.setVisibility(View.GONE);
                    sexSwitchContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    resultHandLayout.clearAnimation();
                    switchContainer.clearAnimation();
                    backContainer.clearAnimation();

                    // Leaves the gender button hidden at the end, because it belongs to edit mode
                    // only.
                    sexSwitchContainer.setVisibility(View.GONE);
                }
            });

            resultHandLayout.setVisibility(View.VISIBLE);
            backContainer.setVisibility(View.VISIBLE);
            switchContainer.setVisibility(View.VISIBLE);

            backContainer.startAnimation(slideInRight);
            switchContainer.startAnimation(slideInLeft);
            resultHandLayout.startAnimation(slideInTop);
        }catch (Exception e){
            PkLog.logException(e);
        }
    }

    private void checkAndShowResult() {
        try{
            // Three outcomes are possible: no usable local material gives a mandatory prompt; a
            // version mismatch the user has not yet been asked about gives an optional prompt;
            // otherwise edit mode opens. Example: saved materialVersion "3" and server material
            // version "4" set needSourceUpdate, so the first tap shows the optional dialog and
            // later taps go straight to showResult.
            if (hasLocalResources()) {
                boolean needSourceUpdate = false;
                // "0" is the default when no version has ever been saved, so any real server
                // version compares as different.
                String mV = PreferenceHelper.getInstance(getActivity().getApplicationContext()).getString("materialVersion", "0");
                String bV = PreferenceHelper.getInstance(getActivity().getApplicationContext()).getString("backgroundVersion", "0");

                SourceVersionInfo vmInfo = PkManagerImpl.getInstance().getVersionInfo("material");
                SourceVersionInfo vbInfo = PkManagerImpl.getInstance().getVersionInfo("background");

                if (vmInfo != null) {
                    // The material comparison assigns the flag and the background check can only
                    // set it to true, so a mismatch in either forces the prompt; a type with no
                    // server info counts as up to date.
                    needSourceUpdate = !mV.equals(vmInfo.getVersion());
                }
                if (vbInfo != null && !bV.equals(vbInfo.getVersion())) {
                    needSourceUpdate = true;
                }

                if (needSourceUpdate && !updateDialogShown) {
                    promptUpdate(false);
                } else {
                    showResult();
                }
            } else {
                // hasLocalResources also returns false when the photo bean demands a forced
                // update, so that case gets the mandatory wording as well.
                promptUpdate(true);
            }
        }catch (Exception e){
            PkLog.logException(e);
        }
    }

    private void showResult() {
        try{
            // Mirrors hideResult: the flags change first, then the display panel slides out and
            // its 400 ms end callback chains showEditHand.
            resultShown.set(true);

            state = 2002;

            Animation leftOutLeft = AnimationFactory.slideOutToLeft(520, null);
            Animation rightOutLeft = AnimationFactory.slideOutToRight(520, null);

            Animation topOutLeft = AnimationFactory.slideOutToBottom(400, new AnimationListenerAdapter() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    backContainer.clearAnimation();
                    switchContainer.clearAnimation();
                    resultHandLayout.clearAnimation();

                    backContainer.setVisibility(View.GONE);
                    switchContainer.setVisibility(View.GONE);
                    resultHandLayout.setVisibility(View.GONE);
                    showEditHand();
                }
            });

            backContainer.setVisibility(View.VISIBLE);
            switchContainer.setVisibility(View.VISIBLE);
            resultHandLayout.setVisibility(View.VISIBLE);
            backContainer.startAnimation(leftOutLeft);
            switchContainer.startAnimation(rightOutLeft);
            resultHandLayout.startAnimation(topOutLeft);

            // Made visible before the fade-in starts so the animation is drawn; it stays visible
            // when the animation ends.
            watermarkContainer.setVisibility(View.VISIBLE);
            Animation watermarkAnimation = AnimationFactory.fadeIn(400, new AnimationListenerAdapter() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    watermarkContainer.setVisibility(View.VISIBLE);
                    watermarkContainer.clearAnimation();
                }
            });
            watermarkContainer.startAnimation(watermarkAnimation);

            // The gallery adapter is built on the first entry to edit mode only. Local source info
            // is parsed from preferences first if the singleton has none; later entries just
            // refresh the adapter, for example after a download.
            if (galleryAdapter == null) {
                if(PkManagerImpl.getInstance().getLocalSourceInfo() == null){
                    loadSourceJson();
                }
                galleryAdapter = new GallerAdapter(getActivity());
                editGallery.setAdapter(galleryAdapter);
            } else {
                galleryAdapter.notifyDataSetChanged();
            }
        }catch (Exception e){
            PkLog.logException(e);
        }
    }

    private void loadSourceJson() {
        try {
            // Maps category names to material lists for each gender. Example: a man entry
            // {"hair":["h1","h2"],"eye":[]} becomes menSource hair -> [h1, h2] and eye -> [].
            Map<String, List<String>> menSource = new HashMap<String, List<String>>();
            Map<String, List<String>> womenSource = new HashMap<String, List<String>>();

            SourceLocalInfo info = new SourceLocalInfo();
            info.addSexMap(PkUtils.Gender.MAN, menSource);
            info.addSexMap(PkUtils.Gender.WOMEN, womenSource);

            // With the default empty string, the org.json constructor throws a JSONException,
            // which is caught below and leaves the singleton's source info unchanged.
            String sourceJson = PreferenceHelper.getInstance(getActivity()).getString("sourceJson", "");
            JSONObject infoObj = new JSONObject(sourceJson);

            JSONObject manObj;
            Iterator<String> iterator;
            String category;
            JSONArray arr;
            List<String> sub;
            // getJSONObject throws when the gender key is missing, which abandons the whole parse,
            // so setLocalSourceInfo runs only when both genders are present.
            manObj = infoObj.getJSONObject(PkUtils.Gender.MAN.getValue());
            if (manObj != null) {
                iterator = manObj.keys();
                while (iterator.hasNext()) {
                    category = iterator.next();
                    // optJSONArray yields null for a value that is not an array, and such a
                    // category is stored with an empty list instead of being skipped.
                    arr = manObj.optJSONArray(category);
                    sub = new ArrayList<String>();
                    if (arr != null) {
                        for (int ii = 0; ii < arr.length(); ii++) {
                            sub.add(arr.getString(ii));
                        }
                    }
                    menSource.put(category, sub);
                }
            }
            JSONObject womenObj;
            womenObj = infoObj.getJSONObject(PkUtils.Gender.WOMEN.getValue());
            if (womenObj != null) {
                iterator = womenObj.keys();
                while (iterator.hasNext()) {
                    category = iterator.next();
                    arr = womenObj.optJSONArray(category);
                    sub = new ArrayList<String>();
                    if (arr != null) {
                        for (int ii = 0; ii < arr.length(); ii++) {
                            sub.add(arr.getString(ii));
                        }
                    }
                    womenSource.put(category, sub);
                }
            }
            // Reached only if every key and array element parsed without error; a partial parse is
            // never stored.
            PkManagerImpl.getInstance().setLocalSourceInfo(info);
        }catch (Exception e){
            PkLog.logException(e);
        }
    }

    private void showEditHand() {
        // The gender button is disabled while the edit panel slides in, and the shared listener is
        // put back in the end callback.
        sexSwitchContainer.setOnClickListener(null);
        Animation rightOutRight = AnimationFactory.slideInFromRight(520, null);
        Animation leftOutRight = AnimationFactory.slideInFromLeft(520, null);

        Animation topOutLeft = AnimationFactory.slideInFromBottom(400, new AnimationListenerAdapter() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                resultContainer.clearAnimation();
                editHandLayout.clearAnimation();
                sexSwitchContainer.clearAnimation();
                // The display-panel views are hidden again once the edit panel has arrived,
                // matching what showResult's end callback already did.
                backContainer.setVisibility(View.GONE);
                switchContainer.setVisibility(View.GONE);
                resultHandLayout.setVisibility(View.GONE);
                sexSwitchContainer.setOnClickListener(getOnClickListener());
            }
        });

        resultContainer.setVisibility(View.VISIBLE);
        editHandLayout.setVisibility(View.VISIBLE);
        sexSwitchContainer.setVisibility(View.VISIBLE);
        resultContainer.startAnimation(rightOutRight);
        editHandLayout.startAnimation(topOutLeft);
        sexSwitchContainer.startAnimation(leftOutRight);
    }

    private void showNoNetDialog() {
        // Offers a trip to settings or a cancel; DialogHelper builds the dialog and
        // applyDialogStyle then styles it.
        android.support.v7.app.AlertDialog noNetDialog = DialogHelper.createDialog(getActivity(),
                getStringRes(R.string.mg_pk_title_alert), getStringRes(R.string.mg_pk_alert_no_net),
                getStringRes(R.string.mg_pk_txt_goset),
                getStringRes(R.string.mg_pk_txt_cancel),
                new OpenSettingsClickListener(this),
                IgnoreDialogClickListener.INSTANCE);
        DialogHelper.applyDialogStyle(noNetDialog);
    }

    private void refreshFeatures() {
        // The task is handed the current MagicPhotoBean; process renders it with the current
        // watermark flag and deliver then updates the image view.
        new BackgroundTask(PkManagerImpl.getInstance().getMagicPhoto()) {

            @Override
            public Object process(Object data) {
                MagicPhotoBean dataToUse = (MagicPhotoBean) data;
                return renderBitmap(dataToUse);
            }

            @Override
            public void deliver(Object bitmap) {
                Bitmap b = (Bitmap) bitmap;
                updatePortrait(b);
            }

            // Ignores its argument and shows whatever bitmap the singleton holds, so after a
            // failed render (null result) the previous image stays on screen.
            public void updatePortrait(Bitmap fully) {
                if (PkManagerImpl.getInstance().getPhotoBitmap() != null) {
                    comicImage.setImageBitmap(PkManagerImpl.getInstance().getPhotoBitmap());
                }
            }

            public Bitmap renderBitmap(MagicPhotoBean photoBean) {
                Bitmap resultBitmap = null;
                try {
                    resultBitmap = FeatureRenderer.renderPhoto(getActivity(),
                            photoBean,
                            showWatermark);
                    // Storing the bitmap and the ready flag lets the save, share and set-portrait
                    // handlers read the latest render, and lets uploadAdjustment send it once.
                    PkManagerImpl.getInstance().setPhotoBitmap(resultBitmap);
                    PkManagerImpl.getInstance().setReady(true);
                } catch (Exception e) {
                    PkLog.logException(e);
                    // A failed render logs the exception and returns null without touching the
                    // stored bitmap or the ready flag.
                    resultBitmap = null;
                }
                return resultBitmap;
            }
        }.start();
    }


    /**
     * 上传分享信息 获取分享链接后分享图片
     */
    private void generateBitmap() {
        // The no-network dialog appears only when the device reports no connection and the
        // network-state permission is granted; in every other case the upload goes ahead.
        if (!NetworkUtils2.isNetworkConnected(getActivity().getApplicationContext()) &&
                hasNetworkPermission()) {
            showNoNetDialog();
            return;
        }
        // buildShareJson returns null when there is no photo bean or the JSON build throws, which
        // ends here in an error toast with no request sent.
        String jsonData = buildShareJson();
        if (TextUtils.isEmpty(jsonData)) {
            CustomToast.createWithResId(getActivity(), R.string.mg_pk_error_share_failed, CustomToast.ToastType.ERROR).show();
        } else {
            HttpRequest req =
                    new HttpRequest(PkUtils.getServerUrl() + "/pk/uploadShareImgInfo"
                            , HttpMethod.POST);

            req.addQueryParam("imgInfo", jsonData);
            req.addQueryParam("appId", PkManagerImpl.getInstance().getPkId());

            // Each version parameter prefers the server's version info and falls back to the saved
            // preference, and to "0" if nothing was saved, so both parameters are always present.
            SourceVersionInfo vmInfo = PkManagerImpl.getInstance().getVersionInfo("material");
            if (vmInfo != null && !TextUtils.isEmpty(vmInfo.getVersion())) {
                req.addQueryParam("materialVer", vmInfo.getVersion());
            } else {
                String mV = PreferenceHelper.getInstance(getActivity().getApplicationContext()).getString
                        ("materialVersion", "0");
                req.addQueryParam("materialVer", mV);
            }
            SourceVersionInfo vbInfo = PkManagerImpl.getInstance().getVersionInfo("background");
            if (vbInfo != null && !TextUtils.isEmpty(vbInfo.getVersion())) {
                req.addQueryParam("backgroundVer", vbInfo.getVersion());
            } else {
                String bV = PreferenceHelper.getInstance(getActivity().getApplicationContext()).getString("backgroundVersion", "0");
                req.addQueryParam("backgroundVer", bV);
            }

            HttpManager.getInstance().send(req, new ResponseCallback<String>() {
                @Override
                public String parse(byte[] dataBytes) throws UnsupportedEncodingException, JSONException {
                    String urlStr = "";
                    String resStr = new String(dataBytes, "UTF-8");
                    JSONObject resObj = new JSONObject(resStr);
                    String code = resObj.optString("code");
                    if ("0".equals(code)) {
                        String data = resObj.optString("data");
                        if (!TextUtils.isEmpty(data)) {
                            urlStr = data;
                        }
                    }
                    return urlStr;
                }

                @Override
                public void onError(int code, String error, HttpRequest request) {
                    PkLog.logInfo("PK_SDK","数据提交失敗");
                    CustomToast.createWithResId(getActivity(), R.string.mg_pk_error_share_failed, CustomToast.ToastType.ERROR).show();
                }

                @Override
                public void onSuccess(String data, HttpRequest request) {
                    handleShareUrl(data, request);
                }

                public void handleShareUrl(String data, HttpRequest request) {
                    if (TextUtils.isEmpty(data)) {
                        CustomToast.createWithResId(getActivity(), R.string.mg_pk_error_share_failed, CustomToast.ToastType.ERROR).show();
                    } else {
                        try {
                            PkLog.logInfo("PK_SDK","Share   url = " + data);
                            // The host callback gets the first chance to share the image with its
                            // URL; only if it returns false does the fragment write a JPEG and
                            // open the system chooser. A null bitmap or callback throws here and
                            // is only logged.
                            Bitmap share = Bitmap.createBitmap(PkManagerImpl.getInstance().getPhotoBitmap());
                            boolean sdkHandleShareUrl = PkManagerImpl.getInstance().getCallback()
                                    .share(getActivity(), share, data);

                            if (!sdkHandleShareUrl) {
                                //回调没有处理分享则由SDK自己处理
                                saveAndShare(share, data);
                            }
                        } catch (Exception e) {
                            PkLog.logException(e);
                        }
                    }
                }
            });
        }
    }


    private void uploadAdjustment() {
        // The ready flag is cleared before uploading, so after one render the adjustments are sent
        // at most once. Example: a render sets ready, the first download tap uploads and clears
        // it, and a second tap without a new render sends nothing.
        if (PkManagerImpl.getInstance().isReady()) {
            PkManagerImpl.getInstance().setReady(false);
            String jsonData = buildAdjustJson();
            // buildAdjustJson returns "{}" when the bean has three or fewer features, and that is
            // still non-empty, so such a request is sent anyway.
            if (!TextUtils.isEmpty(jsonData)) {
                try {
                    HttpRequest req =
                            new HttpRequest(PkUtils.getServerUrl() + "/pk/adjustMaterial"
                                    , HttpMethod.POST);
                    req.addQueryParam("adjJson", jsonData.toString());
                    HttpManager.getInstance().send(req, new ResponseCallback<Boolean>() {
                        @Override
                        public Boolean parse(byte[] dataBytes) throws UnsupportedEncodingException, JSONException {
                            String resStr = new String(dataBytes, "UTF-8");
                            JSONObject resObj = new JSONObject(resStr);
                            String code = resObj.optString("code");
                            // True only for code "0"; the outcome is only logged and has no effect
                            // on the UI.
                            return "0".equals(code);
                        }

                        @Override
                        public void onError(int code, String error, HttpRequest request) {
                            PkLog.logInfo("PK_SDK","数据提交失敗");
                        }

                        @Override
                        public void onSuccess(Boolean data, HttpRequest request) {
                            if (data) {
                                PkLog.logInfo("PK_SDK","数据提交成功");
                            } else {
                                PkLog.logInfo("PK_SDK","数据提交失敗");
                            }
                        }
                    });
                } catch (Exception e) {
                    PkLog.logException(e);
                }
            }
        }
    }

    public static PkDisplayFragment newInstance(Bundle args, OnBackListener backListener) {
        // Arguments are attached only when given; the back listener lives only on this instance
        // and is not part of them.
        PkDisplayFragment fragment = new PkDisplayFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        fragment.backListener = backListener;
        return fragment;
    }

    /**
     * No method in this class calls it directly. In edit mode a tap on the blurred background
     * leaves edit mode, and in display mode it does nothing.
     */
    void onBlurRootClick(View v) {
        if (state == 2002) {
            hideResult();
        }
    }

    private void initViews(View v, Bundle savedInstanceState) {
        blurRoot = (BlurRelativie) v.findViewById(R.id.mg_pk_res_dis_root);
        comicImage = (ImageView) v.findViewById(R.id.mg_pk_comic_iv);
        resultHandLayout = v.findViewById(R.id.mg_pk_result_hand_ly);
        editHandLayout = v.findViewById(R.id.mg_pk_edit_hand_ly);
        // The fragment starts in display mode (state 1001), so the edit panel starts hidden.
        editHandLayout.setVisibility(View.GONE);
        switchContainer = v.findViewById(R.id.mg_pk_display_handle_switch_cont);
        // Every clickable view gets the same lazily built debounced listener, which tells them
        // apart by view id.
        switchContainer.setOnClickListener(getOnClickListener());
        resultContainer = v.findViewById(R.id.mg_pk_display_handle_resut_cont);
        resultContainer.setOnClickListener(getOnClickListener());
        backContainer = v.findViewById(R.id.mg_pk_display_back_cont);
        backContainer.setOnClickListener(getOnClickListener());
        sexSwitchContainer = v.findViewById(R.id.mg_pk_display_sex_switch_cont);
        sexSwitchContainer.setOnClickListener(getOnClickListener());
        photoFrame = v.findViewById(R.id.pk_photo_frame);
        sexImage = (ImageView) v.findViewById(R.id.mg_pk_sex_iv);
        watermarkSwitch = (PKSwitchButton) v.findViewById(R.id.mg_pk_watermark_switcher);
        watermarkContainer = v.findViewById(R.id.mg_pk_watermark_switcher_cont);
        portraitImage = (ImageView) v.findViewById(R.id.Pk_Comic_Set_Portrait_Iv);
        downloadImage = (ImageView) v.findViewById(R.id.Pk_Comic_Download_Iv);
        shareImage = (ImageView) v.findViewById(R.id.Pk_Comic_Share_Iv);
        portraitImage.setOnClickListener(getOnClickListener());
        downloadImage.setOnClickListener(getOnClickListener());
        shareImage.setOnClickListener(getOnClickListener());

        setPortraitContainer = v.findViewById(R.id.mg_pk_set_portrait_cont);
        downloadContainer = v.findViewById(R.id.mg_pk_download_cont);
        shareContainer = v.findViewById(R.id.mg_pk_share_cont);

        // This code only ever makes the set-portrait, download and share containers VISIBLE; when
        // the callback or its config is null they keep the visibility they were inflated with.
        OnPkCallBack callback = PkManagerImpl.getInstance().getCallback();
        if(callback != null){
            HandleConfig handleConfig = callback.buildHandleConfig();
            if(handleConfig != null){
                if(handleConfig.isCanSetPortrait()){
                    setPortraitContainer.setVisibility(View.VISIBLE);
                }
                if(handleConfig.isCanDownload()){
                    downloadContainer.setVisibility(View.VISIBLE);
                }
                if(handleConfig.isCanShare()){
                    shareContainer.setVisibility(View.VISIBLE);
                }
            }
        }

        editGallery = (Gallery) v.findViewById(R.id.mg_pk_edit_gl);
        editRecycler = (RecyclerView) v.findViewById(R.id.mg_pk_edit_rc);
        editRecycler.setLayoutManager(new LinearLayoutManager(editRecycler.getContext(), LinearLayoutManager.HORIZONTAL,
                false));

        // A selection highlights the gallery item, records its material type and rebuilds the
        // material list for that type and the current gender.
        editGallery.setOnItemSelectedListener(new ItemSelectionListener() {
            @Override
            public void onItemChosen(int position, long id) {
                if (galleryAdapter != null) {
                    galleryAdapter.setSelectedPosition(position);
                }
                currentType = galleryAdapter.getBean(position).type;
                refreshFeaturesList();
            }
        });

        // The portrait bitmap, if any, becomes the background of the root view; otherwise the
        // background is plain white.
        if(PkManagerImpl.getInstance().getPortraitBitmap() != null){
            blurRoot.setBackground(new BitmapDrawable(PkManagerImpl.getInstance().getPortraitBitmap()));
        }else{
            blurRoot.setBackgroundColor(Color.WHITE);
        }

        blurRoot.setOnClickListener(new BlurRootClickListener(this));
        touchHandler = new SwipeDetector(new SwipeDetector.SwipeCallback() {
            @Override
            public void onSwipeEnd() {
                if (state == 2002) {

                }
            }

            @Override
            public void onSwipe(int direction) {
                // Swipes act only in edit mode and once the feature adapter exists: direction -1
                // selects the next material and any other direction the previous one.
                if (resultShown.get() && featureAdapter != null) {
                    if (direction == -1) {
                        featureAdapter.selectNext(editRecycler);
                    } else {
                        featureAdapter.selectPrevious(editRecycler);
                    }
                }
            }
        });
        // Touches on the photo frame go to the swipe detector, whose return value decides whether
        // the event is consumed.
        photoFrame.setOnTouchListener(this::onPhotoTouch);
        EdgeSnapHelper pagerSnapHelper = new EdgeSnapHelper(2);
        pagerSnapHelper.attachToRecyclerView(editRecycler);
        MagicPhotoBean magicPhotoBean = PkManagerImpl.getInstance().getMagicPhoto();
        if (magicPhotoBean != null) {
            // The gender comes from the photo bean, so the icon and the material list start out
            // matching the rendered portrait.
            sex = PkUtils.Gender.fromValue(magicPhotoBean.getGender());
            if (sex.getCode() == PkUtils.Gender.MAN.getCode()) {
                sexImage.setImageResource(R.mipmap.mg_pk_icon_man);
            } else {
                sexImage.setImageResource(R.mipmap.mg_pk_icon_wumen);
            }
        }
        // The watermark switch starts from the saved preference (default true) and stays GONE
        // until edit mode fades it in.
        showWatermark = PreferenceHelper.getInstance(getActivity()).getBoolean("showWaterMark", true);
        watermarkSwitch.setChecked(showWatermark);
        watermarkContainer.setVisibility(View.GONE);
        watermarkSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reported to UEMAgent before the change is handled.
                UEMAgent.onCheckedChanged(this, buttonView, isChecked);

                if (isChecked) {
                    showWatermark = true;
                } else {
                    showWatermark = false;
                }

                // The new value is saved before re-rendering, so it survives into later fragment
                // instances.
                PreferenceHelper.getInstance(getActivity()).putBoolean("showWaterMark", isChecked);
                refreshFeatures();
            }
        });
    }

    private boolean onPhotoTouch(View v, MotionEvent event) {
        // touchHandler is set in initViews before this method is registered as the frame's touch
        // listener, so it is not null here.
        return touchHandler.onTouch(v, event);
    }

    void onSettingsClick(DialogInterface di, int i) {
        // No method in this class calls it directly; it opens the settings screen through
        // PermissionUtil.
        PermissionUtil.openSettings(getActivity());
    }

    /**
     * Has no body, so whoever calls it gets no action from it.
     */
    static void ignoreDialogClick(DialogInterface dialog, int which) {

    }

    private SourceAdapter.SourceClickListener createFeatureListener() {
        // Adapts the adapter's three-argument callback to applyMaterial with the arguments in the
        // same order.
        return (resourceChosen, materialType, typeChosen) -> {
            applyMaterial(resourceChosen, materialType, typeChosen);
        };
    }

    /**
     * 将选中的素材应用到对应部位并重新生成图片
     */
    private void applyMaterial(String resourceChosen, String materialType, String typeChosen) {
        // A "worldcup" choice sets the background, body and facepaint features together; any other
        // type changes only features of that type. Example: eye with typeChosen "e3" gives
        // "e3_left" at index 0 and "e3_right" otherwise; hair "h2" gives "h2_back" at index 0 and
        // "h2_front" otherwise; worldcup "w1" gives "w1_background", "w1_body" and "w1_facepaint".
        MagicPhotoBean magicPhotoBean = PkManagerImpl.getInstance().getMagicPhoto();
        if (magicPhotoBean != null) {
            List<BaseFeatures> baseFeatures = magicPhotoBean.getFeatures();
            if (baseFeatures != null) {
                if (materialType.equals("worldcup")) {
                    for (int i = 0; i < baseFeatures.size(); i++) {
                        BaseFeatures base;
                        base = baseFeatures.get(i);
                        if (base.getType().equals("background")) {
                            base.setResBasePath(resourceChosen);
                            // setUseSub(false) is set on every changed feature, together with the
                            // new base path.
                            base.setUseSub(false);
                            base.setResName(typeChosen + "_background");
                        } else if (base.getType().equals("body")) {
                            base.setResBasePath(resourceChosen);
                            base.setUseSub(false);
                            base.setResName(typeChosen + "_body");
                        } else if (base.getType().equals("facepaint")) {
                            base.setResBasePath(resourceChosen);
                            base.setUseSub(false);
                            base.setResName(typeChosen + "_facepaint");
                        }
                    }
                } else {
                    for (int i = 0; i < baseFeatures.size(); i++) {
                        BaseFeatures base = baseFeatures.get(i);
                        if (materialType.equals(base.getType())) {
                            base.setResBasePath(resourceChosen);
                            base.setUseSub(false);
                            if (base.getType().equals("eye")) {
                                if (base.getIndex() == 0) {
                                    base.setResName(typeChosen + "_left");
                                } else {
                                    base.setResName(typeChosen + "_right");
                                }
                            } else if (base.getType().equals("hair")) {
                                if (base.getIndex() == 0) {
                                    base.setResName(typeChosen + "_back");
                                } else {
                                    base.setResName(typeChosen + "_front");
                                }
                            } else {
                                base.setResName(typeChosen);
                            }
                        }
                    }
                }
            }
            // The bean is re-rendered even when no feature matched the chosen type; nothing
            // happens when there is no bean.
            refreshFeatures();
        }
    }

    private String getStringRes(int id) {
        // Needs an attached activity; when detached, getActivity() returns null and this throws.
        return getActivity().getResources().getString(id);
    }

    private View.OnClickListener getOnClickListener() {
        if (clickListener == null) {
            // The 800 ms throttle applies to every view id, and the single instance is reused by
            // every call.
            clickListener = new DebouncedClickListener() {
                @Override
                public long getThrottleInterval(int viewId) {
                    return 800;
                }

                @Override
                public void onDebouncedClick(int viewId) {
                    // The switch and result buttons do the same thing: toggle between the two
                    // panels.
                    if (viewId == R.id.mg_pk_display_handle_switch_cont
                            || viewId == R.id.mg_pk_display_handle_resut_cont) {
                        toggleResultView();
                    } else if (viewId == R.id.mg_pk_display_back_cont) {
                        back();
                    } else if (viewId == R.id.mg_pk_display_sex_switch_cont) {
                        toggleSex();
                    } else if (viewId == R.id.Pk_Comic_Set_Portrait_Iv) {
                        try {
                            // Setting the portrait needs both a rendered bitmap and a host
                            // callback; otherwise an error toast appears. On success it also
                            // uploads the adjustments, reports an event and may close all
                            // activities if the config allows it.
                            if (PkManagerImpl.getInstance().getPhotoBitmap() != null
                                    && PkManagerImpl.getInstance().getCallback() != null) {
                                Bitmap share = Bitmap.createBitmap(PkManagerImpl.getInstance().getPhotoBitmap());
                                PkManagerImpl.getInstance().getCallback().replacePortrait(share);
                                uploadAdjustment();

                                PkUtils.reportEvent(getActivity(), "id_pk_switch_portrait", new HashMap<>());

                                HandleConfig handleConfig = PkManagerImpl.getInstance().getCallback().buildHandleConfig();
                                if(handleConfig != null && handleConfig.isCanSdkFinishByOver()){
                                    PkManagerImpl.getInstance().finishAllActivities();
                                }
                            } else {
                                CustomToast.createWithResId(getActivity(), R.string.mg_pk_error_replace_portrait, CustomToast.ToastType.ERROR).show();
                            }
                        } catch (Exception e) {
                            PkLog.logException(e);
                        }
                    } else if (viewId == R.id.Pk_Comic_Download_Iv) {
                        try {
                            // Saves the rendered bitmap to the camera folder and uploads the
                            // adjustments; with no bitmap an error toast is shown instead.
                            if (PkManagerImpl.getInstance().getPhotoBitmap() != null) {
                                Bitmap share = Bitmap.createBitmap(PkManagerImpl.getInstance().getPhotoBitmap());
                                saveToGallery(share);
                                uploadAdjustment();
                                PkUtils.reportEvent(getActivity(), "id_pk_save_pic", new HashMap<>());
                            } else {
                                CustomToast.createWithResId(getActivity(), R.string.mg_pk_error_save_failed, CustomToast.ToastType.ERROR).show();
                            }
                        } catch (Exception e) {
                            PkLog.logException(e);
                        }
                    } else if (viewId == R.id.Pk_Comic_Share_Iv) {
                        // With a bitmap but no callback the share tap does nothing at all, not
                        // even a toast.
                        if (PkManagerImpl.getInstance().getPhotoBitmap() != null) {
                            if (PkManagerImpl.getInstance().getCallback() != null) {
                                PkUtils.reportEvent(getActivity(), "id_pk_pic_share", new HashMap<>());
                                generateBitmap();
                            }
                        } else {
                            CustomToast.createWithResId(getActivity(), R.string.mg_pk_error_share_launch_failed, CustomToast.ToastType.ERROR).show();
                        }
                    }
                }
            };
        }
        return clickListener;
    }

    private void back() {
        // The listener is dropped after its first call, so back fires at most once per fragment.
        if (backListener != null) {
            backListener.onBack();
            backListener = null;
        }
    }

    private void saveAndShare(Bitmap share, String shareUrl) {
        // Leaves quietly when detached, because the cache path and the chooser both need the
        // activity.
        if (getActivity() == null) return;
        String cacheDir = getActivity().getExternalCacheDir().getAbsolutePath();
        FileOutputStream fos = null;
        try {
            // The same file name is used each time, so every share overwrites the previous image.
            File imgFile = new File(cacheDir + File.separator + "share.jpg");
            if (!imgFile.getParentFile().exists()) {
                imgFile.getParentFile().mkdirs();
            }
            fos = new FileOutputStream(imgFile);
            // JPEG at quality 80 for sharing, while saveToGallery writes PNG at 100.
            share.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
            fos.close();
            // fos is nulled after a clean close so the finally block closes it only on an error
            // path.
            fos = null;
            Uri imgUri = Uri.fromFile(imgFile);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("image/*;text/*");
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
            shareIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The share URL also serves as the chooser's title.
            startActivity(Intent.createChooser(shareIntent, shareUrl));
        } catch (Exception e) {
            PkLog.logException(e);
            CustomToast.createWithResId(getActivity(), R.string.mg_pk_error_share_failed, CustomToast.ToastType.ERROR).show();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    private void saveToGallery(Bitmap share) {
        FileOutputStream fos = null;
        // An empty camera path gives an error toast before any file is opened.
        String absolutePath = PkUtils.getCameraDir();
        if (TextUtils.isEmpty(absolutePath)) {
            CustomToast.createWithResId(getActivity(), R.string.mg_pk_error_save_failed, CustomToast.ToastType.ERROR).show();
            return;
        }
        try {
            // The name is "MG_PK_" plus the current time in milliseconds, so saves within the same
            // millisecond would share a name.
            String fileName = "MG_PK_" + System.currentTimeMillis() + ".png";
            File imgFile = new File(absolutePath + File.separator + fileName);
            if (!imgFile.getParentFile().exists()) {
                imgFile.getParentFile().mkdirs();
            }
            fos = new FileOutputStream(imgFile);
            share.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            fos = null;

            // Success is shown as soon as the file is written; a failure in the media scan only
            // falls back and is logged, with no error toast.
            CustomToast.createWithResId(getActivity(), R.string.mg_pk_save_local_successful, CustomToast.ToastType.RIGHT).show();
            try {
                // Below API 19 (KitKat) a scan broadcast is sent; on later versions a new
                // MediaScanner is created and any earlier one is released first, so at most one is
                // held.
                if (Build.VERSION_CODES.KITKAT > Build.VERSION.SDK_INT) {
                    getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://" +imgFile.getAbsolutePath())));
                } else {
                    if (mediaScanner != null) {
                        mediaScanner.release();
                    }
                    mediaScanner = new MediaScanner(getActivity());
                    String path[] = {imgFile.getAbsolutePath()};
                    String fileMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("png");
                    String type[] = {fileMimeType};
                    mediaScanner.scanFiles(path, type);
                }
            } catch (Exception e) {
                // If scanning throws, the file is inserted through MediaStore directly as a
                // fallback.
                MediaStore.Images.Media.insertImage(getActivity().getContentResolver(),
                        imgFile.getAbsolutePath(), fileName, null);
                PkLog.logException(e);
            }

        } catch (Exception e) {
            PkLog.logException(e);
            CustomToast.createWithResId(getActivity(), R.string.mg_pk_error_save_failed, CustomToast.ToastType.ERROR).show();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Does nothing when detached. A mandatory update cannot be dismissed by tapping outside the
     * dialog; both buttons get listener objects that carry the forceDownload flag.
     */
    private void showAlertDialog(String alertMessage, boolean forceDownload) {
        if (getActivity() != null) {
            android.support.v7.app.AlertDialog dialog = DialogHelper.createDialog(getActivity(),
                    getStringRes(R.string.mg_pk_title_alert),
                    alertMessage,
                    getStringRes(R.string.mg_pk_txt_sure),
                    getStringRes(R.string.mg_pk_txt_cancel),
                    new UpdateConfirmClickListener(this, forceDownload),
                    new UpdateCancelClickListener(this, forceDownload));
            if (forceDownload) {
                dialog.setCanceledOnTouchOutside(false);
            }
            DialogHelper.applyDialogStyle(dialog);
        }
    }

    private String buildAdjustJson() {
        String jsonData = null;
        JSONObject jsonObject;
        MagicPhotoBean magicPhotoBean = PkManagerImpl.getInstance().getMagicPhoto();
        if (magicPhotoBean != null) {
            try {
                jsonObject = new JSONObject();
                List<BaseFeatures> features = magicPhotoBean.getFeatures();
                // With three or fewer features only an empty object is produced, so the method
                // returns "{}" rather than null.
                if(features != null && features.size() > 3){
                    jsonObject.put("ai_id",magicPhotoBean.getAiId());
                    for (int i = 0; i < features.size(); i++) {
                        BaseFeatures baseFeatures = features.get(i);
                        // Background, body and watermark are left out; every other type is sent by
                        // its material name with the side suffix removed. Example: "e3_left" and
                        // "e3_right" both become eye -> "e3", the later one overwriting the
                        // earlier.
                        if(!"background".equals(baseFeatures.getType())
                                && !"body".equals(baseFeatures.getType())
                                && !"watermark".equals(baseFeatures.getType())){
                            String resName = baseFeatures.getResName();
                            if(!TextUtils.isEmpty(resName)){
                                resName = resName.replace("_left","");
                                resName = resName.replace("_right","");
                                resName = resName.replace("_front","");
                                resName = resName.replace("_back","");
                                jsonObject.put(baseFeatures.getType(),resName);
                            }
                        }
                    }
                }
                jsonData = jsonObject.toString();
            }  catch (Exception e) {
                PkLog.logException(e);
            }
        }
        return jsonData;
    }

    void onUpdateCancel(boolean forceUpdate, DialogInterface dialog, int which) {
        // Cancelling an optional update still enters edit mode with the current material;
        // cancelling a mandatory one stays in display mode.
        if (!forceUpdate) {
            showResult();
        }
    }

    void onUpdateConfirm(boolean forceUpdate, DialogInterface dialog, int which) {
        // The download starts before the dialog is dismissed; its completion calls
        // onDownloadFinished.
        startDownload(forceUpdate);
        dialog.dismiss();
    }

    private void promptUpdate(boolean forceUpdate) {
        // Uses the same no-network rule as the share upload, and neither marks the optional prompt
        // as shown nor shows the update dialog.
        if (!NetworkUtils2.isNetworkConnected(getActivity().getApplicationContext()) &&
                hasNetworkPermission()) {
            showNoNetDialog();
            return;
        }
        // Example: an optional update on mobile data gets the source-update message with the
        // phone-network notice appended; over Wi-Fi the notice is omitted.
        String message = getStringRes(R.string.mg_pk_alert_has_source_update);
        if (forceUpdate) {
            message = getStringRes(R.string.mg_pk_alert_must_update);
        }
        if (hasNetworkPermission() &&
                !NetworkUtils2.isWifi(getActivity().getApplicationContext())) {
            message = message + getStringRes(R.string.mg_pk_alert_phone_net);
        }
        // Only optional prompts are remembered; a mandatory prompt repeats on every attempt until
        // local material exists.
        if (!forceUpdate) {
            updateDialogShown = true;
        }
        showAlertDialog(message, forceUpdate);
    }

    private boolean hasLocalResources() {
        boolean flag = false;
        try {
            // A bean that demands a forced update is treated as having no local material, whatever
            // the folder holds.
            if (PkManagerImpl.getInstance().getMagicPhoto() != null && PkManagerImpl.getInstance().getMagicPhoto().isForceUpdate()) {
                flag = false;
            } else {
                String rootPath = PkUtils.getMaterialDir(getActivity().getApplicationContext());
                File root = new File(rootPath);
                // File.list() returns null when the path is not a directory or cannot be read, so
                // that case counts as no material; any exception also leaves the result false.
                if (root.exists() && root.list() != null) {
                    flag = root.list().length > 0;
                } else {
                    flag = false;
                }
            }
        } catch (Exception e) {
            PkLog.logException(e);
        }
        return flag;
    }

    private boolean hasNetworkPermission() {
        // True only when ACCESS_NETWORK_STATE is granted; the network checks above depend on it.
        return ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_NETWORK_STATE) == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }

    private void toggleSex() {
        if (sex.getCode() == PkUtils.Gender.MAN.getCode()) {
            sex = PkUtils.Gender.WOMEN;
        } else {
            sex = PkUtils.Gender.MAN;
        }
        // The listener is removed until restoreSexButton puts it back after the icon animation,
        // which prevents rapid double toggles.
        sexSwitchContainer.setOnClickListener(null);
        switchSexIcon();
        if (featureAdapter != null) {
            // The material list switches to the new gender's source map straight away; the
            // rendered photo changes only when a material is chosen.
            featureAdapter.setSourceType(sex,PkManagerImpl.getInstance().getLocalSourceInfo());
        }
    }

    public void refreshFeaturesList() {
        try{
            // The adapter is created lazily and wired to applyMaterial through
            // createFeatureListener.
            if (featureAdapter == null) {
                featureAdapter = new SourceAdapter(getActivity(), createFeatureListener());
                editRecycler.setAdapter(featureAdapter);
            }
            if (!featureAdapter.hasData()) {
                featureAdapter.restoreSelection(PkManagerImpl.getInstance().getLocalSourceInfo(), currentType, sex);
            } else {
                featureAdapter.restoreSelection(PkManagerImpl.getInstance().getLocalSourceInfo(), currentType, sex);
            }
            // Every refresh scrolls the list back to its first item.
            editRecycler.smoothScrollToPosition(0);
        }catch (Exception e){
            PkLog.logException(e);
        }
    }

    private String buildShareJson() {
        String jsonData = null;
        JSONObject jsonObject, subObject;
        MagicPhotoBean magicPhotoBean = PkManagerImpl.getInstance().getMagicPhoto();
        if (magicPhotoBean != null) {
            try {
                jsonObject = new JSONObject();
                List<BaseFeatures> features = magicPhotoBean.getFeatures();
                // Like buildAdjustJson, three or fewer features produce an empty object; watermark
                // is skipped, and each other feature becomes
                // {"source":name,"position":{x,y,width,height}} under its type.
                if(features != null && features.size() > 3){
                    jsonObject.put("ai_id",magicPhotoBean.getAiId());
                    for (int i = 0; i < features.size(); i++) {
                        BaseFeatures baseFeatures = features.get(i);
                        subObject = new JSONObject();
                        String key = baseFeatures.getType();
                        String resName = baseFeatures.getResName();
                        // Eyes are keyed eye_left or eye_right by their material name so both
                        // survive; other repeated types share one key, and the later entry
                        // overwrites the earlier. A null eye name throws here, and the method then
                        // returns null.
                        if (baseFeatures.getType().equals("eye")) {
                            if (resName.contains("_left")) {
                                key = key + "_left";
                            } else if (resName.contains("_right")) {
                                key = key + "_right";
                            }
                        } else if(baseFeatures.getType().equals("watermark")){
                            continue;
                        }
                        if(!TextUtils.isEmpty(resName)){
                            // "_background" is removed before "_back", so "w1_background" becomes
                            // "w1" rather than "w1ground"; "_body" and the side suffixes are
                            // removed the same way.
                            resName = resName.replace("_background","");
                            resName = resName.replace("_body","");
                            resName = resName.replace("_left","");
                            resName = resName.replace("_right","");
                            resName = resName.replace("_front","");
                            resName = resName.replace("_back","");
                        }
                        subObject.put("source", resName);
                        JSONObject pos = new JSONObject();
                        pos.put("x", baseFeatures.getxPos());
                        pos.put("y", baseFeatures.getyPos());
                        pos.put("width", baseFeatures.getWidthRate());
                        pos.put("height", baseFeatures.getHeightRate());
                        subObject.put("position", pos);
                        jsonObject.put(key, subObject);
                    }
                }
                jsonData = jsonObject.toString();
            }  catch (Exception e) {
                PkLog.logException(e);
            }
        }
        return jsonData;

    }

    private void startDownload(boolean forceUpdate) {
        try {
            // Exceptions from creating or starting the updater are logged, and no dialog or toast
            // follows.
            new ResourceUpdater(getActivity(), forceUpdate, PkDisplayFragment.this::onDownloadFinished).start();
        } catch (Exception e) {
            PkLog.logException(e);
        }
    }

    private void onDownloadFinished(String type, String version) {
        // Runs the full check again, so the outcome depends on the material folder and saved
        // versions as they are after the download; the optional prompt does not reappear once
        // shown.
        checkAndShowResult();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it, and initViews receives the fragment
        // arguments as its second parameter.
        View view = inflater.inflate(R.layout.mg_pk_fragment_display, container, false);
        initViews(view, getArguments());
        return view;
    }

    @Override
    public void onDestroy() {
        // Releases the scanner kept by saveToGallery, if one was created.
        if (mediaScanner != null) {
            mediaScanner.release();
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The hidden, pause, resume and visibility callbacks each forward to UEMAgent after the
        // superclass call.
        UEMAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        UEMAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the singleton's bitmap again on resume, skipping a recycled bitmap or a view that
        // does not exist yet.
        if(PkManagerImpl.getInstance().getPhotoBitmap() != null
                && PkManagerImpl.getInstance().getPhotoBitmap().isRecycled() == false
                && comicImage != null){
            comicImage.setImageBitmap(PkManagerImpl.getInstance().getPhotoBitmap());
        }
        UEMAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        UEMAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
