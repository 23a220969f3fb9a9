/*
 * Passes MoreFragment's activity to ExitListener and adds nothing of its own.
 */
package com.prisario.music.activity.fragment;

import com.prisario.music.dialog.ExitListener;

/** ExitDialog's "yes" from MoreFragment. */
final class ExitConfirmListener extends ExitListener {
	ExitConfirmListener(MoreFragment fragment) {
		super(fragment.activity);
	}
}
