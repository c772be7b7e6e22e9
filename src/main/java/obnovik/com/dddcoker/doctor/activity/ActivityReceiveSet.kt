/*
 * Lets the doctor edit five fees: text, video, voice, guahao and chufang. initView fills each
 * field from beanUser and attaches a MoneyEnterTextListener bound to that field. Tapping tvFinish
 * runs updatePrice, which converts each field with toPrice and posts the values to
 * API_SET_USER_INFO while a loading indicator shows. On success the same five values are written
 * back to beanUser and saved through UtilUserData, then a success dialog closes the screen. On
 * failure an error toast is shown and the screen stays open.
 */
package obnovik.com.dddcoker.doctor.activity

import com.cyvaro.android.network.NetworkUtil
import kotlinx.android.synthetic.main.activity_receive_set.*
import unnamed.bindClick
import unnamed.getNetWorkHash
import unnamed.mSetSelection
import unnamed.showErrorToast
import unnamed.showLoading
import unnamed.showSucess
import unnamed.toPrice
import obnovik.com.dddcoker.R
import obnovik.com.dddcoker.base.BaseActivityDDDoc
import obnovik.com.dddcoker.base.Urls
import obnovik.com.dddcoker.publish.util.UtilUserData
import obnovik.com.libtools.listener.MoneyEnterTextListener

class ActivityReceiveSet : BaseActivityDDDoc() {
    override fun bindLayout(): Int {
        return R.layout.activity_receive_set
    }

    override fun initView() {
        super.initView()
        setMTitle("收费设置")
        bindClick(tvFinish) { updatePrice() };
        etMessage.addTextChangedListener(MoneyEnterTextListener(etMessage))
        etVideo.addTextChangedListener(MoneyEnterTextListener(etVideo))
        etVoice.addTextChangedListener(MoneyEnterTextListener(etVoice))
        etGuahao.addTextChangedListener(MoneyEnterTextListener(etGuahao))
        etChufang.addTextChangedListener(MoneyEnterTextListener(etChufang))
        // The fields are filled after the listeners are attached, so the initial values also pass
        // through each listener.
        etMessage.setText(beanUser.text_fei)
        etVideo.setText(beanUser.video_fei)
        etVoice.setText(beanUser.voice_fei)
        etGuahao.setText(beanUser.guahao_fei)
        etChufang.setText(beanUser.chufang_fei)
        etMessage.mSetSelection()
        etVideo.mSetSelection()
        etVoice.mSetSelection()
        etGuahao.mSetSelection()
        etChufang.mSetSelection()
    }

    fun updatePrice() {
        val hash = getNetWorkHash()
        // The keys must match the beanUser field names, because success writes the same five
        // values back under those names.
        hash["text_fei"] = etMessage.text.toString().toPrice().toString()
        hash["video_fei"] = etVideo.text.toString().toPrice().toString()
        hash["voice_fei"] = etVoice.text.toString().toPrice().toString()
        hash["guahao_fei"] = etGuahao.text.toString().toPrice().toString()
        hash["chufang_fei"] = etChufang.text.toString().toPrice().toString()
        // The request is started inside showLoading's block, so the post happens within the
        // loading display.
        showLoading {
            NetworkUtil.doPost(this, Urls.API_SET_USER_INFO, hash, object : NetworkUtil.BaseInterNetCallBack<String>() {
                override fun success(o: Any?, msg: String) {
                    super.success(o, msg);
                    o as String
                    // The values are read again from the fields when the reply arrives, not taken
                    // from hash.
                    beanUser.text_fei = etMessage.text.toString().toPrice().toString()
                    beanUser.video_fei = etVideo.text.toString().toPrice().toString()
                    beanUser.voice_fei = etVoice.text.toString().toPrice().toString()
                    beanUser.guahao_fei = etGuahao.text.toString().toPrice().toString()
                    beanUser.chufang_fei = etChufang.text.toString().toPrice().toString()
                    // Saving the updated beanUser makes the stored user data match what was just
                    // sent.
                    UtilUserData.saveUserInfo(beanUser)
                    // finish runs in the success dialog's callback, so the screen closes only
                    // after that dialog.
                    showSucess(this@ActivityReceiveSet, "修改成功") { finish() }
                }

                override fun fail(e: Throwable?) {
                    super.fail(e);
                    e!!;
                    showErrorToast(this@ActivityReceiveSet, e.message ?: e.toString())
                }

            })
        }

    }
}
