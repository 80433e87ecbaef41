/*
 * Keeps VibeData objects as one file per id in a vibes_data folder under the app's files
 * directory, each named data_ plus the id. Saving creates the folder and then the file, and hands
 * the file to the inherited save. Reads go through getObject and deletes through remove, all on
 * paths built by getPath.
 */
package com.bradevik.android.helpers.storage;

import android.content.Context;

import com.bradevik.android.models.VibeData;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VibeDataStorage extends BaseStorage<VibeData> {

	protected static final String DIR = "vibes_data";
	private static final String PREFIX = "data_";

	public VibeDataStorage(Context context) {
		super(context);
	}

	public void saveVibeData(VibeData data) {
		// The folder must exist before createNewFile, which throws IOException otherwise; such
		// errors are printed and swallowed, so callers get no signal.
		createDirIfNotExist();

		try {
			File file = new File(getPath(data.id()));
			if (!file.exists()) {
				file.createNewFile();
			}
			save(file, data);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public VibeData getVibeData(String id) {
		File file = new File(getPath(id));
		if (file.exists()) {
			return getObject(getPath(id));
		}
		return null;
	}

	/**
	 * Get list of vibes.
	 *
	 * @return list of vibes
	 */
	public List<VibeData> getVibesData() {
		File directoryFiles = new File(getDir());
		File[] files = directoryFiles.listFiles();

		List<VibeData> vibes = new ArrayList<>();
		// listFiles returns null when the folder is missing, which gives an empty list; every file
		// in the folder is read, whatever its name.
		if (files != null && files.length > 0) {
			for (File file : files) {
				vibes.add(getObject(getDir() + File.separator + file.getName()));
			}
		}
		return vibes;
	}

	public boolean deleteVibeData(String id) {
		File file = new File(getPath(id));
		return remove(file);
	}

	@Override
	protected String getPath(String id) {
		return getDir() + File.separator + PREFIX + id;
	}

	@Override
	protected String getDir() {
		return context.getFilesDir() + File.separator + DIR;
	}
}
