package com.zendarel.datamarket.util;

import android.content.Context;

import com.google.gson.Gson;
import com.zendarel.datamarket.bean.LoginBackBean;
import com.zendarel.datamarket.bean.LoginBean;
import com.zendarel.datamarket.http.GetServerDataCallBack;
import com.zendarel.datamarket.http.HttpApi;
import com.zendarel.datamarket.http.HttpUtil;

public class LoginUtil {
    private static boolean isLogining = false;


    public static void login (final Context context, final OnReGetTokenListener listener) {
        if (isLogining) {
            if (listener != null) {
                listener.OnReGetTokenSuccess();
            }
            return;
        }
        isLogining = true;
        LoginBean loginBean = new LoginBean();
        String name = SPUtil.getStringSp(context, "ACC_USER_NAME_RAW");
        if (name != null) {
            loginBean.setUserName(name);
        }
        String pwd = DataUtil.encodeByBase64(SPUtil.getStringSp(context, "ACC_USER_PWD_RAW"));
        if (pwd != null) {
            loginBean.setPassword(pwd);
        }
        HttpUtil.getInstance().postJson(context, HttpApi.getInstance().postLoginUrl(),
                new Gson().toJson(loginBean), LoginBackBean.class,
                new GetServerDataCallBack<LoginBackBean>() {
                    @Override
                    public void getDataSuccess (LoginBackBean data) {
                        SPUtil.setStringSp(context, "data_market_token", data.getToken());
                        if (listener != null) {
                            listener.OnReGetTokenSuccess();
                        }
                        isLogining = false;
                    }

                    @Override
                    public void onFailure (String message) {
                        isLogining = false;
                    }

                    @Override
                    public void onError (String message) {
                        isLogining = false;
                    }

                    @Override
                    public void onReGetToken () {
                        isLogining = false;
                    }

                    @Override
                    public void onNoNetWork () {
                        isLogining = false;
                    }
                });
    }

    public interface OnReGetTokenListener {
        void OnReGetTokenSuccess ();
    }
}
