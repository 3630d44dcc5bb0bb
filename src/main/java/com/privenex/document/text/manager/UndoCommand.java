/*
 * Records a single insert or delete for undo and redo, with its position kept as an offset into
 * the whole file rather than into one block. execute applies it through the EditCtrl block buffer,
 * converting the file offset back to a block and an in-block start, and returns the file offset
 * the caret belongs at.
 */
package com.privenex.document.text.manager;

import com.privenex.document.text.control.EditCtrl;

public class UndoCommand implements TEConstant.Size {
    public String text;
    public int offset;
    public int block;
    public EditCtrl editCtrl;
    public boolean insert;
    public int length;
    public int num;

    public UndoCommand(EditCtrl textEditController, int block, String text, int offset, int length, boolean type, int num) {
        this.editCtrl = textEditController;
        this.block = block;
        this.text = text;
        // the edit's start comes relative to its block; kept as a file offset, as setStart keeps it
        this.offset = offset + textEditController.getBlockOffsetInFile(block);
        this.length = length;
        this.insert = type;
        this.num = num;
    }

    /**
     * Applies the edit and returns the file offset after it, as undoRedoViewProcess reads it: start
     * plus length for an insert, start for a delete.
     */
    public int execute() {
        // Block and in-block start are recomputed from the file offset, so the command still works
        // when block boundaries have moved since it was recorded.
        int start = this.editCtrl.getBlockOffsetFromOffset(this.offset);
        this.block = this.editCtrl.getBlockIndexFromOffset(this.offset);
        int len = 0;
        this.editCtrl.getBlockBufferText(this.block);
        if (this.insert) {
            this.editCtrl.insertSubBuffer(this.block, start, this.text);
            start += this.length;
        } else {
            len = this.length;
            int blockSize=this.editCtrl.getBlockCharCount(this.block);
            // A delete that starts at the very end of the block skips this loop and goes straight
            // to the final call.
            if (start != blockSize) {
                // blockSize is not read again, so each pass takes blockSize - start from len: with
                // a size of 10, start 8 and length 5, it removes 8..10 twice (len 5 → 3 → 1), and
                // the final call removes 8..9.
                while (start + len > blockSize) {
                    len -= blockSize - start;
                    this.editCtrl.deleteSubBuffer(this.block, start, blockSize);
                }
            }
            this.editCtrl.deleteSubBuffer(this.block, start, start + len);
        }
        return start + this.editCtrl.getBlockOffsetInFile(this.block);
    }

	public int getNum() {
		return this.num;
	}

    public int getLength() {
        return length;
    }


	public void setLength(int length) {
        this.length = length;
    }

    public boolean isInsert() {
        return insert;
    }

    public void setInsert(boolean insert) {
        this.insert = insert;
    }

    public int getBlock() {
        return block;
    }

    /**
     * Converts the stored file offset back into a start inside its current block.
     */
    public int getStart() {
        return this.editCtrl.getBlockOffsetFromOffset(this.offset);
    }

    /**
     * Takes a start inside the block held in block and stores it as a file offset.
     */
    public void setStart(int startChar) {
        this.offset = startChar + this.editCtrl.getBlockOffsetInFile(this.block);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
