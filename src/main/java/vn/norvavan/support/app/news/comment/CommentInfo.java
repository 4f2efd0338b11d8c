package vn.norvavan.support.app.news.comment;

/**
 * The "comments" object of an Open Graph object, parsed by Gson. No field of it is read yet.
 */
public class CommentInfo {
}
