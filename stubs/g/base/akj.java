package g.base;

/**
 * Stand-in for the host network layer's response: HTTP status, success, the converted body (null
 * when the status is not 2xx) and the URL, for logs.
 */
public final class akj<T> {
    private final int status;
    private final T body;
    private final String url;

    public akj(int status, T body, String url) {
        this.status = status;
        this.body = body;
        this.url = url;
    }

    /** The HTTP status code. */
    public int c() {
        return status;
    }

    /** Whether the status is 2xx. */
    public boolean e() {
        return status >= 200 && status < 300;
    }

    /** The converted body. */
    public T f() {
        return body;
    }

    /** What the call was sent to, as logged. */
    public String g() {
        return url;
    }

    public T body() {
        return body;
    }
}
