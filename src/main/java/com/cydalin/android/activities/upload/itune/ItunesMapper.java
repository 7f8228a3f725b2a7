/*
 * Converts iTunes JSON models into app types: two map methods flatten search results and feed
 * entries into Itune lists, mapJsonToGenre pulls raw subgenre maps out of a genre tree, and the
 * artwork helpers rewrite the size token in a cover URL's file name by matching it against SIZES.
 */
package com.cydalin.android.activities.upload.itune;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ItunesMapper {

    public static final String SIZE_30 = "30x30";
    public static final String SIZE_40 = "40x40";
    public static final String SIZE_55 = "55x55";
    public static final String SIZE_60 = "60x60";
    public static final String SIZE_80 = "80x80";
    public static final String SIZE_100 = "100x100";
    public static final String SIZE_110 = "110x110";
    public static final String SIZE_130 = "130x130";
    public static final String SIZE_150 = "150x150";
    public static final String SIZE_160 = "160x160";
    public static final String SIZE_170 = "170x170";
    public static final String SIZE_190 = "190x190";
    public static final String SIZE_200 = "200x200";
    public static final String SIZE_220 = "220x220";
    public static final String SIZE_230 = "230x230";
    public static final String SIZE_240 = "240x240";
    public static final String SIZE_250 = "250x250";
    public static final String SIZE_340 = "340x340";
    public static final String SIZE_400 = "400x400";
    public static final String SIZE_440 = "440x440";
    public static final String SIZE_450 = "450x450";
    public static final String SIZE_460 = "460x460";
    public static final String SIZE_480 = "480x480";
    public static final String SIZE_600 = "600x600";
    public static final String SIZE_1200 = "1200x1200";
    public static final String SIZE_1400 = "1400x1400";
    
    public static final String[] SIZES = {
        SIZE_30,
        SIZE_40,
        SIZE_55,
        SIZE_60,
        SIZE_80,
        SIZE_100,
        SIZE_110,
        SIZE_130,
        SIZE_150,
        SIZE_160,
        SIZE_170,
        SIZE_190,
        SIZE_200,
        SIZE_220,
        SIZE_230,
        SIZE_240,
        SIZE_250,
        SIZE_340,
        SIZE_400,
        SIZE_440,
        SIZE_450,
        SIZE_460,
        SIZE_480,
        SIZE_600,
        SIZE_1200,
        SIZE_1400
    };
    
    /**
     * Returns url with the size token in its last path segment swapped for size, e.g.
     * .../100x100bb.jpg with 600x600 gives .../600x600bb.jpg; url must have a last path segment,
     * since a null fileName fails on contains.
     */
    public static String parseArtWorkToDifferentSize(String url, String size) {
        String fileName = Uri.parse(url).getLastPathSegment();
        String newFileName = "";
        // Each match rebuilds newFileName from the untouched fileName, so if several tokens
        // appear, only the one listed latest in SIZES is replaced.
        for (String s : SIZES) {
            if (fileName.contains(s)) {
                newFileName = fileName.replace(s, size);
            }
        }
        // No known token in the file name means the URL comes back unchanged.
        if (TextUtils.isEmpty(newFileName)) {
            return url;
        }
        // Replaces every occurrence of the old file name anywhere in url, not only in the final
        // segment.
        return url.replace(fileName, newFileName);
    }
    
    /**
     * Same rewrite with the size fixed to SIZE_1200, e.g. 100x100bb.jpg becomes 1200x1200bb.jpg.
     */
    public static String parseArtWorkTo1200(String url) {
        String fileName = Uri.parse(url).getLastPathSegment();
        String newFileName = "";
        for (String s : SIZES) {
            if (fileName.contains(s)) {
                newFileName = fileName.replace(s, SIZE_1200);
            }
        }
        if (TextUtils.isEmpty(newFileName)) {
            return url;
        }
        return url.replace(fileName, newFileName);
    }
    
    /**
     * One Itune per search result, in order; cover takes artworkUrl100 and buyUrl takes
     * trackViewUrl, and response.results must be non-null.
     */
    public static List<Itune> mapSearchResuleToItunes(ItunesSearchResponse response) {
        List<Itune> itunes = new ArrayList<>();
        for (ItunesSearchResponse.ItuneSearchResult result : response.results) {
            Itune itune = new Itune();
            itune.trackId = result.trackId;
            itune.name = result.trackName;
            itune.cover = result.artworkUrl100;
            itune.artist = result.artistName;
            itune.previewUrl = result.previewUrl;
            itune.buyUrl = result.trackViewUrl;
            itune.price = result.trackPrice;
            itune.currency = result.currency;
            itunes.add(itune);
        }
        
        return itunes;
    }
    
    /**
     * A null entry list yields an empty list, while each entry's id, name, image, link, artist and
     * price must be non-null.
     */
    public static List<Itune> mapItunesResponseToItune(ItunesResponse response) {
        List<Itune> itunes = new ArrayList<>();
        List<ItunesResponse.ItuneFeed.ItuneEntry> entries = response.feed.entry;
        
        if (entries != null) {
            for (ItunesResponse.ItuneFeed.ItuneEntry entry : entries) {
                Itune itune = new Itune();
                itune.trackId = entry.id.attributes.id;
                itune.name = entry.name.label;
                // Without images cover stays null; otherwise the first image's label is used.
                if (!entry.image.isEmpty()) {
                    itune.cover = entry.image.get(0).label;
                }
                itune.artist = entry.artist.label;
                // Links are read only when at least two exist: index 1 feeds previewUrl and index
                // 0 buyUrl; with fewer, both become empty strings.
                itune.previewUrl = !entry.link.isEmpty() && entry.link.size() > 1 ? entry.link.get(1).attributes.href : "";
                itune.buyUrl = !entry.link.isEmpty() && entry.link.size() > 1 ? entry.link.get(0).attributes.href : "";
                itune.price = entry.price.attributes.amount;
                itune.currency = entry.price.attributes.currency;
                itunes.add(itune);
            }
        }
        
        return itunes;
    }
    
    /**
     * Returns the value maps under the "subgenres" map of the entry keyed "34", in the map's
     * insertion order; they are raw Gson trees, not ItunesGenre objects, and a missing key throws
     * a NullPointerException.
     */
    public static List<LinkedTreeMap> mapJsonToGenre(LinkedTreeMap json) {
        List<LinkedTreeMap> itunes = new ArrayList<>();
        
        LinkedTreeMap musicGenre = (LinkedTreeMap) json.get("34");
        LinkedTreeMap subGenre = (LinkedTreeMap) musicGenre.get("subgenres");
        Set<String> keys = subGenre.keySet();
        for (String key : keys) {
            itunes.add((LinkedTreeMap) subGenre.get(key));
        }
        
        return itunes;
    }
}
