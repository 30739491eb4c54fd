/*
 * Binds player_video_view_layout: a RelativeLayout root with twenty-one required children,
 * including buttons, labels, a SeekBar, a ProgressBar, a media3 SubtitleView and nested layouts.
 * inflate builds the tree and passes it to bind. bind looks up each child by id in a fixed order
 * and stops at the first absent one, throwing NullPointerException with its resource name. On
 * success every reference is final and non-null, so code holding the binding can use any field
 * without checks; the binding keeps no other state.
 */
package me.welvebex.online.playermodel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.SubtitleView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.welvebex.online.playermodel.R;

/**
 * Layout file used: layout/player_video_view_layout.xml
 *
 * This class holds the controls of the layout so that Java code can use them without calling findViewById.
 */
public final class PlayerVideoViewLayoutBinding implements ViewBinding {
  /**
   * Holds twenty-one child views found by id plus the root, which is exposed both through getRoot()
   * and as rootLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView backTiny;

  @NonNull
  public final TextView current;

  @NonNull
  public final TextView errorView;

  @NonNull
  public final ImageView fullscreen;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final LinearLayout layoutTop;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final ImageView lockScreen;

  @NonNull
  public final ImageView logoImage;

  /**
   * Found by R.id.progress, not by an id matching the field name.
   */
  @NonNull
  public final SeekBar progressBar;

  @NonNull
  public final ImageView smallClose;

  /**
   * Found by R.id.start; the field name and id differ.
   */
  @NonNull
  public final ImageView startButton;

  /**
   * A media3 SubtitleView, looked up like the other children; the binding only holds it and sets
   * nothing on it.
   */
  @NonNull
  public final SubtitleView subTitleView;

  @NonNull
  public final RelativeLayout surfaceContainer;

  @NonNull
  public final ImageView switchAudio;

  @NonNull
  public final TextView switchSize;

  @NonNull
  public final ImageView switchSubtitle;

  @NonNull
  public final RelativeLayout thumb;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView total;

  /**
   * The root itself, cast again in bind; it is the same object as rootView, so both names refer to
   * one view.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  /**
   * Takes twenty-three positional parameters, many sharing a type such as ImageView or TextView.
   * Swapping two same-typed arguments would still compile but bind views to the wrong fields; the
   * only caller is bind, which passes them in declaration order.
   */
  private PlayerVideoViewLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull ImageView backTiny, @NonNull TextView current, @NonNull TextView errorView,
      @NonNull ImageView fullscreen,
      @NonNull LinearLayout layoutBottom, @NonNull LinearLayout layoutTop,
      @NonNull ProgressBar loading, @NonNull ImageView lockScreen, @NonNull ImageView logoImage,
      @NonNull SeekBar progressBar, @NonNull ImageView smallClose, @NonNull ImageView startButton,
      @NonNull SubtitleView subTitleView, @NonNull RelativeLayout surfaceContainer,
      @NonNull ImageView switchAudio, @NonNull TextView switchSize,
      @NonNull ImageView switchSubtitle, @NonNull RelativeLayout thumb, @NonNull TextView title,
      @NonNull TextView total, @NonNull RelativeLayout rootLayout) {
    this.rootView = rootView;
    this.back = back;
    this.backTiny = backTiny;
    this.current = current;
    this.errorView = errorView;
    this.fullscreen = fullscreen;
    this.layoutBottom = layoutBottom;
    this.layoutTop = layoutTop;
    this.loading = loading;
    this.lockScreen = lockScreen;
    this.logoImage = logoImage;
    this.progressBar = progressBar;
    this.smallClose = smallClose;
    this.startButton = startButton;
    this.subTitleView = subTitleView;
    this.surfaceContainer = surfaceContainer;
    this.switchAudio = switchAudio;
    this.switchSize = switchSize;
    this.switchSubtitle = switchSubtitle;
    this.thumb = thumb;
    this.title = title;
    this.total = total;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerVideoViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerVideoViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root itself, with params from
    // parent when one is given; attaching is a separate addView.
    View root = inflater.inflate(R.layout.player_video_view_layout, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerVideoViewLayoutBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup, so after a break it names the first child that was not
    // found. For example, if back and back_tiny exist but current does not, the exception names
    // current and the later ids are never looked up.
    int id;
    missingId: {
      id = R.id.back;
      // Each lookup searches the descendants of rootView, not the root itself. The generic result
      // is cast to the declared type, so a view with this id but another class fails with
      // ClassCastException rather than the missing-id error.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.back_tiny;
      ImageView backTiny = ViewBindings.findChildViewById(rootView, id);
      if (backTiny == null) {
        break missingId;
      }

      id = R.id.current;
      TextView current = ViewBindings.findChildViewById(rootView, id);
      if (current == null) {
        break missingId;
      }

      id = R.id.error_view;
      TextView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.fullscreen;
      ImageView fullscreen = ViewBindings.findChildViewById(rootView, id);
      if (fullscreen == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_top;
      LinearLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.lock_screen;
      ImageView lockScreen = ViewBindings.findChildViewById(rootView, id);
      if (lockScreen == null) {
        break missingId;
      }

      id = R.id.logo_image;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.progress;
      SeekBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.small_close;
      ImageView smallClose = ViewBindings.findChildViewById(rootView, id);
      if (smallClose == null) {
        break missingId;
      }

      id = R.id.start;
      ImageView startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.sub_title_view;
      // Like every other child here this view is required, so a layout without a subtitle view
      // cannot be bound.
      SubtitleView subTitleView = ViewBindings.findChildViewById(rootView, id);
      if (subTitleView == null) {
        break missingId;
      }

      id = R.id.surface_container;
      RelativeLayout surfaceContainer = ViewBindings.findChildViewById(rootView, id);
      if (surfaceContainer == null) {
        break missingId;
      }

      id = R.id.switchAudio;
      ImageView switchAudio = ViewBindings.findChildViewById(rootView, id);
      if (switchAudio == null) {
        break missingId;
      }

      // switchSize is a TextView while switchAudio and switchSubtitle are ImageViews, so code that
      // takes one of these types cannot use all three.
      id = R.id.switchSize;
      TextView switchSize = ViewBindings.findChildViewById(rootView, id);
      if (switchSize == null) {
        break missingId;
      }

      id = R.id.switchSubtitle;
      ImageView switchSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (switchSubtitle == null) {
        break missingId;
      }

      id = R.id.thumb;
      RelativeLayout thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.total;
      TextView total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      // The root cast happens only after all twenty-one lookups succeed, so a missing child is
      // reported before a wrong root type.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      // rootView is passed twice, once as the getRoot value and once as rootLayout.
      return new PlayerVideoViewLayoutBinding((RelativeLayout) rootView, back, backTiny, current,
          errorView, fullscreen, layoutBottom, layoutTop, loading, lockScreen, logoImage, progressBar,
          smallClose, startButton, subTitleView, surfaceContainer, switchAudio, switchSize,
          switchSubtitle, thumb, title, total, rootLayout);
    }
    // getResourceName turns the numeric id into a package:type/name string, so the message shows a
    // resource name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
