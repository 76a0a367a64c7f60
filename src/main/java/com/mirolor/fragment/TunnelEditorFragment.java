package com.mirolor.fragment;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.mirolor.binding.TunnelEditorBinding;

/**
 * The tunnel editor's fragment: it reveals the key fields, which the layouts hide as passwords, and
 * opens the application picker.
 */
public class TunnelEditorFragment extends Fragment {
    public void onKeyClick(View view) {
        ((EditText) view).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }

    public void onKeyFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            onKeyClick(view);
        }
    }

    /**
     * Opens the picker for the applications of the interface that the clicked view's editor edits.
     */
    public void onRequestSetApplications(View view) {
        TunnelEditorBinding binding = DataBindingUtil.findBinding(view);
        AppListDialogFragment.newInstance(binding.getViewModel().getInterfaceConfig())
                .show(getChildFragmentManager(), null);
    }
}
