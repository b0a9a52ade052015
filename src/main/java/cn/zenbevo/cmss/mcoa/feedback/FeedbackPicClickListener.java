/*
 * Callbacks for grid tiles, each receiving the tapped tile's position.
 */
package cn.zenbevo.cmss.mcoa.feedback;

import android.view.View;

public interface FeedbackPicClickListener {

    void onPicClick(View view, int position);

    void onPicRemove(View view, int position);
}
