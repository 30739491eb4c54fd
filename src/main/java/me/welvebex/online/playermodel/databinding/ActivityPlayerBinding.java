/*
 * Binds the activity_player layout: a RelativeLayout root with one required VideoPlayerView child.
 * inflate builds the tree and delegates to bind. bind finds the child by id, then casts the root
 * and returns a binding of final references. If the child is absent, bind throws
 * NullPointerException carrying the id's resource name.
 */
package me.welvebex.online.playermodel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.welvebex.online.playermodel.R;
import me.welvebex.online.playermodel.ui.view.VideoPlayerView;

/**
 * Layout file used: layout/activity_player.xml
 *
 * This class holds the controls of the layout so that Java code can use them without calling findViewById.
 */
public final class ActivityPlayerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final VideoPlayerView videoPlayerView;

  private ActivityPlayerBinding(@NonNull RelativeLayout rootView,
      @NonNull VideoPlayerView videoPlayerView) {
    this.rootView = rootView;
    this.videoPlayerView = videoPlayerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params from the parent without
    // adding it to the parent; addView then attaches it only on request.
    View root = inflater.inflate(R.layout.activity_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.video_palyer_view;
      // findChildViewById searches the descendants of rootView, so the root itself is never
      // matched against this id.
      VideoPlayerView videoPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerView == null) {
        break missingId;
      }

      return new ActivityPlayerBinding((RelativeLayout) rootView, videoPlayerView);
    }
    // id still holds the lookup that failed, so the message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
