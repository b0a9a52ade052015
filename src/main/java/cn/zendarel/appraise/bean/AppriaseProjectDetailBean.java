package cn.zendarel.appraise.bean;

import com.zendarel.train.bean.AggrInfo;

import java.util.List;

/**
 * A project's detail (contribution/project/{id}): its video, brief and related documents.
 */
public class AppriaseProjectDetailBean {
    private String projectName;
    private String unitName;
    private String projectBrief;
    private String snapshotUrl;
    private String videoUrl;
    private int assessCategory;
    public List<AggrInfo> aggrInfo;
    private List<DocumentListBean> documentList;

    public String getProjectName() {
        return projectName;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getProjectBrief() {
        return projectBrief;
    }

    public String getSnapshotUrl() {
        return snapshotUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getAssessCategory() {
        return assessCategory;
    }

    public List<DocumentListBean> getDocumentList() {
        return documentList;
    }

    public static class DocumentListBean {
        private String docId;
        private String docName;
        private String docUrl;
        private String docCoverUrl;
        private int width;
        private int height;

        public String getDocId() {
            return docId;
        }

        public void setDocId(String docId) {
            this.docId = docId;
        }

        public String getDocName() {
            return docName;
        }

        public void setDocName(String docName) {
            this.docName = docName;
        }

        public String getDocUrl() {
            return docUrl;
        }

        public void setDocUrl(String docUrl) {
            this.docUrl = docUrl;
        }

        public String getDocCoverUrl() {
            return docCoverUrl;
        }

        public void setDocCoverUrl(String docCoverUrl) {
            this.docCoverUrl = docCoverUrl;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
