/*
 * Network request failure carrying a message or a cause.
 */
package me.add1.exception;

/**
 * 封装网络请求异常信息
 */
public class HttpException extends BaseException {

    private static final long serialVersionUID = 1L;

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }

    @Override
    public String toString() {
        // Fixed text, ignoring the stored message and cause.
        return "网络连接出现异常";
    }

}
