package vn.norvavan.support.app.news.item.api;

import android.os.Parcelable;

/**
 * Base of the parcelable API replies; subclasses write and read their own fields.
 */
public abstract class APIItem implements Parcelable {
}
