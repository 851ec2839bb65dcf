/*
 * Binds a list of arriving-train records to rows of the route results layout for a list view. Each
 * row shows its 1-based position, the name and number, scheduled against actual arrival and
 * departure, and the two delays. Each row is inflated once and its child views are cached in a
 * holder stored as the view tag, so recycled rows skip the lookups.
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

import models.ArrivingTrainsModel;

public class ArrivingTrainsAdapter extends BaseAdapter {

    Activity activity;
    /**
     * Kept by reference, not copied, so later changes to the list show only after the adapter is
     * told the data changed.
     */
    ArrayList<ArrivingTrainsModel> al;
    
    public ArrivingTrainsAdapter(Activity activity, ArrayList<ArrivingTrainsModel> al) {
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
        // Positions double as ids, so an id names a slot, not a record.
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
        // A null convertView means there is no row to recycle. A non-null one came from this
        // adapter and already carries its holder in the tag.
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
        // Numbering comes from the position, so the first row reads "1." whatever the record
        // holds.
        viewHolder.textViewNumber.setText((position + 1) + ".");
        viewHolder.textViewStationName.setText(al.get(position).getName() + " - " + al.get(position).getNumber());
        // The shared layout has a day and distance line that this list does not fill, so it is
        // blanked on every bind.
        viewHolder.textViewDayDistance.setText("");
        // Scheduled and actual values share one line, e.g. "Sch. Arr.: " then the scheduled time,
        // then " Act. Arr.: " then the actual time.
        viewHolder.textViewSchArr.setText("Sch. Arr.: " + al.get(position).getScharr() + " Act. Arr.: " + al.get(position).getActarr());
        viewHolder.textViewSchDep.setText("Sch. Dep.: " + al.get(position).getSchdep() + " Act. Dep.: " + al.get(position).getActdep());
        viewHolder.textViewStoppage.setText("Arr. Delay: " + al.get(position).getDelayarr() + " Dep. Delay: " + al.get(position).getDelaydep());
        return view;
    }

}
