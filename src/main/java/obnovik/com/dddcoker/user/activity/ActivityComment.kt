/*
 * Screen for rating an order. Three radio buttons set a score of 1, 3 or 5 in nowChoose, and tvSet
 * calls check(). check() validates the text, posts the rating with the order and doctor ids from
 * the launching intent, and reports the result. On success it broadcasts a BeanEvent over
 * EventBus, then shows a dialog whose button closes the activity.
 */
package obnovik.com.dddcoker.user.activity

import android.view.View
import com.cyvaro.android.network.NetworkUtil
import kotlinx.android.synthetic.main.activity_comment.*
import org.greenrobot.eventbus.EventBus
import unnamed.bindClick
import unnamed.dismiss
import unnamed.getNetWorkHash
import unnamed.nohas
import unnamed.showErrorToast
import unnamed.showLoading
import obnovik.com.dddcoker.R
import obnovik.com.dddcoker.base.BaseActivityDDDoc
import obnovik.com.dddcoker.base.Urls
import obnovik.com.dddcoker.publish.bean.BeanEvent
import obnovik.com.libtools.util.UtilDialog

class ActivityComment : BaseActivityDDDoc() {

    /**
     * Score sent as pingjia; it starts at "5", the same value the rbGood handler sets.
     */
    var nowChoose: String = "5"

    override fun bindLayout(): Int {
        return R.layout.activity_comment
    }

    override fun initView() {
        super.initView()
        mTitle = "评价"
        // Each handler unchecks the other two buttons so the visible selection matches nowChoose.
        bindClick(this, rbBad) {
            nowChoose = "1"
            rbGood.isChecked = false
            rbCenter.isChecked = false
        }
        bindClick(this, rbGood) {
            nowChoose = "5"
            rbBad.isChecked = false
            rbCenter.isChecked = false
        }
        bindClick(this, rbCenter) {
            nowChoose = "3"
            rbGood.isChecked = false
            rbBad.isChecked = false
        }
        bindClick(this, tvSet){
            check()
        }


    }

    fun check() {
        val goodat = etGoodAt.getText().toString()
        // Empty input returns here, before the loading indicator appears, so nothing needs
        // dismissing.
        if (nohas(goodat)) {
            showErrorToast(this, "请输入评价内容")
            return
        }
        showLoading(this){

        }

        val map = getNetWorkHash(this)
        // oid and did come from the intent that started this screen and are sent as orderid and
        // doctorid.
        val stringExtra = intent.getStringExtra("oid")
        map.put("orderid", stringExtra)
        val stringExtra2 = intent.getStringExtra("did")
        map.put("doctorid", stringExtra2)
        map.put("pingjia", nowChoose)
        map.put("des", goodat)



        NetworkUtil.doPost(this, Urls.API_COMMNET, map, object : NetworkUtil.BaseInterNetCallBack<String>() {
            override fun success(o: Any?, msg: String) {
                super.success(o, msg)
                dismiss(this@ActivityComment)
                val dialog = UtilDialog()
                // The event is posted as soon as the server accepts the rating, whether or not the
                // dialog button is ever pressed.
                EventBus.getDefault().post(BeanEvent(BeanEvent.TYPE_YUYUE_OVER))
                dialog.showSuccess(mContext, window.decorView, "点击返回", "评价提交成功", "", false, View.OnClickListener {
                    dialog.dismiss()
                    finish()
                })

            }

            override fun fail(e: Throwable?) {
                super.fail(e)
                dismiss(this@ActivityComment)
                // With a null throwable, e.toString() yields the text "null".
                showErrorToast(this@ActivityComment, e?.message ?: e.toString())
            }
        })






    }

}
