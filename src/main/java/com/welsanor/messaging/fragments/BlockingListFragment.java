/*
 * Shows the user's blocked contacts in a RecyclerView and lets them unblock one through a
 * confirmation dialog. onViewCreated reads the list from the BlockListManager instance held for
 * the activity, builds the adapter and registers this fragment as an observer. Confirming a dialog
 * only asks the manager to unblock; the shown list changes when onBlockListUpdated arrives and
 * reloadBlockList pulls the list again. onDestroyView removes the observer.
 */
package com.welsanor.messaging.fragments;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welsanor.messaging.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.BlockListAdapter;
import unnamed.BlockListManager;
import unnamed.BlockListObserver;
import unnamed.BlockedContact;
import unnamed.InstanceHolder;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class BlockingListFragment extends Fragment implements BlockListObserver {

  /**
   * Replaced wholesale on each reload. Positions from adapter clicks index into this list, so it
   * must match what the adapter shows.
   */
  public List<BlockedContact> blockList = new ArrayList<>();
  public View rootView;
  public RecyclerView recyclerView;
  public BlockListAdapter adapter;

  /**
   * Re-reads the manager's current list and hands it to the adapter. Needs the fragment attached,
   * because requireActivity throws otherwise.
   */
  public static final void reloadBlockList(BlockingListFragment fragment) {
    Intrinsics.checkNotNullParameter(fragment, "this$0");
    InstanceHolder holder = BlockListManager.HOLDER;
    FragmentActivity activity = fragment.requireActivity();
    Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
    BlockListManager app = (BlockListManager) holder.getInstance(activity);
    fragment.blockList = app.getBlockList();
    fragment.getAdapter().updateBlockList(fragment.blockList);
  }

  public static final void handleItemClick(BlockingListFragment fragment, int position) {
    fragment.showUnblockConfirmation(position);
  }

  /**
   * position must be a valid index into blockList, or get throws. A null entry shows no dialog.
   */
  public final void showUnblockConfirmation(int position) {
    BlockedContact it = blockList.get(position);
    if (it != null) {
      AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
      builder.setTitle(R.string.unblock_button_title);
      // Only sends the unblock request. The list is refreshed later through the observer callback,
      // not here.
      builder.setPositiveButton(R.string.confirm_ok, (dialogInterface, i) -> unblockUser(this,
          it, dialogInterface, i));
      // The button does nothing itself; the dialog closes as it normally does when one of its
      // buttons is pressed.
      builder.setNegativeButton(R.string.cancel,
          (dialogInterface, i) -> dismissDialog(dialogInterface, i));

      AlertDialog alert = builder.create();
      alert.show();
    }
  }

  /**
   * Static helper that the positive button uses. It looks up the manager again at click time
   * rather than keeping a reference.
   */
  public static final void unblockUser(BlockingListFragment fragment, BlockedContact it,
      DialogInterface dialogInterface, int i) {
    Intrinsics.checkNotNullParameter(fragment, "this$0");
    Intrinsics.checkNotNullParameter(it, "$it");
    InstanceHolder holder = BlockListManager.HOLDER;
    FragmentActivity activity = fragment.requireActivity();
    Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
    BlockListManager app = (BlockListManager) holder.getInstance(activity);
    app.unblock(it.getJid());
  }

  public static final void dismissDialog(DialogInterface dialogInterface, int i) {
  }

  @Override
  public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
      Bundle bundle) {
    Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
    rootView = layoutInflater.inflate(R.layout.blocking_list_fragment, null);
    return rootView;
  }

  @Override
  public void onDestroyView() {
    // Mirrors addObserver in onViewCreated so the manager stops calling into a fragment that has
    // no view.
    BlockListManager app = BlockListManager.HOLDER.getInstance(requireActivity());
    app.removeObserver(this);
    super.onDestroyView();
    clearCachedViews();
  }

  /**
   * Emptied in onDestroyView.
   */
  public Map<Integer, View> cachedViews = new LinkedHashMap<Integer, View>();

  @Override
  public void onViewCreated(View view, Bundle bundle) {
    Intrinsics.checkNotNullParameter(view, "view");
    InstanceHolder holder = BlockListManager.HOLDER;
    FragmentActivity activity = requireActivity();
    Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
    BlockListManager app = (BlockListManager) holder.getInstance(activity);
    blockList = app.getBlockList();
    Application application = requireActivity().getApplication();
    Intrinsics.checkNotNullExpressionValue(application, "requireActivity().application");
    // The adapter must be set here before getAdapter is used by the click listener, the
    // RecyclerView or reloadBlockList.
    setAdapter(new BlockListAdapter(application, blockList));

    // The adapter reports the index as an Integer.
    getAdapter().setClickListener((index) -> {
      BlockingListFragment.handleItemClick(this, index);
      return Unit.INSTANCE;
    });
    RecyclerView r = view.findViewById(R.id.rv_block_list);
    r.setLayoutManager(new LinearLayoutManager(requireActivity()));
    r.setAdapter(getAdapter());
    recyclerView = r;

    FragmentActivity activity1 = requireActivity();
    Intrinsics.checkNotNullExpressionValue(activity1, "requireActivity()");
    BlockListManager app1 = (BlockListManager) holder.getInstance(activity1);
    // Registered only after the adapter exists, so a reload triggered by a callback finds it.
    app1.addObserver(this);
    super.onViewCreated(view, bundle);
  }

  @Override
  public void onBlockListUpdated(boolean result) {
    // Updates are applied only while the fragment is added. The reload runs through runOnUiThread so the list
    // and adapter change on the main thread whatever thread calls this.
    if (isAdded()) {
      requireActivity().runOnUiThread(() -> reloadBlockList(this));
    }
  }

  public void clearCachedViews() {
    cachedViews.clear();
  }

  /**
   * Throws UninitializedPropertyAccessException if called before onViewCreated has set the
   * adapter; the return null after it is never reached.
   */
  public final BlockListAdapter getAdapter() {
    BlockListAdapter blockListAdapter = adapter;
    if (blockListAdapter != null) {
      return blockListAdapter;
    }
    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
    return null;
  }

  public final void setAdapter(BlockListAdapter adapter) {
    Intrinsics.checkNotNullParameter(adapter, "<set-?>");
    this.adapter = adapter;
  }
}
