/*
 * Tests the application picker list, the picker opened from the tunnel editor, the config naming
 * field and the log viewer binding. Picker rows are found by their label text through their data
 * bindings. pick() installs two packages in the shadow package manager and attaches the editor
 * fragment. It then clicks the applications button, checks both packages on the chosen tab,
 * confirms, and returns the view model's interface config so tests can see which list received
 * them.
 */
package com.mirolor.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolor.R;
import com.mirolor.fragment.TunnelEditorFragment;
import com.mirolor.model.AppInfo;
import com.mirolor.viewmodel.InterfaceConfig;
import com.mirolor.viewmodel.TunnelEditorViewModel;
import com.wireguard.crypto.KeyPair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The application picker, config naming dialog and log viewer bindings. */
@RunWith(RobolectricTestRunner.class)
public class PickerScreensTest {
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AppInfo app(String packageName, boolean checked) {
        // Every icon is a fixed color drawable; only its identity matters, which
        // theListShowsARowPerApplication checks with assertSame.
        return new AppInfo(new ColorDrawable(0xff1e88e5), packageName, checked);
    }

    /**
     * Scans the list's current child views, so only rows that are laid out can be found; a missing
     * label fails the test.
     */
    private static ListItemBinding row(AppListDialogBinding binding, String name) {
        for (int i = 0; i < binding.appList.getChildCount(); i++) {
            ListItemBinding row = DataBindingUtil.getBinding(binding.appList.getChildAt(i));
            if (row.nameText.getText().toString().equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Binds the observable list before attaching the root, then idles so the list lays out its
     * rows.
     */
    private AppListDialogBinding appList(AppObservableList<String, AppInfo> apps) {
        AppListDialogBinding binding = AppListDialogBinding.inflate(activity.getLayoutInflater(), null, false);
        binding.setApps(apps);
        binding.executePendingBindings();
        activity.setContentView(binding.getRoot());
        idle();
        return binding;
    }

    @Test
    public void theListShowsARowPerApplication() {
        AppObservableList<String, AppInfo> apps = new AppObservableList<>();
        AppListDialogBinding binding = appList(apps);
        // An empty list shows the progress bar, which is gone once entries arrive.
        assertEquals(View.VISIBLE, binding.progressBar.getVisibility());

        AppInfo maps = app("com.example.maps", true);
        apps.put("Mail", app("com.example.mail", false));
        apps.put("Maps", maps);
        apps.put("Camera", app("com.example.camera", false));
        binding.executePendingBindings();
        idle();
        assertEquals(View.GONE, binding.progressBar.getVisibility());
        assertEquals(3, binding.appList.getChildCount());
        // Camera is at the top even though it was put last.
        assertEquals("Camera", ((ListItemBinding) DataBindingUtil.getBinding(binding.appList.getChildAt(0))).nameText.getText());
        assertSame(maps.getIcon(), row(binding, "Maps").icon.getDrawable());
        assertTrue(row(binding, "Maps").checkBox.isChecked());
        assertFalse(row(binding, "Mail").checkBox.isChecked());

        // Putting an existing key replaces that entry in place: the count stays 3 and the row
        // shows the new unchecked state.
        apps.put("Maps", app("com.example.maps", false));
        binding.executePendingBindings();
        idle();
        assertEquals(3, binding.appList.getChildCount());
        assertFalse(row(binding, "Maps").checkBox.isChecked());
    }

    @Test
    public void aTapFlipsTheApplicationAndTheBoxWritesBack() {
        AppObservableList<String, AppInfo> apps = new AppObservableList<>();
        AppInfo mail = app("com.example.mail", false);
        apps.put("Mail", mail);
        ListItemBinding row = row(appList(apps), "Mail");

        // A tap on the row flips the app's checked flag and, after the bindings run, the box;
        // clicking the box itself writes false back.
        row.getRoot().performClick();
        row.executePendingBindings();
        assertTrue(mail.isChecked());
        assertTrue(row.checkBox.isChecked());

        row.checkBox.performClick();
        assertFalse(mail.isChecked());
    }

    private void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // This label is what the picker shows as the row name that row() matches.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /** Opens the picker from the editor's applications button, checks Mail and Maps, and confirms. */
    private InterfaceConfig pick(boolean excluding) throws Exception {
        install("com.example.mail", "Mail");
        install("com.example.maps", "Maps");
        TunnelEditorFragment fragment = new TunnelEditorFragment();
        // commitNow attaches the fragment at once, so the applications button click can open its
        // dialog.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "editor").commitNow();
        TunnelEditorViewModel viewModel = new TunnelEditorViewModel(TunnelScreensTest.config(
                "[Interface]\nPrivateKey = " + new KeyPair().getPrivateKey().toBase64() + "\n"));
        TunnelEditorBinding editor = TunnelEditorBinding.inflate(activity.getLayoutInflater(), null, false);
        editor.setFragment(fragment);
        editor.setViewModel(viewModel);
        editor.executePendingBindings();
        activity.setContentView(editor.getRoot());

        editor.applicationsButton.performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Finds the picker binding from a view inside the dialog; tab 0 collects included
        // applications and tab 1 excluded ones.
        AppListDialogBinding picker = DataBindingUtil.findBinding(dialog.findViewById(R.id.tabs));
        picker.tabs.selectTab(picker.tabs.getTabAt(excluding ? 1 : 0));
        // Mail is checked by a row tap and Maps by its box, so both paths are covered; confirming
        // writes the checked packages, in this order, into the config.
        row(picker, "Mail").getRoot().performClick();
        row(picker, "Maps").checkBox.performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return viewModel.getInterfaceConfig();
    }

    @Test
    public void thePickerReturnsTheCheckedApplicationsAsIncluded() throws Exception {
        InterfaceConfig config = pick(false);
        assertEquals(List.of("com.example.mail", "com.example.maps"), config.getIncludedApplications());
        assertTrue(config.getExcludedApplications().isEmpty());
    }

    @Test
    public void thePickerReturnsTheCheckedApplicationsAsExcluded() throws Exception {
        InterfaceConfig config = pick(true);
        assertEquals(List.of("com.example.mail", "com.example.maps"), config.getExcludedApplications());
        assertTrue(config.getIncludedApplications().isEmpty());
    }

    @Test
    public void theNamingDialogKeepsOnlyATunnelName() {
        ConfigNamingDialogBinding binding = ConfigNamingDialogBinding.inflate(activity.getLayoutInflater(), null, false);
        binding.executePendingBindings();
        // Characters such as "_", ".", "=" and "+" are kept, while spaces and "/" are removed.
        binding.nameEdit.setText("home_1.wg=+");
        assertEquals("home_1.wg=+", binding.nameEdit.getText().toString());
        binding.nameEdit.setText("my tunnel/1");
        assertEquals("mytunnel1", binding.nameEdit.getText().toString());
    }

    @Test
    public void theLogViewerFindsItsViewsOrNamesTheMissingOne() {
        LogViewerBinding binding = LogViewerBinding.inflate(activity.getLayoutInflater());
        assertNotNull(binding.recyclerView);
        assertNotNull(binding.shareFab);

        // The root holds the list under its id but has no share button, so bind throws a
        // NullPointerException naming shareFab.
        CoordinatorLayout root = new CoordinatorLayout(activity);
        RecyclerView list = new RecyclerView(activity);
        list.setId(R.id.recycler_view);
        root.addView(list);
        root.addView(new FrameLayout(activity));
        try {
            LogViewerBinding.bind(root);
            throw new AssertionError("bound without a share button");
        } catch (NullPointerException e) {
            assertEquals("Missing required view with ID: shareFab", e.getMessage());
        }
    }
}
