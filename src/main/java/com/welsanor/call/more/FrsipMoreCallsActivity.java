/*
 * Shows the core's active calls in a list and passes every tap to a CallMergePresenter, which
 * answers through updateCalls, showError and onMergeComplete. onCreate builds the presenter with
 * this activity as its view, item listener and merge listener. The presenter reaches the activity
 * only through setPresenter, and onResume asks it to start once it is set. The list adapter is
 * rebuilt from each call list the presenter sends, and adapter positions index into that same
 * list.
 */
package com.welsanor.call.more;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welsanor.call.CallUtils;
import com.welsanor.call.LinphoneManager;
import com.welsanor.call.R;
import com.welsanor.call.service.FrsipCallService;
import com.welsanor.frsiplibrary.applications.FrsipApplication;

import java.util.List;

import org.linphone.core.Call;
import org.linphone.core.Core;

import unnamed.CallAdapter;
import unnamed.CallListAdapter;
import unnamed.CallMergeActions;
import unnamed.CallMergePresenter;
import unnamed.CallMergeView;

/**
 * The list of calls: tap a call to make it the current one, then merge others into it, hold,
 * resume or hang up each. Closes when a merge is done or no call is left.
 */
public abstract class FrsipMoreCallsActivity extends AppCompatActivity
        implements CallMergeView, CallAdapter.ItemListener, CallMergePresenter.CallMergeListener {
    /**
     * Set only through setPresenter; onResume skips start while it is still null.
     */
    private CallMergeActions presenter;
    private CallListAdapter adapter;
    private RecyclerView callList;

    public abstract Class<? extends FrsipCallService> getCallServiceClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_calls);
        callList = findViewById(R.id.callList);
        callList.setLayoutManager(new LinearLayoutManager(this));
        Core core = LinphoneManager.getCore();
        // A missing core counts the same as no calls, so the screen closes at once.
        List<Call> calls = core == null ? null : CallUtils.getActiveCalls(core);
        if (calls == null || calls.isEmpty()) {
            finish();
            return;
        }
        // The last active call starts as the current one; with three calls that is calls.get(2).
        new CallMergePresenter(this, this, core, calls.get(calls.size() - 1), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) presenter.start();
    }

    @Override
    public void setPresenter(CallMergeActions presenter) {
        this.presenter = presenter;
    }

    @Override
    public void updateCalls(List<Call> calls, Call currentCall) {
        // An empty list means every call ended, so the screen closes instead of showing an empty
        // list.
        if (calls.isEmpty()) {
            finish();
            return;
        }
        adapter = new CallListAdapter((FrsipApplication) getApplication(), calls, this);
        callList.setAdapter(adapter);
    }

    @Override
    public void showError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCallClicked(int position) {
        // The call is taken from the current adapter's own list, so the position must come from
        // that adapter.
        presenter.onActiveCallChanged(adapter.calls.get(position));
    }

    @Override
    public void onHoldClicked(int position) {
        presenter.onCallHoldToggled(position);
    }

    @Override
    public void onMergeClicked(int position) {
        presenter.onMergeClicked(position);
    }

    @Override
    public void onHangUpClicked(int position) {
        // start is asked again after the hang-up, the same call that onResume and
        // onCallIndexChanged make.
        presenter.onCallTerminated(position);
        presenter.start();
    }

    @Override
    public void onCallActive(Call call) {
        presenter.onActiveCallChanged(call);
    }

    @Override
    public void onCallIndexChanged(int index) {
        presenter.start();
    }

    @Override
    public void onCallLogSelected(String callId) {
        // The list has no call-log button (onCallLogOpened), so nothing asks for this.
    }

    @Override
    public void onMergeComplete() {
        finish();
    }
}
