/*
 * Issues unique file names made of the current time in milliseconds followed by a random number
 * from 1 to 100, and remembers every issued name. destroy or clear lets names be issued again.
 */
package com.galbevel.sdk.gcloud.upload.core;

import java.util.ArrayList;
import java.util.Random;

public class FileNameGenerretor {
	public static FileNameGenerretor instance;

	public static synchronized FileNameGenerretor getInstance() {
		if (instance == null) {
			instance = new FileNameGenerretor();
		}
		return instance;
	}

	private ArrayList<String> names;

	private FileNameGenerretor() {
		names = new ArrayList<>();
	}

	public synchronized String create() {
		long time = System.currentTimeMillis();
		int random = new Random().nextInt(100) + 1;
		String name = "" + time + random;
		// A repeated name is retried recursively until the time or the random part differs.
		if (names.contains(name)) {
			return create();
		}
		names.add(name);
		return name;
	}

	public void clear() {
		names.clear();
	}

	public void destroy(String name) {
		names.remove(name);
	}

}
