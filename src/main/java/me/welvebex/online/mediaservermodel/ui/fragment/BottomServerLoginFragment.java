package me.welvebex.online.mediaservermodel.ui.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import me.welvebex.online.mediaservermodel.R;
import me.welvebex.online.mediaservermodel.databinding.ConnectServerViewBinding;
import me.welvebex.online.mediaservermodel.ui.activity.LoginCallback;
import me.welvebex.online.mediaservermodel.util.MediaServerEnum;

import unnamed.ClickListener;
import unnamed.MediaServerSwitchMap;
import unnamed.AppInitializer;
import unnamed.InsetsListener;
import unnamed.WindowHelper;

public final class BottomServerLoginFragment extends DialogFragment {
    public static MediaServerEnum selectedMediaServerEnum;
    public ConnectServerViewBinding binding;
    public LoginCallback loginCallback;
    public MediaServerEnum mediaServerEnum;

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle bundle) {
        Bundle arguments;
        String string;
        super.onCreate(bundle);
        // The arguments are read only when the field is still null, so a value set directly on the
        // field wins over "arg_media_server_enum".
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
        MediaServerEnum mediaServerEnum = this.mediaServerEnum;
        // The static selection is only overwritten with a non-null value, so a fragment without a
        // type leaves the value from an earlier instance in place.
        if (mediaServerEnum != null) {
            selectedMediaServerEnum = mediaServerEnum;
        }
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        ConnectServerViewBinding inflated = ConnectServerViewBinding.inflate(inflater, container, false);
        this.binding = inflated;
        LinearLayout root = inflated.rootView;
        return root;
    }

    @Override // androidx.fragment.app.DialogFragment, androidx.fragment.app.Fragment
    public void onDestroy() {
        this.loginCallback = null;
        super.onDestroy();
    }

    @Override // androidx.fragment.app.DialogFragment, androidx.fragment.app.Fragment
    public void onDestroyView() {
        // The binding is cleared before the view goes away so it does not hold on to a destroyed
        // view tree.
        this.binding = null;
        super.onDestroyView();
        FragmentActivity activity = getActivity();
        // The activity can be null once the fragment is detached, so the window is restored only
        // when one is present.
        if (activity != null) {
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
                setStyle(0, R.style.AlertDialogStyle);
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, giving a full-width
                // sheet.
                window.setLayout(-1, -2);
                window.setBackgroundDrawable(new ColorDrawable(0));
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.width = -1;
                attributes.height = -2;
                attributes.windowAnimations = R.style.pop_animation;
                // 80 is Gravity.BOTTOM and 16 is SOFT_INPUT_ADJUST_RESIZE, so the keyboard resizes
                // the sheet instead of covering the inputs.
                attributes.gravity = 80;
                attributes.softInputMode = 16;
                window.setAttributes(attributes);
                window.setSoftInputMode(16);
                window.setDimAmount(0.42f);
                View decorView = window.getDecorView();
                // Zeroing the decor padding lets the content reach the screen edges.
                decorView.setPadding(0, 0, 0, 0);
                WindowHelper.applyWindowColor(window, ContextCompat.getColor(requireContext(), R.color.cinema_surface_elevated));
            }
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The binding is used without a null check; this relies on onCreateView having run first.
        ConnectServerViewBinding connectServerViewBinding = this.binding;
        LinearLayout root = connectServerViewBinding.rootView;
        int extraBottomPadding = root.getResources().getDimensionPixelSize(me.welvebex.online.home.R.dimen.dp_16);
        // Keep the original bottom padding in a tag so repeated inset passes start from it
        Object tag = root.getTag(me.welvebex.online.home.R.id.main_bottom_base_padding_bottom);
        Integer savedPadding = tag instanceof Integer ? (Integer) tag : null;
        int intValue;
        if (savedPadding != null) {
            intValue = savedPadding;
        } else {
            intValue = root.getPaddingBottom();
            root.setTag(me.welvebex.online.home.R.id.main_bottom_base_padding_bottom, Integer.valueOf(intValue));
        }
        ViewCompat.setOnApplyWindowInsetsListener(root, new InsetsListener(intValue, extraBottomPadding, 0));
        // Requesting insets now makes the listener run for the current insets instead of waiting
        // for the next change.
        ViewCompat.requestApplyInsets(root);
        ConnectServerViewBinding connectServerViewBinding2 = this.binding;
        AppInitializer.ensureInitialized();
        connectServerViewBinding2.protocolText.setText("http");
        ConnectServerViewBinding connectServerViewBinding3 = this.binding;
        TextView textView = connectServerViewBinding3.serverNameInput;
        Object[] objArr = new Object[1];
        MediaServerEnum mediaServerEnum = this.mediaServerEnum;
        // With no server type, the hint is formatted with an empty name.
        String str = "";
        if (mediaServerEnum != null) {
            String name = mediaServerEnum.name();
            if (name != null) {
                str = name;
            }
        }
        objArr[0] = str;
        textView.setHint(getString(R.string.server_name_optional_hint, objArr));
        // Default port depends on the selected server type
        MediaServerEnum mediaServerEnum2 = this.mediaServerEnum;
        // -1 means no server type is selected; it falls through to the 8096 default below.
        int switchIndex = mediaServerEnum2 == null ? -1 : MediaServerSwitchMap.$SwitchMap$me$welvebex$online$mediaservermodel$util$MediaServerEnum[mediaServerEnum2.ordinal()];
        int port = 8096;
        // Switch indices 1 and 2 keep 8096, 3 gives 8005, 4 gives 32400, and anything else,
        // including -1, also gives 8096.
        if (!(switchIndex == 1 ? true : switchIndex == 2)) {
            port = switchIndex != 3 ? switchIndex != 4 ? 8096 : 32400 : 8005;
        }
        ConnectServerViewBinding connectServerViewBinding4 = this.binding;
        connectServerViewBinding4.portInput.setText(String.valueOf(port));
        // Selector and label share one listener so tapping either behaves the same; the index
        // passed (0 here, 1 for connect) picks the action.
        ClickListener protocolClickListener = new ClickListener(this, 0);
        ConnectServerViewBinding connectServerViewBinding5 = this.binding;
        connectServerViewBinding5.protocolSelector.setOnClickListener(protocolClickListener);
        ConnectServerViewBinding connectServerViewBinding6 = this.binding;
        connectServerViewBinding6.protocolText.setOnClickListener(protocolClickListener);
        ConnectServerViewBinding connectServerViewBinding7 = this.binding;
        connectServerViewBinding7.connectButton.setOnClickListener(new ClickListener(this, 1));
    }
}
