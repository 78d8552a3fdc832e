package com.zenreno.reader.util;

import com.zenreno.reader.app.BMSApplication;
import com.zenreno.reader.module.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * The read marks of items and courses, by id. Each mark is appended to the file read_marks in the
 * app's files dir (one id a line) as it is made, so marks survive a restart; init loads the file,
 * and the first lookup does so when nothing has called init.
 */
public class LocalInfoDao {
	private static Set<Long> readIds;

	public static synchronized void init() {
		Set<Long> ids = new HashSet<Long>();
		File file = getFile();
		if (file.exists()) {
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new FileReader(file));
				String line;
				while ((line = reader.readLine()) != null) {
					try {
						ids.add(Long.valueOf(line.trim()));
					} catch (NumberFormatException e) {
						// a line cut short by a crash is skipped
					}
				}
			} catch (IOException e) {
				Logger.warn(e);
			} finally {
				CommonUtils.closeQuietly(reader);
			}
		}
		readIds = ids;
	}

	/**
	 * Marks the id as read, at once on disk as well.
	 */
	public static synchronized void markRead(long id) {
		if (getReadState(id) == 1) {
			return;
		}
		readIds.add(id);
		FileWriter writer = null;
		try {
			writer = new FileWriter(getFile(), true);
			writer.write(id + "\n");
		} catch (IOException e) {
			Logger.warn(e);
		} finally {
			CommonUtils.closeQuietly(writer);
		}
	}

	/**
	 * 1 when the id is marked read, else 0.
	 */
	public static synchronized int getReadState(long id) {
		if (readIds == null) {
			init();
		}
		return readIds.contains(id) ? 1 : 0;
	}

	private static File getFile() {
		return new File(BMSApplication.getInstance().getFilesDir(), "read_marks");
	}
}
