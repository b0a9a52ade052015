/*
 * Collects the features of one photo together with an id, gender, sub-source path and force-update
 * flag. addBaseFeatures appends each feature and remembers where a chin feature sits, so
 * getChinIndex can point into the list that getFeatures returns.
 */
package cn.zendarel.pk.view.bean;

import cn.zendarel.pk.view.bean.comic.BaseFeatures;

import java.util.ArrayList;
import java.util.List;

public class MagicPhotoBean {
    private String AiId;
    private String gender;

    /**
     * 下载配置中间文件需要替换的图层
     */
    private String subSourcePath;

    private boolean isForceUpdate;

    /**
     * 下巴层的index，用于替换
     */
    private int mChinIndex = -1;

    private List<BaseFeatures> features = new ArrayList<>();

    private List<Point> mChinPaintList = new ArrayList<>();

    public void addBaseFeatures(BaseFeatures features) {
        // equals is called on getType(), so a feature with a null type throws here. The index is
        // the list size before adding, e.g. a chin added third gets index 2.
        if (features.getType().equals("chin")) {
            mChinIndex = this.features.size();
        }
        this.features.add(features);
    }

    public String getAiId() {
        return AiId;
    }

    public int getChinIndex() {
        return mChinIndex;
    }

    public List<Point> getChinPaintList() {
        return mChinPaintList;
    }

    public List<BaseFeatures> getFeatures() {
        return features;
    }

    public String getGender() {
        return gender;
    }

    public String getSubSourcePath() {
        return subSourcePath;
    }

    public boolean isForceUpdate() {
        return isForceUpdate;
    }

    public void setAiId(String aiId) {
        AiId = aiId;
    }

    public void setChinPaintList(List<Point> pointList) {
        // Copies the points into this bean's own list, so later changes to the passed list are not
        // seen here.
        mChinPaintList.clear();
        mChinPaintList.addAll(pointList);
    }

    public void setForceUpdate(boolean forceUpdate) {
        isForceUpdate = forceUpdate;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setSubSourcePath(String subSourcePath) {
        this.subSourcePath = subSourcePath;
    }

    @Override
    public String toString() {
        return "MagicPhotoBean{" +
                "AiId='" + AiId + '\'' +
                ", gender='" + gender + '\'' +
                ", features=" + features +
                '}';
    }
}
