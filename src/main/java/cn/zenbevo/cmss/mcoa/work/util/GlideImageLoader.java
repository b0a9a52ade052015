package cn.zenbevo.cmss.mcoa.work.util;

public class GlideImageLoader {
}
