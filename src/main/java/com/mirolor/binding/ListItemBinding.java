/*
 * Base binding for one app row: the icon, name text and checkbox views, plus three values the
 * subclass's setters fill in. These are the row's AppInfo, the whole keyed list and a display
 * name.
 */
package com.mirolor.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.mirolor.model.AppInfo;

public abstract class ListItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final CheckBox checkBox;

  protected AppInfo mApp;
  protected AppObservableList<String, AppInfo> mApps;
  protected String mName;

  protected ListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView icon, TextView nameText, CheckBox checkBox) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.nameText = nameText;
    this.checkBox = checkBox;
  }

}
