package com.lantatro.dsmobile.manager;

import static com.lantatro.dsmobile.manager.DSMFileOpenManager.getContext;

import android.graphics.drawable.Drawable;

import com.privenex.sdk.IUserWaterMark;

/**
 * DRM 문서 화면에 워터마크를 입혀야 하는 경우 water mark drawable을 제공하는 class입니다.
 */
public class WaterMarkProvider implements IUserWaterMark {
  public WaterMarkProvider(DrmOpenThread owner){
    this.owner = owner;
  }
  /**
   * 문서 화면에 워터마크를 삽입하기 위한 drawable을 반환하는 메서드
   */
  @Override
  public Drawable getWaterMarkDrawable(int pageWidth, int pageHeight) {
    // Page arguments are ignored. Every call builds a new DSMWaterMarkManager and requests the
    // same drawable with 1 and 3.
    DSMWaterMarkManager waterMarkManager = new DSMWaterMarkManager(getContext(this.owner.fileOpenManager));

    return waterMarkManager.getWaterMarkDrawable(1, 3);
  }

  public final DrmOpenThread owner;
}
