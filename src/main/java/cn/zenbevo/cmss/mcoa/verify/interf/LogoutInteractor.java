/*
 * Performs a logout from an int flag and an isJump switch.
 */
package cn.zenbevo.cmss.mcoa.verify.interf;

public interface LogoutInteractor {

    void logout(int flag, boolean isJump);
}
