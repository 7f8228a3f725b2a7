/*
 * Carries one comment with its author, text, timestamps and report count, read from JSON via Gson
 * and Serializable so it can be passed whole. Fields marked Expose are the ones kept when Gson is
 * set to require that annotation; presentId and number are left out in that mode.
 */
package com.cydalin.android.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Comment implements Serializable {


    /**
     * Read from the JSON key videoId, not presentId.
     */
    @SerializedName("videoId")
    public String presentId;

    @Expose
    private String comment;

    @Expose
    @SerializedName("_id")
    private String id;

    @Expose
    private User user;

    @Expose
    private long created;

    @Expose
    private long modified;


    @Expose
    @SerializedName("reports_count")
    private Integer reportsCount;


    @SerializedName("number")
    public int number;

    /**
     * Leaves presentId and reportsCount null and number zero; they change only through Gson,
     * setReportsCount or direct field access.
     */
    public Comment(String id, User user, String comment, long created, long modified) {
        this.id = id;
        this.user = user;
        this.comment = comment;
        this.created = created;
        this.modified = modified;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Integer getReportsCount() {
        return reportsCount;
    }

    public void setReportsCount(Integer reportsCount) {
        this.reportsCount = reportsCount;
    }

    /**
     * Takes a boxed Integer and widens it into a long, so null throws NullPointerException and
     * values are limited to int range.
     */
    public void setCreated(Integer created) {
        this.created = created;
    }

    public long getCreated() {
        return this.created;
    }

    public long getModified() {
        return modified;
    }

    /**
     * Same unboxing as setCreated: a null argument throws NullPointerException.
     */
    public void setModified(Integer modified) {
        this.modified = modified;
    }

}
