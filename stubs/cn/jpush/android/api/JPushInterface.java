/*
 * Stand-in for the JPush SDK's JPushInterface. There is no push service here, so nothing is ever
 * pushed: it keeps the alias and tags set on this device and tells the caller's callback, on the
 * main thread, that they were set (code 0). An empty alias or null tags clear them.
 * getAlias lets a test read the alias.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

    private static boolean debugMode;
    private static boolean initialized;
    private static String alias = "";
    private static Set<String> tags = Collections.emptySet();

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
        synchronized (JPushInterface.class) {
            alias = newAlias == null ? "" : newAlias;
        }
        report(callback);
    }

    public static void setTags(Context context, Set<String> newTags, TagAliasCallback callback) {
        synchronized (JPushInterface.class) {
            tags = newTags == null ? Collections.<String>emptySet()
                    : Collections.unmodifiableSet(new LinkedHashSet<String>(newTags));
        }
        report(callback);
    }

    public static synchronized String getAlias() {
        return alias;
    }

    private static synchronized void report(final TagAliasCallback callback) {
        if (callback == null) {
            return;
        }
        final String a = alias;
        final Set<String> t = tags;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, a, t);
            }
        });
    }
}
