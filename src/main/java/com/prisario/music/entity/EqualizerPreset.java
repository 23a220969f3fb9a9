package com.prisario.music.entity;

/**
 * An equalizer preset: its band levels in millibels. user is false for the device's own presets.
 */
public final class EqualizerPreset {
	public long id;
	public String name;
	public int[] levels;
	public boolean user;

	public EqualizerPreset(String name, int[] levels, boolean user) {
		this.name = name;
		this.levels = levels;
		this.user = user;
	}
}
