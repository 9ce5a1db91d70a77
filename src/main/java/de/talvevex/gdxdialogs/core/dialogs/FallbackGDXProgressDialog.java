/*
 * No-op GDXProgressDialog where every method returns this so chained calls still compile and run;
 * only show and dismiss do anything, logging a debug line through Gdx.app, while title and message
 * are discarded.
 */
package de.talvevex.gdxdialogs.core.dialogs;

import com.badlogic.gdx.Gdx;

/**
 * Fallback progress dialog implementation with empty methods.
 */
public class FallbackGDXProgressDialog implements GDXProgressDialog {

	@Override
	public GDXProgressDialog build() {
		return this;
	}

	@Override
	public GDXProgressDialog dismiss() {
		Gdx.app.debug("gdx-dialogs (1.2.5)", FallbackGDXProgressDialog.class.getSimpleName() + " dismiss ignored. (Fallback with empty methods)");
		return this;
	}

	@Override
	public GDXProgressDialog setMessage(CharSequence message) {
		return this;
	}

	@Override
	public GDXProgressDialog setTitle(CharSequence title) {
		return this;
	}

	@Override
	public GDXProgressDialog show() {
		Gdx.app.debug("gdx-dialogs (1.2.5)", FallbackGDXProgressDialog.class.getSimpleName() + " now shown ignored. (Fallback with empty methods)");
		return this;
	}

}
