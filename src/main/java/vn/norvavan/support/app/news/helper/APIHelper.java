package vn.norvavan.support.app.news.helper;

/**
 * Extra API access an application may offer through NewsApplication.getAPIHelper(); the base
 * application offers none.
 */
public class APIHelper {
}
