/*
 * Holds shared keys and codes with no logic. Static final strings and ints are compile-time
 * constants copied into the classes that use them, so changing a value means rebuilding those
 * classes too.
 */
package com.zendarel.train.utils;

public class Constants {

    /**
     * Keys for a view's screen left and top, width, height and an image URL; each value equals the
     * constant's name.
     */
    public final static String VIEW_INFO_EXTRA = "VIEW_INFO_EXTRA";
    public final static String PROPNAME_SCREENLOCATION_LEFT = "PROPNAME_SCREENLOCATION_LEFT";
    public final static String PROPNAME_SCREENLOCATION_TOP = "PROPNAME_SCREENLOCATION_TOP";
    public final static String PROPNAME_WIDTH = "PROPNAME_WIDTH";
    public final static String PROPNAME_HEIGHT = "PROPNAME_HEIGHT";
    public final static String PRONAME_IMAGE_URL = "PRONAME_IMAGE_URL";

    public final static String TRAIN_IS_FROM_SEARCH = "train_is_from_search";

    public final static int TRAIN_HOME_RECOMMEND = 0;
    public final static int TRAIN_HOME_SELECT = 1;
    public final static int TRAIN_HOME_HOLDER = 2;

    /**
     * Points into the app's bundled assets and ends with "#/", so any text appended to it follows
     * the hash.
     */
    public final static String LOCAL_URL = "file:///android_asset/www/index.html#/";

    /**
     * The stored value is ACC_USER_NAME_RAW, which differs from the constant's name, so data must
     * be read back with this exact value.
     */
    public final static String KEY_USER_NAME_RAW = "ACC_USER_NAME_RAW";


    /**
     * Values here mix lower-case strings with ones equal to the constant names. Keys match
     * exactly, so the case of each value matters.
     */
    public final static String TRAIN_COURSE_ID = "train_course_id";
    public final static String TRAIN_COURSE_MULTI_TYPE = "train_course_multi_type";
    public final static String TRAIN_COURSE_POS = "train_course_pos";
    public final static String TRAIN_COURSE_COURSE_ID = "TRAIN_COURSE_COURSE_ID";
    public final static String TRAIN_COURSE_FIRST_CATEGORY_ID = "TRAIN_COURSE_FIRST_CATEGORY_ID";
    public final static String TRAIN_COURSE_SECOND_CATEGORY_ID = "TRAIN_COURSE_SECOND_CATEGORY_ID";
    public final static String TRAIN_COURSE_THIRD_CATEGORY_ID = "TRAIN_COURSE_THIRD_CATEGORY_ID";
    public final static String TRAIN_COURSE_FORTH_CATEGORY_ID = "TRAIN_COURSE_FORTH_CATEGORY_ID";
    public final static String TRAIN_COURSE_MAME = "TRAIN_COURSE_MAME";
    public final static String TRAIN_COURSE_TESTPAPER_ID = "TRAIN_COURSE_TESTPAPER_ID";
    public final static String TRAIN_COURSE_DISPLAY_MODE = "TRAIN_COURSE_DISPLAY_MODE";
    public final static String TRAIN_COURSE_FILE_PATH = "TRAIN_COURSE_FILE_PATH";
    public final static String TRAIN_COURSE_EXAM_TIME = "TRAIN_COURSE_EXAM_TIME";
    public final static String TRAIN_COURSE_SECOND_EXAM_IDS = "TRAIN_COURSE_SECOND_EXAM_IDS";
    public final static String TRAIN_COURSE_FULL_SCORE = "TRAIN_COURSE_FULL_SCORE";
    public final static String TRAIN_COURSE_PASS_SCORE = "TRAIN_COURSE_PASS_SCORE";
    public static final String TRAIN_EXAM_UNFINISH_LAST = "train_exam_unfinish_last";
    /**
     * The exam type codes are the strings 1 and 2, not ints, so they must be compared with equals.
     */
    public static final String TRAIN_EXAM_TYPE_SINGLE = "1";
    public static final String TRAIN_EXAM_TYPE_MULTI = "2";
    public static final String TRAIN_RIGHT_ANSWER_LIST = "train_right_answer_list";

    public final static String EXAM_CAN_RETRY_TIMES = "exam_can_retry_times";
    public final static String EXAM_PASS_SCORE = "exam_pass_score";
    public final static String EXAM_END_TIME = "exam_end_time";
    public final static String EXAM_CUR_TAKE_TIMES = "exam_cur_take_times";

    public final static String LIST_ITEM_POSITION = "LIST_ITEM_POSITION";

    public static final String DOWNLOAD_NAME = "download_name";
    public static final String DOWNLOAD_URL = "download_url";

}
