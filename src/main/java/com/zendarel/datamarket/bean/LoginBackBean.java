package com.zendarel.datamarket.bean;

import java.io.Serializable;

public class LoginBackBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
