/*
 * Binds the activity_detail_exo_subtitle_player layout, whose RelativeLayout root holds one
 * required GSYExoSubTitleVideoView. Both inflate overloads build the view tree and hand it to
 * bind. bind casts the root, finds the player child by id and stores final references, or throws
 * NullPointerException naming the missing id. The binding keeps no other state, so each instance
 * belongs to one inflated tree.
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
import me.welvebex.online.playermodel.exosubtitle.GSYExoSubTitleVideoView;

/**
 * Layout file used: layout/activity_detail_exo_subtitle_player.xml
 *
 * This class holds the controls of the layout so that Java code can use them without calling findViewById.
 */
public final class ActivityDetailExoSubtitlePlayerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;
  /**
   * The same object as rootView, exposed publicly, so getRoot and rootLayout return one
   * RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rootLayout;
  @NonNull
  public final GSYExoSubTitleVideoView detailPlayer;

  private ActivityDetailExoSubtitlePlayerBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rootLayout, @NonNull GSYExoSubTitleVideoView detailPlayer) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.detailPlayer = detailPlayer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDetailExoSubtitlePlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetailExoSubtitlePlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets a given parent supply layout params, and the
    // returned view is the inflated root rather than the parent. With attachToParent true and a
    // null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_detail_exo_subtitle_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDetailExoSubtitlePlayerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before the child lookup here, so a root that is not a RelativeLayout
      // fails with ClassCastException even when the player is present.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.detail_player;
      GSYExoSubTitleVideoView detailPlayer = ViewBindings.findChildViewById(rootView, id);
      if (detailPlayer == null) {
        break missingId;
      }

      return new ActivityDetailExoSubtitlePlayerBinding((RelativeLayout) rootView, rootLayout,
          detailPlayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
