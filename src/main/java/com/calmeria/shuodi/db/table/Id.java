/*
 * Subclass of Property that adds no members of its own.
 */
package com.calmeria.shuodi.db.table;

public class Id extends Property {
	
}
