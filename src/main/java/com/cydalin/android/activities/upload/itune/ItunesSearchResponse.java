/*
 * Gson model of an iTunes search reply; mapSearchResuleToItunes turns each entry of results into
 * an Itune.
 */
package com.cydalin.android.activities.upload.itune;

import java.util.List;

public class ItunesSearchResponse {
    public List<ItuneSearchResult> results;
    
    public static class ItuneSearchResult {
        public String trackId, trackName, artworkUrl100;
        public String artistName, previewUrl, trackViewUrl;
        public double trackPrice;
        public String currency;
    }
}
