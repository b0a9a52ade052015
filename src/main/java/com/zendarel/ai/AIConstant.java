/*
 * Declares the fixed numbers and strings used to talk to the engine: command and event codes,
 * result, reset, activation, VAD, state and sync-type values, parameter key names, and the string
 * values some keys take. Each group restarts its own numbering, so values collide across groups.
 * For example, 0x02 is both CMD_WRITE and EVENT_ERROR, 1000 is both CMD_CAE_WRITE_DEVINFO and
 * EVENT_CAE_PLAIN_TEXT, and 0 is SUCCESS, RESET_RIGHT_NOW, TYPE_AUTO, VAD_BOS and SYNC_DATA_STATUS
 * at once. A bare int therefore only means something once the field carrying it says which group
 * it belongs to. Several strings repeat ones in InternalConstant, such as "local", "cloud",
 * "mixed" and "data_encoding".
 */
package com.zendarel.ai;

/**
 * Every field is public static final and set from a literal, so javac copies the values into
 * calling classes, and changing one means recompiling those classes too.
 */
public class AIConstant {

    // -----------------------------AI命令-----------------------------
    /** 获取引擎的当前状态 */
    public static final int CMD_GET_STATE = 0x01;
    /** 向引擎写音频数据 */
    public static final int CMD_WRITE = 0x02;
    /** 停止引擎写数据 */
    public static final int CMD_STOP_WRITE = 0x03;
    /** 复位引擎 */
    public static final int CMD_RESET = 0x04;
    /** 启动引擎 */
    public static final int CMD_START = 0x05;
    /** 停止引擎 */
    public static final int CMD_STOP = 0x06;
    /** 手动触发唤醒事件 */
    public static final int CMD_WAKEUP = 0x07;
    /** 重置所有唤醒词 */
    public static final int CMD_RESET_WAKEUP = 0x08;
    /** 设置波束 */
    public static final int CMD_SET_BEAM = 0x09;
    /** 设置参数 */
    public static final int CMD_SET_PARAMS = 0x0a;
    /** 上传热词、联系人、应用等信息 */
    public static final int CMD_UPLOAD_LEXICON = 0x0b;
    /** 发送日志 */
    public static final int CMD_SEND_LOG = 0x0c;
    /** 同步个性化文件 */
    public static final int CMD_SYNC = 0x0d;
    /** 开启音频保存功能 */
    public static final int CMD_START_SAVE = 0xe;
    /** 关闭音频保存功能 */
    public static final int CMD_STOP_SAVE = 0xf;
    /** 构建语法 */
    public static final int CMD_BUILD_GRAMMAR = 0x10;
    /** 更新本地热词、联系人、应用等信息 */
    public static final int CMD_UPDATE_LOCAL_LEXICON = 0x11;
    /** 开启外抛音频功能 */
    public static final int CMD_START_THROW_AUDIO = 0x12;
    /** 关闭音频外抛功能 */
    public static final int CMD_STOP_THROW_AUDIO = 0x13;
    /** 回传结果是否被正确消费 */
    public static final int CMD_RESULT_VALIDATION_ACK = 0x14;
    /** 清除上下文 */
    public static final int CMD_CLEAN_DIALOG_HISTORY = 0x15;
    /** 开启麦克风录音数据链 */
    public static final int CMD_START_RECORD = 0x16;
    /** 停止麦克风录音数据链 */
    public static final int CMD_STOP_RECORD = 0x17;
    /** 查询不同类型（账号/个性化）同步资源状态 */
    public static final int CMD_QUERY_SYNC_STATUS = 0x18;

    /** CAE命令：写入设备相关信息到CAE模块 */
    public static final int CMD_CAE_WRITE_DEVINFO = 1000;
    /** CAE命令：写入加密信息到CAE模块 */
    public static final int CMD_CAE_WRITE_ENCRYPT = 1001;

    // -----------------------------AI事件-----------------------------
    /** 识别结果 */
    public static final int EVENT_RESULT = 0x01;
    /** 错误信息 */
    public static final int EVENT_ERROR = 0x02;
    /** 引擎状态 */
    public static final int EVENT_STATE = 0x03;
    /** 唤醒事件 */
    public static final int EVENT_WAKEUP = 0x04;
    /** 引擎休眠 */
    public static final int EVENT_SLEEP = 0x05;
    /** 语音断点 */
    public static final int EVENT_VAD = 0x06;
    /** 设备和服务器绑定成功 */
    public static final int EVENT_BIND_SUCESS = 0x07;
    /** 命令返回结果 */
    public static final int EVENT_CMD_RETURN = 0x08;
    /** 音频 */
    public static final int EVENT_AUDIO = 0x09;
    /** 引擎休眠之前事件 */
    public static final int EVENT_PRE_SLEEP = 0x0a;
    /** 开启麦克风录音数据链 */
    public static final int EVENT_START_RECORD = 0x0b;
    /** 停止麦克风录音数据链 */
    public static final int EVENT_STOP_RECORD = 0x0c;
    /** 登录成功事件 */
    public static final int EVENT_LOGIN_SUCCESS = 0x0d;
    /** 与服务器断开连接事件 */
    public static final int EVENT_SERVER_DISCONNECTED = 0x0e;

    /** CAE的纯文本结果 */
    public static final int EVENT_CAE_PLAIN_TEXT = 1000;

    /** 消息推送 */
    public static final int EVENT_PUSH_MESSAGE = 1001;

    // -----------------------------AI结果-----------------------------
    /** 失败 */
    public static final int FAIL = -1;
    /** 成功 */
    public static final int SUCCESS = 0;
    /** 重置引擎时使用，立即重置 */
    public static final int RESET_RIGHT_NOW = 0;
    /** 重置引擎时使用，相应结束本次结果后再重置 */
    public static final int RESET_LATER = 1;

    /** 自动激活 */
    public static final int TYPE_AUTO = 0;
    /** 强制激活 */
    public static final int TYPE_COMPEL = 1;

    /** vad 前端断点 */
    public static final int VAD_BOS = 0;
    /** vad 音量 */
    public static final int VAD_VOL = 1;
    /** vad 后端断点 */
    public static final int VAD_EOS = 2;

    /** 运行状态 AI引擎的初始状态 */
    public static final int STATE_IDLE = 1;
    /** 运行状态 AI引擎的就绪状态 */
    public static final int STATE_READY = 2;
    /** 运行状态 AI引擎的工作状态 */
    public static final int STATE_WORKING = 3;

    /** 同步数据类型：状态 */
    public static final int SYNC_DATA_STATUS = 0;
    /** 同步数据类型：个性化 */
    public static final int SYNC_DATA_INDIVIDUAL = 1;
    /** 同步数据类型：账号 */
    public static final int SYNC_DATA_ACCOUNT = 2;
    /** 同步数据类型：schema */
    public static final int SYNC_DATA_SCHEMA = 3;
    /** 同步数据类型：query模型 */
    public static final int SYNC_DATA_QUERY = 4;
    /** 同步数据类型：可语音播报模型 */
    public static final int SYNC_DATA_SPEAKABLE = 5;

    // -----------------------------识别参数key-----------------------------
    /** AI引擎类型 */
    public static final String KEY_ENGINE_TYPE = "engine_type";

    /** 语言 */
    public static final String KEY_LANGUAGE = "language";
    /**
     * The text "subject" is the same word that heads InternalConstant's SUB_ group, whose values
     * are "asr", "iat", "tpp" and "nlp".
     */
    public static final String KEY_SUBJECT = "subject";
    /**
     * Its string is the lower-cased constant name without the KEY_ prefix, as with KEY_SUBJECT
     * above.
     */
    public static final String KEY_ASR_PTT = "asr_ptt";
    /** VAD类型 */
    public static final String KEY_VAD_TYPE = "vad_type";
    /** 静音检测开关 */
    public static final String KEY_VAD_ENABLE = "vad_enable";
    /** VAD前端点 */
    public static final String KEY_VAD_BOS = "vad_bos";
    /** VAD后端点 */
    public static final String KEY_VAD_EOS = "vad_eos";
    /** 数据编码格式 */
    public static final String KEY_AUDIO_ENCODE = "data_encoding";
    /** 音频输入设备类型 */
    public static final String KEY_AUDIO_CAPTOR = "audio_captor";
    /** 场景名称 */
    public static final String KEY_SCENE = "scene";
    /** 等待输入超时时间（单位：ms） */
    public static final String KEY_INTERACT_TIMEOUT = "interact_timeout";
    /** 获取结果超时时间（单位：ms） */
    public static final String KEY_RESULT_TIMEOUT = "result_timeout";
    /** 网络连接超时时间 */
    public static final String KEY_NETWORK_TIMEOUT = "network_timeout";
    /** 交互模式 */
    public static final String KEY_INTERACT_MODE = "interact_mode";
    /** 引擎工作模式 */
    public static final String KEY_WORK_MODE = "work_mode";
    /** 用户ID */
    public static final String KEY_UID = "uid";
    /** 语义理解用户数据 */
    public static final String KEY_NLP_USER_DATA = "nlp_user_data";


    /**
     * Each of these undescribed keys is the lower-cased tail of its constant name; for example,
     * KEY_AI_UP_URL is "ai_up_url", the same "ai_..._url" shape as the push-node and
     * device-binding address keys below.
     */
    public static final String KEY_APPID = "appid";
    public static final String KEY_AI_UP_URL = "ai_up_url";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_NAME = "name";
    public static final String KEY_TAG = "tag";
    /** push node地址 */
    public static final String KEY_AI_PUSHNODE_URL = "ai_pushnode_url";
    /** 设备绑定地址 */
    public static final String KEY_AI_CHID_URL = "ai_chid_url";

    /** 口音 */
    public static final String KEY_ACCENT = "accent";
    /** 语法ID */
    public static final String KEY_GRAMMAR_ID = "grammar_id";
    /** lexicon保存的id */
    public static final String KEY_LEXICON_ID = "lexicon_id";
    /** 阀值（影响唤醒词触发难易程度） */
    public static final String KEY_THRESHOLD = "threshold";

    /** 唤醒词激活模式（CAE/IVW） */
    public static final String KEY_WAKEUP_MODE = "wakeup_mode";
    /** 服务器url */
    public static final String KEY_SERVER_URL = "server_url";
    /** 数据类型 */
    public static final String KEY_DATA_TYPE = "data_type";
    /** 资源文件夹 */
    public static final String KEY_RES_PATH = "res_path";
    /** 采样率 */
    public static final String KEY_SAMPLE_RATE = "sample_rate";
    /** CAE指令参数 */
    public static final String KEY_CAE_PARAMS = "cae_params";
    /** 构建路径 */
    public static final String KEY_BUILD_PATH = "build_path";

    /** 数据源 */
    public static final String KEY_DATA_SOURCE = "data_source";
    /** 资源类型 */
    public static final String KEY_RES_TYPE = "res_type";
    /** 唤醒引擎参数 */
    public static final String KEY_IVW_PARAMS = "ivw_params";
    /** 安卓cae和ivw所在so文件的名字 */
    public static final String KEY_LIB_CAE = "lib_cae";
    /**
     * Second half of the pair described above KEY_LIB_CAE: this key is for the ivw library name,
     * the same word as InternalConstant.WAKEUP_MODE_IVW.
     */
    public static final String KEY_LIB_IVW = "lib_ivw";
    /** 安卓麦克风加载采样率 */
    public static final String KEY_CARD_SAMPLE_RATE = "card_sample_rate";
    /** 安卓麦克风卡号 */
    public static final String KEY_SOUND_CARD = "sound_card";
    /** 意图识别参数 */
    public static final String KEY_INTENT_ENGINE_TYPE = "intent_engine_type";

    /** 清空历史上下文 */
    public static final String KEY_CLEAN_DIALOG_HISTORY = "clean_dialog_history";

    /**
     * The "iat" prefix matches InternalConstant.SUB_IAT, and the key has the same "_user_data"
     * shape as KEY_NLP_USER_DATA here and InternalConstant.KEY_REC_USER_DATA.
     */
    public static final String KEY_IAT_USER_DATA = "iat_user_data";

    // -----------------------------参数取值-----------------------------

    public static final String ENGINE_TYPE_LOCAL = "local";
    /**
     * With ENGINE_TYPE_LOCAL above, these three strings equal InternalConstant.TYPE_LOCAL,
     * TYPE_CLOUD and TYPE_MIXED; as compile-time constants, each matching pair is even the same
     * interned String object.
     */
    public static final String ENGINE_TYPE_CLOUD = "cloud";
    public static final String ENGINE_TYPE_MIXED = "mixed";

    /**
     * Capture-source strings that fit the input-device-type meaning given for KEY_AUDIO_CAPTOR;
     * they are plain text, so a mistyped value is not caught at compile time.
     */
    public static final String AUDIO_CAPTOR_ALSA = "alsa";
    public static final String AUDIO_CAPTOR_SYSTEM = "system";

    /**
     * Work-mode strings; "intent" is also the text of InternalConstant.KEY_INTENT, though that
     * constant is a key, not a mode value.
     */
    public static final String WORK_MODE_REC_ONLY = "rec_only";
    public static final String WORK_MODE_INTENT = "intent";

    /**
     * Resource-location strings "assets" and "path", beside KEY_RES_TYPE and KEY_RES_PATH, which
     * this class labels resource type and resource folder.
     */
    public static final String RES_TYPE_ASSETS = "assets";
    public static final String RES_TYPE_PATH = "path";

    /**
     * Interaction-mode strings; like the other values in this section they are matched as text, so
     * compare them with equals.
     */
    public static final String INTERACT_MODE_CONTINUOUS = "continuous";
    public static final String INTERACT_MODE_ONESHOT = "oneshot";

    /** ICO所需参数 */
    public static final String AUDIO_ICO_ENCODE = "ico;-1";

    /**
     * Same text as InternalConstant.DSRC_USER, the data-source value that sits beside DSRC_SDK.
     */
    public static final String USER = "user";

    /**
     * Plain "auto" text, unrelated in type to the int TYPE_AUTO, which is 0.
     */
    public static final String AUTO = "auto";
}
