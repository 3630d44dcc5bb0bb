package com.privenex.document.text.main;

import android.app.ProgressDialog;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.event.SdCardListener;
import com.privenex.document.text.TextEditorInterface;
import com.privenex.document.text.TextViewActivity;
import com.privenex.document.text.control.EditActionBar;
import com.privenex.document.text.control.EditCtrl;
import com.privenex.document.text.manager.TEConstant;
import com.privenex.office.PolarisOfficeOpenInfoInterface;
import com.privenex.polarisoffice6.AppResources;
import com.privenex.polarisoffice6.common.DlgFactory;

/**
 * Deprecated text editor screen. Editing, loading and keyboard navigation of the action bar are
 * built on the view activity it extends.
 */
@Deprecated
public class TextEditorActivity extends TextViewActivity implements
		View.OnClickListener,View.OnTouchListener, SdCardListener,
		TEConstant.Size, TEConstant.StringReference, TEConstant.Flag, EvBaseE.PopupDialogEventType,
		PolarisOfficeOpenInfoInterface.TextOpenInfoInterface , TextEditorInterface {
    protected EditCtrl m_EditText;


    protected Handler m_Handler = null;
    protected EditActionBar m_actionBar;

    /**
     * Loads the editor buffer off the UI thread while a modal progress dialog is shown. m_Handler
     * starts as null, so it must be assigned before run() executes.
     */
    public class LoadBufferTask extends Thread {
        public ProgressDialog progressDialog = null;

        /**
         * Create this on the UI thread, because the constructor shows the dialog and flags the
         * editor as loading before the thread starts.
         */
        public LoadBufferTask() {
            progressDialog = DlgFactory.getInstance().createSimpleProgressDlg(TextEditorActivity.this, 0, AppResources.string.dm_progress_loading);
            // The dialog cannot be cancelled. The only place it is dismissed is the runnable
            // posted at the end of run().
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            m_EditText.setLoadingProgress(true);
        }

        @Override
        public void run() {
            m_EditText.loadBuffer();

            // The dialog and the loading flag are views, so they are reset on the handler's
            // thread, not on the worker thread.
            m_Handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                progressDialog.dismiss();
                m_EditText.setLoadingProgress(false);
                }
            });
        }
    }

public PopupWindow popupWindow;
    public boolean actionBarShown = true;

    // Moves focus between the action bar buttons and handles their keyboard shortcuts.
    public class ActionBarFocusController
    {
        public final int keyMode = KeyEvent.META_ALT_ON;
        public final int ctrlMask = KeyEvent.META_CTRL_ON;
    	/**
    	 * Default behaviour for a focused view. Left, right and Enter are not consumed, so
    	 * Android's own focus search moves focus. Up and down are consumed, which blocks vertical
    	 * moves.
    	 */
    	public class FocusState
    	{
    		public boolean onLeftKey() 	{return false;};
			public boolean onRightKey()	{return false;};
			public boolean onUpKey() 	{return true;};
			public boolean onDownKey() 	{return true;}
			public boolean onKeyAction(int keyCode, int action) 	{return false;}
    	}

    	public class FindFocusState extends FocusState
    	{
			@Override
			public boolean onLeftKey()
			{
				// When both undo and redo are disabled, jump past them to the format icon. When
				// redo is enabled, let default navigation pick the next view. When only undo is
				// enabled, focus it directly.
				if( m_actionBar.m_btnRedo.isEnabled() == false && m_actionBar.m_btnUndo.isEnabled() == false)
				{
					m_actionBar.m_btnFormatIcon.requestFocus();
					return true;
				}

				if( m_actionBar.m_btnRedo.isEnabled() == true)
				{
					return false;
				}

				if( m_actionBar.m_btnUndo.isEnabled() == true)
				{
					m_actionBar.m_btnUndo.requestFocus();
					return true;
				}

				return false;
			}

			@Override
			public boolean onRightKey() { m_actionBar.m_btnProperties.requestFocus(); return true; }
    	};

    	public class PropertiesFocusState extends FocusState
    	{
    		@Override public boolean onLeftKey() { m_actionBar.m_btnFind.requestFocus(); return true; }
    		@Override public boolean onRightKey() { m_actionBar.m_btnFull.requestFocus(); return true; }
    	};

    	public class FullFocusState extends FocusState
    	{
    		@Override public boolean onLeftKey() { m_actionBar.m_btnProperties.requestFocus(); return true; }
    		@Override public boolean onRightKey() { m_actionBar.m_btnMenu.requestFocus(); return true; }
    	};

    	public class MenuFocusState extends FocusState
    	{
    		@Override public boolean onLeftKey() { m_actionBar.m_btnFull.requestFocus(); return true; }
    	};

    	public class UndoFocusState extends FocusState
    	{
			@Override
			public boolean onRightKey()
			{
				// When redo is disabled, go straight to Find instead of stopping on it.
				if( m_actionBar.m_btnRedo.isEnabled() == false)
				{
					m_actionBar.m_btnFind.requestFocus();
					return true;
				}

				return false;
			}
    	};

    	public class RedoFocusState extends FocusState
    	{
			/**
			 * Block the move left when undo is disabled, so focus stays on redo.
			 */
			@Override public boolean onLeftKey() { return !m_actionBar.m_btnUndo.isEnabled(); }
    	};

    	public class FindOptionFocusState extends FocusState
    	{
    	}

    	public class FindEditFocusState extends FocusState
    	{
			@Override
			public boolean onRightKey()
			{
				// When the previous-match button is enabled, default navigation handles the move.
				// Otherwise go to the next-match button if it is enabled. Either way the key is
				// consumed.
				if( m_actionBar.m_btnFindPrevFind.isEnabled() == true)
					return false;

				if( m_actionBar.m_btnFindNextFind.isEnabled() == true )
				{
					m_actionBar.m_btnFindNextFind.requestFocus();
				}
				return true;
			}

			@Override
			public boolean onKeyAction(int keyCode, int action)
			{
				// Enter is consumed in the search field, so it never reaches the default handling.
				return true;
			}
    	};

    	public class FindNextFocusState extends FocusState
    	{
			@Override public boolean onRightKey() { return true; }
    	};

    	public class ReplaceOptionFocusState extends FocusState
    	{
			@Override public boolean onDownKey() { return !m_actionBar.m_btnReplace.isEnabled(); }
    	};

    	public class ReplaceFindFocusState extends FocusState
    	{
			@Override public boolean onDownKey() { return false; }
			@Override public boolean onRightKey() { return !m_actionBar.m_btnReplaceNextFind.isEnabled(); }

			@Override
			public boolean onKeyAction(int keyCode, int action)
			{
				return true;
			}
    	};

    	public class ReplaceNextFocusState extends FocusState
    	{
			@Override public boolean onDownKey() { return !m_actionBar.m_btnReplaceAll.isEnabled(); }
			@Override public boolean onRightKey() { return true; }
    	};

    	public class ReplaceFocusState extends FocusState
    	{
			@Override public boolean onUpKey() { return false; }
			@Override public boolean onLeftKey() { return true; }
    	};

    	public class ReplaceWordFocusState extends FocusState
    	{
			@Override public boolean onUpKey() { return false; }
			@Override public boolean onLeftKey() { return !m_actionBar.m_btnReplace.isEnabled(); }
			@Override public boolean onRightKey() { return !m_actionBar.m_btnReplaceAll.isEnabled(); }

			@Override
			public boolean onKeyAction(int keyCode, int action)
			{
				return true;
			}
    	};

    	public class ReplaceAllFocusState extends FocusState
    	{
			@Override public boolean onUpKey() { return false; }
			@Override public boolean onRightKey() { return true; }
    	};

    	/**
    	 * Stays null until the first key on a listened view. An id not listed in
    	 * updateCurrentState leaves the previous state in place.
    	 */
    	public FocusState currentState;
		public View.OnKeyListener keyListener = new View.OnKeyListener()
		{
			// Handles a key press on an action bar view: arrow keys move the focus.
			public boolean onKeyPressed(View v, int keyCode, KeyEvent keyEvent)
			{
				// Ctrl counts only when every bit of META_CTRL_ON is set.
				boolean ctrlKey = (keyEvent.getMetaState() & ctrlMask) == ctrlMask;
				boolean isProcessed = false;
				updateCurrentState(v);

				switch(keyCode)
				{
					case KeyEvent.KEYCODE_DPAD_DOWN:
						// Events from device id 0 take the same path as Ctrl+Down. Both make the
						// buttons unfocusable without moving focus.
						int deviceId = keyEvent.getDeviceId();
						boolean isGalaxyPen = (deviceId == 0) ? true : false;
						if(ctrlKey || isGalaxyPen)
						{
							setActionButtonsFocusable(false);
							return true;
						}
						// Down from a top-row or find-row button returns focus to the editor. Edit
						// fields and replace-row views defer to their state.
						if(isActionButtonFocused())
						{
							setActionButtonsFocusable(false);
							m_EditText.requestFocus();
							return true;
						}
						else
						{
							return currentState.onDownKey();
						}
					case KeyEvent.KEYCODE_DPAD_LEFT:
						return currentState.onLeftKey();
					case KeyEvent.KEYCODE_DPAD_RIGHT:
						return currentState.onRightKey();
					case KeyEvent.KEYCODE_DPAD_UP:
						return currentState.onUpKey();
					case KeyEvent.KEYCODE_ENTER:
					case KeyEvent.KEYCODE_DPAD_CENTER:
						// Enter is passed to the state on both press and release.
						isProcessed = currentState.onKeyAction(keyCode, keyEvent.getAction());
						break;
					// Pressing Alt leaves button navigation, but the key is not consumed.
					case KeyEvent.KEYCODE_ALT_LEFT:
					case KeyEvent.KEYCODE_ALT_RIGHT:
						setActionButtonsFocusable(false);
						break;
					default:
						break;
				}

				return isProcessed;
			}

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				// Navigation runs on key down and shortcuts on key up. Any other action is not
				// consumed.
				switch(event.getAction())
				{
					case KeyEvent.ACTION_DOWN	:
						return onKeyPressed(v, keyCode, event);
					case KeyEvent.ACTION_UP	:
						return onKeyEvent(v, keyCode, event);
				}
				return false;
			}
		};

		/**
		 * m_actionBar and all its views must already exist. btnFindPrevFind gets no key listener.
		 */
		public ActionBarFocusController()
    	{
    		m_actionBar.m_btnFormatIcon.setOnKeyListener(keyListener);
    		m_actionBar.m_btnUndo.setOnKeyListener(keyListener);
    		m_actionBar.m_btnRedo.setOnKeyListener(keyListener);

    		m_actionBar.m_btnFind.setOnKeyListener(keyListener);
    		m_actionBar.m_btnProperties.setOnKeyListener(keyListener);
    		m_actionBar.m_btnFull.setOnKeyListener(keyListener);
    		m_actionBar.m_btnMenu.setOnKeyListener(keyListener);

    		m_actionBar.m_btnFindOption.setOnKeyListener(keyListener);
    		m_actionBar.m_edtFindModeSearch.setOnKeyListener(keyListener);
    		m_actionBar.m_btnFindNextFind.setOnKeyListener(keyListener);

    		m_actionBar.m_btnReplaceOption.setOnKeyListener(keyListener);
    		m_actionBar.m_btnReplaceNextFind.setOnKeyListener(keyListener);
    		m_actionBar.m_edtReplaceModeSearch.setOnKeyListener(keyListener);
    		m_actionBar.m_btnReplace.setOnKeyListener(keyListener);

    		m_actionBar.m_edtReplaceModeReplaceWord.setOnKeyListener(keyListener);
    		m_actionBar.m_btnReplaceAll.setOnKeyListener(keyListener);
    	}

		// Handles a key release on an action bar view: actions and Ctrl shortcuts.
		public final boolean onKeyEvent(View v, int keyCode, KeyEvent keyEvent)
		{
			boolean ctrlKey = (keyEvent.getMetaState() & ctrlMask) == ctrlMask;
			boolean shiftKey = (keyEvent.getMetaState() & KeyEvent.META_SHIFT_ON) == KeyEvent.META_SHIFT_ON;
			boolean isProcessed = false;

			updateCurrentState(v);

			switch(keyCode)
			{
				case KeyEvent.KEYCODE_ENTER:
				case KeyEvent.KEYCODE_DPAD_CENTER:
					isProcessed = currentState.onKeyAction(keyCode, keyEvent.getAction());
					break;
				case KeyEvent.KEYCODE_A:
					if (ctrlKey == true && m_EditText.isSelectAllSupport() == true)
					{
						m_EditText.setSelection(0, m_EditText.getText().length());
					}
					break;
				case KeyEvent.KEYCODE_C:
					if (ctrlKey == true && m_EditText.isTextSelection() == true)
					{
						m_EditText.onCopy();
					}
					break;
				case KeyEvent.KEYCODE_F:
					if (ctrlKey == true)
						setShowMode(2);
					break;
				case KeyEvent.KEYCODE_H:
					if (ctrlKey == true)
						setShowMode(3);
					break;
				case KeyEvent.KEYCODE_P:
					if (ctrlKey == true)
						printDocument();
					break;
				case KeyEvent.KEYCODE_S:
					// Saving is skipped when the editor reports no change.
					if (ctrlKey == true && m_EditText.isChanged())
						onSave(null);
					break;
				case KeyEvent.KEYCODE_V:
					if (ctrlKey == true)
						m_EditText.doPaste();
					break;
				// F10 and F12 act without Ctrl.
				case KeyEvent.KEYCODE_F10:
					m_EditText.showToastPopup(0.0F, 0.0F);
					break;
				case KeyEvent.KEYCODE_F12:
					showSaveActivity(1);
					break;
				case KeyEvent.KEYCODE_X:
					if( ctrlKey == true && m_EditText.isTextSelection() )
					{
						m_EditText.onCut();
					}
					break;
				case KeyEvent.KEYCODE_Y:
					if( ctrlKey == true && m_actionBar.m_btnRedo.isEnabled() == true)
					{
						// The argument is false for redo and true for undo, matching the button
						// whose enabled state is checked.
						new UndoRedoThread(false).start();
					}
					break;
				case KeyEvent.KEYCODE_Z:
					if( ctrlKey == true && m_actionBar.m_btnUndo.isEnabled() == true)
					{
						new UndoRedoThread(true).start();
					}
					break;
				case KeyEvent.KEYCODE_COMMA:
					// Shift or Ctrl both trigger scaling. Comma passes false, period passes true.
					if(shiftKey == true || ctrlKey == true)
					{
						m_EditText.scaleEvent(false);
					}
					break;
				case KeyEvent.KEYCODE_PERIOD:
					if(shiftKey == true || ctrlKey == true)
					{
						m_EditText.scaleEvent(true);
					}
					break;
				default:
					break;
			}
			return isProcessed;
		}


		/**
		 * A fresh state object is built on every key event. The states hold no fields, so nothing
		 * carries over between keys.
		 */
		public final void updateCurrentState(View v)
    	{
        	int id = v.getId();
        	if(id == AppResources.id.btnUndo)
        		currentState = new UndoFocusState();
        	else if(id == AppResources.id.btnRedo)
        		currentState = new RedoFocusState();
        	else if(id == AppResources.id.btnFind)
        		currentState = new FindFocusState();
    		else if(id == AppResources.id.btnProperties)
        		currentState = new PropertiesFocusState();
    		else if(id == AppResources.id.btnFull)
        		currentState = new FullFocusState();
    		else if(id == AppResources.id.btnMenu)
        		currentState = new MenuFocusState();
			else if (id == AppResources.id.tvFormatIcon) {
				currentState = new FocusState();
			}
    		else if(id == AppResources.id.btnFindOption)
        		currentState = new FindOptionFocusState();
    		else if(id == AppResources.id.edtFind)
        		currentState = new FindEditFocusState();
    		else if(id == AppResources.id.btnFindNextFind)
        		currentState = new FindNextFocusState();
    		else if(id == AppResources.id.btnReplaceOption)
        		currentState = new ReplaceOptionFocusState();
    		else if(id == AppResources.id.edtReplaceFind)
        		currentState = new ReplaceFindFocusState();
    		else if(id == AppResources.id.btnReplaceNextFind)
        		currentState = new ReplaceNextFocusState();
    		else if(id == AppResources.id.btnReplace)
        		currentState = new ReplaceFocusState();
    		else if(id == AppResources.id.edtReplace)
        		currentState = new ReplaceWordFocusState();
    		else if(id == AppResources.id.btnReplaceAll)
        		currentState = new ReplaceAllFocusState();
    	}

    	/**
    	 * This covers only the top-row and find-row buttons, not the replace row or the edit
    	 * fields.
    	 */
    	public boolean isActionButtonFocused()
    	{
    		return m_actionBar.m_btnFind.isFocused() ||
					m_actionBar.m_btnProperties.isFocused() ||
					m_actionBar.m_btnFull.isFocused() ||
					m_actionBar.m_btnMenu.isFocused() ||
					m_actionBar.m_btnFindOption.isFocused() ||
					m_actionBar.m_btnFindPrevFind.isFocused() ||
					m_actionBar.m_btnFindNextFind.isFocused() ||
					m_actionBar.m_btnUndo.isFocused() ||
					m_actionBar.m_btnRedo.isFocused() ||
					m_actionBar.m_btnFormatIcon.isFocused();
    	}

    	public void setActionButtonsFocusable(boolean isFocusable)
    	{
    		m_actionBar.m_btnFind.setFocusable(isFocusable);
    		m_actionBar.m_btnProperties.setFocusable(isFocusable);
    		m_actionBar.m_btnFull.setFocusable(isFocusable);
    		m_actionBar.m_btnMenu.setFocusable(isFocusable);

    		m_actionBar.m_btnFindOption.setFocusable(isFocusable);
    		m_actionBar.m_btnFindPrevFind.setFocusable(isFocusable);
    		m_actionBar.m_btnFindNextFind.setFocusable(isFocusable);

    		m_actionBar.m_btnUndo.setFocusable(isFocusable);
    		m_actionBar.m_btnRedo.setFocusable(isFocusable);
    		m_actionBar.m_btnFormatIcon.setFocusable(isFocusable);

    		// Keyboard focus is exclusive. While the buttons are focusable, the editor is not
    		// focusable and its cursor is hidden, and the reverse.
    		if( isFocusable )
    		{
    			m_EditText.setCursorVisible(false);
    			m_EditText.setFocusable(false);
    		}
    		else
    		{
    			m_EditText.setCursorVisible(true);
    			m_EditText.setFocusable(true);
    		}

    	}
    }
}
