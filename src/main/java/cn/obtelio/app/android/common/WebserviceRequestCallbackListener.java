/*
 * Two callbacks for one web service call: success gets the response text and fail gets the content
 * passed on failure.
 */
package cn.obtelio.app.android.common;

/**
 * 网络请求回调
 */
public interface WebserviceRequestCallbackListener {

	public void success(String resContent);

	public void fail(String resContent);

}
