/*
 * Receives WeChat Pay's result. The intent from onCreate or onNewIntent goes to an IWXAPI built
 * with Urls.APP_ID, which calls back onResp. A successful pay response posts
 * BeanEvent(TYPE_PAY_WEIXIN); cancelled or failed responses post nothing. The activity closes
 * after each response.
 */
package obnovik.com.dddcoker.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus
import obnovik.com.dddcoker.base.Urls
import obnovik.com.dddcoker.publish.bean.BeanEvent

/** WeChat Pay hands its result to <package>.wxapi.WXPayEntryActivity; a paid order is posted as BeanEvent(BeanEvent.TYPE_PAY_WEIXIN). */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    /**
     * Assigned in onCreate, which runs before any onNewIntent delivery.
     */
    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, Urls.APP_ID)
        api.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes getIntent return this newest delivery instead of the intent that created
        // the activity.
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {}

    override fun onResp(resp: BaseResp) {
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(BeanEvent(BeanEvent.TYPE_PAY_WEIXIN))
        }
        finish()
    }
}
