/*
 * Shows the signed-in user's profile page. Taps open the account screens, and one tap logs into
 * the chat service before it opens a customer conversation. Pull-to-refresh reloads the user
 * record. initView wires the clicks and starts a refresh at once. getUserInfo posts to the
 * user-info endpoint and stores the returned BeanUser through UtilUserData. onResume reads that
 * stored record back and fills the avatar, name, phone and balance views. The saved record is the
 * state that links fetching and showing, so the views always reflect whatever was saved last.
 */
package obnovik.com.dddcoker.user.fragment

import android.content.Intent

import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.api.BasicCallback

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.cyvaro.android.network.NetworkUtil

import kotlinx.android.synthetic.main.fragment_user_mine.*

import unnamed.bindClick
import unnamed.dismiss
import unnamed.getNetWorkHash
import unnamed.showErrorToast
import unnamed.showLoading

import obnovik.com.dddcoker.R
import obnovik.com.dddcoker.base.BaseFragmentDDDoctor
import obnovik.com.dddcoker.base.Urls
import obnovik.com.dddcoker.publish.activity.ActivityTalk
import obnovik.com.dddcoker.publish.bean.BeanUser
import obnovik.com.dddcoker.publish.jiguang.JiguangBase
import obnovik.com.dddcoker.publish.util.ImageUtil
import obnovik.com.dddcoker.publish.util.UtilUserData
import obnovik.com.dddcoker.user.activity.ActivityMyDoctor
import obnovik.com.dddcoker.user.activity.ActivityUserAssets
import obnovik.com.dddcoker.user.activity.ActivityUserSetting
import obnovik.com.dddcoker.user.activity.ActivityUserZhangdan

class FragmentUserMine: BaseFragmentDDDoctor() {



    override fun initView() {
        super.initView()
        // Only the user account type gets this label text; other types keep the text from the
        // layout.
        if (UtilUserData.getUserType()==UtilUserData.TYPE_USER){
            textView32.text="推广收益"
        }
        bindClick(this, clAssets){
            mStartActivity(ActivityUserAssets::class.java)
        }
        bindClick(this, ivSetting){
            mStartActivity(ActivityUserSetting::class.java)
        }
        bindClick(this, clPassport){
            mStartActivity(ActivityUserZhangdan::class.java)
        }
        bindClick(this, llMyDoctor){
            mStartActivity(ActivityMyDoctor::class.java)
        }
        // Log into the chat service, then open the customer service conversation
        bindClick(this, clTousu){
            showLoading {  }
            // The chat account name is JiguangBase.startStr followed by the user's mobile number,
            // so beanUser must already hold the user when this button is tapped.
            JMessageClient.login(JiguangBase.startStr+beanUser.mobile,JiguangBase.PASSWORD,object : BasicCallback(){
                override fun gotResult(code: Int, message: String?) {
                    dismiss(this@FragmentUserMine)
                    // A result code of 0 counts as a successful login, and the loading dialog is
                    // dismissed before either branch runs.
                    if (code==0){
                        // If the fragment is detached, activity is null and nothing opens; the
                        // extras mark the conversation as the custom one with username customer.
                        activity?.let { it.startActivity(Intent(it,ActivityTalk::class.java).putExtra("custom",true).putExtra("username","customer")) }
                    }else{
                        dismiss(this@FragmentUserMine)
                        showErrorToast(this@FragmentUserMine,"登录聊天服务器失败,请再次尝试")
                    }
                }
            })
        }
        smRefresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                getUserInfo()
            }

        })
        // Starts a refresh right away, so getUserInfo runs once when the view is set up.
        smRefresh.autoRefresh()
    }

    fun getUserInfo(){
        getNetWorkHash(this).let {
            NetworkUtil.doPost(this, Urls.API_GET_USER_INFO, it,object : NetworkUtil.BaseInterNetCallBack<BeanUser>() {
                override fun success(obj: Any?, msg: String) {
                    super.success(obj, msg)
                    val user=obj as BeanUser
                    smRefresh.finishRefresh()
                    // Success always stores TYPE_USER, and that stored type decides the label that
                    // initView picks the next time.
                    UtilUserData.saveUserType(UtilUserData.TYPE_USER)
                    UtilUserData.saveUserInfo(user)
                    // Calls onResume directly so the views redraw from the record that was just
                    // saved, without waiting for the fragment to resume.
                    onResume()
                }

                override fun fail(e: Throwable?) {
                    super.fail(e)
                    smRefresh.finishRefresh()
                    dismiss(this@FragmentUserMine)
                    // Shows the exception's message, or a fixed text when there is no message.
                    showErrorToast(this@FragmentUserMine,e?.message ?: "获取用户信息失败,请再次尝试")
                }
            })
        }
    }

    override fun getResId(): Int {
        return R.layout.fragment_user_mine
    }

    override fun onResume() {
        super.onResume()

        beanUser=UtilUserData.getUserInfo()

        ImageUtil.loadImgCircle(ivHead,beanUser?.avatar)
        // The !! throws if no user has been saved yet, and the lines below depend on that check
        // passing.
        tvName.text=beanUser!!.name
        tvPhone.text=beanUser.mobileHide
        tvYue.text=beanUser.credit1

    }
}
