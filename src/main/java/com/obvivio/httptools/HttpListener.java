/*
 * A base response listener that wraps AbStringHttpResponseListener callbacks. When built with a
 * Context, onStart shows a loading dialog, and the success, finish and failure callbacks each
 * dismiss it if attached. On success the body is parsed as a RetrueMoble envelope; its data is
 * re-serialized and handed to the subclass's success() only if the status succeeded and the
 * serialized data is non-empty. Otherwise the envelope message goes to onStatusFailure. Transport
 * failures show a network-error toast and call onStatusFailure with an empty message.
 */
package com.obvivio.httptools;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ab.fragment.AbLoadDialogFragment;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDialogUtil;
import com.obvivio.app.MyApplication;
import com.obvivio.meijiarun.R;
import com.obvivio.othermoble.RetrueMoble;
import com.obvivio.tool.JsonVerify;
import com.obvivio.tool.ToastToThing;
import com.google.gson.Gson;

public abstract class HttpListener extends AbStringHttpResponseListener {
    private AbLoadDialogFragment fragment;
    private Context context;
    public HttpListener(Context context) {
        this.context=context;
    }

    /**
     * With no context, onStart shows no loading dialog.
     */
    public HttpListener() {

    }

    @Override
    public void onSuccess(int statusCode, String content) {
        if (fragment != null && fragment.isAdded()) {
            fragment.dismiss();
        }
        Log.e(HttpListener.class.toString(), "onSuccess" + content);
        Gson gson = new Gson();
        // Bodies that are not JSON trigger neither success() nor onStatusFailure().
        if(JsonVerify.isJson(content)){
            RetrueMoble moble = gson.fromJson(content, RetrueMoble.class);
            // The data part is turned back into a JSON string, so subclasses parse it into their
            // own type with the supplied Gson.
            String json = gson.toJson(moble.getData());
            if(moble.isStatusSuccess()&&json.length()>0){
                success(json,gson);
            }else{
                onStatusFailure(moble.getMessage());
            }
        }
    }


    @Override
    public void onStart() {
        Log.v("onStart", "onStart");
        if (context != null)
            fragment = AbDialogUtil.showLoadDialog(
                    context,
                    R.drawable.sync_anima_progress_1, "加载中");
    }


    @Override
    public void onFinish() {
        if (fragment != null && fragment.isAdded()) {
            fragment.dismiss();
        }
    }

    @Override
    public void onFailure(int statusCode, String content, Throwable error) {
        ToastToThing.toastToNetworkError(MyApplication.myAppContext);
        // The empty message makes the base onStatusFailure show no second toast, while overrides
        // still get notified.
        onStatusFailure("");
        if (fragment != null && fragment.isAdded()) {
            fragment.dismiss();
        }
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
        super.onProgress(bytesWritten,totalSize);
    }

    /**
     * Subclasses can override this to react to failures; the base version only toasts non-empty
     * messages.
     */
    public void onStatusFailure(String message) {
        if (!TextUtils.isEmpty(message))
            ToastToThing.toastToSome(MyApplication.myAppContext, message);
    }
    /**
     * 获取请求成功返回的数据
     * @param json 返回的数据
     * @param gson 解析用的Gson
     */
    public abstract void success(String json, Gson gson);
}
