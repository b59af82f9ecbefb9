/*
 * Base adapter for paged lists: subclasses draw item rows from items through createItemView, and
 * this class appends one trailing load-more cell when that is enabled. View type 0 is an item row
 * and 1 the load-more row, so ListView recycles each kind only into its own kind. The item list
 * must be set through setItems before the adapter is queried.
 */
package com.evvinia.EvviniaClient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvinia.orchid.R;

import java.util.List;

/**
 *
 * 包含"加载更多"Cell的列表Adapter
 *
 */
public abstract class LoadMoreListAdapter extends BaseAdapter {
    /**
     * Raw list whose elements subclasses cast to JSONObject; it must be non-null by the time
     * getCount or getItemViewType runs.
     */
    protected List items;
    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Null until initLoadMoreText reads it from resources.
     */
    private String loadMoreText;
    private View loadMoreView;
    /**
     * The load-more cell stays hidden until this is turned on.
     */
    private boolean loadMoreEnabled = false;
    private final int viewTypeCount = 2;

    public LoadMoreListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    //******需要重写的方法- start*****
    /**
     * @return 代表子Cell的View
     */
    protected abstract View createItemView(int position, View convertView, ViewGroup parent);

    //******需要重写的方法- end***

    /**
     * 设置该列表的数据
     */
    public final void setItems(List data) {
        this.items = data;
    }

    /**
     * @param loadMoreEnabled true-允许显示'加载更多'的Cell,false-不显示'加载更多'的Cell默认为false
     */
    public final void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    /**
     * @return true-允许显示'加载更多'的Cell,false-不显示'加载更多'的Cell
     */
    public final boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public final void initLoadMoreText() {
        // getView calls this each time it inflates a new load-more cell.
        loadMoreText = context.getString(R.string.transaction_record_java_loadMoreCell_show);
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    public int getCount() {
        // Example: 10 items with load-more on gives 11 rows; 0 items gives 0 even when it is on,
        // so an empty list shows no load-more cell.
        int count = items.size();
        if (count != 0) {
            if (loadMoreEnabled) {
                count++;
            }
        }
        return count;
    }

    public Object getItem(int location) {
        return null;
    }

    public long getItemId(int id) {
        // The position doubles as the id.
        return id;
    }

    @Override
    public int getItemViewType(int position) {
        // With 10 items, positions 0 to 9 are type 0 and position 10 is type 1.
        if (position < items.size()) {
            return 0;
        } else {
            return 1;
        }
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        switch (getItemViewType(position)) {
            case 0:
                // Because of the type split, convertView here is null or an earlier item cell,
                // never a load-more cell.
                view = createItemView(position, convertView, parent);
                break;
            case 1:
                // The label is read only when a new cell is inflated; recycled cells reuse the
                // text already loaded.
                if (convertView == null) {
                    view = inflater.inflate(R.layout.recordcell_loadmore, parent, false);
                    initLoadMoreText();
                } else {
                    view = convertView;
                }
                TextView txtNotice = (TextView) view.findViewById(R.id.recordcell_loadmore_tv_notice);
                txtNotice.setText(loadMoreText);
                loadMoreView = view;
                break;
            default:
                view = convertView;
        }
        return view;
    }
}
