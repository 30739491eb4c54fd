/*
 * View binding for the add-storage form: bind looks up seven required children by id and wraps
 * them with the LinearLayout root, and inflate builds the tree and then delegates to bind.
 * FragmentStorageAddBinding.bind calls this bind on the included form's root, so the same check
 * runs whenever the dialog is bound.
 */
package me.welvebex.online.diskstorage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.welvebex.online.diskstorage.R;

/**
 * Layout file used: layout/layout_storage_add.xml
 *
 * The add-storage form, included by layout/fragment_storage_add.xml.
 */
public final class LayoutStorageAddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelAdd;

  @NonNull
  public final TextView groupInputLayout;

  @NonNull
  public final LinearLayout groupLayout;

  @NonNull
  public final EditText inputLayout;

  @NonNull
  public final TextView mainTitle;

  @NonNull
  public final EditText portEditText;

  @NonNull
  public final EditText schemeEditText;

  /**
   * Private; only bind constructs it, after every lookup has succeeded, so no field is ever null.
   */
  private LayoutStorageAddBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelAdd,
      @NonNull TextView groupInputLayout, @NonNull LinearLayout groupLayout,
      @NonNull EditText inputLayout, @NonNull TextView mainTitle, @NonNull EditText portEditText,
      @NonNull EditText schemeEditText) {
    this.rootView = rootView;
    this.cancelAdd = cancelAdd;
    this.groupInputLayout = groupInputLayout;
    this.groupLayout = groupLayout;
    this.inputLayout = inputLayout;
    this.mainTitle = mainTitle;
    this.portEditText = portEditText;
    this.schemeEditText = schemeEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStorageAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching still applies the root's layout attributes
    // through the parent's layout params.
    View root = inflater.inflate(R.layout.layout_storage_add, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStorageAddBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the error path after it can still read the last id
    // tried.
    int id;
    // Each failed lookup breaks out of this block to the shared error path; only the run where all
    // seven views are found reaches the return.
    missingId: {
      // Lookups run in a fixed order, so when cancel_add and main_title are both missing the error
      // names cancel_add.
      id = R.id.cancel_add;
      // findChildViewById searches the root's children and their descendants, never the root
      // itself.
      TextView cancelAdd = ViewBindings.findChildViewById(rootView, id);
      if (cancelAdd == null) {
        break missingId;
      }

      id = R.id.group_input_layout;
      TextView groupInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (groupInputLayout == null) {
        break missingId;
      }

      id = R.id.group_layout;
      LinearLayout groupLayout = ViewBindings.findChildViewById(rootView, id);
      if (groupLayout == null) {
        break missingId;
      }

      id = R.id.input_layout;
      EditText inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.main_title;
      TextView mainTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainTitle == null) {
        break missingId;
      }

      id = R.id.port_edit_text;
      EditText portEditText = ViewBindings.findChildViewById(rootView, id);
      if (portEditText == null) {
        break missingId;
      }

      id = R.id.scheme_edit_text;
      EditText schemeEditText = ViewBindings.findChildViewById(rootView, id);
      if (schemeEditText == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root; another root type throws ClassCastException rather
      // than the missing-view error.
      return new LayoutStorageAddBinding((LinearLayout) rootView, cancelAdd, groupInputLayout,
          groupLayout, inputLayout, mainTitle, portEditText, schemeEditText);
    }
    // id holds the failed lookup, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing view surfaces as this NullPointerException, named by the id that failed first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
