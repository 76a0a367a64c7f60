package com.mirolor.binding;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.mirolor.fragment.TunnelEditorFragment;
import com.mirolor.viewmodel.PeerConfig;
import com.mirolor.widget.MonkeyedTextInputEditText;

/**
 * Base binding for one peer item. It exposes that layout's views as final, non-null fields that
 * are assigned once in the constructor.
 */
public abstract class TunnelEditorPeerBinding extends ViewDataBinding {

    @NonNull
    public final TextInputLayout interfaceNameLayout;
    @NonNull
    public final TextInputEditText interfaceNameEdit;
    @NonNull
    public final AppCompatImageButton clearButton;
    @NonNull
    public final TextInputLayout privateKeyLayout;
    @NonNull
    public final TextInputEditText privateKeyEdit;
    @NonNull
    public final MaterialTextView interfaceTitle;
    @NonNull
    public final TextInputLayout publicKeyLayout;
    @NonNull
    public final MonkeyedTextInputEditText addressesEdit;
    @NonNull
    public final TextInputLayout addressesLayout;
    @NonNull
    public final MonkeyedTextInputEditText dnsEdit;
    @NonNull
    public final TextInputLayout listenPortLayout;
    @NonNull
    public final TextInputEditText mtuEdit;
    @NonNull
    public final CheckBox autoStartCheckBox;
    /**
     * Current binding variables. They stay null until assigned.
     */
    protected PeerConfig mPeerConfig;
    protected TunnelEditorFragment mFragment;

    protected TunnelEditorPeerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextInputLayout interfaceNameLayout
        , TextInputEditText interfaceNameEdit
        , AppCompatImageButton clearButton
        , TextInputLayout privateKeyLayout
        , TextInputEditText privateKeyEdit
        , MaterialTextView interfaceTitle
        , TextInputLayout publicKeyLayout
        , MonkeyedTextInputEditText addressesEdit
        , TextInputLayout addressesLayout
        , MonkeyedTextInputEditText dnsEdit
        , TextInputLayout listenPortLayout
        , TextInputEditText mtuEdit
        , CheckBox autoStartCheckBox
    ) {
        // _localFieldCount is the number of observable registration slots this binding can hold.
        super(_bindingComponent, _root, _localFieldCount);
        this.interfaceNameLayout = interfaceNameLayout;
        this.interfaceNameEdit = interfaceNameEdit;
        this.clearButton = clearButton;
        this.privateKeyLayout = privateKeyLayout;
        this.privateKeyEdit = privateKeyEdit;
        this.interfaceTitle = interfaceTitle;
        this.publicKeyLayout = publicKeyLayout;
        this.addressesEdit = addressesEdit;
        this.addressesLayout = addressesLayout;
        this.dnsEdit = dnsEdit;
        this.listenPortLayout = listenPortLayout;
        this.mtuEdit = mtuEdit;
        this.autoStartCheckBox = autoStartCheckBox;
    }
}
