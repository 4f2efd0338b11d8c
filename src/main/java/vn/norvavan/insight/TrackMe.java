package vn.norvavan.insight;

import java.util.HashMap;
import java.util.Map;

/**
 * One built event: named values, ready to send.
 */
public class TrackMe {
    private final Map<String, Object> mValues = new HashMap<>();

    TrackMe set(String key, Object value) {
        mValues.put(key, value);
        return this;
    }

    /**
     * A copy of the event's values by name.
     */
    public Map<String, Object> toMap() {
        return new HashMap<>(mValues);
    }
}
