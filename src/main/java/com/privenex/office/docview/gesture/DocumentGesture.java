package com.privenex.office.docview.gesture;

public interface DocumentGesture  {
}
