/*
 * Lays out one album row horizontally: an 82dp square cover, a weighted column with the album name
 * and an optional picture count, and a 21dp selection marker at the end, on a white background
 * with 12dp padding. After the children are drawn, a grey divider is painted along the bottom
 * edge. Each block of init runs in its own try, so a failure in one leaves its fields unset while
 * later blocks still run; the setters guard with null checks or catch blocks.
 */
package cn.zendarel.fd.feedback.mvp.select_files.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zendarel.fd.app.base.util.DensityUtil;
import cn.zendarel.fd.app.base.util.LayoutUtil;
import cn.zendarel.fd.feedback.mvp.select_files.AlbumIv;
import cn.zendarel.fd.feedback.view.AlbumSelectView;
import cn.zendarel.fd.image.ImageLoadManager;
import cn.zendarel.fd.image.ImageSource;
import cn.zendarel.fd.log.Logger2;

/**
 * 相册列表项。有相册图片、相册名、当前选中、图片数量4个部分。
 */
public class AlbumItemView extends LinearLayout {

	private ImageView cover;
	private TextView nameView;
	private AlbumSelectView selectView;
	private TextView countView;
	private Paint paint;

	public AlbumItemView(Context context) {
		this(context, null);

	}

	public AlbumItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AlbumItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init(context);
	}

	private void init(Context context) {
        // The same 12dp serves as the row padding and as the gap between the cover and the text
        // column.
        int padding = DensityUtil.dpToPx(context, 12);

		// paint
		try {
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(0xff999999);

			setBackgroundColor(0xFFFFFFFF);
			setOrientation(LinearLayout.HORIZONTAL);
			setPadding(padding, padding, padding, padding);
			setGravity(Gravity.CENTER_VERTICAL);

			// cover
			cover = new AlbumIv(context);
			cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
			int coverSize = DensityUtil.dpToPx(context, 82);
			LinearLayout.LayoutParams params = LayoutUtil.linearParams(
					coverSize, coverSize);
			addView(cover, params);
		} catch (Exception ex) {
			Logger2.logException(ex);
		}

		// name & count
		try {
			LinearLayout nameCountContainer = new LinearLayout(context);
			nameCountContainer.setOrientation(LinearLayout.VERTICAL);
			nameCountContainer.setGravity(Gravity.CENTER_VERTICAL);
			nameCountContainer.setPadding(padding, 0, 0, 0);

			// name
			nameView = new TextView(context);
			nameView.setSingleLine();
			nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			nameView.setTextColor(0xff333333);
			LinearLayout.LayoutParams params = LayoutUtil.linearParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			nameCountContainer.addView(nameView, params);

			// count
			countView = new TextView(context);
			countView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			countView.setTextColor(0xff999999);
			countView.setSingleLine();
			countView.setEllipsize(TextUtils.TruncateAt.END);
			// Reuses the name's WRAP_CONTENT params object; params is only reassigned afterwards,
			// for the container.
			nameCountContainer.addView(countView, params);

			params = LayoutUtil.linearParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			// Weight 1 gives the text column all width left after the cover and the marker, which
			// pushes the marker to the right edge.
			params.weight = 1;
			addView(nameCountContainer, params);
		} catch (Exception ex) {
			Logger2.logException(ex);
		}

		try {
            selectView = new AlbumSelectView(context);
			LinearLayout.LayoutParams params = LayoutUtil.linearParams(
					DensityUtil.dpToPx(context, 21), DensityUtil.dpToPx(context, 21));
			addView(selectView, params);

			requestLayout();
		} catch (Exception ex) {
			Logger2.logException(ex);
		}
	}
	
	/**
	 * init leaves the marker's visibility unchanged; these two methods toggle it, and GONE frees
	 * its 21dp slot for the text column.
	 */
	public void showSelectView() {
	    if (selectView != null) {
	        selectView.setVisibility(View.VISIBLE);
	    }
	}
	
	public void hideSelectView() {
        if (selectView != null) {
            selectView.setVisibility(View.GONE);
        }
    }

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		try {
			// Drawn in dispatchDraw after the children so it lies over them; starting at the left
			// padding lines it up with the cover's left edge, and it runs to the full width.
			canvas.drawLine(getPaddingLeft(), getHeight(), getWidth(),
					getHeight(), paint);
		} catch (Exception ex) {
			Logger2.logException(ex);
		}
	}

	public String getAlbumName() {
		// Empty string when the name view was never created.
		return nameView != null ? nameView.getText().toString() : "";
	}

	public void loadCover(String filePath) {
		try {
			ImageLoadManager.getInstance()
					.load(ImageSource.FILE.toPath(filePath))
					.into(cover);
		} catch (Exception ex) {
			Logger2.logException(ex);
		}
	}

	public void setAlbumName(String albumName) {
		if (nameView != null) {
			nameView.setText(albumName);
		}
	}

	public void setCount(int count) {
		try {
			if (count > 0) {
				// Example: 5 shows "5张"; 0 or a negative count clears the text and collapses the
				// view, leaving the name alone in the vertically centered column.
				countView.setText(count + "张");
				countView.setVisibility(View.VISIBLE);
			} else {
				countView.setText("");
				countView.setVisibility(View.GONE);
			}
		} catch (Exception ex) {
			Logger2.logException(ex);
		}
	}
}
