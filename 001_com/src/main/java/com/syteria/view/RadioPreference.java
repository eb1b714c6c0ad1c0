/*
 * Preference that behaves like one radio button: a click can only turn it on, and the state is
 * drawn into a Checkable child with id radiobutton. Once the change is rebound, a click event is
 * sent to accessibility services. Because isPersistent reports false, the checked flag survives
 * configuration changes through SavedState rather than stored preferences. The checked state also
 * decides whether dependent preferences are disabled.
 */
package com.syteria.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Checkable;

import com.tencent.eim.R;

import unnamed.RadioPreferenceSavedStateCreator;

public class RadioPreference extends Preference {
	private CharSequence summaryOn;
	private CharSequence summaryOff;
	private boolean checked;
	private boolean disableWhenChecked;

	public RadioPreference(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);

		accessibilityManager = (AccessibilityManager) getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);

	}

	public RadioPreference(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		accessibilityManager = (AccessibilityManager) getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
	}

	private RadioPreference(final Context context) {
		super(context);
	}

	private AccessibilityManager accessibilityManager;
	/**
	 * Set by onClick and cleared by the first onBindView that finds an enabled radio while
	 * accessibility is on, so one click yields at most one event.
	 */
	private boolean accessibilityPending;

	@Override
	public boolean isPersistent() {
		return false;
	}

	/**
	 * Binds the created View to the data for this RadioPreference. Make sure
	 * to call through to the superclass's implementation.
	 */
	@Override
	protected void onBindView(final View view) {
		super.onBindView(view);

		View radio = view.findViewById(R.id.radiobutton);
		// Layouts without a Checkable radiobutton child are bound by the superclass only.
		if ((radio != null) && (radio instanceof Checkable)) {
			((Checkable) radio).setChecked(checked);
			if (accessibilityPending && accessibilityManager.isEnabled() && radio.isEnabled()) {
				accessibilityPending = false;

				AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_CLICKED);
				radio.sendAccessibilityEventUnchecked(event);
			}

		}

	}

	@Override
	protected void onClick() {
		super.onClick();
		// Clicking an already checked item does nothing, so unchecking only happens through
		// onSetInitialValue or onRestoreInstanceState.
		if (!checked) {

			boolean newChecked = !checked;
			// Set before the change listener runs, so it stays set even when the listener vetoes
			// the change.
			accessibilityPending = true;
			if (callChangeListener(newChecked)) {
				checked = newChecked;
				persistBoolean(newChecked);
				notifyDependencyChange(shouldDisableDependents());
				notifyChanged();
			}
		}
	}

	private void setChecked(final boolean checked) {
		this.checked = checked;
		persistBoolean(checked);
		notifyDependencyChange(shouldDisableDependents());
		notifyChanged();
	}

	private boolean isChecked() {
		return checked;
	}

	@Override
	public boolean shouldDisableDependents() {
		// With disableWhenChecked at its default of false, dependents are disabled while
		// unchecked; set to true, they are disabled while checked. The superclass result can still
		// force disabling.
		boolean shouldDisable = disableWhenChecked ? checked : !checked;
		return shouldDisable || super.shouldDisableDependents();
	}

	/**
	 * Sets the summary shown while checked. Notifies any registered
	 * observers if the preference is currently checked.
	 * 
	 * @param summary The summary for the preference.
	 */
	private void setSummaryOn(final CharSequence summary) {
		summaryOn = summary;
		if (checked) {
			notifyChanged();
		}
	}

	/**
	 * Sets the summary shown while checked from a string resource.
	 * 
	 * @param summaryResId
	 * @see #setSummaryOn(CharSequence)
	 */
	private void setSummaryOn(final int summaryResId) {
		summaryOn = getContext().getString(summaryResId);
		if (checked) {
			notifyChanged();
		}
	}

	/**
	 * Returns the summary shown while checked.
	 * 
	 * @return The summary.
	 */
	private CharSequence getSummaryOn() {
		return summaryOn;
	}

	private void setSummaryOff(final CharSequence summary) {
		summaryOff = summary;
		if (!checked) {
			notifyChanged();
		}
	}

	private void setSummaryOff(final int summaryResId) {
		summaryOff = getContext().getString(summaryResId);
		if (!checked) {
			notifyChanged();
		}
	}

	private CharSequence getSummaryOff() {
		return summaryOff;
	}

	private boolean isDisableWhenChecked() {
		return disableWhenChecked;
	}

	/**
	 * Set to true if this RadioPreference should disable any dependents when
	 * checked.
	 * 
	 * @param disableDependentsWhenChecked
	 */
	private void setDisableWhenChecked(final boolean disableDependentsWhenChecked) {
		disableWhenChecked = disableDependentsWhenChecked;
	}

	@Override
	protected Object onGetDefaultValue(final TypedArray a, final int index) {
		return a.getBoolean(index, false);
	}

	@Override
	protected void onSetInitialValue(final boolean restoreValue, final Object defaultValue) {
		// On restore, the stored boolean is read with the current checked value as fallback;
		// otherwise the Boolean produced by onGetDefaultValue is used.
		setChecked(restoreValue ? getPersistedBoolean(checked) : (Boolean) defaultValue);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		final Parcelable superState = super.onSaveInstanceState();

		// isPersistent always returns false in this class, so this branch is not taken and the
		// flag is always saved.
		if (isPersistent()) {
			// No need to save instance state since it's persistent
			return superState;
		}

		final SavedState myState = new SavedState(superState);
		myState.checked = checked;
		return myState;
	}

	@Override
	protected void onRestoreInstanceState(final Parcelable state) {
		// Only an exact SavedState instance is unwrapped; anything else, including null, goes to
		// the superclass untouched.
		if ((state == null) || !state.getClass().equals(SavedState.class)) {
			// Didn't save state for us in onSaveInstanceState
			super.onRestoreInstanceState(state);
			return;
		}

		final SavedState myState = (SavedState) state;
		super.onRestoreInstanceState(myState.getSuperState());
		// setChecked also notifies dependents and observers, so the restored state is redrawn.
		setChecked(myState.checked);
	}

	public static class SavedState extends BaseSavedState {
		boolean checked;

		public SavedState(final Parcel source) {
			super(source);
			// Read after the superclass state, matching the order in writeToParcel; 1 means
			// checked and any other int means unchecked.
			checked = source.readInt() == 1;
		}

		@Override
		public void writeToParcel(final Parcel dest, final int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(checked ? 1 : 0);
		}

		public SavedState(final Parcelable superState) {
			super(superState);
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new RadioPreferenceSavedStateCreator();
	}
}
