/*
 * Mutable defaults: 10000 ms for each timeout, with retry turned on. HttpClient reads them once.
 */
package http;

/**
 * Timeouts in milliseconds and the retry switch for an HttpClient.
 */
public final class HttpClientBuilder {
    public int connectTimeout = 10000;
    public int readTimeout = 10000;
    public int writeTimeout = 10000;
    public boolean retryOnFailure = true;
}
