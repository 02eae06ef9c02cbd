/*
 * Stand-in for the account SDK's web sign-in page (com.mivarex.bsaccount oauth SDK), which is not served.
 * It reaches no account service: one field for the account and a sign-in button. It answers the SDK's
 * request through the SDK's own response path (CmdSender to the app's bsapi.EntryActivity) with the typed
 * account as the authorisation code; Back answers "cancelled". The backend stand-in exchanges the code at
 * api/v1/account/appLogin for a user of that name.
 */
package com.mivarex.bsaccount.oauthsdk.web

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import bsa.auth.AuthCmd
import bsa.base.BaseResp
import bsa.cmd.CmdSender

abstract class AuthWebActivityBase : Activity() {

    private lateinit var accountInput: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        accountInput = EditText(this).apply { hint = "账号" }
        val signIn = Button(this).apply {
            text = "登录"
            setOnClickListener { answer(BaseResp.ErrCode.ERR_OK, accountInput.text.toString().trim()) }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(accountInput)
            addView(signIn)
        })
    }

    override fun onBackPressed() {
        answer(BaseResp.ErrCode.ERR_USER_CANCEL, null)
    }

    private fun answer(errCode: Int, code: String?) {
        val resp = AuthCmd.AuthResp()
        resp.errCode = errCode
        resp.token = code
        resp.state = intent.getStringExtra("_bsapi_authcmd_req_state")
        val args = CmdSender.SendArgs()
        args.targetPackage = intent.getStringExtra("_bsa_cmd_appPackage")
        args.content = intent.getStringExtra("_bsa_cmd_content")
        args.extras = Bundle().also { resp.toBundle(it) }
        CmdSender.send(this, args)
        finish()
    }
}

class AuthWebActivity : AuthWebActivityBase()
