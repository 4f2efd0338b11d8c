package vn.norvavan.support.appinfo;

/**
 * A remote app resource (e.g. the splash icon), known by its name.
 */
public class ResourceItem {
    private final String mName;

    public ResourceItem(String name) {
        this.mName = name;
    }

    public String getName() {
        return mName;
    }
}
