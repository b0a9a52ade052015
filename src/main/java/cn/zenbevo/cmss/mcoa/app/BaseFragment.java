/*
 * Reports page start and end for each fragment to StatisticsHelper and forwards lifecycle and
 * visibility events to UEMAgent. A page counts as shown while the fragment is resumed and not
 * hidden, and hide/show toggles report the remaining transitions.
 */
package cn.zenbevo.cmss.mcoa.app;

import android.app.Fragment;

import cn.zenbevo.cmss.lib.statistics.StatisticsHelper;

import com.zendarel.uem.amberio.UEMAgent;

public class BaseFragment extends Fragment {
    private static final String TAG = BaseFragment.class.getSimpleName();

    @Override
    public void onResume() {
        super.onResume();
        // A fragment resumed while hidden is not counted; its start is reported later, when
        // onHiddenChanged(false) fires.
        if (!isHidden()) {
            onPageStart();
        }
        UEMAgent.onFragmentResume(this);
    }

    private void onPageStart() {
        StatisticsHelper.getInstance().fragmentPageOnResume(this, getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page only if it is still visible, so a fragment whose end was already reported
        // on hiding is not ended twice.
        if (isVisible()) {
            onPageEnd();
        }
        UEMAgent.onFragmentPause(this);
    }

    private void onPageEnd() {
        StatisticsHelper.getInstance().fragmentPageOnPause(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onPageEnd();
        } else {
            onPageStart();
        }
        UEMAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        UEMAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
