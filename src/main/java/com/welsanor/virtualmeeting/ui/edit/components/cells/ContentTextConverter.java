/*
 * Picks the text field of a meeting detail that a cell's content type names, as a two-argument
 * Kotlin function whose shared INSTANCE is the default converter of EditCellEditText.
 */
package com.welsanor.virtualmeeting.ui.edit.components.cells;

import androidx.annotation.NonNull;

import unnamed.CellType;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import unnamed.Logger;
import unnamed.VmDetail;

public final class ContentTextConverter extends Lambda<String>
        implements Function2<CellType, VmDetail, String> {
    public static final ContentTextConverter INSTANCE = new ContentTextConverter();

    public ContentTextConverter() {
        // The arity passed to Lambda is 2, matching the two arguments of invoke.
        super(2);
    }

    @Override
    public String invoke(@NonNull CellType contentType, @NonNull VmDetail vm) {
        String text;
        switch (contentType) {
            case TITLE:
                text = vm.getTitle();
                break;
            case DESCRIPTION:
                text = vm.getDescription();
                break;
            case LOCATION:
                text = vm.getLocation();
                break;
            case COMPANY:
                text = vm.getCompany();
                break;
            case INVALID:
                // An unset type is a caller error and throws, while an unlisted type only logs and
                // yields an empty string.
                throw new IllegalStateException("contentType is not set");
            default:
                text = "";
                Logger.log("not-recognized contentType: "
                        + contentType + ", %{super.cus");
                break;
        }
        // A null field from the detail becomes an empty string, so callers never get null.
        return text == null ? "" : text;
    }
}
