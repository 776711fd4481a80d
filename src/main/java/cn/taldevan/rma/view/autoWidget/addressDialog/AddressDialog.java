/*
 * Builds its layout in onCreate: a title, a row of tabs, and a ListView fed by an ArrayAdapter of
 * division names. chosen holds the picked entities from the top level down. shown holds the
 * entities behind the list rows in the same order, so a row position maps straight to an entity.
 * showLevel trims chosen, reloads shown and rebuilds the tabs. choose either goes one level deeper
 * or copies chosen into idList and resets. Every query runs through AddressDao on the UI thread,
 * from onCreate and click handlers.
 */
package cn.taldevan.rma.view.autoWidget.addressDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.taldevan.rma.global.dao.AddressDao;
import cn.taldevan.rma.global.data.database.AddressEntity;
import cn.taldevan.rma.global.database.DataBase;

/**
 * Picks a province, city and district from the address table that MyApplication fills at start.
 * The levels chosen so far show as tabs above the list; tapping one goes back to that level. When
 * the last level is chosen (or a division has no children) the dialog closes and tells its
 * listener, and getIdList() returns one item per level.
 */
public class AddressDialog extends Dialog {

    /**
     * After three choices the dialog finishes even if the third division has children.
     */
    private static final int LEVELS = 3;

    /**
     * This is fetched while the dialog object is constructed, before onCreate runs.
     */
    private final AddressDao addressDao = DataBase.Companion.getInstance().addressDao();
    private final List<AddressEntity> chosen = new ArrayList<>();
    /**
     * showLevel replaces this list rather than editing it; its order matches the adapter rows,
     * which the item click relies on.
     */
    private List<AddressEntity> shown = new ArrayList<>();
    /**
     * This list is refilled only when a choice completes, so it keeps the last complete choice
     * until the next one.
     */
    private final List<AddressItemData> idList = new ArrayList<>();
    private OnAddressListener listener;

    private LinearLayout tabs;
    private ArrayAdapter<String> adapter;

    public AddressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setListener(OnAddressListener listener) {
        this.listener = listener;
    }

    public List<AddressItemData> getIdList() {
        return idList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(context);
        title.setText("请选择所在地区");
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        tabs = new LinearLayout(context);
        root.addView(tabs, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(40)));

        ListView list = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> choose(shown.get(position)));
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        setContentView(root);
        // Starts with the top-level divisions and a single tab for the level being picked.
        showLevel(0);
    }

    /**
     * Shows the divisions of one level: the top level, or the children of the division chosen on
     * the level above. Choices from that level down are dropped.
     */
    private void showLevel(int level) {
        // Example: with a province and a city chosen, the first tab calls showLevel(0) and removes
        // both; the second tab calls showLevel(1) and keeps only the province.
        while (chosen.size() > level) {
            chosen.remove(chosen.size() - 1);
        }
        // Callers pass a level no greater than chosen.size(), so after trimming, chosen.get(level
        // - 1) exists; children come from getParentcode with that division's code.
        shown = level == 0 ? topLevel() : addressDao.getParentcode(chosen.get(level - 1).getDivisioncode());
        List<String> names = new ArrayList<>();
        for (AddressEntity entity : shown) {
            names.add(entity.getDivisionname());
        }
        adapter.clear();
        adapter.addAll(names);
        updateTabs();
    }

    private void choose(AddressEntity entity) {
        chosen.add(entity);
        // Goes deeper only while under LEVELS and while the DAO returns rows for this division;
        // showLevel runs the same query again. Example: a province, then a city with no rows,
        // finishes with two items.
        if (chosen.size() < LEVELS && !addressDao.getParentcode(entity.getDivisioncode()).isEmpty()) {
            showLevel(chosen.size());
            return;
        }
        // Each finished choice replaces the previous result; autoid is stored as a string.
        idList.clear();
        for (AddressEntity item : chosen) {
            AddressItemData data = new AddressItemData();
            data.setAutoid(String.valueOf(item.getAutoid()));
            data.setAddressName(item.getDivisionname());
            idList.add(data);
        }
        // Resets chosen and the list so a reopened dialog starts at the top; idList is untouched,
        // so the listener can still read it.
        showLevel(0);
        dismiss();
        if (listener != null) {
            listener.onSuccess();
        }
    }

    /** The divisions whose parent is not in the table. */
    private List<AddressEntity> topLevel() {
        // Loads the whole table, then keeps the rows whose parent code matches no division code in
        // it. Example: A has a parent not in the table and B's parent is A, so the result is [A].
        List<AddressEntity> all = addressDao.getList();
        Set<String> codes = new HashSet<>();
        for (AddressEntity entity : all) {
            codes.add(entity.getDivisioncode());
        }
        List<AddressEntity> top = new ArrayList<>();
        for (AddressEntity entity : all) {
            if (!codes.contains(entity.getParentcode())) {
                top.add(entity);
            }
        }
        return top;
    }

    private void updateTabs() {
        tabs.removeAllViews();
        // One tab for each chosen level plus a final one for the level being picked, so the loop
        // runs chosen.size() + 1 times.
        for (int i = 0; i <= chosen.size(); i++) {
            final int level = i;
            TextView tab = new TextView(getContext());
            boolean current = i == chosen.size();
            tab.setText(current ? "请选择" : chosen.get(i).getDivisionname());
            tab.setTextColor(Color.parseColor(current ? "#159dfd" : "#333333"));
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setGravity(Gravity.CENTER_VERTICAL);
            tab.setPadding(dp(16), 0, dp(16), 0);
            // Each tab captures its own level, so tapping it reopens that level and drops the
            // choices at and below it.
            tab.setOnClickListener(v -> showLevel(level));
            tabs.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }
}
