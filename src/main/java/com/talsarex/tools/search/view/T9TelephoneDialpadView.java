package com.talsarex.tools.search.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ralderel.talsarex.R;
import com.talsarex.tools.MenuCallback;
import com.talsarex.tools.fragment.SearchCallback;

public class T9TelephoneDialpadView
  extends LinearLayout
  implements View.OnClickListener, View.OnLongClickListener
{
  private MenuCallback callback;

  private SearchCallback callListener;
  private final char plusChar = '+';
  private final char spaceChar = ' ';
  private Context context;
  EditText inputEdit;
  FuncConfirmListener listener = null;
  private DiyMenuLayout menuLayout = null;
  private View rootView;

  public T9TelephoneDialpadView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    this.context = paramContext;
    this.rootView = ((LayoutInflater)this.context.getSystemService("layout_inflater")).inflate(R.layout.t9_telephone_dialpad_layout, this);
    this.inputEdit = ((EditText)this.rootView.findViewById(R.id.dial_input_edit_text));
    // The cursor is hidden because text arrives only through the pad buttons and appendText.
    this.inputEdit.setCursorVisible(false);
    this.menuLayout = ((DiyMenuLayout)this.rootView.findViewById(R.id.t9_diymenu));
    bindListeners();
  }
  
  private void appendText(String paramString)
  {
    String str = this.inputEdit.getText().toString();
    if (!TextUtils.isEmpty(paramString))
    {
      // Always appends at the end, whatever the cursor position, and then moves the cursor to the
      // end. A null or empty string changes nothing.
      this.inputEdit.setText(new StringBuilder(String.valueOf(str)).append(paramString).toString());
      this.inputEdit.setSelection(this.inputEdit.getText().length());
    }
  }
  
  private void bindListeners()
  {
    // The twelve dial pad buttons have consecutive ids
    int i = 0;
    while (i < 12)
    {
      // If any id in this run has no view, findViewById returns null and this call throws.
      this.rootView.findViewById(2131493238 + i).setOnClickListener(this);
      i += 1;
    }
    this.rootView.findViewById(R.id.dialx).setOnLongClickListener(this);
    this.rootView.findViewById(R.id.dialNum0).setOnLongClickListener(this);
    View localView = this.rootView.findViewById(R.id.dial_delete_btn);
    localView.setOnLongClickListener(this);
    // A view holds only one long-click listener, so this replaces the previous line's listener and
    // the delete button's long press goes to SearchClickListener.
    localView.setOnLongClickListener(new SearchClickListener(this));
    this.inputEdit.addTextChangedListener(new TabSelectListener(this));
    this.inputEdit.setOnTouchListener(new PagerChangeListener(this));
  }
  
  public final void clearInput()
  {
    String str = this.inputEdit.getText().toString();
    if (str.length() > 0)
    {
      str.substring(0, str.length());
      this.inputEdit.setText("");
    }
  }
  
  public final void setCallback(MenuCallback paramMenuCallback)
  {
    this.callback = paramMenuCallback;
    this.menuLayout.setCallback(paramMenuCallback);
  }
  
  public final void setCallListener(SearchCallback paramTelephoneCallback)
  {
    this.callListener = paramTelephoneCallback;
    // The same callback also serves as the menu's dismiss listener, so saving the menu order
    // reports through it.
    this.menuLayout.setDismissListener(paramTelephoneCallback);
  }
  
  public final void setListener(FuncConfirmListener paramFuncConfirmListener)
  {
    this.listener = paramFuncConfirmListener;
  }
  
  public final void resetMenu()
  {
    this.menuLayout.reset();
  }
  
  @Override
  public void onClick(View paramView)
  {
    switch (paramView.getId())
    {
      case R.id.dialNum1:
      case R.id.dialNum2:
      case R.id.dialNum3:
      case R.id.dialNum4:
      case R.id.dialNum5:
      case R.id.dialNum6:
      case R.id.dialNum7:
      case R.id.dialNum8:
      case R.id.dialNum9:
      case R.id.dialNum0:
        // The digit is the button's tag, so every digit button needs a tag set, or getTag()
        // returns null and toString throws.
        appendText(paramView.getTag().toString());
        break;
      case R.id.dialx:
        if (this.callListener != null) {
          this.callListener.onCall();
        }
        break;
      case R.id.dial_delete_btn:
      {
        String str = this.inputEdit.getText().toString();
        // Removes the last character and keeps the cursor at the end. An empty input is left
        // unchanged.
        if (str.length() > 0)
        {
          str.substring(str.length() - 1, str.length());
          String remaining = str.substring(0, str.length() - 1);
          this.inputEdit.setText(remaining);
          this.inputEdit.setSelection(remaining.length());
        }
        break;
      }
      default:
        break;
    }
  }
  
  @Override
  public boolean onLongClick(View paramView)
  {
    switch (paramView.getId())
    {
    case R.id.dialx: 
      appendText("+");
      break;
    case R.id.dialNum0:
      appendText(" ");
      break;
    default: 
      break;
    }
    // Consuming every long press stops a click from following it, so a long press on dialx types
    // '+' without calling onCall.
    return true;
  }
}
