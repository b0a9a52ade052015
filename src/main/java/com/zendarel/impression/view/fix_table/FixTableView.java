/*
 * Table widget with a fixed first column and a horizontally scrolling body, built on a vertical
 * RecyclerView. A header sits in the fixed corner and a title row sits in a top scroll view. Each
 * row pairs a fixed left view with its own FixHorizontalScrollView. All these scroll views share
 * one ScrollSyncListener: a scroll in any of them is stored in scrollX/scrollY and copied to each
 * other view in the sync set. Rows that are bound or attached later start at the stored offset. A
 * gradient view at the fixed column's edge appears once the body is scrolled.
 */
package com.zendarel.impression.view.fix_table;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zendarel.impression.R;
import com.zendarel.impression.utils.DisplayUtil;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.HashSet;

/**
 * sol_view_fix_tabview
 * +sol_leftTabContainer
 * +sol_titleScroll
 * +sol_contentRLV
 * -sol_view_fixt_tabview_item
 * +sol_leftFixContainer
 * +sol_contentScroll
 */

public class FixTableView extends FrameLayout {

	private FrameLayout leftTabContainer;
	private FixHorizontalScrollView titleScroll;
	private LinearLayout firstColumn;
	private RecyclerView contentRecycler;
	private TableContentAdapter contentAdapter;
	private ScrollSyncListener scrollSyncListener;
	private View gradientView;

	/**
	 * The last horizontal offset shared by all scroll views. New, rebound and reattached rows
	 * scroll to it.
	 */
	private int scrollX = 0;
	/**
	 * Filled from the listener's widgetX argument and passed as the y of every scrollTo.
	 */
	private int scrollY = 0;

	/**
	 * The views kept in sync: the title scroll plus the content scroll of each row that is
	 * currently attached.
	 */
	private HashSet<FixHorizontalScrollView> scrollViews = new HashSet<FixHorizontalScrollView>();

	public FixTableView(Context context) {
		super(context);
		init(context);
	}

	public FixTableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FixTableView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * The title scroll is registered first. Row scroll views join the same set while their rows
	 * are attached.
	 */
	private void init(Context context) {
		// Inflates into this view itself, so the views found below are descendants of this
		// FrameLayout.
		View rootView = inflate(context, R.layout.sol_view_fix_tabview, this);
		gradientView = rootView.findViewById(R.id.sol_gradentView);
		firstColumn = (LinearLayout) rootView.findViewById(R.id.sol_first_column);
		firstColumn.setBackgroundResource(R.drawable.sol_shape_base_white_both_line);
		leftTabContainer = (FrameLayout) rootView.findViewById(R.id.sol_leftTabContainer);
		titleScroll = (FixHorizontalScrollView) rootView.findViewById(R.id.sol_titleScroll);
		contentRecycler = (RecyclerView) rootView.findViewById(R.id.sol_contentRLV);
		contentRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
		// The first column gets a different border drawable from the title strip and the corner.
		// resetFirstColumnBackground switches it to their drawable.
		int borderW = R.drawable.sol_shape_base_white_bottom_line;
		int borderTB = R.drawable.sol_shape_base_white_both_line;
		int border = R.drawable.sol_shape_base_white_bottom_line;

		titleScroll.setBackgroundResource(borderW);
		firstColumn.setBackgroundResource(borderTB);
		leftTabContainer.setBackgroundResource(border);

		scrollSyncListener = new ScrollSyncListener();
		scrollViews.add(titleScroll);
	}

	/**
	 * 重新设置第一列的背景，只显示底部的边框
	 */
	public void resetFirstColumnBackground() {
		int bg = R.drawable.sol_shape_base_white_bottom_line;
		firstColumn.setBackgroundResource(bg);
	}

	/**
	 * When one widget scrolls, this records the offset and scrolls every other member of the set
	 * to it. The widget that fired is skipped, so it is not scrolled again.
	 */
	class ScrollSyncListener implements FixHorizontalScrollView.OnFixScrollChangeListener {

		@Override
		public void onFixScrollChanged(int scrollX, int widgetX, int widgetY, FixHorizontalScrollView widget) {
			FixTableView.this.scrollX = scrollX;
			FixTableView.this.scrollY = widgetX;
			if (scrollViews != null) {
				for (FixHorizontalScrollView view : scrollViews) {
					if (view != widget) {
						view.scrollTo(scrollX, widgetX);
						// This check runs once for each other view but depends only on the shared
						// offset: above 1 it shows the gradient, at 1 or below it hides it. For
						// example, offset 40 shows it and offset 0 hides it. If no other view is
						// in the set, the visibility is left as it was.
						if (FixTableView.this.scrollX > 1 && gradientView.getVisibility() != View.VISIBLE) {
							gradientView.setVisibility(View.VISIBLE);
						} else if (FixTableView.this.scrollX <= 1) {
							gradientView.setVisibility(View.INVISIBLE);
						}
					}
				}
			}
		}
	}

	private FixItemClickListener itemClickListener;

	/**
	 * 设置item子项的点击监听器
	 *
	 * @param itemClickListener
	 */
	public void setOnItemClickListener(FixItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public void setAdapter(FixTableAdapter adapter) {
		setAdapterAndReset(adapter, false);
	}

	/**
	 * On first use, or when resetModel is true, this zeroes both offsets and rebuilds the row
	 * adapter, header and title. Otherwise it keeps them, swaps in the new adapter, refreshes the
	 * rows and rebinds only the title holder. In both cases the gradient view is then moved to the
	 * new first column width.
	 */
	public void setAdapterAndReset(FixTableAdapter adapter, boolean resetModel) {
		if (adapter == null) return;
		if (contentAdapter == null || resetModel) {
			scrollY = 0;
			scrollX = 0;
			contentAdapter = new TableContentAdapter(adapter);
			contentRecycler.setAdapter(contentAdapter);
			// Runs after the offsets are zeroed, so the rebuilt title starts at 0.
			fillTableViews(adapter);
		} else {
			contentAdapter.replaceAdapter(adapter);
			contentAdapter.notifyDataSetChanged();
			if (titleHolder != null) {
				adapter.bindTitleHolder(titleHolder);
			}
		}

		int firstColumnWidth = adapter.getFirstColumnWidth();
		// The cast expects the gradient view to sit in a RelativeLayout. If it has no params yet,
		// a full-height params object 5 dp wide is created.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gradientView.getLayoutParams();
		if (layoutParams == null) {
			layoutParams = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(getContext(), 5.0F), RelativeLayout.LayoutParams.MATCH_PARENT);
		}
		layoutParams.setMargins(firstColumnWidth, 0, 0, 0);
		gradientView.setLayoutParams(layoutParams);
		// Visibility follows the stored offset. After a reset the offset is 0, so the gradient is
		// hidden; on a swap with the body scrolled to 120, it stays shown.
		if (scrollX > 0) {
			gradientView.setVisibility(View.VISIBLE);
		} else {
			gradientView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Rebuilds only when there is no row adapter yet, or when refillTableViews is true and
	 * notifyDataSetChanged is false. For example, (true, true) just swaps and refreshes. Unlike
	 * setAdapterAndReset, it keeps the scroll offsets and leaves the gradient view alone, and a
	 * null adapter does nothing.
	 */
	public void updateAdapter(FixTableAdapter adapter, boolean refillTableViews, boolean notifyDataSetChanged) {
		if (adapter != null) {
			if (contentAdapter == null || (refillTableViews && !notifyDataSetChanged)) {
				contentAdapter = new TableContentAdapter(adapter);
				contentRecycler.setAdapter(contentAdapter);
				fillTableViews(adapter);
			} else {
				contentAdapter.replaceAdapter(adapter);
				contentAdapter.notifyDataSetChanged();
			}
		}
	}

	private TitleHolder titleHolder;

	/**
	 * Detaches the sync listener while the header and title are cleared and refilled, so restoring
	 * the title's offset does not push a scroll to the rows. The listener is reattached at the
	 * end. Both holders are created before either is bound.
	 */
	private void fillTableViews(FixTableAdapter adapter) {
		if (leftTabContainer != null) {
			titleScroll.setOnFixScrollChangeListener(null);
			leftTabContainer.removeAllViews();
			titleScroll.removeAllViews();
			if (adapter != null) {
				HeaderHolder headerHolder = adapter.createHeaderHolder(this);
				leftTabContainer.addView(headerHolder.view);
				titleHolder = adapter.createTitleHolder(this);
				titleScroll.addView(titleHolder.view);
				adapter.bindHeaderHolder(headerHolder);
				adapter.bindTitleHolder(titleHolder);
				// Restores the stored offset so that a rebuilt title lines up with rows that are
				// already scrolled.
				titleScroll.scrollTo(scrollX, scrollY);
				titleScroll.setOnFixScrollChangeListener(scrollSyncListener);
			}
		}
	}

	/**
	 * RecyclerView adapter that wraps the current FixTableAdapter. Count, type and id are passed
	 * on to it, with 0 rows when it is null. This adapter also sets up each row's cells, height
	 * matching, scroll sync and clicks.
	 */
	private class TableContentAdapter extends RecyclerView.Adapter<TableContentAdapter.RowHolder> {
		private FixTableAdapter adapter;

		public TableContentAdapter(FixTableAdapter adapter) {
			this.adapter = adapter;

		}

		public void replaceAdapter(FixTableAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public RowHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
			return createRowHolder(parent, viewType);
		}

		public RowHolder createRowHolder(ViewGroup parent, int viewType) {
			// Cell views are created by the adapter that is current at creation time, but binding
			// uses whichever adapter is current when the row is bound. The item layout is inflated
			// with no parent.
			return new RowHolder(LayoutInflater.from(getContext()).inflate(R.layout.sol_view_fixt_tabview_item, null), viewType, adapter, FixTableView.this);
		}

		/**
		 * Binds the cells, records the position for clicks, scrolls the row to the shared offset,
		 * and then matches the heights of the fixed and scrolling halves. The heights are first
		 * reset to the values read at creation, so a recycled row does not keep the stretched
		 * height from its previous data.
		 */
		public void bindRowHolder(final RowHolder holder, final int position) {
			if (adapter != null) {
				adapter.bindCellViews(holder.cellViews, position);
			}
			holder.setPosition(position);
			holder.contentScroll.scrollTo(scrollX, scrollY);
			LinearLayout.LayoutParams fixResetLp = (LinearLayout.LayoutParams) holder.mLeftFixContainer.getLayoutParams();
			fixResetLp.height = holder.fixOriginHeight;
			holder.mLeftFixContainer.setLayoutParams(fixResetLp);
			LinearLayout.LayoutParams scrollResetLp = (LinearLayout.LayoutParams) holder.contentScroll.getLayoutParams();
			scrollResetLp.height = holder.scrollOriginHeight;
			holder.contentScroll.setLayoutParams(scrollResetLp);
			//这里通过异步多级回调设置layoutHeight
			holder.mLeftFixContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// Each listener removes itself first, so it runs once per bind. The removal
					// method has a different name before API 16.
					if (Build.VERSION.SDK_INT >= 16) {
						holder.mLeftFixContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					} else {
						holder.mLeftFixContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
					final int fixHeight = holder.mLeftFixContainer.getHeight();
					holder.contentScroll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							if (Build.VERSION.SDK_INT >= 16) {
								holder.contentScroll.getViewTreeObserver().removeOnGlobalLayoutListener(this);
							} else {
								holder.contentScroll.getViewTreeObserver().removeGlobalOnLayoutListener(this);
							}
							int scrollHeight = holder.contentScroll.getHeight();
							if (scrollHeight > fixHeight) {
								LinearLayout.LayoutParams fixLp = (LinearLayout.LayoutParams) holder.mLeftFixContainer.getLayoutParams();
								fixLp.height = scrollHeight;
								holder.mLeftFixContainer.setLayoutParams(fixLp);
							} else {
								LinearLayout.LayoutParams scrollLp = (LinearLayout.LayoutParams) holder.contentScroll.getLayoutParams();
								scrollLp.height = fixHeight;
								holder.contentScroll.setLayoutParams(scrollLp);
							}
						}
					});
				}
			});

		}

		@Override
		public void onBindViewHolder(final RowHolder holder, final int position) {
			UEMAgent.addRecyclerViewClick(holder);
			bindRowHolder(holder, position);
		}

		@Override
		public void onViewAttachedToWindow(RowHolder holder) {
			super.onViewAttachedToWindow(holder);
			// Every attached row is in the scroll set, so a drag in any row or the title moves
			// all the others. A row kept detached missed the scrolls made meanwhile.
			scrollViews.add(holder.contentScroll);
			// A row that was detached missed any scrolls made in the meantime, so it catches up
			// here.
			holder.contentScroll.scrollTo(scrollX, scrollY);
		}

		@Override
		public void onViewDetachedFromWindow(RowHolder holder) {
			super.onViewDetachedFromWindow(holder);
			// Detached rows leave the set, so off-screen views are not scrolled.
			scrollViews.remove(holder.contentScroll);
		}

		@Override
		public int getItemViewType(int position) {
			return adapter != null ? adapter.getItemViewType(position) : super.getItemViewType(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter != null ? adapter.getItemId(position) : super.getItemId(position);
		}

		@Override
		public int getItemCount() {
			return adapter != null ? adapter.getItemCount() : 0;
		}

		//-sol_view_fixt_tabview_item
		//+sol_leftFixContainer
		//+sol_contentScroll
		class RowHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
			public FrameLayout mLeftFixContainer;
			public FixHorizontalScrollView contentScroll;
			private CellViews cellViews;
			private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
			private View itemContainer;
			/**
			 * Set on each bind, so clicks report the current data position even after recycling.
			 */
			private int position;
			/**
			 * Heights from the item layout params at creation. They are restored before each
			 * bind's height matching.
			 */
			private int fixOriginHeight;
			private int scrollOriginHeight;

			protected void setPosition(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				UEMAgent.onClick(v);
				if (itemClickListener != null) {
					itemClickListener.onFixItemClicked(position);
				}
			}

			public RowHolder(View itemView, int viewType, FixTableAdapter adapter, ViewGroup parent) {
				super(itemView);
				mLeftFixContainer = (FrameLayout) itemView.findViewById(R.id.sol_leftFixContainer);
				contentScroll = (FixHorizontalScrollView) itemView.findViewById(R.id.sol_contentScroll);
				fixOriginHeight = mLeftFixContainer.getLayoutParams().height;
				scrollOriginHeight = contentScroll.getLayoutParams().height;
				// itemClickListener is read at creation, so a listener set after rows exist does
				// not change those rows' background or container click.
				if (itemClickListener != null && itemClickListener.itemBackGroundResource() != -1) {
					itemContainer = itemView.findViewById(R.id.sol_itemContainer);
					itemContainer.setBackgroundResource(itemClickListener.itemBackGroundResource());
					itemContainer.setOnClickListener(this);
				}
				// Applies the shared offset again after every layout of the row's scroll view. It
				// is never removed, so it runs on every layout pass.
				layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						contentScroll.scrollTo(scrollX, scrollY);
					}
				};
				if (adapter != null) {
					cellViews = adapter.createCellViews(parent, viewType);
					// Both halves are cleared before the adapter's views are added, so each keeps
					// a single child, the limit for a HorizontalScrollView.
					mLeftFixContainer.removeAllViews();
					mLeftFixContainer.addView(cellViews.leftFixView);
					contentScroll.removeAllViews();
					contentScroll.addView(cellViews.scrollAbleView);
					if (itemContainer != null) {
						// Turns touches on the scrolling cells into the row's pressed state: down
						// and move press it, any other action releases it. Returning false leaves
						// the touch to click and scroll handling.
						cellViews.scrollAbleView.setOnTouchListener(new OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								if (event.getAction() == MotionEvent.ACTION_DOWN ||
										event.getAction() == MotionEvent.ACTION_MOVE
								) {
									itemContainer.setPressed(true);
								} else {
									itemContainer.setPressed(false);
								}
								return false;
							}
						});
					}
					// The scrolling cells are clickable whatever itemBackGroundResource returns.
					cellViews.scrollAbleView.setOnClickListener(this);
					contentScroll.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
				}
				// Each row's scroll view reports to the shared listener, so a swipe on any row
				// moves the title and the other attached rows.
				contentScroll.setOnFixScrollChangeListener(scrollSyncListener);
			}

		}
	}

	/**
	 * Cells for one row: leftFixView goes into the fixed column, and scrollAbleView becomes the
	 * only child of the row's scroll view.
	 */
	public static abstract class CellViews {
		protected View leftFixView;
		protected View scrollAbleView;

		public CellViews(View leftFixView, View scrollAbleView) {
			this.leftFixView = leftFixView;
			this.scrollAbleView = scrollAbleView;
		}
	}

	/**
	 * Wraps the view that the table adds to the fixed top-left corner.
	 */
	public static abstract class HeaderHolder {
		public View view;

		public HeaderHolder(View view) {
			this.view = view;
		}
	}

	/**
	 * Wraps the view that becomes the only child of the title scroll view and moves with the rows.
	 */
	public static abstract class TitleHolder {
		public View view;

		public TitleHolder(View view) {
			this.view = view;
		}
	}


}
