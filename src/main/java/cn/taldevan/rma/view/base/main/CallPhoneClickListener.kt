/*
 * Click handler that dials the number shown in the fragment's phone_num view through
 * PhoneUtils.call.
 */
package cn.taldevan.rma.view.base.main

import android.Manifest
import android.content.pm.PackageManager
import android.view.View

import androidx.core.app.ActivityCompat

import com.blankj.utilcode.util.PhoneUtils

import org.jetbrains.anko._LinearLayout

class CallPhoneClickListener(private val layout: _LinearLayout, private val fragment: SeaKingMainFragment) : (View?) -> Unit {
    override fun invoke(v: View?) {
        // Without the CALL_PHONE grant the click returns silently; no permission request is made
        // here.
        if (ActivityCompat.checkSelfPermission(layout.context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
            return

        // The number is read at click time, so it follows the view's current text.
        PhoneUtils.call(fragment.phone_num.text.toString())
    }
}
