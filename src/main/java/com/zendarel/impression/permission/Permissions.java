/*
 * Maps permission code strings to a bit value and the id of the plugin pool that holds that bit.
 * CODE ties each string to one bit from the nested constant groups and to a PluginPermission id;
 * getEnumByCode turns a received string back into a CODE, and PermissionUtils then ORs that bit
 * into the matching pool. Bit values are unique only inside one group: TRAIN and SPMS_FEEDBACK are
 * both 1, but they land in different pools because their plugin ids differ (1000 and 1100), so a
 * bit must always be read together with its plugin id.
 */
package com.zendarel.impression.permission;

public interface Permissions {
    /**
     * Each constant carries its string code, its bit and its plugin id; lookup does not use
     * declaration order but runs through the explicit chain in getEnumByCode.
     */
    enum CODE {
        /**
         * MOBILE has bit 0 and plugin id 0; no pool is registered for id 0, so adding it changes
         * nothing, and isGrand rejects a zero code anyway.
         */
        MOBILE("P_MOBILE", 0, 0),
        /**
         * Main-tab entries take their bits from Main and all share pool 1000; e.g. holding M_TRAIN
         * and M_MONTH_REPORT leaves that pool at 1 | 8 = 9.
         */
        M_TRAIN("P_M_TRAIN", Main.TRAIN, PluginPermission.PLUGIN_MAIN_TAB),
        M_MONTH_REPORT("P_M_MONTHLY_REPORT", Main.MONTH_REPORT, PluginPermission.PLUGIN_MAIN_TAB),
        M_VIDEO_REPORT("P_M_BIG_VIDEO", Main.VIDEO_REPORT, PluginPermission.PLUGIN_MAIN_TAB),
        M_MU_CENTER("P_M_UCENTER", Main.U_CENTER, PluginPermission.PLUGIN_MAIN_TAB),
        M_TRAIN_EXAM("P_M_EXAM", Main.TRAIN_EXAM, PluginPermission.PLUGIN_MAIN_TAB),
        M_WEEKLY_PORT("P_M_WEEK_REPORT", Main.WEEKLY_PORT, PluginPermission.PLUGIN_MAIN_TAB),
        M_WORLD_CUP("P_M_WORLD_CUP", Main.WORLD_CUP, PluginPermission.PLUGIN_MAIN_TAB),
        M_WORLD_CUP_PK("P_M_WORLD_CUP_PK", Main.WORLD_CUP_PK, PluginPermission.PLUGIN_MAIN_TAB),
        M_OPERATION_MAINTENANCE("P_M_YUN_WEI_GONG_DAN", Main.OPERATION_MAINTENANCE, PluginPermission.PLUGIN_MAIN_TAB),
        M_BUSINESS_WORK("P_M_YE_WU_XU_QIU", Main.BUSINESS_WORK, PluginPermission.PLUGIN_MAIN_TAB),
        M_OUTSOURCEING_MANAGE("P_M_WAI_XIE_GUAN_LI", Main.OUTSOURCEING_MANAGE, PluginPermission.PLUGIN_MAIN_TAB),
        M_GARNET_DATA("P_M_GARNET_DATA", Main.GARNET_DATA, PluginPermission.PLUGIN_MAIN_TAB),
        M_SPMS_INDEX("P_M_SPMS_INDEX", Main.SPMS_INDEX, PluginPermission.PLUGIN_MAIN_TAB),
        M_BOSS_DATA_REPORT("P_M_BOSS_DATA_REPORT", Main.BOSS_DATA_REPORT, PluginPermission.PLUGIN_MAIN_TAB),
        /***** 数据市场 ****/
        M_RED_SEA_SYSTEM("REDSEA_APP_ENTRY", Main.DATA_MARKET, PluginPermission.PLUGIN_MAIN_TAB),


        /**
         * M_SHOW_LOGIN_TIME uses the highest Main bit, 524288 = 1 << 19.
         */
        M_SHOW_LOGIN_TIME("P_M_SHOW_LOGIN_TIME", Main.SHOW_LOGIN_TIME, PluginPermission.PLUGIN_MAIN_TAB),


        /**
         * Work child-plugin entries use bits 1 << 0 to 1 << 6 from CHILD_PLUGIN_WORK and live in
         * pool 1100, so their bits never mix with Main bits.
         */
        M_SPMS_FEEDBACK("P_M_SPMS_FEEDBACK", CHILD_PLUGIN_WORK.SPMS_FEEDBACK, PluginPermission.CHILD_PLUGIN_WORK),
        M_SPMS_USER_REQUIREMENT("P_M_SPMS_USER_REQUIREMENT", CHILD_PLUGIN_WORK.SPMS_USER_REQUIREMENT, PluginPermission.CHILD_PLUGIN_WORK),
        M_SPMS_BUG("P_M_SPMS_BUG", CHILD_PLUGIN_WORK.SPMS_BUG, PluginPermission.CHILD_PLUGIN_WORK),
        M_SPMS_TASK("P_M_SPMS_TASK", CHILD_PLUGIN_WORK.SPMS_TASK, PluginPermission.CHILD_PLUGIN_WORK),
        M_SPMS_PRIVILEGE("P_M_SPMS_PRIVILEGE", CHILD_PLUGIN_WORK.SPMS_PRIVILEGE, PluginPermission.CHILD_PLUGIN_WORK),
        M_SPMS_TEST_DEVICE("P_M_SPMS_TEST_DEVICE", CHILD_PLUGIN_WORK.SPMS_TEST_DEVICE, PluginPermission.CHILD_PLUGIN_WORK),
        M_SPMS_PROJECT("P_M_SPMS_PROJECT", CHILD_PLUGIN_WORK.SPMS_PROJECT, PluginPermission.CHILD_PLUGIN_WORK),


        /**
         * Monthly child entries use bits 1 and 2 in pool 1200.
         */
        M_MONTHLY_REPORT_LEADER("P_M_MONTHLY_REPORT_LEADER", CHILD_PLUGIN_MONTHLY.MONTHLY_REPORT_LEADER, PluginPermission.CHILD_PLUGIN_MONTHLY),
        M_MONTHLY_REPORT_VP("P_M_MONTHLY_REPORT_VP", CHILD_PLUGIN_MONTHLY.MONTHLY_REPORT_VP, PluginPermission.CHILD_PLUGIN_MONTHLY),


        /**
         * Video report child entries use bits 1 through 32 in pool 1300.
         */
        M_BIG_VIDEO_MONTH_DATA("P_M_BIG_VIDEO_MONTH_DATA", CHILD_PLUGIN_VIDEO_REPORT.BIG_VIDEO_MONTH_DATA, PluginPermission.CHILD_PLUGIN_VIDEO_REPORT),
        M_BIG_VIDEO_DAILY_DATA("P_M_BIG_VIDEO_DAILY_DATA", CHILD_PLUGIN_VIDEO_REPORT.BIG_VIDEO_DAILY_DATA, PluginPermission.CHILD_PLUGIN_VIDEO_REPORT),
        M_BIG_VIDEO_PROVINCE_MONTHLY_DATA("P_M_BIG_VIDEO_PROVINCE_DATA_MONTHLY", CHILD_PLUGIN_VIDEO_REPORT.BIG_VIDEO_PROVINCE_MONTHLY_DATA, PluginPermission.CHILD_PLUGIN_VIDEO_REPORT),
        M_BIG_VIDEO_PROVINCE_DAILY_DATA("P_M_BIG_VIDEO_PROVINCE_DATA_DAILY", CHILD_PLUGIN_VIDEO_REPORT.BIG_VIDEO_PROVINCE_DAILY_DATA, PluginPermission.CHILD_PLUGIN_VIDEO_REPORT),
        M_BIG_VIDEO_MAGIC_BOX("P_M_BIG_VIDEO_MAGIC_BOX", CHILD_PLUGIN_VIDEO_REPORT.BIG_VIDEO_MAGIC_BOX, PluginPermission.CHILD_PLUGIN_VIDEO_REPORT),
        M_BIG_VIDEO_INDICATORS("P_M_BIG_VIDEO_INDICATORS", CHILD_PLUGIN_VIDEO_REPORT.BIG_VIDEO_INDICATORS, PluginPermission.CHILD_PLUGIN_VIDEO_REPORT),


        /**
         * Garnet data entries take bits from CHILD_GARNET_DATA and go to pool 1400.
         */
        M_DATA_OPER("P_M_DATA_OPER", CHILD_GARNET_DATA.GARNET_DATA_OPER, PluginPermission.CHILD_PLUGIN_GARNET_DATA),
        M_DATA_UEM("P_M_DATA_UEM", CHILD_GARNET_DATA.GARNET_DATA_UEM, PluginPermission.CHILD_PLUGIN_GARNET_DATA),
        M_DATA_USER_CENTER("P_M_DATA_USER_CENTER", CHILD_GARNET_DATA.GARNET_DATA_USER_CENTER, PluginPermission.CHILD_PLUGIN_GARNET_DATA),
        M_DATA_AUTODIAL("P_M_DATA_AUTODIAL", CHILD_GARNET_DATA.GARNET_DATA_AUTODIAL, PluginPermission.CHILD_PLUGIN_GARNET_DATA),
        M_DATA_DATS("P_M_DATA_DATS", CHILD_GARNET_DATA.GARNET_DATA_DATS, PluginPermission.CHILD_PLUGIN_GARNET_DATA),
        M_DATA_EXTEST("P_M_DATA_EXTEST", CHILD_GARNET_DATA.GARNET_DATA_EXTEST, PluginPermission.CHILD_PLUGIN_GARNET_DATA),
        M_DATA_GARNET_BIG_VIDEO("P_M_DATA_BIG_VIDEO", CHILD_GARNET_DATA.GARNET_DATA_BIG_VIDEO, PluginPermission.CHILD_PLUGIN_GARNET_DATA),

        /**
         * These three contribution entries are Main bits 16384, 32768 and 65536, declared after
         * the child groups but stored in the main-tab pool 1000.
         */
        M_CONTRIBUTION_JUDGE_CULTURE("P_M_CONTRIBUTION_JUDGE_CULTURE", Main.JUDGE_CULTURE, PluginPermission.PLUGIN_MAIN_TAB),
        M_CONTRIBUTION_JUDGE_COMPANY("P_M_CONTRIBUTION_JUDGE_COMPANY", Main.JUDGE_COMPANY, PluginPermission.PLUGIN_MAIN_TAB),
        M_CONTRIBUTION_PM_APP("P_M_CONTRIBUTION_PM_APP", Main.PM_APP, PluginPermission.PLUGIN_MAIN_TAB);


        /**
         * Stores the raw string as given; trimming happens in getBM, so a string with stray spaces
         * would still match.
         */
        private CODE(String code, int codeValue, int pluginId) {
            BM = code;
            this.codeValue = codeValue;
            this.pluginId = pluginId;
        }

        /**
         * Raw string code; compare it through getBM so the trimmed form is used.
         */
        final String BM;
        /**
         * Single bit within the group chosen by pluginId, ORed into that pool's mask.
         */
        final int codeValue;
        /**
         * Key into PermissionManager's pool map; only ids registered there lead to a stored bit.
         */
        final int pluginId;

        public String getBM() {
            return BM.trim();
        }

        public int getCodeValue() {
            return codeValue;
        }

        public int getPluginId() {
            return pluginId;
        }

        /**
         * Returns the constant whose trimmed string equals the trimmed input, or null when none
         * matches; e.g. " P_M_SPMS_BUG " trims to P_M_SPMS_BUG and yields M_SPMS_BUG.
         */
        public static CODE getEnumByCode(String code) {
            // A null input stays null, and equals(null) is false in every branch, so null falls
            // through to the final null.
            if (null != code) {
                code = code.trim();
            }
            // Each branch tests one constant by hand, so a new CODE constant is returned only once
            // a branch for it is added here; all strings differ, so branch order does not change
            // the result.
            if (M_TRAIN.getBM().equals(code)) {
                return M_TRAIN;
            } else if (M_MONTH_REPORT.getBM().equals(code)) {
                return M_MONTH_REPORT;
            } else if (M_VIDEO_REPORT.getBM().equals(code)) {
                return M_VIDEO_REPORT;
            } else if (M_MU_CENTER.getBM().equals(code)) {
                return M_MU_CENTER;
            } else if (M_SPMS_FEEDBACK.getBM().equals(code)) {
                return M_SPMS_FEEDBACK;
            } else if (M_SPMS_USER_REQUIREMENT.getBM().equals(code)) {
                return M_SPMS_USER_REQUIREMENT;
            } else if (M_SPMS_BUG.getBM().equals(code)) {
                return M_SPMS_BUG;
            } else if (M_SPMS_TASK.getBM().equals(code)) {
                return M_SPMS_TASK;
            } else if (M_SPMS_PRIVILEGE.getBM().equals(code)) {
                return M_SPMS_PRIVILEGE;
            } else if (M_SPMS_TEST_DEVICE.getBM().equals(code)) {
                return M_SPMS_TEST_DEVICE;
            } else if (M_SPMS_PROJECT.getBM().equals(code)) {
                return M_SPMS_PROJECT;
            } else if (M_MONTHLY_REPORT_LEADER.getBM().equals(code)) {
                return M_MONTHLY_REPORT_LEADER;
            } else if (M_MONTHLY_REPORT_VP.getBM().equals(code)) {
                return M_MONTHLY_REPORT_VP;
            } else if (M_BIG_VIDEO_MONTH_DATA.getBM().equals(code)) {
                return M_BIG_VIDEO_MONTH_DATA;
            } else if (M_BIG_VIDEO_DAILY_DATA.getBM().equals(code)) {
                return M_BIG_VIDEO_DAILY_DATA;
            } else if (M_BIG_VIDEO_PROVINCE_MONTHLY_DATA.getBM().equals(code)) {
                return M_BIG_VIDEO_PROVINCE_MONTHLY_DATA;
            } else if (M_BIG_VIDEO_PROVINCE_DAILY_DATA.getBM().equals(code)) {
                return M_BIG_VIDEO_PROVINCE_DAILY_DATA;
            } else if (M_BIG_VIDEO_MAGIC_BOX.getBM().equals(code)) {
                return M_BIG_VIDEO_MAGIC_BOX;
            } else if (M_WORLD_CUP.getBM().equals(code)) {
                return M_WORLD_CUP;
            } else if (M_TRAIN_EXAM.getBM().equals(code)) {
                return M_TRAIN_EXAM;
            } else if (M_WEEKLY_PORT.getBM().equals(code)) {
                return M_WEEKLY_PORT;
            } else if (M_WORLD_CUP_PK.getBM().equals(code)) {
                return M_WORLD_CUP_PK;
            } else if (M_BIG_VIDEO_INDICATORS.getBM().equals(code)) {
                return M_BIG_VIDEO_INDICATORS;
            } else if (M_OPERATION_MAINTENANCE.getBM().equals(code)) {
                return M_OPERATION_MAINTENANCE;
            } else if (M_BUSINESS_WORK.getBM().equals(code)) {
                return M_BUSINESS_WORK;
            } else if (M_OUTSOURCEING_MANAGE.getBM().equals(code)) {
                return M_OUTSOURCEING_MANAGE;
            } else if (M_GARNET_DATA.getBM().equals(code)) {
                return M_GARNET_DATA;
            } else if (M_SPMS_INDEX.getBM().equals(code)) {
                return M_SPMS_INDEX;
            } else if (M_DATA_OPER.getBM().equals(code)) {
                return M_DATA_OPER;
            } else if (M_DATA_UEM.getBM().equals(code)) {
                return M_DATA_UEM;
            } else if (M_DATA_USER_CENTER.getBM().equals(code)) {
                return M_DATA_USER_CENTER;
            } else if (M_DATA_AUTODIAL.getBM().equals(code)) {
                return M_DATA_AUTODIAL;
            } else if (M_DATA_DATS.getBM().equals(code)) {
                return M_DATA_DATS;
            } else if (M_DATA_EXTEST.getBM().equals(code)) {
                return M_DATA_EXTEST;
            } else if (M_DATA_GARNET_BIG_VIDEO.getBM().equals(code)) {
                return M_DATA_GARNET_BIG_VIDEO;
            } else if (M_CONTRIBUTION_JUDGE_CULTURE.getBM().equals(code)) {
                return M_CONTRIBUTION_JUDGE_CULTURE;
            } else if (M_CONTRIBUTION_JUDGE_COMPANY.getBM().equals(code)) {
                return M_CONTRIBUTION_JUDGE_COMPANY;
            } else if (M_CONTRIBUTION_PM_APP.getBM().equals(code)) {
                return M_CONTRIBUTION_PM_APP;
            } else if (M_BOSS_DATA_REPORT.getBM().equals(code)) {
                return M_BOSS_DATA_REPORT;
            } else if (M_RED_SEA_SYSTEM.getBM().equals(code)) {
                return M_RED_SEA_SYSTEM;
            } else if (M_SHOW_LOGIN_TIME.getBM().equals(code)) {
                return M_SHOW_LOGIN_TIME;
            } else {
                // Unknown strings give null, which PermissionUtils skips.
                return null;
            }
        }
    }

    /**
     * Bits for the main-tab pool 1000. Each value is a distinct power of two, from 1 << 0 (TRAIN)
     * to 1 << 19 (SHOW_LOGIN_TIME), with every bit in between taken, so any set of them fits in
     * one int and can be tested with isGrand; a new entry needs the next free bit, 1 << 20 =
     * 1048576.
     */
    interface Main {
        int TRAIN = 1;
        int EXP_TEST = 2;//体验区
        int MONTH_REPORT = 8;//月报
        int VIDEO_REPORT = 4;//大视频
        int U_CENTER = 16;
        int TRAIN_EXAM = 32;//培训考试
        int WEEKLY_PORT = 64;//周报
        int WORLD_CUP = 128;//世界杯
        int WORLD_CUP_PK = 256;//世界杯pk
        int OPERATION_MAINTENANCE = 512;
        int BUSINESS_WORK = 1024;
        int OUTSOURCEING_MANAGE = 2048;
        int GARNET_DATA = 4096;
        int SPMS_INDEX = 8192;
        int BOSS_DATA_REPORT = 131072;
        int DATA_MARKET = 262144; //数据市场:红海系统
        int SHOW_LOGIN_TIME = 524288;

        /**
         * These three fill bits 14 to 16, between SPMS_INDEX (1 << 13) and BOSS_DATA_REPORT (1 <<
         * 17).
         */
        int JUDGE_CULTURE = 16384;
        int JUDGE_COMPANY = 32768;
        int PM_APP = 65536; //贡献值:项目管理应用
    }

    /**
     * Bits for pool 1100, written as shifts: seven entries, 1 << 0 through 1 << 6.
     */
    interface CHILD_PLUGIN_WORK {
        int SPMS_FEEDBACK = 1 << 0;
        int SPMS_USER_REQUIREMENT = 1 << 1;
        int SPMS_BUG = 1 << 2;
        int SPMS_TASK = 1 << 3;
        int SPMS_PRIVILEGE = 1 << 4;
        int SPMS_TEST_DEVICE = 1 << 5;
        int SPMS_PROJECT = 1 << 6;
    }


    /**
     * Bits for pool 1200.
     */
    interface CHILD_PLUGIN_MONTHLY {
        int MONTHLY_REPORT_LEADER = 1 << 0;
        int MONTHLY_REPORT_VP = 1 << 1;
    }


    /**
     * Bits for pool 1300, written as plain powers of two from 1 up to 32 = 1 << 5.
     */
    interface CHILD_PLUGIN_VIDEO_REPORT {
        int BIG_VIDEO_MONTH_DATA = 1;
        int BIG_VIDEO_DAILY_DATA = 2;
        int BIG_VIDEO_PROVINCE_MONTHLY_DATA = 4;
        int BIG_VIDEO_PROVINCE_DAILY_DATA = 8;
        int BIG_VIDEO_MAGIC_BOX = 16;
        int BIG_VIDEO_INDICATORS = 32;
    }

    /**
     * Bits for pool 1400, 1 << 0 through 1 << 6.
     */
    interface CHILD_GARNET_DATA {
        int GARNET_DATA_OPER = 1 << 0;
        int GARNET_DATA_UEM = 1 << 1;
        int GARNET_DATA_USER_CENTER = 1 << 2;
        int GARNET_DATA_AUTODIAL = 1 << 3;
        int GARNET_DATA_DATS = 1 << 4;
        int GARNET_DATA_EXTEST = 1 << 5;
        int GARNET_DATA_BIG_VIDEO = 1 << 6;
    }
}
