package vn.norvavan.support.app.news.exception;

/**
 * Thrown when the application supplies no config.
 */
public class NullConfigException extends RuntimeException {

    public NullConfigException(String message) {
        super(message);
    }
}
