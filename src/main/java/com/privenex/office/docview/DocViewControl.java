package com.privenex.office.docview;

public interface DocViewControl  {
}
