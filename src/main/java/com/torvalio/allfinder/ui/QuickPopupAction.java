/*
 * Builds a drop-down PopupWindow whose layouts, horizontal or vertical, are chosen once in the
 * constructor. addActionItem inflates one row per CustomPopupAction into the tracks container. It
 * also keeps a parallel list, so getActionItem(pos) matches the on-screen order. A tap on a row
 * reports the row's position and actionId to the item listener, then dismisses the popup. This
 * class is the window's own dismiss listener and forwards every dismissal, from a tap or an
 * outside touch, to the optional OnDismissListener.
 */
package com.torvalio.allfinder.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telnodor.aroundyou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup of action items shown at an anchor view, one row per item, laid out horizontally
 * (orientation 0x00) or vertically (1). Tapping an item calls the item click listener with its
 * position and id, then dismisses the popup.
 */
public class QuickPopupAction implements PopupWindow.OnDismissListener {

	/**
	 * Any orientation value other than this one selects the vertical layouts, both for the popup
	 * and for each item.
	 */
	public static final int HORIZONTAL = 0x00;

	private final LayoutInflater inflater;
	private final PopupWindow window;
	/**
	 * The container inside the inflated root that receives one child view per added item, appended
	 * in call order.
	 */
	private final ViewGroup tracks;
	private final int orientation;
	private final List<CustomPopupAction> actionItems = new ArrayList<CustomPopupAction>();
	private OnActionItemClickListener itemClickListener;
	private OnDismissListener dismissListener;

	public QuickPopupAction(Context context, int orientation) {
		this.orientation = orientation;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the root gets its layout params from the PopupWindow below
		// rather than from any existing view.
		View root = inflater.inflate(orientation == HORIZONTAL ? R.layout.popup_horizontal : R.layout.popup_vertical, null);
		tracks = (ViewGroup) root.findViewById(R.id.tracks);

		// The final true makes the window focusable, so it takes touches and key events while
		// shown.
		window = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// Giving the window a background, even a transparent one, lets outside touches and the
		// back key dismiss it together with setOutsideTouchable.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setOutsideTouchable(true);
		window.setOnDismissListener(this);
	}

	public void addActionItem(final CustomPopupAction action) {
		// Captured before the add, so it equals the new item's index. For example, the third item
		// added gets pos 2, and that value is fixed in its click listener.
		final int pos = actionItems.size();
		actionItems.add(action);

		View container = inflater.inflate(orientation == HORIZONTAL ? R.layout.action_item_horizontal : R.layout.action_item_vertical, null);
		((ImageView) container.findViewById(R.id.iv_icon)).setImageDrawable(action.getIcon());
		((TextView) container.findViewById(R.id.tv_title)).setText(action.getTitle());
		container.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (itemClickListener != null) {
					// The listener is read at tap time, not at add time, so one set after the
					// items were added still receives the taps.
					itemClickListener.onItemClick(QuickPopupAction.this, pos, action.getActionId());
				}
				// Dismissal runs even with no listener, and it triggers onDismiss below, so a
				// dismiss listener sees every item tap as well.
				window.dismiss();
			}
		});
		tracks.addView(container);
	}

	public CustomPopupAction getActionItem(int pos) {
		// pos follows the add order; a value outside 0..count-1 makes the list throw
		// IndexOutOfBoundsException.
		return actionItems.get(pos);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		itemClickListener = listener;
	}

	public void setOnDismissListener(OnDismissListener listener) {
		dismissListener = listener;
	}

	public void show(View anchor) {
		// Shows the popup below the anchor. Nothing here stops show from being called again while
		// the window is already showing.
		window.showAsDropDown(anchor);
	}

	@Override
	public void onDismiss() {
		if (dismissListener != null) {
			dismissListener.onDismiss();
		}
	}

	public interface OnActionItemClickListener {
		void onItemClick(QuickPopupAction source, int pos, int actionId);
	}

	public interface OnDismissListener {
		void onDismiss();
	}
}
