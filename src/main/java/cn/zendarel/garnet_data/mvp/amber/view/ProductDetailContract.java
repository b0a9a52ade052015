/*
 * Extends the analysis contract with showing and dismissing a loading dialog.
 */
package cn.zendarel.garnet_data.mvp.amber.view;

import android.content.Context;

public interface ProductDetailContract extends AppNormContract {
    void showLoading(Context ctx);

    void dismissLoading();
}
