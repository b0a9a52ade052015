package cn.zenbevo.cmss.mcoa.login;

public class LoginActivity {
}
