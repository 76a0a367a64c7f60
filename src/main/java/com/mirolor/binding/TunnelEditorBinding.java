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
    public final TextInputEditText addressEdit;
    @NonNull
    public final TextInputLayout dnsLayout;
    @NonNull
    public final TextInputEditText dnsEdit;
    @NonNull
    public final TextInputLayout nameLayout;
    @NonNull
    public final TextInputEditText nameEdit;
    @NonNull
    public final MaterialTextView keepaliveText;
    @NonNull
    public final TextInputLayout listenPortLayout;
    @NonNull
    public final CoordinatorLayout coordinator;
    @NonNull
    public final TextInputLayout mtuLayout;
    @NonNull
    public final MonkeyedTextInputEditText allowedIpsEdit;
    @NonNull
    public final TextInputEditText privateKeyEdit;
    @NonNull
    public final TextInputLayout allowedIpsLayout;
    @NonNull
    public final TextInputLayout peerLayout;
    @NonNull
    public final MonkeyedTextInputEditText publicKeyEdit;
    @NonNull
    public final MaterialButton saveButton;
    protected String name;
    protected TunnelEditorFragment fragment;
    protected com.mirolor.viewmodel.TunnelEditorViewModel viewModel;

    protected TunnelEditorBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextInputLayout addressLayout,
        TextInputEditText addressEdit,
        TextInputLayout dnsLayout,
        TextInputEditText dnsEdit,
        TextInputLayout nameLayout,
        TextInputEditText nameEdit,
        MaterialTextView keepaliveText,
        TextInputLayout listenPortLayout,
        CoordinatorLayout coordinator,
        TextInputLayout mtuLayout,
        MonkeyedTextInputEditText allowedIpsEdit,
        TextInputEditText privateKeyEdit,
        TextInputLayout allowedIpsLayout,
        TextInputLayout peerLayout,
        MonkeyedTextInputEditText publicKeyEdit,
        MaterialButton saveButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addressLayout = addressLayout;
        this.addressEdit = addressEdit;
        this.dnsLayout = dnsLayout;
        this.dnsEdit = dnsEdit;
        this.nameLayout = nameLayout;
        this.nameEdit = nameEdit;
        this.keepaliveText = keepaliveText;
        this.listenPortLayout = listenPortLayout;
        this.coordinator = coordinator;
        this.mtuLayout = mtuLayout;
        this.allowedIpsEdit = allowedIpsEdit;
        this.privateKeyEdit = privateKeyEdit;
        this.allowedIpsLayout = allowedIpsLayout;
        this.peerLayout = peerLayout;
        this.publicKeyEdit = publicKeyEdit;
        this.saveButton = saveButton;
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
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static TunnelEditorBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable Object bindingComponent) {
        return (TunnelEditorBinding) ViewDataBinding.inflateInternal(inflater,
            com.mirolor.R.layout.tunnel_editor_fragment, root, attachToRoot,
            bindingComponent);
    }
}
