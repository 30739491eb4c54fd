/*
 * View binding for the server connection form: bind checks for eight required children by id and
 * wraps them with the LinearLayout root, while both inflate overloads build the view tree and end
 * in bind.
 */
package me.welvebex.online.mediaservermodel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.welvebex.online.mediaservermodel.R;

/**
 * Layout file used: layout/connect_server_view.xml
 *
 * This class holds the controls of the layout so that Java code can use them without calling findViewById.
 */
public final class ConnectServerViewBinding implements ViewBinding {
  /**
   * Public here, so callers can reach the root either as this field or through getRoot.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText addressInput;

  @NonNull
  public final Button connectButton;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final EditText portInput;

  @NonNull
  public final TextView protocolSelector;

  @NonNull
  public final TextView protocolText;

  @NonNull
  public final EditText serverNameInput;

  @NonNull
  public final EditText usernameInput;

  /**
   * Private; only bind builds an instance, after all eight lookups succeed, so no field is null.
   */
  private ConnectServerViewBinding(@NonNull LinearLayout rootView, @NonNull EditText addressInput,
      @NonNull Button connectButton, @NonNull EditText passwordInput, @NonNull EditText portInput,
      @NonNull TextView protocolSelector, @NonNull TextView protocolText,
      @NonNull EditText serverNameInput, @NonNull EditText usernameInput) {
    this.rootView = rootView;
    this.addressInput = addressInput;
    this.connectButton = connectButton;
    this.passwordInput = passwordInput;
    this.portInput = portInput;
    this.protocolSelector = protocolSelector;
    this.protocolText = protocolText;
    this.serverNameInput = serverNameInput;
    this.usernameInput = usernameInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes get no layout params until the view is added
   * somewhere.
   */
  @NonNull
  public static ConnectServerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConnectServerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the parent generate the root's layout
    // params.
    View root = inflater.inflate(R.layout.connect_server_view, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConnectServerViewBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the error path after it can read the id that failed.
    int id;
    // Each failed lookup breaks out of this block to the shared error path; only the run with all
    // eight views found reaches the return.
    missingId: {
      // Order decides the message: with address_input and port_input both missing, the error names
      // address_input.
      id = R.id.address_input;
      // findChildViewById searches the root's children and their descendants, never the root
      // itself.
      EditText addressInput = ViewBindings.findChildViewById(rootView, id);
      if (addressInput == null) {
        break missingId;
      }

      id = R.id.connect_button;
      Button connectButton = ViewBindings.findChildViewById(rootView, id);
      if (connectButton == null) {
        break missingId;
      }

      id = R.id.password_input;
      EditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.port_input;
      EditText portInput = ViewBindings.findChildViewById(rootView, id);
      if (portInput == null) {
        break missingId;
      }

      id = R.id.protocol_selector;
      TextView protocolSelector = ViewBindings.findChildViewById(rootView, id);
      if (protocolSelector == null) {
        break missingId;
      }

      id = R.id.protocol_text;
      TextView protocolText = ViewBindings.findChildViewById(rootView, id);
      if (protocolText == null) {
        break missingId;
      }

      id = R.id.server_name_input;
      EditText serverNameInput = ViewBindings.findChildViewById(rootView, id);
      if (serverNameInput == null) {
        break missingId;
      }

      id = R.id.username_input;
      EditText usernameInput = ViewBindings.findChildViewById(rootView, id);
      if (usernameInput == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root; another root type throws ClassCastException instead
      // of the missing-view error.
      return new ConnectServerViewBinding((LinearLayout) rootView, addressInput, connectButton,
          passwordInput, portInput, protocolSelector, protocolText, serverNameInput, usernameInput);
    }
    // getResourceName gives the full package:type/entry name of the failed id.
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing view ends here as a NullPointerException naming the first id not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
