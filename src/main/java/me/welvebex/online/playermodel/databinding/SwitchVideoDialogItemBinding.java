/*
 * Binds switch_video_dialog_item, a layout whose root is itself a single TextView with no children
 * to look up. bind only checks and casts the root, so the binding wraps exactly one view.
 */
package me.welvebex.online.playermodel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import me.welvebex.online.playermodel.R;

/**
 * Layout file used: layout/switch_video_dialog_item.xml
 *
 * This class holds the root view of the layout so that Java code can use it without calling findViewById.
 */
public final class SwitchVideoDialogItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private SwitchVideoDialogItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SwitchVideoDialogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwitchVideoDialogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the TextView itself, which bind
    // requires.
    View root = inflater.inflate(R.layout.switch_video_dialog_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwitchVideoDialogItemBinding bind(@NonNull View rootView) {
    // With no child lookups, nothing else would stop a null root, because casting null succeeds;
    // that is why this check is explicit.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another View class fails here with ClassCastException.
    return new SwitchVideoDialogItemBinding((TextView) rootView);
  }
}
