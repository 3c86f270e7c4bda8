/*
 * Stand-in for Baidu's model file helper. The engine's model format is not known here, so a file
 * is only checked to be readable and no param is read from it.
 */
package com.baidu.speechsynthesizer.publicutility;

import java.io.File;

public class DataInfoUtils {
	public static boolean verifyDataFile(String path) {
		return new File(path).canRead();
	}

	public static String getDataFileParam(String path, int index) {
		return null;
	}
}
