package com.privenex.engine.api.slide;

import com.privenex.office.evengine.EV;

/**
 * Slide and master slide management. Slide commands are the MANAGER_TYPE ordinals, master
 * functions the MASTER_FUNC_TYPE ordinals.
 */
public class SlideManagerImpl extends SlideManagerAPI
{
    /** Option value every slide command of the slide manager sends. */
    private static final int SLIDE_MANAGE_OPTION = 7;

    private void slideManage(MANAGER_TYPE type, int nPage, int nMasterIndex, int nLayoutIndex)
    {
        EV.PPTSLIDE_PAGE_LIST pageList = mEvInterface.EV().getPptslidePageList();
        mEvInterface.ISlideManage(type.ordinal(), nPage, SLIDE_MANAGE_OPTION, nMasterIndex, nLayoutIndex, pageList);
    }

    private void masterFunc(MASTER_FUNC_TYPE type)
    {
        mEvInterface.ISetMasterLayoutFunc(type.ordinal(), 0, null, true, false);
    }

    // master slide
    @Override
    public void masterSlideInsert()
    {
        masterFunc(MASTER_FUNC_TYPE.MASTER_INSERT);
    }

    @Override
    public void masterSlideCut(int nMasterIndex, int nLayoutIndex, int nTitleIndex)
    {
        slideManage(MANAGER_TYPE.CUT, nMasterIndex, nLayoutIndex, nTitleIndex);
    }

    @Override
    public void masterSlideCopy(int nMasterIndex, int nLayoutIndex, int nTitleIndex)
    {
        slideManage(MANAGER_TYPE.COPY, nMasterIndex, nLayoutIndex, nTitleIndex);
    }

    @Override
    public void masterSlidePaste(int nMasterIndex, int nLayoutIndex, int nTitleIndex)
    {
        slideManage(MANAGER_TYPE.PASTE, nMasterIndex, nLayoutIndex, nTitleIndex);
    }

    @Override
    public void masterSlideDelete()
    {
        masterFunc(MASTER_FUNC_TYPE.MASTER_DELETE);
    }

    /** Flags of the placeholders (title, text, date, page number, footer) to insert. */
    @Override
    public void masterSlideElementInsert(int nMenuId)
    {
        mEvInterface.IInsertMasterPlaceholder(nMenuId);
    }

    @Override
    public void masterSlideLayoutInsert()
    {
        masterFunc(MASTER_FUNC_TYPE.LAYOUT_INSERT);
    }

    @Override
    public void masterSlideLayoutDelete()
    {
        masterFunc(MASTER_FUNC_TYPE.LAYOUT_DELETE);
    }

    /** A layout still used by a slide cannot be deleted. */
    @Override
    public boolean canMasterSlideDelete(int nMasterIndex, int nLayoutIndex)
    {
        return !mEvInterface.IIsUsedLayoutPage(nMasterIndex, nLayoutIndex);
    }

    // slide
    @Override
    public void slideLastPageMove()
    {
        mEvInterface.IMovePage(5, 0);
    }

    @Override
    public void slideMove(int nPageNo)
    {
        mEvInterface.IMovePage(6, nPageNo);
    }

    @Override
    public void slideCopy(int nPageNo)
    {
        slideManage(MANAGER_TYPE.COPY, nPageNo, 0, 0);
    }

    @Override
    public void slideCut(int nPageNo)
    {
        slideManage(MANAGER_TYPE.CUT, nPageNo, 0, 0);
    }

    @Override
    public void slidePaste(int nPageNo)
    {
        slideManage(MANAGER_TYPE.PASTE, nPageNo, 0, 0);
    }

    /** Deletes the slide nStartPage, then shows slide nEndPage. */
    @Override
    public void slideDelete(int nStartPage, int nEndPage)
    {
        slideManage(MANAGER_TYPE.DELETE, nStartPage, 0, 0);
        if (nEndPage > 0)
            slideMove(nEndPage);
    }

    /** Duplicates the slide nStartPage, then shows slide nEndPage (the copy). */
    @Override
    public void slideDuplication(int nStartPage, int nEndPage)
    {
        slideManage(MANAGER_TYPE.DUPLICATE, nStartPage, 0, 0);
        if (nEndPage > 0)
            slideMove(nEndPage);
    }

    /** Selected objects can be duplicated outside the master view. */
    @Override
    public boolean canDuplicate()
    {
        return getObjectType() != 0 && !mEvInterface.IIsPPTMasterMode();
    }

    /** Copies the selected objects and pastes them. */
    @Override
    public void doDuplicate()
    {
        mEvInterface.IEditDocument(1, 0, null, 0);
        mEvInterface.IEditDocument(2, 0, null, 0);
    }

    @Override
    public void slideHide(int nCurPage, boolean isHide)
    {
        mEvInterface.ISetSlideHide(nCurPage, isHide);
    }
}
