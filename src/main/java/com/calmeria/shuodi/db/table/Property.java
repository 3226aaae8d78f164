package com.calmeria.shuodi.db.table;

import java.lang.reflect.Field;

/**
 * One column of an entity's table: the field, its column name and type; reads and writes the field.
 */
public class Property {
	private Field field;
	private String column;
	private Class<?> dataType;

	public void setField(Field field) {
		// Lets private fields be read and written through reflection.
		field.setAccessible(true);
		this.field = field;
		// The column type comes from the field's declared type.
		this.dataType = field.getType();
	}

	public String getColumn() {
		return column;
	}

	public void setColumn(String column) {
		this.column = column;
	}

	public Class<?> getDataType() {
		return dataType;
	}

	public Object getValue(Object entity) {
		try {
			return field.get(entity);
		} catch (IllegalAccessException e) {
			// Wrapped unchecked so callers need not declare it.
			throw new RuntimeException(e);
		}
	}

	public void setValue(Object entity, Object value) {
		try {
			// The value must match the field type; boxed values are unboxed for primitive fields.
			field.set(entity, value);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
