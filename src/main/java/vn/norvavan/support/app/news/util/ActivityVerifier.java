package vn.norvavan.support.app.news.util;

import android.app.Activity;

import vn.norvavan.support.app.news.db.DBAccess;

/**
 * Tells whether the app is ready for a screen (the stored-posts database is open). Apps add their
 * own checks. Activities may be null.
 */
public class ActivityVerifier {

    public boolean check(Activity activity) {
        return DBAccess.getInstance() != null;
    }

    /**
     * Like check, but releases the activity when the app is not ready.
     */
    public boolean checkValidation(Activity activity) {
        boolean valid = DBAccess.getInstance() != null;
        if (!valid) {
            releaseActivity(activity);
        }
        return valid;
    }

    /**
     * Finishes the activity, if any.
     */
    public void releaseActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
    }
}
