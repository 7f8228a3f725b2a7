/*
 * Edits the selected text design layer through a list of designs and a row of quick options.
 * onAttached fills the design list from the UI config, captures the selected text design layer and
 * highlights its design; refresh captures it again when the selection changes. A design click
 * swaps the layer's design and saves a local history step. A quick option click is dispatched by
 * the item's integer type to toggle, apply, commit, undo, redo or open the store menu.
 * updateHistoryOptions and updateLayerOptions set which option items are active from history and
 * lock state. Most actions reread the selected layer through getTextDesignSettings, while
 * toggleOption and setSelection use the textDesignSettings field captured in onAttached or
 * refresh.
 */
package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import textdesign.TextDesignLayouts;
import textdesign.TextDesignViewIds;

import datasource.DataSourceIdItemList;

import core.ResourceIds;

import java.util.ArrayList;

import ly.img.android.pesdk.backend.model.state.AbsLayerSettings;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.layer.TextDesignLayerSettings;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.adapter.ItemAdapter;
import ly.img.android.pesdk.ui.model.state.UiConfigTextDesign;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.model.state.UiStateTextDesign;
import ly.img.android.pesdk.ui.panels.item.BaseItem;
import ly.img.android.pesdk.ui.panels.item.ImageOption;
import ly.img.android.pesdk.ui.panels.item.TextDesignItem;
import ly.img.android.pesdk.ui.panels.item.ToggleOption;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.utils.ViewHideListener;

import designs.TextDesignAsset;

public class TextDesignOptionToolPanel extends AbstractToolPanel {
  private static final int layoutResId = TextDesignLayouts.OPTION_PANEL;
  private ItemAdapter designAdapter;
  /**
   * These initializers call getStateHandler(), which works because Java runs field initializers
   * only after the super(stateHandler) call returns.
   */
  private LayerListSettings layerListSettings = getStateHandler().getSettings(LayerListSettings.class);
  private UiConfigTextDesign uiConfig = getStateHandler().getSettings(UiConfigTextDesign.class);
  private AssetConfig assetConfig = getStateHandler().getSettings(AssetConfig.class);
  private UiStateTextDesign uiState = getStateHandler().getUiState(UiStateTextDesign.class);
  private ItemAdapter quickOptionAdapter;
  private ArrayList<BaseItem> quickOptions;
  private DataSourceIdItemList<TextDesignItem> designItems;
  private HorizontalListView designList;
  private HorizontalListView quickOptionList;
  /**
   * Captured in onAttached and refresh; it is null until a text design layer has been selected.
   */
  private TextDesignLayerSettings textDesignSettings;

  @Keep
  public TextDesignOptionToolPanel(StateHandler stateHandler) {
    super(stateHandler);
  }

  /**
   * Saves only when the active menu's panel class is exactly this runtime class.
   */
  void onMenuChanged(UiStateMenu uiStateMenu) {
    if (uiStateMenu.getActiveMenu().panelClass == getClass()) {
      saveLocalState();
    }
  }

  public void toggleOption(ToggleOption item) {
    // Without a text design layer there is no flag to flip. The item's checked state is then made
    // to match the flipped flag.
    if (textDesignSettings == null) return;
    textDesignSettings.setToggled(!textDesignSettings.isToggled());

    item.setChecked(textDesignSettings.isToggled());
    quickOptionAdapter.updateItem(item);
  }

  @Override
  protected Animator createExitAnimator(View panel) {
    // Create animations manually.
    final AnimatorSet set = new AnimatorSet();
    set.playTogether(
        ObjectAnimator.ofFloat(panel, "alpha", 1f, 0f),
        ObjectAnimator.ofFloat(panel, "translationY", 0, designList.getHeight())
    );

    set.addListener(new ViewHideListener(panel));
    set.setDuration(300L);

    return set;
  }

  /**
   * Protected hook that returns the configured quick option list; subclasses can override it to
   * supply other items.
   */
  protected ArrayList<BaseItem> createQuickOptionList() {
    return uiConfig.getQuickOptionList();
  }

  /**
   * Both lists slide up by their own heights and fade in together over 300 ms.
   */
  @Override
  protected Animator createShowAnimator(View panel) {
    final AnimatorSet set = new AnimatorSet();
    set.playTogether(
        // Reset translationY always to 0
        ObjectAnimator.ofFloat(designList, "alpha", 0f, 1f),
        ObjectAnimator.ofFloat(quickOptionList, "alpha", 0f, 1f),
        ObjectAnimator.ofFloat(designList, "translationY", designList.getHeight(), 0f),
        ObjectAnimator.ofFloat(quickOptionList, "translationY", quickOptionList.getHeight(), 0f)
    );

    set.addListener(new ViewHideListener(designList, quickOptionList));
    set.setDuration(300L);

    return set;
  }

  @Override
  protected Class<? extends Settings>[] getHistorySettings() {
    return new Class[]{LayerListSettings.class};
  }

  @Override
  protected int getLayoutResource() {
    return layoutResId;
  }


  /**
   * Uses the same menu id that hideMenuSection clears.
   */
  public void openStoreSection() {
    getMenuState().setActiveMenu("imgly_tool_text_design");
  }


  /**
   * Pushes the selected layer's current values to the layer list, then records a local history
   * step; it does nothing without a text design layer.
   */
  public void applyTextDesign() {
    // Save the current state
    TextDesignLayerSettings settings = getTextDesignSettings();
    if (settings != null) {
      layerListSettings.updateLayer(settings);
      saveLocalState();
    }
  }

  @Override
  protected void onAttached(Context context, View view) {
    super.onAttached(context, view);
    designItems = uiConfig.getTextDesignList();

    designList = view.findViewById(ResourceIds.OPTION_LIST);
    quickOptionList = view.findViewById(TextDesignViewIds.COLOR_LIST);

    // The design adapter is always created because setSelection below uses it, but it is attached
    // to a list only if that view exists.
    designAdapter = new ItemAdapter();
    designAdapter.setDataSource(designItems);
    designAdapter.setItemClickListener(new DesignItemClickListener());

    if (layerListSettings.getSelectedSettings() instanceof TextDesignLayerSettings) {
      textDesignSettings = (TextDesignLayerSettings) layerListSettings.getSelectedSettings();
    }
    // Called before the quick options are built, so the highlighted design is set whether or not
    // the option row exists.
    setSelection();

    if (quickOptionList != null) {
      quickOptions = createQuickOptionList();
      quickOptionAdapter = new ItemAdapter();
      quickOptionAdapter.setDataSource(quickOptions);
      quickOptionAdapter.setItemClickListener(new QuickOptionClickListener());
      quickOptionList.setAdapter(quickOptionAdapter);

      // Syncs every toggle with the layer's flag; without a text design layer they stay unchecked.
      for (BaseItem it : quickOptions) {
        if (it instanceof ToggleOption) {
          ((ToggleOption) it).setChecked(textDesignSettings != null && textDesignSettings.isToggled());
        }
      }
    }

    if (designList != null) {
      designList.setAdapter(designAdapter);
    }
  }

  @Override
  protected int onBeforeDetach(View view, boolean canReloadView) {
    // The selected text design layer is made non-selectable before the base class detaches.
    final AbsLayerSettings settings = getTextDesignSettings();
    if (settings != null) {
      settings.setSelectable(false);
    }
    return super.onBeforeDetach(view, canReloadView);
  }

  @Override
  protected void onDetached() {
  }

  public void updateVisibility(UiStateMenu uiStateMenu) {
    if (quickOptionList != null) {
      // INVISIBLE rather than GONE keeps the row's space in the layout while another panel is
      // active.
      quickOptionList.setVisibility(uiStateMenu.getActivePanel() == this ? View.VISIBLE : View.INVISIBLE);
    }
  }

  /**
   * Unlike applyTextDesign, this commits the layer and saves an end state rather than a local
   * step.
   */
  public void commitState() {
    TextDesignLayerSettings settings = getTextDesignSettings();
    if (settings != null) {
      layerListSettings.commitLayer(settings);
      saveEndState();
    }
  }

  public TextDesignLayerSettings getTextDesignSettings() {
    final AbsLayerSettings state = layerListSettings.getSelectedSettings();
    if (state instanceof TextDesignLayerSettings) {
      return (TextDesignLayerSettings) state;
    }
    return null;
  }

  /**
   * If the new selection is not a text design layer, the previously captured layer and highlight
   * are kept.
   */
  @Override
  public void refresh() {
    AbsLayerSettings state = layerListSettings.getSelectedSettings();
    if (state instanceof TextDesignLayerSettings) {
      textDesignSettings = (TextDesignLayerSettings) state;
      setSelection();
    }
  }

  protected UiStateMenu getMenuState() {
    return getStateHandler().getUiState(UiStateMenu.class);
  }


  /**
   * Finds the design item whose id matches the layer's design identifier, then selects it and
   * scrolls it into view.
   */
  protected void setSelection() {
    if (textDesignSettings != null) {
      String ident = textDesignSettings.getTextDesign().getIdentifier();
      TextDesignItem item = designItems.findItemById(ident);
      designAdapter.selectItem(item);
      designList.scrollItemToVisibleArea(item);
    }
  }


  /**
   * Does nothing unless the panel is attached, so the end state is not saved and the menu is not
   * cleared when the panel is off screen.
   */
  protected void commitAndHideMenu() {
    if (isAttached()) {
      saveEndState();
      hideMenuSection();
    }
  }

  /**
   * canUndo(1) and canRedo(1) check for at least one step. Every ImageOption is rebound, even
   * those whose active state is not changed here.
   */
  protected void updateHistoryOptions(HistoryState historyState) {
    if (quickOptions != null) {
      for (BaseItem item : quickOptions) {
        if (item instanceof ImageOption) {
          ImageOption option = (ImageOption) item;
          // Type 4 is redo and type 3 is undo.
          if (option.getType() == 4 || option.getType() == 3) {
            option.setActive(
                (option.getType() == 4 && historyState.canRedo(1)) ||
                    (option.getType() == 3 && historyState.canUndo(1))
            );
          }
          quickOptionAdapter.updateItem(option);
        }
      }
    }
  }

  /**
   * Type 1 is the apply option; it is active only while the selected layer is not locked.
   */
  protected void updateLayerOptions() {
    if (quickOptions != null) {
      for (BaseItem item : quickOptions) {
        if (item instanceof ImageOption) {
          ImageOption option = (ImageOption) item;
          if (option.getType() == 1) {
            option.setActive(!layerListSettings.isLayerLocked(layerListSettings.getSelectedSettings()));
          }
          quickOptionAdapter.updateItem(option);
        }
      }
    }
  }

  protected void hideMenuSection() {
    getMenuState().clearActiveMenu("imgly_tool_text_design");
  }


  /**
   * Changes are made only when a text design layer is selected and the item resolves to an asset.
   * A fresh nanoTime timestamp is set along with the new design, then a local history step is
   * saved.
   */
  public class DesignItemClickListener implements ItemAdapter.ItemClickListener<TextDesignItem> {
    @Override
    public void onItemClick(TextDesignItem item) {
      final TextDesignLayerSettings settings = getTextDesignSettings();
      final TextDesignAsset asset = item.resolve(assetConfig.getAsset(TextDesignAsset.class));

      if (settings != null && asset != null) {
        uiState.setDesignName(asset.getName());
        settings.setTextDesign(asset);
        settings.setTimestamp(System.nanoTime());
        saveLocalState();
      }
    }
  }

  /**
   * Types 0 to 5 map to toggle, apply, commit, undo, redo and store; other types are ignored. Type
   * 0 items are cast to ToggleOption.
   */
  public class QuickOptionClickListener implements ItemAdapter.ItemClickListener<BaseItem> {
    @Override
    public void onItemClick(BaseItem item) {
      switch (item.getType()) {
        case 0: {
          toggleOption((ToggleOption) item);
          break;
        }
        case 1: {
          applyTextDesign();
          break;
        }
        case 2: {
          commitState();
          break;
        }
        case 3: {
          undoLocalState();
          break;
        }
        case 4: {
          redoLocalState();
          break;
        }
        case 5: {
          openStoreSection();
          break;
        }
      }
    }
  }
}
