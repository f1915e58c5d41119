/*
 * Base activity for screens that list users. Selecting a user starts FriendDetailActivity with the
 * id under the "id" extra, whatever the pane mode. mDualPane starts false; when a container id is
 * needed, it picks the extra frame beside the list or the single content frame.
 */
package nl.valnevik.android.abstractclasses;

import android.content.Intent;
import android.os.Bundle;

import nl.valnevik.android.FriendDetailActivity;
import nl.valnevik.android.R;
import nl.valnevik.android.interfaces.UserSelectedListener;

public abstract class AbstractHolidayAndFriendsInterfaceMethods extends BaseActivity
        implements UserSelectedListener {

    protected boolean mDualPane = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    private int getContainerId() {
        return mDualPane ? R.id.extra_content_frame : R.id.content_frame;
    }

    /**
     * Always opens a separate activity, in any pane mode; the id travels under the "id" extra.
     */
    @Override
    public void onUserSelected(int userId) {
        Intent intent = new Intent();
        intent.setClass(this, FriendDetailActivity.class);
        intent.putExtra("id", userId);
        startActivity(intent);
    }
}
