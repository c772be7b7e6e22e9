/*
 * Network callback that passes success and failure to its base class and requires the success
 * object to be a String.
 */
package obnovik.com.dddcoker.publish.activity

import com.cyvaro.android.network.NetworkUtil

class ActivityTalkAddTalkNumInlinedPostClosure:NetworkUtil.BaseInterNetCallBack<String>(){
    override fun success(obj:Any?, responseBody:String) {
        super.success(obj, responseBody)
        obj as String
    }

    override fun fail(th:Throwable?) {
        super.fail(th)
    }
}
