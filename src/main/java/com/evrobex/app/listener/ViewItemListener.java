/*
 * Callback interface for item views to report clicks, long clicks, selection, focus changes and
 * recycling, each with the item's position.
 */
package com.evrobex.app.listener;

import android.view.View;

public interface ViewItemListener {

    void onItemClick(View v, int position);

    void onItemLongClick(View v, int position);

    void onItemSelected(View v, int position);

    void onItemFocusChanged(View v, int position);

    void onItemRecycled(View v, int position);
}
