/*
 * Binds cancelled-train records to rows of the route results layout for a list view. Each row
 * shows its 1-based position, the train's name and number, and the names of its source and
 * destination stations. The row's arrival and departure lines are reused for the "From:" and "To:"
 * text. Child views are looked up once per inflated row and cached in a holder kept in the view
 * tag.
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

import models.CancelledTrainsModel;

public class CancelledTrainsAdapter extends BaseAdapter {

    Activity activity;
    /**
     * Held by reference, and getCount and getView read it live, so changes show once the adapter
     * is notified.
     */
    ArrayList<CancelledTrainsModel> al;
    
    public CancelledTrainsAdapter(Activity activity, ArrayList<CancelledTrainsModel> al) {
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
        // Inflation and lookup happen only for new rows; recycled rows take the holder back from
        // their tag.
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
        viewHolder.textViewNumber.setText((position + 1) + ".");
        // Name and number come from the nested train object, joined by " - ", e.g. name "X" and
        // number 12345 give "X - 12345".
        viewHolder.textViewStationName.setText(al.get(position).getTrain().getName() + " - " + al.get(position).getTrain().getNumber());
        // Only four of the six cached views are written here. The day/distance and stoppage lines
        // keep whatever the layout gives them.
        viewHolder.textViewSchArr.setText("From: " + al.get(position).getSourceStation().getName());
        viewHolder.textViewSchDep.setText("To: " + al.get(position).getDestinationStation().getName());       
        return view;
    }

}
