package com.evvinia.EvviniaClient.Controller.Help;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a question shows or hides its answer.
 */
final class ListItemClickListener implements AdapterView.OnItemClickListener {
    final HelpController controller;

    ListItemClickListener(HelpController controller) {
        this.controller = controller;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position goes straight to the adapter, so list rows and adapter items must
        // match one to one.
        controller.adapter.toggleAnswer(position);
    }
}
