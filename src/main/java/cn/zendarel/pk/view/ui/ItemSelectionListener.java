package cn.zendarel.pk.view.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Reports each selected gallery item as (position, id); clearing the selection is ignored.
 */
public abstract class ItemSelectionListener implements AdapterView.OnItemSelectedListener {

    public abstract void onItemChosen(int position, long id);

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        onItemChosen(position, id);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
