/*
 * Binds one app row to its AppInfo. The icon and checked state come from the app, and the label
 * from the separate name variable. A row tap and a checkbox toggle both write the checked state
 * back into the app. Dirty bits mean 0x1 app object, 0x2 apps list, 0x4 name, 0x8 the app's field
 * 24 and 0x10 full rebind. executeBindings uses masks over these bits to update only the views
 * whose inputs changed.
 */
package com.mirolor.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.mirolor.generated.callback.ViewClickAdapter;
import com.mirolor.model.AppInfo;

public class ListItemBindingImpl extends ListItemBinding implements ViewClickAdapter.ViewClickHandler {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No view is mapped by id; all four slots come from binding tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    // listeners
    private final android.view.View.OnClickListener clickListener;
    // Inverse Binding Event Handlers
    private InverseBindingListener
        checkedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Called when the checkbox changes state. It copies the new state into the current app
            // and does nothing while the app is null.
            AppInfo app = mApp;
            if (app != null) {
                app.setChecked(checkBox.isChecked());
            }
        }
    };

    public ListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed fields: slot 0 is the app and slot 1 is the list. The click adapter built
        // below uses source id 1 to route row taps to onClickCallback.
        super(bindingComponent, root, 2
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (CheckBox) bindings[3]
            );
        this.icon.setTag(null);
        this.nameText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.checkBox.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new ViewClickAdapter(this, 1);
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
                // 0x10 alone passes every mask in executeBindings: 0x19, 0x11, 0x14 and 0x10.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeApp((AppInfo) object, fieldId);
            case 1 :
                return onChangeApps((AppObservableList<String, AppInfo>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeApp(AppInfo App, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 24) {
            // Field 24 sets 0x8, which only the 0x19 mask contains. The checkbox is re-read but
            // the icon is not.
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeApps(AppObservableList<String, AppInfo> Apps, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // No mask in executeBindings contains 0x2, so this bit causes a pass but
                    // updates no view.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 13, 5 and 14 are the ids of app, apps and name. Other ids return false.
        if (13 == variableId) {
            setApp((AppInfo) variable);
        }
        else if (5 == variableId) {
            setApps((AppObservableList<String, AppInfo>) variable);
        }
        else if (14 == variableId) {
            setName((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setApp(@Nullable AppInfo App) {
        updateRegistration(0, App);
        this.mApp = App;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    /**
     * Only stores the list: there is no observer registration, no dirty bit and no rebind.
     */
    public void setApps(@Nullable AppObservableList<String, AppInfo> Apps) {
        this.mApps = Apps;
    }
    public void setName(@Nullable String Name) {
        this.mName = Name;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AppInfo app = mApp;
        String name = mName;
        boolean appChecked = false;
        Drawable appIcon = null;

        // Example: after only setName, the flags are 0x4. This block is skipped and only the text
        // is set below.
        if ((dirtyFlags & 0x19L) != 0) {


                // With a null app, checked stays false and the icon stays null, which clears both
                // views.
                if (app != null) {
                    // read App.checked
                    appChecked = app.isChecked();
                }
            if ((dirtyFlags & 0x11L) != 0) {

                if (app != null) {
                    // read App.getIcon()
                    appIcon = app.getIcon();
                }
            }
        }
        if ((dirtyFlags & 0x11L) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.icon, appIcon);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            TextViewBindingAdapter.setText(this.nameText, name);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Listeners are attached only on a full bind (0x10), that is, after construction or
            // invalidateAll.
            this.rootLayout.setOnClickListener(clickListener);
            CompoundButtonBindingAdapter.setListeners(this.checkBox, null, checkedListener);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.checkBox, appChecked);
        }
    }
    // Listener Stub Implementations
    public final void onClickCallback(int sourceId , android.view.View view) {
        // Only the app's state is flipped. The checkbox shows the change once a later pass reads
        // app.isChecked().
        AppInfo app = mApp;
        if (app != null) {
            app.setChecked(!app.isChecked());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
