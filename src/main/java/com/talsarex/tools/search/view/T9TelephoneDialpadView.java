/*
 * Provides a dialpad that shows either a T9 digit field with a twelve-key pad or a plain search
 * field, along with a horizontal chip list and a DiyMenuLayout. A key click appends the button's
 * tag to the digit field. The call key and zero add "+" and a space on long press. Both fields
 * feed DialpadTextWatcher, with 0 for the digit field and 1 for the plain field. The public
 * suppress and pause flags let code change the text without triggering a search. Callbacks given
 * to the setters are also forwarded to the menu layout.
 */
package com.talsarex.tools.search.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dispatch.CutItemAdapter;
import app.dispatch.DialpadController;
import app.dispatch.DialpadTextWatcher;
import app.dispatch.EffectRenderer;
import app.dispatch.LongClickHandler;
import app.dorrivex.AppSearchIndex;
import app.dorrivex.ItemSource;
import app.ui.anim.DialpadHost;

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
  public EditText inputField;
  public DialpadController controller;
  public DialpadHost host;
  public ItemSource itemSource;
  public AppSearchIndex searchIndex;
  /** The result-type chips above the digits. */
  public CutItemAdapter searchAdapter;
  /** The plain search field used outside T9 mode. */
  public EditText normalSearchEdit;
  public View keypad;
  public View addFuncButton;
  /** While set, digit changes don't reach the search (text set by code). */
  public boolean suppressTextSync;
  /** While set, plain-field changes don't start a search (text set by code). */
  public boolean suppressSearch;
  /** Set while the owner is paused; plain-field changes are not searched then. */
  public boolean searchPaused;
  public boolean t9Mode = true;
  FuncConfirmListener listener = null;
  private DiyMenuLayout menuLayout = null;
  private View rootView;

  public T9TelephoneDialpadView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    this.context = paramContext;
    // With this view as root, inflate attaches the layout under this LinearLayout and returns this
    // view, so rootView is the widget itself.
    this.rootView = ((LayoutInflater)this.context.getSystemService("layout_inflater")).inflate(R.layout.t9_telephone_dialpad_layout, this);
    this.inputField = ((EditText)this.rootView.findViewById(R.id.dial_input_edit_text));
    // The digit field only shows what the pad enters, so no caret is shown.
    this.inputField.setCursorVisible(false);
    this.menuLayout = ((DiyMenuLayout)this.rootView.findViewById(R.id.t9_diymenu));
    bindListeners();
    // Digits arrive only from the pad, so the field opens no keyboard either.
    this.inputField.setShowSoftInputOnFocus(false);
    this.normalSearchEdit = (EditText)this.rootView.findViewById(R.id.t9_normal_search_edit);
    this.normalSearchEdit.addTextChangedListener(new DialpadTextWatcher(this, 1));
    this.keypad = this.rootView.findViewById(R.id.t9_keypad);
    this.addFuncButton = this.rootView.findViewById(R.id.t9_add_func_btn);
    this.addFuncButton.setOnClickListener(this);
    RecyclerView cuts = (RecyclerView)this.rootView.findViewById(R.id.t9_cut_list);
    cuts.setLayoutManager(new LinearLayoutManager(paramContext, LinearLayoutManager.HORIZONTAL, false));
    this.searchAdapter = new CutItemAdapter(new EffectRenderer(this, 0));
    cuts.setAdapter(this.searchAdapter);
  }

  public final void setOnT9TelephoneDialpadView(DialpadController controller)
  {
    this.controller = controller;
  }

  public final void setmCanScrollListener(DialpadHost host)
  {
    this.host = host;
  }

  public final void setmSearchListListener(ItemSource source)
  {
    this.itemSource = source;
  }

  /** T9 mode shows the digit field and keypad; otherwise the plain search field. */
  public final void setT9Mode(boolean t9)
  {
    this.t9Mode = t9;
    this.inputField.setVisibility(t9 ? VISIBLE : GONE);
    this.keypad.setVisibility(t9 ? VISIBLE : GONE);
    this.normalSearchEdit.setVisibility(t9 ? GONE : VISIBLE);
    requestLayout();
  }

  /** The height the dialpad takes in its current mode, measured at the parent's width. */
  public final int getPreferredHeightPx()
  {
    // Before the first layout getWidth is 0, so the display width stands in.
    int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    // An unspecified height lets the content choose; in plain mode the keypad is GONE and does not
    // add to the result.
    measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    return getMeasuredHeight();
  }

  public final View getAddFuncButton()
  {
    return this.addFuncButton;
  }

  public final String getT9Input()
  {
    return this.inputField.getText().toString();
  }

  public final String getNormalSearchInput()
  {
    return this.normalSearchEdit.getText().toString();
  }

  public final EditText getNormalSearchEditText()
  {
    return this.normalSearchEdit;
  }

  /** Sets the plain field's text without starting a search. */
  public final void setNormalSearchInputSilent(String text)
  {
    // The flag is cleared in finally, so a throwing setText cannot leave searches off.
    this.suppressSearch = true;
    try
    {
      this.normalSearchEdit.setText(text);
      this.normalSearchEdit.setSelection(this.normalSearchEdit.length());
    }
    finally
    {
      this.suppressSearch = false;
    }
  }
  
  private void appendText(String paramString)
  {
    String str = this.inputField.getText().toString();
    // Null or empty text appends nothing; otherwise the cursor is moved to the new end.
    if (!TextUtils.isEmpty(paramString))
    {
      this.inputField.setText(new StringBuilder(String.valueOf(str)).append(paramString).toString());
      this.inputField.setSelection(this.inputField.getText().length());
    }
  }
  
  private void bindListeners()
  {
    // The twelve dial pad buttons have consecutive ids
    int i = 0;
    while (i < 12)
    {
      this.rootView.findViewById(2131493238 + i).setOnClickListener(this);
      i += 1;
    }
    this.rootView.findViewById(R.id.dialx).setOnLongClickListener(this);
    this.rootView.findViewById(R.id.dialNum0).setOnLongClickListener(this);
    View localView = this.rootView.findViewById(R.id.dial_delete_btn);
    localView.setOnLongClickListener(this);
    // A view holds only one long-click listener, so this replaces the previous line's listener and
    // the delete button's long press goes to LongClickHandler, which clears the input.
    localView.setOnLongClickListener(new LongClickHandler(this, 0));
    // The watcher takes argument 0 here, while the plain field uses 1.
    this.inputField.addTextChangedListener(new DialpadTextWatcher(this, 0));
    this.inputField.setOnTouchListener(new PagerChangeListener(this));
  }
  
  public final void clearInput()
  {
    String str = this.inputField.getText().toString();
    // setText runs only when there is text to clear, so an empty field raises no change event.
    if (str.length() > 0)
    {
      str.substring(0, str.length());
      this.inputField.setText("");
    }
  }
  
  public final void setCallback(MenuCallback paramMenuCallback)
  {
    this.callback = paramMenuCallback;
    // Forwarded so that a drop in the menu can call onEditStateChanged on the same callback.
    this.menuLayout.setCallback(paramMenuCallback);
  }
  
  public final void setCallListener(SearchCallback paramTelephoneCallback)
  {
    this.callListener = paramTelephoneCallback;
    // The same object also acts as the menu's dismiss listener and receives onMenuSaved.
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
        // The appended text is the button's tag, so a digit button without a tag would throw a
        // NullPointerException here.
        appendText(paramView.getTag().toString());
        break;
      case R.id.dialx:
        // A click on this key places the call, and a long press appends "+" instead.
        if (this.callListener != null) {
          this.callListener.onCall();
        }
        break;
      case R.id.t9_add_func_btn:
        if (this.controller != null) {
          this.controller.toggleAddFunc();
        }
        break;
      case R.id.dial_delete_btn:
      {
        String str = this.inputField.getText().toString();
        if (str.length() > 0)
        {
          str.substring(str.length() - 1, str.length());
          // Drops the last character; for example, "123" becomes "12" with the cursor at the end.
          String remaining = str.substring(0, str.length() - 1);
          this.inputField.setText(remaining);
          this.inputField.setSelection(remaining.length());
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
    // Returning true for every id consumes the long press, so no click follows it.
    return true;
  }
}
