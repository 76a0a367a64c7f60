/*
 * Binds one WireGuard Peer to a card of text views. setPeer stores the peer, marks it dirty and
 * asks for a rebind; executeBindings later reads the peer's endpoint, public key, preshared key,
 * keepalive and allowed IPs into text and visibility. A long bitmask, dirtyFlags, guarded by the
 * object lock, records what changed: bit 0x1 for a new peer and bit 0x2 for invalidateAll, which
 * the constructor calls so the first pass runs. Click listeners are attached only on the 0x2 pass,
 * and all five share one ClickHandler.
 */
package com.mirolor.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.mirolor.util.ViewActions;
import com.wireguard.config.InetEndpoint;
import com.wireguard.config.InetNetwork;
import com.wireguard.config.Peer;
import com.wireguard.crypto.Key;

import java.util.Optional;
import java.util.Set;

public class PeerItemBindingImpl extends TunnelPeerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views that carry an id are placed at fixed slots 11 to 13 of the bindings array that
        // mapBindings fills; the constructor casts those slots to the title and label views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.mirolor.R.id.peer_title, 11);
        sViewsWithIds.put(com.mirolor.R.id.public_key_label, 12);
        sViewsWithIds.put(com.mirolor.R.id.transfer_label, 13);
    }
    // views
    @NonNull
    private final com.google.android.material.card.MaterialCardView card;
    // listeners
    @Nullable
    private ClickHandler clickHandler;

    public PeerItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the layout under root into an array of 14 view slots, which the
        // private constructor unpacks by index into the superclass fields, with slot 0 holding the
        // card.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private PeerItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (com.google.android.material.textview.MaterialTextView) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[10]
            );
        // Clearing the tags drops the layout's binding markers once the views are held in fields;
        // setRootTag then associates root with this binding object.
        this.allowedIpsLabel.setTag(null);
        this.allowedIps.setTag(null);
        this.endpointLabel.setTag(null);
        this.endpoint.setTag(null);
        this.card = (com.google.android.material.card.MaterialCardView) bindings[0];
        this.card.setTag(null);
        this.keepaliveLabel.setTag(null);
        this.keepalive.setTag(null);
        this.preSharedKeyLabel.setTag(null);
        this.preSharedKey.setTag(null);
        this.publicKey.setTag(null);
        this.transfer.setTag(null);
        setRootTag(root);
        // rebind listeners
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only variable id 13 is recognised and handed to setPeer; any other id leaves the binding
        // unchanged and returns false.
        boolean variableSet = true;
        if (13 == variableId) {
            setPeer((Peer) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPeer(@Nullable Peer peer) {
        // The reference is written outside the lock, but the 0x1 bit is set inside it so
        // executeBindings reads and clears it in one step; requestRebind schedules a pass rather
        // than binding immediately.
        this.mPeer = peer;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while either bit is set, that is after setPeer or invalidateAll and before
        // executeBindings has taken the flags.
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, so a pending 0x1 is replaced; no view update is lost
            // because every step gated on the peer checks the 0x3 mask, which 0x2 also satisfies.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags under the lock means a setPeer arriving during this pass
        // sets a fresh bit and schedules another pass instead of being cleared here.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Peer peer = this.mPeer;
        // Either 0x1 or 0x2 means every peer-derived value must be recomputed.
        long peerDirtyFlags = dirtyFlags & 0x3L;
        Set<InetNetwork> peerAllowedIps = null;
        int allowedIpsVisibility = 0;
        Optional<InetEndpoint> peerEndpoint;
        String peerPublicKeyToBase64;
        int endpointVisibility;
        int preSharedKeyVisibility;
        String keepaliveQuantityString;
        int keepaliveVisibility;

        if (peerDirtyFlags != 0) {
            Key peerPublicKey;
            Optional<Key> peerPreSharedKey;
            Optional<Integer> peerPersistentKeepalive;
            if (peer != null) {
                // read peer.endpoint
                peerEndpoint = peer.getEndpoint();
                // read peer.publicKey
                peerPublicKey = peer.getPublicKey();
                // read peer.preSharedKey
                peerPreSharedKey = peer.getPreSharedKey();
                // read peer.persistentKeepalive
                peerPersistentKeepalive = peer.getPersistentKeepalive();
                // read peer.allowedIps
                peerAllowedIps = peer.getAllowedIps();
            }
            else {
                // With no peer every derived value stays null, so each check below falls back to
                // absent or not empty.
                peerAllowedIps = null;
                peerEndpoint = null;
                peerPublicKey = null;
                peerPreSharedKey = null;
                peerPersistentKeepalive = null;
            }

            boolean peerEndpointIsPresent;
            if (peerEndpoint != null) {
                // read peer.endpoint.isPresent()
                peerEndpointIsPresent = peerEndpoint.isPresent();
            }
            else {
                peerEndpointIsPresent = false;
            }
            if (peerDirtyFlags != 0) {
                dirtyFlags |= peerEndpointIsPresent ? 0x200L : 0x100L;
            }

            // read peer.publicKey.toBase64()
            peerPublicKeyToBase64 = peerPublicKey != null ? peerPublicKey.toBase64() : null;

            boolean peerPreSharedKeyIsPresent;
            if (peerPreSharedKey != null) {
                // read peer.preSharedKey.isPresent()
                peerPreSharedKeyIsPresent = peerPreSharedKey.isPresent();
            }
            else {
                peerPreSharedKeyIsPresent = false;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= peerPreSharedKeyIsPresent ? 0x8L : 0x4L;
            }

            boolean peerPersistentKeepaliveIsPresent;
            Integer peerPersistentKeepaliveValue;
            if (peerPersistentKeepalive != null) {
                // read peer.persistentKeepalive.isPresent()
                peerPersistentKeepaliveIsPresent = peerPersistentKeepalive.isPresent();
                // read peer.persistentKeepalive.orElse(0)
                peerPersistentKeepaliveValue = peerPersistentKeepalive.orElse(Integer.valueOf(0));
            }
            else {
                peerPersistentKeepaliveValue = null;
                peerPersistentKeepaliveIsPresent = false;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= peerPersistentKeepaliveIsPresent ? 0x80L : 0x40L;
            }

            // A null set counts as not empty, so with no peer the allowed IPs row stays VISIBLE
            // while endpoint, preshared key and keepalive rows become GONE.
            boolean peerAllowedIpsIsEmpty;
            if (peerAllowedIps != null) {
                // read peer.allowedIps.isEmpty()
                peerAllowedIpsIsEmpty = peerAllowedIps.isEmpty();
            }
            else {
                peerAllowedIpsIsEmpty = false;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= peerAllowedIpsIsEmpty ? 0x20L : 0x10L;
            }

            endpointVisibility = peerEndpointIsPresent ? View.VISIBLE : View.GONE;
            preSharedKeyVisibility = peerPreSharedKeyIsPresent ? View.VISIBLE : View.GONE;
            keepaliveVisibility = peerPersistentKeepaliveIsPresent ? View.VISIBLE : View.GONE;
            // a missing keepalive counts as zero seconds
            int peerPersistentKeepaliveCount = peerPersistentKeepaliveValue != null ? peerPersistentKeepaliveValue.intValue() : 0;
            // The count picks the plural form and the boxed value fills the format argument: a
            // keepalive of 25 passes 25 for both, an absent Optional passes 0 for both through
            // orElse, and a null peer passes count 0 with a null argument.
            keepaliveQuantityString = this.keepalive.getResources()
                    .getQuantityString(com.mirolor.R.plurals.persistent_keepalive_seconds_unit,
                    peerPersistentKeepaliveCount, peerPersistentKeepaliveValue);
            allowedIpsVisibility = peerAllowedIpsIsEmpty ? View.GONE : View.VISIBLE;
        }
        else {
            keepaliveVisibility = 0;
            preSharedKeyVisibility = 0;
            endpointVisibility = 0;
            keepaliveQuantityString = null;
            peerPublicKeyToBase64 = null;
            peerEndpoint = null;
        }
        // Text and visibility are pushed for both a new peer and a full invalidation; the
        // preshared key row only toggles visibility and receives no text here.
        if ((dirtyFlags & 0x3L) != 0) {
            this.allowedIpsLabel.setVisibility(allowedIpsVisibility);
            BindingAdapters.setCollectionText(this.allowedIps, peerAllowedIps);
            this.allowedIps.setVisibility(allowedIpsVisibility);
            this.endpointLabel.setVisibility(endpointVisibility);
            BindingAdapters.setOptionalText(this.endpoint, peerEndpoint);
            this.endpoint.setVisibility(endpointVisibility);
            this.keepaliveLabel.setVisibility(keepaliveVisibility);
            TextViewBindingAdapter.setText(this.keepalive, keepaliveQuantityString);
            this.keepalive.setVisibility(keepaliveVisibility);
            this.preSharedKeyLabel.setVisibility(preSharedKeyVisibility);
            this.preSharedKey.setVisibility(preSharedKeyVisibility);
            TextViewBindingAdapter.setText(this.publicKey, peerPublicKeyToBase64);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Listeners do not depend on the peer, so they are set only on the 0x2 pass; the
            // ternary creates one ClickHandler on first use and reuses it for all five views.
            this.allowedIps.setOnClickListener(clickHandler == null ? (clickHandler = new ClickHandler()) : clickHandler);
            this.endpoint.setOnClickListener(clickHandler == null ? (clickHandler = new ClickHandler()) : clickHandler);
            this.keepalive.setOnClickListener(clickHandler == null ? (clickHandler = new ClickHandler()) : clickHandler);
            this.publicKey.setOnClickListener(clickHandler == null ? (clickHandler = new ClickHandler()) : clickHandler);
            this.transfer.setOnClickListener(clickHandler == null ? (clickHandler = new ClickHandler()) : clickHandler);
        }
    }
    // Listener Stub Implementations
    public static class ClickHandler implements android.view.View.OnClickListener{
        @Override
        public void onClick(android.view.View view) {
            // Each click passes the clicked view, one of the five wired above, to
            // ViewActions.copyTextView.
            ViewActions.copyTextView(view);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
