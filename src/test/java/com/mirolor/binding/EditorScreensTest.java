/*
 * Checks two-way data binding in the tunnel editor layouts under Robolectric. editor() parses a
 * fixed config with one interface and one peer into a view model and inflates the editor binding.
 * It gives the binding a fragment, the view model and a name, executes the pending bindings and
 * attaches the root so the views are laid out. Tests read the views to see the config shown, type
 * into them to see the view model change, and click the add peer, clear, applications and key
 * views. Helpers reach peer rows by their position after the applications button.
 */
package com.mirolor.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.mirolor.fragment.TunnelEditorFragment;
import com.mirolor.viewmodel.InterfaceConfig;
import com.mirolor.viewmodel.PeerConfig;
import com.mirolor.viewmodel.TunnelEditorViewModel;
import com.wireguard.crypto.KeyPair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The tunnel and peer editor bindings, inflated and bound as their inflate methods do. */
@RunWith(RobolectricTestRunner.class)
public class EditorScreensTest {
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    private final KeyPair keys = new KeyPair();
    /**
     * A valid public key, used both for the parsed peer and for text typed into added rows.
     */
    private final String peerKey = new KeyPair().getPublicKey().toBase64();
    private TunnelEditorViewModel viewModel;

    private TunnelEditorBinding editor() throws Exception {
        // TunnelScreensTest.config turns this text into a config; the listen port 51820 and MTU
        // 1420 come back as text in theInterfaceFieldsShowAndWriteBack.
        viewModel = new TunnelEditorViewModel(TunnelScreensTest.config("[Interface]\nPrivateKey = "
                + keys.getPrivateKey().toBase64() + "\nAddress = 10.0.0.2/32\nDNS = 1.1.1.1\nListenPort = 51820\nMTU = 1420\n"
                + "[Peer]\nPublicKey = " + peerKey + "\nAllowedIPs = 10.1.0.0/24\nEndpoint = 127.0.0.1:51820\n"));
        TunnelEditorBinding binding = TunnelEditorBinding.inflate(activity.getLayoutInflater(), null, false);
        binding.setFragment(new TunnelEditorFragment());
        binding.setViewModel(viewModel);
        binding.setName("home");
        // Executing the bindings before attaching pushes the view model values into the views at
        // once; idling then runs posted work such as layout.
        binding.executePendingBindings();
        activity.setContentView(binding.getRoot());
        shadowOf(Looper.getMainLooper()).idle();
        return binding;
    }

    /** The view after the applications button: the peers container, then the add peer button. */
    private static View afterApplications(TunnelEditorBinding binding, int offset) {
        // Expects the peers container and the add peer button to sit right after the applications
        // button in the same parent: offset 1 is the container and offset 2 is the button.
        ViewGroup column = (ViewGroup) binding.applicationsButton.getParent();
        return column.getChildAt(column.indexOfChild(binding.applicationsButton) + offset);
    }

    private static TunnelEditorPeerBinding peerRow(TunnelEditorBinding binding, int index) {
        // Each child of the container is a peer row inflated through data binding, so getBinding
        // returns its binding; index 0 is the parsed peer.
        return DataBindingUtil.getBinding(((LinearLayout) afterApplications(binding, 1)).getChildAt(index));
    }

    @Test
    public void theInterfaceFieldsShowAndWriteBack() throws Exception {
        TunnelEditorBinding binding = editor();
        InterfaceConfig config = viewModel.getInterfaceConfig();
        assertEquals("home", binding.nameEdit.getText().toString());
        assertEquals(keys.getPrivateKey().toBase64(), binding.privateKeyEdit.getText().toString());
        assertEquals(keys.getPublicKey().toBase64(), binding.publicKeyEdit.getText().toString());
        assertEquals("10.0.0.2/32", binding.addressEdit.getText().toString());
        assertEquals("1.1.1.1", binding.dnsEdit.getText().toString());
        assertEquals("51820", binding.listenPortLayout.getEditText().getText().toString());
        assertEquals("1420", binding.mtuEdit.getText().toString());

        // Typed text reaches the interface config straight away, without executePendingBindings.
        binding.addressEdit.setText("10.0.0.3/32");
        binding.dnsEdit.setText("9.9.9.9");
        binding.listenPortLayout.getEditText().setText("51821");
        binding.mtuEdit.setText("1280");
        assertEquals("10.0.0.3/32", config.getAddresses());
        assertEquals("9.9.9.9", config.getDnsServers());
        assertEquals("51821", config.getListenPort());
        assertEquals("1280", config.getMtu());

        KeyPair typed = new KeyPair();
        // A valid private key makes the public key field show the derived key once the bindings
        // run.
        binding.privateKeyEdit.setText(typed.getPrivateKey().toBase64());
        binding.executePendingBindings();
        assertEquals(typed.getPublicKey().toBase64(), binding.publicKeyEdit.getText().toString());
        // Invalid text is still stored, with its spaces removed, so "not a key" becomes "notakey",
        // and the public key field goes empty.
        binding.privateKeyEdit.setText("not a key");
        binding.executePendingBindings();
        assertEquals("notakey", config.getPrivateKey());
        assertEquals("", binding.publicKeyEdit.getText().toString());

        // The name is filtered: spaces, "/" and "!" are dropped, and "a-name-far-too-long" (19
        // characters) is cut to its first 15.
        binding.nameEdit.setText("my tunnel/1!");
        assertEquals("mytunnel1", binding.getName());
        binding.nameEdit.setText("a-name-far-too-long");
        assertEquals("a-name-far-too-", binding.getName());
    }

    @Test
    public void addPeerAddsARowWhoseFieldsShowAndWriteBack() throws Exception {
        TunnelEditorBinding binding = editor();
        TunnelEditorPeerBinding first = peerRow(binding, 0);
        assertEquals(peerKey, first.publicKeyEdit.getText().toString());
        assertEquals("10.1.0.0/24", first.allowedIpsEdit.getText().toString());
        assertEquals("127.0.0.1:51820", first.endpointEdit.getText().toString());
        // The parsed peer's auto start box is hidden, while the added row shows it once its fields
        // are filled in, as checked below.
        assertEquals(View.GONE, first.autoStartCheckBox.getVisibility());

        // Clicking add peer appends a peer to the view model and, after the bindings run, a second
        // row to the container.
        afterApplications(binding, 2).performClick();
        binding.executePendingBindings();
        assertEquals(2, viewModel.getPeers().size());
        assertEquals(2, ((LinearLayout) afterApplications(binding, 1)).getChildCount());

        TunnelEditorPeerBinding added = peerRow(binding, 1);
        PeerConfig peer = viewModel.getPeers().get(1);
        added.publicKeyEdit.setText(peerKey);
        added.preSharedKeyEdit.setText(peerKey);
        added.allowedIpsEdit.setText("0.0.0.0/0");
        added.endpointEdit.setText("127.0.0.2:51820");
        // The keepalive suffix is singular for 1 and plural for 25.
        added.persistentKeepaliveEdit.setText("1");
        added.executePendingBindings();
        assertEquals(peerKey, peer.getPublicKey());
        assertEquals(peerKey, peer.getPreSharedKey());
        assertEquals("0.0.0.0/0", peer.getAllowedIps());
        assertEquals("127.0.0.2:51820", peer.getEndpoint());
        assertEquals("second", added.persistentKeepaliveLayout.getSuffixText().toString());
        assertEquals(View.VISIBLE, added.autoStartCheckBox.getVisibility());
        added.autoStartCheckBox.performClick();
        assertTrue(peer.isCheckBoxChecked());
        added.persistentKeepaliveEdit.setText("25");
        added.executePendingBindings();
        assertEquals("seconds", added.persistentKeepaliveLayout.getSuffixText().toString());

        // Clear empties the peer's fields in the model and unchecks auto start, and the views
        // follow once the bindings run.
        added.clearButton.performClick();
        added.executePendingBindings();
        assertEquals("", peer.getPublicKey());
        assertEquals("", peer.getAllowedIps());
        assertFalse(peer.isCheckBoxChecked());
        assertEquals("", added.publicKeyEdit.getText().toString());
        assertEquals("", added.persistentKeepaliveEdit.getText().toString());
    }

    @Test
    public void theApplicationsButtonCountsTheChosenApplications() throws Exception {
        TunnelEditorBinding binding = editor();
        InterfaceConfig config = viewModel.getInterfaceConfig();
        assertEquals("All applications", binding.applicationsButton.getText().toString());
        // The button text follows the two lists: with none it reads "All applications", one
        // included gives the singular form, and two excluded give the plural.
        config.getIncludedApplications().add("com.example.a");
        binding.executePendingBindings();
        assertEquals("1 included application", binding.applicationsButton.getText().toString());
        config.getIncludedApplications().clear();
        config.getExcludedApplications().add("com.example.a");
        config.getExcludedApplications().add("com.example.b");
        binding.executePendingBindings();
        assertEquals("2 excluded applications", binding.applicationsButton.getText().toString());
    }

    @Test
    public void aKeyFieldIsHiddenUntilClickedOrFocused() throws Exception {
        TunnelEditorBinding binding = editor();
        // Key fields start masked; a click on the private key or focus on the preshared key
        // unmasks them.
        assertTrue(binding.privateKeyEdit.getTransformationMethod() instanceof PasswordTransformationMethod);
        binding.privateKeyEdit.performClick();
        assertFalse(binding.privateKeyEdit.getTransformationMethod() instanceof PasswordTransformationMethod);

        TunnelEditorPeerBinding peer = peerRow(binding, 0);
        assertTrue(peer.preSharedKeyEdit.getTransformationMethod() instanceof PasswordTransformationMethod);
        peer.preSharedKeyEdit.requestFocus();
        assertFalse(peer.preSharedKeyEdit.getTransformationMethod() instanceof PasswordTransformationMethod);
    }
}
