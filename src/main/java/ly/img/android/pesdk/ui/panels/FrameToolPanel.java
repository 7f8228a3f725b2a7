package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import asset.FrameAsset;
import crop.TransformSnapshot;

import datasource.ItemList;

import resources.ResourceIds;

import reference.AssetReference;

import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.FrameSettings;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.adapter.ItemAdapter;
import ly.img.android.pesdk.ui.model.state.UiConfigFrame;
import ly.img.android.pesdk.ui.panels.item.FrameItem;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.utils.ViewHideListener;

import layouts.FrameLayoutIds;

/**
 * Tool-Panel for adjusting frames
 */
public class FrameToolPanel extends AbstractToolPanel implements ItemAdapter.ItemClickListener<FrameItem> {
  /**
   * Layout inflated for this panel.
   */
  private static final int layoutRes = FrameLayoutIds.framePanelLayout;

  private FrameSettings frameSettings;
  private TransformSnapshot transformSnapshot;
  private ItemList<FrameItem> frameItems;
  private AssetConfig assetConfig;
  /**
   * True when the panel was attached with a frame other than "imgly_frame_none". It is set only in
   * onAttached, so it keeps that value for the panel's whole lifetime.
   */
  private boolean frameSelected = false;
  private AssetReference<FrameAsset> frameAssets;
  private UiConfigFrame uiConfigFrame;
  private HorizontalListView listView;

  @Keep
  public FrameToolPanel(StateHandler stateHandler) {
    super(stateHandler);
    frameItems = new ItemList<>();
    frameSettings = stateHandler.getStateModel(FrameSettings.class);
    assetConfig = stateHandler.getStateModel(AssetConfig.class);
    frameAssets = assetConfig.getAssetReference(FrameAsset.class);
    uiConfigFrame = stateHandler.getStateModel(UiConfigFrame.class);
  }

  /**
   * An item is filtered out when its asset is locked, unavailable, deprecated, or active for the
   * current transform snapshot. transformSnapshot must be set before this filter is installed.
   */
  private boolean isItemHidden(FrameItem item) {
    FrameAsset asset = item.getAsset(frameAssets);
    return asset.isLocked() || asset.isUnavailable() ||
        asset.isActiveFor(transformSnapshot) || asset.isDeprecated();
  }

  private boolean isItemDisabled(FrameItem item) {
    FrameAsset asset = item.getAsset(frameAssets);
    return asset.isLocked() || asset.isUnavailable() ||
        asset.isActiveFor(transformSnapshot) || asset.isDeprecated();
  }

  /**
   * Creates and returns an exit {@link Animator} for the given {@link View}.
   * The animator lets the view slide down automatically
   *
   * @param view The view to create the animator for
   * @return The exit {@link Animator}
   */
  @Override
  protected Animator createExitAnimator(View view) {
    // Slides down by the list's height while fading out over 300 ms. Without an option list the
    // offset is 0 and the view only fades.
    AnimatorSet appearAnimation = new AnimatorSet();
    appearAnimation.playTogether(
        ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f),
        ObjectAnimator.ofFloat(view, "translationY",
            0.0f, listView != null ? listView.getHeight() : 0));
    appearAnimation.addListener(new ViewHideListener(view));
    appearAnimation.setDuration(300);
    return appearAnimation;
  }

  /**
   * Creates and returns a show {@link Animator} for the given {@link View}.
   * The animator lets the view slide up automatically
   *
   * @param view The view to create the animator for
   * @return The show {@link Animator}
   */
  @Override
  protected Animator createShowAnimator(View view) {
    // Mirror of the exit animation: slides up from the list height to 0 while fading in over 300
    // ms.
    AnimatorSet appearAnimation = new AnimatorSet();
    appearAnimation.playTogether(
        ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f),
        ObjectAnimator.ofFloat(view, "translationY",
            listView != null ? listView.getHeight() : 0,
            0.0f));
    appearAnimation.addListener(new ViewHideListener(view));
    appearAnimation.setDuration(300);
    return appearAnimation;
  }

  /**
   * Returns the history level to be used when pushing states towards the history.
   *
   * @return state history level
   */
  @Override
  protected int getHistoryLevel() {
    // Frame changes go to history level 1. MenuToolPanel pushes to level 0.
    return 1;
  }

  /**
   * Returns the settings classes that are part of the tool panel.
   *
   * @return The settings classes to push into the history
   */
  @Override
  protected Class<? extends Settings>[] getHistorySettings() {
    // Frame and layer list settings are snapshotted together, so one undo restores both.
    return new Class[]{FrameSettings.class, LayerListSettings.class,};
  }

  /**
   * Returns the layout resource of the panel, to be inflated
   *
   * @return The layout resource
   */
  @Override
  protected int getLayoutResource() {
    return layoutRes;
  }

  /**
   * Called as soon as the panel is attached to the view
   *
   * @param context To get access to any resources that are required
   * @param view    The panels root view for further view creation and manipulation
   */
  @Override
  protected void onAttached(Context context, View view) {
    super.onAttached(context, view);

    // The option list may be missing from the layout. Every later use checks for null.
    listView = view.findViewById(ResourceIds.optionList);
    // Taken before the filter is installed, because the filter reads it.
    transformSnapshot = getStateHandler().getStateModel(TransformSettings.class).createSnapshot();

    frameItems.setItems(uiConfigFrame.getFrameList());
    frameItems.setFilter(this::isItemDisabled);

    ItemAdapter adapter = new ItemAdapter();
    adapter.setData(frameItems);
    // Preselects the item whose id matches the frame currently in the settings.
    adapter.setSelection(frameItems.findItemById(frameSettings.getFrameReference().getId()));
    adapter.setOnItemClickListener(this);
    if(listView != null) {
      listView.setAdapter(adapter);
    }

    // "imgly_frame_none" means no frame, here and in onDetach.
    frameSelected = !"imgly_frame_none".equals(frameSettings.getFrameReference().getId());
  }

  @Override
  protected int onBeforeDetach(View view, boolean toColdStart) {
    return super.onBeforeDetach(view, toColdStart);
  }

  /**
   * Called as soon as the panel is detached from the view
   */
  @Override
  protected void onDetached() {

  }

  /**
   * Takes a new snapshot of the {@link TransformSettings} and filters the frame items again.
   *
   * @param acceptedTransformSnapshot The {@link TransformSettings}
   */
  protected void onTransformSettingsChanged(TransformSettings acceptedTransformSnapshot) {
    // Refresh the snapshot first, then reinstall the filter so items are checked against the new
    // transform.
    transformSnapshot = acceptedTransformSnapshot.createSnapshot();
    frameItems.setFilter(this::isItemHidden);
  }

  @Override
  public void onItemClick(FrameItem frameItem) {
    FrameAsset frameAsset = frameItem.getAsset(assetConfig.getAssetReference(FrameAsset.class));
    // The asset's own value is copied only when the panel opened with no frame. If a frame was
    // already set, its existing value is kept when switching.
    frameSettings.setFrame(frameAsset);
    if(!frameSelected) {
      frameSettings.setFrameValue(frameAsset.getValue());
    }
  }

  @Override
  public void onDetach() {
    // Leaving with the "none" frame selected turns frames off entirely.
    if("imgly_frame_none".equals(frameSettings.getFrameReference().getId())) {
      frameSettings.setFrameEnabled(false);
    }
  }
}
