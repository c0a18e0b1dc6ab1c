package com.welsanor.call.more;

/** The more-calls screen the app's own MoreCallsActivity extends; it names the app's call service. */
public abstract class RootMoreCallsActivity extends FrsipMoreCallsActivity {
}
