package androidx.databinding;

import android.view.View;

import com.mirolor.R;
import com.mirolor.binding.AppListDialogBindingImpl;
import com.mirolor.binding.ConfigNamingDialogBindingImpl;
import com.mirolor.binding.ListItemBindingImpl;
import com.mirolor.binding.PeerEditorBindingImpl;
import com.mirolor.binding.PeerItemBindingImpl;
import com.mirolor.binding.TunnelDetailFragmentBindingImpl;
import com.mirolor.binding.TunnelEditorBindingImpl;
import com.mirolor.binding.TunnelListFragmentBindingImpl;
import com.mirolor.binding.TunnelListItemBindingImpl;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;

/**
 * The mapper that the data-binding compiler generates for each app, which DataBindingUtil creates:
 * it maps each data-binding layout of com.mirolor.binding to its Impl.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final Map<Integer, BiFunction<DataBindingComponent, View, ViewDataBinding>> IMPLS =
            new HashMap<>();
    static {
        IMPLS.put(R.layout.app_list_dialog_fragment, AppListDialogBindingImpl::new);
        IMPLS.put(R.layout.app_list_item, ListItemBindingImpl::new);
        IMPLS.put(R.layout.config_naming_dialog_fragment, ConfigNamingDialogBindingImpl::new);
        IMPLS.put(R.layout.tunnel_detail_fragment, TunnelDetailFragmentBindingImpl::new);
        IMPLS.put(R.layout.tunnel_detail_peer, PeerItemBindingImpl::new);
        IMPLS.put(R.layout.tunnel_editor_fragment, TunnelEditorBindingImpl::new);
        IMPLS.put(R.layout.tunnel_editor_peer, PeerEditorBindingImpl::new);
        IMPLS.put(R.layout.tunnel_list_fragment, TunnelListFragmentBindingImpl::new);
        IMPLS.put(R.layout.tunnel_list_item, TunnelListItemBindingImpl::new);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        BiFunction<DataBindingComponent, View, ViewDataBinding> impl = IMPLS.get(layoutId);
        if (impl == null) {
            return null;
        }
        // The root of a data-binding layout carries the tag layout/<name>_0.
        String name = view.getResources().getResourceEntryName(layoutId);
        if (!("layout/" + name + "_0").equals(view.getTag())) {
            throw new IllegalArgumentException("The tag for " + name + " is invalid. Received: " + view.getTag());
        }
        return impl.apply(component, view);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // no layout of this app has a merge root
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // no view is bound by its tag alone: every binding is inflated through its layout id
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
