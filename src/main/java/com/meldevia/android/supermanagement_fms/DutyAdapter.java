/*
 * Adds no behaviour of its own: the constructor hands the caller's list straight to PsAdapter,
 * which copies it for display.
 */
package com.meldevia.android.supermanagement_fms;

import android.content.Context;

import java.util.ArrayList;

/** The duty rows are plain text rows too: PsAdapter shows and filters them. */
public class DutyAdapter extends PsAdapter {

    public DutyAdapter(Context context, ArrayList<String> rows) {
        super(context, rows);
    }
}
