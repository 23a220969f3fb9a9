/*
 * Callback through which a ColorSeekBar reports a drag by the user.
 */
package com.prisario.music.model.skin;

public interface ColorChangeListener
{
	void onColorChanged(ColorSeekBar colorSeekBar);
}
