/*
 * Checks whether a path exists on disk, treating a null path as absent.
 */
package com.zenreno.reader.util;

import java.io.File;

public class FileHelper {

	public static boolean exists(String path) {
		return path != null && new File(path).exists();
	}
}
