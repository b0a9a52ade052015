/*
 * Declares internal key names, data-type and data-source values, sample rates, and subject,
 * encoding, wake-up-mode and log-type values. Many keys come in two spellings, a longer external
 * name and a short protocol name. AI_KEY_MAPS pairs them row by row as {external, protocol}; for
 * example, data_encoding pairs with dte and stream_id with stmid. Some strings repeat ones in
 * AIConstant, such as the engine-type values and "data_encoding", so either class's constant
 * yields the same text.
 */
package com.zendarel.ai;

public class InternalConstant {

    public static final String DTYPE_TEXT = "text";
    public static final String DTYPE_AUDIO = "audio";
    public static final String DTYPE_EVENT = "event";
    public static final String DTYPE_NULL = "null";
    // 直接采集的原始音频数据
    public static final String DTYPE_RAW_AUDIO = "raw_audio";
    public static final String DTYPE_IMAGE = "image";

    public static final String DSRC_USER = "user";
    public static final String DSRC_SDK = "sdk";

    /**
     * Sample rates in Hz; appended to AUDIO_AUF they form a format string, so RATE16K yields
     * "audio/L16;rate=16000".
     */
    public static final int RATE8K = 8000;
    public static final int RATE16K = 16000;
    public static final int RATE96K = 96000;

    /**
     * Prefix of a MIME-style type for 16-bit linear PCM (L16); a rate number has to follow the
     * trailing '='.
     */
    public static final String AUDIO_AUF = "audio/L16;rate=";


    /**
     * External name of the status field; AI_KEY_MAPS pairs it with "dts", the value of KEY_DTS.
     */
    public static final String KEY_DATA_STATUS = "data_status";
    public static final String KEY_DATA = "data";
    /**
     * Protocol short forms: AI_KEY_MAPS maps data_type, data_format, data_encoding and data_source
     * to the "dtype", "dtf", "dte" and "dsrc" strings here.
     */
    public static final String KEY_DTYPE = "dtype";
    public static final String KEY_DTF = "dtf";
    public static final String KEY_DTE = "dte";
    public static final String KEY_DSRC = "dsrc";
    /**
     * Short form of stream_id (KEY_STREAM_ID) in AI_KEY_MAPS.
     */
    public static final String KEY_STMID = "stmid";
    public static final String KEY_CSID = "csid";
    public static final String KEY_SID = "sid";
    /**
     * External name; AI_KEY_MAPS gives "asid" as its protocol form.
     */
    public static final String KEY_ASSOCIATE_ID = "associate_id";
    public static final String KEY_CTIMESTAMP = "ctimestamp";
    public static final String KEY_EVENT_ID = "event_id";
    public static final String KEY_INTENT = "intent";

    /**
     * External form of KEY_CTIMESTAMP; AI_KEY_MAPS links the two.
     */
    public static final String KEY_CLIENT_TIMESTAMP = "client_timestamp";

    public static final String KEY_SYNC_DATA_TYPE = "sync_dtype";
    public static final String KEY_DELAY_INIT = "delay_init";
    public static final String KEY_SDK = "sdk";
    public static final String KEY_SDK_VER = "sdk_ver";
    public static final String KEY_RSLT_TIMEOUT = "rslt_timeout";
    public static final String KEY_CONFIDENCE = "confidence";

    public static final String KEY_REC_USER_DATA = "rec_user_data";


    // 外部key与协议key的映射
    public static final String[][] AI_KEY_MAPS = {{"data_status", "dts"},
            {"data_type", "dtype"},
            {"data_format", "dtf"},
            {"data_encoding", "dte"},
            {"data_source", "dsrc"},
            {"stream_id", "stmid"},
            {"associate_id", "asid"},
            {"client_timestamp", "ctimestamp"},
            {"event_id", "evid"}};

    /**
     * Same text as AIConstant.KEY_AUDIO_ENCODE, and the external side of the "dte" mapping.
     */
    public static final String KEY_DATA_ENCODING = "data_encoding";
    public static final String KEY_DATA_FORMAT = "data_format";
    public static final String KEY_PARAMS = "params";
    public static final String KEY_PERS_PARAM = "pers_param";
    public static final String KEY_DATA_WAY = "data_way";
    public static final String KEY_SUB = "sub";
    public static final String KEY_STATE = "state";
    public static final String KEY_MIC_TYPE = "mic_type";
    public static final String KEY_VER_TYPE = "ver_type";
    public static final String KEY_STATUS = "status";
    public static final String KEY_DEV_LANG = "dev_lang";
    public static final String KEY_SERVICE = "service";
    public static final String KEY_OS = "os";
    public static final String KEY_LAST_STATE = "last_state";
    public static final String KEY_WAKE_ID = "wake_id";
    public static final String KEY_ID_NAME = "id_name";
    public static final String KEY_ID_VALUE = "id_value";
    public static final String KEY_APP = "app";
    public static final String KEY_EVENT = "event";
    public static final String KEY_ALSA_PERIOD_SIZE = "period_size";
    public static final String KEY_STREAM_ID = "stream_id";
    public static final String KEY_TRAN_ID = "tran_id";
    public static final String KEY_CONTENT_ID = "cnt_id";

    /**
     * Protocol form of data_status in AI_KEY_MAPS.
     */
    public static final String KEY_DTS = "dts";


    /** 帧位置 */
    public static final String KEY_FRAME_POS = "frame_pos";

    /** CAE外抛音频大小 */
    public static final String KEY_CAE_AUDIO_THROW_SIZE = "audio_throw_size";

    /**
     * 引擎类型：本地、云端、混合
     **/

    public static final String TYPE_LOCAL = "local";
    public static final String TYPE_CLOUD = "cloud";
    public static final String TYPE_MIXED = "mixed";

    /** SUBJECT */
    public static final String SUB_ASR = "asr";
    public static final String SUB_IAT = "iat";
    public static final String SUB_TPP = "tpp";
    public static final String SUB_NLP = "nlp";

    /**
     * 音频编码
     */

    public static final String AUE_SPEEX = "speex";
    public static final String AUE_SPEEX_WB = "speex-wb";

    /**
     * Wake-up mode values; AIConstant.KEY_WAKEUP_MODE's comment names CAE and IVW, and "off" is a
     * third choice listed here.
     */
    public static final String WAKEUP_MODE_IVW = "ivw";
    public static final String WAKEUP_MODE_CAE = "cae";
    public static final String WAKEUP_MODE_OFF = "off";

    /** app 上传的log类型为0 * */
    public static final int LOG_TYPE_APP = 0;
    /** 引擎上传的log类型为1 * */
    public static final int LOG_TYPE_SDK = 1;

}
