package com.privenex.polarisoffice6.common.InlineMenu;

import com.privenex.office.baseframe.EvBaseViewerFragment;

/**
 * More popup of a sheet being edited. The sheet more popup already tells view from edit mode; in
 * edit mode this adds the cell, row, column and chart commands that MoreInlineMenu.Excute hands
 * to the sheet editor.
 */
public class SheetEditorMoreInlineMenu extends SheetViewerMoreInlineMenu {

	public SheetEditorMoreInlineMenu(EvBaseViewerFragment fragment, MainInlineMenu mainInlineMenu) {
		super(fragment, mainInlineMenu);
	}

	@Override
	public void addDocumentButtons(int nObjectProc)
	{
		super.addDocumentButtons(nObjectProc);

		// 보기 모드, 보호된 시트, 피벗 테이블 문서에서는 편집 메뉴가 없다
		if (isViewMode() || mSheetFragment.IsProtectSheet() || mSheetFragment.IsPivotTableInDoc())
			return;

		switch (mObjectProc.getObjectType())
		{
			// 셀 범위: 병합/분할, 셀 삽입/삭제, 지우기, 조건부 서식
			case 1:
				if (mSheetFragment.IsMergeCells())
					AddButton(41);
				else if (mSheetFragment.IsCanMergeCell())
					AddButton(44);
				AddButton(75);
				AddButton(50);
				AddButton(51);
				AddButton(65);
				break;
			// 행 선택
			case 11:
				AddButton(76);
				AddButton(78);
				AddButton(55);
				if (mSheetFragment.IsHiddenRow())
					AddButton(59);
				AddButton(56);
				AddButton(57);
				break;
			// 열 선택
			case 12:
				AddButton(77);
				AddButton(79);
				AddButton(52);
				if (mSheetFragment.IsHiddenCol())
					AddButton(58);
				AddButton(53);
				AddButton(54);
				break;
			// 차트: 데이터 범위
			case 8:
				AddButton(82);
				break;
		}
	}
}
