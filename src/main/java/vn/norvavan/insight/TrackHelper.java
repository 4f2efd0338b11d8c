/*
 * Builds tracked events in two steps: EventBuilder collects an event's fields and Items, and
 * build() turns them into a new TrackMe. Each Item becomes its own map through Item.toMap(), so
 * the event holds only plain maps and lists. Callers then pass the TrackMe to a Tracker's send(),
 * which copies the values, adds "config_id" and queues the event.
 */
package vn.norvavan.insight;

import java.util.ArrayList;
import java.util.List;

import vn.norvavan.insight.tools.Item;

/**
 * Builders for tracked events.
 */
public class TrackHelper {

    /**
     * Collects an event's name, location, type, value and items; build() gives the TrackMe.
     * Setters chain.
     */
    public static class EventBuilder {
        private String mEventName;
        private String mLocation;
        private String mEventType;
        /**
         * Stays 0.0 if setValue is never called, so every built event carries a number under
         * "value".
         */
        private double mValue;
        private final List<Item> mItems = new ArrayList<>();

        public EventBuilder setEventName(String eventName) {
            this.mEventName = eventName;
            return this;
        }

        public EventBuilder setLocation(String location) {
            this.mLocation = location;
            return this;
        }

        public EventBuilder setEventType(String eventType) {
            this.mEventType = eventType;
            return this;
        }

        public EventBuilder setValue(double value) {
            this.mValue = value;
            return this;
        }

        /**
         * Appends the items; null adds nothing.
         */
        public EventBuilder addItems(List<Item> items) {
            if (items != null) {
                mItems.addAll(items);
            }
            return this;
        }

        public EventBuilder addItem(Item item) {
            mItems.add(item);
            return this;
        }

        /**
         * Values: "event_name", "location", "event_type", "value" and "items" (each item's map).
         */
        public TrackMe build() {
            // Items are turned into maps only here, so changes to an Item after addItem but before
            // build() are included. Each build() makes fresh maps, so calling it twice gives two
            // separate events.
            List<Object> items = new ArrayList<>();
            for (Item item : mItems) {
                items.add(item.toMap());
            }
            // Fields that were never set go in as null values, which TrackMe's HashMap allows.
            return new TrackMe()
                    .set("event_name", mEventName)
                    .set("location", mLocation)
                    .set("event_type", mEventType)
                    .set("value", mValue)
                    .set("items", items);
        }
    }
}
