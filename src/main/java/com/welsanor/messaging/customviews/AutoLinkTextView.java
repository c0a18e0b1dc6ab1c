/*
 * Makes links inside emoji-capable text respond to touch: a tap on a ClickableSpan calls its
 * onClick, and holding it fires a long click. On ACTION_DOWN over a link, a shared
 * LongPressRunnable is posted with the system long-press timeout. ACTION_UP or ACTION_CANCEL
 * removes that pending runnable, so a quick tap never also long-clicks. The touch point is shifted
 * by padding and scroll into layout space to find the character offset under the finger.
 */
package com.welsanor.messaging.customviews;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import com.rockerhieu.emojicon.EmojiconTextView;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.Logger;
import kotlin.jvm.internal.Intrinsics;

public final class AutoLinkTextView extends EmojiconTextView {
  public Map<Integer, View> views = new LinkedHashMap<>();

  /**
   * Created on the first touch event and reused afterwards, so removeCallbacks always targets the
   * same instance that postDelayed queued.
   */
  public LongPressRunnable longPressRunnable;

  public AutoLinkTextView(Context context) {
    super(context);
  }

  public AutoLinkTextView(Context context, AttributeSet set) {
    super(context, set);
  }

  public AutoLinkTextView(Context context, AttributeSet set, int defStyleAttr) {
    super(context, set, defStyleAttr);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    Intrinsics.checkNotNullParameter(event, "event");

    CharSequence text = this.getText();
    int action = event.getAction();

    if (longPressRunnable == null) {
      longPressRunnable = new LongPressRunnable(this);
    }
    if (action == MotionEvent.ACTION_CANCEL) {
      Logger.debug("cancel");
      removeCallbacks(longPressRunnable);
    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
      // UP removes any pending long press even when the finger is no longer over a link.
      if (action == MotionEvent.ACTION_UP) {
        removeCallbacks(longPressRunnable);
      }
      int x = (int) event.getX();
      int y = (int) event.getY();

      // Converts view coordinates to layout coordinates: a touch at x=50 with 16px left padding
      // and scrollX 0 lands at layout x=34.
      x -= getTotalPaddingLeft();
      y -= getTotalPaddingTop();

      x += getScrollX();
      y += getScrollY();

      Layout layout = getLayout();
      int line = layout.getLineForVertical(y);
      // A y below the last line maps to the last line, and an x past a line's end maps to that
      // line's last offset, so off is always a valid text index.
      int off = layout.getOffsetForHorizontal(line, x);

      if (text instanceof Spannable) {
        ClickableSpan[] links = ((Spannable) text).getSpans(off, off, ClickableSpan.class);

        // When spans overlap at this offset, only the first returned span is used.
        if (!(links.length == 0)) {
          ClickableSpan link = links[0];
          if (action == MotionEvent.ACTION_UP) {
            removeCallbacks(longPressRunnable);
            Logger.debug("up");
            link.onClick(this);
          } else if (action == MotionEvent.ACTION_DOWN) {
            postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
            Logger.debug("Down");
          }
          return true;
        }
      }
    }

    // Returning false on a DOWN outside any link means the view does not get the rest of that
    // gesture.
    return false;
  }

  /**
   * Holds the view that scheduled it; run offers the long click to that view first.
   */
  public static final class LongPressRunnable implements Runnable {
    public View view;

    public LongPressRunnable(View view) {
      Intrinsics.checkNotNullParameter(view, "view");
      this.view = view;
    }

    // Walks up the view hierarchy until some view handles the long click.
    @Override
    public void run() {
      View current = view;
      boolean handled = current.performLongClick();
      while (!handled) {
        ViewParent parent = current.getParent();
        if (!(parent instanceof View)) {
          break;
        }
        current = (View) parent;
        handled = current.performLongClick();
      }
    }
  }
}
