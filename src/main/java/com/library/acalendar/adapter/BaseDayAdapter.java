/*
 * Lets a calendar customize its day cells. A subclass gives the cell height and creates each
 * DayViewHolder, and may override week start, weekday text size, color and item padding. A
 * DayViewHolder owns one day's view and its state. setDay pushes the date and lunar text into the
 * subclass through setDate. setupSelection works out enabled and visible state, and setChecked and
 * applyFacade restyle the cell through the subclass's update. Clicks reach the adapter's listener
 * interfaces only when canClick allows them.
 */
package com.library.acalendar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.library.acalendar.MaterialCalendarView;
import com.library.acalendar.core.CalendarDay;
import com.library.acalendar.core.DayFacade;
import com.library.acalendar.core.LunarCalendar;
import com.library.acalendar.core.format.DefaultDayFormatter;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.Calendar;

public abstract class BaseDayAdapter {

	public abstract int dayItemHeight(Context context);

	public abstract DayViewHolder instanceItemView(Context context, CalendarDay type);

	public int firstDayOfWeek() {
		return Calendar.SUNDAY;
	}

	public int weekTxtSizeByDp() {
		return 14;
	}

	public int weekTxtColor() {
		return Color.BLACK;
	}

	public int itemPadding() {
		return 0;
	}

	public static abstract class DayViewHolder {
		public View mView;
		/**
		 * The date months are zero-based, which is why setDay adds one before the lunar lookup.
		 */
		protected CalendarDay date;
		private OnClickListener mListener;
		private OnLongClickListener onLongClickListener;
		private boolean enabled;
		private boolean visible;
		protected boolean isChecked;

		private DefaultDayFormatter formatter = DefaultDayFormatter.DEFAULT;

		private boolean isInRange = true;
		/**
		 * This value is a set of display flags. setEnabled decodes it through
		 * MaterialCalendarView's helper methods.
		 */
		private int showOtherDates = 4;
		private boolean isDecoratedDisabled = false;

		private LunarCalendar lunarCalendar;

		protected int setSelectionColor;

		/**
		 * initView runs inside this superclass constructor, before the subclass's own field
		 * initializers. A subclass field that has an initializer would therefore overwrite what
		 * initView stored in it.
		 */
		public DayViewHolder(View mView, CalendarDay date) {
			this.mView = mView;
			this.date = date;
			lunarCalendar = new LunarCalendar();
			initView(this.mView);
			setDay(this.date);
		}

		public abstract void initView(View view);

		public void setDayFormatter(DefaultDayFormatter formatter) {
			this.formatter = formatter;
		}

		public abstract void setDate(CalendarDay date, String lunarStr);

		/**
		 * Implemented by subclasses to update the UI for the given enabled and checked state.
		 * Called from {@linkplain #setChecked(boolean)}, {@link #setEnabled(boolean)}
		 * and {@link #applyFacade(DayFacade)}.
		 */
		public abstract void update(boolean enabled, boolean checked);

		public boolean isChecked() {
			return isChecked;
		}

		/**
		 * update gets the current enabled flag, so checking a disabled day still keeps it dimmed.
		 */
		public void setChecked(boolean isChecked) {
			this.isChecked = isChecked;
			this.update(enabled, isChecked);
		}

		public CalendarDay getDate() {
			return date;
		}

		public void setClickable(boolean clickable) {
			mView.setClickable(clickable);
		}

		public View getView() {
			return mView;
		}

		/**
		 * The showHoliday result is passed to the lunar calendar twice: once as its holiday
		 * setting, and once inverted as the last argument of getLunarDate.
		 */
		public void setDay(CalendarDay date) {
			this.date = date;

			boolean isHoliday = showHoliday();
			lunarCalendar.setHoliday(isHoliday);
			setDate(this.date, lunarCalendar.getLunarDate(this.date.getYear(), this.date.getMonth() + 1, this.date.getDay(), !isHoliday));
		}


		protected boolean showHoliday() {
			return true;
		}

		//设置可用日期
		public void setupSelection(int showOtherDates, boolean inRange, boolean betweenDates) {
			this.showOtherDates = showOtherDates;
			this.isInRange = betweenDates && inRange;
			setEnabled();
		}

		/**
		 * A day in range is enabled and visible. A day out of range is disabled. It stays visible
		 * only if the flags ask to show other months or out-of-range days. For example, with
		 * isInRange false and showOtherMonths true, the cell is visible and update gets
		 * enabled=false. With both flags off, it becomes INVISIBLE.
		 */
		private void setEnabled() {
			boolean dayEnabled = isInRange && !isDecoratedDisabled;

			final boolean showOtherMonths = MaterialCalendarView.showOtherMonths(showOtherDates);
			final boolean showOutOfRange = MaterialCalendarView.showOutOfRange(showOtherDates);
			final boolean showOutside = showOtherMonths || showOutOfRange;

			final boolean showDecoratedDisabled = MaterialCalendarView.showDecoratedDisabled(showOtherDates);

			boolean isVisible = dayEnabled;
			if (!isInRange && showOutside) {
				isVisible |= true;
			}

			if (isDecoratedDisabled && showDecoratedDisabled) {
				isVisible |= isInRange;
			}

			setEnabled(dayEnabled);
			// INVISIBLE, rather than GONE, keeps the cell's space so the grid does not shift.
			setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
		}

		private void setEnabled(boolean enabled) {
			this.enabled = enabled;
			update(enabled, isChecked);
		}

		private void setVisibility(int visibility) {
			visible = visibility == View.VISIBLE;
			if (mView != null) {
				mView.setVisibility(visibility);
			}
		}

		protected boolean canClick(CalendarDay day) {
			return true;
		}

		public void setOnClickListener(OnClickListener mListener) {
			this.mListener = mListener;
			// Each call replaces the view's click handler. The tap is first reported to UEMAgent,
			// then forwarded only if a listener is set and canClick accepts the current date.
			mView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UEMAgent.onClick(v);
					if (DayViewHolder.this.mListener != null && canClick(date)) {
						DayViewHolder.this.mListener.onClick(DayViewHolder.this);
					}
				}
			});
		}

		public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
			this.onLongClickListener = onLongClickListener;
			mView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					UEMAgent.onLongClick(v);
					// When there is no listener, or canClick refuses the date, this returns false
					// so the system treats the long press as unhandled.
					return DayViewHolder.this.onLongClickListener != null
							&& canClick(date) ? DayViewHolder.this.onLongClickListener.onLongClick(DayViewHolder.this) : false;
				}
			});
		}

		public void setSelectionColor(int setSelectionColor) {
			this.setSelectionColor = setSelectionColor;
		}

		/**
		 * A decorator's background is applied only to an unchecked day. A checked day, or a facade
		 * with no background, goes back to update. This way the selection styling wins over
		 * decoration.
		 */
		public void applyFacade(DayFacade facade) {
			if (facade.getBackgroundDrawable() != null && !isChecked) {
				mView.setBackgroundDrawable(facade.getBackgroundDrawable());
			} else {
				this.update(enabled, isChecked);
			}
		}
	}

	public static interface OnClickListener {
		public void onClick(DayViewHolder dayViewHolder);
	}

	public static interface OnLongClickListener {
		public boolean onLongClick(DayViewHolder dayViewHolder);
	}
}
