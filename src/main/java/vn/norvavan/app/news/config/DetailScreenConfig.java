/*
 * Builds the item list for a post detail screen and exposes hook methods that steer how it is
 * built. The header builders copy display fields from a post into a fresh Post that carries the
 * header view type. parseDetailData turns the post's HTML into items, then adds a tags footer, ad
 * items and related posts. Several public hooks here return fixed values, and the builders read
 * some of them, so a subclass can change the output by overriding those hooks.
 */
package vn.norvavan.app.news.config;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import vn.norvavan.app.news.R;
import vn.norvavan.app.news.item.ad.AntsAdBanner250PItem;
import vn.norvavan.app.news.item.category.NewsTagsItem;
import vn.norvavan.app.news.item.post.DetailPostData;
import vn.norvavan.app.news.item.post.Post;
import vn.norvavan.support.app.news.ad.item.NativeItem;
import vn.norvavan.support.app.news.adapter.BaseFlexItem;
import vn.norvavan.support.app.news.adapter.IFlexItem;
import vn.norvavan.support.app.news.adapter.ViewType;
import vn.norvavan.support.app.news.adapter.decoration.FlexItemDecorator;
import vn.norvavan.support.app.news.adapter.item.LoadingItem;
import vn.norvavan.support.app.news.adapter.item.MultiMediaItem;
import vn.norvavan.support.app.news.adapter.item.TextItem;
import vn.norvavan.support.app.news.adapter.item.VideoItem;
import vn.norvavan.support.app.news.helper.ImageItemHelper;
import vn.norvavan.support.app.news.parser.HtmlToTextParser;
import vn.norvavan.support.app.news.screen.detail.fragment.DetailContentListFragment;
import vn.norvavan.support.util.Formatter;
import vn.norvavan.support.util.Util;

public class DetailScreenConfig {

    /**
     * parseDetailData and the header builders read getDefaultHeaderViewType, useTagInHeader,
     * useTagInFooter, getDefaultVideoType, getVideoType and getCustomTagHandler, so overriding any
     * of these changes the built list.
     */
    public int getDefaultHeaderViewType() {
        return 1000;
    }

    public boolean useTagInHeader() {
        return false;
    }

    public boolean useTagInFooter() {
        return true;
    }

    public int getDefaultVideoType() {
        return 3;
    }

    /**
     * Ignores both arguments and gives every video from an iframe the same view type.
     */
    public int getVideoType(Context context, String videoLink){
        return 1035;
    }

    public boolean handleInnerLink(Context context, String link) {
        return false;
    }

    /**
     * Can use for add more custom parser
     *
     * @return current custom parser
     */
    public HtmlToTextParser.OnCustomTagHandler getCustomTagHandler() {
        // A null handler makes parseDetailData fall back to its own handler, which takes iframes
        // only.
        return null;
    }

    public boolean isShowHeader() {
        return true;
    }

    /**
     * Returns null when the post or its detail post is missing. The header is a new Post with
     * copied fields, so setting its view type and default action leaves the source post untouched.
     * Tags are copied only when useTagInHeader is true.
     */
    public List<? extends IFlexItem> createFullHeaderItems(DetailPostData post) {
        List<IFlexItem> headerList = null;
        if (post != null) {
            Post refPost = post.getDetailPost();
            if (refPost != null) {
                headerList = new ArrayList<>();
                Post headerItem = new Post();
                headerItem.setTitle(refPost.getTitle());
                headerItem.setCategory(refPost.getCategory());
                headerItem.setCategoryName(refPost.getCategoryName());
                headerItem.setCreatedDate(refPost.getCreatedDate());
                headerItem.setUpdatedDate(refPost.getUpdatedDate());
                headerItem.setDesc(refPost.getDesc());
                headerItem.setThumbBig(refPost.getThumbBig());
                headerItem.setViewType(getDefaultHeaderViewType());//set for header intent
                if (useTagInHeader()) {
                    headerItem.setTags(refPost.getTags());
                }
                headerItem.setUseDefaultAction(true);
                //add item
                headerList.add(headerItem);
            }
        }
        return headerList;
    }

    /**
     * Unlike the full header, this one never copies tags. It returns an empty list, not null, when
     * the post or its title is null.
     */
    public List<? extends IFlexItem> createPreFillHeader(Post preFill, boolean isPreFill) {
        List<IFlexItem> list;
        if (preFill != null && preFill.getTitle() != null) {
            list = new ArrayList<>();
            Post headerItem = new Post();
            headerItem.setCategory(preFill.getCategory());
            headerItem.setTitle(preFill.getTitle());
            headerItem.setCategoryName(preFill.getCategoryName());
            headerItem.setCreatedDate(preFill.getCreatedDate());
            headerItem.setUpdatedDate(preFill.getUpdatedDate());
            headerItem.setDesc(preFill.getDesc());
            headerItem.setThumbBig(preFill.getThumbBig());
            headerItem.setViewType(getDefaultHeaderViewType());//set for header intent
            headerItem.setUseDefaultAction(true);
            //add item
            list.add(headerItem);

            //check to add preFill loading
            if (isPreFill) {
                // With isPreFill true the list holds the header and then a loading item; otherwise
                // it holds the header alone.
                LoadingItem preFillLoadingItem = new LoadingItem();
                preFillLoadingItem.setViewType(LoadingItem.VIEW_TYPE);
                list.add(preFillLoadingItem);
            }
        } else {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Returns null when the fragment has no context. detailPostData and its detail post must be
     * non-null, because both are used without checks. Items are appended in this order: retained
     * items when preFill is true, parsed content with a banner in its middle, tags, a native ad,
     * then the related-posts title and the related posts.
     */
    public List<? extends IFlexItem> parseDetailData(DetailContentListFragment fragment,
                                                     DetailPostData detailPostData,
                                                     List<IFlexItem> alreadyLoadedData,
                                                     boolean is3G,
                                                     boolean preFill) {
        final Context context = fragment.getContext();
        if (context != null) {
            //fill data to fragment
            List<IFlexItem> detailContents = new ArrayList<>();
            if (preFill) {
                //need to retain old data
                if (Util.isListValid(alreadyLoadedData)) {
                    detailContents.addAll(alreadyLoadedData);
                }
            }

            //parse data
            Post refPost = detailPostData.getDetailPost();
            String htmlString = refPost.getContent();
            HtmlToTextParser.OnCustomTagHandler handler = getCustomTagHandler();
            // The fallback handler takes only iframe tags. Each becomes a VideoItem whose link is
            // the decoded tag HTML and whose view type comes from getVideoType; for any other tag,
            // onHandleTag returns null.
            if (handler == null) {
                handler = new HtmlToTextParser.OnCustomTagHandler() {
                    @Override
                    public boolean wantToHandleThisTag(String nodeName, String html) {
                        return "iframe".equalsIgnoreCase(nodeName);
                    }

                    @Override
                    public IFlexItem onHandleTag(String nodeName, String html) {
                        IFlexItem item = null;
                        if (!TextUtils.isEmpty(html)
                                && "iframe".equalsIgnoreCase(nodeName)) {
                            VideoItem videoItem = new VideoItem();
                            //decode video
                            videoItem.setLink(Formatter.decodeStr(html));
                            videoItem.setViewType(getVideoType(context, videoItem.getLink()));
                            item = videoItem;
                        }
                        return item;
                    }
                };
            }
            //init option
            HtmlToTextParser.VideoOptions videoOptions = new HtmlToTextParser.VideoOptions();
            videoOptions.videoType = getDefaultVideoType();

            //parse now
            HtmlToTextParser parser = new HtmlToTextParser();
            List<IFlexItem> sourceList = parser.parseSimple(htmlString, handler, videoOptions);
            int marginNormal = context.getResources().getDimensionPixelSize(R.dimen.margin_normal);
            // All non-media items share this one decorator, which sets only the left and right
            // margins. Each MultiMediaItem gets its own decorator with four margins.
            FlexItemDecorator decorator = new FlexItemDecorator();
            decorator.setMarginLeft(marginNormal);
            decorator.setMarginRight(marginNormal);

            if (Util.isListValid(sourceList)) {
                for (IFlexItem flexItem : sourceList) {
                    // MultiMediaItem is tested first and then cast to BaseFlexItem, so every
                    // MultiMediaItem that reaches this point must also be a BaseFlexItem.
                    if (flexItem instanceof MultiMediaItem) {
                        //set bottom top margin
                        ((BaseFlexItem) flexItem).setItemDecorator(new FlexItemDecorator(marginNormal, 0, marginNormal, marginNormal));
                    } else if (flexItem instanceof BaseFlexItem) {
                        ((BaseFlexItem) flexItem).setItemDecorator(decorator);
                    }
                }
                detailContents.addAll(sourceList);
                //only when there are at least 3 items
                if (sourceList.size() >= 3) {
                    // The banner needs at least 3 parsed items. Its index is half the parsed
                    // count past the first parsed item; e.g. 7 items put it after the third.
                    AntsAdBanner250PItem bannerItem = new AntsAdBanner250PItem();
                    //send to the middle of the list
                    int index = detailContents.size() - sourceList.size() + sourceList.size() / 2;
                    // The index counts the retained items first. With 2 retained items and 5
                    // parsed ones, detailContents holds 7 and the index is 7 - 5 + 2 = 4, which
                    // puts the banner after the second parsed item.
                    detailContents.add(index, bannerItem);//middle index
                }
            }
            // Runs on sourceList after its items were added, so it works on the same item objects
            // that detailContents holds. The banner is not in sourceList.
            ImageItemHelper.resolveImageItemInfoFromSources(sourceList, detailPostData.getImages());
            //check tags item
            if (useTagInFooter() && Util.isListValid(refPost.getTags())) {
                NewsTagsItem tagsItem = new NewsTagsItem(refPost.getTags());
                detailContents.add(tagsItem);
            }

            //native ad item
            NativeItem nativeItem = new NativeItem();
            // The native ad is added for every post, even one with no parsed content.
            nativeItem.setViewType(1656);
            detailContents.add(nativeItem);

            //relate post
            if (Util.isListValid(refPost.getRelatedPosts())) {
                TextItem relateTitleItem = new TextItem();
                relateTitleItem.setContent("<p>" + context.getString(R.string.related_posts) + "</p>");
                relateTitleItem.setFontStyle(Typeface.BOLD);
                relateTitleItem.setTextSize(18);
                relateTitleItem.setItemDecorator(new FlexItemDecorator(marginNormal, 0, marginNormal, 0));
                detailContents.add(relateTitleItem);
                // The related posts from the detail data are changed in place to the small post
                // view type and the default action, and those same objects are then added, not
                // copies.
                for (Post relatePost : refPost.getRelatedPosts()) {
                    relatePost.setViewType(ViewType.POST_SMALL);
                    relatePost.setUseDefaultAction(true);
                }
                detailContents.addAll(refPost.getRelatedPosts());
            }
            return detailContents;
        } else {
            return null;
        }
    }

    public boolean hasSetting() {
        return true;
    }

    public boolean isAutoPlayFirstVideoHolder() {
        return true;
    }

    public boolean supportPushToClose() {
        return true;
    }
}
