package com.privenex.office.viewer;

public interface DocumentFunction  {
}
