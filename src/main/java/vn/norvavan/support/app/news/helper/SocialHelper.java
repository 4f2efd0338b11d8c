package vn.norvavan.support.app.news.helper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

import vn.norvavan.support.app.news.R;

public class SocialHelper {

    /**
     * The apps that take a shared text link (ACTION_SEND, text/plain), in the order the system
     * lists them. Empty when there is none.
     */
    public static List<ShareItem> getCommonShareApp(Activity activity) {
        List<ShareItem> items = new ArrayList<>();
        PackageManager pm = activity.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
        if (infos != null) {
            for (ResolveInfo info : infos) {
                items.add(new ShareItem(String.valueOf(info.loadLabel(pm)), R.drawable.ic_share_app,
                        info.activityInfo.packageName, info.activityInfo.name));
            }
        }
        return items;
    }

    /**
     * One share target: its label, an icon of this app's resources, and the activity to start.
     */
    public static class ShareItem {
        private String mName;
        private int mIcon;
        private String mPackageName;
        private String mClassName;

        public ShareItem(String name, int icon, String packageName, String className) {
            this.mName = name;
            this.mIcon = icon;
            this.mPackageName = packageName;
            this.mClassName = className;
        }

        public String getName() {
            return mName;
        }

        public int getIcon() {
            return mIcon;
        }

        public String getPackageName() {
            return mPackageName;
        }

        public String getClassName() {
            return mClassName;
        }
    }
}
