package com.danikula.videocache.c;

import com.danikula.videocache.q;

/**
 * Does nothing: lookups always return null and stores are dropped.
 */
public class b_2 implements c_2 {
    @Override
    public q a(String key) {
        return null;
    }

    @Override
    public void a(String key, q value) {
    }

    @Override
    public void release() {
    }
}
