/*
 * Extends the Apache HttpClient contract with three operations: adding request interceptors,
 * removing the cookie-adding interceptor by its class, and closing the client.
 */
package tv.freewheel.staticlib.utils.http;

import org.apache.http.HttpRequestInterceptor;
import org.apache.http.client.HttpClient;
import org.apache.http.client.protocol.RequestAddCookies;

public interface ISimpleHttpClient extends HttpClient {
	public void removeRequestInterceptorByClass(Class<RequestAddCookies> clazz);

	public void addRequestInterceptor(HttpRequestInterceptor interceptor);

	public void close();

}
