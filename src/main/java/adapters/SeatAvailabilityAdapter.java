/*
 * Shows seat availability in a ListView by mapping each AvailabilityDatesModel onto the
 * station-list row layout. A row is inflated and trimmed once, its views are cached in a
 * ViewHolder tag, and recycled rows only get new text. The date list is held by reference, so
 * changes to it show only after the adapter is notified.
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

import models.AvailabilityDatesModel;

/**
 * List adapter for seat availability, one row per date. It reuses the route_results_row layout,
 * showing the date in the station line and the status in the next; the row's other lines stay
 * hidden.
 */
public class SeatAvailabilityAdapter extends BaseAdapter {

    Activity activity;
    /**
     * The caller's list is stored uncopied; getCount and getView read it live.
     */
    ArrayList<AvailabilityDatesModel> al;

    public SeatAvailabilityAdapter(Activity activity, ArrayList<AvailabilityDatesModel> al) {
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
        // The position serves as the id, so ids change when entries are inserted or removed.
        return position;
    }

    private static class ViewHolder {
        TextView textViewNumber, textViewDate, textViewStatus;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view = convertView;
        // The unused lines are hidden only on inflation. Recycled rows come from this same path,
        // so they stay hidden.
        if (convertView == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.route_results_row, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.textViewNumber = (TextView) view.findViewById(R.id.textViewNumber);
            viewHolder.textViewDate = (TextView) view.findViewById(R.id.textViewStationName);
            viewHolder.textViewStatus = (TextView) view.findViewById(R.id.textViewDayDistance);
            view.findViewById(R.id.textViewSchArr).setVisibility(View.GONE);
            view.findViewById(R.id.textViewSchDep).setVisibility(View.GONE);
            view.findViewById(R.id.textViewStoppage).setVisibility(View.GONE);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Rows are numbered from 1: position 0 shows "1.".
        viewHolder.textViewNumber.setText((position + 1) + ".");
        viewHolder.textViewDate.setText(al.get(position).getDate());
        // A status of "AVAILABLE 12" shows as "Status: AVAILABLE 12", exactly as received; a null
        // status shows "Status: null".
        viewHolder.textViewStatus.setText("Status: " + al.get(position).getStatus());
        return view;
    }
}
