/*
 * Base binding for the app_list_dialog_fragment layout, holding its list, progress bar and tab
 * views and the bound app list. The inflate methods load that layout through
 * ViewDataBinding.inflateInternal and return the concrete binding. The variable setters are left
 * to that subclass.
 */
package com.mirolor.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.mirolor.R;
import com.mirolor.fragment.AppListDialogFragment;
import com.mirolor.model.AppInfo;

public abstract class AppListDialogBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView appList;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TabLayout tabs;

  /**
   * Keyed app list shown in the RecyclerView; written by the subclass's setApps.
   */
  protected AppObservableList<String, AppInfo> mApps;

  protected AppListDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RecyclerView appList, ProgressBar progressBar, TabLayout tabs) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appList = appList;
    this.progressBar = progressBar;
    this.tabs = tabs;
  }

  public abstract void setFragment(@Nullable AppListDialogFragment fragment);

  public abstract void setApps(@Nullable AppObservableList<String, AppInfo> apps);

  @NonNull
  public static AppListDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default DataBindingComponent set on DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AppListDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.app_list_dialog_fragment, root, attachToRoot, component);
  }

}
