/*
 * Retrofit declaration of the login call: it posts a LoginReq as the request body with caching
 * disabled and emits the HttpResult carrying UserInfo.
 */
package com.zendarel.impression.http;

import com.zendarel.frame.http.bean.HttpResult;
import com.zendarel.impression.bean.UserInfo;
import com.zendarel.impression.bean.reqeust.LoginReq;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

public interface LoginApi {

    @Headers("Cache-Control: no-cache")
    @POST("/login/v2.0/login.do")
    Observable<HttpResult<UserInfo>> login(@Body LoginReq req);

}
