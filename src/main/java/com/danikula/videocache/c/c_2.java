package com.danikula.videocache.c;

import com.danikula.videocache.q;

/**
 * Lookup and store of q values by string key, plus release.
 */
public interface c_2 {


    q a(String key);


    void a(String key, q value);


    void release();
}
