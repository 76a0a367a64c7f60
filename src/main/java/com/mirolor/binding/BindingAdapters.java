/*
 * Static adapters that the generated bindings call to push values into views. The text adapters
 * join or unwrap values into a TextView, and the toggle adapter goes through ToggleSwitch so that
 * a bound state never reaches the listener. The list adapters turn a collection into rows. A
 * RecyclerView gets a RowAdapter that reads size, key and item through the functions it was built
 * with, so one class serves both the tunnel map and the application list. A LinearLayout is
 * emptied and refilled with one inflated binding per item on every call.
 */
package com.mirolor.binding;

import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolor.fragment.TunnelEditorFragment;
import com.mirolor.model.AppInfo;
import com.mirolor.model.Tunnel;
import com.mirolor.viewmodel.PeerConfig;
import com.mirolor.widget.ToggleSwitch;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.IntFunction;
import java.util.function.IntSupplier;

/**
 * The binding adapters that the screens' bindings call. Rows get the binding variables 5 (the
 * collection), 14 (the key), 13 (the item) and 11 (the fragment).
 */
public final class BindingAdapters {
    private BindingAdapters() {
    }

    public static void setFilter(EditText view, InputFilter filter) {
        // Replaces every filter the field already had, including a length limit from XML, with
        // this single one.
        view.setFilters(new InputFilter[] {filter});
    }

    public static void setOnFocusChangeListener(View view, View.OnFocusChangeListener listener) {
        view.setOnFocusChangeListener(listener);
    }

    public static void setChecked(ToggleSwitch view, boolean checked) {
        // Goes through setCheckedInternal so that showing the bound state is not reported to the
        // listener as if the user had flipped the switch.
        view.setCheckedInternal(checked);
    }

    public static void setOnCheckedChangeListener(ToggleSwitch view, ToggleSwitch.OnCheckedChangeListener listener) {
        view.setOnCheckedChangeListener(listener);
    }

    /** Shows networks (or any values) separated by commas. */
    public static void setCollectionText(TextView view, Iterable<?> values) {
        setJoinedText(view, values, String::valueOf);
    }

    public static void setInetAddressesText(TextView view, Iterable<InetAddress> addresses) {
        setJoinedText(view, addresses, InetAddress::getHostAddress);
    }

    private static <T> void setJoinedText(TextView view, Iterable<T> values, Function<? super T, String> text) {
        List<String> texts = new ArrayList<>();
        if (values != null) {
            values.forEach(value -> texts.add(text.apply(value)));
        }
        view.setText(String.join(", ", texts));
    }

    public static void setOptionalText(TextView view, Optional<?> value) {
        // A null Optional and an empty one both show as empty text.
        view.setText(value == null ? "" : value.map(String::valueOf).orElse(""));
    }

    /** The number that a field holds, or 0 when it holds none. */
    public static int toInt(String value) {
        try {
            // Spaces are trimmed first, so " 51820 " gives 51820; null, empty, non-numeric text
            // and numbers beyond the int range all end in the catch and give 0.
            return Integer.parseInt(value.trim());
        } catch (NullPointerException | NumberFormatException e) {
            return 0;
        }
    }

    /** A row per tunnel of the map. */
    public static void setItems(RecyclerView view, ObservableTunnelMap<String, Tunnel> oldTunnels, int oldLayout,
            ListenerHolder.TunnelListListener oldListener, ObservableTunnelMap<String, Tunnel> tunnels, int layout,
            ListenerHolder.TunnelListListener listener) {
        // same is true only when the map, the layout and the listener are each the identical
        // object as before; keys and tunnels are read by position through keyAt and valueAt.
        setRows(view, oldTunnels == tunnels && oldLayout == layout && oldListener == listener, tunnels == null ? null
                : new RowAdapter(tunnels, tunnels::size, tunnels::keyAt, tunnels::valueAt, layout, listener));
    }

    /** A row per application of the list. */
    public static void setAdapter(RecyclerView view, AppObservableList<String, AppInfo> oldApps, int oldLayout,
            ListenerHolder.TunnelListListener oldListener, AppObservableList<String, AppInfo> apps, int layout,
            ListenerHolder.TunnelListListener listener) {
        // The list keeps its values sorted by key, so keyAt(i) and get(i) always describe the same
        // row.
        setRows(view, oldApps == apps && oldLayout == layout && oldListener == listener, apps == null ? null
                : new RowAdapter(apps, apps::size, apps::keyAt, apps::get, layout, listener));
    }

    /** Refreshes the rows of the same collection, or shows the adapter's (none without one). */
    private static void setRows(RecyclerView view, boolean same, RowAdapter adapter) {
        // The existing adapter is refreshed only for the same collection while the view still
        // holds one; a new collection gets a fresh adapter, and a null collection removes the
        // adapter so no rows show.
        if (adapter != null && same && view.getAdapter() != null) {
            view.getAdapter().notifyDataSetChanged();
        } else {
            view.setAdapter(adapter);
        }
    }

    /** A row per peer of a tunnel's detail. */
    public static void setItems(LinearLayout view, List<?> oldItems, int oldLayout, List<?> items, int layout) {
        // The old values are ignored; the rows are rebuilt from items each time, with the fragment
        // variable set to null.
        setRows(view, items, layout, null);
    }

    /** A row per peer of the editor, rebuilt whenever the list changes. */
    public static void setItems(LinearLayout view, ObservableList<PeerConfig> oldPeers, int oldLayout,
            TunnelEditorFragment oldFragment, ObservableList<PeerConfig> peers, int layout,
            TunnelEditorFragment fragment) {
        setRows(view, peers, layout, fragment);
    }

    private static void setRows(LinearLayout view, List<?> items, int layout, Object fragment) {
        // Existing rows are dropped first, so a null list leaves the layout empty and a repeated
        // call never duplicates rows.
        view.removeAllViews();
        if (items == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(view.getContext());
        for (Object item : items) {
            // Inflated with attachToRoot false: the parent supplies the layout params, and the row
            // is attached only by addView below, once its variables are bound.
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, layout, view, false);
            binding.setVariable(13, item);
            binding.setVariable(5, items);
            binding.setVariable(11, fragment);
            // Binding right away means the row shows its values as soon as it is added, not on a
            // later frame.
            binding.executePendingBindings();
            view.addView(binding.getRoot());
        }
    }

    /**
     * Stays independent of the collection type: rows is only handed to each row binding as
     * variable 5, while size, key and item supply the count and the per-position values.
     */
    private static final class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final Object rows;
        private final IntSupplier size;
        private final IntFunction<Object> key;
        private final IntFunction<Object> item;
        private final int layout;
        private final ListenerHolder.TunnelListListener listener;

        RowAdapter(Object rows, IntSupplier size, IntFunction<Object> key, IntFunction<Object> item,
                int layout, ListenerHolder.TunnelListListener listener) {
            this.rows = rows;
            this.size = size;
            this.key = key;
            this.item = item;
            this.layout = layout;
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            // The size is read on every call, so after notifyDataSetChanged the count follows the
            // collection's current size.
            return size.getAsInt();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every view type gets the same layout; the holder stores nothing, because
            // onBindViewHolder finds the binding again from the item view.
            ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layout, parent, false);
            return new RecyclerView.ViewHolder(binding.getRoot()) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // getBinding returns the binding that inflate attached to this root, so a recycled
            // view reuses its binding.
            ViewDataBinding binding = DataBindingUtil.getBinding(holder.itemView);
            Object value = item.apply(position);
            binding.setVariable(5, rows);
            binding.setVariable(14, key.apply(position));
            binding.setVariable(13, value);
            // Runs after the variables are set and before executePendingBindings, so whatever it
            // sets is applied in the same pass; TunnelListFragment sets itself as the row's
            // fragment here.
            if (listener != null) {
                listener.onConfigureItem(binding, value, position);
            }
            binding.executePendingBindings();
        }
    }
}
