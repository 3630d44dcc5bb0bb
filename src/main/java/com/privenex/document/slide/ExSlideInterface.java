/*
 * Answers slide-show queries about video looping, online video, transitions and animations through
 * the engine interface or SlideAPI. It also tallies animation orders. loadAnimationInfo feeds each
 * order value of an engine ANIMATION_OBJECT into AnimationOrderManager, which keeps one entry per
 * distinct value with the number of times it appeared. The getAnimation methods and
 * isAnimationMultibox read those entries back by list position.
 */
package com.privenex.document.slide;

import android.webkit.URLUtil;

import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;

import java.util.ArrayList;

public class ExSlideInterface implements IHSlideInterface
{
    public final EvInterface getEvInterface()
    {
        return EvInterface.getInterface();
    }

    /**
     * Never reset here, so orders loaded by loadAnimationInfo keep adding up across calls.
     */
    public AnimationOrderManager animationOrders = new AnimationOrderManager();

    public class AnimationOrderManager
    {
        // list에 등록된 애니매이션 횟수에 대한 Class.
        public class AnimationOrderEntry {

            public int order = 0; // index
            public int count = 0; // 증가 횟수

            public void increment() {
                count++;
            }
            
            /**
             * A new entry starts with count 1, since initOrder also increments.
             */
            public void initOrder(int _order) {
                this.order = _order;
                increment();
            }

            public int getOrder2() {
                return order;
            }

            public int getCount2() {
                return count;
            }

        }

        // 애니매이션 적용 순서에 따른 횟수 리스트.
        public ArrayList<AnimationOrderEntry> entries = new ArrayList<>();

        // 종류(중복 제외)별로 판단.
        public int getAnimationCount()
        {
            return entries.size();
        }
        
        /**
         * The argument is a position in entries, not an order value; past the end this yields 0,
         * and getOrder yields -1.
         */
        public int getCount(int order) {
            if (entries == null || entries.size() <= order)
                return 0;
            return entries.get(order).getCount2();
        }

        public int getOrder(int order) {
            if (entries == null || entries.size() <= order)
                return -1;
            return entries.get(order).getOrder2();
        }

        /**
         * Entries keep the order in which their values first appear and are matched by linear
         * search. Example: orders 2, 2, 5 give entries (2, count 2) and (5, count 1).
         */
        public void setOrder(int order)
        {
            //Already in list.
            for (int i = 0; i < entries.size(); i++) {
                if (entries.get(i).getOrder2() == order) {
                    entries.get(i).increment();
                    return;
                }
            }

            //Other object, first try.
            AnimationOrderEntry index = new AnimationOrderEntry();
            index.initOrder(order);
            entries.add(index);
        }
    }

    public interface SLIDEANIMATION_LAYOUT_VALUE
    {
        final static int ANIMATION_NUMBERING_FONT_SIZE = 12;
        final static int ANIMATION_NUMBERING_BOX_SIZE = 25;
        final static int ANIMATION_ORDER_RIGHT_MARGIN = 6;
    };


    public int getAnimationOrder(int pageIndex)
    {
        if (animationOrders != null)
            return animationOrders.getOrder(pageIndex);
        return -1;
    }

    /**
     * Returns 0 only when the manager is null; a position with no entry counts as 1 box. With
     * entries (2,2) and (5,1), position 0 gives 2, and positions 1 and 2 give 1.
     */
    public int getAnimationMultibox(int pageIndex)
    {
        if (animationOrders != null)
        {
            if (animationOrders.getCount(pageIndex) == 0)
                return 1;
            else
                return animationOrders.getCount(pageIndex);
        }
        return 0;
    }

    public int getAnimationCount()
    {
        if( animationOrders != null )
            return animationOrders.getAnimationCount();
        return 0;
    }

    // pageNumber 에대해 조건이 orders 조건으로 판단.
    public boolean isAnimationMultibox(int pageNumber)
    {
        // True only when the entry at that position appeared more than once.
        if (animationOrders != null)
        {
            int count = animationOrders.getCount(pageNumber);
            if (count > 1)
                return true;
        }
        return false;
    }

    /**
     * Only the first nAnimationOrderCnt values of ptAnimationOrder are read.
     */
    public void loadAnimationInfo(EV.ANIMATION_OBJECT stAniObj)
    {
        for(int i = 0; i < stAniObj.nAnimationOrderCnt; i++)
        {
            animationOrders.setOrder(stAniObj.ptAnimationOrder[i]);
        }
    }

    @Override
    public void setVideoRepeatValue(boolean loop)
    {
        // Read-modify-write: the whole media info is fetched, its loop flag changed, and the whole
        // record written back.
        EV.MEDIA_INFO mediaInfo = getEvInterface().IGetMediaInfo();
        mediaInfo.bLoop = loop;
        getEvInterface().ISetMediaInfo(mediaInfo);
    }

    @Override
    public boolean getVideoRepeatValue()
    {
        EV.MEDIA_INFO mediaInfo = getEvInterface().IGetMediaInfo();
        return mediaInfo.bLoop;
    }

    @Override
    public boolean isOnlineVideoContent()
    {
        // The config flag is passed to the engine's video path lookup; the content counts as
        // online when that path is a network URL such as http or https.
        final boolean onlineVideo = B2BConfig.USE_VideoPlayInMemoryOpen();
        return URLUtil.isNetworkUrl(getEvInterface().IGetVideoPath(onlineVideo));
    }
    
    @Override
    public boolean isOnlineVideoContent(String videoPath)
    {
        return (videoPath != null && URLUtil.isNetworkUrl(videoPath));
    }

    @Override
    public boolean isUseSlideAnimationEffect(int _pageIndex) {
        return getEvInterface().IIsSlideAnimation(_pageIndex) != 0;
    }

    @Override
    public boolean isUseSlideTransitionEffect(int _pageIndex) {
        // Any nonzero effect type counts as a transition.
        return getEvInterface().IGetSlideShowEffect(_pageIndex).nEffectType != 0;
    }

    @Override
    public boolean isTrasitionMovePageByClick(int _pageIndex) {
        // Clicking advances only when bAdvClick is exactly 1.
        return getEvInterface().IGetSlideShowEffect(_pageIndex).bAdvClick == 1;
    }

    @Override
    public boolean isAnimationApplied()
    {
        return (SlideAPI.getInstance().getSlideAnimationCount(SlideAPI.ANIMATION_COUNT_TYPE.FRAME, 0) > 0);
    }
}
