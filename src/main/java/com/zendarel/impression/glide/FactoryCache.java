/*
 * Lazily created singleton that hands out Glide OkHttp model loader factories. It keeps one
 * factory per non-null CookieJar in a map, so each jar reuses its own client.
 */
package com.zendarel.impression.glide;

import java.util.HashMap;

import okhttp3.CookieJar;

public final  class FactoryCache {
    private HashMap<CookieJar, OkHttpModelLoader.OkHttpModelLoaderFactory> factories;
    private static volatile FactoryCache instance = null;
    private FactoryCache(){}

    public static FactoryCache getInstance()
    {
        // Double-checked creation: the volatile field lets this first check skip locking once the
        // instance exists.
        if(instance == null){
            synchronized(OkHttpModelLoader.OkHttpModelLoaderFactory.class)
            {
                if(instance==null)
                {
                    instance = new FactoryCache();
                }
            }
        }
        return instance;
    }

    public OkHttpModelLoader.OkHttpModelLoaderFactory getFactory(CookieJar cookieJar)
    {
        if(factories == null)
        {
            factories = new HashMap<>();
        }

        OkHttpModelLoader.OkHttpModelLoaderFactory factory = null;
        // A null jar is never cached and each call builds a new factory. For example, two calls
        // with null give two different factories, while two calls with the same jar get the same
        // factory from the map.
        if(cookieJar == null){
            factory = new OkHttpModelLoader.OkHttpModelLoaderFactory();
        }else if((factory = factories.get(cookieJar))==null){
            factory = new OkHttpModelLoader.OkHttpModelLoaderFactory(cookieJar);
            factories.put(cookieJar,factory);
        }
        return factory;
    }

}
