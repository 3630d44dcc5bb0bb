package com.privenex.office.docview.gesture;

public class CaretTask  {
}
