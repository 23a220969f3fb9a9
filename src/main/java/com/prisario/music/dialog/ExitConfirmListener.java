package com.prisario.music.dialog;

/** ExitDialog's "yes" from the song list's more popup. */
final class ExitConfirmListener extends ExitListener {
	ExitConfirmListener(MoreMenuPopup popup) {
		super(popup);
	}
}
