/*
 * Holds the Agora vendor key as an app-wide string constant.
 */
package com.calmeria.shuodi;

public class SZContants {
	public static final String AgoraVendorKey = "YOUR_AGORA_VENDOR_KEY";
}
