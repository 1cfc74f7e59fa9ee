/*
 * Stand-in for Afinal's AjaxCallBack: what a request's caller hears, on the main thread: onStart
 * before it is sent, then onSuccess with the reply body (a String) or onFailure with the cause,
 * the HTTP status (0 when there was no answer) and a message. The callers override these and
 * call super, so each does nothing here.
 */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    public void onStart() {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
