/*
 * Lists saved PNR checks, each row showing the PNR number, its last known status and when it was
 * checked. Tapping a row's check image opens PNRResultActivity with that row's PNR number as the
 * "pnrNumber" extra. Each row is inflated once and its child views are cached in a holder in the
 * view tag for reuse.
 */
package adapters;

import activities.PNRResultActivity;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.midara.indianrail.R;

import java.util.ArrayList;

import models.LastPNRsModel;

public class LastPNRsAdapter extends BaseAdapter {

    Activity activity;
    /**
     * Held by reference. The click handler reads it when tapped, not when the row was bound.
     */
    ArrayList<LastPNRsModel> al;
    
    public LastPNRsAdapter(Activity activity, ArrayList<LastPNRsModel> al) {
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
        // Ids are positions, not anything tied to a PNR.
        return position;
    }

    private static class ViewHolder {
        TextView textViewPNRNumber, textViewLastKnownStatus, textViewCheckedOn;
        ImageView imageViewCheckPNR;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view = convertView;
        // Only a new row is inflated and looked up; a recycled row already holds its holder in the
        // tag.
        if(convertView == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.last_pnrs_row, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.textViewPNRNumber = (TextView) view.findViewById(R.id.textViewPNRNumber);
            viewHolder.textViewLastKnownStatus = (TextView) view.findViewById(R.id.textViewLastKnownStatus);
            viewHolder.textViewCheckedOn = (TextView) view.findViewById(R.id.textViewCheckedOn);
            viewHolder.imageViewCheckPNR = (ImageView) view.findViewById(R.id.imageViewCheckPNR);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.textViewPNRNumber.setText(al.get(position).getPNRNumber());
        viewHolder.textViewLastKnownStatus.setText("Last Known Status: " + al.get(position).getLastKnownStatus());
        viewHolder.textViewCheckedOn.setText("Checked On: " + al.get(position).getCheckedOn());
        // A fresh listener is attached on every bind, replacing the one a recycled row carried, so
        // a tap uses the position this row now shows.
        viewHolder.imageViewCheckPNR.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intentPNRResult = new Intent(activity, PNRResultActivity.class);
				// The list is read at tap time, so the PNR sent is the one at this position in the
				// list as it then stands.
				intentPNRResult.putExtra("pnrNumber", al.get(position).getPNRNumber());
				activity.startActivity(intentPNRResult);
			}
		});
        return view;
    }

}
