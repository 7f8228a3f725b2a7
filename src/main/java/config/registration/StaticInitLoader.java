/*
 * Forces class initialization of every configuration module, in the order
 * EditorConfigInitializer.configure calls them. This lets modules whose work sits in a static
 * initializer register their panels without needing a settings object. A class is initialized at
 * most once per class loader, so running this and configure, in either order, registers each panel
 * once.
 */
package config.registration;

/**
 * Forces static initialization of all configuration modules.
 */
public class StaticInitLoader {
    /**
     * Class.forName with true runs the static initializer if it has not yet run. Only
     * ClassNotFoundException is swallowed, so an error thrown by an initializer still propagates
     * and stops loadAll. Such a class is then left unusable, and later uses, including its
     * register call in configure, fail with NoClassDefFoundError.
     */
    private static <T> void initClass(Class<T> clazz) {
        try { Class.forName(clazz.getName(), true, clazz.getClassLoader()); } catch (ClassNotFoundException ignore) {}
    }
    public static void loadAll() {
        initClass(ConfigStep01.class);
        initClass(AnimatedStickerRegistration.class);
        initClass(ConfigStep03.class);
        initClass(TextDesignToolRegistration.class);
        initClass(FrameAssetRegistration.class);
        initClass(FilterRegistration.class);
        initClass(ConfigStep07.class);
        initClass(FontAssetRegistration.class);
        initClass(TransformToolRegistration.class);
        initClass(ConfigStep10.class);
        initClass(FontAssetSetThree.class);
        initClass(FontAssetSetTwo.class);
        initClass(ConfigStep13.class);
        initClass(VideoLibraryToolRegistration.class);
        initClass(ConfigStep15.class);
        initClass(OverlayAssetRegistration.class);
        initClass(ConfigStep17.class);
        initClass(ConfigStep18.class);
        initClass(ConfigStep19.class);
        initClass(ConfigStep20.class);
        initClass(ConfigStep21.class);
        initClass(CompositionToolRegistration.class);
        initClass(TrimToolRegistration.class);
        initClass(ConfigStep24.class);
        initClass(ConfigStep25.class);
        initClass(ConfigStep26.class);
        initClass(ConfigStep27.class);
        initClass(ConfigStep28.class);
        initClass(NunitoFontRegistration.class);
        initClass(ConfigStep30.class);
        initClass(ConfigStep31.class);
    }
}
