package vn.norvavan.support.app.news.screen.main.fragment.item;

/**
 * One tab of the main pager: the id its fragment is created for, the title and an icon (0: none).
 */
public class TabItem {
    private final int mId;
    private final String mTitle;
    private final int mIcon;

    public TabItem(int id, String title, int icon) {
        mId = id;
        mTitle = title;
        mIcon = icon;
    }

    public int getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getIcon() {
        return mIcon;
    }
}
