/*
 * A form row with a title, a description that can be hidden, and a switch. The whole row acts as
 * the toggle: a tap flips the switch and passes the new value to setOut. The starting state comes
 * from the android:checked attribute and is true when that attribute is absent. bindOut and
 * refreshDescription leave the switch alone and only rebuild the description through
 * descriptionUpdater. The updater gets the cell type, the cell and the value, and returns the text
 * to show.
 */
package com.welsanor.virtualmeeting.ui.edit.components.cells;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.welsanor.virtualmeeting.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.CellType;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.functions.Function3;

/**
 * Row with a title, an optional description and a switch. Tapping the row flips the switch and
 * reports the new state through setOut.
 */
public final class EditCellSwitch extends EditCellAbs {
  public final SwitchMaterial cellSwitch;

  public final AppCompatTextView titleView;
  public final AppCompatTextView descriptionView;
  public final LinearLayout autoDialOutLayout;

  /**
   * When this is null, refreshDescription passes null on, which hides the description.
   */
  public Function3<? super CellType, ? super EditCellSwitch, ? super Boolean, String>
      descriptionUpdater;

  /**
   * False by default, so taps notify normally until a caller sets it.
   */
  public boolean suppressNotify;

  public Map<Integer, View> viewCache = new LinkedHashMap<>();

  public EditCellSwitch(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);

    // The styled attributes are read with defStyleAttr and defStyleRes, so a theme or style can
    // supply android:checked.
    TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
        R.styleable.EditCellSwitch, defStyleAttr, defStyleRes);
    boolean checked = typedArray.getBoolean(R.styleable.EditCellSwitch_android_checked, true);
    // The TypedArray is released here and must not be read after this point.
    typedArray.recycle();

    // The layout is attached to this view, which lets the findViewById lookups below find the
    // children; they must come after this call.
    View.inflate(context, R.layout.component_title_value_switch_cell, this);

    View findViewById = findViewById(R.id.llAutoDialOut);
    autoDialOutLayout = (LinearLayout) findViewById;

    View findViewById2 = findViewById(R.id.switchTitle);
    titleView = (AppCompatTextView) findViewById2;
    View findViewById3 = findViewById(R.id.switchDescription);
    descriptionView = (AppCompatTextView) findViewById3;
    View findViewById4 = findViewById(R.id.switchCellSwitch);
    cellSwitch = (SwitchMaterial) findViewById4;
    // Only sets the switch state. No setOut call happens here.
    setInitialSwitch(checked);
    // The listener is on the row layout, so a tap anywhere on the row toggles the switch.
    autoDialOutLayout.setOnClickListener(new View.OnClickListener() {
      public final void onClick(View view) {
        EditCellSwitch.onCellClick(EditCellSwitch.this, view);
      }
    });
  }

  // Bits of mask mark the arguments that take their default value.
  public EditCellSwitch(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, int mask, DefaultConstructorMarker marker) {
    // Bit 2 sets attrs to null, bit 4 sets defStyleAttr to 0, and bit 8 sets defStyleRes to the
    // Detail_Cell style; context has no default.
    this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr,
        (mask & 8) != 0 ? R.style.VirtualMeetingTheme_Detail_Cell : defStyleRes);
  }

  public EditCellSwitch(Context context) {
    // 14 = 2 + 4 + 8, so every argument except context takes its default, including the
    // Detail_Cell style.
    this(context, null, 0, 0, 14, null);
  }

  public EditCellSwitch(Context context, AttributeSet attrs) {
    this(context, attrs, 0, 0, 12, null);
  }

  public EditCellSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
    // 8 defaults only defStyleRes, so even a caller passing defStyleAttr still gets the
    // Detail_Cell style.
    this(context, attrs, defStyleAttr, 0, 8, null);
  }

  private final void setDescription(String description) {
    // A null or empty description hides the view.
    descriptionView.setVisibility(description != null && description.length() != 0 ? View.VISIBLE : View.GONE);
    descriptionView.setText(description);
  }

  private final String getDescription() {
            return descriptionView.getText().toString();
  }

  public final Function3<CellType, EditCellSwitch, Boolean, String> getDescriptionUpdater() {
            return (Function3<CellType, EditCellSwitch, Boolean, String>) descriptionUpdater;
  }

  /**
   * Example: an updater that returns "" for false hides the description; a null updater hides it
   * as well.
   */
  public void refreshDescription(boolean switchValue) {
    Function3 cellModifiedCallback = this.descriptionUpdater;
    String invoke = cellModifiedCallback == null ? null :
        (String) cellModifiedCallback.invoke(getContentType(), this, switchValue);
    applyDescription(invoke);
  }

  public final void applyDescription(String description) {
    setDescription(description);
  }

  @Override
  public Boolean getOutValue() {
            return cellSwitch.isChecked();
        }

  /**
   * Only the row's clickability changes; the current switch state stays as it is.
   */
  @Override
  public void setAllowModify(boolean allow) {
    autoDialOutLayout.setClickable(allow);
  }

  public final void setDescriptionUpdater(Function3<? super CellType, ? super EditCellSwitch, ? super Boolean, String> cellModifiedCallback) {
    descriptionUpdater = cellModifiedCallback;
  }

  /**
   * The description is not refreshed here, so callers that want it in sync call bindOut or
   * refreshDescription.
   */
  public final void setInitialSwitch(boolean initialState) {
    cellSwitch.setChecked(initialState);
  }


  @Override
  public void setTitle3(String title) {
    setTitle(title);
  }

  private final void setTitle(String title) {
    titleView.setText(title);
  }

  private final String getTitle() {
            return titleView.getText().toString();
  }

  @Override
  public void bindOut(Object value) {
    refreshDescription((Boolean) value);
  }

  /**
   * Example: a checked switch becomes unchecked, and with suppressNotify false this calls
   * setOut(false, true).
   */
  public static final void onCellClick(EditCellSwitch cell, View view) {
    cell.cellSwitch.setChecked(!cell.cellSwitch.isChecked());
    // Reads the state after the toggle. When suppressNotify is true, setOut gets false as its
    // second argument.
    cell.setOut(cell.cellSwitch.isChecked(), !cell.suppressNotify);
  }

}
