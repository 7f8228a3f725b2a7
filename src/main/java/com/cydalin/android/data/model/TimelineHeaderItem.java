/*
 * Groups Present items under one date and FanfareLocation for a timeline header, with first, last
 * and more-items flags. The constructor starts with an empty list and haveMoreItems true; callers
 * fill items through getItems or setItems and change the flags through their setters.
 */
package com.cydalin.android.data.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TimelineHeaderItem {

    Date date;
    /**
     * Not set by the constructor, so it is null until setLocationTitle is called.
     */
    String locationTitle;
    FanfareLocation location;
    /**
     * firstItem and lastItem start false and change only through their setters.
     */
    boolean firstItem, lastItem, haveMoreItems;
    /**
     * Declared as ArrayList, so setItems accepts only that type even though getItems returns it as
     * List.
     */
    ArrayList<Present> items;

    public TimelineHeaderItem(Date date, FanfareLocation location) {
        this.date = date;
        this.location = location;
        this.items = new ArrayList<>();
        this.haveMoreItems = true;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public FanfareLocation getLocation() {
        return location;
    }

    public void setLocation(FanfareLocation location) {
        this.location = location;
    }

    public String getLocationTitle() {
        return locationTitle;
    }

    public void setLocationTitle(String locationTitle) {
        this.locationTitle = locationTitle;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes this header.
     */
    public List<Present> getItems() {
        return this.items;
    }

    /**
     * Stores the caller's list itself, so later changes by the caller show here; null is stored as
     * is.
     */
    public void setItems(ArrayList<Present> presents) {
        this.items = presents;
    }

    public boolean isFirstItem() {
        return firstItem;
    }

    public void setFirstItem(boolean firstItem) {
        this.firstItem = firstItem;
    }

    public boolean isLastItem() {
        return lastItem;
    }

    public void setLastItem(boolean lastItem) {
        this.lastItem = lastItem;
    }

    public boolean isHaveMoreItems() {
        return this.haveMoreItems;
    }

    public void setHaveMoreItems(boolean haveMoreItems) {
        this.haveMoreItems = haveMoreItems;
    }

    @Override
    public String toString() {
        // Includes each item's own toString, so the output grows with the list.
        return "TimelineHeaderItem{" +
                "date=" + date +
                ", locationTitle='" + locationTitle + '\'' +
                ", location=" + location +
                ", firstItem=" + firstItem +
                ", lastItem=" + lastItem +
                ", haveMoreItems=" + haveMoreItems +
                ", items=" + items +
                "}";
    }
}
