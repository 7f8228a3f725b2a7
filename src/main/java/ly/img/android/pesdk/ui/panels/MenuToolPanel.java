package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.view.View;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import suppliers.ClassSuppliers;

import resources.LayoutResources;
import resources.ResourceIds;

import java.util.ArrayList;
import java.util.Objects;

import ly.img.android.pesdk.backend.model.state.AudioOverlaySettings;
import ly.img.android.pesdk.backend.model.state.BackgroundRemovalSettings;
import ly.img.android.pesdk.backend.model.state.BrushSettings;
import ly.img.android.pesdk.backend.model.state.ColorAdjustmentSettings;
import ly.img.android.pesdk.backend.model.state.FilterSettings;
import ly.img.android.pesdk.backend.model.state.FocusSettings;
import ly.img.android.pesdk.backend.model.state.FrameSettings;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.OverlaySettings;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.backend.model.state.TrimSettings;
import ly.img.android.pesdk.backend.model.state.VideoState;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.adapter.ItemAdapter;
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.item.BaseItem;
import ly.img.android.pesdk.ui.panels.item.ImageOption;
import ly.img.android.pesdk.ui.panels.item.MainMenuItem;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.utils.DataSourceArrayList;
import ly.img.android.pesdk.utils.ViewHideListener;

import datasource.ItemDataSource;

/**
 * Tool-Panel to present the main tools (E.g. Text, Stickers, Filter)
 */
public class MenuToolPanel extends AbstractToolPanel implements ItemAdapter.ItemClickListener<MainMenuItem> {
  private static final int layoutRes = LayoutResources.menuPanelLayout;
  private RecyclerView subRecyclerView;
  private ItemAdapter subToolAdapter;
  private ItemDataSource<BaseItem> subItemList;
  /**
   * Controls whether the type 4 (background removal) quick option passes filterItem.
   */
  private boolean loading = false;
  private final UiStateMenu menuState;
  private final UiConfigMainMenu mainMenuConfig;
  private final VideoState videoState;
  private final TrimSettings trimSettings;
  private final HistoryState historyState;

  @Keep
  public MenuToolPanel(StateHandler stateHandler) {
    super(stateHandler);
    menuState = stateHandler.getSettings(UiStateMenu.class);
    mainMenuConfig = stateHandler.getSettings(UiConfigMainMenu.class);
    videoState = stateHandler.getSettings(VideoState.class);
    trimSettings = stateHandler.getSettings(TrimSettings.class);
    historyState = stateHandler.getSettings(HistoryState.class);
  }

  /**
   * Called on {@link UiStateMenu} changes. Take care of the visibility of this panel.
   *
   * @param uiStateMenu provider
   */
  public void updateVisibility(UiStateMenu uiStateMenu) {
    // Visible only while this panel is the active one. INVISIBLE keeps the list's layout space.
    if (subRecyclerView != null) {
      subRecyclerView.setVisibility(uiStateMenu.getActivePanel() == this
          ? View.VISIBLE
          : View.INVISIBLE);
    }
  }

  /**
   * Should return the ItemSource for the {@link ItemAdapter} for this panels subToolAdapter.
   *
   * @return the ItemSource for this panels subToolAdapter.
   */
  protected DataSourceArrayList<BaseItem> getSubItemSource() {
    // Source of the quick-option items. Subclasses may override it to supply another list.
    return mainMenuConfig.getQuickOptionsList();
  }

  /**
   * Redoes the last undone change.
   */
  public void redo() {
    redoLocalState();
  }

  /**
   * Undoes the last change.
   */
  public void undo() {
    undoLocalState();
  }

  /**
   * Call this to show the sub items that are only visible while loading.
   */
  protected void enableSubItems() {
    // The flag must change before refresh(), because the refresh runs filterItem, which reads it.
    // The guard skips redundant refreshes.
    if (!loading) {
      loading = true;
      if (subItemList != null) {
        subItemList.refresh();

        if (subToolAdapter != null) {
          subToolAdapter.notifyDataChanged();
        }
      }
    }
  }

  /**
   * Call this to hide the sub items that are only visible while loading.
   */
  protected void disableSubItems() {
    if (loading) {
      loading = false;
      if (subItemList != null) {
        subItemList.refresh();

        if (subToolAdapter != null) {
          subToolAdapter.notifyDataChanged();
        }
      }
    }
  }

  /**
   * Called as soon as a item gets clicked
   *
   * @param item that was clicked
   *
   * @see ItemAdapter
   */
  @Override
  public void onItemClick(MainMenuItem item) {
    // A null item is ignored.
    if (item != null) {
      menuState.selectTool(item.getItemId());
    }
  }

  /**
   * Refresh the items to display current states.
   */
  protected void refreshItemStates() {
    // Recomputes each ImageOption's enabled flag. Type 0 (undo) follows canUndo(0), type 1 (redo) canRedo(0),
    // type 3 the muted state, type 2 playback, and type 4 the background removal settings.
    if (subItemList != null) {
      for (BaseItem b : subItemList) {
        if (b instanceof ImageOption) {
          ImageOption option = (ImageOption) b;
          boolean enabled = false;

          if (option.getType() == 0 && historyState.canUndo(0)) {
            enabled = true;
          } else if (option.getType() == 1 && historyState.canRedo(0)) {
            enabled = true;
          } else if (option.getType() == 3 && trimSettings.isMuted()) {
            enabled = true;
          } else if (option.getType() == 2 && videoState.isPlaying()) {
            enabled = true;
          }

          // background remove button
          if (option.getType() == 4) {
            // NoClassDefFoundError means background removal is not on the classpath. In that case
            // enabled stays false, since no branch above matches type 4.
            try {
              BackgroundRemovalSettings settings = getStateHandler().getSettingsInstance(BackgroundRemovalSettings.class);
              enabled = settings.isActive();
            } catch (NoClassDefFoundError e) {
              // keep the state computed above
            }
          }

          option.setEnabled(enabled);
          subToolAdapter.notifyItemChanged(option);
        }
      }
    }
  }

  /**
   * Creates and returns an exit {@link Animator} for the given {@link View}.
   * The animator lets the view slide down automatically
   *
   * @param view The view to create the animator for
   *
   * @return The exit {@link Animator}
   */
  @Override
  protected Animator createExitAnimator(View view) {
    // Slides down by the view's own height while fading out over 300 ms.
    AnimatorSet appearAnimation = new AnimatorSet();
    appearAnimation.playTogether(
        ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f),
        ObjectAnimator.ofFloat(view, "translationY", 0.0f, view.getHeight())
    );
    appearAnimation.addListener(new ViewHideListener(view));
    appearAnimation.setDuration(300);
    return appearAnimation;
  }

  /**
   * Creates and returns a show {@link Animator} for the given {@link View}.
   * The animator lets the view slide up automatically
   *
   * @param view The view to create the animator for
   *
   * @return The show {@link Animator}
   */
  @Override
  protected Animator createShowAnimator(View view) {
    // Duration 0: the view jumps straight to full alpha at translation 0, with no visible slide.
    AnimatorSet appearAnimation = new AnimatorSet();
    appearAnimation.playTogether(
        ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f),
        ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0.0f)
    );
    appearAnimation.addListener(new ViewHideListener(view));
    appearAnimation.setDuration(0);
    return appearAnimation;
  }

  /**
   * Returns the history level to be used when pushing states towards the history.
   *
   * @return state history level
   */
  @Override
  protected int getHistoryLevel() {
    // The main menu pushes to history level 0.
    return 0;
  }

  /**
   * These wrap the class literals so ClassSuppliers.get can take a method reference. Any entry
   * that comes back null is dropped in getHistorySettings.
   */
  private static Class transformSettingsClass() {
    return TransformSettings.class;
  }

  private static Class frameSettingsClass() {
    return FrameSettings.class;
  }

  private static Class brushSettingsClass() {
    return BrushSettings.class;
  }

  private static Class colorAdjustmentSettingsClass() {
    return ColorAdjustmentSettings.class;
  }

  private static Class filterSettingsClass() {
    return FilterSettings.class;
  }

  private static Class audioOverlaySettingsClass() {
    return AudioOverlaySettings.class;
  }

  private static Class backgroundRemovalSettingsClass() {
    return BackgroundRemovalSettings.class;
  }

  private static Class trimSettingsClass() {
    return TrimSettings.class;
  }

  private static Class layerListSettingsClass() {
    return LayerListSettings.class;
  }

  private static Class focusSettingsClass() {
    return FocusSettings.class;
  }

  private static Class overlaySettingsClass() {
    return OverlaySettings.class;
  }

  /**
   * Returns the settings classes that are part of the tool panel; unavailable ones are left out.
   *
   * @return The settings classes to push into the history
   */
  @Override
  protected Class<?>[] getHistorySettings() {

    ArrayList<Class> snaps = new ArrayList<>();

    // Order here is the order of the returned array. Null entries are removed but positions of the
    // rest are kept.
    snaps.add(ClassSuppliers.get(MenuToolPanel::transformSettingsClass));
    snaps.add(ClassSuppliers.get(MenuToolPanel::colorAdjustmentSettingsClass));
    snaps.add(ClassSuppliers.get(MenuToolPanel::filterSettingsClass));
    snaps.add(ClassSuppliers.get(MenuToolPanel::audioOverlaySettingsClass));
    snaps.add(ClassSuppliers.get(MenuToolPanel::backgroundRemovalSettingsClass));
    snaps.add(ClassSuppliers.get(MenuToolPanel::trimSettingsClass));
    snaps.add(ClassSuppliers.get(MenuToolPanel::layerListSettingsClass));
    snaps.add(ClassSuppliers.get(MenuToolPanel::focusSettingsClass));
    snaps.add(ClassSuppliers.get(MenuToolPanel::overlaySettingsClass));
    snaps.add(ClassSuppliers.get(MenuToolPanel::frameSettingsClass));
    snaps.add(ClassSuppliers.get(MenuToolPanel::brushSettingsClass));

    Class[] classes;
    // Collection.removeIf needs API 24 (N). Older devices use the manual two-pass copy below.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      snaps.removeIf(Objects::isNull);
      classes = snaps.toArray(new Class[0]);
    } else {
      // First pass counts non-null entries so the array is exactly sized. For example, 11 entries
      // with 2 nulls give an array of 9 in the original order.
      int num = 0;
      for (Class snap : snaps) {
        if (snap != null) {num++;}
      }

      classes = new Class[num];
      num = 0;

      for (Class snap : snaps) {
        if (snap != null) {classes[num++] = snap;}
      }
    }

    return classes;
  }

  /**
   * Returns the layout resource of the panel, to be inflated
   *
   * @return The layout resource
   */
  @Override
  protected int getLayoutResource() {
    return MenuToolPanel.layoutRes;
  }

  /**
   * Called as soon as the panel is detached from the view
   */
  @Override
  protected void onDetached() {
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

    // Local lookup that shadows the field of the same name.
    UiConfigMainMenu mainMenuConfig = getStateHandler().getStateModel(UiConfigMainMenu.class);

    HorizontalListView listView = view.findViewById(ResourceIds.optionList);

    ItemAdapter adapter = new ItemAdapter();
    // Main tools. Clicks go to onItemClick, which selects the tool by id.
    adapter.setItems(mainMenuConfig.getToolList());
    adapter.setItemClickListener(this);
    listView.setAdapter(adapter);

    // The quick-option row is optional. Without it subItemList and subToolAdapter stay null.
    subRecyclerView = view.findViewById(ResourceIds.quickOptionList);

    if (subRecyclerView != null) {
      subToolAdapter = new ItemAdapter();
      ItemDataSource<BaseItem> subItemList = new ItemDataSource<>();
      subItemList.setSource(getSubItemSource());

      subItemList.setFilter(this::filterItem);

      // Published to the field only after its source and filter are set.
      this.subItemList = subItemList;

      subToolAdapter.setItems(this.subItemList);
      subToolAdapter.setItemClickListener(new MenuItemClickListener());
      subRecyclerView.setAdapter(subToolAdapter);
    }
    // Runs whether or not the quick-option row exists.
    refreshItemStates();
  }

  /**
   * Every item other than type 4 returns true. A type 4 item returns the loading flag, so it
   * follows enableSubItems/disableSubItems. As a side effect, its enabled state is set from the
   * background removal settings.
   */
  private boolean filterItem(BaseItem item) {
    // background remove button
    if (4 == item.getType()) {
      if (item instanceof ImageOption) {
        boolean available = false;
        // available stays false when the background removal classes cannot be loaded.
        try {
          BackgroundRemovalSettings settings = getStateHandler().getSettingsInstance(BackgroundRemovalSettings.class);
          available = settings.isActive();
        } catch (NoClassDefFoundError e) {
          // leave as not available
        }
        ((ImageOption) item).setEnabled(available);
      }
      return loading;
    }
    return true;
  }

  /**
   * ItemClickListener for the sub-ItemAdapter
   *
   * @see #subToolAdapter
   */
  protected class MenuItemClickListener implements ItemAdapter.ItemClickListener<BaseItem> {
    @Override
    public void onItemClick(BaseItem item) {
      // 0 undoes, 1 redoes, 2 toggles playback, 3 toggles mute, and 4 applies background removal.
      // Other types do nothing.
      switch (item.getType()) {
        case 0:
          undo();
          break;
        case 1:
          redo();
          break;
        case 2:
          if (videoState.isPlaying()) {videoState.stopVideo();} else {videoState.startVideo();}
          break;
        case 3:
          trimSettings.setMuted(!trimSettings.isMuted());
          break;
        case 4:
          try {
            // Applied first, then a history state is pushed at this panel's level so the result
            // can be undone. If the classes are absent, the click does nothing.
            BackgroundRemovalSettings settings = getStateHandler().getSettingsInstance(BackgroundRemovalSettings.class);
            settings.apply();
            getHistoryState().pushState(getHistoryLevel(), getHistorySettings());
          } catch (NoClassDefFoundError e) {
            // background removal is not available
          }
          break;
        default:
          break;
      }
    }
  }
}
