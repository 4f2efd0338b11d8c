package vn.norvavan.support.app.news.parser;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vn.norvavan.support.app.news.adapter.IFlexItem;
import vn.norvavan.support.app.news.adapter.item.ImageItem;
import vn.norvavan.support.app.news.adapter.item.TextItem;
import vn.norvavan.support.app.news.adapter.item.VideoItem;

/**
 * A small HTML splitter for post content. parse collects the images of one tag; parseSimple cuts
 * the content into rows: text between media stays HTML in TextItems (one per paragraph or
 * top-level list/table/quote), img becomes an ImageItem, video a VideoItem, and any element the
 * custom handler claims becomes whatever item it returns.
 */
public class HtmlToTextParser {

    /**
     * Lets a caller turn chosen elements into its own items. html is the element's whole source,
     * from its start tag to its end tag.
     */
    public interface OnCustomTagHandler {
        boolean wantToHandleThisTag(String nodeName, String html);

        IFlexItem onHandleTag(String nodeName, String html);
    }

    /**
     * videoType is the view type given to the VideoItems made from video elements.
     */
    public static class VideoOptions {
        public int videoType;
    }

    private static final List<String> VOID_TAGS = Arrays.asList("area", "base", "br", "col", "embed",
            "hr", "img", "input", "link", "meta", "param", "source", "track", "wbr");
    /**
     * Closing one of these ends a text row, unless it sits inside a container.
     */
    private static final List<String> BLOCK_TAGS = Arrays.asList("p", "div", "h1", "h2", "h3", "h4",
            "h5", "h6");
    /**
     * Kept whole in one text row.
     */
    private static final List<String> CONTAINER_TAGS = Arrays.asList("ul", "ol", "table", "blockquote",
            "pre", "figure");

    private static final Pattern START_TAG = Pattern.compile("<([a-zA-Z][a-zA-Z0-9]*)");

    private String mTag;

    public HtmlToTextParser() {
        this("img");
    }

    /**
     * @param tag the element whose src parse collects
     */
    public HtmlToTextParser(String tag) {
        mTag = tag;
    }

    /**
     * An ImageItem for the src of every element of this parser's tag, in document order, made
     * absolute against baseUrl. Empty for null html.
     */
    public List<IFlexItem> parse(String baseUrl, String html) {
        List<IFlexItem> items = new ArrayList<>();
        if (html == null) {
            return items;
        }
        Matcher matcher = START_TAG.matcher(html);
        int from = 0;
        while (matcher.find(from)) {
            int tagEnd = findTagEnd(html, matcher.end());
            if (matcher.group(1).equalsIgnoreCase(mTag)) {
                String src = getAttribute(html.substring(matcher.start(), tagEnd), "src");
                if (src != null && src.length() > 0) {
                    ImageItem item = new ImageItem();
                    item.setLink(resolve(baseUrl, src));
                    items.add(item);
                }
            }
            from = tagEnd;
        }
        return items;
    }

    /**
     * Splits html into rows as the class comment says. The handler is asked first about every
     * element. Empty for null html.
     */
    public List<IFlexItem> parseSimple(String html, OnCustomTagHandler handler, VideoOptions videoOptions) {
        List<IFlexItem> items = new ArrayList<>();
        if (html == null) {
            return items;
        }
        StringBuilder text = new StringBuilder();
        int containerDepth = 0;
        int i = 0;
        int length = html.length();
        while (i < length) {
            int lt = html.indexOf('<', i);
            if (lt < 0) {
                text.append(html, i, length);
                break;
            }
            text.append(html, i, lt);

            if (html.startsWith("</", lt)) {
                int tagEnd = findTagEnd(html, lt + 2);
                String name = readName(html, lt + 2);
                text.append(html, lt, tagEnd);
                if (CONTAINER_TAGS.contains(name)) {
                    containerDepth = Math.max(0, containerDepth - 1);
                    if (containerDepth == 0) {
                        flushText(text, items);
                    }
                } else if (containerDepth == 0 && BLOCK_TAGS.contains(name)) {
                    flushText(text, items);
                }
                i = tagEnd;
                continue;
            }

            String name = readName(html, lt + 1);
            if (name.length() == 0) {
                // Comments, doctypes and a bare '<' stay in the text.
                int tagEnd = html.startsWith("<!--", lt) ? endOf(html, "-->", lt + 4) : lt + 1;
                text.append(html, lt, tagEnd);
                i = tagEnd;
                continue;
            }

            int tagEnd = findTagEnd(html, lt + 1);
            String startTag = html.substring(lt, tagEnd);
            boolean selfClosing = VOID_TAGS.contains(name) || startTag.endsWith("/>");
            int elementEnd = selfClosing ? tagEnd : findElementEnd(html, name, tagEnd);

            String outerHtml = html.substring(lt, elementEnd);
            if (handler.wantToHandleThisTag(name, outerHtml)) {
                flushText(text, items);
                IFlexItem item = handler.onHandleTag(name, outerHtml);
                if (item != null) {
                    items.add(item);
                }
                i = elementEnd;
                continue;
            }

            if ("img".equals(name)) {
                flushText(text, items);
                String src = getAttribute(startTag, "src");
                if (src != null && src.length() > 0) {
                    ImageItem item = new ImageItem();
                    item.setLink(src);
                    items.add(item);
                }
                i = tagEnd;
            } else if ("video".equals(name)) {
                flushText(text, items);
                String src = getAttribute(startTag, "src");
                if (src == null || src.length() == 0) {
                    // The first <source> inside gives the link.
                    Matcher source = Pattern.compile("(?i)<source\\b[^>]*>").matcher(outerHtml);
                    if (source.find()) {
                        src = getAttribute(source.group(), "src");
                    }
                }
                if (src != null && src.length() > 0) {
                    VideoItem item = new VideoItem();
                    item.setLink(src);
                    item.setTitle(getAttribute(startTag, "title"));
                    item.setViewType(videoOptions.videoType);
                    items.add(item);
                }
                i = elementEnd;
            } else {
                text.append(startTag);
                if (!selfClosing && CONTAINER_TAGS.contains(name)) {
                    containerDepth++;
                }
                i = tagEnd;
            }
        }
        flushText(text, items);
        return items;
    }

    /**
     * Adds the collected HTML as a TextItem when it shows any text, then empties the buffer.
     */
    private static void flushText(StringBuilder text, List<IFlexItem> items) {
        String chunk = text.toString().trim();
        text.setLength(0);
        String visible = chunk.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").trim();
        if (visible.length() > 0) {
            TextItem item = new TextItem();
            item.setContent(chunk);
            items.add(item);
        }
    }

    /**
     * Lower-case tag name starting at from, empty when none.
     */
    private static String readName(String html, int from) {
        int end = from;
        while (end < html.length() && (Character.isLetterOrDigit(html.charAt(end)))) {
            end++;
        }
        if (end == from || !Character.isLetter(html.charAt(from))) {
            return "";
        }
        return html.substring(from, end).toLowerCase(Locale.US);
    }

    /**
     * Index just past the '>' closing the tag begun before from, skipping quoted values; the end of
     * html when unclosed.
     */
    private static int findTagEnd(String html, int from) {
        char quote = 0;
        for (int i = from; i < html.length(); i++) {
            char c = html.charAt(i);
            if (quote != 0) {
                if (c == quote) {
                    quote = 0;
                }
            } else if (c == '"' || c == '\'') {
                quote = c;
            } else if (c == '>') {
                return i + 1;
            }
        }
        return html.length();
    }

    /**
     * Index just past the end tag matching an element of this name opened before from, counting
     * nested ones; from itself when there is no end tag.
     */
    private static int findElementEnd(String html, String name, int from) {
        Matcher matcher = Pattern.compile("(?i)<(/?)" + name + "\\b[^>]*>").matcher(html);
        int depth = 1;
        int index = from;
        while (matcher.find(index)) {
            if (matcher.group(1).length() > 0) {
                depth--;
                if (depth == 0) {
                    return matcher.end();
                }
            } else if (!matcher.group().endsWith("/>")) {
                depth++;
            }
            index = matcher.end();
        }
        return from;
    }

    private static int endOf(String html, String marker, int from) {
        int index = html.indexOf(marker, from);
        return index < 0 ? html.length() : index + marker.length();
    }

    /**
     * The value of an attribute of a start tag, with &amp;amp; decoded; null when absent.
     */
    private static String getAttribute(String startTag, String attribute) {
        Matcher matcher = Pattern.compile("(?i)\\s" + attribute
                + "\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s\"'>/]+(?:/[^\\s\"'>/]+)*))").matcher(startTag);
        if (!matcher.find()) {
            return null;
        }
        String value = matcher.group(1) != null ? matcher.group(1)
                : matcher.group(2) != null ? matcher.group(2) : matcher.group(3);
        return value.trim().replace("&amp;", "&");
    }

    private static String resolve(String baseUrl, String link) {
        if (baseUrl == null) {
            return link;
        }
        try {
            return new URL(new URL(baseUrl), link).toString();
        } catch (MalformedURLException e) {
            return link;
        }
    }
}
