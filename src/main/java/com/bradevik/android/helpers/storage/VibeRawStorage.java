/*
 * Keeps raw strings as one file per caller-given id in a vibes_raw folder under the app's files
 * directory, each named raw_ plus the id. The id is passed separately because the stored String
 * carries none; save, getObject and remove from the base class do the file work on paths from
 * getPath.
 */
package com.bradevik.android.helpers.storage;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VibeRawStorage extends BaseStorage<String> {

  protected static final String DIR = "vibes_raw";
  private static final String PREFIX = "raw_";

  public VibeRawStorage(Context context) {
    super(context);
  }

  public void saveVibeData(String data, String id) {
    createDirIfNotExist();

    try {
      // For id "abc" this is <filesDir>/vibes_raw/raw_abc; an IOException here is printed and not
      // rethrown.
      File file = new File(getPath(id));
      if (!file.exists()) {
        file.createNewFile();
      }
      save(file, data);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public String getVibeRaw(String id) {
    File file = new File(getPath(id));
    // A missing file gives null instead of an exception.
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
  public List<String> getVibesRaw() {
    File directoryFiles = new File(getDir());
    File[] files = directoryFiles.listFiles();

    List<String> vibes = new ArrayList<>();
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
