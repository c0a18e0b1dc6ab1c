/*
 * Shows, for one group message, each member's delivery state. newInstance puts the message id into
 * the arguments; onCreateView builds a list whose Adapter asks MessageStatusRequest for the rows
 * and binds one per member. The Adapter observes the view's lifecycle, so it listens to
 * MessageStatusDb only between resume and pause, and it reloads on each resume and on each change
 * the database reports. In each row's text, read wins over delivered, and delivered wins over
 * sent.
 */
package com.welsanor.messaging.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welsanor.messaging.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import unnamed.DateFormatter;
import unnamed.Logger;
import unnamed.MessageStatusDb;
import unnamed.MessageStatusRequest;
import unnamed.User;

/**
 * Who of a group got and read a message (argument "message_id"): a row per member. Shown as a
 * dialog by the message list, or inside RootGroupChatStatusActivity.
 */
public class FrsipGroupChatStatusDialogFragment extends DialogFragment {
    private static final String ARG_MESSAGE_ID = "message_id";

    /**
     * Keeping the id in the arguments rather than in a field lets the fragment get it back after
     * the system recreates it.
     */
    public static FrsipGroupChatStatusDialogFragment newInstance(String messageId) {
        FrsipGroupChatStatusDialogFragment fragment = new FrsipGroupChatStatusDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ARG_MESSAGE_ID, messageId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog() is null when the fragment is embedded in an activity rather than shown as a
        // dialog, so the title is set only in the dialog case.
        if (getDialog() != null) getDialog().setTitle(R.string.message_info);
        // The layout's root must be a RecyclerView, or this cast fails.
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_group_chat_status, container, false);
        Adapter adapter = new Adapter(requireContext(), requireArguments().getString(ARG_MESSAGE_ID));
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(adapter);
        // Without this the adapter would never register its listener or load, and the list would
        // stay empty.
        getViewLifecycleOwner().getLifecycle().addObserver(adapter);
        return list;
    }

    /** The members' rows of the message; while resumed, read again whenever the status table changes. */
    public static class Adapter extends RecyclerView.Adapter<Adapter.Holder> implements LifecycleObserver {
        private final Context context;
        private final String messageId;
        /**
         * Empty until the first load answers, so the list shows no rows rather than failing at
         * bind.
         */
        private List<MessageStatusDb.Companion.MsgStatus> rows = new ArrayList<>();
        /**
         * Held in a field so that onPause removes the same object that onResume added.
         */
        private final Function0<Unit> listener = () -> {
            load();
            return Unit.INSTANCE;
        };

        public Adapter(Context context, String messageId) {
            this.context = context;
            this.messageId = messageId;
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        public void onResume() {
            MessageStatusDb.Companion.getInstance(context).addListener(listener);
            // Loads right away, because changes made while paused were not heard.
            load();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        public void onPause() {
            MessageStatusDb.Companion.getInstance(context).removeListener(listener);
        }

        /**
         * Each successful load replaces the whole list; on failure the old rows stay and only a
         * warning is logged.
         */
        private void load() {
            MessageStatusRequest.getStatusForGroupMessage(context, messageId, new MessageStatusRequest.GroupStatusCallback() {
                @Override
                public void onSuccess(List<MessageStatusDb.Companion.MsgStatus> result) {
                    rows = result;
                    notifyDataSetChanged();
                }

                @Override
                public void onFailure(String error) {
                    Logger.warn("Status of %s not read: %s", messageId, error);
                }
            });
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_chat_status, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // Example: a row with both a read and a delivered date shows the read text with the
            // read time; with only a delivered date it shows the delivered text; with neither it
            // shows the sent state.
            MessageStatusDb.Companion.MsgStatus row = rows.get(position);
            holder.name.setText(new User(row.getByUser(), "").resolveDisplayName(context));
            if (row.getReadDate() != null) {
                holder.status.setText(context.getString(R.string.message_read_at, DateFormatter.format(row.getReadTime())));
            } else if (row.getDeliveredDate() != null) {
                holder.status.setText(context.getString(R.string.message_delivered_at, DateFormatter.format(row.getDeliveredTime())));
            } else {
                holder.status.setText(R.string.message_state_sent);
            }
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            final TextView name;
            final TextView status;

            Holder(View view) {
                super(view);
                name = view.findViewById(R.id.tvName);
                status = view.findViewById(R.id.tvStatus);
            }
        }
    }
}
