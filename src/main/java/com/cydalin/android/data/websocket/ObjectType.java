/*
 * Holds an object's kind name and id, set together by the constructor. The four constants supply
 * the kind strings video, brand, campaign and product.
 */
package com.cydalin.android.data.websocket;

public class ObjectType {

    public static final String OBJECT_VIDEO = "video";
    public static final String OBJECT_BRAND = "brand";
    public static final String OBJECT_CAMPAIGN = "campaign";
    public static final String OBJECT_PRODUCT = "product";
    public String objectName;
    public String objectId;

    public ObjectType(String objectName, String objectId){
        this.objectName = objectName;
        this.objectId = objectId;
    }


}
