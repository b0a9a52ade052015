package com.danikula.videocache.sourcestorage;

import com.danikula.videocache.SourceInfo;

/**
 * Does nothing: lookups always return null and stores are dropped.
 */
public class NoSourceInfoStorage implements SourceInfoStorage {
    @Override
    public SourceInfo get(String key) {
        return null;
    }

    @Override
    public void put(String key, SourceInfo value) {
    }

    @Override
    public void release() {
    }
}
