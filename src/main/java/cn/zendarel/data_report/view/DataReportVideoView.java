package cn.zendarel.data_report.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import com.zendarel.gsyvideoplayer.view.CommGSYVideoView;
import com.zendarel.impression.utils.ToastUtils;
import com.shuyu.gsyvideoplayer.d_2;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 上报数据参数
 */
public class DataReportVideoView extends CommGSYVideoView {
    int progressIsBrowser = 0;//视频实际观看到的进度，如果拖动的范围 超过 实际观看到的进度，那么拖动无效的
    int maxNum = 0;
    int maxNumSer = 0;
    int isDrag = 1;//isDrag是否是可以的拖动的

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public void setIsDrag(int isDrag) {
        this.isDrag = isDrag;
    }

    public DataReportVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DataReportVideoView(Context context, Boolean isFullFlag) {
        super(context, isFullFlag);
    }

    public DataReportVideoView(Context context) {
        super(context);
    }


    @Override
    protected void a(GSYBaseVideoPlayer sourceGsyVideo, GSYBaseVideoPlayer destGsyVideo) {
        Log.i("cloneParams","cloneParamscloneParamscloneParams: ");
        super.a(sourceGsyVideo, destGsyVideo);
        //把拖动限制相关的参数复制到新的播放器
        ((DataReportVideoView) destGsyVideo).maxNum = ((DataReportVideoView) sourceGsyVideo).maxNum;
        ((DataReportVideoView) destGsyVideo).progressIsBrowser = ((DataReportVideoView) sourceGsyVideo).progressIsBrowser;
        ((DataReportVideoView) destGsyVideo).isDrag = ((DataReportVideoView) sourceGsyVideo).isDrag;
    }

    @Override
    public void w(int progress) {
        Log.i("onDragCancel","onDragCancelonDragCancelonDragCancelonDragCancelonDragCancel: ");
        // With isDrag 0, forward drags are limited. With 1, the base behaviour runs. Any other
        // value does nothing at all when the drag ends.
        if (isDrag == 0) {
            // maxNum is divided by getDuration(), so it uses the same unit. It becomes a whole
            // percent: maxNum 30000 and duration 120000 give 0.25, so maxNumSer is 25.
            maxNumSer = (int) (Float.valueOf(String.format("%.2f", (float) maxNum / getDuration())) * 100);
            Log.i("DatareportVideoView", "onDragCancel 1 maxNumSer = " + maxNumSer + "      mProgressIsBrowser = " + progressIsBrowser + "      progress = " + progress + "   mProgressWhenDown = " + ke);
            // The allowed point only ever moves forward. It is raised to the larger of maxNumSer
            // and ke and is never lowered.
            if (progressIsBrowser < maxNumSer) {
                progressIsBrowser = maxNumSer;
            }
            if (progressIsBrowser < ke) {
                progressIsBrowser = ke;
            }
            Log.i("DatareportVideoView", "onDragCancel 2 maxNumSer = " + maxNumSer + "       mProgressIsBrowser = " + progressIsBrowser + "       progress = " + progress + "       mProgressWhenDown = " + ke);
            // A drag may land up to 2 percent past the furthest allowed point. With
            // progressIsBrowser at 40, a drag to 42 stands, while 43 snaps the bar back to 40 and
            // shows the toast.
            if (progress > progressIsBrowser + 2) {
                Log.i("DatareportVideoView", "onDragCancel");
                if (eX) {
                    j.setProgress(ke);
                } else {
                    j.setProgress(progressIsBrowser);
                    ToastUtils.showShortToast(j.getContext(), "好好学习,不能往前拖哦");
                }
            } else {
                if (eX) {
                    j.setProgress(ke);
                }
            }
        }else if (isDrag == 1) {
            super.w(progress);
        }
    }

    @Override
    public void ao() {
        Log.i("onDragCancelOnSurface","onDragCancelOnSurfaceonDragCancelOnSurface: ");
        if (isDrag == 0) {
            // A zero duration is replaced by 1 here so the integer division cannot throw.
            int progress = (jZ * 100) / (getDuration() == 0 ? 1 : getDuration());
            maxNumSer = (int) (Float.valueOf(String.format("%.2f", (float) maxNum / getDuration())) * 100);
            Log.i("DatareportVideoView", "onDragCancelOnSurface 1 maxNumSer = " + maxNumSer + "      mProgressIsBrowser = " + progressIsBrowser + "      progress = " + progress + "      mProgressWhenDown = " + ke);
            if (progressIsBrowser < maxNumSer) {
                progressIsBrowser = maxNumSer;
            }
            if (progressIsBrowser < ke) {
                progressIsBrowser = ke;
            }
            Log.i("DatareportVideoView", "onDragCancelOnSurface 2 maxNumSer = " + maxNumSer + "mProgressIsBrowser = " + progressIsBrowser + "progress = " + progress + "mProgressWhenDown = " + ke);

            if (progressIsBrowser < ke && !eX && eW && getGSYVideoManager().a_6() != null && (ge == 2 || ge == 5)) {
                Log.v("tag","tag");
            }else if (eZ) {
                if (a_12 != null && ab()) {
                    com.shuyu.gsyvideoplayer.utils.b_2.aG("onTouchScreenSeekLight");
                    a_12.q(dl, p, this);
                }
            } else if (eV) {
                if (a_12 != null && ab()) {
                    com.shuyu.gsyvideoplayer.utils.b_2.aG("onTouchScreenSeekVolume");
                    a_12.o(dl, p, this);
                }
            } else {
                if (eW) {
                    if (progress > progressIsBrowser + 2) {
                        Log.i("DatareportVideoView", "onDragCancel");
                        if (eX) {
                            j.setProgress(ke);
                        } else {
                            j.setProgress(progressIsBrowser);
                            ToastUtils.showShortToast(j.getContext(), "好好学习,不能往前拖哦");
                        }
                    } else {
                        if (eX) {
                            j.setProgress(ke);
                        }
                    }
                    if (a_12 != null && ab()) {
                        if (ad()) {
                            com.shuyu.gsyvideoplayer.utils.b_2.aG("onClickSeekbarFullscreen");
                            a_12.j(dl, p, this);
                        } else {
                            com.shuyu.gsyvideoplayer.utils.b_2.aG("onClickSeekbar");
                            a_12.i(dl, p, this);
                        }
                    }
                    //真正的提交seek
                    if (getGSYVideoManager().a_6() != null && fn) {
                        try {
                            // This turns the percent on the seekbar into a time: 25 percent of
                            // 120000 gives 30000. The product is an int, so progress times
                            // duration must fit in int range.
                            int time = j.getProgress() * getDuration() / 100;
                            getGSYVideoManager().a_6().seekTo(time);
                        } catch (Exception e) {
                            com.shuyu.gsyvideoplayer.utils.b_2.aH(e.toString());
                        }
                    }
                }
            }
        }else if (isDrag == 1) {
            super.ao();
        }
    }

    @Override
    protected void ap() {//点击播放
        Log.i("clickStartIcon","clickStartIconclickStartIcon: ");
        // With no bL the method returns before it reads or changes ge.
        if (TextUtils.isEmpty(bL)) {
            com.shuyu.gsyvideoplayer.utils.b_2.aI("********" + getResources().getString(com.zendarel.impression.R.string.sol_no_url));
            return;
        }
        if (ge == 0 || ge == 7) {
            kN();
        } else if (ge == 2) {
            try {
                getGSYVideoManager().a_6().pause();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The state moves to 5 even when pause() throws, because the exception is caught
            // above.
            setStateAndUi(5);
            if (a_12 != null && ab()) {
                if (fl) {
                    com.shuyu.gsyvideoplayer.utils.b_2.aG("onClickStopFullscreen");
                    a_12.f(dl, p, this);
                } else {
                    com.shuyu.gsyvideoplayer.utils.b_2.aG("onClickStop");
                    a_12.e(dl, p, this);
                }
            }
        } else if (ge == 5) {
            //点击播放
            if (a_12 != null && ab()) {
                if (fl) {
                    com.shuyu.gsyvideoplayer.utils.b_2.aG("onClickResumeFullscreen");
                    a_12.h(dl, p, this);
                } else {
                    com.shuyu.gsyvideoplayer.utils.b_2.aG("onClickResume");
                    a_12.g(dl, p, this);
                }
            }
            try {
                getGSYVideoManager().a_6().start();
            } catch (Exception e) {
                e.printStackTrace();
            }
            setStateAndUi(2);
        } else if (ge == 6) {
            // The "seek-at-start" option, set to 0, is handed to d_2.a_8() before kN() runs.
            com.shuyu.gsyvideoplayer.b.c_2 c_2 = new com.shuyu.gsyvideoplayer.b.c_2(4, "seek-at-start", 0);
            List<com.shuyu.gsyvideoplayer.b.c_2> list = new ArrayList<>();
            list.add(c_2);
            d_2.a_8().bh(list);
            kN();
        }

    }
}
