package com.privenex.office.docview;

public class DocViewDrawFunction  {
}
