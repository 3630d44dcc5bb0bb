/*
 * Declares the slide-management side of the engine API: enums for layout templates, edit
 * operations and master-slide functions, integer codes for clipboard content, one lazily created
 * shared instance, and abstract operations on master slides, layouts and ordinary pages. Callers
 * get the object from getInstance, which always builds a SlideManagerImpl. Page operations take
 * page numbers or start and end ranges, and master copy, cut and paste take master, layout and
 * title indexes.
 */
package com.privenex.engine.api.slide;

import com.privenex.engine.api.BaseEngineAPI;

public abstract class SlideManagerAPI extends BaseEngineAPI
{
    /*=======================================================
     Enum
     =======================================================*/
    public enum TEMPLATE_TYPE
    {
        NONE,
        TITLE,
        TITLE_OBJECT,
        SECTION_HEADER,
        TWO_OBJECTS,
        TWO_TEXT_TWO_OBJECTS,
        TITLE_ONLY,
        BLANK,
        TITLE_OBJECT_CAPTION,
        PICTURE_CAPTION,
        VERTICALTEXT,
        VERTICALTITLE_TEXT,
        OBJECT,
        MASTER_LAYOUT
    }

    public enum MANAGER_TYPE
    {
        DUPLICATE, INSERT, DELETE,
        MOVE_NEXT, MOVE_PREV, MOVE_EX, LAYOUT,
        COPY, CUT, PASTE
    }

    public enum MASTER_FUNC_TYPE
    {
        NONE,
        MASTER_INSERT,
        MASTER_KEEP,
        MASTER_LAYOUT_RENAME,
        MASTER_ELEMENT,
        MASTER_DELETE,
        LAYOUT_INSERT,
        LAYOUT_DUPLICATE,
        LAYOUT_DELETE,
        LAYOUT_TITLE,
        LAYOUT_FOTTER,
        LAYOUT_ELEMENT,
        LAYOUT_MASTER_BG_HIDE,
    }
    /*=======================================================
     FIELD
     =======================================================*/
    public static volatile SlideManagerAPI mInstance;
    /*=======================================================
     Constructor
     =======================================================*/
    // instance
    public static SlideManagerAPI getInstance()
    {
        // This is the same double-checked locking as SlideAPI.getInstance; the volatile field
        // makes the finished SlideManagerImpl visible to threads that skip the lock.
        if(mInstance == null)
        {
            synchronized(SlideManagerAPI.class)
            {
                if(mInstance == null)
                {
                    mInstance = new SlideManagerImpl();
                }
            }
        }

        return mInstance;
    }

    public static interface ClipboarDataType
    {
        /**
         * Interface fields are implicitly public static final, so these are compile-time int
         * constants usable as switch labels; they run from 0 to 4 with no gaps.
         */
        public static final int TEXT = 0;
        public static final int HTML = 1;
        public static final int IMGPATH = 2;
        public static final int CLIPBOARD = 3;
        public static final int FAVORITE_DATA = 4;
    }

    /*=======================================================
     Method
     =======================================================*/
    // master slide
    public abstract void masterSlideInsert();
    public abstract void masterSlideCut(int nMasterIndex, int nLayoutIndex, int nTitleIndex);
    public abstract void masterSlideCopy(int nMasterIndex, int nLayoutIndex, int nTitleIndex);
    public abstract void masterSlidePaste(int nMasterIndex, int nLayoutIndex, int nTitleIndex);
    public abstract void masterSlideDelete();
    public abstract void masterSlideElementInsert(int nMenuId);

    public abstract void masterSlideLayoutInsert();
    public abstract void masterSlideLayoutDelete();

    /**
     * Answers for a master and layout index pair without deleting anything; masterSlideDelete and
     * masterSlideLayoutDelete themselves take no indexes.
     */
    public abstract boolean canMasterSlideDelete(int nMasterIndex, int nLayoutIndex);

    public abstract void slideLastPageMove();
    public abstract void slideMove(int nPageNo);

    public abstract void slideCopy(int nPageNo);
    public abstract void slideCut(int nPageNo);
    public abstract void slidePaste(int nPageNo);
    /**
     * Takes a page range as start and end, unlike slideCopy, slideCut and slidePaste, which each
     * take one page.
     */
    public abstract void slideDelete(int nStartPage, int nEndPage);
    public abstract void slideDuplication(int nStartPage, int nEndPage);

    /**
     * canDuplicate and doDuplicate take no page arguments, unlike slideDuplication, which is given
     * an explicit range.
     */
    public abstract boolean canDuplicate();
    public abstract void doDuplicate();

    public abstract void slideHide(int nCurPage,boolean isHide);
}
