/*
 * Declares a pair of calls for showing and hiding an empty-state view.
 */
package com.syteria.widget.internal;

public interface EmptyViewMethodAccessor
{
	void showEmptyView();

	void hideEmptyView();
}
