/*
 * Shows a server connection form as a dialog pinned to the bottom of the screen. onCreate resolves
 * the server type from the field or the "arg_media_server_enum" argument and copies it into a
 * static field that outlives the instance. onStart lays out and styles the dialog window.
 * onViewCreated fills the protocol, name hint and port defaults, then wires the click listeners.
 * onDestroyView releases the binding and calls WindowHelper.restoreWindow on the host activity,
 * and onDestroy drops the callback.
 */
package me.welvebex.online.mediaservermodel.ui.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import me.welvebex.online.mediaservermodel.R;
import me.welvebex.online.mediaservermodel.databinding.ConnectServerViewBinding;
import me.welvebex.online.mediaservermodel.ui.activity.LoginCallback;
import me.welvebex.online.mediaservermodel.util.MediaServerEnum;

import unnamed.ClickListener;
import unnamed.AppInitializer;
import unnamed.InsetsListener;
import unnamed.WindowHelper;

/**
 * Keeps the view binding only between onCreateView and onDestroyView.
 */
public final class BottomServerLoginFragment extends DialogFragment {
    /**
     * Static, so it is shared by every instance and keeps its value after this fragment is
     * destroyed.
     */
    public static MediaServerEnum selectedMediaServerEnum;
    /**
     * Non-null only from onCreateView until onDestroyView, so code reading it outside that window
     * gets null.
     */
    public ConnectServerViewBinding binding;
    /**
     * Public and assigned from outside; onDestroy sets it to null.
     */
    public LoginCallback loginCallback;
    /**
     * If this is set before onCreate runs, it wins over the argument.
     */
    public MediaServerEnum mediaServerEnum;

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle bundle) {
        Bundle arguments;
        String string;
        super.onCreate(bundle);
        // The argument is read only when the field is still null and both the arguments and the
        // string exist. "PLEX" resolves to PLEX, but "plex" does not, because Enum.valueOf matches
        // names exactly and throws for any other text.
        if (this.mediaServerEnum == null && (arguments = getArguments()) != null && (string = arguments.getString("arg_media_server_enum")) != null) {
            MediaServerEnum parsed;
            try {
                parsed = MediaServerEnum.valueOf(string);
            } catch (Throwable th) {
                // Unknown enum names fall back to no selection
                parsed = null;
            }
            this.mediaServerEnum = parsed;
        }
        // A null type leaves the static value from an earlier fragment in place rather than
        // clearing it.
        if (this.mediaServerEnum != null) {
            selectedMediaServerEnum = this.mediaServerEnum;
        }
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Not attached to the container here, because the dialog fragment attaches the returned
        // view itself.
        this.binding = ConnectServerViewBinding.inflate(inflater, container, false);
        return this.binding.rootView;
    }

    @Override // androidx.fragment.app.DialogFragment, androidx.fragment.app.Fragment
    public void onDestroy() {
        this.loginCallback = null;
        super.onDestroy();
    }

    @Override // androidx.fragment.app.DialogFragment, androidx.fragment.app.Fragment
    public void onDestroyView() {
        this.binding = null;
        super.onDestroyView();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Runs only while the fragment is still attached to an activity.
            WindowHelper.restoreWindow(activity);
        }
    }

    @Override // androidx.fragment.app.DialogFragment, androidx.fragment.app.Fragment
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                setStyle(STYLE_NORMAL, R.style.AlertDialogStyle);
                // A full-width sheet.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // A transparent background replaces the default dialog frame.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
                attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                attributes.windowAnimations = R.style.pop_animation;
                // At the bottom, and the keyboard resizes the sheet instead of covering the inputs.
                attributes.gravity = Gravity.BOTTOM;
                attributes.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
                window.setAttributes(attributes);
                // The same resize mode goes through setSoftInputMode as well as through the
                // attributes set above.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                // Darkens the activity behind the dialog by 42 percent.
                window.setDimAmount(0.42f);
                // Clears the decor view's padding so the content can reach the window edges.
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowHelper.applyWindowColor(window, ContextCompat.getColor(requireContext(), R.color.cinema_surface_elevated));
            }
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        LinearLayout root = this.binding.rootView;
        // The dimension resource, converted to whole pixels, is passed to the insets listener as
        // its second argument.
        int extraBottomPadding = root.getResources().getDimensionPixelSize(me.welvebex.online.home.R.dimen.dp_16);
        // Keep the original bottom padding in a tag so repeated inset passes start from it
        Object tag = root.getTag(me.welvebex.online.home.R.id.main_bottom_base_padding_bottom);
        Integer savedPadding = tag instanceof Integer ? (Integer) tag : null;
        int basePadding;
        if (savedPadding != null) {
            basePadding = savedPadding;
        } else {
            basePadding = root.getPaddingBottom();
            // On the first pass the current padding, for example 24, is stored. Later passes read
            // 24 back even if the insets listener has since changed the padding.
            root.setTag(me.welvebex.online.home.R.id.main_bottom_base_padding_bottom, basePadding);
        }
        ViewCompat.setOnApplyWindowInsetsListener(root, new InsetsListener(basePadding, extraBottomPadding, 0));
        // Asks for an inset dispatch now, so the listener runs without waiting for the next
        // layout.
        ViewCompat.requestApplyInsets(root);
        AppInitializer.ensureInitialized();
        this.binding.protocolText.setText("http");
        // Uses an empty name when there is no type, so the hint format gets "" rather than "null".
        String name = this.mediaServerEnum == null ? "" : this.mediaServerEnum.name();
        this.binding.serverNameInput.setHint(getString(R.string.server_name_optional_hint, name));
        // Default port depends on the selected server type: FNOS 8005, PLEX 32400, and 8096 for
        // the others or for no type.
        int port = 8096;
        // The guard is needed because switching on a null enum throws NullPointerException.
        if (this.mediaServerEnum != null) {
            switch (this.mediaServerEnum) {
                case FNOS:
                    port = 8005;
                    break;
                case PLEX:
                    port = 32400;
                    break;
                default:
                    break;
            }
        }
        // For example, PLEX puts "32400" in the field.
        this.binding.portInput.setText(String.valueOf(port));
        // The selector and its label share one listener instance, so tapping either one does the
        // same thing.
        ClickListener protocolClickListener = new ClickListener(this, 0);
        this.binding.protocolSelector.setOnClickListener(protocolClickListener);
        this.binding.protocolText.setOnClickListener(protocolClickListener);
        this.binding.connectButton.setOnClickListener(new ClickListener(this, 1));
    }
}
