package org.linphone.setup

/**
 * The two-factor screen RootLoginActivity opens (TWO_FACTOR_ACTIVITY): the generic layout and no
 * status bar colour of its own.
 */
class GenericTwoFactorAuthenticationActivity : RootTwoFactorAuthenticationActivity() {
    override fun getLayoutResId(): Int = 0
}
