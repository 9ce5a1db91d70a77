/*
 * Calls the game makes into the Android activity, passed as integer request codes.
 */
package com.zenvitra.calcuman2;

public interface IActivityRequestHandler {
	void showAds(boolean show);

	void showToats(int what);

	void moveToRating(int what);
}
