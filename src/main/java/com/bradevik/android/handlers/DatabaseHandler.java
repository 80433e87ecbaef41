/*
 * Keeps the app's local SQLite data in five tables: two ordered favourite lists (Favourite and
 * DeviceFavourite), a cache of vibe records keyed by file name, the names of files installed on
 * the device, and the latest downloaded firmware. Methods work through the helper's readable or
 * writable database and close the cursors they open before returning. Both favourite tables share
 * one schema and the same private helpers, which take the table name and keep the position column
 * a dense 0-based order by renumbering after inserts and deletes. Several clear or refresh
 * operations drop and recreate a table rather than deleting its rows. When a vibe has no cached
 * row, getVibe rebuilds it from VibeMetadataStorage and VibeRawStorage, using the stored context.
 */
package com.bradevik.android.handlers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bradevik.android.helpers.Base64Helper;
import com.bradevik.android.helpers.VibeCalculation;
import com.bradevik.android.helpers.storage.VibeMetadataStorage;
import com.bradevik.android.helpers.storage.VibeRawStorage;
import com.bradevik.android.interfaces.DataBaseInterface;
import com.bradevik.android.models.FavouriteItem;
import com.bradevik.android.models.FirmwareModel;
import com.bradevik.android.models.VibeDataItem;
import com.bradevik.android.models.VibeMetadata;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper implements DataBaseInterface{
    /**
     * Any change to this number makes SQLiteOpenHelper call onUpgrade, which here drops every
     * table and rebuilds it, so all stored favourites, vibes, installed files and firmware are
     * lost.
     */
    private static final int DATABASE_VERSION = 3;

    public static final String DATABASE_NAME = "VelvaRen";// Database Name
    private static final String TABLE_FAVOURITE = "Favourite";
    private static final String TABLE_FAVOURITE_ON_DEVICE = "DeviceFavourite";
    private static final String TABLE_VIBE_DATA = "VibeData";
    private static final String TABLE_FIRMWARE_DATA = "FirmwareData";
    private static final String TABLE_FILE_ON_DEVICE_DATA = "FileOnDevice";

    /**
     * Used only by getVibe, which needs it to build the metadata and raw vibe storages when a file
     * name has no cached row.
     */
    private Context context;
    public final static String CREATE_TABLE = "CREATE TABLE ";
    public final static String DROP_TABLE = "DROP TABLE IF EXISTS ";
    /**
     * Appended right after the id column name, so it carries the trailing comma that separates it
     * from the next column in each CREATE statement.
     */
    public final static String PRIMARY_KEY = " INTEGER PRIMARY KEY AUTOINCREMENT ,";

    // Table Columns names
    private static final String KEY_ID = "id";

    private static final String KEY_VIBE_ID = "vibe_id";
    private static final String KEY_FILE_NAME = "file_name";
    private static final String KEY_DISPLAY_NAME = "display_name";
    private static final String KEY_DURATION = "vibe_duration";
    /**
     * Holds the text passed as prev in addVibeItem; in the getVibe fallback the same slot receives
     * the raw hex string from VibeRawStorage.
     */
    private static final String KEY_PREV_DATA = "prev_data";
    private static final String KEY_VIBE_DATA = "vibe_data";
    /**
     * An integer flag: addVibeItem writes 1 or 0, while setVibeItemNew writes whatever int it is
     * given.
     */
    private static final String KEY_NEW_DATA = "new_data";
    private static final String KEY_SIZE = "vibe_size";

    private static final String KEY_FIRMWARE_ID = "firmware_id";

    private static final String KEY_FIRMWARE_VERSION = "firmware_version";
    private static final String KEY_FIRMWARE_URL = "firmware_url";
    private static final String KEY_FIRMWARE_DATA = "firmware_data";
    /**
     * Used by both favourite tables, where the column is declared unique, so two rows of one table
     * never share a position.
     */
    private static final String KEY_POSITION = "position";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        createFavouriteTable(db);
        createVibeDataTable(db);
        createFileOnDeviceTable(db);
        createFavouriteOnDeviceTable(db);
        createFirmwareTable(db);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL(DROP_TABLE+ TABLE_FAVOURITE);
        db.execSQL(DROP_TABLE+ TABLE_VIBE_DATA);
        db.execSQL(DROP_TABLE+ TABLE_FILE_ON_DEVICE_DATA);
        db.execSQL(DROP_TABLE+ TABLE_FAVOURITE_ON_DEVICE);
        db.execSQL(DROP_TABLE+ TABLE_FIRMWARE_DATA);

        // Create tables again
        onCreate(db);
    }

    private void createFavouriteOnDeviceTable(SQLiteDatabase db) {
        // Same column layout as the Favourite table below, which lets the private favourite
        // helpers serve both tables by name alone.
        String CREATE_CONTACTS_TABLE = CREATE_TABLE + TABLE_FAVOURITE_ON_DEVICE + "(" + KEY_ID + PRIMARY_KEY + KEY_POSITION
                + " INTEGER unique ," + KEY_VIBE_ID + " TEXT, " + KEY_FILE_NAME + " TEXT" + " )";
        db.execSQL(CREATE_CONTACTS_TABLE);
    }

    private void createFavouriteTable(SQLiteDatabase db) {
        String CREATE_CONTACTS_TABLE = CREATE_TABLE + TABLE_FAVOURITE + "(" + KEY_ID + PRIMARY_KEY + KEY_POSITION
                + " INTEGER unique ," + KEY_VIBE_ID + " TEXT, " + KEY_FILE_NAME + " TEXT" + " )";
        db.execSQL(CREATE_CONTACTS_TABLE);
    }

    private void createFileOnDeviceTable(SQLiteDatabase db) {
        // Only an id and a file name; unique names are not enforced by the schema but by
        // isFileInstalled checks before each insert.
        String CREATE_CONTACTS_TABLE = CREATE_TABLE + TABLE_FILE_ON_DEVICE_DATA + "(" + KEY_ID + PRIMARY_KEY  +
                KEY_FILE_NAME + " TEXT" + " )";
        db.execSQL(CREATE_CONTACTS_TABLE);
    }

    private void createFirmwareTable(SQLiteDatabase db) {
        // The version is a REAL column, read back as a float by getNewestFirmwareVersion and as a
        // double by getNewestFirmware.
        String CREATE_FIRMWARE_TABLE = CREATE_TABLE + TABLE_FIRMWARE_DATA + "(" + KEY_ID + PRIMARY_KEY  +
                KEY_FIRMWARE_ID + " TEXT ," + KEY_FIRMWARE_VERSION
                + " REAL ," + KEY_FIRMWARE_URL + " TEXT ," + KEY_FIRMWARE_DATA + " TEXT" + " )";
        db.execSQL(CREATE_FIRMWARE_TABLE);
    }

    private void createVibeDataTable(SQLiteDatabase db) {
        // Vibe bytes go into vibe_data as Base64 text, so that column is TEXT.
        String CREATE_CONTACTS_TABLE = CREATE_TABLE + TABLE_VIBE_DATA + "(" + KEY_ID + PRIMARY_KEY + KEY_FILE_NAME
                + " TEXT ," + KEY_DISPLAY_NAME + " TEXT ," + KEY_PREV_DATA + " TEXT ," + KEY_VIBE_DATA + " TEXT ,"
                + KEY_DURATION + " INTEGER ," + KEY_NEW_DATA + " INTEGER ," + KEY_SIZE + " INTEGER" + " )";
        db.execSQL(CREATE_CONTACTS_TABLE);
    }

    @Override
    public void clearFirmwareData(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(DROP_TABLE+TABLE_FIRMWARE_DATA);
        createFirmwareTable(db);
    }

    @Override
    public void addNewestFirmware(FirmwareModel.Result firmware){
        // Clearing first means the table holds just this one row after the insert, so the MAX(id)
        // lookups below find the firmware added last.
        clearFirmwareData();
        ContentValues values = new ContentValues();
        values.put(KEY_FIRMWARE_ID, firmware.getId()); // firmware id
        values.put(KEY_FIRMWARE_VERSION, firmware.getVersion()); // firmware version
        values.put(KEY_FIRMWARE_URL, firmware.getFile()); // firmware url
        // The firmware bytes are stored as Base64 text and decoded again in getNewestFirmware.
        values.put(KEY_FIRMWARE_DATA, Base64Helper.encodeToBase64(firmware.getData())); //firmware data
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.insert(TABLE_FIRMWARE_DATA, null, values);
        }
        finally {
        }
    }

    @Override
    public float getNewestFirmwareVersion(){
        // Picks the row with the highest id, the last one inserted; after addNewestFirmware that
        // is the only row.
        String selectQuery = "Select * from "+TABLE_FIRMWARE_DATA + " where " + KEY_ID + " = (SELECT MAX ( " + KEY_ID + " ) FROM " + TABLE_FIRMWARE_DATA + " )";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // Stays -1 when no firmware row exists.
        float result = -1;
        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                result = cursor.getFloat(cursor.getColumnIndex(KEY_FIRMWARE_VERSION));
            }
        } finally {
            // A failure while closing is swallowed so it cannot replace the value being returned.
            try { cursor.close(); } catch (Exception ignore) {}
        }
        return result;
    }

    @Override
    public FirmwareModel.Result getNewestFirmware(){
        String selectQuery = "Select * from "+TABLE_FIRMWARE_DATA + " where " + KEY_ID + " = (SELECT MAX ( " + KEY_ID + " ) FROM " + TABLE_FIRMWARE_DATA + " )";
        // Starts as an empty Result, so callers get an object rather than null when no firmware is
        // stored and must check its fields instead.
        FirmwareModel.Result result = new FirmwareModel().new Result();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                // Arguments are id, version, file URL, then the decoded bytes, matching how
                // addNewestFirmware wrote the columns.
                result  = new FirmwareModel().new Result(cursor.getString(cursor.getColumnIndex(KEY_FIRMWARE_ID)),
                        cursor.getDouble(cursor.getColumnIndex(KEY_FIRMWARE_VERSION)),
                        cursor.getString(cursor.getColumnIndex(KEY_FIRMWARE_URL)),
                        Base64Helper.decodeBase64(cursor.getString(cursor.getColumnIndex(KEY_FIRMWARE_DATA))));
            }
        } finally {
            try { cursor.close(); } catch (Exception ignore) {}
        }
        return result;
    }

    @Override
    public boolean isFavouriteOnDeviceItemExist(FavouriteItem fieldValue) {
       return isFavouriteItemExist(TABLE_FAVOURITE_ON_DEVICE, fieldValue);
    }

    @Override
    public void clearFavouriteOnDeviceList() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Dropping and recreating removes every row in one step, and the fresh table has no
        // positions taken.
        db.execSQL(DROP_TABLE+TABLE_FAVOURITE_ON_DEVICE);
        createFavouriteOnDeviceTable(db);

    }

    @Override
    public void clearFavouriteList() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(DROP_TABLE+TABLE_FAVOURITE);
        createFavouriteTable(db);

    }

    @Override
    public void updateFavouriteOnDevice(FavouriteItem item) {
        // A negative position means append: the item gets the current list size, so a list of 3
        // rows gives position 3, one past the last index.
        if (item.getPosition() < 0) {
            item.setPosition(getFavouriteOnDeviceListSize());
        }
        // The list is read before the write so updateFavourite can append the new item to it and
        // renumber.
        updateFavourite(TABLE_FAVOURITE_ON_DEVICE, item, getFavouriteOnDeviceList());
    }

    @Override
    public boolean removeFavouriteOnDevice(String fileName) {
        return removeFavourite(fileName, TABLE_FAVOURITE_ON_DEVICE);
    }

    @Override
    public int getFavouriteOnDeviceListSize() {
        // Counts by loading every row into a list.
        return getFavouriteOnDeviceList().size();
    }

    @Override
    public List<FavouriteItem> getFavouriteOnDeviceList() {
        return getFavouriteList(TABLE_FAVOURITE_ON_DEVICE);
    }

    @Override
    public List<FavouriteItem> getFavouriteList() {
        return getFavouriteList(TABLE_FAVOURITE);
    }

    @Override
    public void updateFavourite(FavouriteItem item) {

        // Same append rule as the device list: with 5 favourites, a position of -1 becomes 5.
        if (item.getPosition() < 0) {
            item.setPosition(getFavouriteList().size());
        }

        updateFavourite(TABLE_FAVOURITE, item, getFavouriteList());

    }

    @Override
    public void updateItemPosition(FavouriteItem item) {

        // Unlike updateFavourite, the ByPosition variant writes the item's position onto an
        // existing row, which is how an item is moved; since position is unique, the target slot
        // must not be held by another row.
        updateFavouriteByPosition(TABLE_FAVOURITE, item, getFavouriteList());

    }

    @Override
    public boolean removeFavourite(String id) {
        // The argument is matched against the file name column, not the row id.
        return removeFavourite(id, TABLE_FAVOURITE);
    }


    /**
     * update favourite item
     *
     * @param old      old item
     * @param newItem new item
     */
    public void updateFavouriteItem(String tableName, FavouriteItem old, FavouriteItem newItem) {
        // Only position and file name are written; the row's vibe id is left as stored.
        ContentValues values = new ContentValues();
        values.put(KEY_POSITION, newItem.getPosition()); // position
        values.put(KEY_FILE_NAME, newItem.getFileName()); // file name


        // The row is found by the old item's file name, so this can rename a row as well as move
        // it.
        SQLiteDatabase db = this.getWritableDatabase();
        // updating row
        db.update(tableName, values, KEY_FILE_NAME + " = ?", new String[]{String.valueOf(old.getFileName())});

    }

    /**
     * Gives row i of the list position i, writing only rows that are out of place. Example:
     * deleting position 1 from 0,1,2,3 leaves 0,2,3; index 1 gets 1, then index 2 gets 2. Working
     * from the front matters with the unique column, since each new value was freed by the step
     * before.
     */
    private void updatePositions(String tableName, List<FavouriteItem> list) {
        for (int i = 0; i < list.size(); i++) {
            FavouriteItem old = list.get(i);
            // Rows already in place are skipped, so an ordered list costs no writes.
            if (old.getPosition() != i) {
                updateFavouriteItem(tableName, old, new FavouriteItem(i, old.getFileName()));
            }
        }
    }

    @Override
    public int getFavouriteListSize() {
        return getFavouriteList().size();
    }

    private List<FavouriteItem> getFavouriteList(String tableName){
        SQLiteDatabase db = this.getReadableDatabase();
        List<FavouriteItem> list = new ArrayList<>();

        // Ordered by position, so list index and stored position agree once updatePositions has
        // run.
        Cursor cursor = db.rawQuery("select * from "+tableName+"  order by "+KEY_POSITION, null);

        try {
            if (cursor.moveToFirst()) {
                do {
                    // Arguments are vibe id, position, file name; the two-argument constructor
                    // used elsewhere takes position and file name.
                    FavouriteItem item = new FavouriteItem(cursor.getString(cursor.getColumnIndex(KEY_VIBE_ID))
                            , cursor.getInt(cursor.getColumnIndex(KEY_POSITION))
                            , cursor.getString(cursor.getColumnIndex(KEY_FILE_NAME)));
                    list.add(item);
                } while (cursor.moveToNext());
            }
        } finally {
            try { cursor.close(); } catch (Exception ignore) {}
        }
        // An empty table yields an empty list, not null.
        return list;
    }

    /**
     * id is compared to file_name, so callers pass a file name.
     */
    private boolean removeFavourite(String id, String tableName) {
        SQLiteDatabase db = this.getWritableDatabase();
        int count = db.delete(tableName, KEY_FILE_NAME + " = ?", new String[]{String.valueOf(id)});
        // Renumbering runs only when a row was deleted; the list is reread after the delete, so it
        // has a gap where the removed item was.
        if (count > 0) {
            List<FavouriteItem> list;
            if (TABLE_FAVOURITE_ON_DEVICE.equalsIgnoreCase(tableName)) {
                list = getFavouriteOnDeviceList();
            } else {
                list = getFavouriteList();
            }
            updatePositions(tableName, list);
        }

        // Returns true even when no row matched the name.
        return true;
    }

    /**
     * Inserts the item, or updates the row with the same file name if one exists. items must be
     * the table's current list in position order, as the public wrappers pass it, because it is
     * extended and renumbered after an insert.
     */
    public void updateFavourite(String tableName, FavouriteItem item, List<FavouriteItem> items) {
        ContentValues values = new ContentValues();
        values.put(KEY_POSITION, item.getPosition()); // position
        values.put(KEY_FILE_NAME, item.getFileName()); // file name
        values.put(KEY_VIBE_ID, item.getVibeId()); // vibeId

        boolean isItemExist;
        SQLiteDatabase db = this.getWritableDatabase();
        // The name is compared case-insensitively to choose the existence check; any table name
        // other than the device table is checked against Favourite.
        if (TABLE_FAVOURITE_ON_DEVICE.equalsIgnoreCase(tableName)) {
            isItemExist = isFavouriteOnDeviceItemExist(item);
        } else {
            isItemExist = isFavouriteItemExist(item);
        }
        if (isItemExist) {
            // Existence is checked by file name, so the row with that file name is updated and
            // keeps its current position (updateItemPosition moves an item) and its stored vibe id
            // when the item carries none.
            values.remove(KEY_POSITION);
            if (item.getVibeId() == null) {
                values.remove(KEY_VIBE_ID);
            }
            db.update(tableName, values, KEY_FILE_NAME + " = ?", new String[]{String.valueOf(item.getFileName())});
        } else {
            // The insert writes the item's own position, which must be free because the column is
            // unique; the public wrappers arrange this by turning a negative position into the
            // list size.
            db.insert(tableName, null, values);
            // Appending to the local list and renumbering puts the new row at the last index: with
            // items at 0 and 1, the new item ends up at position 2.
            items.add(item);
            updatePositions(tableName, items);
        }
    }

    /**
     * Same flow as updateFavourite, but an existing row keeps nothing: position, file name and
     * vibe id are all overwritten, a null vibe id included.
     */
    public void updateFavouriteByPosition(String tableName, FavouriteItem item, List<FavouriteItem> items) {
        ContentValues values = new ContentValues();
        values.put(KEY_POSITION, item.getPosition()); // position
        values.put(KEY_FILE_NAME, item.getFileName()); // file name
        values.put(KEY_VIBE_ID, item.getVibeId()); // vibeId

        boolean isItemExist;
        SQLiteDatabase db = this.getWritableDatabase();
        if (TABLE_FAVOURITE_ON_DEVICE.equalsIgnoreCase(tableName)) {
            isItemExist = isFavouriteOnDeviceItemExist(item);
        } else {
            isItemExist = isFavouriteItemExist(item);
        }
        if (isItemExist) {
            db.update(tableName, values, KEY_FILE_NAME + " = ?", new String[]{String.valueOf(item.getFileName())});
        } else {
            db.insert(tableName, null, values);
            items.add(item);
            updatePositions(tableName, items);
        }
    }

    private boolean isFavouriteItemExist(String tableName, FavouriteItem fieldValue) {
        SQLiteDatabase db = getReadableDatabase();
        onOpen(db);
        String selectQuery = "Select * from "+tableName+" where " + KEY_FILE_NAME + " = ?";
        // String.valueOf turns a null file name into the text "null", so a null name is looked up
        // as that literal text.
        Cursor cursor = getReadableDatabase().rawQuery(selectQuery, new String[]{String.valueOf(fieldValue.getFileName())});
        // Any matching row counts, so duplicate names still give true.
        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    @Override
    public boolean isFavouriteItemExist(FavouriteItem fieldValue) {
        return isFavouriteItemExist(TABLE_FAVOURITE, fieldValue);
    }

    @Override
    public boolean isVibeItemExist(String vibeFileName) {
        String selectQuery = "Select * from "+TABLE_VIBE_DATA+" where " + KEY_FILE_NAME + " = ?";
        Cursor cursor = getReadableDatabase().rawQuery(selectQuery, new String[]{String.valueOf(vibeFileName)});
        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    @Override
    public boolean isVibeItemNew(String vibeFileName) {
        String selectQuery = "Select * from "+TABLE_VIBE_DATA+" where " + KEY_FILE_NAME + " = ?";
        Cursor cursor = getReadableDatabase().rawQuery(selectQuery, new String[]{String.valueOf(vibeFileName)});
        if (cursor.moveToFirst()) {
            int newData = cursor.getInt(cursor.getColumnIndex(KEY_NEW_DATA));
            cursor.close();
            return newData > 0;
        } else {
            cursor.close();
            return false;
        }
    }

    @Override
    public void setVibeItemNew(String vibeFileName, int state) {
        SQLiteDatabase db = this.getWritableDatabase();
        // state is joined into the SQL text as an int, and only the file name is bound as a
        // parameter; the value is stored as given, and isVibeItemNew treats any positive value as
        // new.
        String command = "UPDATE " + TABLE_VIBE_DATA + " SET " + KEY_NEW_DATA + " = " + state + " where " + KEY_FILE_NAME + " = ?";
        db.execSQL(command, new Object[]{String.valueOf(vibeFileName)});
    }

    @Override
    public List<VibeDataItem> getVibeList() {
        List<VibeDataItem> list = new ArrayList<>();
        String selectQuery = "Select * from "+TABLE_VIBE_DATA;
        Cursor cursor = getReadableDatabase().rawQuery(selectQuery, null);
        // Only names and the new flag are read, so the listed items have no vibe bytes, prev text,
        // duration or size filled in; getVibe returns those.
        while (cursor.moveToNext()) {
            VibeDataItem data = new VibeDataItem();
            data.setFileName(cursor.getString(cursor.getColumnIndex(KEY_FILE_NAME)));
            data.setDisplayName(cursor.getString(cursor.getColumnIndex(KEY_DISPLAY_NAME)));
            // A row reads as new here only when the flag equals 1, whereas isVibeItemNew tests for
            // a value above 0.
            data.setNew(cursor.getInt(cursor.getColumnIndex(KEY_NEW_DATA)) == 1);
            list.add(data);
        }
        cursor.close();
        return list;
    }

    @Override
    public void addVibeItem(VibeDataItem vibe) {
        ContentValues values = new ContentValues();
        values.put(KEY_FILE_NAME, vibe.getFileName()); // file name
        values.put(KEY_DISPLAY_NAME, vibe.getDisplayName()); // display name
        values.put(KEY_DURATION, vibe.getDuration()); // duration
        values.put(KEY_PREV_DATA, vibe.getPrev()); // prev data
        values.put(KEY_SIZE, vibe.getSize()); // size
        values.put(KEY_NEW_DATA, vibe.isNew() ? 1 : 0); // isNew

        // Raw vibe bytes are stored as Base64 text and decoded in getVibe.
        values.put(KEY_VIBE_DATA, Base64Helper.encodeToBase64(vibe.getVibe())); //vibe data

        SQLiteDatabase db = this.getWritableDatabase();
        // A row with the same file name is left untouched, so this never overwrites cached data
        // and the values built above are dropped.
        if (!isVibeItemExist(vibe.getFileName())) {
            db.insert(TABLE_VIBE_DATA, null, values);
        }
    }

    @Override
    public VibeDataItem getVibe(String vibeFileName) {
        String selectQuery;
        VibeDataItem vibeDataItem = null;
        SQLiteDatabase db = getReadableDatabase();
        selectQuery = "Select * from " + TABLE_VIBE_DATA + " where " + KEY_FILE_NAME + " = ?";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(vibeFileName)});
        try {
            // A cached row wins; the storage fallback runs only when no row has this file name.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                // Arguments are file name, display name, prev text, decoded bytes, duration, size
                // and new flag; the fallback below fills the same slots.
                vibeDataItem = new VibeDataItem(
                        cursor.getString(cursor.getColumnIndex(KEY_FILE_NAME)),
                        cursor.getString(cursor.getColumnIndex(KEY_DISPLAY_NAME)),
                        cursor.getString(cursor.getColumnIndex(KEY_PREV_DATA)),
                        Base64Helper.decodeBase64(cursor.getString(cursor.getColumnIndex(KEY_VIBE_DATA))),
                        cursor.getInt(cursor.getColumnIndex(KEY_DURATION)),
                        cursor.getInt(cursor.getColumnIndex(KEY_SIZE)),
                        cursor.getInt(cursor.getColumnIndex(KEY_NEW_DATA)) == 1
                );


            } else {
                // not stored locally: build the item from the raw vibe storage
                final VibeMetadataStorage storage = new VibeMetadataStorage(context);
                // Scans the stored metadata until one entry's filename equals the requested name
                // exactly.
                for (VibeMetadata vibeMetadata : storage.getVibes()) {
                    if (vibeMetadata.filename().equals(vibeFileName)) {
                        final VibeRawStorage rawStorage =
                                new VibeRawStorage(context);
                        // The raw store is keyed by the metadata id, not by the file name.
                        String prevData = rawStorage.getVibeRaw(vibeMetadata.id());
                        byte[] data = VibeCalculation.hexStringToByteArray(prevData);
                        // The fallback uses the metadata name as both file and display name, the
                        // byte count as both duration and size, and marks the item not new;
                        // nothing is written to the VibeData table.
                        vibeDataItem = new VibeDataItem(
                                vibeMetadata.name(),
                                vibeMetadata.name(),
                                prevData,
                                data,
                                data.length,
                                data.length, false
                        );
                        break;
                    }
                }
            }
        }
        finally {
            try{cursor.close();} catch (Exception ignore){}
        }
        // null when neither the table nor the metadata storage knows the file name.
        return vibeDataItem;
    }

    /**
     * Replaces the whole installed-file list: the table is dropped and rebuilt, then each
     * non-null, non-empty name is inserted once. Example: ["a", "", null, "a"] leaves a single row
     * "a", because isFileInstalled finds the first "a" before the second insert.
     */
    @Override
    public void addInstalledFiles(List<String> files) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(DROP_TABLE+TABLE_FILE_ON_DEVICE_DATA);
        createFileOnDeviceTable(db);
        for(String file: files) {
            if (file != null) {
                if(file.length() > 0) {
                    ContentValues values = new ContentValues();
                    values.put(KEY_FILE_NAME, file); // file name
                    // isFileInstalled reads through getReadableDatabase while this loop writes;
                    // SQLiteOpenHelper normally hands back the same open database for both, so
                    // inserts made earlier in the loop are seen.
                    if(!isFileInstalled(file)) {
                        db.insert(TABLE_FILE_ON_DEVICE_DATA, null, values);
                    }
                }
            }
        }
    }

    /**
     * Adds one name without clearing the table; null, empty and already stored names are ignored.
     */
    @Override
    public void addInstalledFile(String file){
        SQLiteDatabase db = this.getWritableDatabase();
        if (file != null) {
            if (file.length() > 0) {
                ContentValues values = new ContentValues();
                values.put(KEY_FILE_NAME, file); // file name
                if (!isFileInstalled(file)) {
                    db.insert(TABLE_FILE_ON_DEVICE_DATA, null, values);
                }
            }
        }
    }

    @Override
    public boolean isFileInstalled(String file) {
        // With SQLite's default text comparison, the match on the file name is exact and
        // case-sensitive.
        String selectQuery = "Select * from "+TABLE_FILE_ON_DEVICE_DATA+" where " + KEY_FILE_NAME + " = ?";
        Cursor cursor = getReadableDatabase().rawQuery(selectQuery, new String[]{String.valueOf(file)});
        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    @Override
    public List<String> getAllFileInstalled(){
        // An empty table gives an empty list.
        List<String> files = new ArrayList<>();
        String selectQuery = "Select * from "+TABLE_FILE_ON_DEVICE_DATA;
        Cursor cursor = getReadableDatabase().rawQuery(selectQuery, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    files.add(cursor.getString(cursor.getColumnIndex(KEY_FILE_NAME)));
                } while (cursor.moveToNext());
            }
        } finally {
            try { cursor.close(); } catch (Exception ignore) {}
        }
        return files;
    }

    /**
     * Rebuilds the device favourites from scratch so their order follows the given list, with
     * index i becoming position i.
     */
    @Override
    public void refreshFavouriteListOnDevice(List<FavouriteItem> favouriteItemList) {
        clearFavouriteOnDeviceList();

        for ( int i = 0 ; i < favouriteItemList.size() ; i++) {
            FavouriteItem favouriteItem = favouriteItemList.get(i);
            // Only the index and file name go into the new item. Each call rereads the device
            // list, so a repeated file name in the input updates the first row instead of adding a
            // second.
            FavouriteItem item = new FavouriteItem(i, favouriteItem.getFileName());
            updateFavouriteOnDevice(item);
        }

    }
}
