/*
 * Plain holder for a genre's id and name strings.
 */
package com.cydalin.android.activities.upload.itune;

public class ItunesGenre {
    public String id, name;
}
