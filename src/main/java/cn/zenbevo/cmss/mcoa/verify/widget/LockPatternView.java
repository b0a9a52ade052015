package cn.zenbevo.cmss.mcoa.verify.widget;

public class LockPatternView {
}
