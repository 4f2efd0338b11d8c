/*
 * Banner ad item fixed to the 320x90 preferred zone.
 */
package vn.norvavan.app.news.item.ad;

public class AntsAdBanner90PItem extends AntsAdBannerItem {

	public AntsAdBanner90PItem() {
		super("320x90");
	}
}
