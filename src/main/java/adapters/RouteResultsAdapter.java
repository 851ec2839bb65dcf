/*
 * Binds a train's timetable stops to the route results layout for a list view. Each row shows the
 * stop number from the record, the station name and code, the day and distance, scheduled arrival
 * and departure, and the stop time in minutes. Each row is inflated once and its child views are
 * cached in a holder in the view tag.
 */
package adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midara.indianrail.R;

import java.util.ArrayList;

import models.RouteModel;

public class RouteResultsAdapter extends BaseAdapter {

    Activity activity;
    /**
     * Held by reference and read live by getCount and getView.
     */
    ArrayList<RouteModel> al;
    
    public RouteResultsAdapter(Activity activity, ArrayList<RouteModel> al) {
        this.activity = activity;
        this.al = al;
    }
    
    @Override
    public int getCount() {
        return al.size();
    }

    @Override
    public Object getItem(int position) {
        return al.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class ViewHolder {
        TextView textViewNumber, textViewStationName, textViewDayDistance,
            textViewSchArr, textViewSchDep, textViewStoppage;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view = convertView;
        // New rows inflate and cache their views; recycled rows fetch the holder from the tag.
        if(convertView == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.route_results_row, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.textViewNumber = (TextView) view.findViewById(R.id.textViewNumber);
            viewHolder.textViewStationName = (TextView) view.findViewById(R.id.textViewStationName);
            viewHolder.textViewDayDistance = (TextView) view.findViewById(R.id.textViewDayDistance);
            viewHolder.textViewSchArr = (TextView) view.findViewById(R.id.textViewSchArr);
            viewHolder.textViewSchDep = (TextView) view.findViewById(R.id.textViewSchDep);
            viewHolder.textViewStoppage = (TextView) view.findViewById(R.id.textViewStoppage);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Numbering uses the record's own stop number rather than the list position, so it follows
        // the data.
        viewHolder.textViewNumber.setText(al.get(position).getNo() + ".");
        // Example: a station named "Central" with code "CTR" gives "Central (CTR)".
        viewHolder.textViewStationName.setText(al.get(position).getStation().getName() + " (" + al.get(position).getStation().getCode() + ")");
        // Example: day 2 and distance 150 give "Day: 2, Travel Distance: 150 Kms".
        viewHolder.textViewDayDistance.setText("Day: " + al.get(position).getDay() + ", Travel Distance: " + al.get(position).getDistance() + " Kms");
        viewHolder.textViewSchArr.setText("Scheduled Arrival: " + al.get(position).getArrivalTime());
        viewHolder.textViewSchDep.setText("Scheduled Departure: " + al.get(position).getDepartureTime());
        // The unit is only text added here, and the value is shown as given, e.g. 5 gives
        // "Stoppage Time: 5 Minutes".
        viewHolder.textViewStoppage.setText("Stoppage Time: " + al.get(position).getStopTime() + " Minutes");
        return view;
    }

}
