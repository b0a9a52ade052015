/*
 * Turns server JSON responses into model objects. parseMagicPhoto checks the response code and
 * builds a MagicPhotoBean whose BaseFeatures entries are added in a fixed order: background, back
 * hair, body, chin, face paint, eyes, eyebrow, nose, mouth, glasses, front hair, watermark. Each
 * entry carries a resource path, mostly under a gender folder, a position and size rates. The
 * method also reads chin paint points and may unpack a bundled resource package. Each add helper
 * logs and swallows its own errors, so a malformed part loses only that entry, while a missing
 * top-level section fails the whole parse. parseSourceVersions reads a list of resource versions
 * keyed by type.
 */
package cn.zendarel.pk.util;

import android.content.Context;
import android.text.TextUtils;

import cn.zendarel.pk.http2.HttpException2;
import cn.zendarel.pk.view.bean.MagicPhotoBean;
import cn.zendarel.pk.view.bean.Point;
import cn.zendarel.pk.view.bean.SourceVersionInfo;
import cn.zendarel.pk.view.bean.comic.BaseFeatures;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoResponseParser {

    /**
     * Full-size entry (rates 1.0) at position 0.5, 0.5 that points to a fixed resource under the
     * background directory; it is added first, ahead of every face part.
     */
    private static MagicPhotoBean addBackground(Context mContext, MagicPhotoBean photoBean) {
        try {
            BaseFeatures baseFeatures = new BaseFeatures();

            baseFeatures.setHeightRate(1.0f);
            baseFeatures.setWidthRate(1.0f);
            baseFeatures.setResName("background_1");
            baseFeatures.setResBasePath(PkUtils.getBackgroundDir(mContext) + File.separator + "background_1");
            baseFeatures.setxPos(0.5f);
            baseFeatures.setyPos(0.5f);
            baseFeatures.setType("background");
            photoBean.addBaseFeatures(baseFeatures);
        } catch (Exception e) {
            PkLog.logException(e);
        }
        return photoBean;
    }

    /**
     * Every failure leaves as HttpException2: a non-zero code keeps the server's code and message,
     * while encoding, JSON and other errors use -1011.
     */
    public static MagicPhotoBean parseMagicPhoto(Context mContext, byte[] result) {
        MagicPhotoBean photoBean = new MagicPhotoBean();
        try {
            String mback = new String(result, "UTF-8");
            PkLog.logInfo("PK_SDK", "response back:" + mback);
            JSONObject bodyJson = new JSONObject(mback);
            String code = bodyJson.optString("code");
            String message = bodyJson.optString("message");
            // Any code other than the string "0" is an error; e.g. code "1003" becomes
            // HttpException2(message, 1003). A missing or non-numeric code makes parseInt throw,
            // and the generic catch turns that into -1011.
            if (!"0".equals(code)) {
                Integer errorCode = Integer.parseInt(code);
                throw new HttpException2(message, errorCode);
            }
            JSONObject dataJson = bodyJson.getJSONObject("data");
            JSONObject cartoonResultJson = dataJson.getJSONObject("cartoon_result");
            // Gender is read before any entry is built, because the helpers derive each gender
            // folder from it through PkUtils.Gender.
            photoBean.setGender(cartoonResultJson.getString("gender"));

            addBackground(mContext, photoBean);

            // The same hair object feeds two entries: a back part here with index 0, placed before
            // the body, and a front part with index 1 added near the end.
            JSONObject hairResultObj = cartoonResultJson.getJSONObject("hair");
            String hair_basepath_back = PkUtils.getMaterialDir(mContext) + File.separator + "hair";
            addHairFeature(photoBean, hair_basepath_back, hairResultObj, "_back", "hair", 0);

            String body_basepath = PkUtils.getMaterialDir(mContext) + File.separator + "body";
            addBodyFeature(body_basepath, photoBean);

            JSONObject chinResultObj = cartoonResultJson.getJSONObject("chin");
            String chin_basepath = PkUtils.getMaterialDir(mContext) + File.separator + "chin";
            addChinFeature(chin_basepath, photoBean, chinResultObj);

            String facepaint_basepath = PkUtils.getMaterialDir(mContext) + File.separator + "facepaint";
            addFacePaint(facepaint_basepath, photoBean);

            JSONObject eyeResultObj = cartoonResultJson.getJSONObject("eye");
            String eye_basepath = PkUtils.getMaterialDir(mContext) + File.separator + "eye";
            addEyes(eye_basepath, photoBean, eyeResultObj);

            JSONObject eyeBrowResultObj = cartoonResultJson.getJSONObject("eyebrow");
            String eyebrow_basepath = PkUtils.getMaterialDir(mContext) + File.separator + "eyebrow";
            addEyebrow(eyebrow_basepath, photoBean, eyeBrowResultObj);

            JSONObject noseResultObj = cartoonResultJson.getJSONObject("nose");
            String nose_basepath = PkUtils.getMaterialDir(mContext) + File.separator + "nose";
            addNose(nose_basepath, photoBean, noseResultObj);

            JSONObject mouthResultObj = cartoonResultJson.getJSONObject("mouth");
            String mouth_basepath = PkUtils.getMaterialDir(mContext) + File.separator + "mouth";
            addMouth(mouth_basepath, photoBean, mouthResultObj);

            JSONObject glassesResultObj = cartoonResultJson.getJSONObject("glasses");
            String glasses_basepath = PkUtils.getMaterialDir(mContext) + File.separator + "glasses";
            addGlasses(glasses_basepath, photoBean, glassesResultObj);

            // Front hair reuses hairResultObj and the same directory; only the suffix and the
            // index differ from the back part.
            String hair_basepath_front = PkUtils.getMaterialDir(mContext) + File.separator + "hair";
            addHairFeature(photoBean, hair_basepath_front, hairResultObj, "_front", "hair", 1);
            // Added after the front hair, so the watermark is the last entry in the list.
            addWatermark(mContext, photoBean);

            //点图
            JSONObject paintObj = dataJson.optJSONObject("paint");
            if (paintObj != null) {
                // Each element is a two-number array [x, y]; e.g. [[0.1, 0.2], [0.3, 0.4]] gives
                // two Points. A non-array element throws JSONException and fails the whole parse
                // with -1011.
                JSONArray jsonArray = paintObj.optJSONArray("chin_points");
                if (jsonArray != null) {
                    List<Point> list = new ArrayList<Point>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONArray jsonArray1 = jsonArray.getJSONArray(i);
                        list.add(new Point((float) jsonArray1.getDouble(0), (float) jsonArray1.getDouble(1)));
                    }

                    photoBean.setChinPaintList(list);
                }
            }

            // Both keys are required; getString and getBoolean throw when they are absent, which
            // fails the parse even after all entries were built.
            photoBean.setAiId(dataJson.getString("ai_id"));
            photoBean.setForceUpdate(dataJson.getBoolean("major_update"));

            // 解析及保存轻量包资料
            String base64 = dataJson.optString("lite_pkg");
            // With a package present, the sub directory is deleted recursively before the base64
            // zip is unpacked into it, so no files from an earlier package are left.
            if (!TextUtils.isEmpty(base64)) {
                String subDir = PkUtils.getSubDir(mContext);

                File subDirFile = new File(subDir);
                PkUtils.deleteRecursively(subDirFile);
                ZipUtils.unzipFromBase64(base64, subDir);

                photoBean.setSubSourcePath(subDir);
                // Runs after every entry has been added, so all of them, including background and
                // watermark, are switched to the sub source.
                List<BaseFeatures> features = photoBean.getFeatures();
                for (int i = 0; i < features.size(); i++) {
                    features.get(i).setUseSub(true);
                }
            }
        } catch (UnsupportedEncodingException e) {
            PkLog.logException(e);
            throw new HttpException2(e.getMessage(), -1011);
        } catch (JSONException e) {
            PkLog.logException(e);
            throw new HttpException2(e.getMessage(), -1011);
        } catch (HttpException2 e) {
            throw e;
        } catch (Exception e) {
            throw new HttpException2(e.getMessage(), -1011);
        }

        return photoBean;
    }

    /**
     * Uses only the first item of the first inner array under type; e.g. type [["h3", 0.9]]
     * selects "h3". An empty type array adds nothing, and a missing one throws, is logged, and
     * also adds nothing.
     */
    private static MagicPhotoBean addHairFeature(MagicPhotoBean photoBean, String hairBasePath, JSONObject hairObj, String postFix, String type, int index) {
        try {
            JSONArray typeArray = hairObj.getJSONArray("type");
            if (typeArray != null && typeArray.length() > 0) {
                String hair_type = typeArray.getJSONArray(0).get(0).toString();
                BaseFeatures feature = new BaseFeatures();
                // E.g. "h3" gives base path <material>/hair/<gender value>/h3 and, with the
                // "_back" suffix, resName "h3_back".
                feature.setResBasePath(hairBasePath + File.separator + PkUtils.Gender.fromValue(photoBean.getGender()).getValue() + File.separator + hair_type);
                feature.setHeightRate(1.0f);
                feature.setWidthRate(1.0f);
                feature.setResName(hair_type + postFix);
                feature.setxPos(0.5f);
                feature.setyPos(0.5f);
                feature.setType(type);
                feature.setIndex(index);
                photoBean.addBaseFeatures(feature);
            }
        } catch (Exception e) {
            PkLog.logException(e);
        }

        return photoBean;
    }

    /**
     * The body is picked by gender alone, f_body_1 when PkUtils.isWomen is true and m_body_1
     * otherwise; nothing from the response is read.
     */
    private static MagicPhotoBean addBodyFeature(String bodyBasePath, MagicPhotoBean photoBean) {
        try {
            BaseFeatures feature = new BaseFeatures();
            feature.setHeightRate(1.0f);
            feature.setWidthRate(1.0f);

            String bodyName = PkUtils.isWomen(photoBean.getGender()) ? "f_body_1" : "m_body_1";
            feature.setResBasePath(bodyBasePath + File.separator + PkUtils.Gender.fromValue(photoBean.getGender()).getValue() + File.separator + bodyName);

            feature.setResName(bodyName);
            feature.setxPos(0.5f);
            feature.setyPos(0.5f);
            feature.setType("body");
            photoBean.addBaseFeatures(feature);
        } catch (Exception e) {
            PkLog.logException(e);
        }
        return photoBean;
    }

    /**
     * Same first-type selection as the hair; the chin uses full-size rates and position 0.5, 0.5
     * rather than coordinates from the server.
     */
    private static MagicPhotoBean addChinFeature(String chinBasePath, MagicPhotoBean photoBean, JSONObject chinResultObj) {
        try {
            JSONArray jsonArray = chinResultObj.getJSONArray("type");
            if (jsonArray != null && jsonArray.length() > 0) {
                String chinName = jsonArray.getJSONArray(0).get(0).toString();
                BaseFeatures feature = new BaseFeatures();
                feature.setResBasePath(chinBasePath + File.separator + PkUtils.Gender.fromValue(photoBean.getGender()).getValue() + File.separator + chinName);
                feature.setHeightRate(1.0f);
                feature.setWidthRate(1.0f);
                feature.setResName(chinName);
                feature.setxPos(0.5f);
                feature.setyPos(0.5f);
                feature.setType("chin");
                photoBean.addBaseFeatures(feature);
            }
        } catch (Exception e) {
            PkLog.logException(e);
        }

        return photoBean;
    }


    /**
     * Returns null, not an empty map, for any failure, including a non-zero code (its
     * HttpException2 is caught and logged here) and an absent or empty data array, so callers must
     * check for null.
     */
    public static Map<String, SourceVersionInfo> parseSourceVersions(Context mContext, byte[] result) {
        try {
            String mback = new String(result, "UTF-8");
            PkLog.logInfo("PK_SDK", "response back:" + mback);
            JSONObject bodyJson = new JSONObject(mback);
            String code = bodyJson.optString("code");
            String message = bodyJson.optString("message");
            if (!"0".equals(code)) {
                Integer errorCode = Integer.parseInt(code);
                throw new HttpException2(message, errorCode);
            }
            JSONArray dataJson = bodyJson.optJSONArray("data");
            if (dataJson != null && dataJson.length() > 0) {
                Map<String, SourceVersionInfo> map = new HashMap<>();
                for (int i = 0; i < dataJson.length(); i++) {
                    JSONObject jsonObject = dataJson.getJSONObject(i);
                    SourceVersionInfo info = new SourceVersionInfo();
                    // Each item must have a type, or the exception ends the whole parse with null;
                    // version and majorUpdate fall back to "" and false.
                    info.setType(jsonObject.getString("type"));
                    info.setVersion(jsonObject.optString("version"));
                    info.majorUpdate = jsonObject.optBoolean("majorUpdate");
                    // Keyed by type, so a later item with the same type replaces an earlier one;
                    // e.g. two "hair" items keep the second version.
                    map.put(info.getType(), info);
                }
                return map;
            }
        } catch (Exception e) {
            PkLog.logException(e);
        }
        return null;
    }

    /**
     * 解析缩放系数
     */
    private static Map<String, Float> parseYRates(JSONObject jsonObject) {
        // Returns an empty map, never null, when y_rates is absent; if one value is not numeric,
        // the loop stops there and the map keeps only the keys read before it.
        Map<String, Float> yRatesMap = new HashMap<String, Float>();
        JSONObject yRatesJson = jsonObject.optJSONObject("y_rates");
        if (yRatesJson != null) {
            Iterator<String> it = yRatesJson.keys();
            try {
                while (it.hasNext()) {
                    String key = it.next();
                    yRatesMap.put(key, (float) yRatesJson.getDouble(key));
                }
            } catch (JSONException e) {
                PkLog.logException(e);
            }
        }

        return yRatesMap;
    }

    /**
     * The base path is the stored "watermark" preference, an empty string when none has been
     * saved, with no gender folder.
     */
    private static MagicPhotoBean addWatermark(Context mContext, MagicPhotoBean photoBean) {
        try {
            BaseFeatures baseFeatures = new BaseFeatures();
            baseFeatures.setHeightRate(1.0f);
            baseFeatures.setWidthRate(1.0f);
            baseFeatures.setResName("watermark");
            baseFeatures.setResBasePath(PreferenceHelper.getInstance(mContext).getString("watermark", ""));
            baseFeatures.setxPos(0.5f);
            baseFeatures.setyPos(0.5f);
            baseFeatures.setType("watermark");
            photoBean.addBaseFeatures(baseFeatures);
        } catch (Exception e) {
            PkLog.logException(e);
        }
        return photoBean;
    }

    /**
     * No resource name is set and the base path ends with a separator, so this entry points to a
     * gender folder rather than a named file.
     */
    private static MagicPhotoBean addFacePaint(String facePaintBasePath, MagicPhotoBean photoBean) {
        try {
            BaseFeatures feature = new BaseFeatures();
            feature.setHeightRate(1.0f);
            feature.setWidthRate(1.0f);
            feature.setResBasePath(facePaintBasePath + File.separator + PkUtils.Gender.fromValue(photoBean.getGender()).getValue() + File.separator);
            feature.setxPos(0.5f);
            feature.setyPos(0.5f);
            feature.setType("facepaint");
            photoBean.addBaseFeatures(feature);

        } catch (Exception e) {
            PkLog.logException(e);
        }
        return photoBean;
    }

    /**
     * Builds two entries from one eye object. Both share the type chosen from the first type item,
     * with suffixes _left and _right. Each takes its own position and size from position.left_eye
     * or right_eye and gets index 0 or 1. Both are added only at the end, so an exception before
     * that drops both eyes.
     */
    private static MagicPhotoBean addEyes(String eyeBasePath, MagicPhotoBean photoBean, JSONObject eyeJsonObject) {
        BaseFeatures leftFature = new BaseFeatures();
        BaseFeatures rightFature = new BaseFeatures();
        try {
            JSONArray jsonArray = eyeJsonObject.getJSONArray("type");
            // With an empty type array the names and paths stay unset, but both eyes are still
            // added with their positions.
            if (jsonArray != null && jsonArray.length() > 0) {
                String eye_type = jsonArray.getJSONArray(0).get(0).toString();

                leftFature.setResBasePath(eyeBasePath + File.separator + PkUtils.Gender.fromValue(photoBean.getGender()).getValue() + File.separator + eye_type);
                leftFature.setResName(eye_type + "_left");
                rightFature.setResBasePath(eyeBasePath + File.separator + PkUtils.Gender.fromValue(photoBean.getGender()).getValue() + File.separator + eye_type);
                rightFature.setResName(eye_type + "_right");
            }
            JSONObject position = eyeJsonObject.getJSONObject("position");
            JSONObject leftJsonObject = position.getJSONObject("left_eye");
            JSONObject rightJsonObject = position.getJSONObject("right_eye");

            // optDouble returns NaN for a missing key, so an absent coordinate becomes Float.NaN
            // instead of failing.
            leftFature.setxPos((float) leftJsonObject.optDouble("x"));
            leftFature.setyPos((float) leftJsonObject.optDouble("y"));
            leftFature.setWidthRate((float) leftJsonObject.optDouble("width"));
            leftFature.setHeightRate((float) leftJsonObject.optDouble("height"));
            leftFature.setType("eye");
            leftFature.setIndex(0);
            // parseYRates runs once per eye, so each entry gets its own map built from the shared
            // y_rates object.
            leftFature.addYRates(parseYRates(eyeJsonObject));

            rightFature.setxPos((float) rightJsonObject.optDouble("x"));
            rightFature.setyPos((float) rightJsonObject.optDouble("y"));
            rightFature.setWidthRate((float) rightJsonObject.optDouble("width"));
            rightFature.setHeightRate((float) rightJsonObject.optDouble("height"));
            rightFature.setType("eye");
            rightFature.setIndex(1);
            rightFature.addYRates(parseYRates(eyeJsonObject));

            photoBean.addBaseFeatures(leftFature);
            photoBean.addBaseFeatures(rightFature);

        } catch (Exception e) {
            PkLog.logException(e);
        }
        return photoBean;
    }

    /**
     * Builds a single entry, and only when type is non-empty; a missing position object throws, is
     * logged, and no entry is added. Position and size come straight from position.x, y, width and
     * height.
     */
    private static MagicPhotoBean addEyebrow(String eyebrowBasePath, MagicPhotoBean photoBean, JSONObject eyeBrowObject) {
        try {
            JSONArray jsonArray = eyeBrowObject.getJSONArray("type");
            if (jsonArray != null && jsonArray.length() > 0) {
                String eyebrow_type = jsonArray.getJSONArray(0).get(0).toString();
                BaseFeatures feature = new BaseFeatures();
                feature.setResName(eyebrow_type);
                JSONObject position = eyeBrowObject.getJSONObject("position");
                feature.setxPos((float) position.optDouble("x"));
                feature.setyPos((float) position.optDouble("y"));
                feature.setWidthRate((float) position.optDouble("width"));
                feature.setHeightRate((float) position.optDouble("height"));
                feature.setType("eyebrow");
                feature.setResBasePath(eyebrowBasePath + File.separator + PkUtils.Gender.fromValue(photoBean.getGender()).getValue() + File.separator + eyebrow_type);
                feature.addYRates(parseYRates(eyeBrowObject));
                photoBean.addBaseFeatures(feature);
            }
        } catch (Exception e) {
            PkLog.logException(e);
        }
        return photoBean;
    }

    /**
     * Follows the addEyebrow pattern with type "nose": the first type name, position and size from
     * the server, and y rates from the nose object.
     */
    private static MagicPhotoBean addNose(String noseBasePath, MagicPhotoBean photoBean, JSONObject noseObject) {
        try {
            JSONArray jsonArray = noseObject.getJSONArray("type");
            if (jsonArray != null && jsonArray.length() > 0) {
                String nose_type = jsonArray.getJSONArray(0).get(0).toString();
                BaseFeatures feature = new BaseFeatures();
                feature.setResName(nose_type);
                JSONObject position = noseObject.getJSONObject("position");
                feature.setxPos((float) position.optDouble("x"));
                feature.setyPos((float) position.optDouble("y"));
                feature.setWidthRate((float) position.optDouble("width"));
                feature.setHeightRate((float) position.optDouble("height"));
                feature.setType("nose");
                feature.setResBasePath(noseBasePath + File.separator + PkUtils.Gender.fromValue(photoBean.getGender()).getValue() + File.separator + nose_type);
                feature.addYRates(parseYRates(noseObject));
                photoBean.addBaseFeatures(feature);
            }
        } catch (Exception e) {
            PkLog.logException(e);
        }
        return photoBean;
    }

    /**
     * Same pattern as addNose; the mouth entry takes its rates from the mouth object's own
     * y_rates.
     */
    private static MagicPhotoBean addMouth(String mouthBasePath, MagicPhotoBean photoBean, JSONObject mouthObject) {
        try {
            JSONArray jsonArray = mouthObject.getJSONArray("type");
            if (jsonArray != null && jsonArray.length() > 0) {
                String mouth_type = jsonArray.getJSONArray(0).get(0).toString();
                BaseFeatures feature = new BaseFeatures();
                feature.setResName(mouth_type);
                JSONObject position = mouthObject.getJSONObject("position");
                feature.setxPos((float) position.optDouble("x"));
                feature.setyPos((float) position.optDouble("y"));
                feature.setWidthRate((float) position.optDouble("width"));
                feature.setHeightRate((float) position.optDouble("height"));
                feature.setType("mouth");
                feature.setResBasePath(mouthBasePath + File.separator + PkUtils.Gender.fromValue(photoBean.getGender()).getValue() + File.separator + mouth_type);
                feature.addYRates(parseYRates(mouthObject));
                photoBean.addBaseFeatures(feature);
            }
        } catch (Exception e) {
            PkLog.logException(e);
        }
        return photoBean;
    }

    /**
     * The first type name is used as the resource name as given, with position, size and y rates
     * read the same way as for the nose and mouth.
     */
    private static MagicPhotoBean addGlasses(String glassesBasePath, MagicPhotoBean photoBean, JSONObject glassesObject) {
        try {
            JSONArray jsonArray = glassesObject.getJSONArray("type");
            if (jsonArray != null && jsonArray.length() > 0) {
                String glass_type = jsonArray.getJSONArray(0).get(0).toString();
                BaseFeatures feature = new BaseFeatures();
                feature.setResName(glass_type);
                JSONObject position = glassesObject.getJSONObject("position");
                feature.setxPos((float) position.optDouble("x"));
                feature.setyPos((float) position.optDouble("y"));
                feature.setWidthRate((float) position.optDouble("width"));
                feature.setHeightRate((float) position.optDouble("height"));
                feature.setType("glasses");
                feature.setResBasePath(glassesBasePath + File.separator + PkUtils.Gender.fromValue(photoBean.getGender()).getValue() + File.separator + glass_type);
                feature.addYRates(parseYRates(glassesObject));
                photoBean.addBaseFeatures(feature);
            }
        } catch (Exception e) {
            PkLog.logException(e);
        }
        return photoBean;
    }

}
