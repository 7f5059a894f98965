/*
 * Reads and writes rows of the GlobalCourseSettings table, keyed by a course id together with the
 * ordinal of a ConfigurationType. insertOrUpdate looks up that pair with selectUnique and then
 * hands the entity to insert or update. delete removes the rows of every configuration type of a
 * course at once. Each method first reassigns the inherited database field from DatabaseManager,
 * so the methods can be called in any order.
 */
package com.elnefen.backend.dao;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elnefen.appComponents.database.DatabaseConnection;
import com.elnefen.appComponents.database.DatabaseManager;
import com.elnefen.backend.model.api.course.enums.ConfigurationType;
import com.elnefen.backend.model.table.globalCourseSettings.GlobalCourseSettingsEntity;
import com.elnefen.core.Core;

public class GlobalCourseSettingsDao extends DatabaseConnection
{

	/**
	 * Returns true when at least one row was removed, and false for a course that has no settings
	 * rows.
	 */
	public boolean delete(int courseId)
	{
		database = DatabaseManager.getInstance(Core.context());
		String[] args = new String[1];
		args[0] = String.valueOf(courseId);
		return database.delete("GlobalCourseSettings", "CourseId = ?", args) > 0;
	}

	/**
	 * insert a settings entity
	 * @param entity settings entity to be inserted
	 * @return true if successfull
	 */
	public boolean insert(@NonNull GlobalCourseSettingsEntity entity)
	{
		database = DatabaseManager.getInstance(Core.context());
		long insertId = database.insert("GlobalCourseSettings", GlobalCourseSettingsEntity.toContentValues(entity));
		return 0 < insertId;
	}


	public boolean insertOrUpdate(@NonNull GlobalCourseSettingsEntity entity)
	{
		database = DatabaseManager.getInstance(Core.context());
		// The existence check uses the same course id and ordinal pair that update matches on, so
		// a found row is overwritten through update instead of gaining a second row.
		GlobalCourseSettingsEntity selectedEntity = selectUnique(entity.getCourseId(), entity.getConfigurationType());
		if (selectedEntity == null) return insert(entity);
		else return update(entity);
	}

	@Nullable
	public GlobalCourseSettingsEntity selectUnique(int courseId, ConfigurationType configType)
	{
		database = DatabaseManager.getInstance(Core.context());

		String[] args = new String[2];
		args[0] = String.valueOf(courseId);
		// The type is stored as its enum ordinal, so reordering the ConfigurationType constants
		// would make stored rows match different types.
		args[1] = String.valueOf(configType.ordinal());

		// LIMIT 1 keeps at most one row. Turning the cursor into an entity, including what an
		// empty cursor yields, is left to fromCursor; insertOrUpdate treats a null result as "no
		// row yet".
		return GlobalCourseSettingsEntity.fromCursor(database
			.rawQuery("Select * FROM GlobalCourseSettings WHERE CourseId = ? AND ConfigurationType = ? LIMIT 1", args));
	}


	/**
	 * update a settings entity
	 *
	 * @param entity settings entity to be updated
	 * @return true if successfull
	 */
	public boolean update(@NonNull GlobalCourseSettingsEntity entity)
	{
		database = DatabaseManager.getInstance(Core.context());
		String[] args = new String[2];
		args[0] = String.valueOf(entity.getCourseId());
		args[1] = String.valueOf(entity.getConfigurationType().ordinal());
		return database.update("GlobalCourseSettings", GlobalCourseSettingsEntity.toContentValues(entity),
			"CourseId = ? AND ConfigurationType = ?", args) > 0;
	}
}
