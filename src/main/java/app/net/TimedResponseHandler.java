/*
 * a() records the current time and b() logs the milliseconds elapsed since then. Subclasses that
 * override either method must call super for the timing to happen. A j_2 can also be held when it
 * is passed to the second constructor.
 */
package app.net;

import android.content.Context;

import com.dalsaza.minsns.commonutils.Logger;
import com.loopj.android.http.e_2;
import com.loopj.android.http.j_2;

/**
 * 带访问时间的请求处理器
 * @ClassName: TimedResponseHandler
 */
public class TimedResponseHandler extends e_2 {

    /**
     * Stays null unless the two-argument constructor was used.
     */
    private j_2 handler;

    /**
     * 请求的起始时间
     */
    private long startTime = 0;

    // ----------------------------------
    // 构造方法
    // ----------------------------------
    public TimedResponseHandler(Context context) {
        // The context argument is ignored.
        super();
    }

    public TimedResponseHandler(Context context, j_2 handler) {
        this.handler = handler;
    }

    @Override
    public void a() {
        super.a();
        startTime = System.currentTimeMillis();
    }

    @Override
    public void b() {
        super.b();
        // If b() runs with no earlier a(), startTime is still 0, so the logged value is the full
        // current epoch time in milliseconds.
        long requestTime = System.currentTimeMillis() - startTime;
        Logger.getLogger().info("请求总时间：" + requestTime);

    }

    public j_2 getHandler() {
        return handler;
    }

}
