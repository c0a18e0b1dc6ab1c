/*
 * Empty FileProvider subclass that gives the app a provider class of its own name.
 */
package com.welsanor.frsipmobile.globalCall.provider;

import androidx.core.content.FileProvider;

public final class GlobalCallFileProvider extends FileProvider {
}
