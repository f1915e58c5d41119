/*
 * Declares one callback that passes the integer id of a selected user.
 */
package nl.valnevik.android.interfaces;

public interface UserSelectedListener {
	void onUserSelected(int id);
}
