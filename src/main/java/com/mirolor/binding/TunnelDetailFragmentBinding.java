/*
 * Declares the data-binding contract for the tunnel detail screen: typed references to its labels,
 * values, peer container, card and on/off switch, plus three bound variables (config, fragment,
 * tunnel). The inflate overloads hand the layout to ViewDataBinding.inflateInternal, which builds
 * the concrete binding. Callers then supply data through the abstract setters, whose
 * implementations store each value in the protected fields and schedule a rebind. Only the tunnel
 * can be read back through a getter.
 */
package com.mirolor.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.mirolor.R;
import com.mirolor.fragment.TunnelDetailFragment;
import com.mirolor.model.Tunnel;
import com.mirolor.widget.ToggleSwitch;

public abstract class TunnelDetailFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView addressesLabel;

  @NonNull
  public final TextView addresses;

  @NonNull
  public final TextView includedAppsLabel;

  @NonNull
  public final TextView includedApps;

  @NonNull
  public final TextView dnsLabel;

  @NonNull
  public final TextView dns;

  @NonNull
  public final TextView nameLabel;

  @NonNull
  public final TextView name;

  @NonNull
  public final MaterialTextView interfaceTitle;

  @NonNull
  public final TextView listenPortLabel;

  @NonNull
  public final TextView listenPort;

  @NonNull
  public final TextView mtuLabel;

  @NonNull
  public final TextView mtu;

  @NonNull
  public final LinearLayout peers;

  @NonNull
  public final TextView publicKeyLabel;

  @NonNull
  public final TextView publicKey;

  @NonNull
  public final MaterialCardView tunnelDetailCard;

  @NonNull
  public final ToggleSwitch interfaceSwitch;

  /**
   * Stored by setConfig in the subclass and read each time bindings execute; null is accepted.
   */
  protected com.wireguard.config.Config mConfig;

  protected TunnelDetailFragment mFragment;

  protected Tunnel mTunnel;

  /**
   * Parameters arrive in a fixed positional order that the subclass fills from its mapped view
   * array, so reordering them here means reordering the casts there too. _localFieldCount is the
   * number of observable slots the base class tracks.
   */
  protected TunnelDetailFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView addressesLabel, TextView addresses, TextView includedAppsLabel, TextView includedApps,
      TextView dnsLabel, TextView dns, TextView nameLabel, TextView name,
      MaterialTextView interfaceTitle, TextView listenPortLabel, TextView listenPort,
      TextView mtuLabel, TextView mtu, LinearLayout peers, TextView publicKeyLabel,
      TextView publicKey, MaterialCardView tunnelDetailCard, ToggleSwitch interfaceSwitch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addressesLabel = addressesLabel;
    this.addresses = addresses;
    this.includedAppsLabel = includedAppsLabel;
    this.includedApps = includedApps;
    this.dnsLabel = dnsLabel;
    this.dns = dns;
    this.nameLabel = nameLabel;
    this.name = name;
    this.interfaceTitle = interfaceTitle;
    this.listenPortLabel = listenPortLabel;
    this.listenPort = listenPort;
    this.mtuLabel = mtuLabel;
    this.mtu = mtu;
    this.peers = peers;
    this.publicKeyLabel = publicKeyLabel;
    this.publicKey = publicKey;
    this.tunnelDetailCard = tunnelDetailCard;
    this.interfaceSwitch = interfaceSwitch;
  }

  public abstract void setConfig(@Nullable com.wireguard.config.Config config);

  public abstract void setFragment(@Nullable TunnelDetailFragment fragment);

  @NonNull
  public static TunnelDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default binding component, for the common case where no custom
    // component is installed.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TunnelDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding created for it; attachToRoot
    // keeps the usual LayoutInflater meaning.
    return ViewDataBinding.inflateInternal(inflater, R.layout.tunnel_detail_fragment, root, attachToRoot, component);
  }

  public abstract void setTunnel(@Nullable Tunnel tunnel);

  @Nullable
  public Tunnel getTunnel() {
    return mTunnel;
  }
}
