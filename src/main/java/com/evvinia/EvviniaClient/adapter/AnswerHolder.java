package com.evvinia.EvviniaClient.adapter;

import android.widget.TextView;

/**
 * Views of one HelpAdapter answer row, kept in the row's tag.
 */
final class AnswerHolder {
    /**
     * Package-private so the adapter fills this field directly.
     */
    TextView answerText;
}
