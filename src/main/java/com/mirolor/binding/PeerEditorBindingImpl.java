/*
 * Binds one editable peer card to a PeerConfig view model in both directions. Setters store a
 * variable and mark bits in mDirtyFlags, and property-change callbacks from the registered
 * PeerConfig mark one bit per property. executeBindings then takes and clears those bits and
 * pushes only the affected values into the views. In the other direction, text watchers and the
 * check-box listener, attached on a full invalidation, write each edit back into whichever
 * PeerConfig is current. The clear button empties the model through onClickCallback, and the
 * fragment receives click and focus events from the pre-shared key field.
 */
package com.mirolor.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.mirolor.R;
import com.mirolor.generated.callback.ViewClickAdapter;
import com.mirolor.fragment.TunnelEditorFragment;
import com.mirolor.viewmodel.PeerConfig;
import com.mirolor.widget.InputFilters;
import com.mirolor.widget.MonkeyedTextInputEditText;

/**
 * Two-way binding for a peer card. Each edit field mirrors one PeerConfig property and writes
 * edits back.
 */
public class PeerEditorBindingImpl extends TunnelEditorPeerBinding implements ViewClickAdapter.ViewClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    // views that have an id but no bindings, mapped to their index in the bindings array
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Indices 9 to 13 place these id-only views after the bound views, which occupy slots 0 to
        // 8 of the 14-slot array that mapBindings builds.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.peer_title, 9);
        sViewsWithIds.put(R.id.public_key_label_layout, 10);
        sViewsWithIds.put(R.id.pre_shared_key_label_layout, 11);
        sViewsWithIds.put(R.id.endpoint_label_layout, 12);
        sViewsWithIds.put(R.id.allowed_ips_label_layout, 13);
    }
    // views
    private final MaterialCardView rootCard;
    /**
     * Built once in the constructor with id 1, so every clear-button click arrives at onClickCallback.
     */
    private final View.OnClickListener clearButtonListener;
    // listeners
    private ClickListener clickListener;
    /**
     * Both listener holders are created lazily in executeBindings the first time a non-null
     * fragment is bound, then reused through setValue.
     */
    private FocusListener focusListener;
    // two-way bindings that write edited values back into the view model
    private InverseBindingListener allowedIpsEditAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(allowedIpsEdit);
            PeerConfig viewModel = mPeerConfig;
            if (viewModel != null) {
                viewModel.setAllowedIps(text);
            }
        }
    };
    private InverseBindingListener endpointEditAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(endpointEdit);
            PeerConfig viewModel = mPeerConfig;
            if (viewModel != null) {
                viewModel.setEndpoint(text);
            }
        }
    };
    /**
     * For example, typing "25" into the keepalive field ends in setPersistentKeepalive("25"); the
     * text is passed on as a string, not parsed here.
     */
    private InverseBindingListener persistentKeepaliveEditAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(persistentKeepaliveEdit);
            PeerConfig viewModel = mPeerConfig;
            if (viewModel != null) {
                viewModel.setPersistentKeepalive(text);
            }
        }
    };
    private InverseBindingListener preSharedKeyEditAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(preSharedKeyEdit);
            PeerConfig viewModel = mPeerConfig;
            if (viewModel != null) {
                viewModel.setPreSharedKey(text);
            }
        }
    };
    private InverseBindingListener publicKeyEditAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(publicKeyEdit);
            PeerConfig viewModel = mPeerConfig;
            if (viewModel != null) {
                viewModel.setPublicKey(text);
            }
        }
    };
    /**
     * Unlike the text fields, this reads a boolean from the check box and stores it with
     * setCheckBoxChecked, so ticking the box on a bound card sets the model's checked flag.
     */
    private InverseBindingListener autoStartCheckBoxAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = autoStartCheckBox.isChecked();
            PeerConfig viewModel = mPeerConfig;
            if (viewModel != null) {
                viewModel.setCheckBoxChecked(checked);
            }
        }
    };
    /**
     * Starts at -1 so that every bit is set and hasPendingBindings reports true until the
     * constructor's invalidateAll narrows it to 0x400. Bits: 0x1 view model replaced or wholly
     * changed, 0x2 change on local field 1, 0x4 fragment, 0x8 public key, 0x10 pre-shared key,
     * 0x20 keepalive, 0x40 endpoint, 0x80 allowed IPs, 0x100 checked flag, 0x200 check-box
     * visibility, 0x400 full invalidation.
     */
    private long mDirtyFlags = -1L;

    public PeerEditorBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 14 slots: the nine tagged views that carry bindings plus the five id-only views listed
        // in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private PeerEditorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of observable local fields, matching ids 0 and 1 in onFieldChange;
        // each cast relies on the slot index that mapBindings assigned to that view.
        super(bindingComponent, root, 2
            , (TextInputLayout) bindings[13]
            , (TextInputEditText) bindings[7]
            , (AppCompatImageButton) bindings[1]
            , (TextInputLayout) bindings[12]
            , (TextInputEditText) bindings[6]
            , (MaterialTextView) bindings[9]
            , (TextInputLayout) bindings[4]
            , (MonkeyedTextInputEditText) bindings[5]
            , (TextInputLayout) bindings[11]
            , (MonkeyedTextInputEditText) bindings[3]
            , (TextInputLayout) bindings[10]
            , (TextInputEditText) bindings[2]
            , (CheckBox) bindings[8]
            );
        this.allowedIpsEdit.setTag(null);
        this.clearButton.setTag(null);
        this.endpointEdit.setTag(null);
        this.rootCard = (MaterialCardView) bindings[0];
        this.rootCard.setTag(null);
        this.persistentKeepaliveLayout.setTag(null);
        this.persistentKeepaliveEdit.setTag(null);
        this.preSharedKeyEdit.setTag(null);
        this.publicKeyEdit.setTag(null);
        this.autoStartCheckBox.setTag(null);
        // setRootTag links the root view to this binding so the library can look the binding up
        // again from that view.
        setRootTag(root);
        // listeners
        clearButtonListener = new ViewClickAdapter(this, 1);
        // Must come after the views and clearButtonListener are assigned, since the pass it
        // schedules attaches clearButtonListener and the watchers.
        invalidateAll();
    }

    /**
     * Assigning 0x400 rather than OR-ing it in is enough, because every mask in executeBindings
     * includes 0x400, so one full pass rebinds every value and attaches all listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes variable id 13 to setViewModel, 11 to setFragment and 5 to setTunnelObservable; any
     * other id returns false, so the caller learns the layout has no such variable. A value of the
     * wrong type for a known id fails in the cast.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (13 == variableId) {
            setViewModel((PeerConfig) variable);
        }
        else if (11 == variableId) {
            setFragment((TunnelEditorFragment) variable);
        }
        else if (5 == variableId) {
            setTunnelObservable((androidx.databinding.ObservableList) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(PeerConfig ViewModel) {
        // Registering under local field 0 moves the property-change subscription from the previous
        // PeerConfig to this one, so later changes arrive at onFieldChange with localFieldId 0.
        updateRegistration(0, ViewModel);
        this.mPeerConfig = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Reports that variable 13 changed to observers of this binding, then schedules a pass
        // with bit 0x1, which re-reads every view-model value.
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    // this variable is not used by any binding expression
    public void setTunnelObservable(androidx.databinding.ObservableList<PeerConfig> TunnelObservable) {
    }
    public void setFragment(TunnelEditorFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // 0x4 drives only the fragment click and focus listeners on preSharedKeyEdit.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    /**
     * localFieldId 0 is the PeerConfig from setViewModel and 1 is handled as an ObservableList;
     * returning false tells the library that no rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((PeerConfig) object, fieldId);
            case 1 :
                return onChangeViewModelObservable((androidx.databinding.ObservableList<PeerConfig>) object, fieldId);
        }
        return false;
    }
    /**
     * Maps each property id to one dirty bit. fieldId 0, which means the whole object changed,
     * sets 0x1, and every value mask includes 0x1. For example, fieldId 19 sets 0x20, so the next
     * pass re-reads the keepalive and its suffix and leaves the other fields alone.
     */
    private boolean onChangeViewModel(PeerConfig ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 22) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 20) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 19) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 8) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 1) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelObservable(androidx.databinding.ObservableList<PeerConfig> ViewModelObservable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copies the bits and zeroes them under the lock, so a change that arrives mid-pass sets fresh
     * bits and schedules another pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With a null view model the strings stay null and the booleans false, so the fields are
        // emptied and the check box ends unchecked and GONE.
        boolean viewModelCheckBoxVisible = false;
        boolean autoStartCheckBoxChecked = false;
        String viewModelPersistentKeepalive = null;
        String viewModelAllowedIps = null;
        int persistentKeepaliveCount = 0;
        PeerConfig viewModel = mPeerConfig;
        String keepaliveSuffix = null;
        String viewModelEndpoint = null;
        TunnelEditorFragment fragment = mFragment;
        String viewModelPreSharedKey = null;
        int checkBoxVisibility = 0;
        String viewModelPublicKey = null;
        ClickListener fragmentOnClick = null;
        FocusListener fragmentOnFocusChange = null;

        // 0x7f9 covers every value bit plus 0x1 and 0x400. Each inner mask is one property bit
        // combined with 0x1 and 0x400; for example, 0x441 is 0x40 (endpoint) + 0x1 + 0x400.
        if ((dirtyFlags & 0x7f9L) != 0) {
                if ((dirtyFlags & 0x441L) != 0) {
                        if (viewModel != null) {
                            viewModelEndpoint = viewModel.getEndpoint();
                        }
                }
                if ((dirtyFlags & 0x409L) != 0) {
                        if (viewModel != null) {
                            viewModelPublicKey = viewModel.getPublicKey();
                        }
                }
                if ((dirtyFlags & 0x411L) != 0) {
                        if (viewModel != null) {
                            viewModelPreSharedKey = viewModel.getPreSharedKey();
                        }
                }
                if ((dirtyFlags & 0x421L) != 0) {
                        if (viewModel != null) {
                            viewModelPersistentKeepalive = viewModel.getPersistentKeepalive();
                        }

                        // The count from toInt only picks the plural form of the suffix shown
                        // beside the field; getQuantityString selects it by the locale's plural
                        // rules, so counts of 1 and 25 can give different suffix text.
                        persistentKeepaliveCount = BindingAdapters.toInt(viewModelPersistentKeepalive);

                        keepaliveSuffix = this.persistentKeepaliveLayout.getResources().getQuantityString(R.plurals.persistent_keepalive_seconds_suffix, persistentKeepaliveCount);
                }
                // 0x601 is check-box visibility (0x200) plus 0x1 and 0x400. Visible maps to
                // VISIBLE and anything else to GONE, so a hidden box takes no space in the card.
                if ((dirtyFlags & 0x601L) != 0) {

                                if (viewModel != null) {
                                    viewModelCheckBoxVisible = viewModel.isCheckBoxVisible();
                                }
                        if((dirtyFlags & 0x601L) != 0) {
                            if(viewModelCheckBoxVisible) {
                                    dirtyFlags |= 0x1000L;
                            }
                            else {
                                    dirtyFlags |= 0x800L;
                            }
                        }

                        checkBoxVisibility = ((viewModelCheckBoxVisible) ? (View.VISIBLE) : (View.GONE));
                }
                if ((dirtyFlags & 0x481L) != 0) {
                        if (viewModel != null) {
                            viewModelAllowedIps = viewModel.getAllowedIps();
                        }
                }
                if ((dirtyFlags & 0x501L) != 0) {
                        if (viewModel != null) {
                            autoStartCheckBoxChecked = viewModel.isCheckBoxChecked();
                        }
                }
        }
        // The listener objects are reused across passes. With a null fragment both stay null, and
        // the preSharedKeyEdit click listener is cleared below.
        if ((dirtyFlags & 0x404L) != 0 && fragment != null) {
            if (clickListener == null) {
                clickListener = new ClickListener();
            }
            // For a non-null fragment, setValue returns the holder itself, so the same instance is
            // reattached with its fragment updated.
            fragmentOnClick = clickListener.setValue(fragment);
            if (focusListener == null) {
                focusListener = new FocusListener();
            }
            fragmentOnFocusChange = focusListener.setValue(fragment);
        }
        if ((dirtyFlags & 0x481L) != 0) {
            TextViewBindingAdapter.setText(this.allowedIpsEdit, viewModelAllowedIps);
        }
        // Runs only on a full invalidation. It attaches the inverse listeners, and applies the
        // InputFilters.forKey filter to the public and pre-shared key fields only, once rather
        // than on every property change.
        if ((dirtyFlags & 0x400L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.allowedIpsEdit, null, null, null, allowedIpsEditAttrChanged);
            this.clearButton.setOnClickListener(clearButtonListener);
            TextViewBindingAdapter.setTextWatcher(this.endpointEdit, null, null, null, endpointEditAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.persistentKeepaliveEdit, null, null, null, persistentKeepaliveEditAttrChanged);
            BindingAdapters.setFilter(this.preSharedKeyEdit, InputFilters.forKey());
            TextViewBindingAdapter.setTextWatcher(this.preSharedKeyEdit, null, null, null, preSharedKeyEditAttrChanged);
            BindingAdapters.setFilter(this.publicKeyEdit, InputFilters.forKey());
            TextViewBindingAdapter.setTextWatcher(this.publicKeyEdit, null, null, null, publicKeyEditAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.autoStartCheckBox, null, autoStartCheckBoxAttrChanged);
        }
        if ((dirtyFlags & 0x441L) != 0) {
            TextViewBindingAdapter.setText(this.endpointEdit, viewModelEndpoint);
        }
        if ((dirtyFlags & 0x421L) != 0) {
            this.persistentKeepaliveLayout.setSuffixText(keepaliveSuffix);
            TextViewBindingAdapter.setText(this.persistentKeepaliveEdit, viewModelPersistentKeepalive);
        }
        if ((dirtyFlags & 0x404L) != 0) {
            this.preSharedKeyEdit.setOnClickListener(fragmentOnClick);
            BindingAdapters.setOnFocusChangeListener(this.preSharedKeyEdit, fragmentOnFocusChange);
        }
        if ((dirtyFlags & 0x411L) != 0) {
            TextViewBindingAdapter.setText(this.preSharedKeyEdit, viewModelPreSharedKey);
        }
        if ((dirtyFlags & 0x409L) != 0) {
            TextViewBindingAdapter.setText(this.publicKeyEdit, viewModelPublicKey);
        }
        // The checked state and the visibility are applied under separate masks, so a change to
        // 0x100 or 0x200 updates only that property of the box.
        if ((dirtyFlags & 0x501L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.autoStartCheckBox, autoStartCheckBoxChecked);
        }
        if ((dirtyFlags & 0x601L) != 0) {
            this.autoStartCheckBox.setVisibility(checkBoxVisibility);
        }
    }

    /**
     * sourceId is not consulted because clearButtonListener is the only adapter created here; with
     * no view model bound, the click does nothing.
     */
    @Override
    public final void onClickCallback(int sourceId, View view) {
        PeerConfig viewModel = mPeerConfig;
        if (viewModel != null) {
            viewModel.clear();
        }
    }

    // Listeners
    public static class ClickListener implements View.OnClickListener{
        private TunnelEditorFragment fragment;

        /**
         * Returns null for a null fragment, so the result can be passed straight to the view as
         * its listener, which detaches it.
         */
        public ClickListener setValue(TunnelEditorFragment fragment) {
            this.fragment = fragment;
            return this.fragment == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.fragment.onKeyClick(view);
        }
    }
    /**
     * Same pattern as ClickListener: it forwards each focus gain or loss, with the view and its
     * new state, to onKeyFocusChange.
     */
    public static class FocusListener implements View.OnFocusChangeListener{
        private TunnelEditorFragment fragment;

        public FocusListener setValue(TunnelEditorFragment fragment) {
            this.fragment = fragment;
            return this.fragment == null ? null : this;
        }
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            this.fragment.onKeyFocusChange(view, hasFocus);
        }
    }
}
