/*
 * Four play modes whose declaration order is both the mode button's cycle and the number AppConfig
 * stores, so reordering the constants changes what stored numbers mean.
 */
package com.prisario.music.model.player;

import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

/** The play modes in the order the mode button cycles them; the value is what AppConfig stores. */
public enum PlayMode {
	REPEAT_ALL(R.drawable.ic_mode_repeat_all, R.string.mode_repeat_all),
	REPEAT_ONE(R.drawable.ic_mode_repeat_one, R.string.mode_repeat_one),
	SHUFFLE(R.drawable.ic_mode_shuffle, R.string.mode_shuffle),
	IN_ORDER(R.drawable.ic_mode_in_order, R.string.mode_in_order);

	private final int iconRes;
	private final int nameRes;

	PlayMode(int iconRes, int nameRes) {
		this.iconRes = iconRes;
		this.nameRes = nameRes;
	}

	/**
	 * value must be 0 to 3; any other number throws ArrayIndexOutOfBoundsException.
	 */
	public static PlayMode valueOf(int value) {
		return values()[value];
	}

	public int getIconRes() {
		return iconRes;
	}

	public int getNameRes() {
		return nameRes;
	}

	public int getValue() {
		return ordinal();
	}

	public boolean isShuffle() {
		return this == SHUFFLE;
	}

	/**
	 * Wraps around: IN_ORDER (3) gives (3 + 1) % 4 = 0, REPEAT_ALL.
	 */
	public PlayMode next() {
		return values()[(ordinal() + 1) % values().length];
	}
}
