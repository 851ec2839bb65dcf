/*
 * Feeds an expandable list with the trains running between two stations, one group per train and
 * one child under each. The group row shows a 1-based number, the train's name and number, and its
 * scheduled departure and arrival times at the from and to station codes. The child lists the
 * running days and available classes and holds two buttons that reopen MainActivity, one asking
 * for seat availability and one for the route. The date strings given to the constructor pass
 * untouched into the availability request.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.midara.indianrail.MainActivity;
import com.midara.indianrail.R;

import java.util.ArrayList;

import models.TrainModel;

import utils.LinksAndKeys;

public class TrainsBetweenStationsExpandableAdapter extends BaseExpandableListAdapter {

    Activity activity;
    ArrayList<TrainModel> al;
    /**
     * These are only forwarded as intent extras by the availability button; the adapter never
     * reads or parses them.
     */
    String date, selectedDate;

    public TrainsBetweenStationsExpandableAdapter(Activity activity, ArrayList<TrainModel> al, String date, String selectedDate) {
        this.activity = activity;
        this.al = al;
        this.date = date;
        this.selectedDate = selectedDate;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Each group's single child is keyed to the train's name.
        return al.get(groupPosition).getName();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id equals the group id, as each group has one child.
        return al.get(groupPosition).hashCode();
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View v = convertView;
        // A view is inflated only when nothing is recycled. The text views and buttons are then
        // looked up on every call, with no holder.
        if(v == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.trains_between_stations_child_row, parent, false);
        }
        TextView textViewScheduledArrival = (TextView) v.findViewById(R.id.textViewScheduledArrival);
        TextView textViewActualArrival = (TextView) v.findViewById(R.id.textViewActualArrival);
        TextView textViewScheduledDeparture = (TextView) v.findViewById(R.id.textViewScheduledDeparture);
        TextView textViewActualDeparture = (TextView) v.findViewById(R.id.textViewActualDeparture);
        Button buttonGetAvailability = (Button) v.findViewById(R.id.buttonGetAvailability);
        Button buttonGetRoute = (Button) v.findViewById(R.id.buttonGetRoute);
        // Builds the text of class codes whose available flag is "Y", ignoring case. Example: 1A,
        // 2A and 3A all marked "Y" give "1A, 2A, 3A".
        String classesAvailable = "";
        for(int i = 0; i < al.get(groupPosition).getAvailableClasses().size(); i++) {
            if(al.get(groupPosition).getAvailableClasses().get(i).getAvailable().equalsIgnoreCase("Y")) {
                // The ", " separator goes before each code but the first one added.
                if(classesAvailable.equals("")) {
                    classesAvailable += al.get(groupPosition).getAvailableClasses().get(i).getClassCode();
                } else {
                    classesAvailable += ", " + al.get(groupPosition).getAvailableClasses().get(i).getClassCode();
                }
            }
        }
        // Same rule as for classes: only running days flagged "Y" in any case are joined, in list
        // order and separated by ", ". If none are flagged, the text stays empty.
        String daysRunning = "";
        for(int i = 0; i < al.get(groupPosition).getRunningDays().size(); i++) {
            if(al.get(groupPosition).getRunningDays().get(i).getRuns().equalsIgnoreCase("Y")) {
                if(daysRunning.equals("")) {
                    daysRunning += al.get(groupPosition).getRunningDays().get(i).getDayCode();
                } else {
                    daysRunning += ", " + al.get(groupPosition).getRunningDays().get(i).getDayCode();
                }
            }
        }
        // The child layout's arrival and departure fields are reused here: the scheduled ones
        // carry the labels and the actual ones carry the joined values.
        textViewScheduledArrival.setText("Running Days: ");
        textViewActualArrival.setText(daysRunning);
        textViewScheduledDeparture.setText("Available Classes: ");
        textViewActualDeparture.setText(classesAvailable);
        // Listeners are set on every bind, so recycled buttons act for the train now shown.
        buttonGetAvailability.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MainActivity.class);
                // The "comingFor" value marks this as an availability request. It is sent with the
                // train number, both station codes and both dates.
                intent.putExtra("comingFor", "AVAILABILITY_RESULT");
                intent.putExtra("trainNumber", al.get(groupPosition).getNumber());
                intent.putExtra("fromStation", al.get(groupPosition).getFrom().getCode());
                intent.putExtra("toStation", al.get(groupPosition).getTo().getCode());
                intent.putExtra("date", date);
                intent.putExtra("selectedDate", selectedDate);
                activity.startActivity(intent);
                // The flag is cleared after startActivity. It is a shared static, so any code that
                // reads it later in this process sees false.
                LinksAndKeys.isDialogNeeded = false;
            }
        });
        buttonGetRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MainActivity.class);
                // The route request carries only the train number, with no stations or dates.
                intent.putExtra("comingFor", "ROUTE_RESULT");
                intent.putExtra("trainNumber", al.get(groupPosition).getNumber());
                activity.startActivity(intent);
                LinksAndKeys.isDialogNeeded = false;
            }
        });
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
        // The group id is the record's hashCode. Because hasStableIds is false, the list does not
        // rely on it across changes.
        return al.get(groupPosition).hashCode();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View v = convertView;
        if(v == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.trains_between_stations_row, parent, false);
        }
        TextView textViewNumber = (TextView) v.findViewById(R.id.textViewNumber);
        TextView textViewTrainName = (TextView) v.findViewById(R.id.textViewTrainName);
        TextView textViewTrainNumber = (TextView) v.findViewById(R.id.textViewTrainNumber);
        TextView textViewDepartureTime = (TextView) v.findViewById(R.id.textViewDepartureTime);
        TextView textViewArrivalTime = (TextView) v.findViewById(R.id.textViewArrivalTime);
        // Numbering comes from the position, so the first train reads "1. ".
        textViewNumber.setText((groupPosition + 1) + ". ");
        textViewTrainName.setText(al.get(groupPosition).getName());
        textViewTrainNumber.setText(al.get(groupPosition).getNumber());
        // Times are labelled with the station codes: departure from the from station, arrival at
        // the to station.
        textViewDepartureTime.setText("Scheduled Departure at " + al.get(groupPosition).getFrom().getCode() + ": " + al.get(groupPosition).getSourceDepartureTime());
        textViewArrivalTime.setText("Scheduled Arrival at " + al.get(groupPosition).getTo().getCode() + ": " + al.get(groupPosition).getDestinationArrivalTime());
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
