package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

 class CharSequenceAdapter extends ArrayAdapter<CharSequence> {

    public CharSequenceAdapter(Context context, int resource, int textViewResourceId, CharSequence[] objects) {
        super(context, resource, textViewResourceId, objects);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Ids are the positions and declared stable, which holds only while items keep their
     * positions.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
