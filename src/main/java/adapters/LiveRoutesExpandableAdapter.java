/*
 * Feeds an expandable list with a train's live route, one group per station record and exactly one
 * child under each. The group row shows the record's number, the station name, the arrival state
 * and the status text. The expanded child shows scheduled and actual arrival and departure. Both
 * views inflate only when no view is recycled, and they look up their text views on every call
 * without a holder. Group and child ids both come from the record's hashCode.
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

import models.LiveStatusRouteModel;

public class LiveRoutesExpandableAdapter extends BaseExpandableListAdapter {

    Activity activity;
    ArrayList<LiveStatusRouteModel> al;

    public LiveRoutesExpandableAdapter(Activity activity, ArrayList<LiveStatusRouteModel> al) {
        this.activity = activity;
        this.al = al;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Each group's single child is the record's station, whatever childPosition says.
        return al.get(groupPosition).getStation();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child takes the group's own id, as there is only one child per group.
        return al.get(groupPosition).hashCode();
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View v = convertView;
        // Inflation happens only on first use; a recycled view already has this layout's text
        // views.
        if(v == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.live_routes_child_row, parent, false);
        }
        TextView textViewScheduledArrival = (TextView) v.findViewById(R.id.textViewScheduledArrival);
        TextView textViewActualArrival = (TextView) v.findViewById(R.id.textViewActualArrival);
        TextView textViewScheduledDeparture = (TextView) v.findViewById(R.id.textViewScheduledDeparture);
        TextView textViewActualDeparture = (TextView) v.findViewById(R.id.textViewActualDeparture);
        textViewScheduledArrival.setText("Scheduled: " + al.get(groupPosition).getScheduledArrival());
        textViewActualArrival.setText("Actual: " + al.get(groupPosition).getActualArrival());
        textViewScheduledDeparture.setText("Scheduled: " + al.get(groupPosition).getScheduledDeparture());
        textViewActualDeparture.setText("Actual: " + al.get(groupPosition).getActualDeparture());
        return v;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // There is always one child, so childPosition is always 0 and every child method reads
        // only the group's record.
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
        // This is the record's hashCode. Because hasStableIds returns false, the list does not
        // rely on it across data changes.
        return al.get(groupPosition).hashCode();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View v = convertView;
        if(v == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.live_routes_row, parent, false);
        }
        TextView textViewNumber = (TextView) v.findViewById(R.id.textViewNumber);
        TextView textViewStationName = (TextView) v.findViewById(R.id.textViewStationName);
        TextView textViewArrStatus = (TextView) v.findViewById(R.id.textViewArrStatus);
        TextView textViewStatus = (TextView) v.findViewById(R.id.textViewStatus);
        String arrivalMessage;
        // Departed is tested before arrived, so a record flagged as both shows "Departed". A
        // record with neither flag shows "Not yet arrived".
        if(al.get(groupPosition).isHasDeparted()) {
            arrivalMessage = "Departed";
            // Every branch sets a color, so a recycled row never keeps the previous station's
            // color.
            textViewArrStatus.setTextColor(activity.getResources().getColor(R.color.PrimaryColor));
        } else if(al.get(groupPosition).isHasArrived()) {
            arrivalMessage = "Arrived";
            textViewArrStatus.setTextColor(activity.getResources().getColor(R.color.LinkBlue));
        } else {
            arrivalMessage = "Not yet arrived";
            textViewArrStatus.setTextColor(activity.getResources().getColor(R.color.ErrorRed));
        }
        textViewNumber.setText(al.get(groupPosition).getNo());
        // The station name comes from the nested station object, not from the record itself.
        textViewStationName.setText(al.get(groupPosition).getStationNameCode().getName());
        textViewArrStatus.setText(arrivalMessage);
        textViewStatus.setText(al.get(groupPosition).getStatus());
        return v;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
