/*
 * Binds the tunnel editor's views to a fragment, a view model and a name string, pushing values
 * into the views and copying edited text back. The setters and the callbacks from observed objects
 * set bits in mDirtyFlags and request a rebind. executeBindings later takes those bits and updates
 * only the views whose bits are set. Text watchers write edits into the interface config or the
 * name, and the add-peer button reaches the view model through onClickCallback. Observed objects
 * sit under local field ids 0 to 3, which onFieldChange turns into dirty bits.
 */
package com.mirolor.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.button.MaterialButton;
import com.mirolor.R;
import com.mirolor.fragment.TunnelEditorFragment;
import com.mirolor.generated.callback.ViewClickAdapter;
import com.mirolor.util.ViewActions;
import com.mirolor.viewmodel.InterfaceConfig;
import com.mirolor.viewmodel.PeerConfig;
import com.mirolor.viewmodel.TunnelEditorViewModel;
import com.mirolor.widget.InputFilters;
import com.mirolor.widget.MonkeyedTextInputEditText;

public class TunnelEditorBindingImpl extends TunnelEditorBinding  implements ViewClickAdapter.ViewClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id that has no binding expression to its slot in the array that
        // mapBindings fills. These take slots 11 to 18, while the bound views take slots 0 to 10.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.interface_title, 11);
        sViewsWithIds.put(R.id.interface_name_layout, 12);
        sViewsWithIds.put(R.id.private_key_text_layout, 13);
        sViewsWithIds.put(R.id.public_key_label_layout, 14);
        sViewsWithIds.put(R.id.addresses_label_layout, 15);
        sViewsWithIds.put(R.id.listen_port_label_layout, 16);
        sViewsWithIds.put(R.id.dns_servers_label_layout, 17);
        sViewsWithIds.put(R.id.mtu_label_layout, 18);
    }
    // views
    @NonNull
    private final MaterialButton mAddPeerButton;
    @NonNull
    private final MonkeyedTextInputEditText mListenPortEdit;
    @NonNull
    private final LinearLayout mPeersContainer;
    /**
     * A ViewClickAdapter with source id 1 that routes add-peer clicks to onClickCallback.
     */
    @NonNull
    private final View.OnClickListener mAddPeerListener;
    // values last passed to the peer list adapter
    private ObservableList<PeerConfig> mOldPeers;
    /**
     * Together with mOldPeers and mOldFragment, this holds the arguments of the previous setItems
     * call, so the next call receives both the old and the new values.
     */
    private int mOldLayout;
    private TunnelEditorFragment mOldFragment;
    /**
     * These listener instances are created lazily on the first pass with a non-null fragment and
     * are reused on later rebinds.
     */
    private KeyFocusChangeListener mKeyFocusChangeListener;
    private CopyClickListener mCopyClickListener;
    private ApplicationsClickListener mApplicationsClickListener;
    private KeyClickListener mKeyClickListener;
    // Inverse Binding Event Handlers
    private InverseBindingListener mAddressCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(addressEdit);
            TunnelEditorViewModel viewModel = TunnelEditorBindingImpl.this.viewModel;
            if (viewModel != null) {
                InterfaceConfig interfaceConfig = viewModel.getInterfaceConfig();
                if (interfaceConfig != null) {
                    interfaceConfig.setAddresses(text);
                }
            }
        }
    };
    private InverseBindingListener mDnsCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(dnsEdit);
            TunnelEditorViewModel viewModel = TunnelEditorBindingImpl.this.viewModel;
            if (viewModel != null) {
                InterfaceConfig interfaceConfig = viewModel.getInterfaceConfig();
                if (interfaceConfig != null) {
                    interfaceConfig.setDnsServers(text);
                }
            }
        }
    };
    private InverseBindingListener mNameCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(nameEdit);
            // setName raises bit 0x40, which writes name back into nameEdit.
            // TextViewBindingAdapter.setText skips unchanged text, so this round trip does not
            // loop.
            setName(text);
        }
    };
    /**
     * The listen port is handed over as the raw string and is not parsed here.
     */
    private InverseBindingListener mListenPortCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(mListenPortEdit);
            TunnelEditorViewModel viewModel = TunnelEditorBindingImpl.this.viewModel;
            if (viewModel != null) {
                InterfaceConfig interfaceConfig = viewModel.getInterfaceConfig();
                if (interfaceConfig != null) {
                    interfaceConfig.setListenPort(text);
                }
            }
        }
    };
    private InverseBindingListener mMtuCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(mtuEdit);
            TunnelEditorViewModel viewModel = TunnelEditorBindingImpl.this.viewModel;
            if (viewModel != null) {
                InterfaceConfig interfaceConfig = viewModel.getInterfaceConfig();
                if (interfaceConfig != null) {
                    interfaceConfig.setMtu(text);
                }
            }
        }
    };
    private InverseBindingListener mPrivateKeyCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(privateKeyEdit);
            TunnelEditorViewModel viewModel = TunnelEditorBindingImpl.this.viewModel;
            if (viewModel != null) {
                InterfaceConfig interfaceConfig = viewModel.getInterfaceConfig();
                if (interfaceConfig != null) {
                    interfaceConfig.setPrivateKey(text);
                }
            }
        }
    };
    /**
     * Starts at -1 (all bits set) until the constructor's invalidateAll replaces it with 0x2000.
     * The bits mean: 0x1 excluded list, 0x2 whole interface config, 0x4 peers, 0x8 included list,
     * 0x10 fragment, 0x20 view model, 0x40 name, 0x80 to 0x1000 single config properties, and
     * 0x2000 a full rebind. Bits above 0x2000 exist only in the local copy inside executeBindings.
     */
    private long mDirtyFlags = -1L;

    public TunnelEditorBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 19-slot array, slots 0 to 18, which the private constructor casts
        // into the typed views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private TunnelEditorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observed local fields, ids 0 to 3, matching the cases in
        // onFieldChange.
        super(bindingComponent, root, 4
            , (com.google.android.material.textfield.TextInputLayout) bindings[15]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputLayout) bindings[17]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.google.android.material.textfield.TextInputLayout) bindings[12]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (com.google.android.material.textview.MaterialTextView) bindings[11]
            , (com.google.android.material.textfield.TextInputLayout) bindings[16]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (com.google.android.material.textfield.TextInputLayout) bindings[18]
            , (com.mirolor.widget.MonkeyedTextInputEditText) bindings[7]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[13]
            , (com.google.android.material.textfield.TextInputLayout) bindings[14]
            , (com.mirolor.widget.MonkeyedTextInputEditText) bindings[3]
            , (com.google.android.material.button.MaterialButton) bindings[8]
            );
        // Clears the tags that mapBindings used to locate these views.
        this.addressEdit.setTag(null);
        this.dnsEdit.setTag(null);
        this.nameEdit.setTag(null);
        this.coordinator.setTag(null);
        this.mAddPeerButton = (com.google.android.material.button.MaterialButton) bindings[10];
        this.mAddPeerButton.setTag(null);
        this.mListenPortEdit = (com.mirolor.widget.MonkeyedTextInputEditText) bindings[5];
        this.mListenPortEdit.setTag(null);
        this.mPeersContainer = (android.widget.LinearLayout) bindings[9];
        this.mPeersContainer.setTag(null);
        this.mtuEdit.setTag(null);
        this.privateKeyEdit.setTag(null);
        this.publicKeyEdit.setTag(null);
        this.applicationsButton.setTag(null);
        setRootTag(root);
        // listeners
        mAddPeerListener = new ViewClickAdapter(this, 1);
        // Marks everything dirty, so the first executeBindings pass fills every view and installs
        // the watchers and listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs the flag. Every mask in executeBindings includes 0x2000,
                // so no pending work is lost.
                mDirtyFlags = 0x2000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // These ids match the ones each setter passes to notifyPropertyChanged. An unknown id
        // returns false, so the caller can tell that the variable does not belong to this layout.
        if (11 == variableId) {
            setFragment((TunnelEditorFragment) variable);
        }
        else if (6 == variableId) {
            setViewModel((TunnelEditorViewModel) variable);
        }
        else if (18 == variableId) {
            setName((String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFragment(@Nullable TunnelEditorFragment Fragment) {
        // The field is written first, then the dirty bit is set under the lock, then observers are
        // notified and a rebind is requested. The same order is used in setViewModel and setName.
        this.fragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable TunnelEditorViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setName(@Nullable String Name) {
        this.name = Name;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    /**
     * setFragment returns null for a null fragment, so executeBindings installs no listener rather
     * than one whose onClick would dereference null. ApplicationsClickListener and
     * KeyFocusChangeListener work the same way.
     */
    public static class KeyClickListener implements android.view.View.OnClickListener {
        private TunnelEditorFragment fragment;
        public KeyClickListener setFragment(TunnelEditorFragment fragment) {
            this.fragment = fragment;
            return fragment == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            fragment.onKeyClick(view);
        }
    }
    public static class ApplicationsClickListener implements android.view.View.OnClickListener {
        private TunnelEditorFragment fragment;
        public ApplicationsClickListener setFragment(TunnelEditorFragment fragment) {
            this.fragment = fragment;
            return fragment == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            fragment.onRequestSetApplications(view);
        }
    }
    /**
     * Holds no state, so a single cached instance serves the public key view.
     */
    public static class CopyClickListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(android.view.View view) {
            ViewActions.copyTextView(view);
        }
    }
    public static class KeyFocusChangeListener implements android.view.View.OnFocusChangeListener {
        private TunnelEditorFragment fragment;
        public KeyFocusChangeListener setFragment(TunnelEditorFragment fragment) {
            this.fragment = fragment;
            return fragment == null ? null : this;
        }
        @Override
        public void onFocusChange(android.view.View view, boolean hasFocus) {
            fragment.onKeyFocusChange(view, hasFocus);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local ids are 0 for the excluded list, 1 for the interface config, 2 for peers and 3
        // for the included list, as registered by updateRegistration in executeBindings. Returning
        // true means bits were set and a rebind is needed.
        switch (localFieldId) {
        case 0 :
            return onChangeExcludedApps((ObservableList<String>) object, fieldId);
        case 1 :
            return onChangeInterfaceConfig((InterfaceConfig) object, fieldId);
        case 2 :
            return onChangePeers((ObservableList<PeerConfig>) object, fieldId);
        case 3 :
            return onChangeIncludedApps((ObservableList<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeExcludedApps(ObservableList<String> excludedApps, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInterfaceConfig(InterfaceConfig InterfaceConfig, int fieldId) {
        // fieldId 0 means the whole object changed. It sets 0x2, which is in every config mask, so
        // all fields are re-read. Any other id marks one property. For example, fieldId 7 sets
        // 0x800, and of the per-view masks only 0x2822 (DNS) contains it.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 21) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 22) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 16) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 7) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 17) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 12) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 9) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePeers(ObservableList<PeerConfig> peers, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludedApps(ObservableList<String> includedApps, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshots and clears the flags under the lock, so a change that arrives during binding
        // sets bits for the next pass instead of being erased.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TunnelEditorFragment fragment = this.fragment;
        TunnelEditorViewModel viewModel = this.viewModel;
        String name = this.name;
        KeyFocusChangeListener keyFocusChangeListener = null;
        ApplicationsClickListener applicationsClickListener = null;
        KeyClickListener keyClickListener = null;
        InterfaceConfig interfaceConfig = null;
        ObservableList<PeerConfig> peers = null;
        String mtu = null;
        String privateKey = null;
        String publicKey = null;
        String dnsServers = null;
        String listenPort = null;
        String addresses = null;
        int includedAppsCount = 0;
        boolean hasIncludedApps = false;
        int excludedAppsCount = 0;
        boolean hasExcludedApps = false;

        // Listeners are refreshed only when the fragment bit or the full-rebind bit is set and the
        // fragment is non-null. Otherwise they stay null, and when 0x10 is set the views receive
        // null listeners further down.
        if ((dirtyFlags & 0x2034L) != 0 && (dirtyFlags & 0x2010L) != 0 && fragment != null) {
            if (mKeyFocusChangeListener == null) {
                mKeyFocusChangeListener = new KeyFocusChangeListener();
            }
            keyFocusChangeListener = mKeyFocusChangeListener.setFragment(fragment);
            if (mApplicationsClickListener == null) {
                mApplicationsClickListener = new ApplicationsClickListener();
            }
            applicationsClickListener = mApplicationsClickListener.setFragment(fragment);
            if (mKeyClickListener == null) {
                mKeyClickListener = new KeyClickListener();
            }
            keyClickListener = mKeyClickListener.setFragment(fragment);
        }

        // 0x3fbf covers every bit except 0x40, so a change to the name alone skips all view model
        // reads.
        if ((dirtyFlags & 0x3fbfL) != 0) {
            if ((dirtyFlags & 0x3fabL) != 0) {
                if (viewModel != null) {
                    // read interfaceConfig
                    interfaceConfig = viewModel.getInterfaceConfig();
                }
                // Registers even a null config under local id 1, which replaces any earlier
                // registration in that slot.
                updateRegistration(1, interfaceConfig);

                if ((dirtyFlags & 0x3022L) != 0 && interfaceConfig != null) {
                    mtu = interfaceConfig.getMtu();
                }
                if ((dirtyFlags & 0x20a2L) != 0 && interfaceConfig != null) {
                    privateKey = interfaceConfig.getPrivateKey();
                }
                if ((dirtyFlags & 0x2122L) != 0 && interfaceConfig != null) {
                    publicKey = interfaceConfig.getPublicKey();
                }
                // Example: an included list of 3 apps sets 0x8000, which later produces the
                // included plural text for 3. An empty list sets 0x4000, which sends the flow to
                // the excluded-applications block.
                if ((dirtyFlags & 0x202bL) != 0) {
                    // read interfaceConfig.includedApps
                    ObservableList<String> includedApps = (interfaceConfig != null) ? interfaceConfig.getIncludedApplications() : null;
                    updateRegistration(3, includedApps);
                    includedAppsCount = (includedApps != null) ? includedApps.size() : 0;
                    hasIncludedApps = includedAppsCount > 0;
                    if (hasIncludedApps) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
                if ((dirtyFlags & 0x2822L) != 0 && interfaceConfig != null) {
                    dnsServers = interfaceConfig.getDnsServers();
                }
                if ((dirtyFlags & 0x2422L) != 0 && interfaceConfig != null) {
                    listenPort = interfaceConfig.getListenPort();
                }
                if ((dirtyFlags & 0x2222L) != 0 && interfaceConfig != null) {
                    addresses = interfaceConfig.getAddresses();
                }
            }
            if ((dirtyFlags & 0x2034L) != 0) {
                if (viewModel != null) {
                    // read viewModel.peers
                    peers = viewModel.getPeers();
                }
                updateRegistration(2, peers);
            }
        }
        // excluded applications are only shown when no application is included
        if ((dirtyFlags & 0x4000L) != 0) {
            if (viewModel != null) {
                // Re-reads the config and re-registers it before reading the excluded list, which
                // is registered under local id 0.
                interfaceConfig = viewModel.getInterfaceConfig();
            }
            updateRegistration(1, interfaceConfig);
            // Example: 2 excluded apps set 0x20000 and produce the excluded plural text for 2.
            // None sets 0x10000, which leads to the all_applications string.
            ObservableList<String> excludedApps = (interfaceConfig != null) ? interfaceConfig.getExcludedApplications() : null;
            updateRegistration(0, excludedApps);
            excludedAppsCount = (excludedApps != null) ? excludedApps.size() : 0;
            hasExcludedApps = excludedAppsCount > 0;
            if (hasExcludedApps) {
                    dirtyFlags |= 0x20000L;
            }
            else {
                    dirtyFlags |= 0x10000L;
            }
        }
        String applicationsText = null;
        if ((dirtyFlags & 0x8000L) != 0) {
            applicationsText = this.applicationsButton.getResources().getQuantityString(R.plurals.set_included_applications,
                    includedAppsCount, Integer.valueOf(includedAppsCount));
        }
        String excludedAppsText = (dirtyFlags & 0x20000L) != 0
                ? this.applicationsButton.getResources().getQuantityString(R.plurals.set_excluded_applications,
                excludedAppsCount, Integer.valueOf(excludedAppsCount)) : null;
        // The excluded text survives only when the included list is empty. Otherwise it is
        // cleared.
        if ((dirtyFlags & 0x4000L) != 0) {
            if (!hasExcludedApps) {
                excludedAppsText = this.applicationsButton.getResources().getString(R.string.all_applications);
            }
        }
        else {
            excludedAppsText = null;
        }
        // When none of 0x202b is set, the applications text stays null, and the button is not
        // touched because the update further down checks the same flags.
        long applicationsFlags = dirtyFlags & 0x202bL;
        if (applicationsFlags != 0) {
            // A non-empty included list takes precedence. Only without one does the button show
            // the excluded or all-applications text.
            if (!hasIncludedApps) {
                applicationsText = excludedAppsText;
            }
        }
        else {
            applicationsText = null;
        }
        // batch finished

        if ((dirtyFlags & 0x2222L) != 0) {
            TextViewBindingAdapter.setText(this.addressEdit, addresses);
        }
        // Watchers, input filters, the add-peer click and the copy listener depend on no variable,
        // so they are installed only on a full rebind.
        if ((dirtyFlags & 0x2000L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.addressEdit, null, null, null, mAddressCallback);
            TextViewBindingAdapter.setTextWatcher(this.dnsEdit, null, null, null, mDnsCallback);
            BindingAdapters.setFilter(this.nameEdit, InputFilters.forName());
            TextViewBindingAdapter.setTextWatcher(this.nameEdit, null, null, null, mNameCallback);
            this.mAddPeerButton.setOnClickListener(mAddPeerListener);
            TextViewBindingAdapter.setTextWatcher(this.mListenPortEdit, null, null, null, mListenPortCallback);
            TextViewBindingAdapter.setTextWatcher(this.mtuEdit, null, null, null, mMtuCallback);
            BindingAdapters.setFilter(this.privateKeyEdit, InputFilters.forKey());
            TextViewBindingAdapter.setTextWatcher(this.privateKeyEdit, null, null, null, mPrivateKeyCallback);
            if (mCopyClickListener == null) {
                mCopyClickListener = new CopyClickListener();
            }
            this.publicKeyEdit.setOnClickListener(mCopyClickListener);
        }
        if ((dirtyFlags & 0x2822L) != 0) {
            TextViewBindingAdapter.setText(this.dnsEdit, dnsServers);
        }
        if ((dirtyFlags & 0x2040L) != 0) {
            TextViewBindingAdapter.setText(this.nameEdit, name);
        }
        if ((dirtyFlags & 0x2422L) != 0) {
            TextViewBindingAdapter.setText(this.mListenPortEdit, listenPort);
        }
        // Includes the fragment and view model bits as well as the peers bit, because setItems
        // also receives the fragment.
        long peersFlags = dirtyFlags & 0x2034L;
        if (peersFlags != 0) {
            BindingAdapters.setItems(this.mPeersContainer, mOldPeers, mOldLayout, mOldFragment, peers,
                    R.layout.tunnel_editor_peer, fragment);
        }
        if ((dirtyFlags & 0x3022L) != 0) {
            TextViewBindingAdapter.setText(this.mtuEdit, mtu);
        }
        // When the fragment is null these listeners are null, which removes any listener set
        // earlier.
        if ((dirtyFlags & 0x2010L) != 0) {
            this.privateKeyEdit.setOnClickListener(keyClickListener);
            BindingAdapters.setOnFocusChangeListener(this.privateKeyEdit, keyFocusChangeListener);
            this.applicationsButton.setOnClickListener(applicationsClickListener);
        }
        if ((dirtyFlags & 0x20a2L) != 0) {
            TextViewBindingAdapter.setText(this.privateKeyEdit, privateKey);
        }
        if ((dirtyFlags & 0x2122L) != 0) {
            TextViewBindingAdapter.setText(this.publicKeyEdit, publicKey);
        }
        if (applicationsFlags != 0) {
            TextViewBindingAdapter.setText(this.applicationsButton, applicationsText);
        }
        // Recorded after setItems, so the next call's old values are exactly what was passed this
        // time.
        if (peersFlags != 0) {
            mOldPeers = peers;
            mOldLayout = R.layout.tunnel_editor_peer;
            mOldFragment = fragment;
        }
    }
    /**
     * sourceId is not examined. The only adapter created here uses id 1, for the add-peer button.
     * A click made while there is no view model is ignored.
     */
    @Override
    public final void onClickCallback(int sourceId, android.view.View view) {
        // localize variables for thread safety
        TunnelEditorViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.addPeer();
        }
    }
}
