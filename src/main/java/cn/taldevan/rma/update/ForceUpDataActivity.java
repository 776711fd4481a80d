/*
 * Forced-update screen, with no title bar. It cannot be closed by touching outside it or by
 * pressing back. It shows the update notes, the local version and the server version, read from
 * static fields of FunUpDataService. Cancel stops FunUpDataService, tells its listener to exit and
 * finishes. Update disables the button, starts the forced download notification through
 * FunUpdataController and finishes. The permission check in BaseActivity.onCreate runs first.
 */
package cn.taldevan.rma.update;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.taldevan.rma.R;

/**
 * 强制更新界面
 */
public class ForceUpDataActivity extends BaseActivity {
    private Button lib_cancel;
    private Button lib_updata;
    private TextView lib_updata_content;
    private TextView lib_local_version, lib_server_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this comes ahead of both
        // onCreate and the layout.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.force_updata);
        setFinishOnTouchOutside(false);

        //稍后再说
        lib_cancel = (Button) findViewById(R.id.lib_cancel);
        lib_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopService(new Intent(ForceUpDataActivity.this, FunUpDataService.class));
                // The listener is a static field and may be unset, so it is checked before onExit
                // is called.
                if (FunUpDataService.onFunUpdataListener != null) {
                    FunUpDataService.onFunUpdataListener.onExit();
                }
                ForceUpDataActivity.this.finish();
            }
        });
        //立即更新
        lib_updata = (Button) findViewById(R.id.lib_updata);
        lib_updata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks a second tap from starting the download again before finish() takes
                // effect.
                lib_updata.setClickable(false);
                FunUpdataController.getInstance(ForceUpDataActivity.this).showForceNotification();
                ForceUpDataActivity.this.finish();
            }
        });

        //更新内容
        lib_updata_content = (TextView) findViewById(R.id.lib_updata_content);
        // Falls back to the no-content string when the update text is an empty string.
        lib_updata_content.setText("".equals(FunUpDataService.UPDATA_FUN_CONTENT) ? getString(R.string.lib_no_updata_content) : FunUpDataService.UPDATA_FUN_CONTENT);
        //本地版本号
        lib_local_version = (TextView) findViewById(R.id.lib_local_version);
        lib_local_version.setText(FunUpDataService.LOCAL_VER);
        //最新版本号
        lib_server_version = (TextView) findViewById(R.id.lib_server_version);
        lib_server_version.setText(FunUpDataService.SERVER_VERSION_NAME);
    }

    @Override
    public void stopServer() {
        // Overrides the empty base hook so that callers can stop FunUpDataService through this
        // activity.
        stopService(new Intent(ForceUpDataActivity.this, FunUpDataService.class));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consuming back forces the user to choose cancel or update.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
