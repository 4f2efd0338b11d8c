package vn.norvavan.support.app.news.adapter;

import java.util.List;

/**
 * Shared list view types. A post list mixes one big row with four small ones.
 */
public class ViewType {
    public static final int POST_BIG = 1;
    public static final int POST_SMALL = 21;

    /**
     * Gives every fifth item of the given class the big type and the others the small type,
     * counting only items of that class: indices 0, 5, 10 are big. Other items are left as they are.
     */
    public static void applyBigSmallViewTypeFor(List<? extends IFlexItem> items, Class clazz) {
        if (items == null) {
            return;
        }
        int i = 0;
        for (IFlexItem item : items) {
            if (clazz.isInstance(item) && item instanceof BaseFlexItem) {
                ((BaseFlexItem) item).setViewType(i % 5 == 0 ? POST_BIG : POST_SMALL);
                i++;
            }
        }
    }
}
