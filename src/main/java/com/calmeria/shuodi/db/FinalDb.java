/*
 * Maps plain objects to SQLite rows by reflection. Every public call first runs checkTable, which
 * collects the class's columns and issues CREATE TABLE IF NOT EXISTS, so a table appears on first
 * use with no separate schema step. The column list is rebuilt on each call. save builds an INSERT
 * from the field values, findAll creates one instance per row through the no-argument constructor
 * and copies the columns back, and delete removes a row by key. Instances are cached per database
 * name.
 */
package com.calmeria.shuodi.db;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.calmeria.shuodi.db.asqlite.Table;
import com.calmeria.shuodi.db.asqlite.Transient;
import com.calmeria.shuodi.db.table.Id;
import com.calmeria.shuodi.db.table.Property;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Small SQLite object store: one table per class (@Table name or the class name), one column per
 * non-static field (@Property column name, @Transient left out), the @Id field as the key; an int
 * key that is 0 is assigned by the database on save.
 */
public class FinalDb {
	/**
	 * Read and written only inside the synchronized create. The key is the database name alone.
	 */
	private static final Map<String, FinalDb> daoMap = new HashMap<String, FinalDb>();
	private final Context context;
	private final SQLiteDatabase db;

	private FinalDb(Context context, String dbName) {
		this.context = context;
		// Creates the file in the app's private database folder if it is missing. The connection
		// stays open for the life of this object.
		this.db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
	}

	/**
	 * One store per database name (opened again for a new application context).
	 */
	public static synchronized FinalDb create(Context context, String dbName) {
		// Storing the application context keeps the cache from holding an activity. A different
		// application context causes the database to be opened again.
		Context app = context.getApplicationContext();
		FinalDb dao = daoMap.get(dbName);
		if (dao == null || dao.context != app) {
			dao = new FinalDb(app, dbName);
			daoMap.put(dbName, dao);
		}
		return dao;
	}

	/**
	 * Inserts the entity as one row; an int/long key left 0 is filled in with the new row id.
	 */
	public void save(Object entity) {
		// props.get(0) is the Id, because properties moves the key to the front.
		List<Property> props = checkTable(entity.getClass());
		Id id = (Id) props.get(0);
		List<Object> args = new ArrayList<Object>();
		StringBuilder cols = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		boolean newId = false;
		for (Property p : props) {
			Object value = p.getValue(entity);
			// Leaving the key column out lets SQLite pick the key. For example, an int id of 0 is
			// omitted, executeInsert returns 7, and the entity's id becomes 7. A non-zero or
			// non-integer key is inserted as given.
			if (p == id && isAutoId(id) && (value == null || ((Number) value).longValue() == 0)) {
				newId = true;
				continue;
			}
			cols.append(cols.length() == 0 ? "" : ",").append(p.getColumn());
			marks.append(marks.length() == 0 ? "?" : ",?");
			args.add(value);
		}
		SQLiteStatement st = db.compileStatement("INSERT INTO " + tableName(entity.getClass())
				+ " (" + cols + ") VALUES (" + marks + ")");
		try {
			for (int i = 0; i < args.size(); i++) {
				// Bind indexes start at 1. Values are bound as parameters in the same order as the
				// columns.
				DatabaseUtils.bindObjectToProgram(st, i + 1, args.get(i));
			}
			long rowId = st.executeInsert();
			if (newId) {
				Class<?> t = id.getDataType();
				// The row id is a long. It is narrowed for int fields, because reflection will not
				// set a Long into an int or Integer field.
				id.setValue(entity, t == int.class || t == Integer.class ? (Object) (int) rowId : (Object) rowId);
			}
		} finally {
			// The statement is closed even when the insert throws.
			st.close();
		}
	}

	/**
	 * All rows of the class's table, ordered by orderBy (e.g. "time desc") when given.
	 */
	public <T> List<T> findAll(Class<T> clazz, String orderBy) {
		List<Property> props = checkTable(clazz);
		List<T> list = new ArrayList<T>();
		// With a null or empty orderBy no ORDER BY clause is added. Otherwise the text is appended
		// as given.
		Cursor cursor = db.rawQuery("SELECT * FROM " + tableName(clazz)
				+ (orderBy == null || orderBy.length() == 0 ? "" : " ORDER BY " + orderBy), null);
		try {
			// The class needs a no-argument constructor, which may be private. Any reflection
			// failure is rethrown as a RuntimeException, and the cursor is closed in every case.
			Constructor<T> ctor = clazz.getDeclaredConstructor();
			ctor.setAccessible(true);
			while (cursor.moveToNext()) {
				T entity = ctor.newInstance();
				for (Property p : props) {
					// CREATE TABLE IF NOT EXISTS never adds columns to an existing table. A field
					// added later has no column, gets -1 here, and keeps its constructor value.
					int index = cursor.getColumnIndex(p.getColumn());
					if (index >= 0) {
						setColumnValue(entity, p, cursor, index);
					}
				}
				list.add(entity);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * Deletes the row with the entity's @Id value.
	 */
	public void delete(Object entity) {
		// Matches on the key value only. An entity whose int key was never assigned still carries
		// 0.
		Id id = (Id) checkTable(entity.getClass()).get(0);
		db.execSQL("DELETE FROM " + tableName(entity.getClass()) + " WHERE " + id.getColumn() + "=?",
				new Object[]{id.getValue(entity)});
	}

	/**
	 * Creates the class's table if missing; returns its columns, the Id first.
	 */
	private List<Property> checkTable(Class<?> clazz) {
		// Runs on every save, findAll and delete. Once the table exists the statement changes
		// nothing.
		List<Property> props = properties(clazz);
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(clazz)).append(" (");
		for (Property p : props) {
			// For a class Foo with a long id and a String name, this builds "CREATE TABLE IF NOT
			// EXISTS Foo (id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT)".
			sql.append(p == props.get(0) ? "" : ",").append(p.getColumn()).append(' ').append(sqlType(p.getDataType()));
			if (p == props.get(0)) {
				sql.append(isAutoId(p) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
			}
		}
		db.execSQL(sql.append(')').toString());
		return props;
	}

	private static String tableName(Class<?> clazz) {
		Table table = clazz.getAnnotation(Table.class);
		// Without @Table the simple class name is used, so renaming the class switches to a new,
		// empty table.
		return table != null ? table.name() : clazz.getSimpleName();
	}

	private static List<Property> properties(Class<?> clazz) {
		List<Property> props = new ArrayList<Property>();
		Id id = null;
		for (Field f : clazz.getDeclaredFields()) {
			// Static fields, synthetic fields and fields marked @Transient get no column.
			if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic() || f.isAnnotationPresent(Transient.class)) {
				continue;
			}
			com.calmeria.shuodi.db.asqlite.Id idAnn = f.getAnnotation(com.calmeria.shuodi.db.asqlite.Id.class);
			com.calmeria.shuodi.db.asqlite.Property propAnn = f.getAnnotation(com.calmeria.shuodi.db.asqlite.Property.class);
			// Uses the annotation's column when it is non-empty, and the field name otherwise.
			String column = idAnn != null ? idAnn.column() : propAnn != null ? propAnn.column() : "";
			// Only the first @Id field becomes the key. A later @Id field is stored as an ordinary
			// column.
			Property p = idAnn != null && id == null ? (id = new Id()) : new Property();
			p.setField(f);
			p.setColumn(column.length() == 0 ? f.getName() : column);
			props.add(p);
		}
		if (id == null) {
			// A class without an @Id field cannot be stored, read or deleted.
			throw new IllegalStateException("no @Id field in " + clazz.getName());
		}
		// Apart from the key, column order follows getDeclaredFields, which promises no particular
		// order.
		props.remove(id);
		props.add(0, id);
		return props;
	}

	private static boolean isAutoId(Property p) {
		Class<?> t = p.getDataType();
		// Only integer keys are assigned by the database. Any other key type must be set before
		// save.
		return t == int.class || t == Integer.class || t == long.class || t == Long.class;
	}

	private static String sqlType(Class<?> t) {
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
				|| t == Short.class || t == boolean.class || t == Boolean.class) {
			return "INTEGER";
		}
		if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
			return "REAL";
		}
		// Every other type, including String, becomes a TEXT column.
		return "TEXT";
	}

	private static void setColumnValue(Object entity, Property p, Cursor cursor, int index) {
		Class<?> t = p.getDataType();
		// For SQL NULL, object fields are set to null. Primitive fields keep their constructor
		// value, because null cannot be stored in them.
		if (cursor.isNull(index)) {
			if (!t.isPrimitive()) {
				p.setValue(entity, null);
			}
		} else if (t == int.class || t == Integer.class) {
			p.setValue(entity, cursor.getInt(index));
		} else if (t == long.class || t == Long.class) {
			p.setValue(entity, cursor.getLong(index));
		} else if (t == short.class || t == Short.class) {
			p.setValue(entity, cursor.getShort(index));
		} else if (t == boolean.class || t == Boolean.class) {
			// Booleans are stored as integers and read back as true for any non-zero value.
			p.setValue(entity, cursor.getInt(index) != 0);
		} else if (t == float.class || t == Float.class) {
			p.setValue(entity, cursor.getFloat(index));
		} else if (t == double.class || t == Double.class) {
			p.setValue(entity, cursor.getDouble(index));
		} else if (t == String.class) {
			// Types outside this chain are not read back and keep their constructor value.
			p.setValue(entity, cursor.getString(index));
		}
	}
}
