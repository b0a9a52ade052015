package com.zendarel.impression.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zendarel.frame.http.bean.HttpResult;
import com.zendarel.impression.bean.UserInfo;
import com.zendarel.impression.bean.reqeust.LoginReq;
import com.zendarel.impression.utils.RASHelper;

import moa.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** The framework's sign-in (LoginApi) against the stand-in server, the password encrypted as LoginModel does. */
@RunWith(RobolectricTestRunner.class)
public class LoginApiServerTest {

    private static HttpResult<UserInfo> login(String account, String password) throws Exception {
        StubServer.start();
        LoginApi api = new Retrofit.Builder().baseUrl(System.getProperty("moa.server") + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(LoginApi.class);
        LoginReq req = new LoginReq();
        req.account = account;
        req.password = RASHelper.encryptByPublicKey(password, RASHelper.getPublicKey(RASHelper.LOGIN_PUBLICKEY, "10001", 16));
        return api.login(req).toBlocking().single();
    }

    @Test
    public void knownAccountGetsTokenAndPermissions() throws Exception {
        HttpResult<UserInfo> result = login("zhangwei", "Zw#2026pass");
        assertEquals(0, result.code);
        assertFalse(result.data.token.isEmpty());
        assertTrue(result.data.isMainAccount());
        assertTrue(result.data.permissionMenuList.get(0).permissions.contains("P_M_TRAIN"));
    }

    @Test
    public void unknownAccountIsRefused() throws Exception {
        HttpResult<UserInfo> result = login("nobody", "x");
        assertEquals(601, result.code);
        assertNull(result.data);
    }
}
