/*
 * Callback that BottomTablet calls with the chosen tab index, 0 to 2.
 */
package com.calmeria.shuodi.div;

public interface BottomTableItemClick {
	
	public void onItemClick(int index);

}
