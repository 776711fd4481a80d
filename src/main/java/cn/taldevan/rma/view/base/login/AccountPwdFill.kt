/*
 * Refills the password field after the account text changes: it looks up the trimmed account in
 * the map NumberUtils returns for "MTP_ACCOUNT" and decrypts the stored value with EnUtil.
 */
package cn.taldevan.rma.view.base.login

import android.text.Editable
import cn.taldevan.rma.view.autoWidget.utils.EnUtil
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

internal class AccountPwdFill(private val watcher: AccountTextWatcherSetup) {

    // Fills in the stored password for a remembered account, or clears the field
    operator fun invoke(editable: Editable?) {
        if (editable.toString().isNotEmpty()) {
            val hashMapData = NumberUtils.getHashMapData("MTP_ACCOUNT")

            val account = editable.toString().trim()
            val s = hashMapData[account]

            if (s != null) {
                // Only the part before the first dash is decrypted; for a stored "abc-xyz", only
                // "abc" goes to EnUtil.decrypt.
                if (s.contains("-")) {
                    val split = s.split("-")
                    watcher.activity.loginPwdEditText?.setText(EnUtil.decrypt(split[0]))
                } else {
                    watcher.activity.loginPwdEditText?.setText(EnUtil.decrypt(s))
                }
            } else {
                // An account with no entry in the map clears the password field, so the password
                // of an earlier account is not left in place.
                watcher.activity.loginPwdEditText?.setText("")
            }
        }
    }
}
