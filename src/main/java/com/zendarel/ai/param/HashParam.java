package com.zendarel.ai.param;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 键值参数表。
 */
public class HashParam {

    private final HashMap<String, String> mHash = new HashMap<String, String>();

    public void putParam(String key, String value) {
        mHash.put(key, value);
    }

    /** 从另一参数表复制一项，没有这一项时不复制 */
    public void putParam(HashParam from, String key) {
        if (null != from && from.mHash.containsKey(key)) {
            mHash.put(key, from.mHash.get(key));
        }
    }

    public String getString(String key) {
        return mHash.get(key);
    }

    public HashMap<String, String> getHash() {
        return mHash;
    }

    public void clear() {
        mHash.clear();
    }

    /** 去掉值两端空白，空值项删除 */
    public void trimParam() {
        Iterator<Map.Entry<String, String>> it = mHash.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            String value = entry.getValue() == null ? "" : entry.getValue().trim();
            if (value.length() == 0) {
                it.remove();
            } else {
                entry.setValue(value);
            }
        }
    }
}
