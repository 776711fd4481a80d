/*
 * A search screen that queries the local goods table as the user types and returns the chosen row
 * to the caller. Each text change goes to findGoodsInfo, which turns the text into a LIKE pattern
 * and runs the DAO query on an IO thread. The rows come back on the main thread to a callback,
 * which hands them to SearchAdapter.setData only if the field still holds the same text. Tapping a
 * row sets result code 10086 with goodsId and outGoodsCode, then finishes the screen.
 */
package cn.taldevan.rma.view.base.future;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import cn.taldevan.rma.R;
import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo;
import cn.taldevan.rma.global.database.DataBase;
import cn.taldevan.rma.view.autoWidget.utils.WordUtil;

import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * @Overview: 搜索界面
 */
public class SearchActivity extends AppCompatActivity {
    EditText input_editText;
    ImageView back_img;
    ImageView close_icon;
    ListView search_list;

    /**
     * Read from the "type" extra and defaults to 0. Only the value 1 makes onActivityResult
     * forward a child screen's result.
     */
    int type = 0;

    /**
     * This is only the adapter's starting list. The first setData swaps the adapter onto the DAO's
     * list, and this one is never shown again.
     */
    List<GoodsInfo> valueList = new ArrayList<>();//搜索内容集合

    SearchAdapter searchAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        type = getIntent().getIntExtra("type", 0);
        initView();
        setListener();
        initData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void initView() {
        input_editText = (EditText) findViewById(R.id.input_editText);
        back_img = (ImageView) findViewById(R.id.back_img);
        close_icon = (ImageView) findViewById(R.id.close_icon);
        search_list = (ListView) findViewById(R.id.search_list);
    }

    private void setListener() {
        close_icon.setOnClickListener(view -> {
            // Setting the text to empty fires onTextChanged with "", which returns early, so the
            // rows from the last search stay in the list.
            input_editText.setText("");
            close_icon.setVisibility(View.INVISIBLE);
        });

        input_editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text runs no query, so whatever the list held before stays on screen.
                if (s.toString().equals("")) {
                    return;
                }
                final String query = s.toString();
                findGoodsInfo(query, list -> {
                    // Query replies can arrive out of order. For example, if the user types "ab"
                    // and then "abc", a late reply for "ab" no longer equals the field's text and
                    // is dropped.
                    if (query.equals(input_editText.getText().toString())) {
                        searchAdapter.setData(list);
                    }
                });
                // This refresh runs before the asynchronous reply arrives. The new rows are drawn
                // later by setData's own notify.
                if (searchAdapter != null) {
                    searchAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        back_img.setOnClickListener(view -> {
            finish();
        });
        RxTextView.textChanges(input_editText).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CharSequence>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(CharSequence charSequence) {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
        search_list.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent();
            GoodsInfo item = ((SearchAdapter) parent.getAdapter()).getItem(position);
            // goodsId is added only when it is non-null, so the receiver may find that extra
            // missing, while outGoodsCode is always added.
            Optional.ofNullable(item.getGoodsid()).ifPresent(integer -> {
                intent.putExtra("goodsId", integer);
            });
            intent.putExtra("outGoodsCode", ((SearchAdapter) parent.getAdapter()).getItem(position).getOutgoodscode());
            // Result code 10086 is what the calling screen checks for to read the chosen goods.
            setResult(10086, intent);
            finish();
        });
    }

    /**
     * Builds the LIKE pattern. Text longer than one character that is not an integer gets % around
     * and between every character, so "ab" becomes "%a%b%" and matches those letters in order with
     * anything between them. A single character or an integer such as "12" becomes the plain
     * substring pattern "%12%".
     */
    public void findGoodsInfo(String item, IGoodsInfoListener iGoodsInfoListener) {
        StringBuilder builder = new StringBuilder();
        if (item.length() > 1 && !WordUtil.isInteger(item)) {
            builder.append("%");
            for (int j = 0; j < item.length(); j++) {
                builder.append(item.charAt(j)).append("%");
            }
        } else {
            builder.append("%" + item + "%");
        }
        // The query runs on the IO scheduler and the result is observed on the main thread,
        // because the callback updates the adapter and its views. With a null listener the query
        // still runs, but its rows are discarded.
        DataBase.Companion.getInstance()
                .goodsInfoDao()
                .findGoodsInfo(builder.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(goodsInfos -> {
                    if (iGoodsInfoListener != null) {
                        iGoodsInfoListener.callBack(goodsInfos);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only when the screen was opened with type 1 does request 10001 returning 40002 pass the
        // data on under result code 10002. If the data is null the screen still finishes, but it
        // sets no result.
        if (type == 1) {
            if (requestCode == 10001 && resultCode == 40002) {
                if (data != null) {
                    setResult(10002, data);
                }
                finish();
            }
        }
    }

    private void initData() {
        // The adapter starts on valueList, and setData replaces it with each query result.
        searchAdapter = new SearchAdapter(valueList, this);
        search_list.setAdapter(searchAdapter);
    }
}
