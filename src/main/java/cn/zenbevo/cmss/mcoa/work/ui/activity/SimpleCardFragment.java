/*
 * Fragment that shows a single title on a card layout and reports its visibility, pause and resume
 * events to the UEM agent.
 */
package cn.zenbevo.cmss.mcoa.work.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenbevo.cmss.mcoa.work.R;

import com.zendarel.uem.amberio.UEMAgent;

@SuppressLint("ValidFragment")
public class SimpleCardFragment extends Fragment {
    private String mTitle;


    /**
     * Factory that sets the title directly on the new fragment's field rather than through an
     * arguments bundle.
     */
    public static SimpleCardFragment getInstance(String title) {
        SimpleCardFragment sf = new SimpleCardFragment();
        sf.mTitle = title;

        return sf;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Inflated with no parent, since the fragment manager attaches the returned view to the
        // container; the card's text view then gets the stored title.
        @SuppressLint("InflateParams") View v = inflater.inflate(R.layout.fr_simple_card, null);
        TextView cardTitleTv = (TextView) v.findViewById(R.id.card_title_tv);
        cardTitleTv.setText(mTitle);
        return v;
    }

    /**
     * Each lifecycle and visibility override calls the superclass first and then forwards the same
     * event and state to the UEM agent.
     */
    @Override
    public void onHiddenChanged(boolean hidden){
        super.onHiddenChanged(hidden);
        UEMAgent.onFragmentHiddenChanged(this,hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        UEMAgent.setFragmentUserVisibleHint(this,isVisibleToUser);
    }

    @Override
    public void onPause() {
        super.onPause();
        UEMAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        UEMAgent.onFragmentResume(this);
    }
}
