/*
 * App-level news service that names its worker "NewsMainService" and takes all of its behaviour
 * from the shared NewsService.
 */
package vn.norvavan.app.news.service;

@vn.norvavan.app.support.news.auto.annotation.NewsService
public class NewsService extends vn.norvavan.support.app.news.service.NewsService {

    public NewsService() {
        super("NewsMainService");
    }
}
