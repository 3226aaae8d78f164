/*
 * Builds a plain-text ACTION_SEND intent from the stored title, text and link and shows it through
 * a chooser; getInstance creates a new holder on each call, and doShare can be called with any
 * activity.
 */
package com.calmeria.shuodi.share;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares the invitation (title, text and link) through the system share sheet.
 */
public class UmengShareUtil {

	private String title;
	private String text;
	private String url;

	private UmengShareUtil(String title, String text, String url) {
		this.title = title;
		this.text = text;
		this.url = url;
	}

	public static UmengShareUtil getInstance(Activity activity, String title, String text, String url, String imageUrl) {
		return new UmengShareUtil(title, text, url);
	}

	public void doShare(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		// Text and link go in one body, joined by a space: "Learn" and "u" give "Learn u".
		intent.putExtra(Intent.EXTRA_TEXT, text + " " + url);
		activity.startActivity(Intent.createChooser(intent, title));
	}
}
