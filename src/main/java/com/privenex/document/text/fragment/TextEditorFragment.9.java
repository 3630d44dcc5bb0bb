package com.privenex.document.text.fragment;

import android.app.ProgressDialog;
import android.os.Handler;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.event.SdCardListener;
import com.privenex.document.text.TextEditorInterface;
import com.privenex.document.text.control.EditActionBar;
import com.privenex.document.text.control.EditCtrl;
import com.privenex.document.text.manager.TEConstant;
import com.privenex.office.PolarisOfficeOpenInfoInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.DlgFactory;

/**
 * 문서를 읽기/편집, 저장을 담당하는 뷰 Fragment.<br>
 * 상단 액션바에서 발생한 액션을 처리한다.
 */
public class TextEditorFragment extends TextViewFragment
implements View.OnClickListener, View.OnTouchListener, SdCardListener, TEConstant.Size, TEConstant.StringReference, TEConstant.Flag,
EvBaseE.PopupDialogEventType, PolarisOfficeOpenInfoInterface.TextOpenInfoInterface, TextEditorInterface
{
	
	/**
	 * The constructor must run on the UI thread because it shows the dialog, while run() loads the
	 * buffer on this thread. The dialog cannot be cancelled, so the user waits until the load
	 * ends.
	 */
	public class LoadBufferTask extends Thread {
		public ProgressDialog dialog = null;
		
		public LoadBufferTask() {
			this.dialog = DlgFactory.getInstance().createSimpleProgressDlg(getActivity(), 0, R.string.dm_progress_loading);
			this.dialog.setCancelable(false);
			this.dialog.setCanceledOnTouchOutside(false);
			this.dialog.show();			
			m_EditText.setLoadingProgress(true);
		}
		
		@Override
		public void run() {
			m_EditText.loadBuffer();
			// The dismiss and the reset of the loading flag are posted through m_Handler, so it
			// must be set before the load ends.
			m_Handler.post(new Runnable() {
				@Override
				public void run() {
					dialog.dismiss();
					m_EditText.setLoadingProgress(false);
				}
			});
		}
	}

	public class ActionBarKeyHandler {
		public final int initialState = 2;
		/**
		 * Same bit as KeyEvent.META_CTRL_ON. A key counts as Ctrl-modified only when this bit is
		 * set in the meta state.
		 */
		public final int ctrlMetaFlag = 0x1<<12; // 0x1000

		public View.OnKeyListener keyListener;
		public FocusState state = null;

		public ActionBarKeyHandler() {
			keyListener = new View.OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Navigation keys are handled on key down and shortcuts on key up. Any other
					// action returns false, so the framework keeps its default handling.
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						return processKey(v, keyCode, event);
					} else if (event.getAction() == KeyEvent.ACTION_UP) {
						return handleKeyEvent(v, keyCode, event);
					}

					return false;
				}

				public final boolean processKey(View v, int keyCode, KeyEvent event) {
					boolean result = false;
					boolean ctrlFlag = ((event.getMetaState() & ctrlMetaFlag) == ctrlMetaFlag);

					// This must run before the switch, because the state is picked from the view
					// that received the key. An unmatched view id keeps the previous state, which
					// is null until the first match.
					updateState(v);

					switch (keyCode) {
					case KeyEvent.KEYCODE_ALT_LEFT:
					case KeyEvent.KEYCODE_ALT_RIGHT:
						setActionBarFocusable(false);
						break;
					case KeyEvent.KEYCODE_DPAD_UP:
						result = state.canFocusDown();
						break;
					case KeyEvent.KEYCODE_DPAD_DOWN:
						int deviceId = event.getDeviceId();
						// A Ctrl-modified down key, or one from the built-in keyboard, hands focus
						// back to the editor by making the bar buttons unfocusable.
						boolean keyboardFlag = (deviceId == KeyCharacterMap.BUILT_IN_KEYBOARD);
						if (ctrlFlag || keyboardFlag) {
							setActionBarFocusable(false);
							result = true;
						} else {
							// The bar buttons are made unfocusable before the editor asks for
							// focus, so focus lands on the editor and its cursor shows.
							if (hasActionBarFocus()) {
								setActionBarFocusable(false);
								m_EditText.requestFocus();
								result = true;
							} else {
								result = state.canFocusUp();
							}
						}
						break;
					case KeyEvent.KEYCODE_DPAD_LEFT:
						result = state.canFocusLeft();
						break;
					case KeyEvent.KEYCODE_DPAD_RIGHT:
						result = state.canFocusRight();
						break;
					case KeyEvent.KEYCODE_ENTER:
					case KeyEvent.KEYCODE_DPAD_CENTER:
						result = state.handleKey(keyCode, event.getAction());
						break;
					}

					return result;
				}
			};

			// Only these views get the listener, so keys on any other view never reach processKey
			// or handleKeyEvent.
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

		/**
		 * Covers only the ten main bar buttons; the replace-mode views are not checked.
		 */
		public boolean hasActionBarFocus() {
			boolean isFocused = false;
			isFocused |= m_actionBar.m_btnFind.isFocused();
			isFocused |= m_actionBar.m_btnProperties.isFocused();
			isFocused |= m_actionBar.m_btnFull.isFocused();
			isFocused |= m_actionBar.m_btnMenu.isFocused();
			isFocused |= m_actionBar.m_btnFindOption.isFocused();
			isFocused |= m_actionBar.m_btnFindPrevFind.isFocused();
			isFocused |= m_actionBar.m_btnFindNextFind.isFocused();
			isFocused |= m_actionBar.m_btnUndo.isFocused();
			isFocused |= m_actionBar.m_btnRedo.isFocused();
			isFocused |= m_actionBar.m_btnFormatIcon.isFocused();
			return isFocused;
		}

		public final boolean handleKeyEvent(View v, int keyCode, KeyEvent event) {
			int action = event.getAction();
			boolean ctrlState = ((event.getMetaState() & ctrlMetaFlag) == ctrlMetaFlag);		// Ctrl 키
			boolean shiftState = ((event.getMetaState() & KeyEvent.META_SHIFT_ON) == KeyEvent.META_SHIFT_ON);		// Shift 키

			boolean result = false;
			updateState(v);

			switch (keyCode) {
			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_DPAD_CENTER:
				// Enter and center reach the state on key up as well as key down, so the
				// edit-field states that return true consume both.
				result = state.handleKey(keyCode, action);
				break;

			case KeyEvent.KEYCODE_PERIOD:		// zoom in
				// Shift alone also triggers zoom, not only Ctrl.
				if (ctrlState || shiftState) {
					m_EditText.scaleEvent(true);
				}
				break;

			case KeyEvent.KEYCODE_COMMA:		// zoom out
				if (ctrlState || shiftState) {
					m_EditText.scaleEvent(false);
				}
				break;

			case KeyEvent.KEYCODE_Y:			// redo
				// The shortcut works only while the matching bar button is enabled, and the undo
				// or redo runs on a new thread.
				if (ctrlState && m_actionBar.m_btnRedo.isEnabled()) {
					UndoRedoThread thread = new UndoRedoThread(false);
					thread.start();
				}
				break;

			case KeyEvent.KEYCODE_Z:			// undo
				if (ctrlState && m_actionBar.m_btnUndo.isEnabled()) {
					UndoRedoThread thread = new UndoRedoThread(true);
					thread.start();
				}
				break;

			case KeyEvent.KEYCODE_A:			// select all
				if (ctrlState && m_EditText.isSelectAllSupport()) {
					// On empty text this selects the range 0 to 0.
					m_EditText.setSelection(0, m_EditText.getText().length());
				}
				break;
			case KeyEvent.KEYCODE_C:			// copy
				if (ctrlState && m_EditText.isTextSelection()) {
					m_EditText.onCopy();
				}
				break;
			case KeyEvent.KEYCODE_X:			// cut
				if (ctrlState && m_EditText.isTextSelection()) {
					m_EditText.onCut();
				}
				break;
			case KeyEvent.KEYCODE_V:			// paste
				if (ctrlState) {
					m_EditText.doPaste();
				}
				break;

			case KeyEvent.KEYCODE_P:			// print
				if (ctrlState) {
					printDocument();
				}
				break;
			case KeyEvent.KEYCODE_S:
				if (ctrlState) {
					// Saves only when the text has changed; otherwise Ctrl+S does nothing.
					if (m_EditText.isChanged()) {
						onSave(null);
					}
				}
				break;
			case KeyEvent.KEYCODE_F:
				if (ctrlState) {
					setShowMode(2);
				}
				break;
			case KeyEvent.KEYCODE_H:
				if (ctrlState) {
					setShowMode(3);
				}
				break;

			// F12 and F10 act without any modifier.
			case KeyEvent.KEYCODE_F12:
				showSaveActivity(1);
				break;

			case KeyEvent.KEYCODE_F10:
				m_EditText.showToastPopup(0f, 0f);
				break;

			default:
				break;
			}

			return result;
		}

		public void setActionBarFocusable(boolean focusable) {
			m_actionBar.m_btnFind.setFocusable(focusable);
			m_actionBar.m_btnProperties.setFocusable(focusable);
			m_actionBar.m_btnFull.setFocusable(focusable);
			m_actionBar.m_btnMenu.setFocusable(focusable);
			m_actionBar.m_btnFindOption.setFocusable(focusable);
			m_actionBar.m_btnFindPrevFind.setFocusable(focusable);
			m_actionBar.m_btnFindNextFind.setFocusable(focusable);
			m_actionBar.m_btnUndo.setFocusable(focusable);
			m_actionBar.m_btnRedo.setFocusable(focusable);
			m_actionBar.m_btnFormatIcon.setFocusable(focusable);

			// Focus is exclusive. When the bar buttons can take focus, the editor cannot and its
			// cursor is hidden, and the reverse.
			if (!focusable) {
				m_EditText.setCursorVisible(true);
				m_EditText.setFocusable(true);
			} else {
				m_EditText.setCursorVisible(false);
				m_EditText.setFocusable(false);
			}
		}

		public final void updateState(View v) {
			int viewID = v.getId();

			if (viewID == R.id.btnUndo) {
				state = new UndoFocusState();
			} else if (viewID == R.id.btnRedo) {
				state = new RedoFocusState();
			} else if (viewID == R.id.btnFind) {
				state = new FindFocusState();
			} else if (viewID == R.id.btnProperties) {
				state = new PropertiesFocusState();
			} else if (viewID == R.id.btnFull) {
				state = new FullFocusState();
			} else if (viewID == R.id.btnMenu) {
				state = new MenuFocusState();

			} else if (viewID == R.id.tvFormatIcon) {
				state = new FocusState();
			} else if (viewID == R.id.btnFindOption) {
				state = new FindOptionFocusState();
			} else if (viewID == R.id.edtFind) {
				state = new FindEditFocusState();
			} else if (viewID == R.id.btnFindNextFind) {
				state = new FindNextFocusState();

			} else if (viewID == R.id.btnReplaceOption) {
				state = new ReplaceOptionFocusState();
			} else if (viewID == R.id.edtReplaceFind) {
				state = new ReplaceFindFocusState();
			} else if (viewID == R.id.btnReplaceNextFind) {
				state = new ReplaceNextFocusState();
			} else if (viewID == R.id.btnReplace) {
				state = new ReplaceFocusState();
			} else if (viewID == R.id.edtReplace) {
				state = new ReplaceEditFocusState();
			} else if (viewID == R.id.btnReplaceAll) {
				state = new ReplaceAllFocusState();
			}
		}

		/**
		 * Default rule for all states: up and down are consumed, while left and right return false
		 * so the framework moves focus itself. Overrides that call requestFocus return true so the
		 * framework does not move focus a second time.
		 */
		public class FocusState {
			public boolean canFocusUp() {
				return true;
			}

			public boolean canFocusDown() {
				return true;
			}

			public boolean canFocusLeft() {
				return false;
			}

			public boolean canFocusRight() {
				return false;
			}

			public boolean handleKey(int keyCode, int action) {
				return false;
			}
		}

		public class FindFocusState extends FocusState {
			public boolean canFocusLeft() {
				// With redo enabled, the framework moves focus left itself. Otherwise focus jumps
				// to undo if it is enabled, or to the format icon when neither is enabled.
				if (m_actionBar.m_btnRedo.isEnabled() || m_actionBar.m_btnUndo.isEnabled()) {
					if (m_actionBar.m_btnRedo.isEnabled()) {
						return false;
					} else if (m_actionBar.m_btnUndo.isEnabled()) {
						m_actionBar.m_btnUndo.requestFocus();
					}
					return true;
				}
				m_actionBar.m_btnFormatIcon.requestFocus();
				return true;
			}

			public boolean canFocusRight() {
				m_actionBar.m_btnProperties.requestFocus();
				return true;
			}
		}

		public class PropertiesFocusState extends FocusState {
			public boolean canFocusLeft() {
				m_actionBar.m_btnFind.requestFocus();
				return true;
			}

			public boolean canFocusRight() {
				m_actionBar.m_btnFull.requestFocus();
				return true;
			}
		}

		public class FullFocusState extends FocusState {
			public boolean canFocusLeft() {
				m_actionBar.m_btnProperties.requestFocus();
				return true;
			}

			public boolean canFocusRight() {
				m_actionBar.m_btnMenu.requestFocus();
				return true;
			}
		}

		public class MenuFocusState extends FocusState {
			public boolean canFocusLeft() {
				m_actionBar.m_btnFull.requestFocus();
				return true;
			}
		}

		public class UndoFocusState extends FocusState {
			public boolean canFocusRight() {
				// If redo is enabled, the framework moves focus to it; otherwise focus skips to
				// the Find button.
				if (m_actionBar.m_btnRedo.isEnabled()) {
					return false;
				} else {
					m_actionBar.m_btnFind.requestFocus();
					return true;
				}

			}
		}

		public class RedoFocusState extends FocusState {
			public boolean canFocusLeft() {
				// If undo is disabled, the key is consumed and focus stays on redo.
				if (m_actionBar.m_btnUndo.isEnabled()) {
					return false;
				} else {
					return true;
				}
			}
		}

		public class FindOptionFocusState extends FocusState {
		}

		public class FindEditFocusState extends FocusState {
			public boolean canFocusRight() {
				// An enabled previous button lets the framework move focus. Otherwise focus goes
				// to next-find when it is enabled, or stays where it is.
				if (m_actionBar.m_btnFindPrevFind.isEnabled()) {
					return false;
				} else if (m_actionBar.m_btnFindNextFind.isEnabled()) {
					m_actionBar.m_btnFindNextFind.requestFocus();
					return true;
				} else {
					return true;
				}
			}

			public boolean handleKey(int keyCode, int action) { // 이벤트 막음
				return true;
			}
		}

		public class FindNextFocusState extends FocusState {
			public boolean canFocusRight() {
				return true;
			}
		}

		public class ReplaceOptionFocusState extends FocusState {
			public boolean canFocusUp() {
				if (m_actionBar.m_btnReplace.isEnabled()) {
					return false;
				} else {
					return true;
				}
			}
		}

		public class ReplaceFindFocusState extends FocusState {
			public boolean canFocusUp() {
				return false;
			}

			public boolean canFocusRight() {
				if (m_actionBar.m_btnReplaceNextFind.isEnabled()) {
					return false;
				} else {
					return true;
				}
			}

			public boolean handleKey(int keyCode, int action) { // 이벤트 막음
				return true;
			}
		}

		public class ReplaceNextFocusState extends FocusState {
			public boolean canFocusUp() {
				if (m_actionBar.m_btnReplaceAll.isEnabled()) {
					return false;
				} else {
					return true;
				}
			}

			public boolean canFocusRight() {
				return true;
			}
		}

		public class ReplaceFocusState extends FocusState {
			public boolean canFocusDown() {
				return false;
			}

			public boolean canFocusLeft() {
				return true;
			}
		}

		public class ReplaceEditFocusState extends FocusState {
			public boolean canFocusDown() {
				return false;
			}

			public boolean canFocusLeft() {
				if (m_actionBar.m_btnReplace.isEnabled()) {
					return false;
				} else {
					return true;
				}
			}

			public boolean canFocusRight() {
				if (m_actionBar.m_btnReplaceAll.isEnabled()) {
					return false;
				} else {
					return true;
				}
			}

			public boolean handleKey(int keyCode, int action) { // 이벤트 막음
				return true;
			}
		}

		public class ReplaceAllFocusState extends FocusState {
			public boolean canFocusDown() {
				return false;
			}

			public boolean canFocusRight() {
				return true;
			}
		}
	}

	public boolean enabled = true;

	protected Handler m_Handler = null;
	public Handler					m_saveHandler = null;

	protected EditActionBar m_actionBar;
	protected EditCtrl m_EditText;
}
