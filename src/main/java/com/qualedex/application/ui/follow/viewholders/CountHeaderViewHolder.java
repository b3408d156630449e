/*
 * Holds the title text view of the list's header row, found once at construction so each bind only
 * replaces the text.
 */
package com.qualedex.application.ui.follow.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.R;

/**
 * View holder for the header row of the list.
 */
public class CountHeaderViewHolder extends RecyclerView.ViewHolder {

    TextView titleView;

    public CountHeaderViewHolder(View v) {
        super(v);
        // The header layout must contain a view with id title; otherwise titleView is null when
        // setTitle runs.
        titleView = v.findViewById(R.id.title);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
