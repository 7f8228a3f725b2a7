/*
 * Runs thirty-one configuration modules, in a fixed order, against one settings object. Some
 * modules add assets to the settings. Others register panels from their static initializers and
 * have empty register methods; those calls still matter, because calling a static method
 * initializes the class. The list matches StaticInitLoader.loadAll entry for entry, so a new
 * module belongs in both.
 */
package config.registration;

import editorsettings.EditorSettings;

/**
 * Applies all configuration modules to the given settings.
 */
public class EditorConfigInitializer {
    /**
     * settings is typed Object and cast on every call. An argument that is not an EditorSettings
     * fails with ClassCastException at the first call, before any module runs. If a module throws,
     * the modules after it are skipped.
     */
    public static void configure(Object settings) {
        ConfigStep01.register((EditorSettings) settings);
        AnimatedStickerRegistration.register((EditorSettings) settings);
        ConfigStep03.register((EditorSettings) settings);
        TextDesignToolRegistration.register((EditorSettings) settings);
        FrameAssetRegistration.register((EditorSettings) settings);
        FilterRegistration.register((EditorSettings) settings);
        ConfigStep07.register((EditorSettings) settings);
        FontAssetRegistration.register((EditorSettings) settings);
        TransformToolRegistration.register((EditorSettings) settings);
        ConfigStep10.register((EditorSettings) settings);
        FontAssetSetThree.register((EditorSettings) settings);
        FontAssetSetTwo.register((EditorSettings) settings);
        ConfigStep13.register((EditorSettings) settings);
        VideoLibraryToolRegistration.register((EditorSettings) settings);
        ConfigStep15.register((EditorSettings) settings);
        OverlayAssetRegistration.register((EditorSettings) settings);
        ConfigStep17.register((EditorSettings) settings);
        ConfigStep18.register((EditorSettings) settings);
        ConfigStep19.register((EditorSettings) settings);
        ConfigStep20.register((EditorSettings) settings);
        ConfigStep21.register((EditorSettings) settings);
        // CompositionToolRegistration.register does nothing itself. The call initializes the class
        // if loadAll has not already done so, and that registers its panels. A later call does not
        // register them again.
        CompositionToolRegistration.register((EditorSettings) settings);
        TrimToolRegistration.register((EditorSettings) settings);
        ConfigStep24.register((EditorSettings) settings);
        ConfigStep25.register((EditorSettings) settings);
        ConfigStep26.register((EditorSettings) settings);
        ConfigStep27.register((EditorSettings) settings);
        ConfigStep28.register((EditorSettings) settings);
        NunitoFontRegistration.register((EditorSettings) settings);
        ConfigStep30.register((EditorSettings) settings);
        ConfigStep31.register((EditorSettings) settings);
    }
}
