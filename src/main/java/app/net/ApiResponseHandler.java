/*
 * Turns one raw HTTP result into callback calls for the request it was built for. Each result
 * method first checks the RequestManager's shared cancel state: isCancel, cancelApiUrl and
 * requesting. Otherwise, the text path parses the body with the manager's gson into responseClass,
 * and the throwable path records a failure code. After that, optional toasts are shown on
 * appContext and the outcome goes to RequestManager.dispatchResult. All fields are final and fixed
 * at construction, and results are written into the HttpContextEntity.
 */
package app.net;

import android.content.Context;
import android.text.TextUtils;

import com.dalsaza.minsns.commonutils.ToastUtils;
import com.dalsaza.minsns.entity.HttpContextEntity;
import com.dalsaza.minsns.entity.RequestOptionsEntity;
import com.dalsaza.minsns.entity.responseentity.BaseResponseEntity;

class ApiResponseHandler extends TimedResponseHandler {
    final RequestManager manager;
    final Context appContext;
    final ApiCallback callback;
    final RequestOptionsEntity options;
    final boolean showToast;
    final Class responseClass;
    final HttpContextEntity requestEntity;

    /**
     * ctx only reaches the superclass constructor, whose one-argument form ignores it; toasts and
     * messages use appContext instead.
     */
    ApiResponseHandler(RequestManager manager, Context ctx, ApiCallback callback, HttpContextEntity entity,
                       Class cls, Context appContext, RequestOptionsEntity options, boolean toast) {
        super(ctx);
        this.manager = manager;
        this.callback = callback;
        this.requestEntity = entity;
        this.responseClass = cls;
        this.appContext = appContext;
        this.options = options;
        this.showToast = toast;
    }

    @Override
    public void a(int i, String s) {
        // A cancelled request (all, or only the one with the matching url) is reported as cancelled
        if (TextUtils.isEmpty(manager.cancelApiUrl)) {
            if (manager.isCancel) {
                // requesting is cleared but isCancel and cancelApiUrl stay set, so later responses
                // keep being reported as cancelled until the manager resets them. The early return
                // also skips dispatchResult.
                manager.requesting = false;
                if (callback != null) {
                    callback.onRequestCancelled(requestEntity.apiUrl, requestEntity);
                }
                return;
            }
        } else {
            // With a url set, only a request whose url equals it is cancelled: cancelApiUrl "a"
            // cancels request "a" while request "b" proceeds normally.
            if (manager.isCancel && requestEntity.getApiUrl().equals(manager.cancelApiUrl)) {
                manager.requesting = false;
                if (callback != null) {
                    callback.onRequestCancelled(requestEntity.apiUrl, requestEntity);
                }
                return;
            }
        }

        requestEntity.responseContent = s;

        try {
            // A parse error, a cast failure when responseClass is not a BaseResponseEntity, or a
            // null parse result (which makes getResultCode throw) all land in the catch below.
            requestEntity.responseVo = (BaseResponseEntity) manager.gson.fromJson(requestEntity.responseContent, responseClass);

            requestEntity.code = requestEntity.responseVo.getResultCode();
        } catch (Exception e) {
            // With no callback, a parse failure is dropped: no message is set and nothing is
            // dispatched.
            if (callback != null) {
                requestEntity.message = manager.getRequestMessage(appContext, 4);
                manager.dispatchResult(false, requestEntity, callback);
            }
            return;
        }

        // Copies the request's tag onto the response so the receiver can pair them; this is
        // skipped when requestVo is null.
        if (null != requestEntity.requestVo && null != requestEntity.responseVo) {
            requestEntity.responseVo.setTag(requestEntity.requestVo.tag);
        }
        int errorCode = requestEntity.code;

        if (options.errorToast) {
            String message = "";
            // Result code 0 shows local message 3; any other code shows the server's own text. For
            // example, code 5 with message "x" toasts "x" when showToast is true.
            if (errorCode == 0) {
                message = manager.getRequestMessage(appContext, 3);
            } else {
                message = requestEntity.responseVo.getResultMessage();
            }
            if (!TextUtils.isEmpty(message) && showToast) {
                ToastUtils.showToast(appContext, message);
            }
        }
        // Dispatched as success whenever parsing worked, whatever the result code, so receivers
        // must read requestEntity.code to tell server errors apart.
        manager.dispatchResult(true, requestEntity, callback);
    }

    @Override
    public void a(Throwable throwable, String s) {
        if (TextUtils.isEmpty(manager.cancelApiUrl)) {
            if (manager.isCancel) {
                manager.requesting = false;
                if (callback != null) {
                    callback.onRequestCancelled(requestEntity.apiUrl, requestEntity);
                }
                return;
            }
        } else {
            if (manager.isCancel && requestEntity.getApiUrl().equals(manager.cancelApiUrl)) {
                manager.requesting = false;
                if (callback != null) {
                    callback.onRequestCancelled(requestEntity.apiUrl, requestEntity);
                }
                return;
            }
        }
        // code becomes CODE_TIMEOUT only when timeOutToast is on, s is null and showToast is true.
        // With showToast false, a null body still reports code 0.
        requestEntity.code = 0;
        if (null != options) {
            // No response content is treated as a timeout
            if (options.timeOutToast && null == s) {
                if (showToast) {
                    requestEntity.code = HttpContextEntity.CODE_TIMEOUT;
                    ToastUtils.showToast(appContext, manager.getRequestMessage(appContext, 2));
                }
            } else if (options.errorToast) {
                if (showToast) {
                    ToastUtils.showToast(appContext, manager.getRequestMessage(appContext, 3));
                }
            }
        }
        // Unlike the parse-failure path, this dispatch happens even when callback is null.
        manager.dispatchResult(false, requestEntity, callback);
    }
}
