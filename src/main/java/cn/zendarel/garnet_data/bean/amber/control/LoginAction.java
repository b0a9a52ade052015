package cn.zendarel.garnet_data.bean.amber.control;

/**
 * Description： 用于描述当前登录状态
 */
public class LoginAction {
}
