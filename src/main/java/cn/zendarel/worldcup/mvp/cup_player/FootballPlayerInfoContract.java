package cn.zendarel.worldcup.mvp.cup_player;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zendarel.frame.mvp.MvpView;

/**
 * The player screen's view, as FootballPlayerInfoPresenter drives it.
 */
public interface FootballPlayerInfoContract extends MvpView {

    void showBasicInfo(String picUrl, String zHName, String eNName, String age, String country,
                       String teamName, String teamNum, String teamPosition,
                       String habit, String height, String weight, String birthday);

    void setTransferAdapter(RecyclerView.Adapter adapter);

    void setInjuredAdapter(RecyclerView.Adapter adapter);

    void setHonorAdapter(RecyclerView.Adapter adapter);

    void setTransferVisibility(int visibility);

    void setInjuredVisibility(int visibility);

    void setHonorVisibility(int visibility);

    void setEmptyView(int state);

    void setRetryListener(View.OnClickListener listener);
}
