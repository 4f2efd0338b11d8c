package vn.norvavan.support.app.news.screen.main.fragment.item;

/**
 * One tab of the main pager: the id its fragment is created for and the title. The tabs show text
 * only, so the icon is not kept (the app passes 0).
 */
public class TabItem {
    private final int mId;
    private final String mTitle;

    public TabItem(int id, String title, int icon) {
        mId = id;
        mTitle = title;
    }

    public int getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }
}
