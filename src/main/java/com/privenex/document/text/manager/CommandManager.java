package com.privenex.document.text.manager;

import com.privenex.document.text.control.EditCtrl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CommandManager implements TEConstant.Size {

    public EditCtrl m_pEditCtrl;
    public boolean bOneWordUndo = false;
    public boolean bGroupMode = false;
    public int nGroupCount = 0;
    public boolean bGroupAdded = false;

    public List<UndoCommand> undoList;
    public List<UndoCommand> redoList;
    public List<Integer> numList;

    /**
     * @brief new Command Manager Constructor.
     * @param pEditctrl edit control the commands act on
     */
    public CommandManager(EditCtrl pEditctrl) {
        m_pEditCtrl = pEditctrl;

        //for Thread Safe
        undoList = Collections.synchronizedList(new ArrayList<UndoCommand>());
        redoList = Collections.synchronizedList(new ArrayList<UndoCommand>());
        numList = Collections.synchronizedList(new ArrayList<Integer>());
    }

    /**
     * @brief start a new group number and record it; the number wraps after 10
     */
    public final void increaseGroupCount() {
        nGroupCount++;
        numList.add(nGroupCount);
        if (nGroupCount >= 10) {
            nGroupCount = 0;
        }
    }

    /**
     * @brief return the number of commands in the Undo Stack
     * @return int (LENGTH)
     */
    public int currentStackLength() {
        Object[] undoCommandList = undoList.toArray();
        return undoCommandList.length;
    }

    /**
     * @brief check available Redo command.
     * @return boolean (true:1 or more, false:0)
     */
    public boolean hasMoreRedo() {
        Object[] redoCommandList = redoList.toArray();
        return redoCommandList.length > 0;
    }

    /**
     * @brief check available Undo command.
     * @return boolean (true:1 or more, false:0)
     */
    public boolean hasMoreUndo() {
        Object[] undoCommandList = undoList.toArray();
        return undoCommandList.length > 0;
    }

    /**
     * @brief add action on undo stack
     */
    public void addCommand(int block, String str, int start, int length, boolean insert) {

        // mergeCommand reads the last undo entry, so it is only tried on a non-empty stack. A
        // pending one-word flag forces a separate entry.
        if (currentStackLength() != 0 && !bOneWordUndo) {
            if (mergeCommand(block, str, start, length, insert)) {
                // a merged edit is new too: what was undone can no longer be redone
                redoList.clear();
                return;
            }
        }

        // In group mode every command shares the number opened by setOneAction(true). bGroupAdded
        // records that the group received at least one command.
        if (bGroupMode == true) {
            bGroupAdded = true;
        } else {
            increaseGroupCount();
        }

        bOneWordUndo = false;
        // A new edit invalidates anything that was undone.
        redoList.clear();

        // Free heap is sampled before and after building the command so the command's own
        // allocation can be estimated.
        long memoryFreeSize = Runtime.getRuntime().freeMemory();

        //Undo Command Temp
        UndoCommand undoCommandTmp = new UndoCommand(m_pEditCtrl, block, str, start, length, insert, nGroupCount);

        long memoryUseSize = memoryFreeSize - Runtime.getRuntime().freeMemory();
        // While that estimate exceeds the remaining free heap, whole oldest groups are dropped
        // until the estimate fits or the undo stack is empty.
        while (memoryUseSize > Runtime.getRuntime().freeMemory()) {
            if (currentStackLength() != 0) {
                removeLastNum();
            } else {
                break;
            }
        }

        undoList.add(undoCommandTmp);

        // This keeps history to about ten groups: once more than ten group numbers and more than
        // ten commands exist, the oldest group goes.
        if (numList.size() > 10 && currentStackLength() > 10) {
            removeLastNum();
        }
    }

    /**
     * @brief merge command into the last action on undo stack
     * @return boolean (true:success, false:fail)
     */
    public final boolean mergeCommand(int block, String str, int start, int length, boolean insert) {
        // Check undo command last stack.
        UndoCommand undoCmdLast = undoList.get(currentStackLength() - 1);
        // Precondition: the undo stack is not empty.
        String strLast = undoCmdLast.getText();

        if (undoCmdLast.isInsert() != insert || undoCmdLast.getBlock() != block) {
            return false;
        }

        if (insert) {
            // Check str head (space, enter command divide)

            String strHead = strLast.substring(0, 1);
            // A word boundary splits entries. When the last text starts with a space, newline or
            // tab and the new text is not one of those, a new entry is kept.
            if ((strHead.compareTo(" ") == 0 || strHead.compareTo("\n") == 0 || strHead.compareTo("\t") == 0)
                    && (str.compareTo(" ") != 0 && str.compareTo("\n") != 0 && str.compareTo("\t") != 0)) {
                return false;
            }

            // Merge part
            if (start + length != undoCmdLast.getStart()) {
                return false;
            }

            // Merge part.
            undoCmdLast.setStart(start);
            // Insert merging grows backwards. Last start=5 "b" len 1, new start=4 len 1 "a":
            // 4+1==5, so the result is start 4, "ab", len 2.
            strLast = str + strLast;
            undoCmdLast.setText(strLast);
            undoCmdLast.setLength(undoCmdLast.getLength() + length);
        } else {
            // Check str Tail (space, enter command divide)
            String strTail;
            if (strLast.length() > 0) {
                strTail = strLast.substring(strLast.length() - 1);
            } else {
                strTail = "";
            }

            if ((strTail.compareTo(" ") == 0 || strTail.compareTo("\n") == 0 || strTail.compareTo("\t") == 0)
                    && (str.compareTo(" ") != 0 && str.compareTo("\n") != 0 && str.compareTo("\t") != 0)) {
                return false;
            }
            // Merge part
            if (undoCmdLast.getStart() + undoCmdLast.getLength() != start) {
                return false;
            }
            // Merge part.
            strLast += str;
            undoCmdLast.setText(strLast);
            undoCmdLast.setLength(undoCmdLast.getLength() + length);
        }
        return true;
    }

    /**
     * @brief remove the oldest num & its commands
     */
    public final void removeLastNum() {
        // Precondition: the undo stack is not empty. Every leading command carrying the oldest
        // group number is removed, along with the first recorded number.
        int nNum = undoList.get(0).getNum();

        while (currentStackLength() > 0 && nNum == undoList.get(0).getNum()) {
            undoList.remove(0);
        }

        numList.remove(0);
    }

    /**
     * @brief group one action function.
     * @param flag true to start a group, false to end it
     */
    public void setOneAction(boolean flag) {
        bGroupMode = flag;
        if (bGroupMode) {
            increaseGroupCount();
            bGroupAdded = false;
        } else {
            // The group ended with no command, so the number reserved on start is given back.
            if (!bGroupAdded) {
                // remove old Num in NumList
                numList.remove(numList.size() - 1);
                nGroupCount--;
            }
        }
    }

    /**
     * @brief set one word undo command. (special command:Compose)
     */
    public void setOneWord() {
        this.bOneWordUndo = true;
    }

    /**
     * @brief action short cut run-redo command.
     */
    public int redo() {
        Object[] redoCommandList = redoList.toArray();
        if (redoCommandList.length <= 0) {
            return -1;
        }

        int nUndoCount = redoCommandList.length;
        int nUndoNum = redoList.get(nUndoCount - 1).getNum();

        int start = -1;
        // Every command on top that shares the group number is replayed, so a group redoes as one
        // step. The start of the last one executed is returned.
        while (nUndoCount > 0 && nUndoNum == redoList.get(nUndoCount - 1).getNum()) {
            UndoCommand undoCommand = redoList.get(nUndoCount - 1);
            redoList.remove(nUndoCount - 1);
            start = undoCommand.execute();
            // Flipping the insert flag makes the same command reverse itself when it runs from the
            // other list.
            undoCommand.setInsert(!undoCommand.isInsert());
            undoList.add(undoCommand);
            nUndoCount = this.redoList.toArray().length;
        }

        return start;
    }

    /**
     * @brief action short cut run-undo command.
     */
    public int undo() {
        int nUndoCount = currentStackLength();
        if (nUndoCount <= 0) {
            return -1;
        }

        int nUndoNum = undoList.get(nUndoCount - 1).getNum();

        int start = -1;
        // The whole top group is undone as one step and moved to the redo list. The return is -1
        // when nothing is undone.
        while (nUndoCount > 0 && nUndoNum == undoList.get(nUndoCount - 1).getNum()) {
            UndoCommand undoCommand = undoList.get(nUndoCount - 1);
            undoList.remove(nUndoCount - 1);
            start = undoCommand.execute();
            undoCommand.setInsert(!undoCommand.isInsert());

            redoList.add(undoCommand);
            nUndoCount = currentStackLength();
        }

        return start;
    }

    /**
     * @brief clear undo, redo and group number lists.
     */
    public void clearCommand() {
        redoList.clear();
        undoList.clear();
        numList.clear();
        // Group numbering restarts, so the next group gets 1.
        nGroupCount = 0;
    }

    /**
     * @brief (special command:Compose) Replace Command
     */
    public void replaceCommand(int block, String str, int start, int length, boolean insert) {
        if (currentStackLength() == 0) {
            return;
        }
        UndoCommand undoCommand = undoList.get(currentStackLength() - 1);
        // The last `length` characters of the top entry's text are replaced by str. For "abc" with
        // length 1 and str "x", the text becomes "abx" with length 3.
        if (block == undoCommand.getBlock() && start >= undoCommand.getStart() && insert == undoCommand.isInsert()) {
            String replaceStr = undoCommand.getText();
            if (undoCommand.getLength() >= length) {
                replaceStr = replaceStr.substring(0, undoCommand.getLength() - length);
            } else {
                replaceStr = "";
            }

            replaceStr += str;
            undoCommand.setText(replaceStr);
            undoCommand.setLength(replaceStr.length());
        }
    }
}
