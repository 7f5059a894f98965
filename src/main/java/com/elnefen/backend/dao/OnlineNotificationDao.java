/*
 * Manages a local OnlineNotifications table and tracks pending local changes through a
 * Synchronized flag. insertOrUpdate writes incoming entities marked as synchronized, inserting
 * unknown ids and rewriting rows that differ. updateDisabled marks a row disabled and not
 * synchronized, selectNotSynchronized returns such rows, and updateSynchronized sets the flag back
 * to true. Readers go through fromCursor or fromCursorSingle, which read columns by position and
 * close the cursor in a finally block. Boolean columns are matched against the strings "1" and
 * "0".
 */
package com.elnefen.backend.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.elnefen.appComponents.database.DatabaseConnection;
import com.elnefen.appComponents.database.DatabaseManager;
import com.elnefen.backend.model.table.onlineNotifications.OnlineNotificationEntity;
import com.elnefen.core.Core;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;

public class OnlineNotificationDao extends DatabaseConnection {

    /**
     * Compiles a list of entities of type `OnlineNotificationEntity` from the given `cursor`.
     * The resulting list includes as many elements as available in the cursor.
     * <p>
     * The passed in cursor is always closed.
     * <p>
     * Ownership of the `cursor` is transferred to this method and it is automatically closed.
     *
     * @param cursor The cursor to get the data from.
     * @return A list of instances of type `OnlineNotificationEntity`.
     */
    private List<OnlineNotificationEntity> fromCursor(Cursor cursor) {

        List<OnlineNotificationEntity> finalResult = new ArrayList<>();

        try {
            while (cursor.moveToNext()) {
                OnlineNotificationEntity entity = new OnlineNotificationEntity();
                // Columns are read by position 0 to 5, so each query must return Id, ValidFrom,
                // ValidTo, Type, Content and Disabled first and in that order. The SELECT *
                // queries depend on the table's column order for this.
                entity.setId(cursor.getString(0));
                entity.setValidFrom(cursor.getString(1));
                entity.setValidTo(cursor.getString(2));
                entity.setType(cursor.getString(3));
                entity.setContent(cursor.getString(4));
                // Any positive stored value counts as disabled.
                entity.setDisabled(cursor.getInt(5) > 0);

                finalResult.add(entity);
            }
        } finally {
            cursor.close();
        }

        return finalResult;
    }

    /**
     * Reads only the first row and ignores the rest. It returns null for an empty cursor and
     * closes the cursor even when reading throws.
     */
    private OnlineNotificationEntity fromCursorSingle(Cursor cursor) {
        OnlineNotificationEntity finalResult = null;
        try {
            if (cursor.moveToNext()) {
                OnlineNotificationEntity entity = new OnlineNotificationEntity();
                entity.setId(cursor.getString(0));
                entity.setValidFrom(cursor.getString(1));
                entity.setValidTo(cursor.getString(2));
                entity.setType(cursor.getString(3));
                entity.setContent(cursor.getString(4));
                entity.setDisabled(cursor.getInt(5) > 0);
                finalResult = entity;
            }
        } finally {
            cursor.close();
        }
        return finalResult;
    }


    /**
     * Synchronized is not put here, so each caller that writes it adds it itself.
     */
    private ContentValues toContentValues(OnlineNotificationEntity notificationEntity) {
        ContentValues values = new ContentValues();
        values.put("Id", notificationEntity.getId());
        values.put("ValidFrom", notificationEntity.getValidFrom());
        values.put("ValidTo", notificationEntity.getValidTo());
        values.put("Type", notificationEntity.getType());
        values.put("Content", notificationEntity.getContent());
        values.put("Disabled", notificationEntity.getDisabled());
        return values;
    }

    public void delete(@NotNull String id) {
        database = DatabaseManager.getInstance(Core.context());
        String[] where_args = new String[]{id};
        database.delete("OnlineNotifications", "Id=?", where_args);
    }

    /**
     * Removes only rows that are disabled and have Synchronized equal to 1. A row disabled through
     * updateDisabled stays until updateSynchronized has marked it.
     */
    public void deleteDisabledAndSynchronized() {
        database = DatabaseManager.getInstance(Core.context());
        String[] where_args = new String[]{"1", "1"};
        database.delete("OnlineNotifications", "Disabled=? AND Synchronized =?", where_args);
    }

    /**
     * Deletes every enabled row whatever its Synchronized value.
     */
    public void deleteNotDisabled() {
        database = DatabaseManager.getInstance(Core.context());
        String[] where_args = new String[]{"0"};

        database.delete("OnlineNotifications", "Disabled = ?", where_args);
    }

    /**
     * For each entity the stored row is looked up by id, and values gets Synchronized set to true.
     * An absent row is inserted, and a row unequal to the entity is updated by id. An equal row is
     * left untouched, so its Synchronized value is kept. If the list repeats an id, the later
     * entity is compared with what the earlier one just wrote.
     */
    public void insertOrUpdate(@NotNull List<OnlineNotificationEntity> notificationEntities) {
        database = DatabaseManager.getInstance(Core.context());

        for (OnlineNotificationEntity entity : notificationEntities) {
            // for synchronization purpose
            String id = entity.getId();
            OnlineNotificationEntity notificationEntity = select(id);
            ContentValues values = toContentValues(entity);
            values.put("Synchronized", true);
            if (notificationEntity == null) {
                database.insert("OnlineNotifications", values);
            } else if (!notificationEntity.equals(entity)) {
                values.remove("Disabled");
                values.put("Disabled", entity.getDisabled());
                String[] where_args = new String[]{id};
                database.update("OnlineNotifications", values, "Id = ?", where_args);
            }
        }
    }

    public OnlineNotificationEntity select(String id) {
        database = DatabaseManager.getInstance(Core.context());
        String rawQuery = "SELECT * FROM OnlineNotifications WHERE Id = ?;";
        Cursor cursor = database.rawQuery(rawQuery, new String[]{id});
        return fromCursorSingle(cursor);
    }

    /**
     * Returns enabled rows whose validity window strictly contains the given instant. An instant
     * equal to ValidFrom or ValidTo is excluded.
     */
    public List<OnlineNotificationEntity> selectNotDisabled(long currentTimeUnixEpoch) {
        database = DatabaseManager.getInstance(Core.context());

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        // The instant is formatted in UTC without milliseconds, so 1500 ms gives
        // "1970-01-01T00:00:01". It is compared with the stored values as text, which follows time
        // order only when those values use the same zero-padded layout.
        String currenTimeSqlFormat = simpleDateFormat.format(new Date(currentTimeUnixEpoch));

        String[] where_args = new String[]{"0", currenTimeSqlFormat, currenTimeSqlFormat};
        String where = "Disabled = ? AND ValidFrom < ? AND ValidTo > ?";
        Cursor cursor = database.select("OnlineNotifications", null, where, where_args, null, null, null);

        return fromCursor(cursor);
    }

    /**
     * Returns rows with Synchronized equal to 0, such as those written by updateDisabled.
     */
    public @NotNull List<OnlineNotificationEntity> selectNotSynchronized() {
        database = DatabaseManager.getInstance(Core.context());
        String rawQuery = "SELECT * FROM OnlineNotifications WHERE Synchronized = ?;";
        Cursor cursor = database.rawQuery(rawQuery, new String[]{"0"});

        return fromCursor(cursor);
    }

    /**
     * Setting Synchronized to false makes this row appear in selectNotSynchronized until
     * updateSynchronized is called.
     */
    public void updateDisabled(@NotNull String id) {
        database = DatabaseManager.getInstance(Core.context());
        ContentValues values = new ContentValues();
        values.put("Disabled", true);
        values.put("Synchronized", false);
        database.update("OnlineNotifications", values, "Id = ?", new String[]{id});
    }

    /**
     * Changes only Synchronized and leaves Disabled as it is.
     */
    public void updateSynchronized(@NotNull String id) {
        database = DatabaseManager.getInstance(Core.context());
        ContentValues values = new ContentValues();
        values.put("Synchronized", true);
        database.update("OnlineNotifications", values, "Id = ?", new String[]{id});
    }

    /**
     * Unlike selectNotDisabled(long), no validity window is applied, so expired or not-yet-valid
     * rows are returned too.
     */
    public List<OnlineNotificationEntity> select(boolean disabled) {
        database = DatabaseManager.getInstance(Core.context());
        String rawQuery = "SELECT * FROM OnlineNotifications WHERE Disabled = ?;";
        // booleans are stored as 1/0
        Cursor cursor = database.rawQuery(rawQuery, new String[]{disabled ? "1" : "0"});

        return fromCursor(cursor);
    }

    /**
     * Same result as select(false), with no time filter.
     */
    public List<OnlineNotificationEntity> selectNotDisabled() {
        database = DatabaseManager.getInstance(Core.context());
        String rawQuery = "SELECT * FROM OnlineNotifications WHERE Disabled = ?;";
        Cursor cursor = database.rawQuery(rawQuery, new String[]{"0"});

        return fromCursor(cursor);
    }
}
