/*
 * Wraps a folder-row view for StorageFolderAdapter, which binds each recycled row through bind
 * rather than inflate.
 */
package me.welvebex.online.diskstorage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import me.welvebex.online.diskstorage.R;

/**
 * Layout file used: layout/item_storage_folder_layout.xml
 *
 * The row's root is the CheckBox check_box itself, so there are no child lookups.
 */
public final class ItemStorageFolderLayoutBinding implements ViewBinding {
  @NonNull
  private final CheckBox rootView;

  @NonNull
  public final CheckBox checkBox;

  private ItemStorageFolderLayoutBinding(@NonNull CheckBox rootView) {
    this.rootView = rootView;
    // Both fields hold the same view, so setting text or the checked state through checkBox
    // changes the root.
    this.checkBox = rootView;
  }

  @Override
  @NonNull
  public CheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStorageFolderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets the parent generate the root's layout params while
    // the caller decides on attaching.
    View root = inflater.inflate(R.layout.item_storage_folder_layout, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStorageFolderLayoutBinding bind(@NonNull View rootView) {
    // A null root fails naming the parameter; a root that is not a CheckBox fails the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // No ids are looked up, so a row never fails with a missing-view error.
    return new ItemStorageFolderLayoutBinding((CheckBox) rootView);
  }
}
