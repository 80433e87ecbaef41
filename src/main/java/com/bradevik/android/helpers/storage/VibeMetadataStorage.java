/*
 * Keeps VibeMetadata objects as one file per id in a vibes folder under the app's files directory,
 * with the id itself as the file name. Saving creates the folder, then the file, then calls the
 * inherited save; listing reads back every file in the folder.
 */
package com.bradevik.android.helpers.storage;

import android.content.Context;

import com.bradevik.android.models.VibeMetadata;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Helper used to access vibe metadata files.
 */
public class VibeMetadataStorage extends BaseStorage<VibeMetadata> {

	protected static final String DIR = "vibes";

	public VibeMetadataStorage(Context context) {
		super(context);
	}

	public void saveVibe(VibeMetadata vibe) {
		createDirIfNotExist();

		try {
			File file = new File(getPath(vibe.id()));
			if (!file.exists()) {
				file.createNewFile();
			}
			save(file, vibe);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Get list of vibes.
	 *
	 * @return list of vibes
	 */
	public List<VibeMetadata> getVibes() {
		File directoryFiles = new File(getDir());
		File[] files = directoryFiles.listFiles();

		List<VibeMetadata> vibes = new ArrayList<>();
		if (files != null && files.length > 0) {
			for (File file : files) {
				// Because getPath adds no prefix, passing a file name back through it rebuilds
				// that file's full path.
				vibes.add(getObject(getPath(file.getName())));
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
		return getDir() + File.separator + id;
	}

	@Override
	protected String getDir() {
		return context.getFilesDir() + File.separator + DIR;
	}
}
