/*
 * Holds the views of the log viewer layout: a coordinator root, a list and a share button. Callers
 * either inflate the layout through one of the inflate overloads or hand an existing root to bind.
 * Both routes end in bind, which looks the two children up by ID and fails at once if either is
 * missing.
 */
package com.mirolor.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mirolor.R;

public final class LogViewerBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final FloatingActionButton shareFab;

    private LogViewerBinding(@NonNull CoordinatorLayout rootView, @NonNull RecyclerView recyclerView,
            @NonNull FloatingActionButton shareFab) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.shareFab = shareFab;
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LogViewerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LogViewerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The view is inflated with attachToRoot false, so parent only supplies layout parameters.
        // Attaching is done separately below, which needs a non-null parent whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.log_viewer_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LogViewerBinding bind(@NonNull View rootView) {
        // Children are checked in order, so the message names the first one absent; with neither
        // view present it reports recyclerView.
        String missingId;
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        if (recyclerView != null) {
            FloatingActionButton shareFab = rootView.findViewById(R.id.share_fab);
            if (shareFab != null) {
                return new LogViewerBinding((CoordinatorLayout) rootView, recyclerView, shareFab);
            }
            missingId = "shareFab";
        } else {
            missingId = "recyclerView";
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
