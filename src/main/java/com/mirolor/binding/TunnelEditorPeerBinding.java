/*
 * Declares the views of one peer entry in the tunnel editor, along with the peer config and
 * fragment variables, for a concrete subclass to bind. The constructor only stores the views it is
 * given and passes the binding component, root view and observed-field count to ViewDataBinding.
 */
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

public abstract class TunnelEditorPeerBinding extends ViewDataBinding {

    @NonNull
    public final TextInputLayout allowedIpsLayout;
    @NonNull
    public final TextInputEditText allowedIpsEdit;
    @NonNull
    public final AppCompatImageButton clearButton;
    @NonNull
    public final TextInputLayout endpointLayout;
    @NonNull
    public final TextInputEditText endpointEdit;
    @NonNull
    public final MaterialTextView peerTitle;
    @NonNull
    public final TextInputLayout persistentKeepaliveLayout;
    @NonNull
    public final MonkeyedTextInputEditText persistentKeepaliveEdit;
    @NonNull
    public final TextInputLayout preSharedKeyLayout;
    @NonNull
    public final MonkeyedTextInputEditText preSharedKeyEdit;
    @NonNull
    public final TextInputLayout publicKeyLayout;
    @NonNull
    public final TextInputEditText publicKeyEdit;
    @NonNull
    public final CheckBox autoStartCheckBox;
    /**
     * These are only declared here, and nothing in this class reads or writes them. Subclasses
     * assign them.
     */
    protected PeerConfig mPeerConfig;
    protected TunnelEditorFragment mFragment;

    protected TunnelEditorPeerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextInputLayout allowedIpsLayout
        , TextInputEditText allowedIpsEdit
        , AppCompatImageButton clearButton
        , TextInputLayout endpointLayout
        , TextInputEditText endpointEdit
        , MaterialTextView peerTitle
        , TextInputLayout persistentKeepaliveLayout
        , MonkeyedTextInputEditText persistentKeepaliveEdit
        , TextInputLayout preSharedKeyLayout
        , MonkeyedTextInputEditText preSharedKeyEdit
        , TextInputLayout publicKeyLayout
        , TextInputEditText publicKeyEdit
        , CheckBox autoStartCheckBox
    ) {
        // _localFieldCount tells ViewDataBinding how many observable local fields the subclass
        // will register.
        super(_bindingComponent, _root, _localFieldCount);
        this.allowedIpsLayout = allowedIpsLayout;
        this.allowedIpsEdit = allowedIpsEdit;
        this.clearButton = clearButton;
        this.endpointLayout = endpointLayout;
        this.endpointEdit = endpointEdit;
        this.peerTitle = peerTitle;
        this.persistentKeepaliveLayout = persistentKeepaliveLayout;
        this.persistentKeepaliveEdit = persistentKeepaliveEdit;
        this.preSharedKeyLayout = preSharedKeyLayout;
        this.preSharedKeyEdit = preSharedKeyEdit;
        this.publicKeyLayout = publicKeyLayout;
        this.publicKeyEdit = publicKeyEdit;
        this.autoStartCheckBox = autoStartCheckBox;
    }
}
