package com.welsanor.virtualmeeting.base

import androidx.appcompat.app.AppCompatActivity
import com.welsanor.virtualmeeting.util.coroutine.CoroutineScopeImpl
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

/**
 * Base of the virtual meeting screens: a coroutine scope on the main thread whose running work
 * is cancelled when the screen stops (CoroutineScopeImpl follows the lifecycle).
 */
abstract class BaseActivity : AppCompatActivity(), CoroutineScope {
    private val scope = CoroutineScopeImpl()

    override val coroutineContext: CoroutineContext get() = scope.coroutineContext

    init {
        lifecycle.addObserver(scope)
    }
}
