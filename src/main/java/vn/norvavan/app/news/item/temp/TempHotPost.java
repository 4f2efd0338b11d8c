/*
 * Marks a post as hot; it adds no fields to TempPost.
 */
package vn.norvavan.app.news.item.temp;

public class TempHotPost extends TempPost {
}
