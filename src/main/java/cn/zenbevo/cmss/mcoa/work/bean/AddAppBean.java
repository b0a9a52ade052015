package cn.zenbevo.cmss.mcoa.work.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** The apps of the work tab, as the platform lists them. */
public class AddAppBean {

    public static class AppListEntity implements Parcelable {
        private int id;
        private String appName;
        private String appLogo;
        private String appCode;
        private String appStatus;
        private String logo;
        private int clientType;
        private int isSso;
        private String stserviceUrl;
        private String loginUrl;
        private String homeUrl;
        private String localHomeUrl;
        private String resourceUrl;
        private String androidNative;
        private String resourceDownloadPath;
        private int isAuthentication;
        private int resourceId;
        private boolean solutionState;

        public AppListEntity() {
        }

        protected AppListEntity(Parcel in) {
            id = in.readInt();
            appName = in.readString();
            appLogo = in.readString();
            appCode = in.readString();
            appStatus = in.readString();
            logo = in.readString();
            clientType = in.readInt();
            isSso = in.readInt();
            stserviceUrl = in.readString();
            loginUrl = in.readString();
            homeUrl = in.readString();
            localHomeUrl = in.readString();
            resourceUrl = in.readString();
            androidNative = in.readString();
            resourceDownloadPath = in.readString();
            isAuthentication = in.readInt();
            resourceId = in.readInt();
            solutionState = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(appName);
            dest.writeString(appLogo);
            dest.writeString(appCode);
            dest.writeString(appStatus);
            dest.writeString(logo);
            dest.writeInt(clientType);
            dest.writeInt(isSso);
            dest.writeString(stserviceUrl);
            dest.writeString(loginUrl);
            dest.writeString(homeUrl);
            dest.writeString(localHomeUrl);
            dest.writeString(resourceUrl);
            dest.writeString(androidNative);
            dest.writeString(resourceDownloadPath);
            dest.writeInt(isAuthentication);
            dest.writeInt(resourceId);
            dest.writeByte((byte) (solutionState ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<AppListEntity> CREATOR = new Creator<AppListEntity>() {
            @Override
            public AppListEntity createFromParcel(Parcel in) {
                return new AppListEntity(in);
            }

            @Override
            public AppListEntity[] newArray(int size) {
                return new AppListEntity[size];
            }
        };

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getAppLogo() {
            return appLogo;
        }

        public void setAppLogo(String appLogo) {
            this.appLogo = appLogo;
        }

        public String getAppCode() {
            return appCode;
        }

        public void setAppCode(String appCode) {
            this.appCode = appCode;
        }

        public String getAppStatus() {
            return appStatus;
        }

        public void setAppStatus(String appStatus) {
            this.appStatus = appStatus;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public int getClientType() {
            return clientType;
        }

        public void setClientType(int clientType) {
            this.clientType = clientType;
        }

        public int getIsSso() {
            return isSso;
        }

        public void setIsSso(int isSso) {
            this.isSso = isSso;
        }

        public String getStserviceUrl() {
            return stserviceUrl;
        }

        public void setStserviceUrl(String stserviceUrl) {
            this.stserviceUrl = stserviceUrl;
        }

        public String getLoginUrl() {
            return loginUrl;
        }

        public void setLoginUrl(String loginUrl) {
            this.loginUrl = loginUrl;
        }

        public String getHomeUrl() {
            return homeUrl;
        }

        public void setHomeUrl(String homeUrl) {
            this.homeUrl = homeUrl;
        }

        public String getLocalHomeUrl() {
            return localHomeUrl;
        }

        public void setLocalHomeUrl(String localHomeUrl) {
            this.localHomeUrl = localHomeUrl;
        }

        public String getResourceUrl() {
            return resourceUrl;
        }

        public void setResourceUrl(String resourceUrl) {
            this.resourceUrl = resourceUrl;
        }

        public String getAndroidNative() {
            return androidNative;
        }

        public void setAndroidNative(String androidNative) {
            this.androidNative = androidNative;
        }

        public String getResourceDownloadPath() {
            return resourceDownloadPath;
        }

        public void setResourceDownloadPath(String resourceDownloadPath) {
            this.resourceDownloadPath = resourceDownloadPath;
        }

        public int getIsAuthentication() {
            return isAuthentication;
        }

        public void setIsAuthentication(int isAuthentication) {
            this.isAuthentication = isAuthentication;
        }

        public int getResourceId() {
            return resourceId;
        }

        public void setResourceId(int resourceId) {
            this.resourceId = resourceId;
        }

        public boolean getSolutionState() {
            return solutionState;
        }

        public void setSolutionState(boolean solutionState) {
            this.solutionState = solutionState;
        }

    }
}
