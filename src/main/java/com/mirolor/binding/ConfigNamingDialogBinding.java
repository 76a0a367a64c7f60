/*
 * Base binding for config_naming_dialog_fragment, exposing the name EditText and its
 * TextInputLayout. inflate loads that layout through ViewDataBinding.inflateInternal, with either
 * the default component or a given one, and returns the concrete binding. It declares no bindable
 * variables.
 */
package com.mirolor.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.mirolor.R;

public abstract class ConfigNamingDialogBinding extends ViewDataBinding {
  @NonNull
  public final EditText nameEdit;

  @NonNull
  public final TextInputLayout nameLayout;

  protected ConfigNamingDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
        EditText nameEdit, TextInputLayout nameLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameEdit = nameEdit;
    this.nameLayout = nameLayout;
  }

  @NonNull
  public static ConfigNamingDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConfigNamingDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.config_naming_dialog_fragment, root, attachToRoot, component);
  }

}
