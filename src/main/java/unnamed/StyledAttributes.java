/*
 * Wraps a TypedArray obtained from a Context in one of three ways and reads attribute values from
 * it by index. Most getters forward straight to the array, while color state lists, drawables and
 * fonts given as resource references are loaded through AppCompat and ResourcesCompat loaders. The
 * caller owns the array: recycle must be called once reading is done, and no getter may be used
 * after it.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.core.content.res.ResourcesCompat;

public class StyledAttributes {
    final public TypedArray attributes;
    /**
     * Scratch value that getFont creates on first use and reuses for every later font lookup on
     * this instance.
     */
    public TypedValue typedValue;
    final public Context context;

    public StyledAttributes(Context context, TypedArray attributes) {
        this.context = context;
        this.attributes = attributes;
    }

    /**
     * Reads attrs from the style resource defStyleRes alone, with no AttributeSet from a layout.
     */
    public static StyledAttributes obtainWithDefault(Context context, int defStyleRes, int[] attrs) {
        return new StyledAttributes(context, context.obtainStyledAttributes(defStyleRes, attrs));
    }

    public static StyledAttributes obtainFromSet(Context context, AttributeSet set, int[] attrs) {
        return new StyledAttributes(context, context.obtainStyledAttributes(set, attrs));
    }

    /**
     * Values written in set win over those from the theme attribute defStyleAttr, which win over
     * the style defStyleRes, as in standard attribute resolution; defStyleRes is used only when
     * defStyleAttr gives no style.
     */
    public static StyledAttributes obtainFromSetWithStyle(Context context, AttributeSet set, int[] attrs, int defStyleAttr, int defStyleRes) {
        return new StyledAttributes(context, context.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes));
    }

    public boolean getBoolean(int index, boolean defValue) {
        return attributes.getBoolean(index, defValue);
    }

    public int getColor(int index, int defValue) {
        return attributes.getColor(index, defValue);
    }

    public ColorStateList getColorStateList(int index) {
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList value = AppCompatResources.getColorStateList(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }

        return attributes.getColorStateList(index);
    }

    public float getDimension(int index, float defValue) {
        return attributes.getDimension(index, defValue);
    }

    public int getDimensionPixelOffset(int index, int defValue) {
        return attributes.getDimensionPixelOffset(index, defValue);
    }

    public int getDimensionPixelSize(int index, int defValue) {
        return attributes.getDimensionPixelSize(index, defValue);
    }

    /**
     * A resource id returns AppCompatResources.getDrawable's result directly, even null, with no fallback to the array.
     */
    public Drawable getDrawable(int index) {
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            if (resourceId != 0) {
                return AppCompatResources.getDrawable(context, resourceId);
            }
        }

        return attributes.getDrawable(index);
    }

    /**
     * Only resource references are resolved, through AppCompat's internal resource manager; inline
     * values and absent attributes give null, with no fallback to the array as getDrawable has.
     */
    public Drawable getAppCompatDrawable(int index) {
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            if (resourceId != 0) {
                return ResourceManagerInternal.get().getDrawable(context, resourceId);
            }
        }
        return null;
    }

    public Typeface getFont(int index, int textAppearanceId, ResourcesCompat.FontCallback fontCallback) {
        // No hasValue check is needed here: an absent or non-reference value yields id 0 and the
        // method returns null.
        int fontFamilyId = attributes.getResourceId(index, 0);
        if (fontFamilyId != 0) {
            if (typedValue == null) {
                typedValue = new TypedValue();
            }
            return ResourcesCompat.getFont(context, fontFamilyId, typedValue, textAppearanceId, fontCallback);
        }
        return null;
    }

    public float getFloat(int index, float defValue) {
        return attributes.getFloat(index, defValue);
    }

    public int getInt(int index, int defValue) {
        return attributes.getInt(index, defValue);
    }

    public int getInteger(int index, int defValue) {
        return attributes.getInteger(index, defValue);
    }

    public int getLayoutDimension(int index, int defValue) {
        return attributes.getLayoutDimension(index, defValue);
    }

    public String getString(int index) {
        return attributes.getString(index);
    }

    public CharSequence getText(int index) {
        return attributes.getText(index);
    }

    public TypedArray getTypedArray() {
        return attributes;
    }

    public boolean hasValue(int index) {
        return attributes.hasValue(index);
    }

    public int getResourceId(int index, int defValue) {
        return attributes.getResourceId(index, defValue);
    }

    public CharSequence[] getTextArray(int id) {
        return attributes.getTextArray(id);
    }

    /**
     * Returns the array to the system for reuse; after this, neither the getters nor the array
     * from getTypedArray may be read.
     */
    public void recycle() {
        attributes.recycle();
    }

}
