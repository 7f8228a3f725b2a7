/*
 * Drives the transform menu: a horizontal list of aspect items, a rotation slider limited to -45
 * to 45, and start and end icons, all writing to the shared TransformSettings. On attach it marks
 * the tool active, binds the views and loads the current aspect and rotation; before the base
 * class detaches, it clears that flag. Slider input is mirrored while the image is flipped
 * horizontally. TransformCalls calls updateRotationSlider and updateAspectSelection back when
 * those settings change, so the views follow changes made elsewhere.
 */
package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import common.ResourceIds;

import crop.AspectConfig;
import crop.TransformSnapshot;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.adapter.ItemAdapter;
import ly.img.android.pesdk.ui.model.state.UiConfigAspect;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.item.AspectItem;
import ly.img.android.pesdk.ui.panels.item.NamedItem;
import ly.img.android.pesdk.ui.panels.item.UpdatableAspectItem;
import ly.img.android.pesdk.ui.widgets.AdjustSlider;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.ui.widgets.ImageSourceView;
import ly.img.android.pesdk.utils.ViewHideListener;

import resources.Drawables;
import resources.Layouts;
import resources.ViewIds;

/**
 * This is the tool panel implementation for the transform menu.
 *
 */
public class TransformToolPanel extends AbstractToolPanel implements ItemAdapter.ItemClickListener<NamedItem>, View.OnClickListener, AdjustSlider.ChangeListener {
    private static final int layoutResource = Layouts.transformToolPanel;

    /**
     * Looked up once in the constructor from the StateHandler and kept for the panel's lifetime.
     */
    private AssetConfig assetConfig;
    private TransformSettings transformSettings;
    private UiConfigAspect uiConfigAspect;

    /**
     * These stay null until onAttached and remain null if the layout lacks the view, which is why
     * onAttached checks each one.
     */
    private HorizontalListView optionList;
    private ItemAdapter optionAdapter;
    private AdjustSlider rotationSlider;
    private ImageSourceView startImageSource;
    private ImageSourceView endImageSource;

    @Keep
    public TransformToolPanel(StateHandler stateHandler) {
        super(stateHandler);
        assetConfig = stateHandler.getSettingsModel(AssetConfig.class);
        uiConfigAspect = stateHandler.getSettingsModel(UiConfigAspect.class);
        transformSettings = stateHandler.getSettingsModel(TransformSettings.class);
    }

    @Override
    protected Class<? extends Settings>[] getHistorySettings() {
        return new Class[]{TransformSettings.class};
    }

    @Override
    protected int getLayoutResource() {
        return layoutResource;
    }

    @Override
    protected Animator createShowAnimator(View view) {
        AnimatorSet anim = new AnimatorSet();
        // Fades in while sliding up from one view height below; a 200 px tall panel starts at
        // translationY 200 and ends at 0.
        AnimatorSet.Builder b = anim.play(ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f));
        b.with(ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, view.getHeight(), 0f));

        anim.addListener(new ViewHideListener(view));
        // If transform is already the selected tool, the duration is 0 and the panel appears at
        // once; otherwise it animates over 300 ms.
        if ("imgly_tool_transform".equals(getStateHandler().getStateModel(UiStateMenu.class).getSelectedTool())) {
            anim.setDuration(0);
        } else {
            anim.setDuration(300);
        }

        return anim;
    }

    @Override
    protected void onAttached(Context context, View v) {
        super.onAttached(context, v);

        // Paired with setToolActive(false) in onBeforeDetach.
        transformSettings.setToolActive(true);
        rotationSlider = (AdjustSlider) v.findViewById(ViewIds.rotationSlider);
        optionList = (HorizontalListView) v.findViewById(ResourceIds.optionList);
        startImageSource = (ImageSourceView) v.findViewById(ViewIds.startImageSource);
        endImageSource = (ImageSourceView) v.findViewById(ViewIds.endImageSource);

        if (startImageSource != null) {
            // Both icons use this panel as their click listener, and onClick tells them apart by
            // view id.
            startImageSource.setImageSource(ImageSource.create(Drawables.startIcon));
            startImageSource.setOnClickListener(this);
        }
        if (endImageSource != null) {
            endImageSource.setImageSource(ImageSource.create(Drawables.endIcon));
            endImageSource.setOnClickListener(this);
        }

        if (rotationSlider != null) {
            // The range is set before the first value is written, and the change listener is
            // attached only after the stored rotation has been loaded.
            rotationSlider.setMin(-45);
            rotationSlider.setMax(45);
            updateRotationSlider();
            rotationSlider.setChangeListener(this);
        }
        if (optionList != null) {
            optionAdapter = new ItemAdapter();
            optionAdapter.setData(uiConfigAspect.getAspectList());
            // The selection is looked up by the id of the aspect currently in TransformSettings,
            // so the list opens on the active aspect.
            optionAdapter.setSelection(uiConfigAspect.getAspectList().findById(transformSettings.getAspectConfig().getId()));
            optionAdapter.setOnItemClickListener(this);
            optionList.setAdapter(optionAdapter);
        }

        if (rotationSlider != null) {
            int[] loc = new int[2];
            // getLocationOnScreen fills x then y; only the screen y of the slider's top edge is
            // passed on.
            rotationSlider.getLocationOnScreen(loc);

            updateStageOverlapping(loc[1]);
        }
    }

    @Override
    protected void onDetached() {

    }

    @Override
    protected Animator createExitAnimator(View view) {
        AnimatorSet anim = new AnimatorSet();
        AnimatorSet.Builder b = anim.play(ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f));
        b.with(ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f, view.getHeight()));

        anim.addListener(new ViewHideListener(view));
        anim.setDuration(300);

        return anim;
    }

    @Override
    protected int onBeforeDetach(View view, boolean animated) {
        // The flag is cleared before the base class detaches, whether or not the exit is animated.
        transformSettings.setToolActive(false);
        return super.onBeforeDetach(view, animated);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.endImageSource) {
            transformSettings.performEndAction();
        } else if (v.getId() == ViewIds.startImageSource) {
            transformSettings.performStartAction();
        }
    }

    @Override
    public void onItemClick(NamedItem item) {
        // A matching snapshot asset takes priority; the reset id is checked only when none
        // matches, and an item matching neither does nothing.
        TransformSnapshot transform = item.findAsset(assetConfig.getAssetMap(TransformSnapshot.class));
        if (transform != null) {
            transformSettings.applySnapshot(transform);
        } else if ("imgly_crop_reset".equals(item.getId())) {
            transformSettings.resetCrop();
        }
    }

    protected void updateRotationSlider() {
        // The slider shows the rotation mirrored while the image is flipped horizontally.
        if (transformSettings.isHorizontalFlipped()) {
            rotationSlider.setValue(-transformSettings.getRotation());
        } else {
            rotationSlider.setValue(transformSettings.getRotation());
        }
    }

    @Override
    public void onValueChanged(AdjustSlider slider, float value, boolean fromUser) {
        if (transformSettings.isHorizontalFlipped()) {
            value = -value;
            transformSettings.setRotation(value);
        } else {
            transformSettings.setRotation(value);
        }
    }

    protected void updateAspectSelection() {
        // Reads the aspect from settings, so the list also reflects changes not made through it.
        AspectConfig aspect = transformSettings.getAspectConfig();
        AspectItem selectedItem = uiConfigAspect.getAspectList().findById(aspect.getId());
        // An updatable item is given the current aspect id and redrawn before it is selected.
        if (selectedItem instanceof UpdatableAspectItem) {
            ((UpdatableAspectItem) selectedItem).setAspectId(aspect.getId());
            optionAdapter.invalidateItem(selectedItem);
        }
        optionAdapter.setSelection(selectedItem);
        // Scrolls so the selection has up to two items before it: index 5 scrolls to position 3,
        // and index 1 clamps to 0.
        optionList.scrollToPosition(Math.max(optionAdapter.getSelectionIndex() - 2, 0));
    }
}
