/*
 * Shows fare results in a ListView by mapping each FareModel onto the station-list row layout.
 * Rows are recycled: a new row is inflated and prepared once, its views are cached in a ViewHolder
 * tag, and later calls only refresh the text. The list is kept by reference, so a change to it
 * shows only after the adapter is notified.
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

import models.FareModel;

/**
 * List adapter for fares, one row per class. It reuses the route_results_row layout, showing the
 * class in the station line and the fare in the next; the row's other lines stay hidden.
 */
public class FareAdapter extends BaseAdapter {

    Activity activity;
    /**
     * The caller's list is stored as given, not copied, and read on every getCount and getView
     * call.
     */
    ArrayList<FareModel> al;

    public FareAdapter(Activity activity, ArrayList<FareModel> al) {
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
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    private static class ViewHolder {
        TextView textViewNumber, textViewClass, textViewFare;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view = convertView;
        // The three unused lines are hidden only when a row is first inflated. A recycled row is
        // always one of these rows, so it is already hidden.
        if (convertView == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.route_results_row, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.textViewNumber = (TextView) view.findViewById(R.id.textViewNumber);
            viewHolder.textViewClass = (TextView) view.findViewById(R.id.textViewStationName);
            viewHolder.textViewFare = (TextView) view.findViewById(R.id.textViewDayDistance);
            view.findViewById(R.id.textViewSchArr).setVisibility(View.GONE);
            view.findViewById(R.id.textViewSchDep).setVisibility(View.GONE);
            view.findViewById(R.id.textViewStoppage).setVisibility(View.GONE);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The number is 1-based: position 0 shows "1.".
        viewHolder.textViewNumber.setText((position + 1) + ".");
        // A fare with name "AC Chair Car" and code "CC" shows as "AC Chair Car (CC)". A null field
        // prints as "null".
        viewHolder.textViewClass.setText(al.get(position).getName() + " (" + al.get(position).getCode() + ")");
        // A fare of "450" shows as "Fare: Rs. 450". The value is shown as received, with no
        // formatting.
        viewHolder.textViewFare.setText("Fare: Rs. " + al.get(position).getFare());
        return view;
    }
}
