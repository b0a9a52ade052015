package cn.zenbevo.cmss.mcoa.work.ui.view;

public class LoadingDialog {
}
