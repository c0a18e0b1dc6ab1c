/*
 * Callback for a finished HTTP request, carrying the URL, status code, error, raw body and
 * headers.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public interface HttpResponseListener {
    void onResponse(String url, int statusCode, Throwable errorResponse, byte[] binaryData, Map<String, List<String>> headers);
}
