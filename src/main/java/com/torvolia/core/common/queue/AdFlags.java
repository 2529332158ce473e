/*
 * Records an ad's lifecycle as one-way flags: each mark method only sets its flag to true and
 * nothing here clears one, so a set flag stays set.
 */
package com.torvolia.core.common.queue;

public final class AdFlags {

	public static final String KEY = "dd";

	/**
	 * Package access lets other classes in this package read or write these fields directly,
	 * without the mark methods.
	 */
	boolean loaded = false;
	boolean failed = false;
	boolean shown = false;
	boolean clicked = false;
	boolean expired = false;
	boolean closed = false;

	public final void markLoaded() {
		this.loaded = true;
	}

	public final boolean isLoaded() {
		return this.loaded;
	}

	public final boolean isFailed() {
		return this.failed;
	}

	public final void markFailed() {
		this.failed = true;
	}

	public final boolean isShown() {
		return this.shown;
	}

	public final void markShown() {
		this.shown = true;
	}

	public final boolean isClicked() {
		return this.clicked;
	}

	public final void markClicked() {
		this.clicked = true;
	}

	private boolean isExpired() {
		return this.expired;
	}

	private void markExpired() {
		this.expired = true;
	}

	private boolean isClosed() {
		return this.closed;
	}

	private void markClosed() {
		this.closed = true;
	}
}
