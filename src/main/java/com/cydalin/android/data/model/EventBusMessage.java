/*
 * Wraps an untyped payload, optional extra objects and a type tag in one message; each setter
 * returns this so a message can be built in one chained expression.
 */
package com.cydalin.android.data.model;

public class EventBusMessage {

    /**
     * Typed as Object, so readers must cast it according to type.
     */
    private Object data;
    /**
     * Extra values beyond data; stays null unless setAdditionalData is called.
     */
    private Object[] additionalData;

    private EventBusMessageType type;

    public enum EventBusMessageType {
        NEW_VIDEO_UPLOADED,
        REDEEM_SUCCEED,
        UPLOAD,
        EVENT_UNREAD_NOTIFICATION,
        EVENT_COMMENT,
        EVENT_FAN_NUMBER,
        EVENT_LIKE_NUMBER,
        EVENT_VIEW_VIDEO_NUMBER,
        EVENT_JOIN,
        EVENT_LEAVE,
        EVENT_STOP_WEBSOCKET,
        EVENT_RECHECK_UNREAD_NOTIFICATION

    }


    public EventBusMessage setData(Object data) {
        this.data = data;
        return this;
    }

    public Object getData() {
        return data;
    }

    public Object[] getAdditionalData() {
        return additionalData;
    }

    public EventBusMessage setAdditionalData(Object[] additionalData) {
        this.additionalData = additionalData;
        return this;
    }

    public EventBusMessageType getType() {
        return type;
    }

    public EventBusMessage setType(EventBusMessageType type) {
        this.type = type;
        return this;
    }
}
