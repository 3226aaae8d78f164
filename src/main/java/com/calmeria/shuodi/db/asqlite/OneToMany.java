/*
 * Marks a field as the one side of a relation, readable at runtime through reflection.
 */
package com.calmeria.shuodi.db.asqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OneToMany {
	/**
	 * 多方的关联字段
	 */
	String manyColumn();
}
