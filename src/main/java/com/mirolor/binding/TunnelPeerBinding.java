package com.mirolor.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;

/**
 * Base for the binding of a single peer entry. The views are fixed at construction; the peer is
 * read through getPeer.
 */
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
  public final MaterialTextView handshake;

  @NonNull
  public final TextView handshakeLabel;

  @NonNull
  public final TextView keepalive;

  @NonNull
  public final TextView keepaliveLabel;

  @NonNull
  public final TextView publicKey;

  @NonNull
  public final TextView publicKeyLabel;

  @NonNull
  public final TextView transferLabel;

  @NonNull
  public final TextView transferRx;

  @NonNull
  public final TextView transferTx;

  protected com.wireguard.config.Peer mPeer;

  /**
   * The views arrive in declaration order and are stored as given. _localFieldCount is passed
   * through for the base class's observable tracking.
   */
  protected TunnelPeerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView allowedIps, TextView allowedIpsLabel, TextView endpoint, TextView endpointLabel,
      MaterialTextView handshake, TextView handshakeLabel, TextView keepalive, TextView keepaliveLabel,
      TextView publicKey, TextView publicKeyLabel, TextView transferLabel, TextView transferRx,
      TextView transferTx) {
    super(_bindingComponent, _root, _localFieldCount);
    this.allowedIps = allowedIps;
    this.allowedIpsLabel = allowedIpsLabel;
    this.endpoint = endpoint;
    this.endpointLabel = endpointLabel;
    this.handshake = handshake;
    this.handshakeLabel = handshakeLabel;
    this.keepalive = keepalive;
    this.keepaliveLabel = keepaliveLabel;
    this.publicKey = publicKey;
    this.publicKeyLabel = publicKeyLabel;
    this.transferLabel = transferLabel;
    this.transferRx = transferRx;
    this.transferTx = transferTx;
  }

  /**
   * Returns the peer last bound; null until one is set.
   */
  @Nullable
  public com.wireguard.config.Peer getPeer() {
    return mPeer;
  }
}
