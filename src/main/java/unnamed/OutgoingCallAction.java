/*
 * Runs once the user confirms an outgoing call. It refuses when not logged in or when another
 * outgoing call is still setting up or ringing. Otherwise it normalises ordinary numbers and then
 * starts either the call service or the presence-check activity.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.welsanor.call.CallUtils;
import com.welsanor.call.LinphoneManager;
import com.welsanor.call.R;
import com.welsanor.call.custom.views.AddressText;
import com.welsanor.call.healthcare.activities.GetPresenceActivity;

import java.util.Arrays;

import org.linphone.core.Call;
import org.linphone.core.Core;

public final class OutgoingCallAction implements CallUtils.ProceedCallback {

    public final Context context;
    public final AddressText address;
    public final boolean video;
    public final boolean background;

    public OutgoingCallAction(Context context, AddressText address, boolean video, boolean background) {
      this.context = context;
      this.address = address;
      this.video = video;
      this.background = background;
    }

    @Override
    public void placeCall() {
      // When not logged in, a long toast is shown and nothing else happens.
      boolean isLogin = CallUtils.isLoggedIn();
      if (!isLogin) {
        Logger2.debug("Outgoing failed.");
        Toast.makeText(context, "Outgoing call failed. Please try again", Toast.LENGTH_LONG).show();
      } else {
        // check if there is already dialing call
        Core core = LinphoneManager.getCore();
        // Calls in OutgoingInit, OutgoingProgress, OutgoingRinging or OutgoingEarlyMedia count as
        // dialing. A missing core counts as none.
        boolean isOngoingCall = core != null ? CoreExtensions.getCallsInStates(core,
            Arrays.asList(Call.State.OutgoingInit, Call.State.OutgoingProgress, Call.State.OutgoingRinging,
                Call.State.OutgoingEarlyMedia)).size() > 0 : false;
        // When another call is dialing or ringing, the user is told and no call is placed.
        if (isOngoingCall) {
          Toast.makeText(context, context.getString(R.string.cant_make_call_when_another_call_is_ringing),
              Toast.LENGTH_LONG).show();
          return;
        }
        CharSequence sequence = String.valueOf(address.getText());
        // The reserved number, the call-pulling number, and conference or IM destinations keep
        // their text exactly as given.
        if (!Intrinsics.areEqual(sequence, SpecialNumbers.INSTANCE.getReservedNumber()) &&
            !StringsKt.contains(sequence, "Conference-", false) &&
            !Intrinsics.areEqual(sequence, CallMaker.starter.getCallPullingNumber()) &&
            !StringsKt.contains(sequence, "IMCall-", false) &&
            !StringsKt.contains(sequence, "IMConference-", false)) {

          // trim whitespace and control characters from both ends
          int start = 0;
          // Two-phase trim: start advances past leading characters up to a space, then end
          // retreats past trailing ones. For "  12 ", start ends at 2 and end at 3, giving "12".
          // An all-blank string gives start = end + 1, so the result is "".
          int end = sequence.length() - 1;
          boolean foundTarget = false;
          while (start <= end) {
            int toCheck;
            if (!foundTarget) toCheck = start;
            else toCheck = end;
            // Every character at or below a space counts as trimmable, which covers control
            // characters too.
            boolean match = Intrinsics.compare(sequence.charAt(toCheck), ' ') <= 0;
            if (!foundTarget) {
              if (match) {
                start++;
                continue;
              }
              foundTarget = true;
              continue;
            } else if (!match) break;
            end--;
          }

          String matchValue = sequence.subSequence(start, end + 1).toString();
          // Spaces and parentheses are removed everywhere in the trimmed text.
          sequence = StringsKt.replace(matchValue, " ", "", false);
          sequence = StringsKt.replace((String) sequence, "(", "", false);
          sequence = StringsKt.replace((String) sequence, ")", "", false);
          // Hyphens are removed only before the first "@", so "12-34@a-b.c" becomes "1234@a-b.c"
          // and the host keeps its hyphens.
          if (StringsKt.contains((CharSequence) sequence, "@", false)) {
            String trailing = ((String) sequence).substring(StringsKt.indexOf((CharSequence) sequence, "@", 0, false));
            String preceding = ((String) sequence).substring(0, StringsKt.indexOf((CharSequence) sequence, "@", 0, false));
            sequence = StringsKt.replace(preceding, "-", "", false) + trailing;
          } else {
            sequence = StringsKt.replace((String) sequence, "-", "", false);
          }
          address.setText((CharSequence) sequence);
        }
        // With presence check on, GetPresenceActivity gets the number, name and video flag. It
        // runs as a new task because context may not be an activity.
        if (!FeatureFlags.isPresenceCheckEnabled()) {
          CallMaker.starter.launchCallService(context, address, video, background);
        } else {
          Intent intent = new Intent(context, GetPresenceActivity.class);
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_FROM_BACKGROUND);
          intent.putExtra("com.welsanor.call.healthcare.activities.GetPresenceActivity.NUMBER",
              String.valueOf(address.getText()));
          intent.putExtra("com.welsanor.call.healthcare.activities.GetPresenceActivity.DISPLAY_NAME",
              address.getDisplayedName());
          intent.putExtra("com.welsanor.call.healthcare.activities.GetPresenceActivity.IS_VIDEO_CALL",
              video);
          context.startActivity(intent);
        }
      }
    }

  }
