package com.prisario.music.dialog;

/**
 * One cell of a menu grid: its label and icon resources.
 */
final class MenuItem {
	final int textRes;
	final int iconRes;

	MenuItem(int textRes, int iconRes) {
		this.textRes = textRes;
		this.iconRes = iconRes;
	}
}
