/*
 * Builds the picker from the installed packages, each keyed by its label so the list stays sorted,
 * and writes the result back into the InterfaceConfig given to newInstance. That config is held
 * only in a field, so newInstance is the way the fragment gets it. The tab selected on opening
 * follows the config's current mode, and the tab selected when OK is pressed decides which list
 * receives the checked packages.
 */
package com.mirolor.fragment;

import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.mirolor.binding.AppListDialogBinding;
import com.mirolor.binding.AppObservableList;
import com.mirolor.model.AppInfo;
import com.mirolor.viewmodel.InterfaceConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The application picker: it lists the installed applications, checked where the interface already
 * names them, and on OK makes the checked ones the interface's included or excluded applications,
 * as the selected tab says.
 */
public class AppListDialogFragment extends DialogFragment {
    /**
     * Apps that share a label share a key: a later one replaces the earlier row, so only one row
     * shows per label.
     */
    private final AppObservableList<String, AppInfo> apps = new AppObservableList<>();
    private InterfaceConfig config;

    public static AppListDialogFragment newInstance(InterfaceConfig config) {
        AppListDialogFragment fragment = new AppListDialogFragment();
        fragment.config = config;
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AppListDialogBinding binding = AppListDialogBinding.inflate(LayoutInflater.from(requireContext()), null, false);
        // Excluding is chosen only when nothing is included and something is excluded; with both
        // lists empty or both non-empty, tab 0 opens and the included list sets the checks.
        boolean excluding = config.getIncludedApplications().isEmpty() && !config.getExcludedApplications().isEmpty();
        List<String> chosen = excluding ? config.getExcludedApplications() : config.getIncludedApplications();
        PackageManager packageManager = requireContext().getPackageManager();
        for (ApplicationInfo info : packageManager.getInstalledApplications(0)) {
            // A package starts checked when it is in the list of the mode chosen above.
            apps.put(String.valueOf(info.loadLabel(packageManager)),
                    new AppInfo(info.loadIcon(packageManager), info.packageName, chosen.contains(info.packageName)));
        }
        binding.tabs.selectTab(binding.tabs.getTabAt(excluding ? 1 : 0));
        binding.setFragment(this);
        binding.setApps(apps);
        // OK reads the tab at the moment of the click, so switching tabs sends the checked set to
        // the other list; Cancel leaves the config untouched.
        return new AlertDialog.Builder(requireContext())
                .setView(binding.getRoot())
                .setPositiveButton(android.R.string.ok,
                        (dialog, which) -> setApplications(binding.tabs.getSelectedTabPosition() == 1))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private void setApplications(boolean excluding) {
        List<String> checked = new ArrayList<>();
        for (AppInfo app : apps) {
            if (app.isChecked()) {
                checked.add(app.getPackageName());
            }
        }
        // Both lists are cleared before one is filled, so the interface never keeps included and
        // excluded applications at once; with nothing checked, both end up empty.
        config.getIncludedApplications().clear();
        config.getExcludedApplications().clear();
        (excluding ? config.getExcludedApplications() : config.getIncludedApplications()).addAll(checked);
    }
}
