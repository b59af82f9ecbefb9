package com.evvinia.EvviniaClient.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one HelpAdapter question row, kept in the row's tag.
 */
final class QuestionHolder {
    /**
     * Package-private so the adapter fills these fields directly.
     */
    TextView indexText;
    TextView questionText;
    ImageView expandIcon;
}
