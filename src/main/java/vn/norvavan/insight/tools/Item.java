/*
 * Describes one content item as chained fields, then flattens them with toMap() into the eight
 * named values that EventBuilder.build() puts in an event's "items" list. Keywords and custom
 * fields build up across calls. toMap() copies both collections, so an event that is already built
 * is not changed by later edits to the Item it came from.
 */
package vn.norvavan.insight.tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One content item attached to a tracked event. Setters chain.
 */
public class Item {
    private String mId;
    private String mTitle;
    private String mType;
    private String mCategory;
    private String mPosition;
    private final List<String> mKeywords = new ArrayList<>();
    /**
     * Stays 0.0 unless setValue is called.
     */
    private double mValue;
    private final Map<String, String> mCustomFields = new HashMap<>();

    public Item setId(String id) {
        this.mId = id;
        return this;
    }

    public Item setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    public Item setType(String type) {
        this.mType = type;
        return this;
    }

    public Item setCategory(String category) {
        this.mCategory = category;
        return this;
    }

    public Item setPosition(String position) {
        this.mPosition = position;
        return this;
    }

    /**
     * Appends, so repeated calls add up and duplicates are kept. Passing a null list throws a
     * NullPointerException from addAll.
     */
    public Item addKeywords(List<String> keywords) {
        mKeywords.addAll(keywords);
        return this;
    }

    public Item setValue(double value) {
        this.mValue = value;
        return this;
    }

    /**
     * Adds the fields, replacing earlier ones of the same name.
     */
    public Item addCustomFields(Map<String, String> fields) {
        // Example: {"a":"1"} and then {"a":"2","b":"3"} leave a=2 and b=3. A null map throws from
        // putAll.
        mCustomFields.putAll(fields);
        return this;
    }

    /**
     * The item's values by name, as sent with the event.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", mId);
        map.put("title", mTitle);
        map.put("type", mType);
        map.put("category", mCategory);
        map.put("position", mPosition);
        // Copies, so a later addKeywords or addCustomFields call on this Item does not change a
        // map that has already been returned, such as one inside an event queued by Tracker.send.
        map.put("keywords", new ArrayList<>(mKeywords));
        map.put("value", mValue);
        map.put("custom_fields", new HashMap<>(mCustomFields));
        return map;
    }
}
