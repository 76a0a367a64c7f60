/*
 * Declares the binding for one peer row. It holds a title plus label and value views for the
 * public key, pre-shared key, allowed IPs, endpoint, keepalive and transfer, and exposes the bound
 * peer through getPeer. The view references are fixed at construction and never reassigned; mPeer
 * holds the bound peer and may be null.
 */
package com.mirolor.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;

public abstract class TunnelPeerBinding extends ViewDataBinding {
  @NonNull
  public final TextView allowedIps;

  @NonNull
  public final TextView allowedIpsLabel;

  @NonNull
  public final TextView endpoint;

  @NonNull
  public final TextView endpointLabel;

  @NonNull
  public final MaterialTextView peerTitle;

  @NonNull
  public final TextView preSharedKeyLabel;

  @NonNull
  public final TextView keepalive;

  @NonNull
  public final TextView keepaliveLabel;

  @NonNull
  public final TextView publicKey;

  @NonNull
  public final TextView publicKeyLabel;

  @NonNull
  public final TextView transfer;

  @NonNull
  public final TextView transferLabel;

  @NonNull
  public final TextView preSharedKey;

  protected com.wireguard.config.Peer mPeer;

  /**
   * Views arrive positionally and each argument is stored in the field of the same name, so
   * callers must pass them in exactly this order. _localFieldCount goes to the base class as its
   * count of observable slots.
   */
  protected TunnelPeerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView allowedIps, TextView allowedIpsLabel, TextView endpoint, TextView endpointLabel,
      MaterialTextView peerTitle, TextView preSharedKeyLabel, TextView keepalive, TextView keepaliveLabel,
      TextView publicKey, TextView publicKeyLabel, TextView transfer, TextView transferLabel,
      TextView preSharedKey) {
    super(_bindingComponent, _root, _localFieldCount);
    this.allowedIps = allowedIps;
    this.allowedIpsLabel = allowedIpsLabel;
    this.endpoint = endpoint;
    this.endpointLabel = endpointLabel;
    this.peerTitle = peerTitle;
    this.preSharedKeyLabel = preSharedKeyLabel;
    this.keepalive = keepalive;
    this.keepaliveLabel = keepaliveLabel;
    this.publicKey = publicKey;
    this.publicKeyLabel = publicKeyLabel;
    this.transfer = transfer;
    this.transferLabel = transferLabel;
    this.preSharedKey = preSharedKey;
  }

  @Nullable
  public com.wireguard.config.Peer getPeer() {
    return mPeer;
  }
}
