/*
 * Runs a withdrawal request screen. On start it fetches the maximum withdrawable amount into max,
 * then keeps the amount field at or below it. Radio buttons switch payType between bank card,
 * WeChat and Alipay and reshape the account field to match. submit checks the fields and posts
 * them with payType. The listeners and submit share max and payType, and max stays 0.0 until the
 * fetch succeeds, so any positive amount typed before then is reset to "0.0".
 */
package obnovik.com.dddcoker.doctor.activity

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View

import com.cyvaro.android.network.NetworkUtil

import kotlinx.android.synthetic.main.acivity_tixian.*

import unnamed.bindClick
import unnamed.dismiss
import unnamed.getNetWorkHash
import unnamed.has
import unnamed.nohas
import unnamed.showErrorToast
import unnamed.showLoading
import unnamed.showSucess

import obnovik.com.dddcoker.R
import obnovik.com.dddcoker.base.Urls
import obnovik.com.libtools.base.BaseActivity
import obnovik.com.libtools.listener.MoneyEnterTextListener

public class ActivityWithDraw : BaseActivity() {
    override fun bindLayout(): Int {
        return R.layout.acivity_tixian;
    }

    /**
     * Upper bound for the amount field, set only by a successful getMaxMoney response.
     */
    var max: Double = 0.0
    /**
     * Sent as pay_type. While it equals "bank_card", submit also requires a bank name.
     */
    var payType: String = "bank_card";

    public override fun initView() {
        super.initView();
        setMTitle("提现申请");
        // The request is asynchronous, so the listeners below are attached before max is known.
        getMaxMoney()

        etMoney.addTextChangedListener(MoneyEnterTextListener(etMoney));
        // Clamp the entered amount to the maximum withdrawable amount
        etMoney.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Example: with max 500.0, typing 600 sets the text to "500.0" and moves the
                // cursor to the end (index 5). That setText fires this watcher again, but 500.0 is
                // not above max, so it does not loop.
                if (s.has() && s.toString().toDouble() > max) {
                    etMoney.setText(max.toString())
                    if (max.toString().length > 0) {
                        etMoney.setSelection(max.toString().length)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        bindClick(this, btnSubmit) {
            submit()
        }
        // Each radio listener acts only when isChecked is true, so the uncheck callback of the
        // previous button changes nothing. The account text is cleared so a value typed under one
        // input type is not carried into another.
        rbBank.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                payType = "bank_card"
                etBankName.visibility = View.VISIBLE
                etAccount.setInputType(InputType.TYPE_CLASS_NUMBER)
                etAccount.setText("")
                etAccount.setHint("请输入卡号")
                etAccount.setFloatingLabelText("银行卡号")
            }
        }

        rbWeiChat.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                payType = "wxpay"
                // Hiding the bank name field matches submit, which skips the bank name check for
                // this payType. bankName then stays empty.
                etBankName.visibility = View.GONE
                etAccount.setInputType(InputType.TYPE_CLASS_TEXT)
                etAccount.setText("")
                etAccount.setHint("请输入账户名")
                etAccount.setFloatingLabelText("账户名")
            }
        }

        rbAliPay.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                payType = "alipay"
                etBankName.visibility = View.GONE
                etAccount.setInputType(InputType.TYPE_CLASS_TEXT)
                etAccount.setText("")
                etAccount.setHint("请输入账户名")
                etAccount.setFloatingLabelText("账户名")
            }
        }
        // The header's right action opens the withdrawal history screen.
        setRight("提现记录", View.OnClickListener {
            mStartActivity(ActivityWithDrawHistory::class.java)
        })
    }

    /**
     * Checks bank name (for bank card only), then user name, account and amount. The first field
     * that fails nohas gets an error and returns before any request or loading indicator.
     */
    fun submit() {

        var bankName: String = ""
        if (payType.equals("bank_card")) {
            bankName = etBankName.text.toString()
            if (bankName.nohas()) {
                etBankName.setError("必填")
                return
            }
        }
        val userName = etUserName.text.toString()
        if (userName.nohas()) {
            etUserName.setError("必填")
            return
        }
        val account = etAccount.text.toString()
        if (account.nohas()) {
            etAccount.setError("必填")
            return
        }

        val money = etMoney.text.toString()
        if (money.nohas()) {
            etMoney.setError("必填")
            return
        }
        showLoading(this)
        val params = getNetWorkHash(this)
        params.put("total", money)
        params.put("name", userName)
        params.put("zhanghao", account)
        // For wxpay and alipay this sends an empty bank_name.
        params.put("bank_name", bankName)
        params.put("pay_type", payType)


        NetworkUtil.doPost(this, Urls.API_WITHDRAW, params, object : NetworkUtil.BaseInterNetCallBack<String>() {
            override fun success(result: Any?, message: String) {
                super.success(result, message)
                // The screen closes only from the success dialog's callback. On failure it stays
                // open after the toast, so the form can be resubmitted.
                showSucess(this@ActivityWithDraw, "提交成功!") {
                    finish()
                }
            }

            override fun fail(e: Throwable?) {
                super.fail(e)
                showErrorToast(this@ActivityWithDraw, e?.message ?: e.toString())
                dismiss(this@ActivityWithDraw)
            }
        })

    }

    fun getMaxMoney() {
        // The request is sent from inside showLoading's block.
        showLoading(this) {
            val params = getNetWorkHash(this@ActivityWithDraw)
            NetworkUtil.doPost(this@ActivityWithDraw, Urls.API_MAX_WITHDRAW, params, object : NetworkUtil.BaseInterNetCallBack<String>() {
                override fun success(result: Any?, message: String) {
                    super.success(result, message)
                    // The response is treated as a plain number string and parsed into max.
                    val s: String = result as String
                    dismiss(this@ActivityWithDraw)
                    max = s.toDouble()
                    // The label shows the server's string as received, not the parsed Double.
                    etMoney.setFloatingLabelText("最大可提现金额: " + s);
                }

                override fun fail(e: Throwable?) {
                    super.fail(e)
                    e!!
                    // On failure the screen closes after the toast, so it is not left with max
                    // still at 0.0.
                    showErrorToast(this@ActivityWithDraw, "获取信息失败,请再次尝试") {
                        finish()
                    }

                }
            })
        }
    }


}
