/*
 * Gson model of an iTunes feed document: the feed holds a list of entries, each built from nested
 * label and attributes objects that ItunesMapper reads to fill Itune records.
 */
package com.cydalin.android.activities.upload.itune;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ItunesResponse {
    
    @SerializedName("feed")
    public ItuneFeed feed;
    
    public static class ItuneFeed {
        @SerializedName("entry")
        public List<ItuneEntry> entry;
        
        public static class ItuneEntry {
            @SerializedName("id")
            public ItuneIdInfo id;
            /**
             * Keys with the im: prefix are named through SerializedName because a colon cannot
             * appear in a Java field name.
             */
            @SerializedName("im:name")
            public ItuneInfo name;
            @SerializedName("im:image")
            public List<ItuneInfo> image;
            @SerializedName("link")
            public List<ItuneInfo> link;
            @SerializedName("im:artist")
            public ItuneInfo artist;
            @SerializedName("im:price")
            public ItunePriceInfo price;
            
            /**
             * Gson reads amount from the attributes object as a double; ItunesMapper reads amount
             * and currency, not label.
             */
            public static class ItunePriceInfo {
                public String label;
                public ItunePriceAttributes attributes;
                
                public static class ItunePriceAttributes {
                    public double amount;
                    public String currency;
                }
            }
            
            /**
             * Shared shape for name, image, link and artist; the mapper reads label from the name,
             * image and artist objects and attributes.href from the links.
             */
            public static class ItuneInfo {
                public String label;
                public ItuneAttributes attributes;
                
                public static class ItuneAttributes {
                    public String height;
                    public String type;
                    public String title;
                    public String href;
                }
            }
            
            public static class ItuneIdInfo {
                public String label;
                public ItuneIdAttributes attributes;
                
                public static class ItuneIdAttributes {
                    /**
                     * This attribute carries the track id that mapItunesResponseToItune copies
                     * into Itune.trackId.
                     */
                    @SerializedName("im:id")
                    public String id;
                }
            }
        }
    }
}
