/*
 * Shows the optional-update screen that FunUpDataService opens and fills its text from the static
 * fields that toVersions set. Cancel stops the service and closes the screen; update starts the
 * download notification through FunUpdataController and closes it. The back key is swallowed and
 * touches outside do not close it, so one of the two buttons must be used.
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

public class UnForceUpDataActivity extends BaseActivity {
    private Button lib_cancel,lib_updata;
    private TextView lib_updata_content,lib_local_version,lib_server_version;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.un_force_updata);
        setFinishOnTouchOutside(false);
        lib_cancel = (Button) findViewById(R.id.lib_cancel);
        lib_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopService(new Intent(UnForceUpDataActivity.this,FunUpDataService.class));
                UnForceUpDataActivity.this.finish();
            }
        });
        lib_updata = (Button) findViewById(R.id.lib_updata);
        lib_updata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled first so a second tap cannot start a second download.
                lib_updata.setClickable(false);
                //start Down load Apk
                FunUpdataController controller = FunUpdataController.getInstance(UnForceUpDataActivity.this);
                controller.showForceNotification();
                UnForceUpDataActivity.this.finish();
            }
        });
        lib_updata_content = (TextView) findViewById(R.id.lib_updata_content);
        // An empty description shows a placeholder; the local field shows the version code and the
        // server field the version name.
        lib_updata_content.setText("".equals(FunUpDataService.UPDATA_FUN_CONTENT)?"无更新说明":FunUpDataService.UPDATA_FUN_CONTENT);
        lib_local_version = (TextView) findViewById(R.id.lib_local_version);
        lib_local_version.setText(FunUpDataService.LOCAL_VER);
        lib_server_version = (TextView) findViewById(R.id.lib_server_version);
        lib_server_version.setText(FunUpDataService.SERVER_VERSION_NAME);
    }

    @Override
    public void stopServer() {
        stopService(new Intent(UnForceUpDataActivity.this,FunUpDataService.class));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
