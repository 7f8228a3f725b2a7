/*
 * Rewrites artwork image URLs whose last path segment carries a square size token such as 100x100,
 * swapping that token for another size. Both methods take the last path segment, look for each
 * entry of SIZES in it, and on a match put the edited segment back into the full URL; with no
 * match the URL comes back unchanged. parseArtWorkTo1200 is the same walk with the target fixed at
 * SIZE_1200.
 */
package com.cydalin.android.helper;

import android.net.Uri;
import android.text.TextUtils;

public class ItuneUtils {
    public static final String SIZE_30   = "30x30";
    public static final String SIZE_40   = "40x40";
    public static final String SIZE_55   = "55x55";
    public static final String SIZE_60   = "60x60";
    public static final String SIZE_80   = "80x80";
    public static final String SIZE_100  = "100x100";
    public static final String SIZE_110  = "110x110";
    public static final String SIZE_130  = "130x130";
    public static final String SIZE_150  = "150x150";
    public static final String SIZE_160  = "160x160";
    public static final String SIZE_170  = "170x170";
    public static final String SIZE_190  = "190x190";
    public static final String SIZE_200  = "200x200";
    public static final String SIZE_220  = "220x220";
    public static final String SIZE_230  = "230x230";
    public static final String SIZE_240  = "240x240";
    public static final String SIZE_250  = "250x250";
    public static final String SIZE_340  = "340x340";
    public static final String SIZE_400  = "400x400";
    public static final String SIZE_440  = "440x440";
    public static final String SIZE_450  = "450x450";
    public static final String SIZE_460  = "460x460";
    public static final String SIZE_480  = "480x480";
    public static final String SIZE_600  = "600x600";
    public static final String SIZE_1200 = "1200x1200";
    public static final String SIZE_1400 = "1400x1400";

    /**
     * Order matters: the scan in both methods keeps only the last entry here that the segment
     * contains.
     */
    public static final String[] SIZES   = { SIZE_30,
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
     * Example: for a URL ending in /abc100x100bb.jpg and target SIZE_600, the segment becomes
     * abc600x600bb.jpg and the URL is rebuilt with it. Precondition: urlArt must parse to a URI
     * with at least one path segment.
     */
    public static String parseArtWorkToDifferentSize( String urlArt, String sizeTarget ) {
        String newUrl        = "";
        String pathLastSegment = Uri.parse( urlArt ).getLastPathSegment();

        // Each match rebuilds newUrl from the untouched segment, so with several matches only the
        // last size in SIZES is swapped, not all of them.
        for ( String size : SIZES ) {
            if ( pathLastSegment.contains( size ) ) {
                newUrl = pathLastSegment.replace( size, sizeTarget );
            }
        }

        if ( !TextUtils.isEmpty( newUrl ) ) {
            // String.replace swaps every occurrence of the segment text in the URL, not only the
            // one at the end.
            return urlArt.replace( pathLastSegment, newUrl );
        }
        else {
            // Also reached when the target is empty and the token was the whole segment, since
            // newUrl is then empty too.
            return urlArt;
        }
    }

    public static String parseArtWorkTo1200( String urlArt ) {
        String newUrl        = "";
        String pathLastSegment = Uri.parse( urlArt ).getLastPathSegment();

        // A segment already holding 1200x1200 still matches, so the URL is rebuilt unchanged.
        for ( String size : SIZES ) {
            if ( pathLastSegment.contains( size ) ) {
                newUrl = pathLastSegment.replace( size, SIZE_1200 );
            }
        }

        if ( !TextUtils.isEmpty( newUrl ) ) {
            return urlArt.replace( pathLastSegment, newUrl );
        }
        else {
            return urlArt;
        }
    }
}
