/*
 * Popup listing saved login accounts for an account field. Picking a row copies its account value
 * into the field and closes the popup. Tapping a row's delete icon removes that account from
 * persisted storage through NumberUtils, notifies the listener, drops it from the list and closes.
 * The list is the caller's own object, so removals show up there too, and each row reads the value
 * under the key account.
 */
package cn.taldevan.rma.view.autoWidget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.taldevan.rma.R;
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils;

import java.util.HashMap;
import java.util.List;

public class UserPopupWindow extends PopupWindow {
    private List<HashMap<String, String>> list;
    private Context context;
    private ListView deposit_bank;
    private EditText mtp_login_account;
    private OnClearAccountListener onClearAccount;
    private boolean type;


    public UserPopupWindow(List<HashMap<String, String>> list, EditText mtp_login_account, Context context, OnClearAccountListener onClearAccount, boolean type) {
        this.list = list;
        this.context = context;
        this.mtp_login_account = mtp_login_account;
        this.onClearAccount = onClearAccount;
        this.type = type;
        initView();
    }

    public interface OnClearAccountListener {
        void clearAccount(String account);
    }

    private void initView() {
        View popupView = LayoutInflater.from(context).inflate(R.layout.login_account_choice, null, false);
        setContentView(popupView);
        deposit_bank = popupView.findViewById(R.id.tas_lis_accounts);
        // ARGB 0xb0000000 is black at about 69% opacity, since 0xb0 is 176 of 255.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        // With focus and outside touches enabled, a tap outside the popup dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
        deposit_bank.setAdapter(new UserAdapter());
        deposit_bank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mtp_login_account.setText(list.get(position).get("account"));
                // Puts the cursor at the end of the trimmed text, for example after the seventh
                // character for 1234567.
                mtp_login_account.setSelection(mtp_login_account.getText().toString().trim().length());
                dismiss();
            }
        });
    }

    public class UserAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            HolderView holderView;
            // A row is inflated only when no recycled view is offered, and its views are cached in
            // a HolderView tag so reused rows skip findViewById.
            if (convertView == null) {
                holderView = new HolderView();
                convertView = LayoutInflater.from(context).inflate(R.layout.login_accounts_item, null, false);
                holderView.textView = (TextView) convertView.findViewById(R.id.item_account);
                holderView.delete_account = convertView.findViewById(R.id.delete_account);
                convertView.setTag(holderView);
            } else {
                holderView = (HolderView) convertView.getTag();
            }
            holderView.textView.setText(list.get(position).get("account"));
            // A new listener is set on every bind, so a reused row deletes the position it now
            // shows.
            holderView.delete_account.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //删除选中位置 account
                    String deleted = list.get(position).get("account");
                    // Storage under MTP_ACCOUNT is updated before the listener runs, so the
                    // listener already sees the account gone.
                    NumberUtils.removeAccountHashMapData("MTP_ACCOUNT", deleted);
                    if (onClearAccount != null) {
                        onClearAccount.clearAccount(deleted);
                    }
                    // The popup closes right after the removal rather than redrawing the shortened
                    // list.
                    list.remove(position);
                    dismiss();
                }
            });
            return convertView;
        }

        class HolderView {
            private TextView textView;
            private ImageView delete_account;
        }
    }

}
