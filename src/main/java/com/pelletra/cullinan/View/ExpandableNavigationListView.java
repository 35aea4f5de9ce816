/*
 * A two-level drawer list whose groups and rows come from HeaderModel objects kept in
 * headerModels. The adapter reads that list afresh on every draw. The builder calls must run in
 * order: init sets the context used to inflate rows, addHeaderModel fills the list, and build
 * creates the adapter. setSelected before build fails, because adapter is still null. The chosen
 * row is held as a group index and a child index, and each row marks itself selected when it
 * matches them.
 */
package com.pelletra.cullinan.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelletra.cullinan.R;
import com.pelletra.cullinan.model.ChildModel;
import com.pelletra.cullinan.model.HeaderModel;

import java.util.ArrayList;

/**
 * The drawer's two-level menu. It is put together as a builder: init, the header models with
 * their children, build, then the click listeners. setSelected marks the row last chosen.
 */
public class ExpandableNavigationListView extends ExpandableListView {

    private Context context;
    private ArrayList<HeaderModel> headerModels = new ArrayList<HeaderModel>();
    private NavigationAdapter adapter;
    /**
     * -1 means nothing is chosen. A valid group with selectedChild -1 marks that group's header
     * row.
     */
    private int selectedGroup = -1;
    private int selectedChild = -1;

    public ExpandableNavigationListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Needed before the list first draws, since both row kinds inflate with this context.
     */
    public ExpandableNavigationListView init(Context context) {
        this.context = context;
        return this;
    }

    /**
     * The adapter reads this same list, so a model added after build only shows once the adapter
     * is told of a change, as setSelected does.
     */
    public ExpandableNavigationListView addHeaderModel(HeaderModel headerModel) {
        headerModels.add(headerModel);
        return this;
    }

    /**
     * Builds the adapter over the models added so far. Must come after init, because rows inflate
     * with the stored context.
     */
    public ExpandableNavigationListView build() {
        adapter = new NavigationAdapter();
        setAdapter(adapter);
        return this;
    }

    public ExpandableNavigationListView addOnGroupClickListener(OnGroupClickListener listener) {
        setOnGroupClickListener(listener);
        return this;
    }

    public ExpandableNavigationListView addOnChildClickListener(OnChildClickListener listener) {
        setOnChildClickListener(listener);
        return this;
    }

    /** Marks the header row of group as chosen. */
    public void setSelected(int group) {
        setSelected(group, -1);
    }

    /** Marks the row of child in group as chosen; child -1 means the header row itself. */
    public void setSelected(int group, int child) {
        selectedGroup = group;
        selectedChild = child;
        // The redraw makes every visible row check itself against the new indices, so the row
        // marked before loses its mark. Example: after setSelected(0, 2), a call to setSelected(3)
        // marks header 3 and clears child 2 of group 0.
        adapter.notifyDataSetChanged();
    }

    public int getGroupCount() {
        return headerModels.size();
    }

    private class NavigationAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return headerModels.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Each HeaderModel starts with an empty child list, so a header with no children gives
            // 0 here rather than failing.
            return headerModels.get(groupPosition).getChildModelList().size();
        }

        @Override
        public HeaderModel getGroup(int groupPosition) {
            return headerModels.get(groupPosition);
        }

        @Override
        public ChildModel getChild(int groupPosition, int childPosition) {
            return getGroup(groupPosition).getChildModelList().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are plain positions, and child ids repeat across groups, so they are reported as
            // not stable.
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.navigation_header, parent, false);
            }
            HeaderModel headerModel = getGroup(groupPosition);
            ((TextView) convertView.findViewById(R.id.header_title)).setText(headerModel.getTitle());
            ImageView icon = convertView.findViewById(R.id.header_icon);
            // The icon shows only for a header flagged as having children and given a non-zero
            // resource. HeaderModel(title) sets 0 and false, so such a header shows no icon.
            if (headerModel.isHasChild() && headerModel.getResource() != 0) {
                icon.setImageResource(headerModel.getResource());
                icon.setVisibility(View.VISIBLE);
            } else {
                // Hiding the icon in this branch matters because a recycled convertView may still
                // carry another group's icon.
                icon.setVisibility(View.GONE);
            }
            // A header is marked only when its group is chosen and no child is. With selection (2,
            // 1), child 1 of group 2 is marked and header 2 is not.
            convertView.setSelected(groupPosition == selectedGroup && selectedChild == -1);
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.navigation_child, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.child_title)).setText(getChild(groupPosition, childPosition).getTitle());
            // Both indices must match. With selection (2, 1), child 1 of group 0 stays unmarked.
            convertView.setSelected(groupPosition == selectedGroup && childPosition == selectedChild);
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Returning true lets child taps reach the OnChildClickListener.
            return true;
        }
    }
}
