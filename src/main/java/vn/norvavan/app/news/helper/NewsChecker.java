/*
 * Replaces the support NewsChecker's newest-news fetch with an uncached request that carries the
 * X_AUTH header. The response is parsed as TempPost objects and converted to app Post items.
 */
package vn.norvavan.app.news.helper;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import vn.norvavan.app.news.common.Constant;
import vn.norvavan.app.news.item.temp.TempPost;
import vn.norvavan.app.news.util.DataUtil;
import vn.norvavan.app.news.util.Params;
import vn.norvavan.support.app.news.NewsApplication;
import vn.norvavan.support.app.news.item.post.Post;
import vn.norvavan.support.loader.DataLoader;
import vn.norvavan.support.util.Util;

public class NewsChecker extends vn.norvavan.support.app.news.helper.NewsChecker {

    public NewsChecker(NewsApplication application) {
        super(application);
    }

    @Override
    public List<? extends Post> loadNewestNews(String link) {
        // The anonymous TypeToken subclass keeps the generic List<TempPost> type at runtime, so
        // the loader can deserialize into it.
        Type type = new TypeToken<List<TempPost>>() {
        }.getType();
        DataLoader.Builder<List<TempPost>> builder = new DataLoader.Builder<>();
        builder.setLink(link)
                .setObjectType(type)
                .setUseCache(false);

        // add header
        builder.addRequestProperty(Params.X_AUTH, Constant.X_AUTH);

        List<TempPost> tempPosts = builder.ok();

        // Stays null, not an empty list, when Util.isListValid rejects the loaded list.
        List<? extends Post> newestPosts = null;
        if (Util.isListValid(tempPosts)) {
            newestPosts = DataUtil.convertToPostList(tempPosts);
        }
        return newestPosts;
    }
}
