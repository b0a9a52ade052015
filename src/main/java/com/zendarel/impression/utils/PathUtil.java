/*
 * Joins a directory and a file name, adding a separator only when neither side already has one.
 */
package com.zendarel.impression.utils;

import java.io.File;

public class PathUtil {

	public static String rebuildPath(String dir, String fileName) {
		if (!dir.endsWith(File.separator) && !fileName.startsWith(File.separator)) {
			return dir + File.separator + fileName;
		} else {
			return dir + fileName;
		}
	}
}
