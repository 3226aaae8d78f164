package com.calmeria.shuodi.db.asqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

//标识对应数据库的字段
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Property {
	/**
	 * 相关连的数据库字段名称,默认同名
	 */
	String column() default "";
	
	/**
	 *  默认值
	 */
	String defaultValue() default "";
}
