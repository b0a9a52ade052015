/*
 * Declares what the report detail screen must offer its presenter: the tabbed detail and
 * past-report pages, the video player, the header image, the empty, loading and error states, and
 * tab click handling. The presenter drives all of it through these calls.
 */
package cn.zendarel.data_report.mvp.detail;

import android.view.View;

import cn.zendarel.data_report.bean.DataDetailBean;
import cn.zendarel.data_report.view.DataReportVideoView;

import com.zendarel.frame.mvp.MvpView;

import java.util.List;

public interface DataReportDetailView extends MvpView{

    /**
     * isPast is passed on to the tab logic and decides whether the bottom check bar is shown.
     */
    void showDetail(String categoryName, DataDetailBean.DataBean detailBean, boolean isPast);
    void selectPage(int pos, boolean isPast);
    void updatePastReportVisibility(DataDetailBean.DataBean detailBean);
    /**
     * 添加播放地址并播放视频
     */
    void showVideo(String title, DataDetailBean.DataBean dataBean, int currentTime);

    /**
     * Gives direct access to the player view, for calls that this interface does not wrap.
     */
    DataReportVideoView  getVideoView();
    double getVideoSize();
    /**
     * Starts playback from the video list already stored by showVideo.
     */
    void setUp();
    void releaseVideo();
    void switchToVideo(boolean isVideo);
    void loadTopImage(String url);
    void setEmptyViewVisible(boolean isVisible);//数据信息
    void setLoadingState(boolean isLoading);
    void showErrorState();

    void showPreviewUrls(List<String> previewUrls);

    void setClickListener(View.OnClickListener listener);

    /**
     * Replaces the presenter used for resources, the fragment manager and later callbacks.
     */
    void bindPresenter(DataReportDetailPresenter presenter);
}
