/*
 * Binds an app list to the dialog. setApps starts observing the list, marks it dirty and requests
 * a rebind. executeBindings then passes the list to the RecyclerView adapter and shows the
 * progress bar only while the list is empty. Dirty state is kept in mDirtyFlags under
 * synchronized(this): 0x1 means the apps variable or its contents changed, and 0x4 means a full
 * rebind. setFragment stores nothing.
 */
package com.mirolor.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.mirolor.R;
import com.mirolor.fragment.AppListDialogFragment;
import com.mirolor.model.AppInfo;

public class AppListDialogBindingImpl extends AppListDialogBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the tab layout is mapped by id, to slot 3. The root layout, progress bar and list
        // fill slots 0, 1 and 2.
        sViewsWithIds.put(R.id.tabs, 3);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    // list and row layout last handed to the list adapter binding
    private AppObservableList<String, AppInfo> mOldApps;
    private int mOldLayoutId;

    public AppListDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the number of view slots that mapBindings fills.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private AppListDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field; slot 0 is the apps list.
        super(bindingComponent, root, 1
            , (RecyclerView) bindings[2]
            , (ProgressBar) bindings[1]
            , (TabLayout) bindings[3]
            );
        this.appList.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar.setTag(null);
        setRootTag(root);
        // Sets 0x4 so the first pass binds everything.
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
                // The flags are replaced, not ORed. 0x4 passes every 0x5 mask in executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only slot 0, the apps list, exists. Other slots return false, so no rebind is
                // requested.
                return onChangeApps((AppObservableList<String, AppInfo>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeApps(AppObservableList<String, AppInfo> Apps, int fieldId) {
        // Only fieldId 0, a change to the whole object, marks the list dirty.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 11 and 4 are the binding ids of fragment and apps. Unknown ids return false.
        if (11 == variableId) {
            setFragment((AppListDialogFragment) variable);
        }
        else if (4 == variableId) {
            setApps((AppObservableList<String, AppInfo>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setApps(@Nullable AppObservableList<String, AppInfo> Apps) {
        // Moves the slot 0 observer from the previous list to this one, so changes to the new list
        // reach onFieldChange.
        updateRegistration(0, Apps);
        this.mApps = Apps;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock lets changes made during this pass set fresh
            // bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int progressBarVisibility = 0;
        AppObservableList<String, AppInfo> apps = mApps;
        // A null list stays "not empty" here. Example: apps == null gives appsIsEmpty false, so
        // the progress bar is set to GONE.
        boolean appsIsEmpty = false;

        if ((dirtyFlags & 0x5L) != 0) {


                if (apps != null) {
                    // read Apps.isEmpty()
                    appsIsEmpty = apps.isEmpty();
                }
            if((dirtyFlags & 0x5L) != 0) {
                if(appsIsEmpty) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read Apps.isEmpty() ? View.VISIBLE : View.GONE
                progressBarVisibility = (appsIsEmpty) ? (View.VISIBLE) : (View.GONE);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The previous pass's list and row layout id are passed along with the new values.
            BindingAdapters.setAdapter(this.appList, this.mOldApps, this.mOldLayoutId, null, apps, R.layout.app_list_item, null);
            this.progressBar.setVisibility(progressBarVisibility);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Remembered as the "old" arguments for the next setAdapter call.
            this.mOldApps = apps;
            this.mOldLayoutId = R.layout.app_list_item;
        }
    }
    @Override
    public void setFragment(@Nullable AppListDialogFragment Fragment) {
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
