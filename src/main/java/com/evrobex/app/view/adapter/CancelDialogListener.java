/*
 * Closes the remove-from-recent confirmation dialog built by RecentDeleteClickListener and leaves
 * the recent contact in place.
 */
package com.evrobex.app.view.adapter;

import android.app.AlertDialog;
import android.view.View;

class CancelDialogListener implements View.OnClickListener {
				final RecentDeleteClickListener parent;
				
				private final AlertDialog dialog;

				CancelDialogListener(RecentDeleteClickListener recentDeleteClickListener,
						AlertDialog alertDialog) {
					parent = recentDeleteClickListener;
					dialog = alertDialog;
				}

				@Override
				public void onClick(View v) {
					// Only dismisses; no request or data change follows.
					dialog.dismiss();
				}
			}
