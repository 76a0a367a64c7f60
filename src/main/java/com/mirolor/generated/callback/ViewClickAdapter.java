package com.mirolor.generated.callback;

import android.view.View;

/**
 * A click listener that hands the click, with the source id it was built with, to a binding.
 */
public final class ViewClickAdapter implements View.OnClickListener {
    public interface ViewClickHandler {
        void onClickCallback(int sourceId, View view);
    }

    private final ViewClickHandler handler;
    private final int sourceId;

    public ViewClickAdapter(ViewClickHandler handler, int sourceId) {
        this.handler = handler;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        handler.onClickCallback(sourceId, view);
    }
}
