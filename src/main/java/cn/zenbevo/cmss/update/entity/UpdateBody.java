package cn.zenbevo.cmss.update.entity;

/** The update check's answer: the newest version, if any. */
public class UpdateBody {

    private UpdateInfo version;

    public UpdateInfo getVersion() {
        return version;
    }

    public static class UpdateInfo {
        private String version;
        private String comments;
        private int isForce;
        private String paths;
        private long size;

        public String getVersion() {
            return version;
        }

        public String getComments() {
            return comments;
        }

        public int getIsForce() {
            return isForce;
        }

        public String getPaths() {
            return paths;
        }

        public long getSize() {
            return size;
        }
    }
}
