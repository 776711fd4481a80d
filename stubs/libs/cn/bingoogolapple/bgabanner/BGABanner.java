// Replacement for the BGABanner library (cn.bingoogolapple:bga-banner), written for this project:
// only the members the project calls. One page per model on a ViewPager; each page is filled by the
// Adapter and its clicks go to the Delegate.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class BGABanner extends RelativeLayout {
    private final ViewPager viewPager;
    private final List<View> views = new ArrayList<>();
    private List<?> models = new ArrayList<>();
    private Adapter adapter;
    private Delegate delegate;

    public BGABanner(Context context, AttributeSet attrs) {
        // Unlike the library, this stub reads no banner attributes from attrs, never turns pages
        // by itself and draws no point indicator. The library's banner auto-plays and shows
        // indicators by default.
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** One ImageView page per model. */
    public void setData(List<?> models, List<String> tips) {
        setData(0, models, tips);
    }

    /** One page per model, inflated from layoutResId (an ImageView page when it is 0). */
    public void setData(int layoutResId, List<?> models, List<String> tips) {
        // The tips list is ignored here, while the library shows each page's tip as text on the
        // banner.
        this.models = models == null ? new ArrayList<>() : models;
        views.clear();
        for (int i = 0; i < this.models.size(); i++) {
            View page;
            if (layoutResId == 0) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                page = image;
            } else {
                page = LayoutInflater.from(getContext()).inflate(layoutResId, viewPager, false);
            }
            views.add(page);
        }
        viewPager.setAdapter(new Pages());
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        if (viewPager.getAdapter() != null) viewPager.getAdapter().notifyDataSetChanged();
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    private class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page = views.get(position);
            Object model = models.get(position);
            if (adapter != null) adapter.fillBannerItem(BGABanner.this, page, model, position);
            page.setOnClickListener(v -> {
                if (delegate != null) delegate.onBannerItemClick(BGABanner.this, v, model, position);
            });
            if (page.getParent() == null) container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }
}
