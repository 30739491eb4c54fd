/*
 * Binds pop_media_audio_subtitle: a LinearLayout root holding a RecyclerView list and a TextView
 * title. inflate builds the tree and passes it to bind. bind looks up the list first and the title
 * second, then casts the root and returns a binding of final references. A missing child ends the
 * lookups at once with a NullPointerException naming its resource.
 */
package me.welvebex.online.playermodel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.welvebex.online.playermodel.R;

/**
 * Layout file used: layout/pop_media_audio_subtitle.xml
 *
 * This class holds the controls of the layout so that Java code can use them without calling findViewById.
 */
public final class PopMediaAudioSubtitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The binding sets no adapter or layout manager on this list; it only holds the reference.
   */
  @NonNull
  public final RecyclerView rcvAudioSubtitleList;

  @NonNull
  public final TextView tvTitle;

  private PopMediaAudioSubtitleBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rcvAudioSubtitleList, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.rcvAudioSubtitleList = rcvAudioSubtitleList;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopMediaAudioSubtitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopMediaAudioSubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false keeps parent-derived layout params, while
    // attachment stays a separate, optional addView.
    View root = inflater.inflate(R.layout.pop_media_audio_subtitle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopMediaAudioSubtitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Because the list is checked first, a layout lacking both children reports only
      // rcv_audio_subtitle_list.
      id = R.id.rcv_audio_subtitle_list;
      RecyclerView rcvAudioSubtitleList = ViewBindings.findChildViewById(rootView, id);
      if (rcvAudioSubtitleList == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new PopMediaAudioSubtitleBinding((LinearLayout) rootView, rcvAudioSubtitleList,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
