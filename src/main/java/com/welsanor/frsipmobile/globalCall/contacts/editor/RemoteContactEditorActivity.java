package com.welsanor.frsipmobile.globalCall.contacts.editor;

import com.welsanor.chat.activities.RootRemoteContactEditorActivity;

import unnamed.FrsipContactEditFragmentImpl;
import unnamed.FrsipContactEditFragment;
import welsanor.com.root.R;

public class RemoteContactEditorActivity extends RootRemoteContactEditorActivity {

    /**
     * Implement in order to specify the {@link FrsipContactEditFragment} to be used with the RemoteContactEditorActivity
     */
    @Override
    public FrsipContactEditFragment createContactEditFragment() {
        // This is the same fragment class that MainActivity.createFrsipContactEditFragment
        // returns, with a new instance created on each call.
        return new FrsipContactEditFragmentImpl();
    }

    /**
     * Implement in order to specify the background color of the RemoteContactEditorActivity
     */
    @Override
    public int getBackgroundColorResId() {
        // This is the same color id used for the call screen and splash backgrounds.
        return R.color.colorPrimaryDark;
    }
}
