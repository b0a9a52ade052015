/*
 * Holds a code, a message and a DataBean payload for one report, with nested author and
 * past-report entries. Only the nested DataBean and its two nested classes implement Parcelable,
 * so a report detail can travel between Android components while the outer wrapper cannot. Each
 * Parcelable writes its fields in writeToParcel and reads them back in its protected Parcel
 * constructor in the same order, and its CREATOR calls that constructor. Adding, removing or
 * reordering a field means changing both methods together, or every later field is read from the
 * wrong position.
 */
package cn.zendarel.data_report.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zendarel.train.bean.AggrInfo;

import java.util.ArrayList;
import java.util.List;

public class DataDetailBean {

    /**
     * Prints code, message and data, and the data part comes from DataBean.toString.
     */
    @Override
    public String toString() {
        return "DataDetailBean{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    private String code;
    private String message;
    /**
     * May be null; string concatenation in toString then prints data=null.
     */
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Carries one report's details plus lists of authors, past reports and AggrInfo entries. Its
     * Parcel layout is the sequence in writeToParcel: four strings, an int, a string, an int,
     * three longs, a string, two longs, then the three lists.
     */
    public static class DataBean implements Parcelable {

        private String reportId;
        private String reportName;
        private String reportDesc;
        private String reportCover;
        private int displayMode;
        private String filePath;
        private int reportFileType;
        private long currentLength;
        private long maxLength;
        private long length;
        private String reportDate;
        private long watchNum;
        private long watchPerson;
        private List<AuthorsBean> authors;
        private List<PastReportBean> pastReport;
        private List<AggrInfo> aggrInfo;

        /**
         * Quotes numeric fields too, so a displayMode of 1 appears as displayMode='1'.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "reportId='" + reportId + '\'' +
                    ", reportName='" + reportName + '\'' +
                    ", reportDesc='" + reportDesc + '\'' +
                    ", reportCover='" + reportCover + '\'' +
                    ", displayMode='" + displayMode + '\'' +
                    ", filePath='" + filePath + '\'' +
                    ", reportFileType='" + reportFileType + '\'' +
                    ", currentLength='" + currentLength + '\'' +
                    ", maxLength='" + maxLength + '\'' +
                    ", length='" + length + '\'' +
                    ", reportDate='" + reportDate + '\'' +
                    ", watchNum='" + watchNum + '\'' +
                    ", watchPerson='" + watchPerson + '\'' +
                    ", authors=" + authors +
                    ", pastReport=" + pastReport +
                    '}';
        }
        public List<AggrInfo> getAggrInfo() {
            return aggrInfo;
        }

        public void setAggrInfo(List<AggrInfo> aggrInfo) {
            this.aggrInfo = aggrInfo;
        }
        public String getReportId() {
            return reportId;
        }

        public void setReportId(String reportId) {
            this.reportId = reportId;
        }

        public String getReportName() {
            return reportName;
        }

        public void setReportName(String reportName) {
            this.reportName = reportName;
        }

        public String getReportDesc() {
            return reportDesc;
        }

        public void setReportDesc(String reportDesc) {
            this.reportDesc = reportDesc;
        }

        public String getReportCover() {
            return reportCover;
        }

        public void setReportCover(String reportCover) {
            this.reportCover = reportCover;
        }

        public int getDisplayMode() {
            return displayMode;
        }

        public void setDisplayMode(int displayMode) {
            this.displayMode = displayMode;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public int getReportFileType() {
            return reportFileType;
        }

        public void setReportFileType(int reportFileType) {
            this.reportFileType = reportFileType;
        }

        public long getCurrentLength() {
            return currentLength;
        }

        public void setCurrentLength(long currentLength) {
            this.currentLength = currentLength;
        }

        public long getMaxLength() {
            return maxLength;
        }

        public void setMaxLength(long maxLength) {
            this.maxLength = maxLength;
        }

        public long getLength() {
            return length;
        }

        public void setLength(long length) {
            this.length = length;
        }

        public String getReportDate() {
            return reportDate;
        }

        public void setReportDate(String reportDate) {
            this.reportDate = reportDate;
        }

        public long getWatchNum() {
            return watchNum;
        }

        public void setWatchNum(long watchNum) {
            this.watchNum = watchNum;
        }

        public long getWatchPerson() {
            return watchPerson;
        }

        public void setWatchPerson(long watchPerson) {
            this.watchPerson = watchPerson;
        }

        /**
         * Returns the stored list itself, so changes the caller makes to it show up in this bean
         * and in the next writeToParcel.
         */
        public List<AuthorsBean> getAuthors() {
            return authors;
        }

        /**
         * Stores the reference as given, null included.
         */
        public void setAuthors(List<AuthorsBean> authors) {
            this.authors = authors;
        }

        public List<PastReportBean> getPastReport() {
            return pastReport;
        }

        public void setPastReport(List<PastReportBean> pastReport) {
            this.pastReport = pastReport;
        }

        /**
         * Returns 0, declaring no special contents such as file descriptors for this object.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * flags is not used; every field is written unconditionally, in exactly the order the
         * Parcel constructor reads them back.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.reportId);
            dest.writeString(this.reportName);
            dest.writeString(this.reportDesc);
            dest.writeString(this.reportCover);
            dest.writeInt(this.displayMode);
            dest.writeString(this.filePath);
            dest.writeInt(this.reportFileType);
            dest.writeLong(this.currentLength);
            dest.writeLong(this.maxLength);
            dest.writeLong(this.length);
            dest.writeString(this.reportDate);
            dest.writeLong(this.watchNum);
            dest.writeLong(this.watchPerson);
            // Each list is written with its size followed by its elements, so the reading side
            // needs a class loader that can find the element class.
            dest.writeList(this.authors);
            dest.writeList(this.pastReport);
            dest.writeList(this.aggrInfo);
        }

        /**
         * For code that builds the bean and fills it through setters; every field starts as null
         * or zero.
         */
        public DataBean() {
        }

        /**
         * Must mirror writeToParcel field for field: reading a long where an int was written, or
         * skipping a field, shifts every read that follows.
         */
        protected DataBean(Parcel in) {
            this.reportId = in.readString();
            this.reportName = in.readString();
            this.reportDesc = in.readString();
            this.reportCover = in.readString();
            this.displayMode = in.readInt();
            this.filePath = in.readString();
            this.reportFileType = in.readInt();
            this.currentLength = in.readLong();
            this.maxLength = in.readLong();
            this.length = in.readLong();
            this.reportDate = in.readString();
            this.watchNum = in.readLong();
            this.watchPerson = in.readLong();
            // A fresh list is allocated before readList fills it, so authors is non-null once this
            // constructor returns.
            this.authors = new ArrayList<AuthorsBean>();
            // The class loader of AuthorsBean lets the Parcel resolve the element class and its
            // CREATOR.
            in.readList(this.authors, AuthorsBean.class.getClassLoader());
            this.pastReport = new ArrayList<PastReportBean>();
            in.readList(this.pastReport, PastReportBean.class.getClassLoader());
            // Same pattern as the other two lists, with AggrInfo's class loader used to rebuild
            // its elements.
            this.aggrInfo = new ArrayList<AggrInfo>();
            in.readList(this.aggrInfo, AggrInfo.class.getClassLoader());
        }

        /**
         * Android looks up this static field by name to rebuild DataBean objects and arrays of
         * them from a Parcel, so it must stay public, static and named CREATOR.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                // Returns an array of nulls of the requested size for the Parcel code to fill.
                return new DataBean[size];
            }
        };

        /**
         * One author of a report, with twelve string fields; its Parcel form is those twelve
         * strings in declaration order.
         */
        public static class AuthorsBean implements Parcelable {

            private String userId;
            private String userAccount;
            private String userName;
            private String nikeName;
            private String department;
            private String userTask;
            private String userEmail;
            private String userPhone;
            private String userNumber;
            private String userCompany;
            private String userCompanyShort;
            private String userSex;

            /**
             * Each value is wrapped in quotes, so a null field prints as userId='null'.
             */
            @Override
            public String toString() {
                return "AuthorsBean{" +
                        "userId='" + userId + '\'' +
                        ", userAccount='" + userAccount + '\'' +
                        ", userName='" + userName + '\'' +
                        ", nikeName='" + nikeName + '\'' +
                        ", department='" + department + '\'' +
                        ", userTask='" + userTask + '\'' +
                        ", userEmail='" + userEmail + '\'' +
                        ", userPhone='" + userPhone + '\'' +
                        ", userNumber='" + userNumber + '\'' +
                        ", userCompany='" + userCompany + '\'' +
                        ", userCompanyShort='" + userCompanyShort + '\'' +
                        ", userSex='" + userSex + '\'' +
                        '}';
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getUserAccount() {
                return userAccount;
            }

            public void setUserAccount(String userAccount) {
                this.userAccount = userAccount;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getNikeName() {
                return nikeName;
            }

            public void setNikeName(String nikeName) {
                this.nikeName = nikeName;
            }

            public String getDepartment() {
                return department;
            }

            public void setDepartment(String department) {
                this.department = department;
            }

            public String getUserTask() {
                return userTask;
            }

            public void setUserTask(String userTask) {
                this.userTask = userTask;
            }

            public String getUserEmail() {
                return userEmail;
            }

            public void setUserEmail(String userEmail) {
                this.userEmail = userEmail;
            }

            public String getUserPhone() {
                return userPhone;
            }

            public void setUserPhone(String userPhone) {
                this.userPhone = userPhone;
            }

            public String getUserNumber() {
                return userNumber;
            }

            public void setUserNumber(String userNumber) {
                this.userNumber = userNumber;
            }

            public String getUserCompany() {
                return userCompany;
            }

            public void setUserCompany(String userCompany) {
                this.userCompany = userCompany;
            }

            public String getUserCompanyShort() {
                return userCompanyShort;
            }

            public void setUserCompanyShort(String userCompanyShort) {
                this.userCompanyShort = userCompanyShort;
            }

            public String getUserSex() {
                return userSex;
            }

            public void setUserSex(String userSex) {
                this.userSex = userSex;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes the twelve strings in the order the Parcel constructor reads them; flags is
             * not used.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.userId);
                dest.writeString(this.userAccount);
                dest.writeString(this.userName);
                dest.writeString(this.nikeName);
                dest.writeString(this.department);
                dest.writeString(this.userTask);
                dest.writeString(this.userEmail);
                dest.writeString(this.userPhone);
                dest.writeString(this.userNumber);
                dest.writeString(this.userCompany);
                dest.writeString(this.userCompanyShort);
                dest.writeString(this.userSex);
            }

            /**
             * For code that fills an author through setters; every field starts null.
             */
            public AuthorsBean() {
            }

            /**
             * Reads the twelve strings back in write order; swapping any two lines here or in
             * writeToParcel would put values into the wrong fields without any error.
             */
            protected AuthorsBean(Parcel in) {
                this.userId = in.readString();
                this.userAccount = in.readString();
                this.userName = in.readString();
                this.nikeName = in.readString();
                this.department = in.readString();
                this.userTask = in.readString();
                this.userEmail = in.readString();
                this.userPhone = in.readString();
                this.userNumber = in.readString();
                this.userCompany = in.readString();
                this.userCompanyShort = in.readString();
                this.userSex = in.readString();
            }

            /**
             * Used when a Parcel rebuilds an AuthorsBean, as happens for each element of
             * DataBean's authors list.
             */
            public static final Creator<AuthorsBean> CREATOR = new Creator<AuthorsBean>() {
                @Override
                public AuthorsBean createFromParcel(Parcel source) {
                    return new AuthorsBean(source);
                }

                @Override
                public AuthorsBean[] newArray(int size) {
                    return new AuthorsBean[size];
                }
            };
        }

        /**
         * A short entry for an earlier report; unlike DataBean, it keeps reportFileType and length
         * as strings, so all six fields go through the Parcel as strings.
         */
        public static class PastReportBean implements Parcelable {

            private String reportId;
            private String reportName;
            private String reportCover;
            /**
             * A string here, so a comparison with the int reportFileType of DataBean needs parsing
             * first.
             */
            private String reportFileType;
            private String reportDate;
            private String length;

            @Override
            public String toString() {
                return "PastReportBean{" +
                        "reportId='" + reportId + '\'' +
                        ", reportName='" + reportName + '\'' +
                        ", reportCover='" + reportCover + '\'' +
                        ", reportFileType='" + reportFileType + '\'' +
                        ", reportDate='" + reportDate + '\'' +
                        ", length='" + length + '\'' +
                        '}';
            }

            public String getReportId() {
                return reportId;
            }

            public void setReportId(String reportId) {
                this.reportId = reportId;
            }

            public String getReportName() {
                return reportName;
            }

            public void setReportName(String reportName) {
                this.reportName = reportName;
            }

            public String getReportCover() {
                return reportCover;
            }

            public void setReportCover(String reportCover) {
                this.reportCover = reportCover;
            }

            public String getReportFileType() {
                return reportFileType;
            }

            public void setReportFileType(String reportFileType) {
                this.reportFileType = reportFileType;
            }

            public String getReportDate() {
                return reportDate;
            }

            public void setReportDate(String reportDate) {
                this.reportDate = reportDate;
            }

            public String getLength() {
                return length;
            }

            public void setLength(String length) {
                this.length = length;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * The order here and in the Parcel constructor must match; flags is not used.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.reportId);
                dest.writeString(this.reportName);
                dest.writeString(this.reportCover);
                dest.writeString(this.reportFileType);
                dest.writeString(this.reportDate);
                dest.writeString(this.length);
            }

            public PastReportBean() {
            }

            /**
             * Reads six strings in write order, and a null written with writeString comes back as
             * null.
             */
            protected PastReportBean(Parcel in) {
                this.reportId = in.readString();
                this.reportName = in.readString();
                this.reportCover = in.readString();
                this.reportFileType = in.readString();
                this.reportDate = in.readString();
                this.length = in.readString();
            }

            /**
             * Used when DataBean's pastReport list is read with the class loader of
             * PastReportBean.
             */
            public static final Creator<PastReportBean> CREATOR = new Creator<PastReportBean>() {
                @Override
                public PastReportBean createFromParcel(Parcel source) {
                    return new PastReportBean(source);
                }

                @Override
                public PastReportBean[] newArray(int size) {
                    return new PastReportBean[size];
                }
            };
        }
    }
}
