/*
 * Retrofit declaration of the update check; each call passes its full request URL through @Url
 * instead of a fixed path.
 */
package com.zendarel.impression.http;

import com.zendarel.frame.http.bean.HttpResult;
import com.zendarel.impression.bean.Update;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Url;

import rx.Observable;

public interface UpdateApi {

    @Headers( {"Cache-Control: no-cache"})
    @GET
    Observable<HttpResult<Update>> fetchUpdate(@Url String headerValue);

}
