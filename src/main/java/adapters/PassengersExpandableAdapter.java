/*
 * Backs an ExpandableListView of passengers by reusing the live-route row layouts. Every group has
 * exactly one child, and group and child both map to the same PassengersModel. Views are recycled
 * through convertView, and every text field is set on each call, so a reused row never keeps the
 * previous passenger's values. The list is held by reference and read on every call.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.midara.indianrail.R;

import java.util.ArrayList;

import models.PassengersModel;

/**
 * Expandable adapter for a PNR's passengers. Each passenger is a group showing its number and
 * current status (in the live_routes_row layout); its single child shows the booking and current
 * statuses (in the live_routes_child_row layout).
 */
public class PassengersExpandableAdapter extends BaseExpandableListAdapter {

    Activity activity;
    ArrayList<PassengersModel> al;

    public PassengersExpandableAdapter(Activity activity, ArrayList<PassengersModel> al) {
        this.activity = activity;
        this.al = al;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // childPosition is ignored, because getChildrenCount always reports a single child.
        return al.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids come from PassengersModel's hashCode. That class does not override it, so the id is
        // identity-based. Group and child of the same passenger share this id.
        return al.get(groupPosition).hashCode();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A child view is inflated only when there is no recycled one; all four labels below are
        // then always rewritten.
        View v = convertView;
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.live_routes_child_row, parent, false);
        }
        ((TextView) v.findViewById(R.id.textViewScheduledArrival)).setText("Booking Status: ");
        ((TextView) v.findViewById(R.id.textViewActualArrival)).setText(al.get(groupPosition).getBookingStatus());
        ((TextView) v.findViewById(R.id.textViewScheduledDeparture)).setText("Current Status: ");
        ((TextView) v.findViewById(R.id.textViewActualDeparture)).setText(al.get(groupPosition).getCurrentStatus());
        return v;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return al.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return al.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return al.get(groupPosition).hashCode();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.live_routes_row, parent, false);
        }
        ((TextView) v.findViewById(R.id.textViewNumber)).setText(al.get(groupPosition).getNo() + ".");
        ((TextView) v.findViewById(R.id.textViewStationName)).setText("Passenger " + al.get(groupPosition).getNo());
        ((TextView) v.findViewById(R.id.textViewArrStatus)).setText(al.get(groupPosition).getCurrentStatus());
        ((TextView) v.findViewById(R.id.textViewStatus)).setText("");
        return v;
    }

    @Override
    public boolean hasStableIds() {
        // The ids are hashCodes, so they are reported as unstable, and the list view does not rely
        // on them across data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
