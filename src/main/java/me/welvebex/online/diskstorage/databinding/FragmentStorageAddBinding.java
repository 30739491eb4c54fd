/*
 * View binding for the add-storage dialog: inflate creates the view tree and bind resolves its one
 * required child, the included form, whose binding LayoutStorageAddBinding.bind builds in turn.
 * Both paths end in bind, so a layout without the include fails the same way either way.
 */
package me.welvebex.online.diskstorage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.welvebex.online.diskstorage.R;

/**
 * Layout file used: layout/fragment_storage_add.xml
 *
 * Holds the dialog's root and the binding of its included layout/layout_storage_add.xml.
 */
public final class FragmentStorageAddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutStorageAddBinding addStorageLayout;

  /**
   * Private, so instances come only from bind after the child has been found.
   */
  private FragmentStorageAddBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutStorageAddBinding addStorageLayout) {
    this.rootView = rootView;
    this.addStorageLayout = addStorageLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStorageAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout root; attaching, if asked
    // for, happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_storage_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStorageAddBinding bind(@NonNull View rootView) {
    // The include's id is looked up below the root; the root itself is never matched.
    int id = R.id.add_storage_layout;
    View addStorageLayout = ViewBindings.findChildViewById(rootView, id);
    if (addStorageLayout == null) {
      // getResourceName turns the numeric id into its package:type/entry name for the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast assumes a LinearLayout root; any other root throws ClassCastException instead of
    // the missing-view error.
    return new FragmentStorageAddBinding((LinearLayout) rootView,
        LayoutStorageAddBinding.bind(addStorageLayout));
  }
}
