/*
 * Receives the outcome of a request, keyed by API url and request entity. ApiResponseHandler calls
 * onRequestCancelled directly and passes other outcomes to RequestManager.dispatchResult.
 */
package app.net;

import com.dalsaza.minsns.entity.HttpContextEntity;

public interface ApiCallback {

	void onRequestSuccess(String apiUrl, HttpContextEntity requestEntity);
	
	void onRequestComplete(boolean success, String apiUrl, HttpContextEntity requestEntity);
	
	void onRequestRemoved(String apiUrl);
	
	void onRequestFailed(String apiUrl, HttpContextEntity requestEntity);
	
	void onRequestCancelled(String apiUrl, HttpContextEntity requestEntity);
}
