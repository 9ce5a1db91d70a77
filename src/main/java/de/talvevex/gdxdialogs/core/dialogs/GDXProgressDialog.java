package de.talvevex.gdxdialogs.core.dialogs;

/**
 * A progress dialog; every call returns the dialog so calls can be chained.
 */
public interface GDXProgressDialog {

	GDXProgressDialog build();

	GDXProgressDialog dismiss();

	GDXProgressDialog setMessage(CharSequence message);

	GDXProgressDialog setTitle(CharSequence title);

	GDXProgressDialog show();
}
