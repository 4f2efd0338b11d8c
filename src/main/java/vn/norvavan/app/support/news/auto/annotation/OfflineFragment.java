package vn.norvavan.app.support.news.auto.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the app's OfflineFragment type. jsonKey names the field of the stored detail JSON that holds the post.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface OfflineFragment {
    String jsonKey();
}
