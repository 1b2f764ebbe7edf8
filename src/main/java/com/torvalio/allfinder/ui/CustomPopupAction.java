/*
 * Immutable value for one popup entry: QuickPopupAction shows its icon and title in the row it
 * builds, and reports its actionId when that row is tapped.
 */
package com.torvalio.allfinder.ui;

import android.graphics.drawable.Drawable;

/**
 * One item of a QuickPopupAction: its id, title and icon.
 */
public class CustomPopupAction {

	private final int actionId;
	private final String title;
	private final Drawable icon;

	public CustomPopupAction(int actionId, String title, Drawable icon) {
		this.actionId = actionId;
		this.title = title;
		this.icon = icon;
	}

	public int getActionId() {
		return actionId;
	}

	public String getTitle() {
		return title;
	}

	public Drawable getIcon() {
		return icon;
	}
}
