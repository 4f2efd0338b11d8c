/*
 * Static helpers that turn raw TempPost and TempEvent records into list items, add a post's
 * details to an analytics event, and tidy server strings. convertToPostList copies each record and
 * marks it hot or normal. It gives normal posts a big or small view type based on their position
 * in the list. Its two shorter forms always pass useDefAction as true. The converters and string
 * helpers return null for missing or empty input instead of an empty result.
 */
package vn.norvavan.app.news.util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vn.norvavan.app.news.item.event.Event;
import vn.norvavan.app.news.item.post.Post;
import vn.norvavan.app.news.item.temp.TempEvent;
import vn.norvavan.app.news.item.temp.TempPost;
import vn.norvavan.insight.TrackHelper;
import vn.norvavan.insight.tools.Item;
import vn.norvavan.support.app.news.adapter.IFlexItem;
import vn.norvavan.support.app.news.adapter.ViewType;
import vn.norvavan.support.app.news.item.category.Category;
import vn.norvavan.support.util.Util;

public class DataUtil {

    /**
     * Same as the four-argument form with a value of 0.
     */
    public static TrackHelper.EventBuilder buildFlexItemForAntsInsightItem(TrackHelper.EventBuilder eventBuilder, IFlexItem item, int position) {
        return buildFlexItemForAntsInsightItem(eventBuilder, item, position, 0);
    }

    /**
     * Only Post items are added. For any other item, or for null, the builder comes back
     * unchanged. The post's updated date is stored as text under the custom field posttime, its
     * tag titles become keywords, and the position is written as text, so 3 becomes "3".
     */
    public static TrackHelper.EventBuilder buildFlexItemForAntsInsightItem(TrackHelper.EventBuilder eventBuilder, IFlexItem item, int position, double value) {
        if (item instanceof Post) {
            Post post = (Post) item;
            Map<String, String> customFields = new HashMap<>();
            customFields.put("posttime", String.valueOf(post.getUpdatedDate()));
            List<String> keywords = new ArrayList<>();
            // When Util.isListValid rejects the tags, an empty keyword list is still passed, not
            // null.
            if (Util.isListValid(post.getTags())) {
                for (Category tag : post.getTags()) {
                    keywords.add(tag.getTitle());
                }
            }
            eventBuilder.addItem(new Item()
                    .setId(post.getId())
                    .setTitle(post.getTitle())
                    .setType("news")
                    .setCategory(post.getCategoryName())
                    .addKeywords(keywords)
                    .setPosition(String.valueOf(position))
                    .setValue(value)
                    .addCustomFields(customFields));
        }
        return eventBuilder;
    }

    /**
     * Returns null, not an empty list, when Util.isListValid rejects tempEvents, so callers must
     * check for null.
     */
    public static List<Event> convertToEventList(List<TempEvent> tempEvents, boolean useDefAction) {
        List<Event> events = null;
        if (Util.isListValid(tempEvents)) {
            events = new ArrayList<>();
            for (TempEvent tempEvent : tempEvents) {
                Event event = new Event();
                event.setUseDefaultAction(useDefAction);
                event.copyFrom(tempEvent);
                events.add(event);
            }
        }
        return events;
    }

    /**
     * Hot posts have the default action on, are marked hot and not countable, and keep whatever
     * view type copyFrom gave them.
     */
    public static List<Post> convertToHotPostList(List<TempPost> tempPosts) {
        return convertToPostList(tempPosts, true, true);
    }

    /**
     * Normal posts with the default action on.
     */
    public static List<Post> convertToPostList(List<TempPost> tempPosts) {
        return convertToPostList(tempPosts, true, false);
    }

    /**
     * Returns null when Util.isListValid rejects the input. The index i counts every post from 0,
     * hot or not.
     */
    public static List<Post> convertToPostList(List<TempPost> tempPosts, boolean useDefAction, boolean isHot) {
        List<Post> posts = null;
        if (Util.isListValid(tempPosts)) {
            posts = new ArrayList<>();
            int i = 0;
            for (TempPost tempPost : tempPosts) {
                Post post = new Post();
                post.setUseDefaultAction(useDefAction);

                post.copyFrom(tempPost);
                post.setHot(isHot);
                // Countable is the inverse of hot, so hot posts are never counted.
                post.setCanCount(!isHot);

                // every fifth non-hot post uses the large view type
                if (!isHot) {
                    // i starts at 0, so positions 0, 5, 10 and so on are big and all others are
                    // small; a list of 7 gives big, small, small, small, small, big, small.
                    if (i % 5 == 0) {
                        post.setViewType(ViewType.POST_BIG);
                    } else {
                        post.setViewType(ViewType.POST_SMALL);
                    }
                }

                posts.add(post);
                i++;
            }
        }
        return posts;
    }

    public static int getCurrentMonth() {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        // Calendar.MONTH is zero-based, so January is 0; adding one gives 1 to 12, read in the
        // device's default time zone.
        return c.get(Calendar.MONTH) + 1;
    }

    /**
     * Each pattern is a regular expression applied with replaceAll to the result of the one
     * before, so order matters and "$" in replacement refers to groups. Null or empty content
     * returns null. Null or no patterns return the content unchanged.
     */
    public static String replaceUglyString(String content, String replacement, String... patterns) {
        if (content == null || content.length() < 1) {
            content = null;
        } else {
            if (patterns != null && patterns.length != 0) {
                for (String pattern : patterns) {
                    content = content.replaceAll(pattern, replacement);
                }
            }
        }
        return content;
    }

    /**
     * Removes a leading "retvar = ", then a leading "retvar=". Both checks run, so "retvar =
     * retvar=x" becomes "x" and "retvar=x" also becomes "x". Null or empty input returns null.
     */
    public static String resolveUglyRetvarString(String content) {
        if (content == null || content.length() < 1) {
            content = null;
        } else {
            if (content.startsWith("retvar = ")) {
                content = content.substring("retvar = ".length());
            }
            if (content.startsWith("retvar=")) {
                content = content.substring("retvar=".length());
            }
        }
        return content;
    }

}
