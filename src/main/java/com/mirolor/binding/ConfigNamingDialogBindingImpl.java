/*
 * Binds the naming dialog, whose only binding work is installing the InputFilters.forName() filter
 * on the name field. There are no variables or observed fields, so onFieldChange never requests a
 * rebind. The single dirty bit 0x1 comes from invalidateAll, which the constructor calls.
 */
package com.mirolor.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.mirolor.R;
import com.mirolor.widget.InputFilters;

public class ConfigNamingDialogBindingImpl extends ConfigNamingDialogBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the text layout is mapped by id, to slot 2. The root and the edit text fill slots 0
        // and 1.
        sViewsWithIds.put(R.id.tunnel_name_text_layout, 2);
    }
    // views
    @NonNull
    private final FrameLayout rootLayout;

    public ConfigNamingDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ConfigNamingDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields.
        super(bindingComponent, root, 0
            , (EditText) bindings[1]
            , (TextInputLayout) bindings[2]
            );
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameEdit.setTag(null);
        setRootTag(root);
        invalidateAll();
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

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every id and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The filter is installed only when 0x1 is set, after construction or invalidateAll. Each
        // time, InputFilters.forName() is called again.
        if ((dirtyFlags & 0x1L) != 0) {

                BindingAdapters.setFilter(this.nameEdit, InputFilters.forName());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
