/*
 * Shows sticker categories in a horizontal list and turns a chosen image into a sticker layer.
 * Picking a category either fills a second list with that category's stickers or shows a custom
 * fragment in a container. onAttached connects the views and adapters to the configured
 * sticker-list data source and registers the panel as its change listener, so changes to the
 * selected category refresh that row. Tapped image items, gallery picks (openImagePicker then
 * onImagePicked) and fragment callbacks (onImageSourceSelected) all end in applyStickerSource,
 * which reloads the image sticker layer that was selected at attach time or else adds a new layer.
 * Custom fragments share one tag prefix plus the item name, so they can be found, hidden or
 * removed; they are removed on attach and on detach.
 */
package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import stickers.PanelLayouts;
import stickers.PanelViewIds;

import customsticker.CustomStickerFragment;
import customsticker.StickerListener;

import assets.SourceInfo;

import support.IntentFactory;

import java.util.List;

import ly.img.android.AppContext;
import ly.img.android.ImgLyStrings;
import ly.img.android.MediaType;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings;
import ly.img.android.pesdk.backend.model.state.layer.SpriteLayerSettings;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.panels.item.PanelItem;
import ly.img.android.pesdk.ui.adapter.ItemAdapter;
import ly.img.android.pesdk.ui.activity.ImgLyActivity;
import ly.img.android.pesdk.ui.model.state.UiConfigSticker;
import ly.img.android.pesdk.ui.model.state.UiStateSticker;
import ly.img.android.pesdk.ui.panels.item.CustomStickerItem;
import ly.img.android.pesdk.ui.panels.item.ImagePickerItem;
import ly.img.android.pesdk.ui.panels.item.ImageSourceItem;
import ly.img.android.pesdk.ui.panels.item.NamedItem;
import ly.img.android.pesdk.ui.panels.item.StickerListItem;
import ly.img.android.pesdk.ui.widgets.DraggableExpandView;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.utils.DataSourceArrayList;
import ly.img.android.pesdk.utils.ThreadUtils;
import ly.img.android.pesdk.utils.ViewHideListener;

import core.ResourceIds;

public class StickerToolPanel
    extends AbstractToolPanel
    implements ItemAdapter.ItemClickListener<NamedItem>,
    DataSourceArrayList.ChangeListener,
    StickerListener
{
  private static final int layoutResId = PanelLayouts.STICKER_PANEL;
  /**
   * Shared by every instance: onAttached sets its data type and MIME extra, and openImagePicker
   * launches a copy of it.
   */
  public static Intent pickImageIntent = IntentFactory.create(false);
  private ItemAdapter stickerAdapter;
  private RecyclerView customStickerList;
  private ItemAdapter customStickerAdapter;
  /**
   * Set when an image item is tapped, so repeated taps are ignored until applyStickerSource
   * reloads an existing layer or the panel detaches.
   */
  private boolean isPickingImage = false;
  private LayerListSettings layerListSettings;
  private UiConfigSticker uiConfig;
  private AssetConfig assetConfig;
  private UiStateSticker uiState;
  /**
   * Snapshot of the selected layer taken in onAttached; null means applying a source creates a new
   * layer instead of reloading this one.
   */
  private ImageStickerLayerSettings stickerSettings;

  private FragmentContainerView fragmentContainer;
  private DraggableExpandView expandView;
  private HorizontalListView stickerList;

  @Keep
  public StickerToolPanel(StateHandler stateHandler) {
    super(stateHandler);

    assetConfig = stateHandler.getSettings(AssetConfig.class);
    layerListSettings = stateHandler.getSettings(LayerListSettings.class);
    uiConfig = stateHandler.getSettings(UiConfigSticker.class);
    uiState = stateHandler.getUiState(UiStateSticker.class);
  }

  /**
   * Only the selected category's row is rebound, because only that row shows changes here; changes
   * to any other index are ignored.
   */
  private void updateStickerItem(int index) {
    if (uiState.getSelectedIndex() == index) {
      stickerAdapter.notifyItemChanged(index);
      stickerAdapter.refreshItem(index);
    }
  }

  /**
   * The range is half-open: with start 2 and end 5, a selected index of 4 is refreshed but 5 is
   * not.
   */
  private void updateStickerRange(int start, int end) {
    if (uiState.getSelectedIndex() >= start && uiState.getSelectedIndex() < end) {
      stickerAdapter.notifyItemChanged(uiState.getSelectedIndex());
      stickerAdapter.refreshItem(uiState.getSelectedIndex());
    }
  }

  @Override
  public void onItemChanged(List heap, int index) {
    // The refresh is posted to the list view with a 100 ms delay instead of running inside the
    // data source callback.
    stickerList.postDelayed(() -> updateStickerItem(index), 100);
  }

  @Override
  public void onItemAdded(List heap, int index) {
  }

  @Override
  public void onItemRemoved(List heap, int fromIndex) {
  }

  @Override
  public void onItemRangeRemoved(List heap, int fromStart, int fromEnd) {
  }

  @Override
  public void onItemRangeAdded(List heap, int fromStart, int fromEnd) {
  }

  @Override
  public void onItemRangeChanged(List heap, int start, int end) {
    stickerList.postDelayed(() -> updateStickerRange(start, end), 100);
  }

  @Override
  public void onItemReplaced(List heap, int fromStart) {
  }

  @Override
  public void onListChanged(List heap) {
  }


  @Override
  public void onItemClick(NamedItem item) {
    // The guard applies only to image items; picker, list and custom items are handled whatever
    // the flag is.
    if (!isPickingImage && item instanceof ImageSourceItem) {
      isPickingImage = true;
      applyStickerSource(((ImageSourceItem) item).resolve(assetConfig.getAsset(SourceInfo.class)));
    } else if (item instanceof ImagePickerItem) {
      openImagePicker();
    } else if (item instanceof StickerListItem) {
      customStickerList.setVisibility(View.VISIBLE);
      fragmentContainer.setVisibility(View.GONE);
      // Passing null hides every tagged custom fragment, because no fragment equals null.
      removeOtherCustomFragments(null);
      int pos = stickerAdapter.indexOf(item);
      // The stored index is what updateStickerItem and updateStickerRange compare against, and
      // what onAttached restores next time.
      uiState.setSelectedIndex(pos);
      // Scrolls back to the top before the new category's stickers replace the old data source.
      customStickerList.scrollToPosition(0);
      customStickerAdapter.setDataSource(((StickerListItem) item).getItems());

      if (expandView == null) {
        return;
      }
      expandView.post(this::collapseExpandView);
    } else if (item instanceof CustomStickerItem) {
      // Looks up an existing fragment by the tag prefix plus the item name, so each custom
      // category keeps a single fragment that is reused across clicks.
      CustomStickerFragment fragment = findCustomFragment(item.getName());
      customStickerList.setVisibility(View.GONE);
      fragmentContainer.setVisibility(View.VISIBLE);
      int pos = stickerAdapter.indexOf(item);
      uiState.setSelectedIndex(pos);
      // The fragment class is created through its no-argument constructor, and this panel is
      // handed to it before the add transaction is committed.
      if (fragment == null) {
        Class<? extends CustomStickerFragment> fragmentClass =
            ((CustomStickerItem) item).getFragmentClass();
        try {
          fragment = fragmentClass.newInstance();
          fragment.attachPanel(this);
          getSupportFragmentManager()
              .beginTransaction()
              .add(
                  PanelViewIds.FRAGMENT_CONTAINER,
                  fragment,
                  "CUSTOM_STICKERS_FRAGMENT_TAG" + item.getName())
              .commit();
        } catch (Exception e) {
          // If creation fails, the error is only printed, and the container stays visible without
          // a fragment.
          e.printStackTrace();
        }
      } else {
        getSupportFragmentManager()
            .beginTransaction()
            .show(fragment)
            .commit();
      }
      // Runs after the show or add so that only the chosen category's fragment stays visible; the
      // others are hidden, not removed.
      removeOtherCustomFragments(fragment);

      if (expandView == null) {
        return;
      }
      expandView.post(this::restoreExpandView);
    }
  }

  /**
   * Posted from onItemClick so it runs after the current click handling.
   */
  private void collapseExpandView() {
    expandView.collapse();
  }

  private void restoreExpandView() {
    expandView.expand();
  }

  /**
   * The result is delivered to onImagePicked; if no app can handle the intent, a toast is shown
   * and nothing else changes.
   */
  protected void openImagePicker() {
    final ImgLyActivity activity = getActivity();

    final Intent intent = new Intent(pickImageIntent);

    try {
      activity.startForResult(intent, this::onImagePicked);
    } catch (ActivityNotFoundException ignore) {
      Toast.makeText(AppContext.getAppContext(), ImgLyStrings.PICKER_UNAVAILABLE, Toast.LENGTH_LONG).show();
    }

  }

  /**
   * Returns without action unless the result is RESULT_OK and the picked URI is detected as an
   * image. The source is stored in the editable AssetConfig and added as a personal sticker, then
   * applied on the main thread.
   */
  private void onImagePicked(int resultCode, Intent data) {
    if (resultCode == Activity.RESULT_OK) {
      final MediaType type = MediaType.detectTypeSafe(data.getData());
      if (type == MediaType.IMAGE) {
        final SourceInfo source = SourceInfo.fromUri(data.getData());
        StateHandler stateHandler = getStateHandler();
        final AssetConfig assetConfig = stateHandler.getEditableSettings(AssetConfig.class);
        assetConfig.setSource(source);
        stateHandler.getEditableSettings(UiConfigSticker.class)
            .addPersonalSticker(ImageSourceItem.create(source));

        ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
          @Override
          public void run() {
            applyStickerSource(source);
          }
        });
      } else {
        Toast.makeText(AppContext.getAppContext(), ImgLyStrings.UNSUPPORTED_MEDIA, Toast.LENGTH_LONG)
            .show();
      }
    }
  }

  /**
   * Returns null when no layer is selected or the selected layer is not an image sticker.
   */
  private ImageStickerLayerSettings getImageStickerSettings() {
    final AbsLayerSettings settings = layerListSettings.getSelected();
    if (settings instanceof ImageStickerLayerSettings) {
      return (ImageStickerLayerSettings) settings;
    }
    return null;
  }

  @Override
  protected void onAttached(Context context, View view) {
    super.onAttached(context, view);
    // Tagged fragments left from an earlier attach are removed first, so the container starts
    // empty.
    removeCustomFragments();

    pickImageIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
    pickImageIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*"});

    // Taken after super.onAttached and before any click, so applyStickerSource later knows whether
    // to reload this layer or add a new one.
    stickerSettings = getImageStickerSettings();

    customStickerList = view.findViewById(PanelViewIds.CUSTOM_STICKER_LIST);
    stickerList = view.findViewById(ResourceIds.OPTION_LIST);
    expandView = view.findViewById(PanelViewIds.EXPAND_VIEW);
    fragmentContainer = view.findViewById(PanelViewIds.FRAGMENT_CONTAINER);

    DataSourceArrayList<NamedItem> items = uiConfig.getStickerLists();
    // Registering here makes item and range change events reach onItemChanged and
    // onItemRangeChanged.
    items.addListener(this);

    if (stickerList != null) {
      stickerAdapter = new ItemAdapter();
      stickerAdapter.setDataSource(items);
      stickerAdapter.setItemClickListener(this);
      stickerList.setAdapter(stickerAdapter);
    }
    if (customStickerList != null) {
      customStickerAdapter = new ItemAdapter();
      customStickerAdapter.setItemClickListener(this);
      customStickerList.setAdapter(customStickerAdapter);
    }
    // Select the stored category, or else the first sticker list or custom sticker category.
    PanelItem item = stickerAdapter.getItemAt(uiState.getSelectedIndex());
    // For example, with items [picker, image, list] and a stored index pointing at the picker, the
    // scan reads index 0 (picker), 1 (image) and 2 (list), then stops on the list. If no category
    // is found before the count is reached, the last item read is still selected.
    int i = 0;
    while (item != null
        && !(item instanceof StickerListItem)
        && !(item instanceof CustomStickerItem)
        && i < stickerAdapter.getItemCount()) {
      item = stickerAdapter.getItemAt(i++);
    }
    if (item != null) {
      stickerAdapter.scrollToItem(item);
      stickerAdapter.selectItem(item);
    }
  }

  /**
   * When the view can be reloaded, the selected layer is cleared before the base class detaches.
   */
  @Override
  protected int onBeforeDetach(View view, boolean canReloadView) {
    if (canReloadView) {
      layerListSettings.setSelectedLayer(null);
    }
    return super.onBeforeDetach(view, canReloadView);
  }

  /**
   * Fragments are told about sticker updates while they are still attached, and only then removed.
   */
  @Override
  public void onDetach() {
    notifyCustomFragments();
    removeCustomFragments();
  }

  private void notifyCustomFragments() {
    for (Fragment fragment : getSupportFragmentManager().getFragments()) {
      if (fragment instanceof CustomStickerFragment) {
        ((CustomStickerFragment) fragment).onStickersUpdated();
      }
    }
  }

  /**
   * Hides, not removes, every fragment whose tag contains the prefix, except the one passed in. A
   * single transaction is opened only if something matches, and it is committed only then.
   */
  private void removeOtherCustomFragments(Fragment fragment) {
    FragmentManager manager = getSupportFragmentManager();
    FragmentTransaction transaction = null;
    for (Fragment item : manager.getFragments()) {
      if (item != fragment
          && item.getTag() != null
          && item.getTag().contains("CUSTOM_STICKERS_FRAGMENT_TAG")) {
        if (transaction == null) {
          transaction = manager.beginTransaction();
        }
        transaction.hide(item);
      }
    }
    if (transaction != null) {
      transaction.commit();
    }
  }

  /**
   * Uses commitNow so the removal finishes before the method returns, which keeps later
   * findFragmentByTag calls from finding stale fragments.
   */
  private void removeCustomFragments() {
    FragmentTransaction transaction = null;
    for (Fragment fragment : getSupportFragmentManager().getFragments()) {
      if (fragment.getTag() != null && fragment.getTag().contains("CUSTOM_STICKERS_FRAGMENT_TAG")) {
        if (transaction == null) {
          transaction = getSupportFragmentManager().beginTransaction();
        }
        transaction.remove(fragment);
      }
    }
    if (transaction != null) {
      transaction.commitNow();
    }
  }

  /**
   * Returns null when no fragment has the tag; any fragment with the tag is cast to
   * CustomStickerFragment.
   */
  private CustomStickerFragment findCustomFragment(String name) {
    Fragment fragment = getSupportFragmentManager().findFragmentByTag("CUSTOM_STICKERS_FRAGMENT_TAG" +
        name);
    if (fragment == null) {
      return null;
    }
    return ((CustomStickerFragment) fragment);
  }

  @Override
  protected void onDetached() {
    isPickingImage = false;
  }

  /**
   * Creates a new image sticker layer for the source, adds and selects it, then records a local
   * history step on LayerListSettings.
   */
  public void applyImageSource(SourceInfo source) {
    SpriteLayerSettings settings =
        getStateHandler().createLayerSettings(ImageStickerLayerSettings.class, source);
    layerListSettings.addLayer(settings);
    layerListSettings.setSelectedLayer(settings);
    saveLocalState();
  }

  /**
   * When an image sticker was selected at attach time, its sticker is swapped in place. Sources of
   * type NO_OPTIONS also reset the variant index and limit to 0. In both cases the expand view is
   * hidden afterwards if present.
   */
  public void applyStickerSource(SourceInfo source) {
    if (stickerSettings == null) {
      applyImageSource(source);
    } else {
      stickerSettings.loadSticker(source);
      if (SourceInfo.OptionsType.NO_OPTIONS.equals(source.getOptionsType())) {
        stickerSettings.setVariantIndex(0);
        stickerSettings.setVariantLimit(0);
      }

      isPickingImage = false;
    }
    if (expandView != null)
      expandView.hide();

  }

  /**
   * Over 300 ms, the whole panel fades out and slides down by the sticker list's height.
   */
  @Override
  protected Animator createExitAnimator(View panel) {
    // Create animations manually.
    final AnimatorSet set = new AnimatorSet();
    set.playTogether(
        ObjectAnimator.ofFloat(panel, "alpha", 1f, 0f),
        ObjectAnimator.ofFloat(panel, "translationY", 0, stickerList.getHeight())
    );

    set.addListener(new ViewHideListener(panel));
    set.setDuration(300L);

    return set;
  }

  /**
   * The sticker list slides up by its full height and the expand view by half its height, both
   * fading in over 300 ms.
   */
  @Override
  protected Animator createShowAnimator(View panel) {
    final AnimatorSet set = new AnimatorSet();
    set.playTogether(
        // Reset translationY always to 0
        ObjectAnimator.ofFloat(stickerList, "alpha", 0f, 1f),
        ObjectAnimator.ofFloat(expandView, "alpha", 0f, 1f),
        ObjectAnimator.ofFloat(stickerList, "translationY", stickerList.getHeight(), 0f),
        ObjectAnimator.ofFloat(expandView, "translationY", expandView.getHeight() / 2f, 0f)
    );

    set.addListener(new ViewHideListener(stickerList, expandView));
    set.setDuration(300L);

    return set;
  }

  /**
   * Only LayerListSettings is tracked, so history steps here cover adding, selecting and changing
   * layers.
   */
  @Override
  protected Class<? extends Settings>[] getHistorySettings() {
    return new Class[]{LayerListSettings.class};
  }

  @Override
  protected int getLayoutResource() {
    return layoutResId;
  }


  /**
   * Called by custom fragments. The ImageSource is wrapped as a SourceInfo, stored in AssetConfig,
   * and applied on the main thread; unlike gallery picks, it is not added as a personal sticker.
   */
  @Override
  public void onImageSourceSelected(ImageSource imageSource) {
    final SourceInfo info = SourceInfo.fromImageSource(imageSource);
    getStateHandler().getEditableSettings(AssetConfig.class).setSource(info);
    ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
      @Override
      public void run() {
        applyStickerSource(info);
      }
    });
  }
}
