package cn.zenbevo.cmss.mcoa.verify.util;

public class LockPatternUtils {
}
