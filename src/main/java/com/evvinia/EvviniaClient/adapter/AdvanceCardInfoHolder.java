package com.evvinia.EvviniaClient.adapter;

import android.widget.TextView;

/**
 * Views of one AdvanceCardInfoAdapter row, kept in the row's tag.
 */
final class AdvanceCardInfoHolder {
	/**
	 * Package-private so the adapter fills these fields directly.
	 */
	TextView leftText;
	TextView rightText;
}
