package com.privenex.office.docview.theme;

public class DocViewTheme  {
}
