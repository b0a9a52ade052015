package com.zendarel.impression.utils;

/**
 * 登录校验工具类
 */
public class LoginValidator {
}
