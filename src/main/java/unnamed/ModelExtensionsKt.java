/*
 * Returns the node held by a ModelWrapper. A null wrapper fails the Kotlin null check.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
public final class ModelExtensionsKt {
    public static final ModelNode extractNode(ModelWrapper modelWrapper) {
        Intrinsics.checkNotNullParameter(modelWrapper, "<this>");
        return modelWrapper.getNode();
    }
}
