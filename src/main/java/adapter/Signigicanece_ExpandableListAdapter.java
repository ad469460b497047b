/*
 * Feeds an ExpandableListView from two collections the caller owns. The word list fixes the group
 * order and positions, and the map supplies each word's flowers by key. A group or child view is
 * inflated only when no recycled view is handed over, and it is rebound on every call. Each child
 * row gets a click handler that starts the description screen. The constructor keeps the
 * collections without copying them, so a caller's later changes show once the list is told its
 * data changed.
 */
package adapter;

import SetterGetter.Significances;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import in.meldalin.Flow_desc;
import in.meldalin.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Groups are the significance words; the children of a word are its flowers (name and
 * significance). Tapping a child opens that flower's description, its url being the slug.
 */
public class Signigicanece_ExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private ArrayList<String> words;
    private HashMap<String, List<Significances>> significances;

    public Signigicanece_ExpandableListAdapter(Context context, ArrayList<String> words, HashMap<String, List<Significances>> significances) {
        this.context = context;
        this.words = words;
        this.significances = significances;
    }

    @Override
    public int getGroupCount() {
        return words.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every word in words must be a key of significances with a non-null list. For a missing
        // key, get returns null and size throws.
        return significances.get(words.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return words.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return significances.get(words.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds is false, so an id only holds for the current
        // order.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is handed over. The text is still set on every call,
        // because a reused row would otherwise show its previous word.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.significance_group_row, parent, false);
        }
        TextView word = convertView.findViewById(R.id.txtword);
        word.setText((String) getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.significance_child_row, parent, false);
        }
        final Significances item = (Significances) getChild(groupPosition, childPosition);
        TextView name = convertView.findViewById(R.id.txtflowername);
        TextView significance = convertView.findViewById(R.id.txtsignificance);
        // A null name shows as empty text; the significance is passed on as given.
        name.setText(item.getName() != null ? item.getName() : "");
        significance.setText(item.getSignificance());
        // Set on every bind, replacing the listener of a recycled row, so a tap always opens the
        // item currently bound.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(context, Flow_desc.class);
                    // Flow_desc reads this extra as the slug to look up.
                    intent.putExtra("URLNAME", item.getUrl());
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
