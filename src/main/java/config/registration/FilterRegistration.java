/*
 * Fills the filter reference in the editor settings with seventy entries: the shared
 * FilterAsset.DEFAULT, followed by FilterPreset01 through FilterPreset69 in numeric order.
 * register looks up one AssetReference for FilterAsset.class from the settings' AssetConfig and
 * appends each entry to it. No other state is kept. It runs as the sixth step of
 * EditorConfigInitializer.configure, right after the frame assets.
 */
package config.registration;

import filterpresets.FilterPreset01;
import filterpresets.FilterPreset02;
import filterpresets.FilterPreset03;
import filterpresets.FilterPreset04;
import filterpresets.FilterPreset05;
import filterpresets.FilterPreset06;
import filterpresets.FilterPreset07;
import filterpresets.FilterPreset08;
import filterpresets.FilterPreset42;
import filterpresets.FilterPreset43;
import filterpresets.FilterPreset44;
import filterpresets.FilterPreset45;
import filterpresets.FilterPreset46;
import filterpresets.FilterPreset47;
import filterpresets.FilterPreset48;
import filterpresets.FilterPreset49;
import filterpresets.FilterPreset50;
import filterpresets.FilterPreset51;
import filterpresets.FilterPreset52;
import filterpresets.FilterPreset53;
import filterpresets.FilterPreset54;
import filterpresets.FilterPreset55;
import filterpresets.FilterPreset56;
import filterpresets.FilterPreset57;
import filterpresets.FilterPreset58;
import filterpresets.FilterPreset59;
import filterpresets.FilterPreset60;
import filterpresets.FilterPreset61;
import filterpresets.FilterPreset62;
import filterpresets.FilterPreset63;
import filterpresets.FilterPreset64;
import filterpresets.FilterPreset65;
import filterpresets.FilterPreset66;
import filterpresets.FilterPreset67;
import filterpresets.FilterPreset68;
import filterpresets.FilterPreset69;

import editorsettings.EditorSettings;
import filter.FilterAsset;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import reference.AssetReference;

/**
 * Registers the filter assets.
 */
final class FilterRegistration {
    /**
     * settings must not be null, since getConfig is called on it first; nothing is added if that
     * lookup throws. The method neither clears the reference nor checks for entries already in it,
     * so each call appends seventy more.
     */
    static void register(final EditorSettings settings) {
        // The reference is fetched once and reused, so every one of the seventy entries lands in
        // the same AssetReference object.
        final AssetReference ASSET_REFERENCE_FILTER = settings.getConfig(AssetConfig.class)
                .g0(FilterAsset.class);
        // DEFAULT goes in first, ahead of every preset. It is the same static object on each call,
        // while each preset below is built fresh with new.
        ASSET_REFERENCE_FILTER.add(FilterAsset.DEFAULT);
        // Each preset constructor takes no arguments, so everything a preset holds comes from its
        // own class. Presets 01 to 08 are named through imports.
        ASSET_REFERENCE_FILTER.add(new FilterPreset01());
        ASSET_REFERENCE_FILTER.add(new FilterPreset02());
        ASSET_REFERENCE_FILTER.add(new FilterPreset03());
        ASSET_REFERENCE_FILTER.add(new FilterPreset04());
        ASSET_REFERENCE_FILTER.add(new FilterPreset05());
        ASSET_REFERENCE_FILTER.add(new FilterPreset06());
        ASSET_REFERENCE_FILTER.add(new FilterPreset07());
        ASSET_REFERENCE_FILTER.add(new FilterPreset08());
        // From 09 to 41 the class names are written fully qualified instead of imported. They are
        // in the same filterpresets package as the imported presets, so only the spelling differs,
        // and either form works when adding a preset.
        ASSET_REFERENCE_FILTER.add(new filterpresets.FilterPreset09());
        ASSET_REFERENCE_FILTER.add(new filterpresets.FilterPreset10());
        ASSET_REFERENCE_FILTER.add(new filterpresets.FilterPreset11());
        ASSET_REFERENCE_FILTER.add(new filterpresets.FilterPreset12());
        ASSET_REFERENCE_FILTER.add(new filterpresets.FilterPreset13());
        ASSET_REFERENCE_FILTER.add(new filterpresets.FilterPreset14());
        ASSET_REFERENCE_FILTER.add(new filterpresets.FilterPreset15());
        ASSET_REFERENCE_FILTER.add(new filterpresets.FilterPreset16());
        ASSET_REFERENCE_FILTER.add(new filterpresets.FilterPreset17());
        ASSET_REFERENCE_FILTER.add(new filterpresets.FilterPreset18());
        ASSET_REFERENCE_FILTER.add(new filterpresets.FilterPreset19());
        // Running count: DEFAULT plus presets 01 to 20 gives twenty-one adds up to this point.
        ASSET_REFERENCE_FILTER.add(new filterpresets.FilterPreset20());
        ASSET_REFERENCE_FILTER.add(new filterpresets.FilterPreset21());
        ASSET_REFERENCE_FILTER.add(new filterpresets.FilterPreset22());
        ASSET_REFERENCE_FILTER.add(new filterpresets.FilterPreset23());
        ASSET_REFERENCE_FILTER.add(new filterpresets.FilterPreset24());
        ASSET_REFERENCE_FILTER.add(new filterpresets.FilterPreset25());
        ASSET_REFERENCE_FILTER.add(new filterpresets.FilterPreset26());
        ASSET_REFERENCE_FILTER.add(new filterpresets.FilterPreset27());
        ASSET_REFERENCE_FILTER.add(new filterpresets.FilterPreset28());
        ASSET_REFERENCE_FILTER.add(new filterpresets.FilterPreset29());
        ASSET_REFERENCE_FILTER.add(new filterpresets.FilterPreset30());
        ASSET_REFERENCE_FILTER.add(new filterpresets.FilterPreset31());
        ASSET_REFERENCE_FILTER.add(new filterpresets.FilterPreset32());
        ASSET_REFERENCE_FILTER.add(new filterpresets.FilterPreset33());
        ASSET_REFERENCE_FILTER.add(new filterpresets.FilterPreset34());
        ASSET_REFERENCE_FILTER.add(new filterpresets.FilterPreset35());
        ASSET_REFERENCE_FILTER.add(new filterpresets.FilterPreset36());
        ASSET_REFERENCE_FILTER.add(new filterpresets.FilterPreset37());
        ASSET_REFERENCE_FILTER.add(new filterpresets.FilterPreset38());
        ASSET_REFERENCE_FILTER.add(new filterpresets.FilterPreset39());
        ASSET_REFERENCE_FILTER.add(new filterpresets.FilterPreset40());
        ASSET_REFERENCE_FILTER.add(new filterpresets.FilterPreset41());
        // The imported short names resume at 42 and run to 69 with no gaps.
        ASSET_REFERENCE_FILTER.add(new FilterPreset42());
        ASSET_REFERENCE_FILTER.add(new FilterPreset43());
        ASSET_REFERENCE_FILTER.add(new FilterPreset44());
        ASSET_REFERENCE_FILTER.add(new FilterPreset45());
        ASSET_REFERENCE_FILTER.add(new FilterPreset46());
        ASSET_REFERENCE_FILTER.add(new FilterPreset47());
        ASSET_REFERENCE_FILTER.add(new FilterPreset48());
        ASSET_REFERENCE_FILTER.add(new FilterPreset49());
        ASSET_REFERENCE_FILTER.add(new FilterPreset50());
        ASSET_REFERENCE_FILTER.add(new FilterPreset51());
        ASSET_REFERENCE_FILTER.add(new FilterPreset52());
        ASSET_REFERENCE_FILTER.add(new FilterPreset53());
        ASSET_REFERENCE_FILTER.add(new FilterPreset54());
        ASSET_REFERENCE_FILTER.add(new FilterPreset55());
        ASSET_REFERENCE_FILTER.add(new FilterPreset56());
        ASSET_REFERENCE_FILTER.add(new FilterPreset57());
        ASSET_REFERENCE_FILTER.add(new FilterPreset58());
        ASSET_REFERENCE_FILTER.add(new FilterPreset59());
        ASSET_REFERENCE_FILTER.add(new FilterPreset60());
        ASSET_REFERENCE_FILTER.add(new FilterPreset61());
        ASSET_REFERENCE_FILTER.add(new FilterPreset62());
        ASSET_REFERENCE_FILTER.add(new FilterPreset63());
        ASSET_REFERENCE_FILTER.add(new FilterPreset64());
        ASSET_REFERENCE_FILTER.add(new FilterPreset65());
        ASSET_REFERENCE_FILTER.add(new FilterPreset66());
        ASSET_REFERENCE_FILTER.add(new FilterPreset67());
        ASSET_REFERENCE_FILTER.add(new FilterPreset68());
        // FilterPreset69 is the last of the seventy adds. A preset appended after it needs an
        // import or a fully qualified name, and it lands after 69 in call order.
        ASSET_REFERENCE_FILTER.add(new FilterPreset69());
    }
}
