/*
 * Spinner that reports every setSelection(int) call to a separate listener, so a selection is
 * delivered even when the position does not change.
 */
package com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.extrautils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class royal_MySpinner extends Spinner {

	OnItemSelectedListener listener;

	public royal_MySpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnItemSelectedEvenIfUnchangedListener(
			OnItemSelectedListener mSpinnerOnItemSelectedListener) {
		listener = mSpinnerOnItemSelectedListener;
	}

	@Override
	public void setSelection(int position) {
		super.setSelection(position);
		// The listener receives null parent and view and id 0, so it can only rely on the
		// position.
		if (listener != null)
			listener.onItemSelected(null, null, position, 0);
	}

}
