package com.danikula.videocache.sourcestorage;

import com.danikula.videocache.SourceInfo;

/**
 * Lookup and store of SourceInfo values by string key, plus release.
 */
public interface SourceInfoStorage {


    SourceInfo get(String key);


    void put(String key, SourceInfo value);


    void release();
}
