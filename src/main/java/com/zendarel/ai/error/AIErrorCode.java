/*
 * Defines a flat table of integer result codes as public static final int fields, with no methods
 * and no mutable state, so callers compare a returned int against these names. Zero means success,
 * the two negative values are generic failures, and the positive codes fall into numeric blocks,
 * mostly by the thousand or hundred, each opened by a section comment. The textual order of the
 * blocks does not follow the numbers; for example the 10900 block comes before the 10400 and 10300
 * blocks, so look a value up by number rather than by position. Every field has a constant
 * initializer, which makes it a compile-time constant that the Java compiler copies into each
 * class referring to it.
 */
package com.zendarel.ai.error;

/**
 * Declared final so it cannot be subclassed; it only groups constants. Because the fields are
 * compile-time constants, changing a value here does not reach classes that were already compiled
 * against it until they are recompiled too. Two names holding the same value cannot both appear as
 * case labels in one switch.
 */
public final class AIErrorCode {
    /**
     * SUCCESS is the only zero in the table and every other field is nonzero, so testing result ==
     * SUCCESS separates success from every listed code. MSP_ERROR_LOGIN_SUCCESS further down is
     * 11000, not 0, and does not pass that test.
     */
    public static final int SUCCESS = 0;
    /**
     * This value and the next are the only negative codes here, so a sign test (result < 0)
     * selects exactly these two generic failures and none of the numbered blocks.
     */
    public static final int MSP_ERROR_FAIL = -1;
    public static final int MSP_ERROR_EXCEPTION = -2;
    //注意：返回码为MPS 下面的为client错误码（包含网络请求错误，数据解析错误）
    //应用层码
    /******************************基础层******************************/
    public static final int MSP_ERROR_GENERAL = 10100;
    /**
     * The base block starts at MSP_ERROR_GENERAL (10100), declared just above, and rises by one
     * through 10133. It then skips to 10136, runs to 10138, and continues with 10140 to 10144 and
     * 10146. A code therefore cannot be derived by adding an offset to MSP_ERROR_GENERAL past
     * 10133.
     */
    public static final int MSP_ERROR_OUT_OF_MEMORY = 10101;
    public static final int MSP_ERROR_FILE_NOT_FOUND = 10102;
    public static final int MSP_ERROR_NOT_SUPPORT = 10103;
    public static final int MSP_ERROR_NOT_IMPLEMENT = 10104;
    public static final int MSP_ERROR_ACCESS = 10105;
    public static final int MSP_ERROR_INVALID_PARA = 10106;
    public static final int MSP_ERROR_INVALID_PARA_VALUE = 10107;
    public static final int MSP_ERROR_INVALID_HANDLE = 10108;
    public static final int MSP_ERROR_INVALID_DATA = 10109;
    public static final int MSP_ERROR_NO_LICENSE = 10110;
    public static final int MSP_ERROR_NOT_INIT = 10111;
    public static final int MSP_ERROR_NULL_HANDLE = 10112;
    public static final int MSP_ERROR_OVERFLOW = 10113;
    /**
     * MSP_ERROR_TIME_OUT is one of several distinct timeout values, alongside
     * MSP_ERROR_BOS_TIMEOUT (10140), MSP_ERROR_NLP_TIMEOUT (10146), MSP_ERROR_MSS_TIME_OUT (10217)
     * and MSP_ERROT_CLIENT_TIME_OUT (10218). A timeout check that compares against only one of
     * them does not match the others.
     */
    public static final int MSP_ERROR_TIME_OUT = 10114;
    public static final int MSP_ERROR_OPEN_FILE = 10115;
    public static final int MSP_ERROR_NOT_FOUND = 10116;
    public static final int MSP_ERROR_NO_ENOUGH_BUFFER = 10117;
    public static final int MSP_ERROR_NO_DATA = 10118;
    public static final int MSP_ERROR_NO_MORE_DATA = 10119;
    public static final int MSP_ERROR_NO_RESPONSE_DATA = 10120;
    public static final int MSP_ERROR_ALREADY_EXIST = 10121;
    public static final int MSP_ERROR_LOAD_MODULE = 10122;
    public static final int MSP_ERROR_BUSY = 10123;
    public static final int MSP_ERROR_INVALID_CONFIG = 10124;
    public static final int MSP_ERROR_VERSION_CHECK = 10125;
    /**
     * MSP_ERROR_CANCELED (10126), MSP_ERROR_USER_CANCELLED (10131) and MSP_ERROR_USER_ACTIVE_ABORT
     * (10136) are three separate values, so code that treats cancellation specially has to list
     * each one.
     */
    public static final int MSP_ERROR_CANCELED = 10126;
    public static final int MSP_ERROR_INVALID_MEDIA_TYPE = 10127;
    public static final int MSP_ERROR_CONFIG_INITIALIZE = 10128;
    public static final int MSP_ERROR_CREATE_HANDLE = 10129;
    public static final int MSP_ERROR_CODING_LIB_NOT_LOAD = 10130;
    public static final int MSP_ERROR_USER_CANCELLED = 10131;
    public static final int MSP_ERROR_INVALID_OPERATION = 10132;
    public static final int MSP_ERROR_MESSAGE_NOT_COMPLETE = 10133;

    public static final int MSP_ERROR_USER_ACTIVE_ABORT = 10136;
    public static final int MSP_ERROR_BUSY_GRMBUILDING = 10137;
    public static final int MSP_ERROR_BUSY_LEXUPDATING = 10138;
    public static final int MSP_ERROR_BOS_TIMEOUT = 10140;
    public static final int MSP_ERROR_GROUP_EMPTY = 10141;
    public static final int MSP_ERROR_NO_USER = 10142;
    public static final int MSP_ERROR_NO_GROUP = 10143;
    public static final int MSP_ERROR_OVERFLOW_IN_GROUP = 10144;

    public static final int MSP_ERROR_NLP_TIMEOUT = 10146;

    /**
     * These two constants sit under the base-layer heading, but their values 10219 and 10220 lie
     * between MSP_ERROT_CLIENT_TIME_OUT (10218) and MSP_ERROR_NET_SSL_HANDSHAKE (10221). They fall
     * inside the 102xx span of the network block, so a numeric range test on 10200–10299 counts
     * them with the network codes.
     */
    public static final int MSP_ERROR_CLIENT_CLOSE = 10219;
    public static final int MSP_ERROR_CLIENT_AREA_CHANGE = 10220;

    /**
     * **************************网络连接错误****************************
     */
    public static final int MSP_ERROR_NET_GENERAL = 10200;
    /**
     * The network block starts at MSP_ERROR_NET_GENERAL (10200) just above and has no gaps up to
     * 10225 once the two client codes from the base section are included.
     * MSP_ERROR_NFL_INNER_ERROR, MSP_ERROR_MSS_TIME_OUT and MSP_ERROT_CLIENT_TIME_OUT carry other
     * prefixes even though they share this numeric span.
     */
    public static final int MSP_ERROR_NET_OPENSOCK = 10201;
    public static final int MSP_ERROR_NET_CONNECTSOCK = 10202;
    public static final int MSP_ERROR_NET_ACCEPTSOCK = 10203;
    public static final int MSP_ERROR_NET_SENDSOCK = 10204;
    public static final int MSP_ERROR_NET_RECVSOCK = 10205;
    public static final int MSP_ERROR_NET_INVALIDSOCK = 10206;
    public static final int MSP_ERROR_NET_BADADDRESS = 10207;
    public static final int MSP_ERROR_NET_BINDSEQUENCE = 10208;
    public static final int MSP_ERROR_NET_NOTOPENSOCK = 10209;
    public static final int MSP_ERROR_NET_NOTBIND = 10210;
    public static final int MSP_ERROR_NET_NOTLISTEN = 10211;
    public static final int MSP_ERROR_NET_CONNECTCLOSE = 10212;
    public static final int MSP_ERROR_NET_NOTDGRAMSOCK = 10213;
    public static final int MSP_ERROR_NET_DNS = 10214;
    public static final int MSP_ERROR_NET_INIT = 10215;
    public static final int MSP_ERROR_NFL_INNER_ERROR = 10216;
    public static final int MSP_ERROR_MSS_TIME_OUT = 10217;
    public static final int MSP_ERROT_CLIENT_TIME_OUT = 10218;
    //SSL
    public static final int MSP_ERROR_NET_SSL_HANDSHAKE = 10221;
    /**
     * The SSL group continues the 102xx numbering directly after 10220 and ends at
     * MSP_ERROR_NET_INVALID_KEY (10225).
     */
    public static final int MSP_ERROR_NET_INVALID_ROOT_CERT = 10222;
    public static final int MSP_ERROR_NET_INVALID_CLIENT_CERT = 10223;
    public static final int MSP_ERROR_NET_INVALID_SERVER_CERT = 10224;
    public static final int MSP_ERROR_NET_INVALID_KEY = 10225;
    /**
     * **************************四格点校验****************************
     */
    public static final int MSP_ERROR_TUV_GENERAL = 10900;
    /**
     * The MSP_ERROR_TUV_ group runs 10900 to 10905 without gaps. It is declared before the
     * database, message and resource blocks even though its numbers are higher.
     */
    public static final int MSP_ERROR_TUV_GETHIDPARAM = 10901;
    public static final int MSP_ERROR_TUV_TOKEN = 10902;
    public static final int MSP_ERROR_TUV_CFGFILE = 10903;
    public static final int MSP_ERROR_TUV_RECV_CONTENT = 10904;
    public static final int MSP_ERROR_TUV_VERFAIL = 10905;

    /**
     * This constant appears here in the text, but its value 25002 sits next to
     * ERROR_IVW_ENGINE_UNINI (25000) and ERROR_IVW_RESVER_NOMATCH (25001) near the end.
     * Numerically it belongs to that 25xxx group, not to the 109xx group around it.
     */
    public static final int SPEECH_ERROR_IVW_INVALID_RESTYPE = 25002;
    /**
     * *************************数据库错误****************************
     */
    public static final int MSP_ERROR_DB_GENERAL = 10400;
    /**
     * The database block runs without gaps from 10400, declared just above, to MSP_ERROR_DB_NO_UID
     * (10408).
     */
    public static final int MSP_ERROR_DB_EXCEPTION = 10401;
    public static final int MSP_ERROR_DB_NO_RESULT = 10402;
    public static final int MSP_ERROR_DB_INVALID_USER = 10403;
    public static final int MSP_ERROR_DB_INVALID_PWD = 10404;
    public static final int MSP_ERROR_DB_CONNECT = 10405;
    public static final int MSP_ERROR_DB_INVALID_SQL = 10406;
    public static final int MSP_ERROR_DB_INVALID_APPID = 10407;
    public static final int MSP_ERROR_DB_NO_UID = 10408;


    /**
     * **************************msg数据错误****************************
     */
    public static final int MSP_ERROR_MSG_GENERAL = 10300;
    /**
     * The message block runs from 10300, declared just above, to 10325 without gaps. The blank
     * line after 10311 does not break the sequence, because 10312 follows it.
     */
    public static final int MSP_ERROR_MSG_PARSE_ERROR = 10301;
    public static final int MSP_ERROR_MSG_BUILD_ERROR = 10302;
    public static final int MSP_ERROR_MSG_PARAM_ERROR = 10303;
    public static final int MSP_ERROR_MSG_CONTENT_EMPTY = 10304;
    public static final int MSP_ERROR_MSG_INVALID_CONTENT_TYPE = 10305;
    public static final int MSP_ERROR_MSG_INVALID_CONTENT_LENGTH = 10306;
    public static final int MSP_ERROR_MSG_INVALID_CONTENT_ENCODE = 10307;
    public static final int MSP_ERROR_MSG_INVALID_KEY = 10308;
    public static final int MSP_ERROR_MSG_KEY_EMPTY = 10309;
    public static final int MSP_ERROR_MSG_SESSION_ID_EMPTY = 10310;
    public static final int MSP_ERROR_MSG_LOGIN_ID_EMPTY = 10311;

    public static final int MSP_ERROR_MSG_SYNC_ID_EMPTY = 10312;
    public static final int MSP_ERROR_MSG_APP_ID_EMPTY = 10313;
    public static final int MSP_ERROR_MSG_EXTERN_ID_EMPTY = 10314;
    public static final int MSP_ERROR_MSG_INVALID_CMD = 10315;
    public static final int MSP_ERROR_MSG_INVALID_SUBJECT = 10316;
    public static final int MSP_ERROR_MSG_INVALID_VERSION = 10317;
    public static final int MSP_ERROR_MSG_NO_CMD = 10318;
    public static final int MSP_ERROR_MSG_NO_SUBJECT = 10319;
    public static final int MSP_ERROR_MSG_NO_VERSION = 10320;
    public static final int MSP_ERROR_MSG_MSSP_EMPTY = 10321;
    public static final int MSP_ERROR_MSG_NEW_RESPONSE = 10322;
    public static final int MSP_ERROR_MSG_NEW_CONTENT = 10323;
    public static final int MSP_ERROR_MSG_INVALID_SESSION_ID = 10324;
    public static final int MSP_ERROR_MSG_INVALID_CONTENT = 10325;


    /**
     * *************************资源更新****************************
     */
    public static final int MSP_ERROR_RES_GENERAL = 10500;
    /**
     * The resource block runs from MSP_ERROR_RES_GENERAL (10500), declared just above, to
     * MSP_ERROR_RES_SKIP (10511) without gaps.
     */
    public static final int MSP_ERROR_RES_LOAD = 10501;
    public static final int MSP_ERROR_RES_FREE = 10502;
    public static final int MSP_ERROR_RES_MISSING = 10503;
    public static final int MSP_ERROR_RES_INVALID_NAME = 10504;
    public static final int MSP_ERROR_RES_INVALID_ID = 10505;
    public static final int MSP_ERROR_RES_INVALID_IMG = 10506;
    public static final int MSP_ERROR_RES_WRITE = 10507;
    public static final int MSP_ERROR_RES_LEAK = 10508;
    public static final int MSP_ERROR_RES_HEAD = 10509;
    public static final int MSP_ERROR_RES_DATA = 10510;
    public static final int MSP_ERROR_RES_SKIP = 10511;

    /**
     * *************************TTS****************************
     */
    public static final int MSP_ERROR_TTS_GENERAL = 10600;
    /**
     * These 106xx TTS codes are separate from the ERROR_TTS_ codes (24000–24009) and
     * ERROR_AISOUND_ codes (24100–24114) near the end. A check for TTS failures by range has to
     * cover all three spans.
     */
    public static final int MSP_ERROR_TTS_TEXTEND = 10601;
    public static final int MSP_ERROR_TTS_TEXT_EMPTY = 10602;
    public static final int MSP_ERROR_TTS_LTTS_ERROR = 10603;
    /**
     * *************************语音识别SR****************************
     */
    public static final int MSP_ERROR_REC_GENERAL = 10700;
    /**
     * The recognition block runs from 10700, declared just above, to MSP_ERROR_REC_PROC_MOD
     * (10710) without gaps.
     */
    public static final int MSP_ERROR_REC_INACTIVE = 10701;
    public static final int MSP_ERROR_REC_GRAMMAR_ERROR = 10702;
    public static final int MSP_ERROR_REC_NO_ACTIVE_GRAMMARS = 10703;
    public static final int MSP_ERROR_REC_DUPLICATE_GRAMMAR = 10704;
    public static final int MSP_ERROR_REC_INVALID_MEDIA_TYPE = 10705;
    public static final int MSP_ERROR_REC_INVALID_LANGUAGE = 10706;
    public static final int MSP_ERROR_REC_URI_NOT_FOUND = 10707;
    public static final int MSP_ERROR_REC_URI_TIMEOUT = 10708;
    public static final int MSP_ERROR_REC_URI_FETCH_ERROR = 10709;
    public static final int MSP_ERROR_REC_PROC_MOD = 10710;
    /**
     * *************************呼叫中心****************************
     */
    public static final int MSP_ERROR_EP_GENERAL = 10800;
    /**
     * The MSP_ERROR_EP_ block holds 10800 to 10803 only.
     */
    public static final int MSP_ERROR_EP_NO_SESSION_NAME = 10801;
    public static final int MSP_ERROR_EP_INACTIVE = 10802;
    public static final int MSP_ERROR_EP_INITIALIZED = 10803;
    /**
     * *************文本语义（QTXT）****************************
     */
    public static final int MSP_ERROR_LMOD_BASE = 16000;
    /**
     * The LMOD block runs 16000 to 16006. It is declared here, among the 10xxx application-layer
     * blocks, but its values lie above the 15xxx MMP block that appears later in the text.
     */
    public static final int MSP_ERROR_LMOD_NOT_FOUND = 16001;
    public static final int MSP_ERROR_LMOD_UNEXPECTED_BIN = 16002;
    public static final int MSP_ERROR_LMOD_LOADCODE = 16003;
    public static final int MSP_ERROR_LMOD_PRECALL = 16004;
    public static final int MSP_ERROR_LMOD_RUNTIME_EXCEPTION = 16005;
    public static final int MSP_ERROR_LMOD_ALREADY_LOADED = 16006;




    //服务层码
    public static final int MSP_ERROR_LOGIN_SUCCESS = 11000;
    /**
     * The login block runs from MSP_ERROR_LOGIN_SUCCESS (11000), just above, to 11006, then jumps
     * to MSP_ERROR_LOGIN_SYSTEM_ERROR (11099). Because that first name holds 11000 rather than 0,
     * a comparison against SUCCESS treats a login success code as an error, so it is matched only
     * by its own name.
     */
    public static final int MSP_ERROR_LOGIN_NO_LICENSE = 11001;
    public static final int MSP_ERROR_LOGIN_SESSIONID_INVALID = 11002;
    public static final int MSP_ERROR_LOGIN_SESSIONID_ERROR = 11003;
    public static final int MSP_ERROR_LOGIN_UNLOGIN = 11004;
    public static final int MSP_ERROR_LOGIN_INVALID_USER = 11005;
    public static final int MSP_ERROR_LOGIN_INVALID_PWD = 11006;
    public static final int MSP_ERROR_LOGIN_SYSTEM_ERROR = 11099;
    /**
     * The MSP_ERROR_HCR_ block occupies 11100 to 11110 without gaps, directly above the login
     * block's 11099.
     */
    public static final int MSP_ERROR_HCR_GENERAL = 11100;
    public static final int MSP_ERROR_HCR_RESOURCE_NOT_EXIST = 11101;
    public static final int MSP_ERROR_HCR_CREATE = 11102;
    public static final int MSP_ERROR_HCR_DESTROY = 11103;
    public static final int MSP_ERROR_HCR_START = 11104;
    public static final int MSP_ERROR_HCR_APPEND_STROKES = 11105;
    public static final int MSP_ERROR_HCR_INIT = 11106;
    public static final int MSP_ERROR_HCR_POINT_DECODE = 11107;
    public static final int MSP_ERROR_HCR_DISPATCH = 11108;
    public static final int MSP_ERROR_HCR_GETRESULT = 11109;
    public static final int MSP_ERROR_HCR_RESOURCE = 11110;

    /**
     * The Lua block runs 14000 to 14006. It lies between MSP_ERROR_ISV_NO_USER (13000) and the MMP
     * block (15000 onward), both declared elsewhere in the text.
     */
    public static final int MSP_ERROR_LUA_BASE = 14000;
    public static final int MSP_ERROR_LUA_YIELD = 14001;
    public static final int MSP_ERROR_LUA_ERRRUN = 14002;
    public static final int MSP_ERROR_LUA_ERRSYNTAX = 14003;
    public static final int MSP_ERROR_LUA_ERRMEM = 14004;
    public static final int MSP_ERROR_LUA_ERRERR = 14005;
    public static final int MSP_ERROR_LUA_INVALID_PARAM = 14006;

    /**
     * *************************MMP平台错误码****************************
     */
    public static final int MSP_ERROR_MMP_BASE = 15000;
    /**
     * The MMP block starts at MSP_ERROR_MMP_BASE (15000), just above, and reaches 15029, but it
     * skips 15005, jumping from 15004 to 15006. Of the single codes declared after this block,
     * MSP_ERROR_HTTP_BASE (12000) and MSP_ERROR_ISV_NO_USER (13000) lie outside the 17000–19999
     * span named by the business-layer heading. Only MSP_ERROR_BIZ_BASE (17000) and
     * MSP_ERROR_NGX_LOG_MORE_TOTEL_SIZE (18000) fall inside it.
     */
    public static final int MSP_ERROR_MMP_MYSQL_INITFAIL = 15001;
    public static final int MSP_ERROR_MMP_REDIS_INITFAIL = 15002;
    public static final int MSP_ERROR_MMP_NETDSS_INITFAIL = 15003;
    public static final int MSP_ERROR_MMP_TAIR_INITFAIL = 15004;
    public static final int MSP_ERROR_MMP_MAIL_SESSION_FAIL = 15006;
    public static final int MSP_ERROR_MMP_MAIL_LOGON_FAIL = 15007;
    public static final int MSP_ERROR_MMP_MAIL_USER_ILLEGAL = 15008;
    public static final int MSP_ERROR_MMP_MAIL_PWD_ERR = 15009;
    public static final int MSP_ERROR_MMP_MAIL_SOCKET_ERR = 15010;
    public static final int MSP_ERROR_MMP_MAIL_INIT_FAIL = 15011;
    public static final int MSP_ERROR_MMP_STORE_MNR_NO_INIT = 15012;
    public static final int MSP_ERROR_MMP_STORE_MNR_POOL_FULL = 15013;
    public static final int MSP_ERROR_MMP_STRATGY_PARAM_ILLEGAL = 15014;
    public static final int MSP_ERROR_MMP_STRATGY_PARAM_TOOLOOG = 15015;
    public static final int MSP_ERROR_MMP_PARAM_NULL = 15016;
    public static final int MSP_ERROR_MMP_ERR_MORE_TOTAL = 15017;
    public static final int MSP_ERROR_MMP_PROC_THRESHOLD = 15018;
    public static final int MSP_ERROR_MMP_SERVER_THRESHOLD = 15019;
    public static final int MSP_ERROR_MMP_PYTHON_NO_EXIST = 15020;
    public static final int MSP_ERROR_MMP_PYTHON_IMPORT_FAILED = 15021;
    public static final int MSP_ERROR_MMP_PYTHON_BAD_FUNC = 15022;
    public static final int MSP_ERROR_MMP_DB_DATA_ILLEGAL = 15023;
    public static final int MSP_ERROR_MMP_REDIS_NOT_CONN = 15024;
    public static final int MSP_ERROR_MMP_PMA_NOT_FOUND_STRATEGY = 15025;
    public static final int MSP_ERROR_MMP_TAIR_CONNECT = 15026;
    public static final int MSP_ERROR_MMP_PMC_SERVINFO_INVALID = 15027;
    public static final int MSP_ERROR_MMP_ALARM_GROUP_NULL = 15028;
    public static final int MSP_ERROR_MMP_ALARM_CONTXT_NULL = 15029;

    /******************************业务层（17000--19999）******************************/
    public static final int MSP_ERROR_BIZ_BASE = 17000;

    /**
     * *************************数据交互****************************
     */
    public static final int MSP_ERROR_HTTP_BASE = 12000;

    /**
     * *************************日志管理****************************
     */
    public final static int MSP_ERROR_NGX_LOG_MORE_TOTEL_SIZE = 18000;


    /**
     * *************************开发者库错误码****************************
     */
    public static final int MSP_ERROR_ISV_NO_USER = 13000;


    /**
     * Its value 11216 lies among the 112xx auth codes and below MSP_ERROR_AUTH_ERROR_END (11250),
     * although it is declared apart from them. It is distinct from
     * MSP_ERROR_AUTH_NO_ENOUGH_LICENSE (11201) and MSP_ERROR_AUTH_DVC_NO_ENOUGH_LICENSE (11301),
     * so each of the three licence-shortage names must be compared separately.
     */
    public static final int MSP_ERROR_AI_NO_ENOUGH_LICENSE = 11216;


    //分析人->人性化
    public static final int MSP_ERROR_ASE_EXCEP_SILENCE = 11401;//静音
    /**
     * The MSP_ERROR_ASE_EXCEP_ group runs from 11401, declared just above, to 11408 without gaps.
     */
    public static final int MSP_ERROR_ASE_EXCEP_SNRATIO = 11402;//信噪比
    public static final int MSP_ERROR_ASE_EXCEP_PAPERDATA = 11403;//答案数据
    public static final int MSP_ERROR_ASE_EXCEP_PAPERCONTENTS = 11404;
    public static final int MSP_ERROR_ASE_EXCEP_NOTMONO = 11405;
    public static final int MSP_ERROR_ASE_EXCEP_OTHERS = 11406;
    public static final int MSP_ERROR_ASE_EXCEP_PAPERFMT = 11407;//答案格式
    public static final int MSP_ERROR_ASE_EXCEP_ULISTWORD = 11408;//数据问题，跟参考文本不一致

    /**
     * *************************ivw****************************
     */
    public static final int MSP_ERROR_IVW_MODEL_TRAINING = 11501;
    /**
     * The MSP_ERROR_IVW_ codes here (11501–11503) are unrelated in number to the ERROR_IVW_ codes
     * in the 25xxx range near the end, despite the shared IVW part of the names.
     */
    public static final int MSP_ERROR_IVW_MODEL_NO_FOUND = 11502;
    public static final int MSP_ERROR_IVW_BUSY = 11503;

    /**
     * *************************ASE****************************
     */
    public static final int MSP_MODEL_NEED_UPDATE = 10031;
    /**
     * *************************auth****************************
     */
    public static final int MSP_ERROR_AUTH_NO_ENOUGH_LICENSE = 11201;
    /**
     * The auth codes run from 11201 to 11212, and MSP_ERROR_AUTH_NO_LICENSE (11200) is declared
     * after them. MSP_MODEL_NEED_UPDATE (10031), declared above under its own heading, is lower
     * than every base block value and has no MSP_ERROR_ prefix.
     */
    public static final int MSP_ERROR_AUTH_INVALID_LICENSE = 11202;
    public static final int MSP_ERROR_AUTH_LICENSE_EXPIRED = 11203;
    public static final int MSP_ERROR_AUTH_NEED_MORE_DATA = 11204;
    public static final int MSP_ERROR_AUTH_LICENSE_TO_BE_EXPIRED = 11205;
    public static final int MSP_ERROR_AUTH_INVALID_MACHINE_ID = 11206;
    public static final int MSP_ERROR_AUTH_LOCAL_ASR_FORBIDDEN = 11207;
    public static final int MSP_ERROR_AUTH_LOCAL_TTS_FORBIDDEN = 11208;
    public static final int MSP_ERROR_AUTH_LOCAL_IVW_FORBIDDEN = 11209;
    public static final int MSP_ERROR_AUTH_APPID_NOT_MATCH = 11210;
    public static final int MSP_ERROR_AUTH_UID_NOT_MATCH = 11211;
    public static final int MSP_ERROR_AUTH_TRIAL_EXPIRED = 11212;

    public static final int MSP_ERROR_AUTH_NO_LICENSE = 11200;
    /**
     * The MSP_ERROR_AUTH_DVC_ codes mirror the names of the 112xx auth codes, shifted by 100 (for
     * example 11201 becomes 11301). They add MSP_ERROR_AUTH_DVC_EXCEED_LICENSE (11306), and
     * MSP_ERROR_AUTH_DVC_NO_LICENSE (11300) is declared out of order.
     */
    public static final int MSP_ERROR_AUTH_DVC_NO_ENOUGH_LICENSE = 11301;
    public static final int MSP_ERROR_AUTH_DVC_INVALID_LICENSE = 11302;
    public static final int MSP_ERROR_AUTH_DVC_LICENSE_EXPIRED = 11303;
    public static final int MSP_ERROR_AUTH_DVC_NEED_MORE_DATA = 11304;
    public static final int MSP_ERROR_AUTH_DVC_LICENSE_TO_BE_EXPIRED = 11305;
    public static final int MSP_ERROR_AUTH_DVC_NO_LICENSE = 11300;
    public static final int MSP_ERROR_AUTH_DVC_EXCEED_LICENSE = 11306;
    /**
     * MSP_ERROR_AUTH_ERROR_END is 11250. Every non-DVC MSP_ERROR_AUTH_ code, and
     * MSP_ERROR_AI_NO_ENOUGH_LICENSE (11216), is below it, while every MSP_ERROR_AUTH_DVC_ code
     * (11300–11306) is above it. A test such as code < MSP_ERROR_AUTH_ERROR_END therefore does not
     * cover the device codes.
     */
    public static final int MSP_ERROR_AUTH_ERROR_END = 11250;

    /**
     * *************************加强版性别年龄****************************
     */
    /*face_align Error=11700-11799*/
    public static final int MSP_ERROR_IFR_NOT_FACE_IMAGE = 11700;
    /**
     * The block starts at MSP_ERROR_IFR_NOT_FACE_IMAGE (11700), just above, and runs without gaps
     * to 11712. That stays inside the 11700–11799 range given in the block comment.
     */
    public static final int MSP_ERROR_FACE_IMAGE_FULL_LEFT = 11701;
    public static final int MSP_ERROR_FACE_IMAGE_FULL_RIGHT = 11702;
    public static final int MSP_ERROR_IMAGE_CLOCKWISE_WHIRL = 11703;
    public static final int MSP_ERROR_IMAGE_COUNTET_CLOCKWISE_WHIRL = 11704;
    public static final int MSP_ERROR_VALID_IMAGE_SIZE = 11705;
    public static final int MSP_ERROR_ILLUMINATION = 11706;
    public static final int MSP_ERROR_FACE_OCCULTATION = 11707;
    public static final int MSP_ERROR_FACE_INVALID_MODEL = 11708;
    public static final int MSP_ERROR_FUSION_INVALID_INPUT_TYPE = 11709;
    public static final int MSP_ERROR_FUSION_NO_ENOUGH_DATA = 11710;
    public static final int MSP_ERROR_FUSION_ENOUGH_DATA = 11711;
    public static final int MSP_ERROR_FACE_MODEL_NOT_FOUND_IN_HBASE = 11712;

    /**
     * *************************声纹识别****************************
     */
    public static final int MSP_ERROR_IVP_GENERAL = 11600;
    /**
     * The MSP_ERROR_IVP_ block runs from 11600, declared just above, through 11608, then skips
     * 11609 and ends at MSP_ERROR_IVP_MODEL_NOT_FOUND_IN_HBASE (11610).
     */
    public static final int MSP_ERROR_IVP_EXTRA_RGN_SOPPORT = 11601;
    public static final int MSP_ERROR_IVP_TRUNCATED = 11602;
    public static final int MSP_ERROR_IVP_MUCH_NOISE = 11603;
    public static final int MSP_ERROR_IVP_TOO_LOW = 11604;
    public static final int MSP_ERROR_IVP_ZERO_AUDIO = 11605;
    public static final int MSP_ERROR_IVP_UTTER_TOO_SHORT = 11606;
    public static final int MSP_ERROR_IVP_TEXT_NOT_MATCH = 11607;
    public static final int MSP_ERROR_IVP_NO_ENOUGH_AUDIO = 11608;
    public static final int MSP_ERROR_IVP_MODEL_NOT_FOUND_IN_HBASE = 11610;

      /*-----------------------------------------------------------
       *
       * 表单层错误码
       *
       --------------------------------------------------------- */

    /**
     * ---------MSC--------
     */
    public static final int ERROR_ASR_CLIENT = 23000;
    /**
     * From here down the names drop the MSP_ prefix. The ERROR_ASR_ group runs from 23000,
     * declared just above, to ERROR_ASR_FILE_ACCESS (23011) without gaps.
     */
    public static final int ERROR_ASR_INVALID_PARA = 23001;
    public static final int ERROR_ASR_INVALID_PARA_VALUE = 23002;
    public static final int ERROR_ASR_OUT_OF_MEMORY = 23003;
    public static final int ERROR_ASR_CREATE_HANDLE_FAILED = 23004;
    public static final int ERROR_ASR_ENGINE_INIT_FAILED = 23005;
    public static final int ERROR_ASR_ENGINE_STARTED = 23006;
    public static final int ERROR_ASR_ENGINE_UNINIT = 23007;
    public static final int ERROR_ASR_SPEECH_TIMEOUT = 23008;
    public static final int ERROR_ASR_NO_RECOGNIZED_RESULT = 23009;
    public static final int ERROR_ASR_INVALID_HANDLE = 23010;
    public static final int ERROR_ASR_FILE_ACCESS = 23011;
    /**
     * The ERROR_AITALK_ group runs 23100 to 23135 without gaps. It then jumps to
     * ERROR_AITALK_GRM_ERR (23300), so a range test that stops at 23199 misses that last code.
     */
    public static final int ERROR_AITALK_FALSE = 23100;
    public static final int ERROR_AITALK_PERMISSION_DENIED = 23101;
    public static final int ERROR_AITALK_INVALID_PARA = 23102;
    public static final int ERROR_AITALK_BUFFER_OVERFLOW = 23103;
    public static final int ERROR_AITALK_FAILED = 23104;
    public static final int ERROR_AITALK_NOT_SUPPORTED = 23105;
    public static final int ERROR_AITALK_OUT_OF_MEMORY = 23106;
    public static final int ERROR_AITALK_INVALID_RESOURCE = 23107;
    public static final int ERROR_AITALK_NOT_FOUND = 23108;
    public static final int ERROR_AITALK_INVALID_GRAMMAR = 23109;
    public static final int ERROR_AITALK_INVALID_CALL = 23110;
    public static final int ERROR_AITALK_SYNTAX_ERROR = 23111;
    public static final int ERROR_AITALK_RESET = 23112;
    public static final int ERROR_AITALK_ENDED = 23113;
    public static final int ERROR_AITALK_IDLE = 23114;
    public static final int ERROR_AITALK_CANNOT_SAVE_FILE = 23115;
    public static final int ERROR_AITALK_INVALID_GRAMMAR_NAME = 23116;
    public static final int ERROR_AITALK_BUFFER_EMPTY = 23117;
    public static final int ERROR_AITALK_GET_RESULT = 23118;
    public static final int ERROR_AITALK_REACT_OUT_TIME = 23119;
    public static final int ERROR_AITALK_SPEECH_OUT_TIME = 23120;
    public static final int ERROR_AITALK_AUDIO_CUT = 23121;
    public static final int ERROR_AITALK_AUDIO_LOWER = 23122;
    public static final int ERROR_AITALK_INSUFFICIENT_PERMISSIONS = 23123;
    public static final int ERROR_AITALK_RESULT_ERROR = 23124;
    public static final int ERROR_AITALK_SHORT_PAUSE = 23125;
    public static final int ERROR_AITALK_BUSY = 23126;
    public static final int ERROR_AITALK_GRM_NOT_UPDATE = 23127;
    public static final int ERROR_AITALK_STARTED = 23128;
    public static final int ERROR_AITALK_STOPPED = 23129;
    public static final int ERROR_AITALK_ALREADY_STARTED = 23130;
    public static final int ERROR_AITALK_ALREADY_STOPPED = 23131;
    public static final int ERROR_AITALK_TOO_MANY_COMMAND = 23132;
    public static final int ERROR_AITALK_WAIT = 23133;
    public static final int ERROR_AITALK_MAE_RIGHT = 23134;
    public static final int ERROR_AITALK_MAE_WRONG = 23135;
    public static final int ERROR_AITALK_GRM_ERR = 23300;
    /**
     * The ERROR_TTS_ group runs 24000 to 24009, followed by the ERROR_AISOUND_ group starting at
     * 24100.
     */
    public static final int ERROR_TTS_INVALID_PARA = 24000;
    public static final int ERROR_TTS_INVALID_PARA_VALUE = 24001;
    public static final int ERROR_TTS_OUT_OF_MEMORY = 24002;
    public static final int ERROR_TTS_INVALID_HANDLE = 24003;
    public static final int ERROR_TTS_CREATE_HANDLE_FAILED = 24004;
    public static final int ERROR_TTS_INVALID_RESOURCE = 24005;
    public static final int ERROR_TTS_INVALID_VOICE_NAME = 24006;
    public static final int ERROR_TTS_ENGINE_UNINIT = 24007;
    public static final int ERROR_TTS_ENGINE_INIT_FAILED = 24008;
    public static final int ERROR_TTS_ENGINE_BUSY = 24009;
    /**
     * ERROR_AISOUND_UNIMPEMENTED and ERROR_AISOUND_BASE below are both 24100. Code that receives
     * 24100 cannot tell which name was meant, and the two cannot both be case labels in one
     * switch.
     */
    public static final int ERROR_AISOUND_UNIMPEMENTED = 24100;
    public static final int ERROR_AISOUND_BASE = 24100;
    public static final int ERROR_AISOUND_UNSUPPORTED = 24101;
    public static final int ERROR_AISOUND_INVALID_HANDLE = 24102;
    public static final int ERROR_AISOUND_INVALID_PARA = 24103;
    public static final int ERROR_AISOUND_INSUFFICIENT_HEAP = 24104;
    public static final int ERROR_AISOUND_STATE_REFUSE = 24105;
    public static final int ERROR_AISOUND_INVALID_PARA_ID = 24106;
    public static final int ERROR_AISOUND_INVALID_PARA_VALUE = 24107;
    public static final int ERROR_AISOUND_RESOURCE = 24108;
    public static final int ERROR_AISOUND_RESOURCE_READ = 24109;
    public static final int ERROR_AISOUND_LBENDIAN = 24110;
    public static final int ERROR_AISOUND_HEADFILE = 24111;
    public static final int ERROR_AISOUND_BUFFER_OVERFLOW = 24112;
    public static final int ERROR_AISOUND_INVALID_ISAMPA = 24113;
    public static final int ERROR_AISOUND_INVALID_CSSML = 24114;
    /**
     * The ERROR_LOCAL_ codes run 22001 to 22003. ERROR_IVW_INTERRUPT (22004), declared in the
     * proxy section below, continues this sequence numerically.
     */
    public static final int ERROR_LOCAL_NO_INIT = 22001;
    public static final int ERROR_LOCAL_RESOURCE = 22002;
    public static final int ERROR_LOCAL_ENGINE = 22003;
    /**
     * The IVW codes form two runs: 25000 to 25002, which includes SPEECH_ERROR_IVW_INVALID_RESTYPE
     * declared much earlier, and 25101 to 25121. ERROR_IVW_SPEECH_STOP (25121) is declared before
     * the second run starts.
     */
    public static final int ERROR_IVW_RESVER_NOMATCH = 25001;
    public static final int ERROR_IVW_SPEECH_STOP = 25121;
    public static final int ERROR_IVW_ENGINE_UNINI = 25000;
    public static final int ERROR_IVW_INVALID_CALL = 25101;
    public static final int ERROR_IVW_INVALID_ARG = 25102;
    public static final int ERROR_IVW_TELL_SIZE = 25103;
    public static final int ERROR_IVW_OUT_OF_MEMORY = 25104;
    public static final int ERROR_IVW_OUT_BUFFER_FULL = 25105;
    public static final int ERROR_IVW_OUT_BUFFER_EMPTY = 25106;
    public static final int ERROR_IVW_INVALID_RESOURCE = 25107;
    public static final int ERROR_IVW_REPETITIOPN_ENTER = 25108;
    public static final int ERROR_IVW_NOT_SUPPORT = 25109;
    public static final int ERROR_IVW_NOT_FOUND = 25110;
    public static final int ERROR_IVW_INVALID_SN = 25111;
    public static final int ERROR_IVW_LIMITTED = 25112;
    public static final int ERROR_IVW_TIME_OUT = 25113;
    /**
     * The enrolment results come in pairs from 25114 to 25119. Even the names ending in SUCESS are
     * nonzero, so they do not equal SUCCESS and have to be matched individually.
     */
    public static final int ERROR_IVW_ENROLL1_SUCESS = 25114;
    public static final int ERROR_IVW_ENROLL1_FAILED = 25115;
    public static final int ERROR_IVW_ENROLL2_SUCESS = 25116;
    public static final int ERROR_IVW_ENROLL2_FAILED = 25117;
    public static final int ERROR_IVW_ENROLL3_SUCESS = 25118;
    public static final int ERROR_IVW_ENROLL3_FAILED = 25119;
    public static final int ERROR_IVW_SPEECH_TOO_SHORT = 25120;

    /**
     * -------iaisound------
     */
    //代理层错误码
    public static final int ERROR_INVALID_RESULT = 20004;
    /**
     * The proxy-layer codes are declared out of numeric order. Together they cover 20001 to 20018,
     * then 20020 and 20021, with 20019 not assigned. ERROR_UNKNOWN stands apart at 20999.
     */
    public static final int ERROR_NETWORK_TIMEOUT = 20002;
    public static final int ERROR_NET_EXCEPTION = 20003;
    public static final int ERROR_NO_SPEECH = 20007;
    public static final int ERROR_NO_MATCH = 20005;
    public static final int ERROR_EMPTY_UTTERANCE = 20009;
    public static final int ERROR_PLAY_MEDIA = 20011;
    public static final int ERROR_INTERRUPT = 20017;
    public static final int ERROR_VERSION_LOWER = 20018;
    public static final int ERROR_NO_NETWORK = 20001;
    public static final int ERROR_INVALID_PARAM = 20012;
    public static final int ERROR_FILE_ACCESS = 20010;
    public static final int ERROR_SYSTEM_PREINSTALL = 20020;
    public static final int ERROR_UNKNOWN = 20999;
    public static final int ERROR_INVALID_DATA = 20014;
    public static final int ERROR_AUDIO_RECORD = 20006;
    public static final int ERROR_TEXT_OVERFLOW = 20013;
    /**
     * This value, 22004, is declared among the 200xx proxy codes but numerically continues the
     * ERROR_LOCAL_ sequence (22001–22003) above.
     */
    public static final int ERROR_IVW_INTERRUPT = 22004;
    public static final int ERROR_SPEECH_TIMEOUT = 20008;
    public static final int ERROR_LOGIN = 20015;
    public static final int ERROR_PERMISSION_DENIED = 20016;
    /**
     * The component and engine codes here form two runs: 21001 to 21005, and 21020 to 21022, the
     * latter including ERROR_IO_EXCEPTION, ERROR_SERVICE_BINDER_DIED and ERROR_NOT_WORKING.
     */
    public static final int ERROR_COMPONENT_NOT_INSTALLED = 21001;                    ///< 还没有安装组件
    public static final int ERROR_ENGINE_NOT_SUPPORTED = 21002;                    ///< 客户端不支持的能力
    public static final int ERROR_ENGINE_INIT_FAIL = 21003;
    public static final int ERROR_ENGINE_CALL_FAIL = 21004;
    public static final int ERROR_ENGINE_BUSY = 21005;
    public static final int ERROR_IO_EXCEPTION = 21021;
    public static final int ERROR_SERVICE_BINDER_DIED = 21020;
    /**
     * ERROR_UNSATISFIED_LINK is declared among the 210xx codes, but its value 20021 continues the
     * 200xx proxy sequence after ERROR_SYSTEM_PREINSTALL (20020).
     */
    public static final int ERROR_UNSATISFIED_LINK = 20021;
    public static final int ERROR_NOT_WORKING = 21022;
}
