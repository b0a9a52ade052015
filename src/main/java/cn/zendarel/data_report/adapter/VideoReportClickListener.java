/*
 * A click listener fixed to one row position that reports the click to UEMAgent, then forwards the
 * position and the view to VideoReportAdapter.onItemClicked.
 */
package cn.zendarel.data_report.adapter;

import android.view.View;

import com.zendarel.uem.amberio.UEMAgent;

final class VideoReportClickListener implements View.OnClickListener {

    private final int position;
    private final VideoReportAdapter adapter;

    VideoReportClickListener(VideoReportAdapter aVideoReportAdapter,
                             int position) {
        this.adapter = aVideoReportAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        adapter.onItemClicked(this.position, v);
    }
}
