/*
 * On a list item click, it copies the list view's checked state for that position into the
 * dialog's checkedItems array, when there is one. It then reports the click to the dialog's
 * checkbox listener.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class ListItemClickListener implements AdapterView.OnItemClickListener {


	final AlertParams     dialog;
    final ListView        listView;
	final DialogHolder holder;

	ListItemClickListener(AlertParams dialog,ListView listView,DialogHolder holder) {
		this.dialog = dialog;
        this.listView = listView;
        this.holder = holder;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// checkedItems must be at least as long as the list. onCheckboxClickListener is called
		// without a null check, so it must be set.
		if (dialog.checkedItems != null) {
			dialog.checkedItems[position] = listView.isItemChecked(position);
		}
		dialog.onCheckboxClickListener.onClick(
				holder.dialog, position, listView.isItemChecked(position));
	}
}
