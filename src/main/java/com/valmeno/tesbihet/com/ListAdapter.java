/*
 * Feeds the list given by ListActivity to a ListView, one list_item row per entry. It keeps the
 * list reference it was given, and item ids are simply positions. Each row shows the name, the
 * total, and how many counts remain, which is the total minus the count: a total of 100 with 33
 * done shows 67, and a count above the total shows a negative number.
 */
package com.valmeno.tesbihet.com;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class ListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Zikir> zikirList;

    public ListAdapter(Activity activity,List<Zikir> zikir){
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        zikirList = zikir;
    }

    @Override
    public int getCount() {
        return zikirList.size();
    }

    @Override
    public Object getItem(int position) {
        return zikirList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Inflates a new row only when there is no recycled view to reuse; a reused view just gets
        // its three texts overwritten.
        if(v == null){
            v = inflater.inflate(R.layout.list_item,null);
        }
        TextView Name = (TextView) v.findViewById(R.id.Name);
        TextView Total = (TextView) v.findViewById(R.id.Total);
        TextView Count = (TextView) v.findViewById(R.id.Count);
        Zikir z = zikirList.get(position);
        Name.setText(z.getName());
        Total.setText(Integer.toString(z.getTotal()));
        // Despite the view's name, this shows the remaining count, not the count already done.
        Count.setText(Integer.toString((z.getTotal() - z.getCount())));
        return v;
    }
}
