/*
 * Banner ad item fixed to the 300x250 preferred zone.
 */
package vn.norvavan.app.news.item.ad;

public class AntsAdBanner250PItem extends AntsAdBannerItem {

	public AntsAdBanner250PItem() {
		super("300x250");
	}

}
