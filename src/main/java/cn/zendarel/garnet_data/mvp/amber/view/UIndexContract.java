/*
 * View contract for an index screen with four panels, each set with a title, a subtitle and a cell
 * text, in argument order 1 to 4.
 */
package cn.zendarel.garnet_data.mvp.amber.view;

import com.zendarel.frame.mvp.MvpView;

public interface UIndexContract extends MvpView {
    void setSubTitles(String s1, String s2, String s3, String s4);
    void setTitles(String s1, String s2, String s3, String s4, String green, String amber, String yellow, String red);
    void setCells(String text1, String text2, String text3, String text4);
    void dismissLoading();
}
