package com.privenex.office.docview;

public class DocViewPenDrawFunction implements DocViewPenDrawInterface {
}
