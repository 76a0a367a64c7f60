/*
 * Declares the view fields and bound variables for the tunnel editor layout; a concrete subclass
 * supplies each view through the protected constructor and implements the three setters. The
 * subclass stores name, fragment and viewModel in the protected fields, which getName and
 * getViewModel read back. The static inflate methods build an instance from
 * R.layout.tunnel_editor_fragment, the short overload using the default binding component.
 */
package com.mirolor.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.mirolor.fragment.TunnelEditorFragment;
import com.mirolor.widget.MonkeyedTextInputEditText;

public abstract class TunnelEditorBinding extends ViewDataBinding {
    @NonNull
    public final TextInputLayout addressLayout;
    @NonNull
    public final TextInputEditText dnsEdit;
    @NonNull
    public final TextInputLayout dnsLayout;
    @NonNull
    public final TextInputEditText nameEdit;
    @NonNull
    public final TextInputLayout nameLayout;
    @NonNull
    public final TextInputEditText addressEdit;
    @NonNull
    public final MaterialTextView interfaceTitle;
    @NonNull
    public final TextInputLayout listenPortLayout;
    @NonNull
    public final CoordinatorLayout coordinator;
    @NonNull
    public final TextInputLayout mtuLayout;
    @NonNull
    public final MonkeyedTextInputEditText publicKeyEdit;
    @NonNull
    public final TextInputEditText privateKeyEdit;
    @NonNull
    public final TextInputLayout privateKeyLayout;
    @NonNull
    public final TextInputLayout publicKeyLayout;
    @NonNull
    public final MonkeyedTextInputEditText mtuEdit;
    @NonNull
    public final MaterialButton applicationsButton;
    /**
     * Backing fields for the abstract setters; the getters return whatever a subclass stored, and
     * null while nothing has been set.
     */
    protected String name;
    /**
     * This class offers no getter for the fragment, unlike name and viewModel.
     */
    protected TunnelEditorFragment fragment;
    protected com.mirolor.viewmodel.TunnelEditorViewModel viewModel;

    protected TunnelEditorBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextInputLayout addressLayout,
        TextInputEditText dnsEdit,
        TextInputLayout dnsLayout,
        TextInputEditText nameEdit,
        TextInputLayout nameLayout,
        TextInputEditText addressEdit,
        MaterialTextView interfaceTitle,
        TextInputLayout listenPortLayout,
        CoordinatorLayout coordinator,
        TextInputLayout mtuLayout,
        MonkeyedTextInputEditText publicKeyEdit,
        TextInputEditText privateKeyEdit,
        TextInputLayout privateKeyLayout,
        TextInputLayout publicKeyLayout,
        MonkeyedTextInputEditText mtuEdit,
        MaterialButton applicationsButton
    ) {
        // The superclass receives the root and the count of observed local fields; the views are
        // then kept in public final fields so callers reach them directly without lookups.
        super(_bindingComponent, _root, _localFieldCount);
        this.addressLayout = addressLayout;
        this.dnsEdit = dnsEdit;
        this.dnsLayout = dnsLayout;
        this.nameEdit = nameEdit;
        this.nameLayout = nameLayout;
        this.addressEdit = addressEdit;
        this.interfaceTitle = interfaceTitle;
        this.listenPortLayout = listenPortLayout;
        this.coordinator = coordinator;
        this.mtuLayout = mtuLayout;
        this.publicKeyEdit = publicKeyEdit;
        this.privateKeyEdit = privateKeyEdit;
        this.privateKeyLayout = privateKeyLayout;
        this.publicKeyLayout = publicKeyLayout;
        this.mtuEdit = mtuEdit;
        this.applicationsButton = applicationsButton;
    }

    public abstract void setName(@Nullable String name);

    @Nullable
    public String getName() {
        return name;
    }

    public abstract void setFragment(@Nullable TunnelEditorFragment fragment);

    public abstract void setViewModel(@Nullable com.mirolor.viewmodel.TunnelEditorViewModel viewModel);

    @Nullable
    public com.mirolor.viewmodel.TunnelEditorViewModel getViewModel() {
        return viewModel;
    }

    @NonNull
    public static TunnelEditorBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with DataBindingUtil.getDefaultComponent(), so
        // whatever global binding component is set takes effect.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static TunnelEditorBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable Object bindingComponent) {
        // inflateInternal inflates the editor layout into root, attaching only when attachToRoot
        // is true, and returns the binding created for it, typed here by the generic return.
        return ViewDataBinding.inflateInternal(inflater,
            com.mirolor.R.layout.tunnel_editor_fragment, root, attachToRoot,
            bindingComponent);
    }
}
