/*
 * Base for the contact fragments: each lifecycle and visibility override lets the framework run
 * first, then reports the same event and this fragment to UEMAgent.
 */
package cn.zenbevo.cmss.mcoa.contact.ui.fragment;

import android.app.Fragment;

public class ContactBaseFragment extends Fragment {
    @Override
    public void onResume() {
        super.onResume();
        // Subclasses that call super.onResume() first report here to the agent before doing their
        // own resume work.
        com.zendarel.uem.amberio.UEMAgent.onFragmentResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.zendarel.uem.amberio.UEMAgent.onFragmentPause(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        com.zendarel.uem.amberio.UEMAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        com.zendarel.uem.amberio.UEMAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
