// Stand-in for afinal's AjaxCallBack: the callbacks FinalHttp calls on the main thread;
// every method does nothing unless overridden.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	public void onStart() {
	}

	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, String strMsg) {
	}
}
