/*
 * Fetches an application id over HTTP on its own thread and reports it through the optional
 * callback. The response body is parsed as JSON and its appid string is taken. Network, server and
 * JSON failures each set their own code and message on the result, and appid then stays null.
 */
package cn.jiguang.jmrtc.appinit;

import cn.jiguang.jmrtc.net.http.HttpClient;
import cn.jiguang.jmrtc.net.http.HttpResult;
import cn.jiguang.jmrtc.net.http.NetworkException;
import cn.jiguang.jmrtc.net.http.ServerException;
import cn.jpush.im.android.api.callback.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK工作线程
 */
public class EngineInitThread extends Thread {

    private RequestCallback<String> callback;
    public EngineInitThread(RequestCallback<String> callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();

        HttpClient httpClient = new HttpClient();
        HttpResult getAppIdJmrtcResult = new HttpResult();
        String appid = null;
        try {
            // A body that is not JSON, or JSON without an appid string, ends in the JSONException
            // branch.
            getAppIdJmrtcResult = httpClient.request("https://sdk.rtc-service.example/rtc/appid","");
            JSONObject jsonObject= null;
            jsonObject = new JSONObject(getAppIdJmrtcResult.body);
            appid = jsonObject.getString("appid");
        } catch (NetworkException e) {
            getAppIdJmrtcResult.setCode(872102);
            getAppIdJmrtcResult.setMessage("jmrtc engine init failed. due to network exception.");
        } catch (ServerException e) {
            // A server error that carries a response is passed on as it is; only one without a
            // response gets the generic code and message.
            if (e.getResult().response != null) {
                getAppIdJmrtcResult = e.getResult();
            } else {
                getAppIdJmrtcResult.setCode(872104);
                getAppIdJmrtcResult.setMessage("jmrtc engine init failed. due to server internal error.");
            }
        } catch (JSONException e) {
            getAppIdJmrtcResult.setCode(872103);
            getAppIdJmrtcResult.setMessage("jmrtc engine init failed. due to server return error.");
        }
        // The callback runs once, on this worker thread, whether the request succeeded or failed.
        if (callback != null) {
            callback.gotResult(getAppIdJmrtcResult.getCode(),getAppIdJmrtcResult.getMessage(),appid);
        }
    }
}
