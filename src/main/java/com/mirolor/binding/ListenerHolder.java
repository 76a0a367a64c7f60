package com.mirolor.binding;

import androidx.databinding.ViewDataBinding;

/**
 * Listeners that the list bindings hand on to the rows they create.
 */
public final class ListenerHolder {
    private ListenerHolder() {
    }

    /**
     * Configures each row binding of a list once its variables are set, e.g. hands it the fragment.
     */
    public interface TunnelListListener {
        void onConfigureItem(ViewDataBinding binding, Object item, int position);
    }
}
