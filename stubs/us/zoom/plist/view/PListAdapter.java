/*
 * Stand-in for the meeting SDK's participant list adapter: one PListUserItem row per conference
 * user, drawn by the item onto recycled views.
 */
package us.zoom.plist.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belrozo.videobox.confapp.CmmUser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PListAdapter extends BaseAdapter {
    public interface OnExpandClickListener {
        void onExpandClick(PListUserItem item, long nodeId);
    }

    private final Context context;
    private final OnExpandClickListener listener;
    private final List<PListUserItem> items = new ArrayList<>();

    public PListAdapter(Context context, OnExpandClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setUsers(Collection<CmmUser> users) {
        items.clear();
        for (CmmUser user : users) {
            PListUserItem item = new PListUserItem(user);
            item.setListener(listener);
            items.add(item);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PListUserItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).nodeId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return items.get(position).getView(context, convertView);
    }
}
